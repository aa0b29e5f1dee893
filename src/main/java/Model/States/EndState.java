/*
 * Terminal state reached once a winner is found. Only endGame does anything, returning the winner
 * name stored on the single game, while every other action is ignored.
 */
package Model.States;

import Game.SingleGame;

import java.util.List;

public class EndState implements State{

    SingleGame singleGame;

    public EndState(SingleGame singleGame) {
        this.singleGame = singleGame;
    }

    @Override
    public void getFirstCards() {

    }

    @Override
    public void chooseTrump(String trump) {

    }

    @Override
    public void getSecondCards() {

    }

    @Override
    public void decision(List<Integer> cardsToSwitch) {

    }

    @Override
    public void play(int indexCard) {

    }

    @Override
    public void endTurn() {

    }

    @Override
    public void pointScores() {

    }

    @Override
    public String endGame() {
        return singleGame.getWinnerGame();
    }

	@Override
	public String getName() {
		return "End";
	}
}

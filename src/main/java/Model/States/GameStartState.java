/*
 * Starting state of each single game. getFirstCards asks the single game to deal the first cards
 * and then hands control to the trump choice; every other action is ignored and endGame returns
 * null.
 */
package Model.States;

import Game.SingleGame;

import java.util.List;

public class GameStartState implements State{

    SingleGame singleGame;


    public GameStartState(SingleGame singleGame) {
        this.singleGame = singleGame;
    }

    @Override
    public void getFirstCards() {

        singleGame.giveFirstCards();
        singleGame.setState(singleGame.getChooseTrumpState());

    }

    @Override
    public void chooseTrump(String trump) { }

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
        return null;
    }

	@Override
	public String getName() {
		return "GameStart";
	}
}

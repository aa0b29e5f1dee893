/*
 * Deals the second set of cards once trump is chosen, then passes to the decision round where
 * players swap or fold. The extra play overloads, taking a Player or nothing, are not declared by
 * State and, like the other actions, do nothing.
 */
package Model.States;

import Game.SingleGame;

import Model.Player.Player;

import java.util.List;

public class GiveSecondCardState implements State{

    SingleGame singleGame;

    public GiveSecondCardState(SingleGame singleGame) {
        this.singleGame = singleGame;
    }

    @Override
    public void getFirstCards() { }

    @Override
    public void chooseTrump(String trump) { }





    @Override
    public void getSecondCards() {
        singleGame.giveSecondCards();
        singleGame.setState(singleGame.getDecisionState());
    }


    public void play(Player player) { }

    @Override
    public void endTurn() { }

    @Override
    public void pointScores() { }

    @Override
    public void decision(List<Integer> cardsToSwitch) { }

    public void play() {
    }

    @Override
    public void play(int indexCard) {

    }

    @Override
    public String endGame() { return null; }

	@Override
	public String getName() {
		return "GiveSecondCard";
	}
}

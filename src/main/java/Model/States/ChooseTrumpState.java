/*
 * Handles the trump choice that follows the first deal. The trump comes from the caller or, if
 * none is given, from the player at the first-player index. The game then moves on to dealing the
 * second cards, and every other action does nothing here.
 */
package Model.States;

import Game.SingleGame;

import java.util.List;

public class ChooseTrumpState implements State{

    SingleGame singleGame;

    public ChooseTrumpState(SingleGame singleGame) {
        this.singleGame = singleGame;
    }

    @Override
    public void getFirstCards() { }


    @Override
    public void chooseTrump(String trump) {
        // A null trump hands the choice to that player's own chooseTrump, and the result is stored
        // the same way as a supplied trump.
        if(trump == null) {
        singleGame.setTrump(singleGame.getGame().getPlayers().get(singleGame.getIndexNextFirstPlayer()).chooseTrump());
        } else {
            singleGame.setTrump(trump);
        }
        // updateTrump runs before the switch to the second-deal state.
        singleGame.updateTrump();
        singleGame.setState(singleGame.getGiveSecondCardState());
    }

    @Override
    public void getSecondCards() { }

    @Override
    public void decision(List<Integer> choices) { }

    @Override
    public void play(int indexCard) { }

    @Override
    public void endTurn() { }

    @Override
    public void pointScores() { }

    @Override
    public String endGame() { return null; }

	@Override
	public String getName() {
		return "ChooseTrump";
	}
}

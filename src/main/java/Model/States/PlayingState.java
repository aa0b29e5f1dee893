/*
 * Plays one card per call into the current trick. The card index comes from the caller, or from
 * the player's own play choice when the caller passes -1. The card goes on the table at the
 * current player's seat and the turn advances. When the turn returns to the trick leader, the
 * state switches to resolving the trick.
 */
package Model.States;

import Game.SingleGame;

import java.util.List;

public class PlayingState implements State{

    SingleGame singleGame;

    public PlayingState(SingleGame singleGame) {
        this.singleGame = singleGame;
    }

    @Override
    public void getFirstCards() { }

    @Override
    public void chooseTrump(String trump) { }

    @Override
    public void play(int indexCard) {
        int i;
        if(indexCard == -1) i = singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).play(singleGame);
        else i = indexCard;
        singleGame.getTable().putOnTable(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().playCard(i), singleGame.getNextPlayer());
        singleGame.nextPlayer();
        // Equality after advancing means every seat has put a card down for this trick.
        if (singleGame.getNextPlayer() == singleGame.getIndexNextFirstPlayer()) {
            singleGame.setState(singleGame.getEndTurnState());
        }
    }

    @Override
    public void getSecondCards() {

    }

    @Override
    public void endTurn() {
    }

    @Override
    public void pointScores() {
    }

    @Override
    public void decision(List<Integer> cardsToSwitch) { }

    @Override
    public String endGame() { return null; }

	@Override
	public String getName() {
		return "Playing";
	}

    /**
     * Appends four null slots to the table list, which lines up with the null checks made when the
     * trick is resolved.
     */
    public void createFourDefaultCard(SingleGame singleGame){
        for(int i = 0; i < 4; i++){
            singleGame.getTable().getTable().add(null);
        }
    }
}

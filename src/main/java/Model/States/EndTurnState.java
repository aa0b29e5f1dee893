/*
 * Resolves a completed trick. It finds the winning card on the table, credits that player's match
 * score and makes them lead the next trick. It then moves to playing or, when their hand is empty,
 * to scoring the single game. The table is cleared last, after the winner's seat has been read
 * from it.
 */
package Model.States;

import Game.SingleGame;

import Model.Cards.Card;

import java.util.List;

public class EndTurnState implements State{

    SingleGame singleGame;

    public EndTurnState(SingleGame singleGame) {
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

        // The card at the leader's seat starts as the winner.
        Card winCard = singleGame.getTable().getTable().get(singleGame.getIndexNextFirstPlayer());

        for (Card card : singleGame.getTable().getTable()) {
            if ((singleGame.getTable().getTable().indexOf(card) != singleGame.getIndexNextFirstPlayer()) && card!=null) {
                // A same-suit card wins only with a higher value. An off-suit card wins only if it
                // is trump and the current winner is not, so a trump beats the lead and a higher
                // same-suit trump then beats that trump.
                if(card.getSuit().equalsIgnoreCase(winCard.getSuit())) {
                    if(card.getValue() > winCard.getValue()) {
                        winCard = card;
                    }
                } else {
                    if(card.isTrump() && (!winCard.isTrump())) {
                        winCard = card;
                    }
                }
            }
        }

        // The winner's seat is found with indexOf on the table list, so table positions must line
        // up with player indices.
        singleGame.getGame().getPlayers().get(singleGame.getTable().getTable().indexOf(winCard)).updateMatchScore();
        singleGame.setNextPlayer(singleGame.getTable().getTable().indexOf(winCard));
        singleGame.setIndexNextFirstPlayer(singleGame.getNextPlayer());

        if(singleGame.getGame().getPlayers().get(singleGame.getTable().getTable().indexOf(winCard)).getHand().getHand().isEmpty()) singleGame.setState(singleGame.getEndSingleGameState());
        else singleGame.setState(singleGame.getPlayingState());

        singleGame.getTable().clearTable();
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
		return "EndTurn";
	}
}

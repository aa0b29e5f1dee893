/*
 * Runs the round in which each player in turn keeps, swaps cards or folds, starting from the
 * next-player index. A human's choice arrives as a list of integers, while other players decide
 * through their own decision call. After each choice the turn index advances. Once it wraps back
 * to the first player, the state moves to playing, or ends the single game when getnPlayers
 * reports 1, giving that first player a match score of 5.
 */
package Model.States;

import Game.SingleGame;

import Model.Cards.Card;

import java.util.ArrayList;
import java.util.List;

public class DecisionState implements State{

    SingleGame singleGame;

    public DecisionState(SingleGame singleGame) {
        this.singleGame = singleGame;
    }

    @Override
    public void getFirstCards() { }

    @Override
    public void chooseTrump(String trump) { }

    @Override
    public void getSecondCards() { }

    @Override
    public void decision(List<Integer> cardsToSwitch) {
        List<Card> cards = new ArrayList<>();

        if (singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman() == false) {
            cards = singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).decision(singleGame);
        } else {
            // For a human, a first entry of 5 means continue and 6 means fold. Both become marker
            // cards with value -1, so the code below can test one suit string. Any other list is
            // read as per-slot flags.
            if (cardsToSwitch.get(0).equals(5)) {
                cards.add(new Card("continue", -1));
            } else if (cardsToSwitch.get(0).equals(6)) {
                cards.add(new Card("fold", -1));
            } else {
                cards = cardsConverter(cardsToSwitch);
            }
        }


        if(cards.get(0).getSuit().equals("fold")) fold();
        else {
            // A player who does not fold gets its not-in-game count set back to 0 before
            // setOnePlayer is called.
            singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).setNotInGame(0);
            singleGame.setOnePlayer();
            if(cards == null){
            } else if(cards.get(0).getSuit().equalsIgnoreCase("continue")) {
            } else {
                // Only real cards reach switchCards, so the continue marker leaves the hand
                // unchanged.
                switchCards(cards);
            }
        }
        singleGame.nextPlayer();
        // nextPlayer has already advanced, so equality with the first-player index means every
        // seat has decided this round.
        if(singleGame.getNextPlayer() == singleGame.getIndexNextFirstPlayer()) {
            if (singleGame.getnPlayers() == 1) {
                singleGame.getGame().getPlayers().get(singleGame.getIndexNextFirstPlayer()).setMatchScore(5);
                singleGame.setState(singleGame.getEndSingleGameState());
            }
            else singleGame.setState(singleGame.getPlayingState());
        }
    }

    /**
     * Discards the chosen cards, then draws from the deck until the hand holds 5 again; for
     * example, discarding 2 of 5 cards draws exactly 2.
     */
    public void switchCards(List<Card> cardsToSwitch){
        singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().discardCards(cardsToSwitch);
        while (singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getSize() < 5)
            singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().addCard(singleGame.getDeck().drawCard());

    }

    /**
     * Folding empties the hand, marks the player out of the game and increments its not-in-game
     * count, the count that a later non-fold choice resets to 0.
     */
    public void fold(){
        singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().discardAllCards();
        singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).setInGame(false);
        singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).addNotInGame();
    }

    @Override
    public void play(int indexCard) { }

    @Override
    public void endTurn() { }

    @Override
    public void pointScores() { }

    public void switchCards() { }

    @Override
    public String endGame() { return null; }

	@Override
	public String getName() {
		return "Decision";
	}

    /**
     * Turns one flag per hand slot into the cards at the slots whose entry equals 1; for example,
     * [1,0,0,1,0] picks the first and fourth cards. The list needs at least 5 entries. A null list
     * becomes a fold marker.
     */
    public List<Card> cardsConverter(List<Integer> cardsToSwitch){
        List<Card> cards = new ArrayList<>();
        if(cardsToSwitch == null) cards.add(new Card("fold", -1));
        else {
            for (int i = 0; i < 5; i++) {
                if (cardsToSwitch.get(i) == 1) cards.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().get(i));
            }
        }
        return cards;
    }
}

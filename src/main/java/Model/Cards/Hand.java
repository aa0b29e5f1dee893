package Model.Cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cards a player holds, in the order they were received; a card's position is the index the
 * game plays by.
 */
public class Hand implements Serializable{

	private List<Card> hand;

	public Hand() {
		hand = new ArrayList<Card>();
	}

	public List<Card> getHand() {
		return hand;
	}

	public int getSize() {
		return hand.size();
	}

	public void addCard(Card card) {
		hand.add(card);
	}

	public void addCard(List<Card> cards) {
		hand.addAll(cards);
	}

	public void updateTrump(String trump) {
		for (Card card : hand) {
			card.setTrump(card.getSuit().equalsIgnoreCase(trump));
		}
	}

	public Card playCard(int position) {
		return hand.remove(position);
	}

	public void discardCards(List<Card> cards) {
		hand.removeAll(cards);
	}

	public void discardAllCards() {
		hand.clear();
	}
}

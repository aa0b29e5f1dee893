package Model.Cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 40 cards of a hand: four suits with the values 1 to 10; the suit names are those of the
 * card drawables.
 */
public class Deck implements Serializable{

	private static final String[] SUITS = {"hearts", "clubs", "diamonds", "spades"};

	private List<Card> deck;

	public Deck() {
		deck = new ArrayList<Card>();
		for (String suit : SUITS) {
			for (int value = 1; value <= 10; value++) {
				deck.add(new Card(suit, value));
			}
		}
	}

	public List<Card> getDeck() {
		return deck;
	}

	public void shuffle() {
		Collections.shuffle(deck);
	}

	public Card drawCard() {
		return deck.remove(0);
	}

	public List<Card> drawCards(int nCards) {
		List<Card> cards = new ArrayList<Card>();
		for (int i = 0; i < nCards; i++) {
			cards.add(drawCard());
		}
		return cards;
	}

	public void chooseTrump(String trump) {
		for (Card card : deck) {
			card.setTrump(card.getSuit().equalsIgnoreCase(trump));
		}
	}
}

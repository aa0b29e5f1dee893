/*
 * Holds the current trick in four seat slots, null meaning empty, plus every card put down since
 * the last full reset and the card that led. putOnTable fills a slot, appends to the played list
 * and sets the lead only if none is set; clearTable empties the slots and the lead between tricks
 * but keeps the played list, which resetTable also clears.
 */
package Model.Cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Table implements Serializable{
	
	private List<Card> table ;
	private List<Card> playedCards;
	private Card firstCardPlayed;
	
	public Table() {
		table = new ArrayList<Card>();
		for (int i = 0; i < 4; i++) {
			table.add(null);
		}
		this.playedCards = new ArrayList<Card>();
		setFirstCardPlayed(null);
	}
	
	public List<Card> getTable() {
		return table;
	}

	public void setTable(List<Card> table) {
		this.table = table;
	}

	public List<Card> getPlayedCards() {
		return playedCards;
	}

	public void setPlayedCards(List<Card> playedCards) {
		this.playedCards = playedCards;
	}

	public boolean isAllClear() {
		for (Card card : table) {
			if (card != null)
				return false;
		}
		return true;
	}
	public boolean isFirstCardPlayed() {
		if( firstCardPlayed!=null)
			return true;
		return false;
	}
	public int getSize() {
		int aux =0;
		for (Card card : table) {
			if (card!=null)
				aux++;
		}
		return aux;
	}
	
	public Card getFirstCardPlayed() {
		return firstCardPlayed;
	}

	public void setFirstCardPlayed(Card firstCardPlayed) {
		this.firstCardPlayed = firstCardPlayed;
	}
	
	public void  putOnTable(Card card, int position) {
		table.set(position, card);
		playedCards.add(card);
		if (!isFirstCardPlayed()) {
			this.firstCardPlayed = card;
		}
	}
	
	public void clearTable() {
		table.clear();
		for (int i = 0; i < 4; i++) {
			table.add(null);
		}
		setFirstCardPlayed(null);
	}
	
	public void resetTable() {
		clearTable();
		playedCards.clear();
	}

	/**
	 * Rotates the slots left by one, e.g. [a, b, c, d] becomes [b, c, d, a].
	 */
	public void reorganizeTable() {
		Card card = table.remove(0);
		table.add(card);
	}
}

package Model.Cards;

import java.io.Serializable;

/**
 * A card's value is compared numerically throughout; 10 is the top rank and -1 marks a sentinel or
 * command card rather than a real one.
 */
public class Card implements Serializable{
	
	private String suit;
	private int value;
	private boolean trump;

	public Card(String suit, int value) {
		this.suit = suit;
		this.value = value;
		this.trump = false;
	}

	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
		
	public boolean isTrump() {
		return trump;
	}

	public void setTrump(boolean trump) {
		this.trump = trump;
	}

	public String getStringDrawable() {
		// Suit and value are concatenated with no separator, e.g. suit "clubs" and value 7 give
		// "clubs7", the name of the card's drawable.
		return ( suit + value);
	}

	@Override
	public String toString() {
		return "Card suit=" + suit + ", value=" + value + ", trump=" + trump + "\n";
	}
	
}

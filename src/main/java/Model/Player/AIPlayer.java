/*
 * Plays without user input: picks a trump suit, decides whether to stay in and which cards to
 * switch, and chooses each card for the trick from its own hand and the SingleGame's Table. Values
 * are compared as if 10 were highest, and most search helpers start from a placeholder Card of
 * value -1, so a -1 result means nothing matched. play answers with the chosen card's index in the
 * hand.
 */
package Model.Player;

import Game.SingleGame;

import Model.Cards.Card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AIPlayer extends Player implements Serializable{
	
	public AIPlayer(String name, int score) {
		super(name, false, score, false);
	}
	
	public AIPlayer(String name) {
		super(name, false, 0, false);
	}

	/**
	 * Splits the hand into cards of value 10 and the rest; the answer is a suit name.
	 */
	@Override
	public String chooseTrump() {
		List<Card> highCards= new ArrayList<Card>();
		List<Card> lowCards= new ArrayList<Card>();
		int index = -1;
		
		for (Card card : getHand().getHand()) {
			if (card.getValue()==10)
				highCards.add(card);
			else 
				lowCards.add(card);
		}
		
		// With no value-10 card, highCards takes the first card's suit and lowCards the first
		// other suit, ignoring any third suit. The bigger group wins, e.g. hearts 3, 6, 2 beat
		// spades 4, 5; on a tie the suit of the highest card in hand wins.
		if (highCards.isEmpty()) {
			lowCards.clear();
			for (Card card : getHand().getHand()) {
				if (highCards.size()==0)
					highCards.add(card);
				else if (highCards.get(0).getSuit().equalsIgnoreCase(card.getSuit()))
					highCards.add(card);
				else if (lowCards.size()==0) 
					lowCards.add(card);
				else if (lowCards.get(0).getSuit().equalsIgnoreCase(card.getSuit()))
					lowCards.add(card);
			}
			
			if (highCards.size() == lowCards.size()) {
				for (int i = 0; i < getHand().getHand().size(); i++) {
					if(index == -1)
						index = 0;
					else if (getHand().getHand().get(i).getValue() > getHand().getHand().get(index).getValue())
						index = i;
				}
				return getHand().getHand().get(index).getSuit();
			}else {
				return highCards.size() > lowCards.size() ? highCards.get(0).getSuit() : lowCards.get(0).getSuit();
			}
		}else {
			// One value-10 card, or only value-10 cards, names its suit; otherwise the first other
			// card's suit wins if a value-10 card shares it, else the first value-10 card's suit.
			if (highCards.size()==1 )
				return highCards.get(0).getSuit();
			else if (lowCards.isEmpty()){
				return highCards.get(0).getSuit();
			}else {
				for (Card card : highCards) {
					if (card.getSuit().equalsIgnoreCase(lowCards.get(0).getSuit())) {
						return lowCards.get(0).getSuit();
					}
				}
				return highCards.get(0).getSuit();
			}
		}
	}

	/**
	 * Stays in when the last total is below 5, notInGame is exactly 2, the next player is the next
	 * first player, the hand is nice, or trump is HEARTS in any case; it then returns the cards to
	 * switch, or a value -1 marker with suit continue. Otherwise it returns a fold marker.
	 */
	@Override
	public List<Card> decision(SingleGame singleGame) {
		List<Card> auxCard = new ArrayList<Card>();
		if (haveLessFivePoints() || getNotInGame() ==2 ||
				singleGame.getNextPlayer() == singleGame.getIndexNextFirstPlayer() ||
				haveNiceHand() ||
				singleGame.getTrump().equalsIgnoreCase("HEARTS")) {
			auxCard = getSwitchCards();
			 
			if (auxCard.isEmpty()) {
				auxCard.add(new Card( "continue", -1));
				return auxCard;
			}else {
				return auxCard;
			}
		}else {
			auxCard.add(new Card( "fold", -1));
			return auxCard;
		}	
	}
	
	@Override
	public int play(SingleGame singleGame) {
		Card card = null;
		
		// As leader: a trump of value 10 first, else the last card in hand that searchHighCard
		// says nothing can still beat, else the lowest card from cardToPlay.
		if (singleGame.getTable().isAllClear() && getHand().getHand().size() == 5) {
			
			for (Card card2 : getHand().getHand()) {
				if (card2.getValue() == 10 && card2.isTrump()) {
					card = card2;
				}
			}
			
			if (card == null) {
				for (Card card2 : getHand().getHand()) {
					if (!searchHighCard(card2, singleGame))
						card = card2;
				}
			}

			if(card == null)
				card = cardToPlay(singleGame);
			// Sets the lead before the card reaches the table, so putOnTable keeps this card as
			// the lead.
			singleGame.getTable().setFirstCardPlayed(card);

		}else if(singleGame.getTable().isAllClear() && getHand().getHand().size() != 5) {
			for (Card card2 : getHand().getHand()) {
				if (card2.getValue() == 10 && card2.isTrump()) {
					card = card2;
				}
			}
			
			if(card == null) {
				for (Card card2 : getHand().getHand()) {
					if (!searchHighCard(card2, singleGame)) {
						card = card2;
					}
				}
			}
			
			if(card == null)
				card = cardToPlay(singleGame);
			singleGame.getTable().setFirstCardPlayed(card);

		}else {
			
			Card firstCardPlayed = singleGame.getTable().getFirstCardPlayed();
			List<Card> playableCard = new ArrayList<>();
			
			for (Card card2 : getHand().getHand()) {
				if (card2.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit()))
					playableCard.add(card2);
			}
			if (playableCard.size()!=0) {
				
				// Last to play (nPlayers - 1 cards down), no trump down and a value 10 among
				// several playable cards: play the cheapest card above the table's best of the
				// suit.
				if (singleGame.getTable().getSize() == (singleGame.getnPlayers()-1) 
						&& !getTrumped(singleGame)
						&& playableCard.size()>1
						&& haveAce(playableCard)) {
					card = bestPlayableCard(firstCardPlayed, playableCard, singleGame);					
				}else {
					if (firstCardPlayed.isTrump())
						card = searchPlayableTrumpCard(playableCard, singleGame);
					else
						card = searchPlayableHighCard(playableCard, singleGame);
				}
			}else {
				
				// Void in the lead suit: on a trump lead, play cardToPlay's lowest card; after a
				// trump on a plain lead, play a trump above the table's best or fall back to
				// cardToPlay; with no trump down, the lowest trump if one is held.
				if (firstCardPlayed.isTrump()) {
					card = cardToPlay(singleGame);
				}else {
					if (getTrumped(singleGame)) {

						if (getHaveTrump()) {
							List<Card> highTrumpInHand = getHighTrumpInHand(singleGame);
							if (highTrumpInHand.size() == 1) {
								card = highTrumpInHand.get(0);
							}else if (highTrumpInHand.size() > 1){
								card = getHighTrumpToPlay(highTrumpInHand);
							}else 
								card = cardToPlay(singleGame);
						}else {							
							card = cardToPlay(singleGame);
						}
					}else{
						if (getHaveTrump()) {
							card = getLowerTrumpInHand();
						}else {
							card = cardToPlay(singleGame);
						}	
					}
				}	
			}
		}
		// indexOf compares with equals, which Card does not override, so the chosen object itself
		// must come from the hand.
		return getHand().getHand().indexOf(card);
	}

	/**
	 * Lowest non-trump card, first on ties; if every card is trump, the lowest card overall.
	 */
	public Card cardToPlay(SingleGame singleGame) {
		Card cardTemp  =  new Card("", -1);
		
		for (Card card : getHand().getHand()) {
			if (!card.isTrump() &&  (cardTemp.getValue() == -1 || card.getValue() < cardTemp.getValue())){
				cardTemp = card;
			}
		}
		
		if(cardTemp.getValue() == -1) {
			for (Card card : getHand().getHand()) {
				if (cardTemp.getValue() == -1 ||card.getValue() < cardTemp.getValue()) {
					cardTemp = card;	
				}
			}
			return cardTemp;
		}else{
			return cardTemp;
		}
	}
	
	/**
	 * Keeps the playable cards above the table's best card of the lead suit and returns the lowest
	 * of them, e.g. best 6 with playable 3, 8, 10 gives 8; null when none is higher.
	 */
	public Card bestPlayableCard(Card firstCardPlayed, List<Card> playableCard, SingleGame singleGame) {
		Card bestCardInTable = firstCardPlayed;
		List<Card> bestCards = new ArrayList<>();
		Card bestCard = null;
		
		for (Card card : singleGame.getTable().getTable()) {
			if (card != null) {
				if (card.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit())) {
					if (card.getValue() > bestCardInTable.getValue())
						bestCardInTable = card;
				}
			}
		}
		
		for (Card card : playableCard) {
			if (card.getValue() > bestCardInTable.getValue())
				bestCards.add(card);
		}

		if (bestCards.size() == 1) {
			bestCard = bestCards.get(0);
		}else {
			for (Card card : bestCards) {
				if (bestCard == null) 
					bestCard = card;
				else if (card.getValue() < bestCard.getValue())
					bestCard = card;
			}			
		}

		return bestCard;
		
	}
	
	/**
	 * Trumps in hand above the table's best trump; with none down, the -1 placeholder lets every
	 * trump qualify.
	 */
	public List<Card> getHighTrumpInHand(SingleGame singleGame) {
		List<Card> cards = new ArrayList<Card>();
		Card highCardInTable = getHigherTrumpInTable(singleGame);
		for (Card card : getHand().getHand()) {
			if (card.getValue() > highCardInTable.getValue() && card.isTrump()) {
				cards.add(card);
			}
		}
		return cards;
	}
	
	/**
	 * Returns the highest card unless that is a value 10, then the lowest: [4, 7] gives 7, [4, 10,
	 * 7] gives 4. Expects a non-empty list.
	 */
	public Card getHighTrumpToPlay(List<Card> cards) {
		Card lowerCard = null , higherCard = null;
		for (Card card : cards) {
			if (lowerCard == null) {
				lowerCard = card;
				higherCard = card;
			}else {
				if (card.getValue() < lowerCard.getValue()) 
					lowerCard = card;
				if (card.getValue() > higherCard.getValue())
					higherCard = card; 
			}
		}
		return higherCard.getValue() == 10 ? lowerCard : higherCard;
	}

	// True while a higher card of the same suit may still beat the given card.
	public boolean searchHighCard(Card card, SingleGame singleGame) {
		// nAboveCard counts the values above this card, e.g. 7 leaves 3. A value-10 card returns
		// false at once; a higher card of its suit on the table now returns true.
		int nAboveCard = 10 - card.getValue();
		
		if (nAboveCard == 0)
			return false;
		
		for (Card tableCard : singleGame.getTable().getTable()) {
			if (tableCard != null) {
				if (tableCard.getSuit().equalsIgnoreCase(card.getSuit())) {
					if (tableCard.getValue() > card.getValue())
						return true;
				}						
			}
		}
		
		// Each higher played card of the suit lowers the count; at 0 all values above are gone, so
		// false, and with nPlayers - 1 cards already down the first such card gives false.
		for (Card deckCard : singleGame.getTable().getPlayedCards()) {
			if (deckCard.getSuit().equalsIgnoreCase(card.getSuit()) && (deckCard.getValue() > card.getValue())) {
				--nAboveCard;
				if (nAboveCard == 0 || singleGame.getTable().getSize() == singleGame.getnPlayers()-1) 
					return false;
			}
		}	
		return true;
	}

	/**
	 * Among cards of the lead suit, plays the highest unless a trump is on the table or
	 * searchHighCard says the highest can still be beaten; in those cases the lowest.
	 */
	public Card  searchPlayableHighCard(List<Card> listPlayableCards, SingleGame singleGame) {
			
		boolean trumped = getTrumped(singleGame); 
		Card higherCard = new Card("", -1);
		Card lowerCard = new Card("", -1);
		
		for (Card card : listPlayableCards) {
			
			if (higherCard.getValue() == -1 || card.getValue() > higherCard.getValue()) {
				higherCard = card;
			}
			if (lowerCard.getValue() == -1 || card.getValue() < lowerCard.getValue()) {
				lowerCard = card;
			}
		}
		
		if (trumped ) {
			higherCard = lowerCard;
		}else if(searchHighCard(higherCard, singleGame))
			higherCard = lowerCard;

		return higherCard;
	}

	/**
	 * Trump lead: finds the highest trump on the table, then plays the lowest playable card above
	 * it, the only one if just one beats it, or else the lowest playable card overall.
	 */
	public Card searchPlayableTrumpCard(List<Card> listPlayableTrump, SingleGame singleGame) {
		
		Card muchLowerCard = new Card("", -1);
		List<Card> higherCards = new ArrayList<Card>();
		Card highTrumpInTable = new Card("", -1) ;
			
		for (Card card : singleGame.getTable().getTable()) {
			if (card != null) {
				if (card.getValue()>highTrumpInTable.getValue()&& card.isTrump()) {
					highTrumpInTable = card;
				}
			}
		}
		
		for (Card card : listPlayableTrump) {
			if (muchLowerCard.getValue() == -1) {
				muchLowerCard = card;
				if (card.getValue() > highTrumpInTable.getValue())
					higherCards.add(card);
			}else {
				if (card.getValue() < muchLowerCard.getValue()) {
					muchLowerCard = card;
				}
				if (card.getValue() > highTrumpInTable.getValue()) {
					higherCards.add(card);
				}
			}
		}

		return (higherCards.size()>1) ? getLowCard(higherCards) : (higherCards.size()==1) ?
				higherCards.get(0) : muchLowerCard;
	}

	public boolean getTrumped(SingleGame singleGame) {

		for (Card card : singleGame.getTable().getTable()) {
			if (card != null) {
				if (card.isTrump())
					return true;
			}
		}
		
		return false;
	}
	
	public Card getLowCard(List<Card> cards) {
		Card lowerCard = null;
		for (Card card : cards) {
			if (lowerCard == null) {
				lowerCard = card;
			}else {
				if (card.getValue() < lowerCard.getValue()) {
					lowerCard = card;
				}
			}
		}
		return lowerCard;
	}
	
	public Card  getLowerTrumpInHand() {
		Card lowerTrump = new Card("", -1);
		for (Card card : getHand().getHand()) {
			if (card.isTrump()) {
				if (lowerTrump.getValue() == -1 || card.getValue() < lowerTrump.getValue())
					lowerTrump = card;
			}
		}
		return lowerTrump;
	}
	
	public Card  getHigherTrumpInHand() {
		Card higherCard = new Card("", -1);
		for (Card card : getHand().getHand()) {
			if (card.isTrump()) {
				if (card.getValue() > higherCard.getValue()) 
					higherCard = card;
			}
		}
		return higherCard;
	}

	public Card  getHigherTrumpInTable(SingleGame singleGame) {
			Card higherCard = new Card("", -1);
			for (Card card : singleGame.getTable().getTable()) {
				if (card != null) {
					if (card.isTrump()) {
						if (card.getValue() > higherCard.getValue()) 
							higherCard = card;
					}
				}
			}
			return higherCard;
		
	}
	
	public boolean getHaveTrump() {
		for (Card card  : getHand().getHand()) {
			if(card.isTrump())
				return true;
		}
		return false;
	}
	
	/**
	 * Never offers trumps or values 9 and 10. Where haveSeven holds for a suit, the first low card
	 * of it is kept and later ones offered, e.g. 2 then 5 gives 5; in other suits all low cards
	 * go.
	 */
	@Override
	public List<Card> getSwitchCards() {
		List<Card> aux = new ArrayList<Card>();
		List<String> suitWithSeven = new ArrayList<String>();
		
		for (Card card : getHand().getHand()) {
			if (card.isTrump() || card.getValue() >= 9)
				continue;
			else {
				if (!haveSeven(card.getSuit()) || suitWithSeven.contains(card.getSuit()))
					aux.add(card);
				else
					suitWithSeven.add(card.getSuit());
			}
		}
		return aux;
	}
	
	/**
	 * True at the first value-10 card, or once the trumps seen so far sum to 17 or more or number
	 * over two.
	 */
	public boolean haveNiceHand() {

		int trumpValues = 0;
		int nTrump = 0;
		
		for (Card card : getHand().getHand()) {
			if (card.getValue() == 10)
				return true;
			else if (card.isTrump()) {
				trumpValues += card.getValue();
				++nTrump;
			}
			
			if(trumpValues >= 17 ||  nTrump > 2)
				return true;
		}
		return false;
	}
	
	public boolean haveSeven(String suit) {
		
		for (Card card : getHand().getHand()) {
			if (card.getSuit().equalsIgnoreCase(suit) && card.getValue() == 10)
				return false;
		}
		for (Card card : getHand().getHand()) {
			if (card.getSuit().equalsIgnoreCase(suit) && card.getValue() == 9)
				return true;
		}
		return false;
	}
	
	public boolean haveAce(List<Card> cards) {
		for (Card card : cards) {
			if (card.getValue() == 10)
				return true;
		}
		return false;
	}
	
	/**
	 * Compares the latest entry of the score history with 5; an empty history gives false.
	 */
	public boolean haveLessFivePoints() {
		return getTotalScore().size() > 0 && getTotalScore().get(getTotalScore().size() - 1) < 5;
	}
	
}

/*
 * Checks AIPlayer's trump choice, its fold, continue or switch decision and its card play against
 * hands built card by card, with trump flags set as a deal would. The decision and play checks
 * seat the AI at seat 1 of a four-seat SingleGame whose table is filled by hand. They read the
 * chosen card back from the AI's hand by the index that play returns.
 */
package Model.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import Game.Game_2;
import Game.SingleGame;

import Model.Cards.Card;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** AIPlayer's choices on hands built by hand. */
public class AIPlayerTest {

	/**
	 * Trump flags are set only after all cards are added, since updateTrump marks just the cards
	 * already held.
	 */
	private static AIPlayer ai(String trump, Card... cards) {
		AIPlayer ai = new AIPlayer("AI", 20);
		ai.getHand().addCard(Arrays.asList(cards));
		ai.getHand().updateTrump(trump);
		return ai;
	}

	/** A game where the AI sits at seat 1 and seat 0 chose trump. */
	private static SingleGame gameWith(AIPlayer ai, String trump) {
		Game_2 game = new Game_2();
		game.setIndexFirstPlay(0);
		game.addNewPlayer(new Human("A", 20, false));
		game.addNewPlayer(ai);
		game.addNewPlayer(new Human("C", 20, false));
		game.addNewPlayer(new Human("D", 20, false));
		SingleGame single = new SingleGame(game, null, "Single");
		single.setTrump(trump);
		// Makes seat 1, the AI, the next to act.
		single.setNextPlayer(1);
		return single;
	}

	/**
	 * Table cards need their own trump flag, as they never pass through a Hand.
	 */
	private static Card card(String suit, int value, String trump) {
		Card card = new Card(suit, value);
		card.setTrump(suit.equalsIgnoreCase(trump));
		return card;
	}

	@Test
	public void choosesTrumpFromTheTenOrTheCommonerSuit() {
		// A hand holding a ten names that ten's suit; otherwise it names the suit held most, two
		// spades here.
		assertEquals("clubs", ai("trump", new Card("hearts", 4), new Card("clubs", 10), new Card("spades", 6)).chooseTrump());
		assertEquals("spades", ai("trump", new Card("spades", 3), new Card("clubs", 9), new Card("spades", 5)).chooseTrump());
	}

	@Test
	public void decidesToFoldContinueOrSwitch() {
		AIPlayer weak = ai("SPADES", new Card("hearts", 2), new Card("clubs", 3), new Card("diamonds", 4), new Card("hearts", 5), new Card("clubs", 6));
		// With no trump among five cards, the returned list holds a marker card whose suit is
		// fold.
		assertEquals("fold", weak.decision(gameWith(weak, "SPADES")).get(0).getSuit());

		AIPlayer chooser = ai("SPADES", new Card("spades", 2), new Card("clubs", 3), new Card("hearts", 9), new Card("spades", 5), new Card("diamonds", 10));
		SingleGame single = gameWith(chooser, "SPADES");
		// With seat 1 as the hand's first player and two trumps, the AI replaces cards. Only clubs
		// 3 at position 1 is returned, the same object that is in its hand.
		single.setIndexNextFirstPlayer(1);
		List<Card> switched = chooser.decision(single);
		assertEquals(1, switched.size());
		assertSame(chooser.getHand().getHand().get(1), switched.get(0));

		AIPlayer strong = ai("SPADES", new Card("spades", 2), new Card("spades", 3), new Card("hearts", 9), new Card("spades", 5), new Card("diamonds", 10));
		// With three trumps, the marker card says continue.
		assertEquals("continue", strong.decision(gameWith(strong, "SPADES")).get(0).getSuit());
	}

	@Test
	public void playsFollowingSuitOverTrumpingOrDiscardingLow() {
		AIPlayer follower = ai("SPADES", new Card("spades", 9), new Card("clubs", 8), new Card("hearts", 2), new Card("clubs", 3));
		SingleGame single = gameWith(follower, "SPADES");
		single.getTable().putOnTable(card("clubs", 5, "SPADES"), 0);
		// Holding clubs, the AI follows the clubs lead rather than playing a trump.
		assertEquals("clubs", follower.getHand().getHand().get(follower.play(single)).getSuit());
		// a lead that holds its own suit String, as one read back from a saved game
		single = gameWith(follower, "SPADES");
		// new String gives an equal but distinct suit object, so the follow must still hold when
		// suits are compared by content rather than identity.
		single.getTable().putOnTable(card(new String("clubs"), 5, "SPADES"), 0);
		assertEquals("clubs", follower.getHand().getHand().get(follower.play(single)).getSuit());

		AIPlayer trumper = ai("SPADES", new Card("spades", 2), new Card("spades", 7), new Card("clubs", 1));
		single = gameWith(trumper, "SPADES");
		single.getTable().putOnTable(card("hearts", 5, "SPADES"), 2);
		single.getTable().putOnTable(card("spades", 4, "SPADES"), 3);
		// With no hearts to follow and spades 4 already trumping, the AI plays spades 7, which
		// beats it.
		assertEquals("spades7", trumper.getHand().getHand().get(trumper.play(single)).getStringDrawable());

		AIPlayer discarder = ai("SPADES", new Card("hearts", 9), new Card("clubs", 2), new Card("diamonds", 6));
		single = gameWith(discarder, "SPADES");
		single.getTable().putOnTable(card("spades", 5, "SPADES"), 0);
		// Unable to follow the spades lead and holding no trump, the AI discards its lowest card,
		// clubs 2.
		assertEquals("clubs2", discarder.getHand().getHand().get(discarder.play(single)).getStringDrawable());
	}
}

/*
 * Runs a four-seat SingleGame through its states by calling the current state's methods directly,
 * in the order the game's threads would. It checks dealing, the continue, switch and fold
 * decisions, trick taking and hand scoring. Helpers build a game with seat 0 as first player. They
 * then either deal normally or place chosen cards and jump straight to the playing or end-of-hand
 * state. Each test reads its results back through getState(), the players' hands and score lists,
 * and the shared deck and table.
 */
package Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Model.Cards.Card;
import Model.Player.AIPlayer;
import Model.Player.Human;
import Model.Player.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Drives SingleGame's states as its own threads do, one rule at a time. */
public class SingleGameTest {

	/**
	 * Seats follow the order of the arguments, and seat 0 is made first player, so it decides
	 * first and leads the first trick here.
	 */
	private static SingleGame newGame(Player... players) {
		Game_2 game = new Game_2();
		for (Player player : players)
			game.addNewPlayer(player);
		game.setIndexFirstPlay(0);
		return new SingleGame(game, null, "Single");
	}

	private static Human human(String name, int points) {
		return new Human(name, points, false);
	}

	private static List<Player> players(SingleGame single) {
		return single.getGame().getPlayers();
	}

	/** Deals to four humans, trump given, and leaves the game at its decisions. */
	private static SingleGame dealtToHumans(String trump) {
		SingleGame single = newGame(human("A", 20), human("B", 20), human("C", 20), human("D", 20));
		// Dealing takes three steps: three cards each, trump set by the given name, then two more.
		// It ends at the decision state with five cards each.
		single.getState().getFirstCards();
		single.getState().chooseTrump(trump);
		single.getState().getSecondCards();
		return single;
	}

	/**
	 * A decision mask. Here a first entry of 5 keeps the hand and 6 folds; otherwise each 1 marks
	 * a hand position to replace, as the assertions below show.
	 */
	private static List<Integer> mask(Integer... entries) {
		return new ArrayList<Integer>(Arrays.asList(entries));
	}

	@Test
	public void dealGivesThreeCardsThenTrumpThenTwo() {
		SingleGame single = newGame(new AIPlayer("AI", 20), human("B", 20), human("C", 20), human("D", 20));

		single.getState().getFirstCards();
		for (Player player : players(single))
			assertEquals(3, player.getHand().getSize());
		assertSame(single.getChooseTrumpState(), single.getState());

		// The AI at seat 0 is asked for its choice first. Passing null then leaves the state to
		// take that seat's choice, which must equal it.
		String expected = players(single).get(0).chooseTrump();
		single.getState().chooseTrump(null);
		assertEquals(expected, single.getTrump());
		assertSame(single.getGiveSecondCardState(), single.getState());

		single.getState().getSecondCards();
		assertSame(single.getDecisionState(), single.getState());
		// 40 cards less 4 × 5 dealt leaves 20 in the deck.
		assertEquals(20, single.getDeck().getDeck().size());

		List<Card> all = new ArrayList<Card>(single.getDeck().getDeck());
		for (Player player : players(single)) {
			assertEquals(5, player.getHand().getSize());
			all.addAll(player.getHand().getHand());
		}
		Set<String> drawables = new HashSet<String>();
		Set<String> suits = new HashSet<String>();
		for (Card card : all) {
			drawables.add(card.getStringDrawable());
			suits.add(card.getSuit());
			assertEquals(card.getSuit().equalsIgnoreCase(single.getTrump()), card.isTrump());
		}
		// 40 distinct drawable names across deck and hands show that no card was lost or doubled.
		// Names are the suit followed by the value, as in hearts10 and spades1.
		assertEquals(40, drawables.size());
		assertTrue(drawables.contains("hearts10") && drawables.contains("spades1"));
		assertEquals(4, suits.size());
	}

	@Test
	public void decisionsContinueSwitchAndFold() {
		SingleGame single = dealtToHumans("SPADES");
		List<Card> before = new ArrayList<Card>(players(single).get(1).getHand().getHand());

		// Seats decide in turn from 0: seat 0 keeps, seat 1 replaces positions 0 and 2, and seat 2
		// folds. The state stays at decisions until seat 3 has answered.
		single.getState().decision(mask(5, 0, 0, 0, 0));
		single.getState().decision(mask(1, 0, 1, 0, 0));
		single.getState().decision(mask(6, 0, 0, 0, 0));
		assertSame(single.getDecisionState(), single.getState());
		single.getState().decision(mask(5, 0, 0, 0, 0));

		List<Card> switched = players(single).get(1).getHand().getHand();
		assertEquals(5, switched.size());
		assertFalse(switched.contains(before.get(0)) || switched.contains(before.get(2)));
		assertTrue(switched.contains(before.get(1)));
		// The two replacement cards came from the deck: 20 − 2 = 18.
		assertEquals(18, single.getDeck().getDeck().size());

		Player folded = players(single).get(2);
		assertEquals(0, folded.getHand().getSize());
		assertFalse(folded.isInGame());
		assertEquals(1, folded.getNotInGame());

		assertSame(single.getPlayingState(), single.getState());
		// The folded seat brings the player count from 4 down to 3, and play starts with seat 0.
		assertEquals(3, single.getnPlayers());
		assertEquals(0, single.getNextPlayer());
	}

	@Test
	public void lastPlayerInTakesFiveAndHandIsScored() {
		SingleGame single = dealtToHumans("SPADES");

		single.getState().decision(mask(5, 0, 0, 0, 0));
		// Seats 1 to 3 all fold, so seat 0 is left alone and the hand ends with no play, crediting
		// it all 5 tricks.
		for (int i = 0; i < 3; i++)
			single.getState().decision(mask(6, 0, 0, 0, 0));

		assertSame(single.getEndSingleGameState(), single.getState());
		assertEquals(5, players(single).get(0).getMatchScore());
		// Seat 0's 5 tricks lower its 20 to 15, while folded seat 1 keeps 20; these are the second
		// entry of each totals list.
		single.pointScores();
		assertEquals(Integer.valueOf(15), players(single).get(0).getTotalScore().get(1));
		assertEquals(Integer.valueOf(20), players(single).get(1).getTotalScore().get(1));
	}

	/**
	 * Gives each seat chosen cards, marks the trumps among them and jumps to the playing state,
	 * skipping the deal; the deck is left untouched.
	 */
	private static SingleGame handsOf(String trump, Card[]... hands) {
		SingleGame single = newGame(human("A", 20), human("B", 20), human("C", 20), human("D", 20));
		for (int i = 0; i < 4; i++) {
			players(single).get(i).getHand().addCard(Arrays.asList(hands[i]));
			players(single).get(i).getHand().updateTrump(trump);
		}
		single.setTrump(trump);
		single.setState(single.getPlayingState());
		return single;
	}

	/**
	 * Every seat plays the card at position 0, so a hand of two cards plays out in order; endTurn
	 * then settles the trick.
	 */
	private static void playTrick(SingleGame single) {
		for (int i = 0; i < 4; i++)
			single.getState().play(0);
		assertSame(single.getEndTurnState(), single.getState());
		single.getState().endTurn();
	}

	@Test
	public void tricksGoToLeadSuitOrTrumpAndWinnerLeads() {
		SingleGame single = handsOf("SPADES",
				new Card[] {new Card("hearts", 5), new Card("diamonds", 3)},
				new Card[] {new Card("hearts", 9), new Card("diamonds", 7)},
				new Card[] {new Card("clubs", 10), new Card("spades", 1)},
				new Card[] {new Card("hearts", 2), new Card("diamonds", 10)});

		// In the first trick, seat 0 leads hearts 5. Clubs 10 neither follows suit nor is trump,
		// so the highest heart, seat 1's 9, wins, and seat 1 leads next.
		playTrick(single);
		assertEquals(1, players(single).get(1).getMatchScore());
		assertEquals(0, players(single).get(2).getMatchScore());
		assertEquals(1, single.getNextPlayer());
		assertEquals(1, single.getIndexNextFirstPlayer());
		assertTrue(single.getTable().isAllClear());
		assertSame(single.getPlayingState(), single.getState());

		// In the second trick, seat 1 leads diamonds 7. Seat 2's spades 1 is the only trump and
		// beats diamonds 10. With all hands empty, the hand ends.
		playTrick(single);
		assertEquals(1, players(single).get(2).getMatchScore());
		assertEquals(2, single.getNextPlayer());
		assertSame(single.getEndSingleGameState(), single.getState());
	}

	/**
	 * Ends a hand with seat 0 folded, seat 1 on no tricks and seats 2 and 3 on 2 and 3 tricks,
	 * then scores it.
	 */
	private static SingleGame scoredHand(String trump, int... totals) {
		SingleGame single = newGame(human("A", totals[0]), human("B", totals[1]), human("C", totals[2]), human("D", totals[3]));
		players(single).get(0).setInGame(false);
		players(single).get(2).setMatchScore(2);
		players(single).get(3).setMatchScore(3);
		single.setTrump(trump);
		single.setState(single.getEndSingleGameState());
		single.pointScores();
		return single;
	}

	private static int total(SingleGame single, int player) {
		List<Integer> scores = players(single).get(player).getTotalScore();
		return scores.get(scores.size() - 1);
	}

	@Test
	public void scoringFoldNoTrickAndTricks() {
		// With spades as trump, the folded seat stays at 20 and no tricks gives 20 + 5 = 25. Each
		// trick subtracts one: 20 − 2 = 18 and 20 − 3 = 17.
		SingleGame single = scoredHand("SPADES", 20, 20, 20, 20);
		assertEquals(20, total(single, 0));
		assertEquals(25, total(single, 1));
		assertEquals(18, total(single, 2));
		assertEquals(17, total(single, 3));

		// no winner yet: a new hand with the next first player
		assertSame(single.getGameStartState(), single.getState());
		assertEquals(1, single.getIndexNextFirstPlayer());
		assertEquals(1, single.getNextPlayer());
		// The trump goes back to the placeholder name, the deck is rebuilt to 40, match scores
		// clear and the folded seat rejoins.
		assertEquals("trump", single.getTrump());
		assertEquals(40, single.getDeck().getDeck().size());
		assertEquals(0, players(single).get(3).getMatchScore());
		assertTrue(players(single).get(0).isInGame());
	}

	@Test
	public void clubsDoubleEveryScore() {
		// Clubs as trump doubles each change: 20 + 10 = 30, 20 − 4 = 16 and 20 − 6 = 14, while the
		// folded seat still stays at 20.
		SingleGame single = scoredHand("clubs", 20, 20, 20, 20);
		assertEquals(20, total(single, 0));
		assertEquals(30, total(single, 1));
		assertEquals(16, total(single, 2));
		assertEquals(14, total(single, 3));
	}

	@Test
	public void lowestTotalAtZeroOrLessWins() {
		// Seat C falls to 1 − 2 = −1 and seat D to 3 − 3 = 0. Both are at zero or below, and the
		// lower total, C's, wins.
		SingleGame single = scoredHand("SPADES", 20, 20, 1, 3);
		assertSame(single.getEndState(), single.getState());
		assertEquals("C", single.endGame());
		assertNotNull(single.getWinnerGame());
	}
}

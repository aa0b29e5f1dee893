/*
 * Drives PlayingActivity against the real game model, whose players act on other threads, so the
 * tests poll with Screens.waitFor, which idles the main looper until a condition or dialog
 * appears. A game comes either from Option "New", using the names and points in shared
 * preferences, or from a SingleGame built in code by newGame or dealt. The built game is written
 * by save to the "saveGameData" file that Option "Load" reads, which lets a test open at a chosen
 * point of a hand. The activity's private singleGame is read by reflection to check the model
 * behind the screen. Player 0 is always the user.
 */
package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.isec.am.sb.sobedesce.Screens.prefs;
import static pt.isec.am.sb.sobedesce.Screens.showing;
import static pt.isec.am.sb.sobedesce.Screens.waitFor;
import static pt.isec.am.sb.sobedesce.Screens.waitForDialog;
import static pt.isec.am.sb.sobedesce.Screens.text;

import Game.Game_2;
import Game.SingleGame;
import Model.Cards.Card;
import Model.Player.Human;
import Model.Player.Player;
import Model.States.PlayingState;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {

	/**
	 * The extra "Option" picks the start; the tests pass "New" or "Load", and setup runs the
	 * activity through create, start and resume.
	 */
	private static PlayingActivity start(String option) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingActivity.class).putExtra("Option", option);
		return Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
	}

	/**
	 * Reads the private field by reflection, so renaming singleGame in the activity breaks every
	 * test that uses this.
	 */
	private static SingleGame game(PlayingActivity activity) throws Exception {
		return (SingleGame) Screens.field(activity, "singleGame");
	}

	private static boolean usersTurn(SingleGame single) {
		// The user's turn needs both the playing state and next player 0; either alone is also
		// true between other steps.
		return single.getState() instanceof PlayingState && single.getNextPlayer() == 0;
	}

	/** Waits for the user's turn and for the screen to be updated for it. */
	private static void waitForUsersTurn(final SingleGame single) throws Exception {
		waitFor("the user's turn", () -> usersTurn(single));
		// The model reaches the user's turn before the screen catches up, so the pause lets the
		// game threads post their updates and the idle then runs them.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapPlayableCard(PlayingActivity activity, final SingleGame single) throws Exception {
		Screens.tapPlayableCard(activity);
		// Waiting for the turn to pass keeps a caller's loop from tapping a second card in the
		// same turn.
		waitFor("the card played", () -> !usersTurn(single));
	}

	/** Chooses spades if the user is asked for trump, then waits for the user's switch dialog. */
	private static Dialog trumpThenDecision(PlayingActivity activity) throws Exception {
		// The trump dialog appears only when the user has to choose trump, so either dialog may be
		// the first to show.
		waitFor("trump or switch", () -> showing(activity, R.id.imgSpades) != null || showing(activity, R.id.btnSwitch) != null);
		Dialog trump = showing(activity, R.id.imgSpades);
		// Spades is chosen when asked, and the user's switch decision follows.
		if (trump != null)
			trump.findViewById(R.id.imgSpades).performClick();
		return waitForDialog(activity, R.id.btnSwitch);
	}

	/**
	 * Keeps the user's cards, hand after hand (the computer players may all fold), until the user
	 * is to play a card; returns the cards kept.
	 */
	private static List<Card> keepToUsersTurn(final PlayingActivity activity) throws Exception {
		final SingleGame single = game(activity);
		List<Card> kept;
		do {
			Dialog decision = trumpThenDecision(activity);
			// A copy is taken before the click, so later changes to the hand cannot alter the list
			// returned.
			kept = new ArrayList<Card>(single.getGame().getPlayers().get(0).getHand().getHand());
			// No card is selected, so pressing Switch keeps the whole hand.
			decision.findViewById(R.id.btnSwitch).performClick();
			waitFor("the user's turn or the scores", () -> usersTurn(single) || showing(activity, R.id.txtPointsPlayer1) != null);
			// A hand can end without the user playing, so OK on the score dialog deals the next
			// hand and the loop decides again.
			if (!usersTurn(single))
				showing(activity, R.id.txtPointsPlayer1).findViewById(R.id.btnOK).performClick();
		} while (!usersTurn(single));
		waitForUsersTurn(single);
		return kept;
	}

	private static int total(Player player) {
		// The total score is a list that grows by one entry per hand, and the current total is its
		// last entry: for [20, 15] this returns 15.
		return player.getTotalScore().get(player.getTotalScore().size() - 1);
	}

	@Test
	public void newGameIsPlayedToItsWinner() throws Exception {
		// Start points of "1" keep the game short; the test expects the first score dialog to
		// already have a player at or below zero.
		prefs().edit().putString("username", "ana").putString("inicialPoints", "1").commit();
		PlayingActivity activity = start("New");
		SingleGame single = game(activity);
		List<Player> players = single.getGame().getPlayers();
		assertEquals(4, players.size());
		assertEquals("ana", players.get(0).getName());
		for (Player player : players) {
			assertEquals(player == players.get(0), player.isHuman());
			// Before any hand is played, each score list holds only the start value of 1.
			assertEquals(Arrays.asList(1), player.getTotalScore());
		}

		final Dialog decision = trumpThenDecision(activity);
		// Once the switch dialog shows, the trump is no longer the string "trump".
		assertNotEquals("trump", single.getTrump());
		Card switched = players.get(0).getHand().getHand().get(0);
		// Selecting the first card view marks hand index 0, so after the switch the hand still has
		// five cards and that card is gone.
		decision.findViewById(R.id.imgCard1).performClick();
		decision.findViewById(R.id.btnSwitch).performClick();
		waitFor("the switch", () -> !decision.isShowing());
		assertEquals(5, players.get(0).getHand().getSize());
		assertFalse(players.get(0).getHand().getHand().contains(switched));

		Dialog scores;
		// Computer turns run on the game threads; the loop only has to play each user's turn until
		// the score dialog shows.
		while ((scores = showing(activity, R.id.txtPointsPlayer1)) == null) {
			waitFor("the user's turn or the scores", () -> usersTurn(single) || showing(activity, R.id.txtPointsPlayer1) != null);
			if (usersTurn(single)) {
				waitForUsersTurn(single);
				tapPlayableCard(activity, single);
			}
		}
		int[] names = {R.id.txtNamePlayer1, R.id.txtNamePlayer2, R.id.txtNamePlayer3, R.id.txtNamePlayer4};
		int[] points = {R.id.txtPointsPlayer1, R.id.txtPointsPlayer2, R.id.txtPointsPlayer3, R.id.txtPointsPlayer4};
		Player winner = players.get(0);
		for (int i = 0; i < 4; i++) {
			Player player = players.get(i);
			assertEquals(player.getName(), text(scores, names[i]));
			// Each score text is the start points, then the current total, each on its own line; a
			// total still equal to the start of 1 shows as "---", so a player dropping to -2 shows
			// "1\n-2\n".
			assertEquals("1\n" + (total(player) == 1 ? "---" : total(player)) + "\n", text(scores, points[i]));
			// The winner has the lowest total; on a tie the earlier player is kept.
			if (total(player) < total(winner))
				winner = player;
		}
		assertTrue(total(winner) <= 0);

		scores.findViewById(R.id.btnOK).performClick();
		assertEquals(winner.getName(), text(waitForDialog(activity, R.id.txtWinner), R.id.txtWinner));
	}

	/** Writes the game as the app's save file. */
	private static void save(SingleGame single) throws Exception {
		// The same file name and private mode as the app's save, so Option "Load" finds it;
		// try-with-resources closes the stream.
		try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("saveGameData", Context.MODE_PRIVATE))) {
			out.writeObject(single.getSaveObject());
		}
	}

	/** A game of ana and three computer players with 20 points each, not dealt yet. */
	private static SingleGame newGame(int first) {
		Game_2 game = new Game_2();
		// The first index sets which player leads the hand.
		game.setIndexFirstPlay(first);
		game.setStartPoints(20);
		game.addNewPlayer(new Human("ana", 20, false));
		game.addAIPlayers();
		return new SingleGame(game, null, "Single");
	}

	/** A new game dealt to its decisions, the user deciding next. */
	private static SingleGame dealt(int first, String trump) {
		SingleGame single = newGame(first);
		// The three state calls follow a hand's order: first cards dealt, trump chosen, the rest
		// dealt.
		single.getState().getFirstCards();
		single.getState().chooseTrump(trump);
		single.getState().getSecondCards();
		// Even when another player leads, the user is set to decide next, so the loaded screen
		// opens at the switch dialog.
		single.setNextPlayer(0);
		return single;
	}

	private static Dialog loadedDecision(SingleGame single) throws Exception {
		save(single);
		PlayingActivity activity = start("Load");
		return waitForDialog(activity, R.id.btnSwitch);
	}

	@Test
	public void foldIsRefusedOrTakesTheUserOut() throws Exception {
		// Each game stands for one reason to refuse a fold, paired by index with its message
		// below: the user chose trump (first index 0), has low points, has folded twice in a row,
		// or trump is hearts.
		SingleGame chooser = dealt(0, "SPADES");
		SingleGame poor = dealt(1, "SPADES");
		poor.getGame().getPlayers().get(0).updateScore(-16);
		SingleGame twoFolds = dealt(1, "SPADES");
		twoFolds.getGame().getPlayers().get(0).setNotInGame(2);
		SingleGame hearts = dealt(1, "HEARTS");
		SingleGame[] refused = {chooser, poor, twoFolds, hearts};
		int[] toasts = {R.string.canNotFoldTrumpChooser, R.string.canNotFoldLessFivePoints, R.string.canNotFold2followedfolds, R.string.canNotFoldTrumpIsHearts};
		for (int i = 0; i < refused.length; i++) {
			Dialog decision = loadedDecision(refused[i]);
			decision.findViewById(R.id.btnStop).performClick();
			assertEquals(RuntimeEnvironment.getApplication().getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			// A refused fold leaves the decision dialog open for another choice.
			assertTrue(decision.isShowing());
		}

		// the two other computer players folded already: the user's fold leaves Player1 alone
		SingleGame single = dealt(1, "SPADES");
		// Players 2 and 3 are given empty hands and taken out of play.
		for (int i = 2; i < 4; i++) {
			single.getGame().getPlayers().get(i).getHand().discardAllCards();
			single.getGame().getPlayers().get(i).setInGame(false);
		}
		single.setnPlayers(1);
		save(single);
		final PlayingActivity activity = start("Load");
		waitForDialog(activity, R.id.btnSwitch).findViewById(R.id.btnStop).performClick();
		Dialog scores = waitForDialog(activity, R.id.txtPointsPlayer1);
		// After folding, the user has no card views showing.
		for (int id : Screens.CARDS)
			assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
		// The user's total stays at the start of 20 and shows as "---", while Player1, playing
		// alone, goes from 20 to 15.
		assertEquals("20\n---\n", text(scores, R.id.txtPointsPlayer1));
		assertEquals("20\n15\n", text(scores, R.id.txtPointsPlayer2));

		// OK starts the next hand, led by the next player
		scores.findViewById(R.id.btnOK).performClick();
		waitForDialog(activity, R.id.btnSwitch);
		Player user = game(activity).getGame().getPlayers().get(0);
		assertTrue(user.isInGame());
		assertEquals(5, user.getHand().getSize());
		// dealt(1, ...) had player 1 lead this hand, so the next hand is led by player 2.
		assertEquals(2, game(activity).getIndexNextFirstPlayer());
	}

	/** The picture of the deck, as big as the cards left in it. */
	private static String deckPicture(PlayingActivity activity) {
		Drawable deck = ((ImageView) activity.findViewById(R.id.imgDeck)).getDrawable();
		// Robolectric's drawable shadow records the resource the picture was made from, and the
		// entry name of that resource is returned, such as "deck3".
		return activity.getResources().getResourceEntryName(shadowOf(deck).getCreatedFromResId());
	}

	@Test
	public void userChoosesTrumpWhenFirst() throws Exception {
		SingleGame dealing = newGame(0);
		// Only the first cards are dealt and player 0 leads, so the loaded game asks the user for
		// trump.
		dealing.getState().getFirstCards();
		save(dealing);

		PlayingActivity activity = start("Load");
		Dialog trump = waitForDialog(activity, R.id.imgClubs);
		// The deck picture is "deck3" before trump is chosen and "deck2" once the remaining cards
		// are dealt.
		assertEquals("deck3", deckPicture(activity));
		trump.findViewById(R.id.imgClubs).performClick();
		waitForDialog(activity, R.id.btnSwitch);
		assertEquals("deck2", deckPicture(activity));
		SingleGame single = game(activity);
		assertEquals("CLUBS", single.getTrump());
		assertEquals(activity.getString(R.string.InfoTrumpClubs), text(activity, R.id.txtInfo));
		for (Player player : single.getGame().getPlayers()) {
			assertEquals(5, player.getHand().getSize());
			for (Card card : player.getHand().getHand())
				assertEquals(card.getSuit().equals("clubs"), card.isTrump());
		}
	}

	@Test
	public void onlyPlayableCardsCanBeTappedAndTheTrickIsResolved() throws Exception {
		// Builds the last trick of a hand: players 1 to 3 have put down hearts 5, hearts 2 and
		// clubs 9, the user holds clubs 3 then hearts 8, and each computer player keeps one spade.
		SingleGame last = newGame(1);
		last.getGame().getPlayers().get(0).getHand().addCard(Arrays.asList(new Card("clubs", 3), new Card("hearts", 8)));
		for (int i = 1; i < 4; i++)
			last.getGame().getPlayers().get(i).getHand().addCard(new Card("spades", i));
		last.setTrump("DIAMONDS");
		// The second argument is the table position of the player putting the card down.
		last.getTable().putOnTable(new Card("hearts", 5), 1);
		last.getTable().putOnTable(new Card("hearts", 2), 2);
		last.getTable().putOnTable(new Card("clubs", 9), 3);
		last.setnPlayers(4);
		last.setNextPlayer(0);
		// The state is set straight to playing, with the user next, so the load opens at the
		// user's turn.
		last.setState(last.getPlayingState());
		save(last);

		PlayingActivity activity = start("Load");
		final SingleGame single = game(activity);
		waitForUsersTurn(single);
		activity.findViewById(R.id.card1).performClick();
		// The first card view, clubs 3, is expected to be refused with a toast, and the turn stays
		// with the user.
		assertEquals(activity.getString(R.string.unableToPlayCard), ShadowToast.getTextOfLatestToast());
		assertTrue(usersTurn(single));

		activity.findViewById(R.id.card2).performClick();
		waitFor("the trick resolved", () -> single.getTable().isAllClear());
		waitForUsersTurn(single);
		// Once the trick is cleared, the user's match score is expected to be 1, the user's pile
		// to show, and the fourth table slot to be hidden.
		assertEquals(1, single.getGame().getPlayers().get(0).getMatchScore());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.deckMy).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.table4).getVisibility());
		assertTrue(activity.findViewById(R.id.card1).isClickable());
	}

	@Test
	public void exitSavesOnlyWhenAskedAndLoadResumes() throws Exception {
		// The path is the file that save writes and Option "Load" reads.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saveGameData");
		prefs().edit().putString("username", "ana").commit();

		PlayingActivity notSaved = start("New");
		keepToUsersTurn(notSaved);
		// Back does not close the game; it opens the Yes/No exit dialog.
		notSaved.onBackPressed();
		Dialog exit = showing(notSaved, R.id.btnYes);
		exit.findViewById(R.id.btnNo).performClick();
		assertFalse(exit.isShowing());
		assertFalse(notSaved.isPause());
		// each time the dialog opens the game waits; the back key closes it as No does
		notSaved.onBackPressed();
		assertTrue(notSaved.isPause());
		// cancel stands in for the back key on the dialog; the idle runs its listener, which ends
		// the pause.
		exit.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notSaved.isPause());
		notSaved.onBackPressed();
		exit.findViewById(R.id.btnYes).performClick();
		// Yes leads to a second dialog that offers saving; Not Save finishes without writing the
		// file.
		showing(notSaved, R.id.btnNotSave).findViewById(R.id.btnNotSave).performClick();
		assertTrue(notSaved.isFinishing());
		assertFalse(file.exists());

		PlayingActivity saved = start("New");
		SingleGame single = game(saved);
		List<Card> kept = keepToUsersTurn(saved);
		// Kept cards stay in the hand, so the user's hand still holds every card in the copy.
		assertTrue(single.getGame().getPlayers().get(0).getHand().getHand().containsAll(kept));
		saved.onBackPressed();
		showing(saved, R.id.btnYes).findViewById(R.id.btnYes).performClick();
		showing(saved, R.id.btnNotSave).findViewById(R.id.btnSave).performClick();
		assertTrue(saved.isFinishing());
		assertTrue(file.exists());

		// The name is changed before loading to show that the restored player 0 takes the stored
		// username, not the saved one.
		prefs().edit().putString("username", "bob").commit();
		PlayingActivity loaded = start("Load");
		SingleGame restored = game(loaded);
		assertEquals("bob", restored.getGame().getPlayers().get(0).getName());
		assertEquals(single.getTrump(), restored.getTrump());
		assertEquals(single.getNextPlayer(), restored.getNextPlayer());
		assertEquals(single.getState().getName(), restored.getState().getName());
		for (int i = 0; i < 4; i++) {
			Player before = single.getGame().getPlayers().get(i);
			Player after = restored.getGame().getPlayers().get(i);
			assertEquals(before.getTotalScore(), after.getTotalScore());
			// Hands are compared by their string form.
			assertEquals(before.getHand().getHand().toString(), after.getHand().getHand().toString());
		}
		waitForUsersTurn(restored);
		// The save was made at the user's turn, so the loaded game goes straight to play with no
		// switch dialog.
		assertNull(showing(loaded, R.id.btnSwitch));
		tapPlayableCard(loaded, restored);
		waitForUsersTurn(restored);

		// a save that cannot be read closes the screen with a message
		new FileOutputStream(file).close();
		assertTrue(start("Load").isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fileNotFound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playsAskedTogetherEachPlayTheirOwnCard() throws Exception {
		SingleGame together = newGame(0);
		for (Player player : together.getGame().getPlayers())
			player.getHand().addCard(Arrays.asList(new Card("clubs", 2), new Card("hearts", 3)));
		together.setTrump("DIAMONDS");
		together.setnPlayers(4);
		together.setState(together.getPlayingState());
		save(together);

		PlayingActivity activity = start("Load");
		SingleGame single = game(activity);
		waitForUsersTurn(single);
		// the first play waits for the screen's update while the second is asked
		activity.isUpdating = true;
		single.play(0);
		single.play(1);
		activity.isUpdating = false;
		// Waits up to 500 × 10 ms, five seconds, for player 2 to be next, without failing; the
		// assertion below decides the result.
		for (int i = 0; i < 500 && single.getNextPlayer() != 2; i++)
			Thread.sleep(10);
		List<Card> table = single.getTable().getTable();
		// Different suits in the first two table slots show that each play put down its own card.
		assertNotEquals(table.get(0).getSuit(), table.get(1).getSuit());
	}
}

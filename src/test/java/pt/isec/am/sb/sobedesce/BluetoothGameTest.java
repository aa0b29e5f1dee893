package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.isec.am.sb.sobedesce.Screens.field;
import static pt.isec.am.sb.sobedesce.Screens.prefs;
import static pt.isec.am.sb.sobedesce.Screens.showing;
import static pt.isec.am.sb.sobedesce.Screens.tapPlayableCard;
import static pt.isec.am.sb.sobedesce.Screens.waitFor;
import static pt.isec.am.sb.sobedesce.Screens.text;

import Game.SingleGame;
import Model.Cards.Card;
import Model.States.PlayingState;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A created and a joined game, played by both users on one machine, the radio standing between. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothGameTest {

	private static boolean closed(BluetoothSocket socket) {
		Object state = ReflectionHelpers.getField(shadowOf(socket), "state");
		return "CLOSED".equals(state.toString());
	}

	private static void start(Runnable job) {
		Thread thread = new Thread(job);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The radio: what one socket's side writes reaches the other side, through a buffer in the
	 * air so that no writer waits for a reader, and a closed socket ends the link for both.
	 */
	private static void radio(BluetoothSocket a, BluetoothSocket b) {
		direction(a, b);
		direction(b, a);
	}

	private static void direction(final BluetoothSocket from, final BluetoothSocket to) {
		final LinkedBlockingQueue<Integer> air = new LinkedBlockingQueue<Integer>();
		start(() -> {
			PipedInputStream sink = shadowOf(from).getOutputStreamSink();
			try {
				while (!closed(from) && !closed(to)) {
					int available = sink.available();
					for (int i = 0; i < available; i++)
						air.add(sink.read());
					// wakes a writer that waits for room, as a reader of an empty pipe would
					synchronized (sink) {
						sink.notifyAll();
					}
					Thread.sleep(5);
				}
			} catch (Exception e) {
				// the link ends
			}
			air.add(-1);
		});
		start(() -> {
			PipedOutputStream feeder = shadowOf(to).getInputStreamFeeder();
			try {
				for (int next = air.take(); next != -1; next = air.take()) {
					// a write is refused while no thread of the app is reading: wait for its next reader
					while (true) {
						try {
							feeder.write(next);
							break;
						} catch (IOException refused) {
							Thread.sleep(5);
						}
					}
				}
				feeder.close();
			} catch (Exception e) {
				// the link ends
			}
		});
	}

	private static SingleGame game(Activity phone) throws Exception {
		return (SingleGame) field(phone, "singleGame");
	}

	private static boolean usersTurn(Activity phone) throws Exception {
		return game(phone).getState() instanceof PlayingState && game(phone).getNextPlayer() == 0;
	}

	private final Set<Dialog> answered = new HashSet<Dialog>();

	/** Taps what the phone's user would tap now, if anything: trump, switch dialog, or (if asked) a card. */
	private void play(Activity phone, boolean cards) throws Exception {
		Dialog trump = showing(phone, R.id.imgDiamonds);
		if (trump != null)
			trump.findViewById(R.id.imgDiamonds).performClick();
		answered.removeIf(dialog -> !dialog.isShowing());
		Dialog decision = showing(phone, R.id.btnSwitch);
		if (decision != null && answered.add(decision))
			decision.findViewById(R.id.btnSwitch).performClick();
		if (cards && usersTurn(phone)) {
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			tapPlayableCard(phone);
			waitFor("the card played", () -> !usersTurn(phone));
		}
	}

	/** The scores dialog's columns by player name. */
	private static Map<String, String> scores(Activity phone) {
		Dialog dialog = showing(phone, R.id.txtPointsPlayer1);
		int[] names = {R.id.txtNamePlayer1, R.id.txtNamePlayer2, R.id.txtNamePlayer3, R.id.txtNamePlayer4};
		int[] points = {R.id.txtPointsPlayer1, R.id.txtPointsPlayer2, R.id.txtPointsPlayer3, R.id.txtPointsPlayer4};
		Map<String, String> columns = new HashMap<String, String>();
		for (int i = 0; i < 4; i++)
			columns.put(text(dialog, names[i]), text(dialog, points[i]));
		return columns;
	}

	/** Each phone sees the table from its own seat: the joined phone's seat j is the creator's seat j + 1. */
	private static void assertSameTrumpAndTable(Activity creator, Activity joined) throws Exception {
		assertEquals(game(creator).getTrump(), game(joined).getTrump());
		assertEquals(text(creator, R.id.txtInfo), text(joined, R.id.txtInfo));
		for (int seat = 0; seat < 4; seat++) {
			Card mine = game(joined).getTable().getTable().get(seat);
			Card theirs = game(creator).getTable().getTable().get((seat + 1) % 4);
			assertEquals(String.valueOf(theirs), String.valueOf(mine));
		}
	}

	@Test
	public void createdAndJoinedGamePlayAHandTogether() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		prefs().edit().putString("username", "ana").commit();

		ActivityController<ServerPlayingActivity> created = Robolectric.buildActivity(ServerPlayingActivity.class).setup();
		final ServerPlayingActivity creator = created.get();
		waitFor("the server socket", () -> creator.serverSocket != null);
		BluetoothSocket creatorSide = shadowOf(creator.serverSocket).deviceConnected(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));
		waitFor("the creator's user", () -> game(creator).getGame().getPlayers().size() == 1);

		// the joining phone has its own user
		prefs().edit().putString("username", "bob").commit();
		Intent join = new Intent(RuntimeEnvironment.getApplication(), ClientPlayingActivity.class).putExtra("Address", "00:11:22:33:44:55");
		ActivityController<ClientPlayingActivity> joining = Robolectric.buildActivity(ClientPlayingActivity.class, join);
		final ClientPlayingActivity joined = joining.get();
		start(() -> {
			while (joined.clientSocket == null)
				Thread.yield();
			radio(creatorSide, joined.clientSocket);
		});
		joining.setup();
		assertEquals("bob", game(creator).getGame().getPlayers().get(1).getName());
		assertEquals("ana", game(joined).getGame().getPlayers().get(3).getName());

		waitFor("a hand played to the scores on both phones", () -> {
			if (usersTurn(joined))
				assertSameTrumpAndTable(creator, joined);
			play(creator, true);
			play(joined, true);
			return showing(creator, R.id.txtPointsPlayer1) != null && showing(joined, R.id.txtPointsPlayer1) != null;
		});
		Map<String, String> totals = scores(creator);
		assertEquals(totals, scores(joined));
		assertTrue(totals.get("ana").startsWith("20\n") && totals.get("bob").startsWith("20\n"));

		showing(creator, R.id.txtPointsPlayer1).findViewById(R.id.btnOK).performClick();
		showing(joined, R.id.txtPointsPlayer1).findViewById(R.id.btnOK).performClick();
		waitFor("the joined user's turn in the next hand", () -> {
			play(creator, true);
			play(joined, false);
			return usersTurn(joined);
		});

		// the back key closes the exit dialog as No does; each time it opens the game waits
		creator.onBackPressed();
		Dialog exit = showing(creator, R.id.btnYes);
		exit.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(creator.isPause());
		creator.onBackPressed();
		assertTrue(creator.isPause());

		// the creator leaves: the joined phone loses the link, and the creator's wait for the
		// joined user's card ends without a crash
		final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		exit.findViewById(R.id.btnYes).performClick();
		created.pause().stop().destroy();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		tapPlayableCard(joined);
		waitFor("connection lost", () -> joined.isFinishing());
		assertEquals(joined.getString(R.string.connectionLost), ShadowToast.getTextOfLatestToast());
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	@Test
	public void creatorThatStopsWaitingOrCannotListenClosesCleanly() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ActivityController<ServerPlayingActivity> waiting = Robolectric.buildActivity(ServerPlayingActivity.class).setup();
		final ServerPlayingActivity creator = waiting.get();
		waitFor("the server socket", () -> creator.serverSocket != null);
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(creator.isFinishing());
		waiting.pause().stop().destroy();
		assertTrue((Boolean) ReflectionHelpers.getField(shadowOf(creator.serverSocket), "closed"));

		// listening fails: the screen says so and closes
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ActivityController<ServerPlayingActivity> failing = Robolectric.buildActivity(ServerPlayingActivity.class).setup();
		waitFor("the failure", () -> failing.get().isFinishing() && !(Boolean) field(failing.get(), "isProgressDialog"));
		assertEquals(failing.get().getString(R.string.connectionLost), ShadowToast.getTextOfLatestToast());
		failing.pause().stop().destroy();
	}
}

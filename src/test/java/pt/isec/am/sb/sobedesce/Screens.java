package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the main looper, the dialogs on screen and the activities' private state. */
final class Screens {

	private Screens() {
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static final int[] CARDS = {R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5};

	/** The first card of the user's hand that the screen lets the user tap, or null. */
	static View playableCard(Activity game) {
		for (int id : CARDS) {
			View card = game.findViewById(id);
			if (card.getVisibility() == View.VISIBLE && card.isClickable())
				return card;
		}
		return null;
	}

	/** Taps a playable card once the screen offers one. */
	static void tapPlayableCard(final Activity game) throws Exception {
		waitFor("a playable card", () -> playableCard(game) != null);
		playableCard(game).performClick();
	}

	/** Chooses the settings item of the activity's options menu; returns what it started. */
	static Intent chooseSettings(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The activity's showing dialog that holds the view, or null. */
	static Dialog showing(Activity owner, int viewId) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.getOwnerActivity() == owner && dialog.isShowing() && dialog.findViewById(viewId) != null)
				return dialog;
		return null;
	}

	/** Runs the main looper while the game's threads work, until the condition holds. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 180000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	static Dialog waitForDialog(final Activity owner, final int viewId) throws Exception {
		waitFor("dialog with view " + viewId, () -> showing(owner, viewId) != null);
		return showing(owner, viewId);
	}
}

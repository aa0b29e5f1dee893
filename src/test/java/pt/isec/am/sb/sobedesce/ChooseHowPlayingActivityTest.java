/*
 * Taps each button of ChooseHowPlayingActivity and checks the screen it opens and the Option extra
 * passed to PlayingActivity. It also checks that loading is refused while no saved game file
 * exists.
 */
package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseHowPlayingActivityTest {

	@Test
	public void newGameLoadGameAndMultiplayer() throws Exception {
		ChooseHowPlayingActivity activity = Robolectric.setupActivity(ChooseHowPlayingActivity.class);
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.btnNewGame).performClick();
		Intent started = shadow.getNextStartedActivity();
		assertEquals(PlayingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("New", started.getStringExtra("Option"));

		activity.findViewById(R.id.btnLoadGame).performClick();
		// With no save file yet, Load shows a toast and opens no screen.
		assertEquals(activity.getString(R.string.fileNotFound), ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());

		// An empty file named saveGameData is enough for Load to go ahead, so the check rests on
		// the file being present.
		activity.openFileOutput("saveGameData", Context.MODE_PRIVATE).close();
		activity.findViewById(R.id.btnLoadGame).performClick();
		started = shadow.getNextStartedActivity();
		assertEquals(PlayingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Load", started.getStringExtra("Option"));

		activity.findViewById(R.id.btnMultiplayer).performClick();
		assertEquals(MultiplayerMenuActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsItemOpensSettings() {
		ChooseHowPlayingActivity activity = Robolectric.setupActivity(ChooseHowPlayingActivity.class);
		// The screen's settings choice opens the Settings activity.
		assertEquals(Settings.class.getName(), Screens.chooseSettings(activity).getComponent().getClassName());
	}
}

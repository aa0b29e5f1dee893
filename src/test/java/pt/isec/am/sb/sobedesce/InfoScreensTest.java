/*
 * Checks four information screens under Robolectric. Each test builds its activity with
 * setupActivity, clicks its buttons, and compares what the views show with the app's string
 * resources, read through Screens.text. The About test walks through all five pages and back,
 * checking at each step which arrow buttons can be seen. The other tests check that Back closes
 * the credits, that the multiplayer menu starts BluetoothActivity or shows a coming-soon toast,
 * and that the Bluetooth tutorial shows its title and text.
 */
package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.isec.am.sb.sobedesce.Screens.text;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About, credits, the multiplayer menu and the Bluetooth tutorial. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Test
	public void aboutPagesFiveTitlesAndTexts() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		int[] titles = {R.string.aboutTitle1, R.string.aboutTitle2, R.string.aboutTitle3, R.string.aboutTitle4, R.string.aboutTitle5};
		int[] texts = {R.string.aboutText1, R.string.aboutText2, R.string.aboutText3, R.string.aboutText4, R.string.aboutText5};
		View left = about.findViewById(R.id.btnLeft);
		View right = about.findViewById(R.id.btnRight);
		// Page 0 shows without a click and each later page takes one right click, so the loop ends
		// on page 4, the fifth and last.
		for (int page = 0; page < 5; page++) {
			if (page > 0)
				right.performClick();
			assertEquals(about.getString(titles[page]), text(about, R.id.txtTitle));
			assertEquals(about.getString(texts[page]), text(about, R.id.txtAbout));
			// The left arrow is hidden only on the first page and the right arrow only on the
			// last, so neither can move past the ends.
			assertEquals(page == 0 ? View.INVISIBLE : View.VISIBLE, left.getVisibility());
			assertEquals(page == 4 ? View.INVISIBLE : View.VISIBLE, right.getVisibility());
		}
		// Starts at 3 because the first loop left the screen on page 4; four left clicks bring it
		// back to page 0.
		for (int page = 3; page >= 0; page--) {
			left.performClick();
			assertEquals(about.getString(titles[page]), text(about, R.id.txtTitle));
			assertEquals(about.getString(texts[page]), text(about, R.id.txtAbout));
		}
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void creditsShowTheTextAndBackCloses() {
		CreditsActivity credits = Robolectric.setupActivity(CreditsActivity.class);
		assertEquals(credits.getString(R.string.owners), text(credits, R.id.txtCredits));
		credits.findViewById(R.id.btnBack).performClick();
		assertTrue(credits.isFinishing());
	}

	@Test
	public void multiplayerMenuOpensBluetoothOrTellsWifiIsComing() {
		MultiplayerMenuActivity menu = Robolectric.setupActivity(MultiplayerMenuActivity.class);
		menu.findViewById(R.id.btnBluetooth).performClick();
		// Robolectric records the started intent instead of opening the screen, so the click is
		// checked by the intent's target class.
		assertEquals(BluetoothActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btnWiFi).performClick();
		// The Wi-Fi button is checked through the latest toast rather than through a started
		// activity.
		assertEquals(menu.getString(R.string.comingSoon), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bluetoothTutorialShowsHowToPair() {
		BluetoothTutorialActivity tutorial = Robolectric.setupActivity(BluetoothTutorialActivity.class);
		assertEquals(tutorial.getString(R.string.tutorialTitle), text(tutorial, R.id.txtBluetoothTutorialTitle));
		assertEquals(tutorial.getString(R.string.bluetoothTutorial), text(tutorial, R.id.txtBluetoothTutorial));
	}
}

/*
 * Tests MenuActivity's first-run name dialog and its buttons. Robolectric gives each test fresh
 * default shared preferences, so a test with no stored "username" gets the name dialog on create.
 * Valid names are saved, and invalid ones are cleared while the dialog stays open. The other tests
 * store a username before setup and then check the screens each button starts and the two-step
 * exit.
 */
package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.isec.am.sb.sobedesce.Screens.prefs;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void firstRunAsksUsernameAndSavesValidOne() {
		// No username is stored yet, so the dialog taken from ShadowDialog below is the name
		// prompt shown during setup.
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText name = (EditText) dialog.findViewById(R.id.startName);

		name.setText("ana");
		dialog.findViewById(R.id.btnSave).performClick();

		assertEquals("ana", prefs().getString("username", null));
		// Saving the name also stores the start points, "20" as a string under "inicialPoints",
		// without the test typing it.
		assertEquals("20", prefs().getString("inicialPoints", null));
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void invalidUsernamesAreRefusedAndCleared() {
		Robolectric.setupActivity(MenuActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.startName);

		// The three refused inputs are one with a space, one of nine characters, and an empty one;
		// each must be cleared with the dialog left open.
		for (String invalid : new String[] {"ana s", "ninechars", ""}) {
			name.setText(invalid);
			dialog.findViewById(R.id.btnSave).performClick();
			assertEquals("", name.getText().toString());
			assertTrue(dialog.isShowing());
		}
		// None of the refused attempts may store a username.
		assertFalse(prefs().contains("username"));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		prefs().edit().putString("username", "ana").commit();
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		// The two arrays are parallel, so button i must start screens[i].
		int[] buttons = {R.id.btnPlaying, R.id.btnConfigurations, R.id.btnAbout, R.id.btnCredits};
		Class<?>[] screens = {ChooseHowPlayingActivity.class, ConfigurationsActivity.class, AboutActivity.class, CreditsActivity.class};

		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// intent of the button just clicked.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void exitAsksConfirmation() {
		prefs().edit().putString("username", "ana").commit();
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.btnExit).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());

		// No closes the confirmation and leaves the menu running.
		exit.findViewById(R.id.btnNo).performClick();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.btnExit).performClick();
		// The second Exit shows the same Dialog object again, not a new one.
		assertSame(exit, ShadowDialog.getLatestDialog());
		exit.findViewById(R.id.btnYes).performClick();
		assertTrue(menu.isFinishing());
	}
}

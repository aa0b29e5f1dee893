/*
 * Checks ConfigurationsActivity against the default SharedPreferences. It shows the stored
 * username and points, saves edited values on Save, refuses bad usernames and stores nothing on
 * Cancel. It also picks up values changed through the Settings screen.
 */
package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.isec.am.sb.sobedesce.Screens.prefs;
import static pt.isec.am.sb.sobedesce.Screens.text;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationsActivityTest {

	@Test
	public void showsEditsAndSavesTheSettings() {
		prefs().edit().putString("username", "ana").putString("inicialPoints", "35").commit();
		ConfigurationsActivity activity = Robolectric.setupActivity(ConfigurationsActivity.class);
		assertEquals("ana", text(activity, R.id.editTxtUsername));
		// Stored values are shown as they stand when the screen opens.
		assertEquals("35", text(activity, R.id.txtPoints));

		((SeekBar) activity.findViewById(R.id.seekPointsBar)).setProgress(10);
		// A seek progress of 10 shows 30 points, and that shown text is what Save stores.
		assertEquals("30", text(activity, R.id.txtPoints));
		((EditText) activity.findViewById(R.id.editTxtUsername)).setText("bob");
		activity.findViewById(R.id.btnSave).performClick();

		assertEquals("bob", prefs().getString("username", null));
		assertEquals("30", prefs().getString("inicialPoints", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void invalidUsernameIsRefusedAndCancelStoresNothing() {
		prefs().edit().putString("username", "ana").commit();
		ConfigurationsActivity activity = Robolectric.setupActivity(ConfigurationsActivity.class);
		EditText name = (EditText) activity.findViewById(R.id.editTxtUsername);
		// A name with a space, a name of nine characters and an empty name are each refused: the
		// field is cleared and the screen stays open.
		for (String invalid : new String[] {"ana s", "ninechars", ""}) {
			name.setText(invalid);
			activity.findViewById(R.id.btnSave).performClick();
			assertEquals("", name.getText().toString());
			assertFalse(activity.isFinishing());
		}

		name.setText("bob");
		activity.findViewById(R.id.btnCancel).performClick();
		assertTrue(activity.isFinishing());
		// Cancel closes the screen and keeps the stored name.
		assertEquals("ana", prefs().getString("username", null));
	}

	@Test
	public void valueChangedInSettingsIsShown() {
		ConfigurationsActivity activity = Robolectric.setupActivity(ConfigurationsActivity.class);
		Intent started = Screens.chooseSettings(activity);
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());

		// Values set through the Settings preferences land in the same store that this screen
		// reads.
		Settings settings = Robolectric.buildActivity(Settings.class, started).setup().get();
		((EditTextPreference) settings.findPreference("username")).setText("zed");
		((EditTextPreference) settings.findPreference("inicialPoints")).setText("42");

		// A newly opened screen reads those values when it starts.
		ConfigurationsActivity shown = Robolectric.setupActivity(ConfigurationsActivity.class);
		assertEquals("zed", text(shown, R.id.editTxtUsername));
		assertEquals("42", text(shown, R.id.txtPoints));
	}
}

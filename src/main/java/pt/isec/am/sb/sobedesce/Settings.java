package pt.isec.am.sb.sobedesce;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preference screen for the two settings the app reads, "username" and "inicialPoints", both kept
 * as strings in the default SharedPreferences.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}

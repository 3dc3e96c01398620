package ms2i.net.weather.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ms2i.net.weather.R;

/**
 * Edits the user preferences that MainActivity reads in the default SharedPreferences.
 */
public class PreferencesActivity extends PreferenceActivity {
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	} // protected void onCreate(Bundle savedInstanceState)
	
} // Class PreferencesActivity

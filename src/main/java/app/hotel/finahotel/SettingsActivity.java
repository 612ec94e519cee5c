package app.hotel.finahotel;

import android.os.Bundle;

/**
 * Settings screen; its layout holds SettingsFragment, which reads and writes the preferences.
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
	}
}

/*
 * Starts the app from its launcher intent and checks the six main menu titles in order. It then
 * opens settings from the last entry and checks its preferences by key.
 */
package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends HotelTestBase {

	@Test
	public void launcherOpensTheMenuAndSettings() throws Exception {
		MainActivity main = startApp();
		ListView menu = (ListView) main.findViewById(R.id.lvMain);
		int[] titles = { R.string.minibari, R.string.otaxebi, R.string.axali_motxovna,
				R.string.motxovnebis_sia, R.string.sinqronizacia, R.string.parametrebi };
		assertEquals(titles.length, menu.getCount());
		for (int i = 0; i < titles.length; i++) {
			// getView with no convertView inflates each row through the adapter. That way all six
			// titles can be read whether or not the list has laid them out.
			TextView title = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.txtMainList);
			assertEquals(main.getString(titles[i]), title.getText().toString());
		}

		PreferenceFragment fragment = openSettings(main);
		assertTrue(fragment.findPreference("ip_address") instanceof EditTextPreference);
		assertEquals(main.getString(R.string.tanamshromeli), fragment.findPreference("staff").getTitle());
		assertEquals(main.getString(R.string.programis_ganaxleba), fragment.findPreference("program_update").getTitle());
	}
}

/*
 * Checks the main menu's sync and the staff choice in settings against HotelService's data file. A
 * sync fills the Rooms, Products, GroupIncidents and Incidents tables, and a failed one leaves
 * them as they were. The staff preference lists the server's staff and stores the chosen one.
 */
package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import data.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.Utils;

public class SyncTest extends HotelTestBase {

	private static int count(DataManager dm, String table) {
		return dm.GetIntegerValue("SELECT COUNT(*) FROM " + table, null);
	}

	@Test
	public void syncFillsTheDatabaseFromTheServer() throws Exception {
		MainActivity main = startAndSync();

		assertEquals(main.getString(R.string.sinqronizacia_shesrulda), ShadowToast.getTextOfLatestToast());
		DataManager dm = main.getDataManager();
		// The counts follow the data file: three rooms, four products, two incident groups.
		assertEquals(3, count(dm, "Rooms"));
		assertEquals("ლუქსი", dm.GetStringValue("SELECT type FROM Rooms WHERE _id=?", new String[] { "103" }));
		assertEquals(4, count(dm, "Products"));
		assertEquals(2, count(dm, "GroupIncidents"));
		assertEquals("1", dm.GetStringValue("SELECT group_id FROM Incidents WHERE name=?", new String[] { "უნიტაზი გაფუჭებულია" }));
	}

	@Test
	public void failedSyncKeepsTheTables() throws Exception {
		MainActivity main = startAndSync();
		// Stopping the service makes the second sync fail, and the rows from the first sync must
		// survive it.
		service.stop();

		tapMenu(main, 4);

		assertEquals(main.getString(R.string.sinqronizacia_ver_shesrulda), ShadowToast.getTextOfLatestToast());
		assertEquals(3, count(main.getDataManager(), "Rooms"));
		assertEquals(3, count(main.getDataManager(), "Incidents"));
	}

	@Test
	public void staffIsChosenFromTheServersList() throws Exception {
		clickPreference(openSettings(startApp()), 1);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter staff = dialog.getListView().getAdapter();
		assertEquals(2, staff.getCount());
		assertEquals("გიორგი კაპანაძე", staff.getItem(1));
		shadowOf(dialog).clickOnItem(1);
		// The stored value is the chosen staff member's id, 8, taken from the server's list, not
		// the position 1.
		assertEquals(8, Utils.getSettings(app).getInt("staff", 0));
	}
}

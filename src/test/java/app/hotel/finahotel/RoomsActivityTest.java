/*
 * Checks the rooms screen, opened from main menu position 1 after a sync. It covers each row's
 * name, type and status icons, and the status menu that a tap opens. Choices from that menu are
 * sent to HotelService as GetRoomStatusChange and show in the row. The second test stops the
 * service, so the rooms come from hotel.db without a status.
 */
package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RoomsActivityTest extends HotelTestBase {

	private static ImageView icon(ListView rooms, int position, int id) {
		return (ImageView) rooms.getChildAt(position).findViewById(id);
	}

	@Test
	public void tappingARoomChangesItsStatus() throws Exception {
		tapMenu(startAndSync(), 1);
		RoomsActivity activity = started(RoomsActivity.class);
		ListView rooms = (ListView) activity.findViewById(R.id.lvRooms);

		// getChildCount counts laid-out rows, so all three rooms are on screen for the getChildAt
		// checks below.
		assertEquals(3, rooms.getChildCount());
		assertEquals("101", ((TextView) rooms.getChildAt(0).findViewById(R.id.listRoomtxtName)).getText().toString());
		assertEquals("ერთადგილიანი", ((TextView) rooms.getChildAt(0).findViewById(R.id.listRoomtxtType)).getText().toString());
		// The clean icon's state is read from its tag, and the other icons from the resource their
		// drawable was created from.
		assertEquals("clean", icon(rooms, 0, R.id.listRoomsImageClean).getTag());
		assertEquals(R.drawable.used, shadowOf(icon(rooms, 0, R.id.listRoomsImageUsed).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_bed, shadowOf(icon(rooms, 0, R.id.listRoomsImageIsLinen).getDrawable()).getCreatedFromResId());
		// The second room's used icon holds a BitmapDrawable with no bitmap, so that row shows no
		// used image.
		assertNull(((BitmapDrawable) icon(rooms, 1, R.id.listRoomsImageUsed).getDrawable()).getBitmap());
		assertEquals("check", icon(rooms, 2, R.id.listRoomsImageClean).getTag());

		// clean room 101: the first entry marks it not clean
		shadowOf(rooms).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		// cl 1 is the value HotelService stored from the change request for room 101.
		assertEquals(1, service.room(101).get("cl").asInt());
		assertEquals("not_clean", icon(rooms, 0, R.id.listRoomsImageClean).getTag());
		assertEquals(R.drawable.not_clean, shadowOf(icon(rooms, 0, R.id.listRoomsImageClean).getDrawable()).getCreatedFromResId());

		// room 103 to check: the last entry only closes the menu
		shadowOf(rooms).performItemClick(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		// cl is still 2, so no change request was sent for room 103.
		assertEquals(2, service.room(103).get("cl").asInt());
	}

	@Test
	public void aRoomWithoutAStatusOffersCleanAndNotClean() throws Exception {
		MainActivity main = startAndSync();
		// Stopping the service after the sync leaves the rooms in hotel.db but gives no status to
		// load.
		service.stop();
		tapMenu(main, 1);
		RoomsActivity activity = started(RoomsActivity.class);

		shadowOf((ListView) activity.findViewById(R.id.lvRooms)).performItemClick(0);

		// With no status, item 1 of the room's menu is R.string.sufta.
		assertEquals(activity.getString(R.string.sufta), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1]);
	}
}

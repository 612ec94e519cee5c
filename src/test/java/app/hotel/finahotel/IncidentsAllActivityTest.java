/*
 * Exercises the screen, opened from main menu position 3, that lists the open requests of the
 * staff member saved in settings (7 in HotelTestBase). Tapping a request opens an answer dialog.
 * Its spinner, comment field and positive button send a flow for that request to HotelService. The
 * tests check what the screen does with the service's reply and how the comment field converts
 * Latin typing.
 */
package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONStringer;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sync.Sync;

public class IncidentsAllActivityTest extends HotelTestBase {

	private IncidentsAllActivity open() throws Exception {
		tapMenu(startApp(), 3);
		return started(IncidentsAllActivity.class);
	}

	/** Taps the first request and returns its answer dialog. */
	private static AlertDialog answer(IncidentsAllActivity screen) {
		// getLatestAlertDialog picks up the dialog this tap showed, so it has to be read right
		// after the click.
		shadowOf((ListView) screen.findViewById(R.id.lvIncidentsAll)).performItemClick(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void finishedRequestLeavesTheList() throws Exception {
		IncidentsAllActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.lvIncidentsAll);
		assertEquals(1, list.getCount());
		assertEquals("102", ((TextView) list.getChildAt(0).findViewById(R.id.listIncidentsAllRoomtxtName)).getText().toString());
		assertEquals("ნათურა არ ანათებს", ((TextView) list.getChildAt(0).findViewById(R.id.listIncidentsAllIncName)).getText().toString());
		ImageView priority = (ImageView) list.getChildAt(0).findViewById(R.id.listIncidentsAllType);
		// The priority icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.not_clean, shadowOf(priority.getDrawable()).getCreatedFromResId());

		AlertDialog dialog = answer(screen);
		((Spinner) dialog.findViewById(R.id.spinnerPrioritet)).setSelection(1);
		((EditText) dialog.findViewById(R.id.editTextDesc)).setText("შეიცვალა");
		// After spinner position 1, the list comes back empty. So the flow reached HotelService as
		// type 2, the only type that closes a request there. idle() lets the reply reach the
		// screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(screen.isFinishing());
		assertEquals("შეიცვალა", service.requests().get(0).get("comment").asText());
		// open() starts a new main screen and a new list, so the count is read fresh from the
		// service.
		assertEquals(0, ((ListView) open().findViewById(R.id.lvIncidentsAll)).getCount());
	}

	@Test
	public void replyWithAMessageKeepsTheScreen() throws Exception {
		IncidentsAllActivity screen = open();
		// meanwhile the request is finished from another device
		new Sync(app).SendPackage((JSONStringer) new JSONStringer().object().key("flow").object().key("type").value(2)
				.key("inc_flow_id").value(1).key("staff_id").value(8).key("comment").value("").endObject().endObject(),
				"SetIncidentFlow");

		// The dialog still refers to request 1, which is now closed, so HotelService answers with
		// its unknown-request message. That reply shows as the toast and the screen stays open.
		answer(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertFalse(screen.isFinishing());
		assertEquals("უცნობი მოთხოვნა", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typedLatinLettersBecomeGeorgian() throws Exception {
		EditText comment = (EditText) answer(open()).findViewById(R.id.editTextDesc);
		// Letters are appended one at a time, as keystrokes arrive, so the conversion runs on each
		// insertion. The space and "!" come through unchanged.
		for (char c : "gamarjoba Tbilisi!".toCharArray())
			comment.append(String.valueOf(c));
		assertEquals("გამარჯობა თბილისი!", comment.getText().toString());
	}
}

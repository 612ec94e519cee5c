/*
 * Covers the new-request form, opened from main menu position 2 after a sync has filled hotel.db.
 * The room is picked from a dialog. The incident comes from IncidentsActivity, started for a
 * result that returnResult hands back. The save menu item sends the request to HotelService.
 */
package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sync.Sync;

public class NewIncidentActivityTest extends HotelTestBase {

	/** Opens the form from the main menu after a sync and picks the room at position. */
	private NewIncidentActivity openWithRoom(int position) throws Exception {
		// Room positions follow the synced rooms' order: position 0 is room 101 and position 2 is
		// room 103.
		tapMenu(startAndSync(), 2);
		NewIncidentActivity form = started(NewIncidentActivity.class);
		form.findViewById(R.id.txtRoomName).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		return form;
	}

	@Test
	public void newIncidentIsSentForTheRoom() throws Exception {
		NewIncidentActivity form = openWithRoom(2);
		assertEquals("103", ((TextView) form.findViewById(R.id.txtRoomName)).getText().toString());

		form.findViewById(R.id.txtIncidentName).performClick();
		// The request intent is peeked before started() consumes it, so that returnResult can
		// match the picker's result to it.
		Intent request = shadowOf(app).peekNextStartedActivity();
		IncidentsActivity picker = started(IncidentsActivity.class);
		// Navigation item 1 is the second incident group, which holds a single incident.
		picker.getActionBar().setSelectedNavigationItem(1);
		idle();
		ListView incidents = (ListView) picker.findViewById(R.id.lvIncidents);
		assertEquals(1, incidents.getCount());
		shadowOf(incidents).performItemClick(0);
		assertTrue(picker.isFinishing());
		returnResult(picker, request, form);
		assertEquals("ნათურა არ ანათებს", ((TextView) form.findViewById(R.id.txtIncidentName)).getText().toString());

		((Spinner) form.findViewById(R.id.spinnerPrioritet)).setSelection(1);
		((EditText) form.findViewById(R.id.editTextDesc)).setText("სასწრაფოდ");
		shadowOf(form).clickMenuItem(R.id.action_incident_save);
		idle();

		assertTrue(form.isFinishing());
		List<HashMap<String, String>> open = new Sync(app).GetIncidentAll();
		// There are two open requests for staff 7: the one from the data file and the new one,
		// listed last. Spinner position 1 arrives as prioritet 1.
		assertEquals(2, open.size());
		assertEquals("103", open.get(1).get("room_name"));
		assertEquals("1", open.get(1).get("prioritet"));
		assertEquals("ნათურა არ ანათებს", open.get(1).get("incident_name"));
		assertEquals("სასწრაფოდ", service.requests().get(1).get("comment").asText());
	}

	@Test
	public void aLateLoaderKeepsTheChosenGroupsIncidents() throws Exception {
		NewIncidentActivity form = openWithRoom(0);
		form.findViewById(R.id.txtIncidentName).performClick();
		// The picker's background loads are queued instead of run, so they only complete after the
		// activity is set up. The override lasts until the next test's startService puts back
		// Runnable::run.
		ArrayList<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		IncidentsActivity picker = started(IncidentsActivity.class);

		loads.forEach(Runnable::run);
		idle();

		// Two rows is the first group's share of the three synced incidents, since the second
		// group holds one. So once the queued loads finish, the list shows the first group.
		assertEquals(2, ((ListView) picker.findViewById(R.id.lvIncidents)).getCount());
	}

	@Test
	public void saveWithoutAnIncidentSendsNothing() throws Exception {
		NewIncidentActivity form = openWithRoom(0);

		shadowOf(form).clickMenuItem(R.id.action_incident_save);
		idle();

		assertFalse(form.isFinishing());
		// The service still holds only the request loaded from the data file, so no SetIncident
		// was sent, and the form stays open.
		assertEquals(1, service.requests().size());
	}
}

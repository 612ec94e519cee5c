/*
 * Collects a room, an incident type, a priority and an optional comment, then sends them as one
 * JSON object to the server through Sync on a background task. The room is picked in a
 * single-choice dialog over the Rooms table and the incident comes back from IncidentsActivity in
 * onActivityResult. Both choices are kept in the views' tags, and saving does nothing until both
 * tags are set. A blank reply closes the screen; any other reply text is shown as a toast and the
 * form stays open.
 */
package app.hotel.finahotel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONStringer;

import sync.Sync;

import utils.Utils;

public class NewIncidentActivity extends BaseActivity {

	private TextView txtRoomName;
	private TextView txtIncident;
	private Spinner spPrioritet;
	private EditText editDesc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incident);
		txtRoomName = (TextView) findViewById(R.id.txtRoomName);
		spPrioritet = (Spinner) findViewById(R.id.spinnerPrioritet);
		editDesc = (EditText) findViewById(R.id.editTextDesc);
		txtIncident = (TextView) findViewById(R.id.txtIncidentName);

		// The spinner gets its adapter here, before the user can open it, because onSave reads its
		// selected id.
		onFillPrioritets();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_incident, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_incident_save:
			onSaveIncident();
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	/**
	 * Builds a two-entry list: standard first, then critical. SimpleAdapter reports an item's
	 * position as its id, so getSelectedItemId in onSave yields 0 or 1. That only matches the
	 * "_id" values because the order matches; the adapter never reads the "_id" key itself.
	 */
	private void onFillPrioritets() {
		ArrayList<HashMap<String, String>> prioritets = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map;

		map = new HashMap<String, String>();
		map.put("_id", "0");
		map.put("name", getResources().getString(R.string.standartuli));
		prioritets.add(map);

		map = new HashMap<String, String>();
		map.put("_id", "1");
		map.put("name", getResources().getString(R.string.kritikuli));
		prioritets.add(map);

		SimpleAdapter adapter = new SimpleAdapter(this, prioritets,
				android.R.layout.simple_spinner_item, new String[] { "name" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPrioritet.setAdapter(adapter);
	}

	/**
	 * Two tags are kept on txtRoomName. The plain tag holds the room _id that onSave sends. The
	 * keyed tag holds the list position, so that reopening the dialog checks the previous room, or
	 * no row at all when the position is -1.
	 */
	public void RoomReason_Click(View v) {
		int room_pos;
		if (txtRoomName.getTag(R.id.room_spinner_pos) == null)
			room_pos = -1;
		else
			room_pos = Integer.valueOf(String.valueOf(txtRoomName
					.getTag(R.id.room_spinner_pos)));
		final Cursor cursor = getDataManager().GetCursor("SELECT * FROM Rooms");

		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle(R.string.otaxebis_sia)
				.setSingleChoiceItems(cursor, room_pos, "name",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int position) {
								// The dialog lists the cursor's rows in order, so the clicked
								// position is also the cursor row to read.
								cursor.moveToPosition(position);
								txtRoomName.setText(cursor.getString(cursor
										.getColumnIndex("name")));
								txtRoomName
										.setTag(cursor.getInt(cursor
												.getColumnIndex("_id")));
								txtRoomName.setTag(R.id.room_spinner_pos,
										position);
								// The cursor is closed on a pick here and on a cancel below, so
								// each path releases it exactly once.
								cursor.close();
								dialog.dismiss();
							}

						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back or a tap outside closes the list without a pick.
						cursor.close();
					}
				}).create();
		dlg.show();
	}

	public void IncidentReason_Click(View v) {
		Intent myIntent = new Intent(this, IncidentsActivity.class);
		startActivityForResult(myIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result leaves the earlier incident choice as it was. The id tag is
		// stored as a String, while the room tag is an int; both go into the JSON as they are.
		if (resultCode == RESULT_OK && data != null) {
			txtIncident.setText(data.getStringExtra("name"));
			txtIncident.setTag(data.getStringExtra("id"));
		}
	}

	private void onSaveIncident() {
		onSave();
	}

	private void onSave() {
		JSONStringer json = null;
		try {
			// A missing room or incident makes saving return silently, with no message shown.
			if (txtRoomName.getTag() == null || txtIncident.getTag() == null)
				return;

			json = new JSONStringer().object()
					.key("room_id").value(txtRoomName.getTag())
					.key("type").value(spPrioritet.getSelectedItemId())
					.key("inc_id").value(txtIncident.getTag())
					.key("staff_id")
					.value(Utils.getSettings(this).getInt("staff", 0))
					.key("comment").value(editDesc.getText().toString())
					.endObject();
		} catch (Exception e) {
			json = null;
			e.printStackTrace();
		}
		if (json != null)
			new OnIncidentSendTask().execute(json);
	}

	private class OnIncidentSendTask extends
			AsyncTask<JSONStringer, Void, String> {
		ProgressDialog dialog;

		/**
		 * The progress dialog is built on the activity, so it is shown over this screen and not
		 * over the application context.
		 */
		public OnIncidentSendTask() {
			dialog = new ProgressDialog(NewIncidentActivity.this);
		}

		@Override
		protected String doInBackground(JSONStringer... params) {
			Sync sync = new Sync(getApplicationContext());
			// "SetIncident" names the server operation. The returned string decides the outcome in
			// onPostExecute: blank means finish, and anything else is shown to the user.
			return sync.SendPackage(params[0], "SetIncident");
		}

		@Override
		protected void onPreExecute() {
			this.dialog.show();
			this.dialog.setMessage(getResources().getString(
					R.string.gtxovt_daelodot));
		}

		@Override
		protected void onPostExecute(String result) {
			this.dialog.dismiss();
			if (result.trim().isEmpty())
				finish();
			else
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG).show();
		}
	}
}

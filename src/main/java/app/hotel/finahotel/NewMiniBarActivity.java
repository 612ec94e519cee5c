/*
 * Records minibar use for a room. The user picks a room, adds products through ProductsActivity,
 * can edit each quantity, and then sends the whole list as JSON through Sync. mArray is the state
 * shared between the screens: it goes out to ProductsActivity as "cur_array" and comes back as
 * "data", replacing the local list and the list view's adapter. Adding products needs a room
 * first, and saving asks for confirmation and sends nothing while the list is empty.
 */
package app.hotel.finahotel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONStringer;

import sync.Sync;

import utils.Utils;

public class NewMiniBarActivity extends BaseActivity {

	private ListView lvMiniBarProducts;
	private TextView txtRoomName;
	/**
	 * Each entry is a map of strings with keys "_id", "name" and "quantity". It starts empty in
	 * onCreate and is replaced whole on each result from ProductsActivity.
	 */
	private ArrayList<HashMap<String, String>> mArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minibar);

		mArray = new ArrayList<HashMap<String, String>>();

		txtRoomName = (TextView) findViewById(R.id.txtRoomName);
		lvMiniBarProducts = (ListView) findViewById(R.id.lvMniBarProds);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_minibar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_minibar_save:
			onSaveInventory();
			break;
		case R.id.action_product_add:
			onAddProduct();
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	private void onAddProduct() {
		// The room tag holds the _id set by RoomReason_Click; when its parsed value is 0 the
		// products screen is not opened.
		if (Utils.tryParse(String.valueOf(txtRoomName.getTag())) == 0)
			return;
		Intent myIntent = new Intent(this, ProductsActivity.class);
		// The current list is passed along so ProductsActivity can shade products already added
		// and skip adding them twice.
		myIntent.putExtra("cur_array", mArray);
		startActivityForResult(myIntent, 1);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			// The returned list replaces mArray, and a new adapter is built over it. The item
			// positions below therefore index mArray directly.
			mArray = (ArrayList<HashMap<String, String>>) data.getExtras()
					.get("data");

			final SimpleAdapter adapter = new SimpleAdapter(
					getApplicationContext(), mArray,
					R.layout.list_minibar_products, new String[] { "name",
							"quantity", "_id" },
					new int[] { R.id.listMiniBartxtName,
							R.id.listMiniBartxtQuantity, R.id.txtHidden });
			lvMiniBarProducts.setAdapter(adapter);

			// The click listener is attached again on every result so that it closes over the
			// newest adapter, which the quantity editor must notify.
			lvMiniBarProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {

					AlertDialog dlg = new AlertDialog.Builder(
							NewMiniBarActivity.this)
							.setItems(R.array.minibar_grid,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Only the first entry of R.array.minibar_grid opens
											// the quantity editor; any other entry just closes the
											// menu.
											if (which == 0) {
												final HashMap<String, String> map = mArray
														.get(position);
												final EditText input = new EditText(
														NewMiniBarActivity.this);
												// Numeric input with the decimal flag allows values
												// such as 1.5. The text is stored as typed, even
												// when it is empty.
												input.setInputType(InputType.TYPE_CLASS_NUMBER
														| InputType.TYPE_NUMBER_FLAG_DECIMAL);
												new AlertDialog.Builder(
														NewMiniBarActivity.this)
														.setTitle(
																R.string.raodenobis_shecvla)
														.setView(input)
														.setPositiveButton(
																R.string.shenaxva,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {
																		// Writing into the map held in mArray updates both
																		// the row, after the notify below, and the data that
																		// onSave sends.
																		map.put(
																				"quantity",
																				input.getText()
																						.toString());
																		ShowHideKeyboard(
																				false,
																				input);
																		adapter.notifyDataSetChanged();
																	}
																})
														.setNegativeButton(
																R.string.daxurva,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {
																		// Canceled.
																		dialog.dismiss();
																	}
																}).show();
												// The current quantity is filled in after the dialog
												// opens, and the cursor is put at its end so typing
												// appends to it. For example, "2" puts the cursor at
												// position 1.
												input.setText(map
														.get("quantity"));
												input.setSelection(input
														.getText().toString()
														.length());
												ShowHideKeyboard(true, input);
											}
											dialog.dismiss();
										}

									}).create();
					dlg.show();
				}
			});
		}
	}

	/**
	 * Showing forces the keyboard with a toggle. Hiding needs the edit text's window token, so the
	 * same EditText must be passed both times.
	 */
	public void ShowHideKeyboard(boolean show, EditText eText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show)
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		else
			imm.hideSoftInputFromWindow(eText.getApplicationWindowToken(), 0);

	}

	private void onSaveInventory() {
		// Saving goes through a confirmation dialog; only the positive button reaches onSave.
		new AlertDialog.Builder(this)
				.setTitle(R.string.shenaxva)
				.setMessage(R.string.gsurt_shenaxva)
				.setPositiveButton(R.string.shenaxva,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								onSave();
							}
						})
				.setNegativeButton(R.string.daxurva,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
								dialog.dismiss();
							}
						}).show();
	}

	private void onSave() {
		JSONStringer json = null;
		try {
			// An empty list sends nothing and gives no message.
			if (mArray.size() == 0)
				return;

			// Builds, for example,
			// {"data":{"room_id":5,"staff_id":3,"products":[{"id":"12","qt":"2"}]}}. Product ids
			// and quantities go out as strings because the maps hold strings, while room_id is the
			// int taken from the cursor.
			json = new JSONStringer().object().key("data")
					.object().key("room_id").value(txtRoomName.getTag())
					.key("staff_id")
					.value(Utils.getSettings(this).getInt("staff", 0))
					.key("products").array();

			for (HashMap<String, String> map : mArray) {
				json.object().key("id").value(map.get("_id")).key("qt")
						.value(map.get("quantity")).endObject();
			}
			// The array, the inner object and the outer object are closed in that order. Any
			// JSONException lands in the catch below, and then nothing is sent.
			json.endArray().endObject().endObject();
		} catch (Exception e) {
			json = null;
			e.printStackTrace();
		}
		if (json != null)
			new OnMiniBarSendTask().execute(json);
	}
	
	/**
	 * This works the same way as room picking on the incident screen: the plain tag gets the room
	 * _id, and the keyed tag gets the position that is checked when the dialog reopens.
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
								cursor.moveToPosition(position);
								txtRoomName.setText(cursor.getString(cursor
										.getColumnIndex("name")));
								txtRoomName
										.setTag(cursor.getInt(cursor
												.getColumnIndex("_id")));
								txtRoomName.setTag(R.id.room_spinner_pos,
										position);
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

	private class OnMiniBarSendTask extends
			AsyncTask<JSONStringer, Void, String> {
		ProgressDialog dialog;

		public OnMiniBarSendTask() {
			dialog = new ProgressDialog(NewMiniBarActivity.this);
		}

		@Override
		protected String doInBackground(JSONStringer... params) {
			Sync sync = new Sync(getApplicationContext());
			// "SetMiniBar" names the server operation. A blank reply closes this screen and
			// returns to the caller with no result set.
			return sync.SendPackage(params[0], "SetMiniBar");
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

/*
 * Shows the hotel's rooms in a list and lets staff change a room's cleaning status. Room names and
 * types come from the local database through a cursor loader. The status of each room comes from a
 * separate sync call and is kept in mArray, which the view binder reads to pick each row's icons.
 * Choosing a status in a row's dialog sends it through Sync, and the returned list replaces mArray
 * so that the rows redraw.
 */
package app.hotel.finahotel;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import data.CursorDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

import sync.Sync;

/**
 * Activity that lists rooms and handles status changes through its loader callbacks and two
 * background tasks.
 */
public class RoomsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private ListView lvRooms;
	private SimpleCursorAdapter mAdapter;
	private ArrayList<HashMap<String, String>> mArray;
	/**
	 * Draws the three status icons of a row from mArray, matching the row's _id against each map's
	 * "id". An icon view with no matching map is still reported as handled and keeps whatever
	 * image it had.
	 */
	SimpleCursorAdapter.ViewBinder vBinder = new SimpleCursorAdapter.ViewBinder() {
		
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			// Until the first status list arrives, mArray is null and false is returned, so the
			// adapter falls back to its own binding.
			if (view != null)
				if (mArray != null)
					if (view.getId() == R.id.listRoomsImageClean
							|| view.getId() == R.id.listRoomsImageUsed
							|| view.getId() == R.id.listRoomsImageIsLinen) {
				    	ImageView img = (ImageView) view;
				    	for (HashMap<String, String> map : mArray) {
				    		// The first matching map is used, and break stops the search there.
				    		if (cursor.getString(cursor.getColumnIndex("_id")).contentEquals(map.get("id"))) {
				    			if (view.getId() == R.id.listRoomsImageClean)
				    				if (map.get("clean").contentEquals("1")) {
				    					img.setImageResource(R.drawable.not_clean);
				    					// The tag records the drawn status so the click handler
				    					// can choose a menu without looking up mArray again.
				    					img.setTag("not_clean");
				    				} else if (map.get("clean").contentEquals("0")) {
				    					img.setImageResource(R.drawable.clean);
				    					img.setTag("clean");
				    				}
				    				else {
				    					img.setImageResource(R.drawable.prioritet_standart);
				    					// Any "clean" value other than "0" or "1" is treated as a
				    					// room to check.
				    					img.setTag("check");
				    				}
				    			else if (view.getId() == R.id.listRoomsImageUsed)
				    				if (map.get("used").contentEquals("0"))
				    					img.setImageResource(R.drawable.used);
				    				else
				    					img.setImageBitmap(null);
				    			else
				    				if (map.get("is_linen").contentEquals("1"))
				    					img.setImageResource(R.drawable.ic_bed);
				    				else
				    					img.setImageBitmap(null);
				    			break;
				    		}
				    	}
					return true;
			}
			return false;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rooms);
		
    	lvRooms = (ListView) findViewById(R.id.lvRooms);
    	
    	onFillList();
    	
    	getLoaderManager().initLoader(1, null, this);
	}
	
	private void onFillList() {
		// The three icon columns are constant placeholders from the query. They exist only so the
		// adapter calls the binder for those views.
		String[] fromFieldNames = new String[] {"img", "name", "type", "img0", "img2"};
		// The adapter starts with no cursor, and onLoadFinished swaps one in.
		mAdapter = new SimpleCursorAdapter(this, R.layout.list_rooms, null, fromFieldNames, new int[] {R.id.listRoomsImageClean, R.id.listRoomtxtName, R.id.listRoomtxtType, R.id.listRoomsImageIsLinen, R.id.listRoomsImageUsed}, 0);
		lvRooms.setAdapter(mAdapter);
		
		mAdapter.setViewBinder(vBinder);
		
		lvRooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View childView,
					int position, final long id) {
				final int statusMenu;
				// A room with no status yet has no tag, and is offered the menu of a room to check.
				String status = String.valueOf(childView.findViewById(R.id.listRoomsImageClean).getTag());
				
				if (status.contentEquals("clean"))
					statusMenu = R.array.rooms_statuse_clean_and_check;
				else if (status.contentEquals("not_clean"))
					statusMenu = R.array.rooms_statuse_not_clean_and_not_check;
				else
					statusMenu = R.array.rooms_statuse_not_clean_clean;
				
				// Each menu offers the two statuses the room does not have. The click handler
				// turns the item index into a status code. For example, item 1 of the "clean" menu
				// gives 2.
				AlertDialog dialog = new AlertDialog.Builder(RoomsActivity.this).
						setItems(statusMenu, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// status codes as in the "clean" field: 0 = clean, 1 = not clean, 2 = to check
						int status = -1;
						
						if (statusMenu == R.array.rooms_statuse_clean_and_check)
							if (which == 0)
								status = 1;
							else if (which == 1)
								status = 2;
							else
								dialog.dismiss();
						else if (statusMenu == R.array.rooms_statuse_not_clean_and_not_check)
							if (which == 0)
								status = 0;
							else if (which == 1)
								status = 2;
							else
								dialog.dismiss();
						else
							if (which == 0)
								status = 1;
							else if (which == 1)
								status = 0;
							else
								dialog.dismiss();
						
						// The room id is cast to int to fit the task's Integer parameters.
						if (status != -1)
							new OnRoomsStatusChangeListTask().execute(status, (int)id);
					}
				}).create();
				dialog.show();
				
			}
			
		});
		// Runs at the same time as the loader. Whichever finishes second triggers the redraw that
		// shows both names and icons.
		new OnRoomsStatusListTask().execute();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bndl) {
		// The columns img, img0 and img2 hold the literal text 'img' and give the adapter names to
		// bind.
		return new CursorDataLoader(RoomsActivity.this, getDataManager(), "SELECT _id,name,type,'img' AS img,'img' AS img2,'img' AS img0 FROM Rooms ORDER BY name");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mAdapter.swapCursor(cursor);
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
	/**
	 * Fetches every room's status off the main thread behind a cancelable progress dialog.
	 */
	private class OnRoomsStatusListTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		private ProgressDialog dialog = new ProgressDialog(RoomsActivity.this);

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			Sync sync = new Sync(getApplicationContext());
			return sync.GetRoomStatus();
		}
		
		@Override
	    protected void onPreExecute() {
			dialog.setMessage(getResources().getString(R.string.gtxovt_daelodot));
	        dialog.setCancelable(true);
	        dialog.show();
	    }

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			dialog.dismiss();
			// A null result leaves the icons as they were.
			if (result != null) {
				mArray = result;
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Takes the new status code and the room id, in that order, and gets back the full status list
	 * after the change.
	 */
	private class OnRoomsStatusChangeListTask extends AsyncTask<Integer, Void, ArrayList<HashMap<String, String>>> {
		private ProgressDialog dialog = new ProgressDialog(RoomsActivity.this);

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Integer... params) {
			Sync sync = new Sync(getApplicationContext());
			return sync.GetRoomStatusChange(params[0], params[1]);
		}
		
		@Override
	    protected void onPreExecute() {
			dialog.setMessage(getResources().getString(R.string.gtxovt_daelodot));
	        dialog.setCancelable(true);
	        dialog.show();
	    }

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			dialog.dismiss();
			if (result != null) {
				mArray = result;
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}

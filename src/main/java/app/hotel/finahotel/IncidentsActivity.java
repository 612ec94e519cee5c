/*
 * Lets the user pick one incident. Action bar list navigation shows the GroupIncidents rows, and
 * choosing a group fills the ListView with that group's Incidents rows. A loader started in
 * onCreate supplies the first list for the group id held at that time, and a chosen group replaces
 * it with a direct query. Tapping an incident finishes the activity with RESULT_OK and the row's
 * id and name as extras.
 */
package app.hotel.finahotel;

import android.app.ActionBar;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import data.CursorDataLoader;

public class IncidentsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private ListView lvIncidents;
	private long mGroupId;
	private SimpleCursorAdapter mCursorAdapter;
	/**
	 * Kept only so that onDestroy can close the group cursor given to the navigation adapter.
	 */
	private Cursor mGroups;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incidentlist);
		
		lvIncidents = (ListView) findViewById(R.id.lvIncidents);
		
		SimpleCursorAdapter adapter = new SimpleCursorAdapter( this, android.R.layout.simple_spinner_dropdown_item, mGroups = getDataManager().GetCursor("SELECT _id,name FROM GroupIncidents"),
				
                new String[] {"name"}, new int[] {android.R.id.text1},0);
		
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {
		    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		        // itemId is the _id of the chosen GroupIncidents row, because that adapter is
		        // backed by a cursor that includes the _id column.
		        mGroupId = itemId;
		        onFillIncidents();
		    	return false;
		    }
		};
		
		getActionBar().setListNavigationCallbacks(adapter, navigationListener);
		
		// Starts with no cursor; the loader or onFillIncidents supplies one later.
		mCursorAdapter = new SimpleCursorAdapter( this, android.R.layout.simple_list_item_1,
	       	         null, new String[] {"name" }, new int[] { android.R.id.text1 }, 0);
		
		lvIncidents.setAdapter(mCursorAdapter);
		
		// The loader's query uses whatever mGroupId holds when the loader is created. A chosen group
		// ends the loader and fills the list through changeCursor.
		getLoaderManager().initLoader(1, null, this);
		
	}
	
	private void onFillIncidents()
	{
		
		// The loader is ended first, so that it can't replace this group's list with its own and
		// changeCursor closes no cursor of the loader's.
		getLoaderManager().destroyLoader(1);
		mCursorAdapter.changeCursor(getDataManager().GetCursor("SELECT _id,name FROM Incidents WHERE group_id=" + mGroupId));
		
		
		// The listener is set only here, so taps do nothing until a group has been chosen. The
		// cursor is read at tap time, so it matches the list on screen.
		lvIncidents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position,
                    long id) {
            
            	Intent intent = new Intent();
            	// The id is sent as text, and the name is read from the adapter's cursor after
            	// moving it to the tapped position.
            	intent.putExtra("id", String.valueOf(id));
            	
            	Cursor c = mCursorAdapter.getCursor();
    			c.moveToPosition(position);

            	intent.putExtra("name", c.getString(c.getColumnIndex("name")));
            	
            	setResult(RESULT_OK, intent);
            	finish();
            	
            }
        });
		
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle bndl)
	{
		
		// mGroupId is a long, so the query embeds it as a plain number; before any group is chosen
		// it holds the field default of 0.
		return new CursorDataLoader(this, getDataManager(), "SELECT _id,name FROM Incidents WHERE group_id="+mGroupId);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		mCursorAdapter.swapCursor(cursor);
		
	}

	public void onLoaderReset(Loader<Cursor> loader)
	{
		
	}
	
	@Override
	public void onDestroy()
	{
		// The group cursor and the adapter's cursor are released before super.onDestroy, which
		// closes the DataManager they came from.
		mGroups.close();
		// A cursor that the loader still owns is closed by the loader.
		if (getLoaderManager().getLoader(1) == null)
			mCursorAdapter.changeCursor(null);
		super.onDestroy();
	}
	

}

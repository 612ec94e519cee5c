/*
 * Lets the user add products to the minibar list. All products load through a loader, the search
 * box narrows them by name, and a tap opens CalculatorActivity to ask for an amount. The list
 * received as "cur_array" is the shared state: the view binder shades products already in it, and
 * they are not added again. After each amount comes back, the product is appended and the whole
 * list is set as this activity's result under "data".
 */
package app.hotel.finahotel;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import data.CursorDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsActivity extends BaseActivity implements
		SearchView.OnQueryTextListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	private ListView lvProducts;
	private SearchView mSearchView;
	private SimpleCursorAdapter mAdapter;
	private ArrayList<HashMap<String, String>> mArray;
	/**
	 * Holds the row that was tapped while CalculatorActivity is open, so onActivityResult knows
	 * which product the amount belongs to. It is -1 until the first tap.
	 */
	private int mPosition = -1;

	/**
	 * For the text1 view, the binder scans every map in mArray for the row's _id and shades
	 * matching rows grey. Returning true means it has set the text itself; for other views, false
	 * leaves the default binding in place.
	 */
	SimpleCursorAdapter.ViewBinder vProdBinder = new SimpleCursorAdapter.ViewBinder() {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			if (view != null) {
				if (view.getId() == android.R.id.text1) {
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					boolean onArray = false;
					for (HashMap<String, String> map : mArray)
						if (map.get("_id").contentEquals(id)) {
							onArray = true;
							break;
						}
					view.setBackgroundResource(onArray ? android.R.color.darker_gray
							: android.R.color.transparent);
					((TextView) view).setText(cursor.getString(columnIndex));
					return true;
				}
			}
			return false;
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);

		lvProducts = (ListView) findViewById(R.id.lvProducts);
		// The "cur_array" extra is read without a check, so callers must always supply it, as
		// NewMiniBarActivity does.
		mArray = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
				.get("cur_array");

		mAdapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_1, null,
				new String[] { "name" }, new int[] { android.R.id.text1 },
				0);
		lvProducts.setAdapter(mAdapter);

		mAdapter.setViewBinder(vProdBinder);
		lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				Intent myIntent = new Intent(ProductsActivity.this,
						CalculatorActivity.class);
				startActivityForResult(myIntent, 1);
			}
		});
		// Loader id 1 is the same id that onQueryTextChange destroys and onDestroy checks.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled calculator leaves both the list and this screen's result unchanged.
		if (resultCode == RESULT_OK) {
			Cursor cursor = mAdapter.getCursor();
			Intent returnIntent = new Intent();

			// check the product that was clicked, not wherever the cursor was left
			cursor.moveToPosition(mPosition);
			boolean onArray = false;
			for (HashMap<String, String> map : mArray)
				if (map.get("_id").contentEquals(
						cursor.getString(cursor.getColumnIndex("_id")))) {
					onArray = true;
					break;
				}
			// Tapping a product already in the list adds no new map, and its new amount is
			// dropped. The list is still set as the result.
			if (!onArray) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("_id",
						cursor.getString(cursor.getColumnIndex("_id")));
				map.put("name",
						cursor.getString(cursor.getColumnIndex("name")));
				// The calculator's "amount" extra becomes the quantity string that
				// NewMiniBarActivity shows and sends.
				map.put("quantity", data.getExtras().getString("amount"));
				mArray.add(map);
				// Notifying makes the binder run again, so the new product is shaded at once.
				mAdapter.notifyDataSetChanged();
			}
			returnIntent.putExtra("data", mArray);
			setResult(RESULT_OK, returnIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.products, menu);

		final MenuItem myActionMenuItem = menu
				.findItem(R.id.action_products_search);
		mSearchView = (SearchView) myActionMenuItem.getActionView();
		setupSearchView();
		return true;
	}

	private void setupSearchView() {
		mSearchView.setIconifiedByDefault(true);
		mSearchView.setOnQueryTextListener(this);
		// The search view starts collapsed, so the full loader list shows until the user opens the
		// search.
		mSearchView.onActionViewCollapsed();
	}

	/**
	 * Every keystroke runs a fresh query. changeCursor closes the replaced cursor, unlike
	 * swapCursor in onLoadFinished, where the loader owns the cursor; so the loader is ended
	 * first and closes its own.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		getLoaderManager().destroyLoader(1);
		// quotes are doubled so the search text stays inside the SQL literal
		mAdapter.changeCursor(getDataManager().GetCursor(
				"SELECT _id,name FROM Products WHERE name  LIKE '%"
						+ newText.replace("'", "''") + "%' ORDER BY name"));
		// Returning false leaves the search view's default handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bndl) {
		return new CursorDataLoader(this, getDataManager(),
				"SELECT _id,name FROM Products ORDER BY name");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor does not close the old cursor, which is right here because the loader owns
		// the cursors it delivers.
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onDestroy() {
		// A search's cursor is the adapter's own; one that the loader still owns is closed by the
		// loader.
		if (getLoaderManager().getLoader(1) == null)
			mAdapter.changeCursor(null);
		super.onDestroy();
	}
}

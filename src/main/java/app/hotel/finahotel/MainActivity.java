/*
 * The home screen: a six-entry menu, each entry holding a string id and a drawable id, drawn
 * through MainMenuAdapter. A tap maps the entry's title id to a screen to start. The sinqronizacia
 * entry instead runs a background sync against this activity's DataManager and reports the outcome
 * in a toast. As MainActivity, it gets no up arrow from BaseActivity.
 */
package app.hotel.finahotel;

import adapters.MainMenuAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import sync.Sync;

public class MainActivity extends BaseActivity{
	
	private ListView lvMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		lvMain = (ListView) findViewById(R.id.lvMain);
		
		onFillList();
	}
	
	private void onFillList()
	{

		// Final so that the click listener can read it; each entry's title id is also the value
		// the click switch tests.
		final ArrayList<HashMap<String, Object>> menu = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", R.string.minibari);
		map.put("image", R.drawable.ic_minibar);
		menu.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", R.string.otaxebi);
		map1.put("image", R.drawable.ic_room);
		menu.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", R.string.axali_motxovna);
		map2.put("image", R.drawable.ic_incident);
		menu.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", R.string.motxovnebis_sia);
		map3.put("image", R.drawable.ic_incidents);
		menu.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("title", R.string.sinqronizacia);
		map4.put("image", R.drawable.ic_sync);
		menu.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("title", R.string.parametrebi);
		map5.put("image", R.drawable.ic_settings);
		menu.add(map5);
		
		// from and to are null because MainMenuAdapter binds "title" and "image" itself.
		MainMenuAdapter adapter = new MainMenuAdapter(this, menu, R.layout.list_main, null, null);
		
		lvMain.setAdapter(adapter);
		    
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
            
            	Intent intent = null;            	
            	// Switches on the resource id stored under "title" rather than on position, so
            	// reordering the entries needs no change here.
            	switch ((Integer)menu.get(position).get("title")){
            	
            	case R.string.minibari:
            		intent = new Intent(getApplicationContext(), NewMiniBarActivity.class);
        			break;
        	
            	case R.string.otaxebi:
            		intent = new Intent(getApplicationContext(), RoomsActivity.class);
        			break;
        			
            	// Leaves intent null, so no activity is started and only the sync task runs.
            	case R.string.sinqronizacia:
            		new OnSyncronizeTask().execute();
        			break;
        			
            	case R.string.parametrebi:
            		intent = new Intent(getApplicationContext(), SettingsActivity.class);
        			break;
            	
            	case R.string.axali_motxovna:
            		intent = new Intent(getApplicationContext(), NewIncidentActivity.class);
            		break;
            		
            	case R.string.motxovnebis_sia:
            		intent = new Intent(getApplicationContext(), IncidentsAllActivity.class);
            		break;
        		}
            	
            	// intent is null only for the sync entry or for a title id that has no case.
            	if (intent != null)
            	{
            		startActivity(intent);
            	}
            	
            }
        });
		
	}
	
	private class OnSyncronizeTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Built with the activity as its context, since a dialog needs a window. Because it is
		 * cancelable, the user can dismiss it with back while the sync keeps running, as nothing
		 * cancels the task.
		 */
		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);
		
		protected Boolean doInBackground(Void... params) {
			
			// Sync is handed the DataManager opened in BaseActivity.onCreate, so SyncronizeData
			// works against that same database.
			Sync sync = new Sync(getApplicationContext());
			sync.setDataManager(getDataManager());
			return sync.SyncronizeData();
		}
		
		protected void onPreExecute(){
			dialog.setMessage(getResources().getString(R.string.gtxovt_daelodot));
			dialog.setCancelable(true);
			dialog.show();
		}
		
		protected void onPostExecute(Boolean result) {

			dialog.dismiss();
			
			// The progress dialog is dismissed first in both cases; any false from SyncronizeData
			// shows the failure message.
			if (result)
			{
				Toast.makeText(getApplicationContext(), R.string.sinqronizacia_shesrulda,
						Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						R.string.sinqronizacia_ver_shesrulda, Toast.LENGTH_LONG).show();
			}
		}
	}
	


}

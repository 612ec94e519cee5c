/*
 * Shows every incident fetched through Sync and lets the user add a flow entry to one of them.
 * onCreate starts a background load, and a non-null result builds the list adapter. Tapping a row
 * opens a dialog with a two-entry spinner and a description field. Saving packs the chosen entry,
 * the row's _id, the stored staff id and the description into JSON and sends it in a second
 * background task. That task finishes the activity on a blank reply, or shows the reply in a toast
 * otherwise.
 */
package app.hotel.finahotel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONStringer;

import sync.Sync;

import utils.Utils;

public class IncidentsAllActivity extends BaseActivity {

	private ListView lvIncidentsAll;
	private ArrayList<HashMap<String, String>> mArray;
	private SimpleAdapter mAdapter;
	private TextWatcher mTextWatcher;
	/**
	 * Draws the two image columns itself and returns true for them, so SimpleAdapter does not
	 * treat their values as text or as image ids. Returning false leaves every other view, such as
	 * the hidden _id text, to the default binding.
	 */
	SimpleAdapter.ViewBinder vBinder = new SimpleAdapter.ViewBinder() {
		
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			
			if (view != null)
			{
				if (view.getId() == R.id.listIncidentsAllType)
				{
					ImageView img = (ImageView) view;
					// A prioritet of "1" gets the not_clean image; any other value gets
					// prioritet_standart.
					if (textRepresentation.contentEquals("1"))
						img.setImageResource(R.drawable.not_clean);
					else
						img.setImageResource(R.drawable.prioritet_standart);
					return true;
				}
				if (view.getId() == R.id.listIncidentsAllImageUsed)
				{
					ImageView img = (ImageView) view;
					// A used value of "0" shows the used image; any other value clears the image,
					// so a recycled row keeps no image from its earlier use.
					if (textRepresentation.contentEquals("0"))
						img.setImageResource(R.drawable.used);
					else
						img.setImageBitmap(null);
					return true;
				}
			}
			
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incidentsall);

		lvIncidentsAll = (ListView) findViewById(R.id.lvIncidentsAll);
		
		new OnIncidentsAllListTask().execute();

	
	}

	private void onFillList() {
       
		// Each key binds to the view id at the same index in the array below, so _id lands in
		// txtHidden, and prioritet and used reach vBinder as image views.
		String[] from = new String[] { "_id","room_name", "prioritet", "incident_name", "used" };
		
		mAdapter = new SimpleAdapter(
				getApplication(),
				mArray, 
				R.layout.list_incidentsall,
				from,
				new int[] { R.id.txtHidden, R.id.listIncidentsAllRoomtxtName,R.id.listIncidentsAllType, R.id.listIncidentsAllIncName, R.id.listIncidentsAllImageUsed});
		
		lvIncidentsAll.setAdapter(mAdapter);
		mAdapter.setViewBinder(vBinder);
		
		lvIncidentsAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, final int position,
                    long id) {
            
            	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	View layout = inflater.inflate(R.layout.layout_incidentsall_new, null, true);
            	
            	final Spinner spinner = (Spinner) layout.findViewById(R.id.spinnerPrioritet);
            	final EditText eText = (EditText) layout.findViewById(R.id.editTextDesc);
            	
            	// Kept in a field so that afterTextChanged can refer to it; each tap replaces it
            	// with a watcher for the new dialog's field.
            	mTextWatcher = new TextWatcher() {

            	    public void onTextChanged(CharSequence s, int start, int before, int count) {
            	    }

            	    public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

            	    public void afterTextChanged(Editable s) {
            	    	// The watcher is detached first because replace fires it again, which
            	    	// would loop; it is attached again afterwards for later typing. The whole
            	    	// text is swapped for the value that Utils.getLetters returns.
            	    	eText.removeTextChangedListener(mTextWatcher);
            	    	s.replace(0, s.length(), Utils.getLetters(s.toString(), getApplicationContext()));
            	    	eText.addTextChangedListener(mTextWatcher);
            	    }
            	};
            	            	            	
            	eText.addTextChangedListener(mTextWatcher);
            	
            	new AlertDialog.Builder(IncidentsAllActivity.this)
				.setTitle(R.string.axali_motxovna)
            	.setView(layout)
				.setPositiveButton(R.string.shenaxva,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							
							// Reads the spinner's selected map at click time, so its "_id" is "1"
							// or "2", and reads the tapped row's "_id" from mArray; parseInt
							// throws if either value is not a whole number.
							onSave(Integer.parseInt(((HashMap<String,String>)spinner.getSelectedItem()).get("_id")), Integer.parseInt(mArray.get(position).get("_id")), eText.getText().toString());
							
					}})
				.setNegativeButton(R.string.daxurva, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).create().show();
            	
            	// The spinner is filled after the dialog is shown, and its selection is read only
            	// when the positive button is pressed.
            	onFillPrioritets(spinner);
            	
            }
        });
		
	}
	
	private void onFillPrioritets(Spinner spinner)
	{
		// Two fixed choices with ids "1" and "2"; their labels come from string resources, and the
		// id is what onSave sends as type.
		ArrayList<HashMap<String,String>> prioritets = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> prior = new HashMap<String, String>();
		prior.put("_id", "1");
		prior.put("name", getResources().getString(R.string.aqtiuri));
		prioritets.add(prior);
		HashMap<String,String> prior1 = new HashMap<String, String>();
		prior1.put("_id", "2");
		prior1.put("name", getResources().getString(R.string.dasrulebuli));
		prioritets.add(prior1);
		
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				prioritets, 
				android.R.layout.simple_spinner_item,
				new String[] {"name"},
                new int[] {android.R.id.text1}); 
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		spinner.setAdapter(adapter);
		
	}
	
	private void onSave(long type_id, int incident_id, String desc)
	{
		
		JSONStringer stringer = null;
		try
		{
			stringer = new JSONStringer();
			// Produces {"flow":{"type":…,"inc_flow_id":…,"staff_id":…,"comment":…}}; staff_id
			// falls back to 0 when the settings hold no "staff" value.
			stringer.object().key("flow").object()
			.key("type").value(type_id)
			.key("inc_flow_id").value(incident_id)
			.key("staff_id").value(Utils.getSettings(this).getInt("staff", 0)) // set current staff identifier 
			.key("comment").value(desc)
			.endObject().endObject();
			
		}
		catch(Exception e)
		{
			// On any failure while building, the stringer is dropped, so no request goes out and
			// the user sees no message.
			stringer = null;
			e.printStackTrace();
		}
		
		if (stringer != null)
		{
			new OnIncidentSendTask().execute(stringer);
		}
		
	}
	
	private class OnIncidentsAllListTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {
		private ProgressDialog dialog = new ProgressDialog(IncidentsAllActivity.this);

		protected ArrayList<HashMap<String,String>> doInBackground(Void... params) {
			
			Sync sync = new Sync(getApplicationContext());
			// Runs off the main thread; a null result leaves the list without an adapter once the
			// progress dialog is dismissed.
			return sync.GetIncidentAll();

		}

		protected void onPreExecute() {
			dialog.setMessage(getResources().getString(R.string.gtxovt_daelodot));
			dialog.setCancelable(true);
			dialog.show();
		}

		protected void onPostExecute(ArrayList<HashMap<String,String>> result) {

			dialog.dismiss();

			if (result != null) {
				mArray = result;
				onFillList();
			} 
			
		}

	}
	
	private class OnIncidentSendTask extends AsyncTask<JSONStringer, Void, String> {
		ProgressDialog dialog = new ProgressDialog(IncidentsAllActivity.this);

		protected String doInBackground(JSONStringer... params) {

			Sync sync = new Sync(getApplicationContext());
			// Only the first JSONStringer is sent, under the name "SetIncidentFlow", and the reply
			// text is passed to onPostExecute.
			return sync.SendPackage(params[0], "SetIncidentFlow");

		}

		protected void onPreExecute() {
			dialog.show();
			dialog.setMessage(getResources().getString(R.string.gtxovt_daelodot));
		}

		protected void onPostExecute(String result) {

			dialog.dismiss();
			
			// Because of the trim, a reply made only of spaces or line breaks also counts as
			// saved.
			if (result.trim().isEmpty())
			{
				// request successfully saved
				finish(); // return to previous form
			}
			else // request error
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();

		}
	}
	
	
	

}

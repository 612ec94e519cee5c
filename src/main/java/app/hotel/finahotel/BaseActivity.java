/*
 * Base for the app's activities. onCreate opens the database through DataHelper and wraps it in a
 * DataManager that subclasses reach with getDataManager, and onDestroy closes it after the
 * platform teardown. Every subclass except MainActivity gets an action bar up arrow, and choosing
 * it finishes the activity. getDateDialog builds a date picker that opens on today's date.
 */
package app.hotel.finahotel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.DatePicker;

import data.DataHelper;
import data.DataManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends Activity {
	
	private DataManager mData;
	private SharedPreferences mSp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		
		if (!(this instanceof MainActivity))
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		
		
		// CreateDatabase must run before the DataManager is built, because the manager takes the
		// helper's m_DataBase field as it stands at that moment.
		DataHelper dbHelper = new DataHelper(this);
    	dbHelper.CreateDatabase();
    	
    	mData = new DataManager(dbHelper.m_DataBase);

	}

	public DataManager getDataManager()
	{
		return mData;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getDataManager().Close();
		
	}
	
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

          case android.R.id.home:
  			finish();
              return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public DatePickerDialog getDateDialog()
    {
    	
    	// Today's date is formatted as MM-dd-yyyy and cut by position: characters 0–1 are the
    	// month, 3–4 the day and 6–9 the year. The month loses 1 because DatePickerDialog counts
    	// months from 0, so a text month of 01 opens as 0.
    	String cur_date = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
    	
        final int year = Integer.valueOf(cur_date.substring(6,10));
        final int monthOfYear = Integer.valueOf(cur_date.substring(0, 2)) - 1;
        final int dayOfMonth = Integer.valueOf(cur_date.substring(3, 5));
                
    	return new DatePickerDialog(this, 
    	           new DatePickerDialog.OnDateSetListener() {
    		   		
    		   		public void onDateSet(DatePicker view, int y, int m, int dM) {
    	  
    		    }}, year, monthOfYear, dayOfMonth);
    }

}

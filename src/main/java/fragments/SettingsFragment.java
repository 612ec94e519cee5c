/*
 * Settings screen that lets the user pick the staff member stored under the "staff" preference,
 * and download and install an app update. Choosing staff fetches the list from the server in a
 * background task and shows it in a single-choice dialog, whose selection is saved as an int. The
 * update task streams an APK to external storage while showing percentage progress. It accepts the
 * file only when its package name and signatures equal the installed app's, then opens the system
 * installer on the same path.
 */
package fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import app.hotel.finahotel.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import sync.Sync;

import utils.Utils;

public class SettingsFragment extends PreferenceFragment {

	private Preference mStaff;
	private Preference mProgramUpdate;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		mStaff = findPreference("staff");
		mProgramUpdate = findPreference("program_update");
		
		mProgramUpdate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				new DownloadFina().execute("http://updates.example/downloads/hotel.apk");
				return false;
			}
		});
		
		mStaff.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {		
			@Override
			public boolean onPreferenceClick(Preference preference) {
				new GetStaffs().execute();
				return true;
			}
		});
	}
	
	/**
	 * Loads staff from Sync off the main thread as maps with "id" and "name" keys; the result is
	 * an empty list, not null, when the server cannot be reached.
	 */
	private class GetStaffs extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{

		private ProgressDialog dlg = new ProgressDialog(getActivity());
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			Sync sync = new Sync(getActivity());
			return sync.GetStaffs();
		}
		
		@Override
    	public void onProgressUpdate(Void... args) {
			dlg.setMessage(getResources().getString(R.string.gtxovt_daelodot));
			dlg.setCancelable(true);
			dlg.show();
		}
		
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
			dlg.dismiss();
			if(result != null){
				// The stored staff id, default 0, is turned into a string and located in the list
				// through Utils to preselect the current choice.
				int CheckedItem = Utils.getArrayListPosition(result, String.valueOf(getPreferenceManager().getSharedPreferences().getInt("staff", 0)));
				AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
				dlg.setSingleChoiceItems(Utils.SettingsArrayToCharSequence(result), CheckedItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen id is parsed back to an int because the preference is read
						// with getInt, both here and in Sync; a non-numeric id from the server
						// would throw here.
						String id = result.get(which).get("id");
						SharedPreferences pref = getPreferenceManager().getSharedPreferences();
						SharedPreferences.Editor editor = pref.edit();
						editor.putInt("staff", Integer.parseInt(id)); 
						editor.commit();
						dialog.dismiss();
					}})
				.create().show();
			}
		}
	}
	
	/**
	 * Downloads the update APK. doInBackground returns true only when the file is written and
	 * passes the signature check, and onPostExecute then launches the installer.
	 */
	private class DownloadFina extends AsyncTask<String, Integer, Boolean> {
	
    	private ProgressDialog dlg=new ProgressDialog(getActivity());

    	@Override
    	protected Boolean doInBackground(final String... args) {
    		try{
    	    	URL Downloadurl = new URL(args[0]);
    	    	URLConnection conexion = Downloadurl.openConnection();
    	    	conexion.setRequestProperty("content-type", Utils.getMimeType("http://updates.example/downloads/hotel.apk"));
    			conexion.connect();
    	    	    			    			    	
    			// used to estimate the download progress
    	        int lenghtOfFile = conexion.getContentLength();

    	        // download the file
    	        InputStream input = new BufferedInputStream(Downloadurl.openStream(), 8192);
    	    			    	    	
    	    	// This target path must match the paths rebuilt for the signature check and for
    	    	// the install intent.
    	    	OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/HotelApp/hotel.apk");
    	    	try{
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
        			while ((count = input.read(data)) != -1) {
        	    			
                        total += count;
                            
                        // Progress is the share of bytes read so far; for example, 512 of 2048
                        // bytes gives 512*100/2048 = 25 percent.
                        publishProgress((int)(total * 100 / lenghtOfFile));
                        output.write(data, 0, count);
        			}
    	    	}catch (final Exception ex){
    	    		// Errors inside the copy loop are only printed, so a partly written file still
    	    		// goes on to the signature check.
    	    		ex.printStackTrace();
    	    	}finally{
    	    		// Streams are flushed and closed even when copying fails, so buffered bytes
    	    		// reach the file before its archive info is read.
    	    		output.flush();
    	    		output.close();
    	    		    	    				    	    			
    	    		input.close();
    	    	}
    	    	String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/HotelApp/hotel.apk";
    	    	if(!hasMatchingSignature(apkPath)){
    	    		// A file that fails the check is deleted, so the installer is never offered
    	    		// it.
    	    		new File(apkPath).delete();
    	    		return false;
    	    	}
    		}catch(final Exception ex){
    			ex.printStackTrace();
    			return false;
    		}            		    		    	    		    		
    		return true;
    	}
    	    
    	
    	/**
    	 * Accepts the archive only when it can be parsed with at least one signature, and both its
    	 * package name and its full signature array equal the installed app's. A missing installed
    	 * package also yields false.
    	 */
    	private boolean hasMatchingSignature(String apkPath) {
    		try{
    			PackageManager pm = getActivity().getPackageManager();
    			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
    			if(archive == null || archive.signatures == null || archive.signatures.length == 0)
    				return false;
    			PackageInfo installed = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
    			return installed.packageName.equals(archive.packageName)
    					&& Arrays.equals(installed.signatures, archive.signatures);
    		}catch(PackageManager.NameNotFoundException ex){
    			return false;
    		}
    	}

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		this.dlg.setMessage(getResources().getString(R.string.programis_ganaxleba));
    		dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		dlg.setCancelable(false);
    		dlg.show();
    	}

    	@Override
    	public void onProgressUpdate(final Integer... values){
    		dlg.setProgress(values[0]);
    	}

    	@Override
    	protected void onPostExecute(final Boolean result) {
    		dlg.dismiss();
    		// The intent's data and MIME type point the system package installer at the downloaded
    		// file.
    		if(result){
    			final Intent apk_install = new Intent(Intent.ACTION_VIEW);  		
    			apk_install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/HotelApp","hotel.apk")), "application/vnd.android.package-archive"); 
    			startActivity(apk_install);
    		}    		    		
    	}
	}
}

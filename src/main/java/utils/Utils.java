/*
 * Static helpers used across the app: lenient number parsing that falls back to zero, string
 * joining, reading a stream into text, and lookups that scan lists of string maps, adapters or
 * cursors by an "id", "_id" or "name" key. It also looks up a MIME type from a URL's extension and
 * swaps characters for letters from the string resources. The methods keep no state between calls
 * and do not call one another. Each works only on its arguments and any Context passed in.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;
import android.widget.SimpleAdapter;

import app.hotel.finahotel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class Utils {

	/**
	 * Returns 0 when text cannot be parsed, so a caller cannot tell "0" apart from input such as
	 * "abc". A null text also makes parseInt throw NumberFormatException, which gives 0.
	 */
	public static Integer tryParse(String text) {
		Integer retVal = 0;
		try {
			retVal = Integer.parseInt(text);
		} catch (NumberFormatException nfe) {}
		return retVal; 
	}
	/**
	 * Works like tryParse but falls back to 0.0. Only NumberFormatException is caught.
	 */
	public static Double tryDoubleParse(String text) {
		Double retVal = 0.0;
		try {
			retVal = Double.parseDouble(text);
		} catch (NumberFormatException nfe) {}
		return retVal; 
	}
	public static float getDensity(Context context){
		return context.getResources().getDisplayMetrics().density;
	}
	/**
	 * The delimiter goes only between elements: {"a","b","c"} with "," gives "a,b,c", and an empty
	 * array gives an empty string.
	 */
	public static String Join(String[] strings, String delimeter) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strings.length; i++) {
			if (i != 0) {
				sb.append(delimeter);
			}
			sb.append(strings[i]);
		}
	  return sb.toString();
	}
	
	/**
	 * Reads line by line with the platform default charset and appends "\n" after every line. So a
	 * non-empty result always ends with a newline, and "\r\n" line endings come out as "\n". A
	 * read failure is only printed, and the text read up to that point is returned.
	 */
	public static String convertStreamToString(InputStream is) {		
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally { 
	        try {
	            is.close();
				reader.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
	
	public static SharedPreferences getSettings(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns the index of the first map whose "id" equals val, so with duplicate ids the earliest
	 * one wins. Returns -1 when no map matches.
	 */
	public static int getArrayListPosition(ArrayList<HashMap<String, String>> arr, String val){
		int pos = -1;
		for(int i = 0; i < arr.size(); i++) {
			if (arr.get(i).get("id").contentEquals(val)) {
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	// Replaces each known Latin character with its letter from the string resources; other characters are kept as they are.
	public static String getLetters(String str, Context context){
		String res = "";
		Hashtable<String, String> letters = new Hashtable<String, String>();
		letters.put("a", context.getResources().getString(R.string.a));
		letters.put("b", context.getResources().getString(R.string.b));
		letters.put("g", context.getResources().getString(R.string.g));
		letters.put("d", context.getResources().getString(R.string.d));
		letters.put("e", context.getResources().getString(R.string.e));
		letters.put("v", context.getResources().getString(R.string.v));
		letters.put("z", context.getResources().getString(R.string.z));
		letters.put("T", context.getResources().getString(R.string.T));
		letters.put("i", context.getResources().getString(R.string.i));
		letters.put("k", context.getResources().getString(R.string.k));
		letters.put("l", context.getResources().getString(R.string.l));
		letters.put("m", context.getResources().getString(R.string.m));
		letters.put("n", context.getResources().getString(R.string.n));
		letters.put("o", context.getResources().getString(R.string.o));
		letters.put("p", context.getResources().getString(R.string.p));
		letters.put("J", context.getResources().getString(R.string.J));
		letters.put("r", context.getResources().getString(R.string.r));
		letters.put("s", context.getResources().getString(R.string.s));
		letters.put("t", context.getResources().getString(R.string.t));
		letters.put("u", context.getResources().getString(R.string.u));
		letters.put("f", context.getResources().getString(R.string.f));
		letters.put("q", context.getResources().getString(R.string.q));
		letters.put("R", context.getResources().getString(R.string.R));
		letters.put("y", context.getResources().getString(R.string.y));
		letters.put("S", context.getResources().getString(R.string.S));
		letters.put("C", context.getResources().getString(R.string.C));
		letters.put("c", context.getResources().getString(R.string.c));
		letters.put("Z", context.getResources().getString(R.string.Z));
		letters.put("w", context.getResources().getString(R.string.w));
		letters.put("W", context.getResources().getString(R.string.W));
		letters.put("x", context.getResources().getString(R.string.x));
		letters.put("j", context.getResources().getString(R.string.j));
		letters.put("h", context.getResources().getString(R.string.h));
		
		// Each character is looked up as a one-character string, so keys are case-sensitive. "T"
		// and "t" map to different resources, and an uppercase letter without its own key, such as
		// "A", passes through unchanged.
		for(int i = 0; i < str.length(); i++) {
			if (letters.containsKey(String.valueOf(str.charAt(i)))) {
				res += letters.get(String.valueOf(str.charAt(i)));
			} else {
				res += String.valueOf(str.charAt(i));
			}
		}
		return res;
	}
	
	/**
	 * Collects the "name" column of every row, starting from the first row whatever the cursor's
	 * current position. An empty cursor gives an empty array. Afterwards the cursor is left past
	 * its last row and is not closed here.
	 */
	public static String[] CursorToArray(Cursor c){
		ArrayList<String> arr = new ArrayList<String>();
		if (c.moveToFirst()) {
			do {
				arr.add(c.getString(c.getColumnIndex("name")));
			} while (c.moveToNext());
		}
		return arr.toArray(new String[arr.size()]);
	}
	
	/**
	 * Keeps the list's order. A map without a "name" entry adds a null element.
	 */
	public static CharSequence[] SettingsArrayToCharSequence(ArrayList<HashMap<String,String>> items){
		ArrayList<String> arr = new ArrayList<String>();
		for (HashMap<String,String> item: items) {
			arr.add(item.get("name"));
		}
		return arr.toArray(new CharSequence[arr.size()]);
	}
	
	/**
	 * Returns null when no MIME type is known for the extension taken from the URL.
	 */
	public static String getMimeType(String url) {
	    String type = null;
	    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
	    if (extension != null) {
	        MimeTypeMap mime = MimeTypeMap.getSingleton();
	        type = mime.getMimeTypeFromExtension(extension);
	    }
	    return type;
	}
	
	/**
	 * Compares groupId with each item's "_id" parsed as an int. When nothing matches it throws
	 * NoSuchElementException, where getArrayListPosition returns -1 instead.
	 */
	public static int getSimpleAdapterPositionById(SimpleAdapter groupAdapter, long groupId)
		throws NoSuchElementException {
	    int count = groupAdapter.getCount();
	    for (int i = 0; i < count; ++i) {
	        if (groupId == Integer.parseInt(((HashMap<String, String>) groupAdapter.getItem(i)).get("_id")))
	            return i;
	    }
	    throw new NoSuchElementException();
	}
}

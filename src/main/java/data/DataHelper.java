/*
 * Defines and opens the app's SQLite database. On first creation it builds the Rooms, Products,
 * GroupIncidents and Incidents tables plus an index on Incidents.group_id.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
	private static int DB_VERSION = 1;
	private static String DB_NAME = "hotel.db";

	public SQLiteDatabase m_DataBase = null;
	
	public DataHelper(Context context) {		
		super(context, DB_NAME, null, DB_VERSION);		
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		
		db.execSQL("CREATE TABLE Rooms (_id INTEGER PRIMARY KEY,"+
				"name TEXT NOT NULL,"+
				"type TEXT NULL);");
		db.execSQL("CREATE TABLE Products (_id INTEGER PRIMARY KEY,"+
				"name TEXT NOT NULL);");
		db.execSQL("CREATE TABLE GroupIncidents (_id INTEGER PRIMARY KEY,"+
				"name TEXT NOT NULL,"+
				"parent_id INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE Incidents (_id INTEGER PRIMARY KEY,"+
				"name TEXT NOT NULL,"+
				"group_id INTEGER NOT NULL);");
		db.execSQL("create index Incidents_idx_group_id01 on Incidents (group_id);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int i = oldVersion + 1; i < newVersion + 1; i++) {

		}
	}

	/**
	 * Opening a writable database runs onCreate when the file does not yet exist. The handle is
	 * kept in m_DataBase, and the method returns true whenever getWritableDatabase does not throw.
	 */
	public boolean CreateDatabase() {		
		this.m_DataBase = getWritableDatabase();
		return true;
	}

}

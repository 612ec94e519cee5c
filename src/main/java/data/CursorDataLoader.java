/*
 * Runs a fixed SQL query through DataManager on the loader's background thread and hands the
 * resulting cursor to the CursorLoader machinery.
 */
package data;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

public class CursorDataLoader extends CursorLoader{

    private DataManager db;
    private String sql;

    public CursorDataLoader(Context context, DataManager db, String sql) {
        super(context);
        this.db = db;
        this.sql = sql;
    }

    @Override
    public Cursor loadInBackground() {
        return db.GetCursor(sql);
    }
}

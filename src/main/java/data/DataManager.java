/*
 * Wraps an opened SQLiteDatabase with insert, update, delete and single-value query helpers, and
 * with insert methods for the four synced tables. Write helpers report failure as false instead of
 * throwing, and scalar queries fall back to default values. Callers such as Sync can therefore
 * chain them and abort on the first false.
 */
package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DataManager {

    /**
     * Public so Sync can open an outer transaction around several helper calls on the same
     * connection.
     */
    public SQLiteDatabase mDataBase = null;
    public Cursor mCursor = null;

    public DataManager(SQLiteDatabase dataBase) {
        mDataBase = dataBase;
    }

    public void Close() {
        mDataBase.close();
    }

    public boolean ExecuteInsertSql(String table_name, ContentValues out) {
        try {
            // insert reports constraint violations such as a duplicate _id by returning -1 rather
            // than throwing, so both paths end in false.
            long result = mDataBase.insert(table_name, null, out);
            return result != -1;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean ExecuteUpdateSql(String table_name, ContentValues out, String where) {
        try {
            int result = mDataBase.update(table_name, out, where, null);
            return result != -1;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A null where clause deletes every row of the table.
     */
    public boolean ExecuteDeleteSql(String table_name, String where, String[] args) {
        try {
            int result = mDataBase.delete(table_name, where, args);
            return result != -1;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The caller owns the returned cursor and must close it; CursorDataLoader passes it on to the
     * loader framework.
     */
    public Cursor GetCursor(String query) {
        return mDataBase.rawQuery(query, null);
    }

    /**
     * Reads the first column of the first row, and returns an empty string when the query yields
     * no rows or fails.
     */
    public String GetStringValue(String query, String[] args) {
        String result = "";
        try{
            Cursor c = mDataBase.rawQuery(query,args);
            if (c.moveToFirst()) {
                result = c.getString(0);
            }
            c.close();
        }catch (Exception ex){
            result = "";
        }
        return result;
    }

    /**
     * Returns 0 when no row matches and -1 when the query throws, for example on a bad SQL string.
     */
    public int GetIntegerValue(String query, String[] args) {
        int result = 0;
        try{
            Cursor c = mDataBase.rawQuery(query,args);
            if (c.moveToFirst()) {
                result = c.getInt(0);
            }
            c.close();
        }catch (Exception ex){
            result = -1;
        }
        return result;
    }

    public double getDoubleValue(String query, String[] args) {
        double result = 0.0;
        try{
            Cursor c = mDataBase.rawQuery(query,args);
            if (c.moveToFirst()) {
                result = c.getDouble(0);
            }
            c.close();
        }catch (Exception ex){
            result = -1.0;
        }
        return result;
    }

    /**
     * Inside Sync's outer transaction this one nests, so ending it without success marks the whole
     * outer transaction to roll back.
     */
    public boolean DeleteTableData(String table){
        mDataBase.beginTransaction();
        if (!ExecuteDeleteSql(table,null,null)){
            mDataBase.endTransaction();
            return false;
        }
        mDataBase.setTransactionSuccessful();
        mDataBase.endTransaction();
        return true;
    }

    /**
     * The server's id is stored as _id so local rows keep the server keys; a repeated id makes the
     * insert return false.
     */
    public boolean InsertRooms(int id,String name,String type){
        ContentValues cv = new ContentValues();
        cv.put("_id",id);
        cv.put("name",name);
        cv.put("type",type);

        return ExecuteInsertSql("Rooms", cv);
    }

    public boolean InsertProducts(int id,String name){
        ContentValues cv = new ContentValues();
        cv.put("_id",id);
        cv.put("name",name);

        return ExecuteInsertSql("Products", cv);
    }

    public boolean InsertGroupIncidents(int id,String name,int parent_id){
        ContentValues cv = new ContentValues();
        cv.put("_id",id);
        cv.put("name",name);
        cv.put("parent_id",parent_id);

        return ExecuteInsertSql("GroupIncidents", cv);
    }

    public boolean InsertIncidents(int id,String name,int group_id){
        ContentValues cv = new ContentValues();
        cv.put("_id",id);
        cv.put("name",name);
        cv.put("group_id",group_id);

        return ExecuteInsertSql("Incidents", cv);
    }
}

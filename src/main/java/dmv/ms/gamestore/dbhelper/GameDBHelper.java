/*
 * Keeps a history of played games in one table of the shared database, each row holding the game's
 * id, title, thumbnail, HTML5 URL and the time it was stored. insertOrReplace writes a row on each
 * play and getAllRecords reads back the newest sixty, so replaying a game moves it back to the
 * top. The table is created on first use, or when it is found missing at open.
 */
package dmv.ms.gamestore.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dmv.ms.gamestore.assentials.Meghraj;

public class GameDBHelper extends SQLiteOpenHelper {

    private static String TABLE_NAME = "GamerSuit11";

    public static final String ID = "id";

    public static final String TITLE = "title";
    public static final String THUMBNAIL = "image";
    public static final String URL = "link";
    public static final String DATETIME = "date_time";

    public SQLiteDatabase myDB;
    Context context;

    public GameDBHelper(Context context){
        super(context, Meghraj.DATABASE_NAME, null, Meghraj.VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so it is the key that INSERT OR REPLACE matches when it
        // replaces an existing row.
        String query = "CREATE TABLE "+TABLE_NAME+ "( "+ID+" INTEGER PRIMARY KEY , "+
                TITLE +" TEXT NOT NULL, "+THUMBNAIL+" TEXT NOT NULL, "+URL+" TEXT NOT NULL, "
                +DATETIME+ " DATETIME DEFAULT CURRENT_TIMESTAMP  )";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and rebuilds only this table, discarding the stored history.
        db.execSQL("DROP TABLE IF EXISTS " +TABLE_NAME);
        onCreate(db);
    }

    // The helpers share one database file, whose onCreate runs for the first of them only.
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?", new String[]{TABLE_NAME}) == 0)
            onCreate(db);
    }

    public void openDB(){
        this.myDB = this.getWritableDatabase();
    }

    public void closeDB(){ myDB.close(); }

    /**
     * Returns 1 on success and 0 if the statement throws. String.valueOf turns a null argument
     * into the text null, so the NOT NULL columns never reject it. The fifth value sets date_time
     * to the current UTC time.
     */
    public int insertOrReplace(String id, String title, String image, String url) {

        myDB = getWritableDatabase();
        String sql = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES(?,?,?,?,datetime('now'))";
        Log.d("GamerSuit" , "data is inserted");
        try {
            myDB.execSQL(sql, new Object[]{String.valueOf(id), String.valueOf(title), String.valueOf(image), String.valueOf(url)});
            return 1;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Cursor getAllRecords(){
        myDB = getWritableDatabase();
        Cursor mCursor;
        String query;
        try {
            // Sorts newest first by datetime(date_time) and caps the result at 60 rows. The
            // returned cursor stays open for the caller to close, and an SQLite error recreates
            // the table and returns null.
            query = "SELECT * FROM " + TABLE_NAME +" ORDER BY datetime(" + DATETIME + ") DESC limit 60";
            mCursor = myDB.rawQuery(query, null);
            return mCursor;
        }catch (SQLiteException se) {
            onCreate(myDB);
        }
        return null;
    }

    public int getDBMaxId(){
        myDB = getWritableDatabase();
        Cursor mCursor;
        String query;
        int maxId = 0;
        try{
            // Only the highest id is selected, so the single row is also the last one. An empty
            // table leaves maxId at 0.
            query = "SELECT " + ID +" FROM " + TABLE_NAME + " ORDER BY " + ID + " DESC LIMIT 1";

            mCursor = myDB.rawQuery(query, null);
            if (mCursor.moveToLast()) {
                maxId = mCursor.getInt(mCursor.getColumnIndex(ID));
            }
            mCursor.close();
        }
        catch (SQLException se) {
            onCreate(myDB);
            return 0;
        }
        return maxId;
    }
    // following method is called when when all records need to be deleted
    public long deleteAllRecords() {
        try {
            return myDB.delete(TABLE_NAME, null, null);
        } catch (Exception e){return 0;}

    }
}

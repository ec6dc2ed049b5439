/*
 * Caches a list of games in one table of the shared database, each with id, title, thumbnail,
 * cover, HTML5 URL and description. Rows are added one at a time through insert, and getAllRecords
 * reads back up to 99 of them. getCountGamesToLoad reports whether at least 20 are stored.
 * deleteAllRecords empties the table, and deleteCache clears the app's cache directory.
 */
package dmv.ms.gamestore.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

import dmv.ms.gamestore.assentials.Meghraj;

public class RandonPopularDBHelper extends SQLiteOpenHelper {


    private static String TABLE_NAME = "RandomPopular";
    private static final String TAG = "MainVpDBHelper";
    public static final String COUNT_ID = "count(id)";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String URL_HTML5 = "url_html5";
    public static final String THUMBNAIL = "image";
    public static final String COVER = "cover";
    public static final String CONTENT = "content";


    public SQLiteDatabase myDB;
    Context context;

    public RandonPopularDBHelper(Context context){
        super(context, Meghraj.DATABASE_NAME, null, Meghraj.VERSION);
        this.context = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is NOT NULL. insert passes those values through String.valueOf,
        // so a null becomes the text null and is never rejected.
        String query = "CREATE TABLE "+TABLE_NAME+
                "( "+ID+" INTEGER PRIMARY KEY , "+
                TITLE +" TEXT NOT NULL, "+
                THUMBNAIL+" TEXT NOT NULL, "
                +COVER+" TEXT NOT NULL, "+ URL_HTML5 +" TEXT NOT NULL, "+ CONTENT +" TEXT NOT NULL )";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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
     * Returns 1 on success and 0 when the insert throws. Because this is a plain INSERT, an id
     * already in the table is one such failure.
     */
    public int insert(String id, String title, String image, String cover, String url_html5, String content) {
        myDB = getWritableDatabase();
        String query = "INSERT INTO "+TABLE_NAME+
                " VALUES( ?,?,?,?,?,? )";
        Log.d("GamerSuit Popular" , "data is inserted");
        try {
            myDB.execSQL(query, new Object[]{id, String.valueOf(title), String.valueOf(image),
                    String.valueOf(cover), String.valueOf(url_html5), String.valueOf(content)});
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
            // Reads at most 99 rows, with no ordering. The cursor is the caller's to close, and an
            // SQLite error recreates the table and returns null.
            query = "SELECT * FROM "+TABLE_NAME + " LIMIT 99";
            mCursor = myDB.rawQuery(query, null);
            return mCursor;
        }catch (SQLiteException se){
            onCreate(myDB);
        }
        return null;
    }
    public boolean getCountGamesToLoad(){
        myDB = getWritableDatabase();
        String query;
        Cursor mCursor = null;
        int countGames = 0;
        try{
            // Reads the single count row. id is the integer primary key and never null, so
            // count(id) equals the number of rows.
            query = "SELECT " + COUNT_ID + " FROM "+TABLE_NAME;
            mCursor = myDB.rawQuery(query, null);

            if(mCursor != null){
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    countGames = mCursor.getInt(mCursor.getColumnIndex(COUNT_ID));
                    mCursor.moveToNext();
                }
                mCursor.close();
                Log.d(TAG, "getCountGamesRandom: countGaems:"+countGames);
                // For example, 25 stored games return true and 12 return false.
                if(countGames >= 20){
                    return true;
                }
            }
        }
        catch (SQLiteException se) {
            onCreate(myDB);
        }
        return false;
    }
    // following method is called when when all records need to be deleted
    public long deleteAllRecords() {
        try {
            // Uses myDB as set by an earlier openDB or query call, and returns the rows deleted,
            // or 0 if the delete throws.
            return myDB.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes the app's entire cache directory from disk, the directory included, and ignores what
     * deleteDir returns.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth-first and stops at the first child that fails to delete, returning false and
     * leaving the remaining entries. A null path, a path that is neither file nor directory, or
     * any exception, such as a null list(), also returns false.
     */
    private boolean deleteDir(File dir) {
        try {
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                return dir.delete();
            } else if (dir != null && dir.isFile()) {
                return dir.delete();
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Stores the game's progress and settings in a local SQLite database through Android's
 * SQLiteOpenHelper. The constructor opens a writable database right away, which builds or upgrades
 * the schema first. Every query and save method then works on that one shared handle until close()
 * is called. Progress rows for games, worlds and levels are written whole from ContentValues built
 * by callers and read back as raw cursors. Named integer settings and invite times have typed
 * helpers that each read a single column.
 */
package de.dalroro.games.bubbleshooterdrone.v2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KoalaDB {

    private static final String PROPERTIES_TABLE_NAME = "customProperties";
    private static final String PROPERTIES_ID_COL = "customProperty";
    private static final String PROPERTIES_VALUES_COL = "customPropertyValue";

    private static final String WORLD_PROGRESS_TABLE_NAME = "worldProgress";
    private static final String LEVEL_PROGRESS_TABLE_NAME = "levelProgress";
    private static final String GAME_PROGRESS_TABLE_NAME = "gameProgress";

    private static final String FB_INVITES_TABLE_NAME = "fbInvites";
    private static final String FB_INVITES_ID_COL = "inviteFbId";
    private static final String FB_INVITES_LAST_DATE_COL = "invitedLastAt";

    /**
     * Opened once in the constructor and shared by all methods; it cannot be used after close().
     */
    private SQLiteDatabase mDb;
    private DatabaseHelper mDatabaseHelper;

    public KoalaDB(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        // getWritableDatabase runs onCreate on a new database, or onUpgrade when the stored
        // version is lower, so the schema is ready before any other method runs.
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper closes mDb as well, so no query or save may follow.
        mDatabaseHelper.close();
    }

    /**
     * The caller owns the returned cursor and must close it; at most one row comes back because
     * gameId is the primary key.
     */
    public Cursor queryGameProgress(String id) {
        return mDb.rawQuery("SELECT * FROM " + GAME_PROGRESS_TABLE_NAME + " WHERE gameId=?",
                new String[] { String.valueOf(id) });
    }

    public Cursor queryWorldProgress() {
        return mDb.rawQuery("SELECT * FROM " + WORLD_PROGRESS_TABLE_NAME, null);
    }

    /**
     * Matches on worldRel, so this returns every level stored for that world, in no set order.
     */
    public Cursor queryLevelProgress(int worldId) {
        return mDb.rawQuery("SELECT * FROM " + LEVEL_PROGRESS_TABLE_NAME + " WHERE worldRel=" + worldId, null);
    }

    /**
     * replace inserts, or deletes and reinserts when the primary key already exists, so a column
     * missing from values ends up null rather than keeping its old value.
     */
    public void saveGame(ContentValues values) {
        mDb.replace(GAME_PROGRESS_TABLE_NAME, null, values);
    }

    public void saveWorld(ContentValues values) {
        mDb.replace(WORLD_PROGRESS_TABLE_NAME, null, values);
    }

    public void saveLevel(ContentValues values) {
        mDb.replace(LEVEL_PROGRESS_TABLE_NAME, null, values);
    }

    /**
     * Keyed on the text id, so saving the same id again overwrites its earlier value.
     */
    public void saveCustomValue(String id, int value) {
        ContentValues values = new ContentValues();
        values.put(PROPERTIES_ID_COL, id);
        values.put(PROPERTIES_VALUES_COL, value);

        mDb.replace(PROPERTIES_TABLE_NAME, null, values);
    }

    /**
     * Returns defaultValue when no row exists for id; the cursor is closed on both paths.
     */
    public int queryCustomValue(String id, int defaultValue) {
        try (Cursor c = mDb.rawQuery("SELECT " + PROPERTIES_VALUES_COL + " FROM " + PROPERTIES_TABLE_NAME + " WHERE "
                + PROPERTIES_ID_COL + "=?", new String[] { String.valueOf(id) })) {
            if (c.moveToNext()) {
                return c.getInt(0);
            } else {
                return defaultValue;
            }
        }
    }
    
    /**
     * Returns the stored value for that invite id, or -1 when the id has no row.
     */
    public int queryLastInvite(int facebookId) {
        try (Cursor c = mDb.rawQuery("SELECT " + FB_INVITES_LAST_DATE_COL + " FROM " + FB_INVITES_TABLE_NAME + " WHERE "
                + FB_INVITES_ID_COL + "=" + facebookId, null)) {
            if (c.moveToNext()) {
                return c.getInt(0);
            } else {
                return -1;
            }
        }
    }
    
    /**
     * Inner helper that owns the schema and creates or migrates it when the database is opened.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private static final String TAG = "KoalaDB";
        private static final String DATABASE_NAME = "bubbleShooterCats.db";
        /**
         * Raising this sends existing installs through onUpgrade on their next open.
         */
        private static final int DATABASE_VERSION = 2;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh install builds the full version 2 schema here, maxStars included, so
            // onUpgrade never runs for it.
            createProgressTables(db);
            createPropertiesTable(db);
            createInvitesTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
            // Only a move to version 2 from an earlier version adds maxStars, e.g. a version 1
            // database opened at version 2 gets the column with nulls in its existing rows; any
            // other version pair changes nothing.
            if (oldVersion != 2 && newVersion == 2) {
                db.execSQL("ALTER TABLE " + LEVEL_PROGRESS_TABLE_NAME + " ADD COLUMN "+ "maxStars" + " INTEGER");
            }
            
        }

        private void createInvitesTable(SQLiteDatabase db) {
            // The invite id is an integer primary key, so each id has at most one row.
            db.execSQL("CREATE TABLE " + FB_INVITES_TABLE_NAME + "(" + FB_INVITES_ID_COL + " INTEGER PRIMARY KEY, "
                    + FB_INVITES_LAST_DATE_COL + " INTEGER)");
        }
        
        private void createPropertiesTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + PROPERTIES_TABLE_NAME + "(" + PROPERTIES_ID_COL + " TEXT PRIMARY KEY, "
                    + PROPERTIES_VALUES_COL + " INTEGER)");
        }

        private void createProgressTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + GAME_PROGRESS_TABLE_NAME + "(gameId TEXT PRIMARY KEY, totalBears INTEGER,"
                    + "totalScore INTEGER)");

            db.execSQL("CREATE TABLE " + WORLD_PROGRESS_TABLE_NAME + "(worldId INTEGER PRIMARY KEY, locked INTEGER,"
                    + "solved INTEGER)");

            // Level rows link to their world through worldRel, which queryLevelProgress filters
            // on.
            db.execSQL("CREATE TABLE " + LEVEL_PROGRESS_TABLE_NAME + "(levelId INTEGER PRIMARY KEY, worldRel INTEGER, "
                    + "fastestSolve INTEGER," + "highscore INTEGER," + "maxCombo INTEGER," + "minKoalasUsed INTEGER,"
                    + "numAborts INTEGER," + "numAttempts INTEGER," + "numFails INTEGER," + "numSolves INTEGER,"
                    + "solved INTEGER," + "maxStars INTEGER," + "achieved0 INTEGER," + "achieved1 INTEGER," + "achieved2 INTEGER"
                    + ")");
        }
    }
}

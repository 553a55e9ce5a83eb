/*
 * Gives one SQLiteOpenHelper to the DAOs in this package. The helper is created on the first
 * getDatabase call and named after the IM user signed in at that moment. Until clear runs, every
 * call returns that same database, whoever is signed in later. onCreate builds all four tables
 * with the column names the DAOs declare.
 */
package com.pelmevex.app76899.easemob.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

/**
 * Holds the IM database of the signed-in IM user ("im_<user>.db": contacts, robots, invitations and
 * the unread invitation count). It is opened on first use and closed by {@link #clear()} when the
 * IM session ends, so the next user gets his own.
 */
public class EaseCacheManager {

    /**
     * SQLiteOpenHelper runs onCreate only when the file is new, and onUpgrade only when a stored
     * version is below this one.
     */
    private static final int DB_VERSION = 1;

    private static EaseCacheManager instance;

    private DbOpenHelper helper;

    public static synchronized EaseCacheManager getInstance() {
        if (instance == null) {
            instance = new EaseCacheManager();
        }
        return instance;
    }

    /**
     * The file name is fixed when the helper is built. For example, current user "u42" gives
     * "im_u42.db", and a null user gives "im_.db".
     */
    synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            String user = EMClient.getInstance().getCurrentUser();
            // Uses the application context, so the helper does not hold the caller's activity.
            helper = new DbOpenHelper(context.getApplicationContext(), "im_" + (user == null ? "" : user) + ".db");
        }
        // The first call creates the file if needed, which triggers onCreate. Later calls return
        // the database that is already open.
        return helper.getWritableDatabase();
    }

    /**
     * Closes the database of the user who left.
     */
    public synchronized void clear() {
        if (helper != null) {
            helper.close();
            // Setting it to null makes the next getDatabase build a new helper for the user who is
            // current then.
            helper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + ContactDao.TABLE_CONTACTS + " (" + ContactDao.COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                    + ContactDao.COLUMN_NICK + " TEXT, " + ContactDao.COLUMN_AVATAR + " TEXT)");
            db.execSQL("CREATE TABLE " + ContactDao.TABLE_ROBOTS + " (" + ContactDao.COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                    + ContactDao.COLUMN_NICK + " TEXT, " + ContactDao.COLUMN_AVATAR + " TEXT)");
            // The id is AUTOINCREMENT, so new rows get ids larger than every id used before.
            // InviteMessageDao relies on this to list events newest first.
            db.execSQL("CREATE TABLE " + InviteMessageDao.TABLE_INVITES + " (" + InviteMessageDao.COLUMN_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + InviteMessageDao.COLUMN_FROM + " TEXT, "
                    + InviteMessageDao.COLUMN_GROUP_ID + " TEXT, " + InviteMessageDao.COLUMN_GROUP_NAME + " TEXT, "
                    + InviteMessageDao.COLUMN_GROUP_INVITER + " TEXT, " + InviteMessageDao.COLUMN_REASON + " TEXT, "
                    + InviteMessageDao.COLUMN_STATUS + " INTEGER, " + InviteMessageDao.COLUMN_TIME + " INTEGER)");
            // A table with no key that is meant to hold one row. saveUnreadMessageCount keeps it
            // that way by deleting before inserting.
            db.execSQL("CREATE TABLE " + InviteMessageDao.TABLE_UNREAD + " (" + InviteMessageDao.COLUMN_COUNT + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

/*
 * Maps IM users to rows of two tables that share one layout, contacts and robots, keyed by user
 * name. Each call asks EaseCacheManager for the database of the current IM user, so the data
 * always belongs to whoever is signed in when the call runs.
 */
package com.pelmevex.app76899.easemob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmevex.app76899.easemob.domain.EaseUser;
import com.pelmevex.app76899.easemob.domain.RobotUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM contacts and robot accounts in the IM database.
 */
public class ContactDao {

    /**
     * These names are also used by EaseCacheManager.onCreate to build the tables, so a rename
     * changes the schema as well.
     */
    static final String TABLE_CONTACTS = "contacts";
    static final String TABLE_ROBOTS = "robots";
    static final String COLUMN_USERNAME = "username";
    static final String COLUMN_NICK = "nick";
    static final String COLUMN_AVATAR = "avatar";

    private final Context context;

    public ContactDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        // Fetched on every call rather than kept, because the cache manager may close the database
        // and later open another user's.
        return EaseCacheManager.getInstance().getDatabase(context);
    }

    /**
     * All contacts by user name.
     */
    public Map<String, EaseUser> getContacts() {
        Map<String, EaseUser> users = new HashMap<>();
        Cursor cursor = db().query(TABLE_CONTACTS, null, null, null, null, null, null);
        // A table with no rows gives an empty map. The user name is the table's primary key, so no
        // map entry is overwritten.
        while (cursor.moveToNext()) {
            EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
            user.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    public Map<String, RobotUser> getRobotUsers() {
        Map<String, RobotUser> users = new HashMap<>();
        Cursor cursor = db().query(TABLE_ROBOTS, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            RobotUser user = new RobotUser(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
            user.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    public void saveContact(EaseUser user) {
        // replace means insert-or-replace on the user name primary key: saving a known user
        // overwrites the nickname and avatar.
        db().replace(TABLE_CONTACTS, null, values(user));
    }

    /**
     * Replaces all stored contacts with the list.
     */
    public void saveContactList(List<EaseUser> users) {
        SQLiteDatabase db = db();
        // The delete and the inserts make one unit of work. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old contacts stay.
        db.beginTransaction();
        try {
            // An empty list therefore leaves the table empty.
            db.delete(TABLE_CONTACTS, null, null);
            for (EaseUser user : users) {
                db.replace(TABLE_CONTACTS, null, values(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteContact(String username) {
        db().delete(TABLE_CONTACTS, COLUMN_USERNAME + " = ?", new String[]{username});
    }

    /**
     * Only the user name, nickname and avatar are stored. initialLetter is not persisted.
     */
    private static ContentValues values(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, user.getUsername());
        values.put(COLUMN_NICK, user.getNickname());
        values.put(COLUMN_AVATAR, user.getAvatar());
        return values;
    }
}

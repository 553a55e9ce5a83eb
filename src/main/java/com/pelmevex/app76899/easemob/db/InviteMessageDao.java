/*
 * Stores invitation events one row each, with the status kept as the enum ordinal, and reads them
 * back as InviteMessage objects. The unread count lives in a separate one-row table. Every call
 * works on the database that EaseCacheManager holds for the current IM user.
 */
package com.pelmevex.app76899.easemob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmevex.app76899.easemob.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend and group invitation events in the IM database, newest first, and the count of unread
 * ones.
 */
public class InviteMessageDao {

    /**
     * The column and table names below are also used by EaseCacheManager.onCreate to build the
     * tables.
     */
    static final String TABLE_INVITES = "new_friends_msgs";
    static final String COLUMN_ID = "id";
    /**
     * Holds the sender's user name; the column is named "username" in the table.
     */
    static final String COLUMN_FROM = "username";
    static final String COLUMN_GROUP_ID = "groupid";
    static final String COLUMN_GROUP_NAME = "groupname";
    static final String COLUMN_GROUP_INVITER = "groupinviter";
    static final String COLUMN_REASON = "reason";
    static final String COLUMN_STATUS = "status";
    static final String COLUMN_TIME = "time";
    static final String TABLE_UNREAD = "unread_msg_count";
    static final String COLUMN_COUNT = "count";

    private final Context context;

    public InviteMessageDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        return EaseCacheManager.getInstance().getDatabase(context);
    }

    /**
     * Stores the message and gives it its new id.
     */
    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FROM, message.getFrom());
        values.put(COLUMN_GROUP_ID, message.getGroupId());
        values.put(COLUMN_GROUP_NAME, message.getGroupName());
        values.put(COLUMN_GROUP_INVITER, message.getGroupInviter());
        values.put(COLUMN_REASON, message.getReason());
        // Stored as an ordinal, so a null status throws here before anything is written.
        values.put(COLUMN_STATUS, message.getStatus().ordinal());
        values.put(COLUMN_TIME, message.getTime());
        // insert returns the new row id, or -1 if the row could not be written, and that value
        // becomes the message id.
        message.setId((int) db().insert(TABLE_INVITES, null, values));
    }

    public void updateMessage(int id, ContentValues values) {
        // Keys in values must be the column names of this class. An id with no row changes
        // nothing.
        db().update(TABLE_INVITES, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> messages = new ArrayList<>();
        // Descending ids give newest first, because AUTOINCREMENT ids only grow.
        Cursor cursor = db().query(TABLE_INVITES, null, null, null, null, null, COLUMN_ID + " DESC");
        while (cursor.moveToNext()) {
            InviteMessage message = new InviteMessage();
            message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            message.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_FROM)));
            message.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
            message.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_NAME)));
            message.setGroupInviter(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_INVITER)));
            message.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_REASON)));
            // Turns the stored ordinal back into the enum. For example, 0 gives BEINVITEED and 1
            // gives BEAGREED.
            message.setStatus(InviteMessage.InviteMessageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS))]);
            message.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    /**
     * Deletes the events from the user (or group) name.
     */
    public void deleteMessage(String from) {
        // Matches only the "username" column, so it removes every event with that sender, group
        // events included.
        db().delete(TABLE_INVITES, COLUMN_FROM + " = ?", new String[]{from});
    }

    public void deleteGroupMessages(String groupId) {
        db().delete(TABLE_INVITES, COLUMN_GROUP_ID + " = ?", new String[]{groupId});
    }

    public void deleteGroupMessage(String groupId, String from) {
        // Both values must match, so the sender's events in other groups remain.
        db().delete(TABLE_INVITES, COLUMN_GROUP_ID + " = ? AND " + COLUMN_FROM + " = ?", new String[]{groupId, from});
    }

    public void saveUnreadMessageCount(int count) {
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put(COLUMN_COUNT, count);
        // Deleting before inserting keeps exactly one row: saving 3 and then 5 leaves only 5.
        db.delete(TABLE_UNREAD, null, null);
        db.insert(TABLE_UNREAD, null, values);
    }
}

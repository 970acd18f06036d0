/*
 * Caches per-user MessageList entries in the message_list table and serves paged reads and
 * viewed-state changes over them. Writes go through saveMessageList, which looks up the row id for
 * msgId and uid and then inserts or updates; saveOrUpdateMassages wraps a batch of these in one
 * transaction. The viewed column drives the flow: paged queries hide rows with viewed 3,
 * queryUpdateMsgListByUid returns rows with viewed 2 or 3, and updateAllMessageListStatus rewrites
 * the 2s and deletes the 3s. As in the message helper, open stores the writable database in db and
 * close does nothing.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldaza.hellohsk.pojo.MessageList;

import java.util.ArrayList;
import java.util.List;

public class MessageListDbHelper {

    DBHelper dbHelper;
    /**
     * Writable database set by open. Most methods reopen it only when it is null or closed, while
     * saveOrUpdateMassages always calls open first.
     */
    SQLiteDatabase db;

    static final String TABLE_NAME = "message_list";

    public MessageListDbHelper(Context ctx) {
        dbHelper = DBHelper.getInstance(ctx);
        dbHelper.isTableExist(TABLE_NAME, dbHelper.CREATE_TABLE_MESSAGE_LIST);
    }

    public MessageListDbHelper open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
    }

    /**
     * Returns false for a null or empty list, or when any save throws; in that case the
     * transaction rolls back. Otherwise it returns true.
     */
    public boolean saveOrUpdateMassages(List<MessageList> msgList, String uid) {
        if (msgList != null && msgList.size() != 0) {
            this.open();
            db.beginTransaction();
            try {
                for (MessageList msgLists : msgList) {
                    saveMessageList(msgLists, uid);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
            this.close();
            return true;
        }
        return false;
    }

    public void saveMessageList(MessageList mlist, String uid) {
        if (mlist != null) {
            // saveMessageList never opens db itself and relies on getMsgRowId having opened it
            // before the insert or update below.
            int rowId = getMsgRowId(String.valueOf(mlist.getMessageID()), uid);
            // These values serve both branches. msgId and uid are added only on insert, because
            // the update already matches on them in its where clause.
            ContentValues cv = new ContentValues();
            cv.put("title", mlist.getTitle());
            cv.put("type", mlist.getType());
            cv.put("typeName", mlist.getTypeName());
            cv.put("icon", mlist.getIcon());
            cv.put("summary", mlist.getSummary());
            cv.put("link", mlist.getLink());
            cv.put("status", mlist.getStatus());
            cv.put("viewed", mlist.getViewed());
            cv.put("Posted", mlist.getPosted());
            cv.put("targetId", mlist.getTargetID());
            // A -1 from getMsgRowId means no stored row, which works because row ids are never
            // -1.
            if (rowId == -1) {
                cv.put("msgId", mlist.getMessageID());
                cv.put("uid", uid);
                db.insert(TABLE_NAME, null, cv);
            } else {
                db.update(TABLE_NAME, cv, "msgId = ? and uid = ?", new String[] { String.valueOf(mlist.getMessageID()), uid });
            }
        }
    }

    // Returns the row id of the stored message, or -1 if it is not stored yet.
    private int getMsgRowId(String msgId, String uid) {
        Cursor c = null;
        int rowId = -1;
        if (db == null || !db.isOpen()) {
            open();
        }
        String sql = "select id from " + TABLE_NAME + " where msgId = ? and uid = ?";
        c = db.rawQuery(sql, new String[] { msgId, uid });
        if (c.moveToFirst()) {
            rowId = c.getInt(0);
        }
        c.close();
        return rowId;

    }

    /**
     * A type of "all" drops the type filter. rows and startRow are pasted into limit and offset,
     * so rows 20 with startRow 40 returns matches 41 to 60. The method returns an empty list,
     * never null, when nothing matches.
     */
    public List<MessageList> queryMsgListByUid(String uid, int rows, int startRow, String type) {
        List<MessageList> msgLists = new ArrayList<MessageList>();
        if (db == null || !db.isOpen()) {
            open();
        }
        Cursor c = null;
        try {
            if (type.equals("all")) {
                String sql = "select * from " + TABLE_NAME + " where uid = ? and viewed"
                        + " != 3 limit " + rows + " offset " + startRow;
                c = db.rawQuery(sql, new String[] { uid });
            } else {
                String sql = "select * from " + TABLE_NAME + " where uid = ? and type = ? and viewed"
                        + " != 3 limit " + rows + " offset " + startRow;
                c = db.rawQuery(sql, new String[] { uid, type });
            }
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // adds nothing.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                MessageList msgList = new MessageList();
                msgList.setMessageID(c.getInt(c.getColumnIndex("msgId")));
                msgList.setTitle(c.getString(c.getColumnIndex("title")));
                msgList.setType(c.getString(c.getColumnIndex("type")));
                msgList.setTypeName(c.getString(c.getColumnIndex("typeName")));
                msgList.setLink(c.getString(c.getColumnIndex("link")));
                msgList.setIcon(c.getString(c.getColumnIndex("icon")));
                msgList.setPosted(c.getLong(c.getColumnIndex("posted")));
                msgList.setSummary(c.getString(c.getColumnIndex("summary")));
                msgList.setStatus(c.getInt(c.getColumnIndex("status")));
                msgList.setViewed(c.getInt(c.getColumnIndex("viewed")));
                msgList.setTargetID(c.getString(c.getColumnIndex("targetId")));
                msgLists.add(msgList);
                c.moveToNext();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return msgLists;
    }

    /**
     * Only msgId, status and viewed are read from each row; the other MessageList fields are not
     * filled from the table.
     */
    public List<MessageList> queryUpdateMsgListByUid(String uid) {
        List<MessageList> msgLists = new ArrayList<MessageList>();
        if (db == null || !db.isOpen()) {
            open();
        }
        Cursor c = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where uid = ? and (viewed"
                    + " = 2 or viewed = 3)";
            c = db.rawQuery(sql, new String[] { uid });
            c.moveToFirst();
            while (!c.isAfterLast()) {
                MessageList msgList = new MessageList();
                msgList.setMessageID(c.getInt(c.getColumnIndex("msgId")));
                msgList.setStatus(c.getInt(c.getColumnIndex("status")));
                msgList.setViewed(c.getInt(c.getColumnIndex("viewed")));
                msgLists.add(msgList);
                c.moveToNext();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return msgLists;
    }

    /**
     * The status argument is written to the viewed column, not to the status column.
     */
    public void updateMessageListStatus(int status, String uid, String msgId) {
        String where = "uid = ? and msgId = ?";
        String[] values = { uid, msgId };
        if (db == null || !db.isOpen()) {
            open();
        }
        ContentValues cv = new ContentValues();
        cv.put("viewed", status);
        db.update(TABLE_NAME, cv, where, values);
    }
    
    public void DeleteMessageListStatus(int status, String uid, String msgId) {
        String where = "uid = ? and msgId = ?";
        String[] values = { uid, msgId };
        if (db == null || !db.isOpen()) {
            open();
        }
        db.delete(TABLE_NAME, where, values);
    }

    /**
     * The update runs before the delete. With status 3, the viewed-2 rows become 3 and are then
     * deleted as well; with status 1 they become 1, and only the rows already at viewed 3 are
     * removed.
     */
    public void updateAllMessageListStatus(int status, String uid) {
        if (db == null || !db.isOpen()) {
            open();
        }
        String[] values = { uid };
        ContentValues cv = new ContentValues();
        cv.put("viewed", status);
        db.update(TABLE_NAME, cv, "uid = ? and viewed = 2", values);
        db.delete(TABLE_NAME, "uid = ? and viewed = 3", values);
    }

    /**
     * Removes every cached list entry for the user whatever its viewed value.
     */
    public void deleteMsgListByUid(String uid) {
        if (db == null || !db.isOpen()) {
            open();
        }
        db.delete(TABLE_NAME, "uid = ?", new String[] { uid });
    }

}

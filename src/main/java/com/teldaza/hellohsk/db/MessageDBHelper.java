/*
 * Stores per-user Message rows in the message table and reads them back, keyed by msgId together
 * with uid. Each public operation calls open, which fetches the writable database from the shared
 * DBHelper into the db field. Because close is empty, that handle stays in db, and the private
 * helpers reuse it while it is still open. A batch save runs saveMessage for each item inside one
 * transaction. saveMessage chooses between insert and update by first reading the stored status.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teldaza.hellohsk.pojo.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDBHelper {

    DBHelper dbHelper;
    /**
     * Set by open and shared by every query and write. The methods that check isOpen reopen it
     * only when it is null or closed.
     */
    SQLiteDatabase db;

    static final String TABLE_NAME = "message";

    static final String COLUMN_MSGID = "msgId";
    static final String COLUMN_TITLE = "title";
    static final String COLUMN_SUMMARY = "summary";
    static final String COLUMN_CONTENT = "content";
    static final String COLUMN_LINK = "link";
    static final String COLUMN_STATUS = "status";
    static final String COLUMN_UID = "uid";

    public MessageDBHelper(Context ctx) {

        dbHelper = DBHelper.getInstance(ctx);
        // Runs each time a helper is built, handing DBHelper the table name and its create
        // statement before any open call.
        dbHelper.isTableExist(TABLE_NAME, dbHelper.CREATE_TABLE_MESSAGE);
    }

    public MessageDBHelper open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Does nothing, so the database handle from open stays in db for later calls.
     */
    public void close() {
    }

    /**
     * Returns true only for a non-empty list whose saves all completed. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch, and the method
     * returns false.
     */
    public boolean saveMassages(List<Message> topics) {
        if (topics != null && topics.size() != 0) {
            this.open();
            db.beginTransaction();
            try {
                for (Message msg : topics) {
                    saveMessage(msg);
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

    /**
     * Maps msgId to status for one uid. It returns null rather than an empty map when the user has
     * no rows.
     */
    public Map<String, Integer> queryAllMsg(String uid) {
        open();
        Map<String, Integer> map = null;
        Cursor c =db.query(TABLE_NAME,new String[]{COLUMN_MSGID,COLUMN_STATUS}, COLUMN_UID + "=?", new String[]{uid}, null,
                null, null);
        if (c.moveToFirst()) {
            map = new HashMap<>();
            do {
                map.put(c.getString(0), c.getInt(1));
            } while (c.moveToNext());
        }
        c.close();
        this.close();
        return map;

    }

    /**
     * The column order matches the six-argument Message constructor's argument order. It returns
     * null when no rows match the uid.
     */
    public List<Message> queryMsgList(String uid) {
        open();
        List<Message> list = null;
        Cursor c =db.query(TABLE_NAME,new String[]{COLUMN_MSGID,COLUMN_STATUS,COLUMN_TITLE,COLUMN_SUMMARY,COLUMN_LINK,COLUMN_CONTENT}, COLUMN_UID + "=?", new String[]{uid}, null,
                null, null);

        if (c.moveToFirst()) {
            list = new ArrayList<>();
            do {
                list.add(new Message(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            } while (c.moveToNext());
        }
        c.close();
        close();
        return list;
    }

    /**
     * Returns -1 when no row matches both msgId and uid, and saveMessage reads that as not stored.
     */
    private int getMsgStatus(String msgId, String uid) {
        Cursor c = null;
        int status = -1;
        if (db == null || !db.isOpen()) {
            open();
        }
        c = db.query(TABLE_NAME,new String[]{COLUMN_STATUS}, COLUMN_MSGID + "=? and " + COLUMN_UID + "=? ", new String[]{msgId, uid}, null,
                null, null);
        if (c.moveToFirst()) {
            status = c.getInt(0);
        }
        c.close();
        return status;

    }

    /**
     * Matches on msgId alone across all uids and takes the first row. content, column 5, is
     * assigned after construction because the five-argument constructor does not take it.
     */
    public Message querySingle(String msgId) {
        Message msg = null;
        Cursor c = null;
        if (db == null || !db.isOpen()) {
            open();
        }
        c = db.query(TABLE_NAME,new String[]{COLUMN_MSGID,COLUMN_STATUS,COLUMN_TITLE,COLUMN_SUMMARY,COLUMN_LINK,COLUMN_CONTENT}, COLUMN_MSGID + "=?", new String[]{msgId}, null,
                null, null);
        if (c.moveToFirst()) {
            msg = new Message(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4));
            msg.content = c.getString(5);
        }
        c.close();
        return msg;
    }

    /**
     * Inserts when the row is absent. An existing row is rewritten only when its stored status
     * differs, so stored 0 with incoming 0 leaves the row as it is even if title or summary
     * differ.
     */
    public void saveMessage(Message msg) {
        if (msg != null) {
            int status = getMsgStatus(msg.msgId, msg.uid);
            if (status == -1) {
                insert(msg);

            } else {
                if (status != msg.status) {
                    update(msg);
                }
            }
        }
    }

    /**
     * Writes every column except content. It returns the row id from SQLiteDatabase.insert, which
     * is -1 on failure.
     */
    private long insert(Message msg) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MSGID, msg.msgId);
        cv.put(COLUMN_TITLE, msg.title);
        cv.put(COLUMN_SUMMARY, msg.summary);
        cv.put(COLUMN_LINK, msg.link);
        cv.put(COLUMN_STATUS, msg.status);
        cv.put(COLUMN_UID, msg.uid);
        if (db == null || !db.isOpen()) {
            open();
        }
        return db.insert(TABLE_NAME, null, cv);
    }

    /**
     * msgIds is a comma-separated list, so "12,15" runs two updates for this uid. An exception is
     * printed, and the whole batch rolls back because setTransactionSuccessful is never reached.
     */
    public void updateStatus(String msgIds,int status, String uid){
        if(TextUtils.isEmpty(msgIds)){
            return;
        }
        String[] msgIdArray = msgIds.split(",");
        open();
        db.beginTransaction();
        try{
            for(String msgId:msgIdArray){
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, status);
                db.update(TABLE_NAME, cv, COLUMN_MSGID + "=? and "
                        + COLUMN_UID + "=? ", new String[] { msgId , uid});

            }
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
        close();
    }

    private void update(Message msg) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MSGID, msg.msgId);
        cv.put(COLUMN_TITLE, msg.title);
        cv.put(COLUMN_SUMMARY, msg.summary);
        cv.put(COLUMN_LINK, msg.link);
        cv.put(COLUMN_STATUS, msg.status);
        // uid goes into the values only when it is non-empty, while the where clause below still
        // matches on msg.uid.
        if(!TextUtils.isEmpty(msg.uid)){
            cv.put(COLUMN_UID, msg.uid);
        }
        if (db == null || !db.isOpen()) {
            open();
        }
        db.update(TABLE_NAME, cv, COLUMN_MSGID + "=? and "
                + COLUMN_UID + "=? ", new String[] { msg.msgId , msg.uid});
    }
    

    /**
     * Deletes by msgId for every uid, not only one user.
     */
    public void deleteTopics(String topicId) {
        open();
        db.delete(TABLE_NAME, COLUMN_MSGID + "=?", new String[] { topicId });
        this.close();
    }
}

/*
 * Stores and reads per-user reply records in the "reply" SQLite table, where a user's uid plus a
 * topicId identify a record. The writable database comes from the shared DBHelper and is opened
 * lazily into the db field. saveReplyRecord inserts a batch in one transaction, and merge chooses
 * between insert and update by first looking for an existing uid/topicId row. The unread methods
 * filter on status 0, and updateReplyStatus turns those rows to 1. queryAllNewReplyCount,
 * updateReplyStatus and queryAllNewReply use db without opening it, so open() or another method
 * that opens it must run first.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teldaza.hellohsk.pojo.ReplyRecord;

import java.util.ArrayList;
import java.util.List;

public class ReplyRecorDBHelper {
	static final String TABLE_NAME = "reply";
	static final String COLUMN_ID = "id"; 
	static final String COLUMN_UID = "uid";
	static final String COLUMN_ORG_ID = "orgId";
	static final String COLUMN_COURSE_ID = "courseId";
	static final String COLUMN_TOPIC_ID = "topicId";
	static final String COLUMN_LESSON_ID = "lessonId";
	static final String COLUMN_STATUS = "status";
	static final String COLUMN_CONTENTS = "contents";
	static final String COLUMN_URL = "url";
	
	DBHelper dbHelper;
	/**
	 * Set only by open(); most methods reopen when it is null or no longer open.
	 */
	SQLiteDatabase db;
	
	public ReplyRecorDBHelper(Context ctx){
		dbHelper = DBHelper.getInstance(ctx);
		// Hands the table name and its create statement to DBHelper before any query on this
		// table.
		dbHelper.isTableExist(TABLE_NAME, dbHelper.CREATE_TABLE_REPLY);
	}
	
	public ReplyRecorDBHelper open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() {
	}
	
	/**
	 * 将回复记录存储到SQLite
	 */
	public boolean saveReplyRecord(List<ReplyRecord> replyRecords){
		// A null or empty list returns false without touching the database.
		if (replyRecords == null || replyRecords.size() == 0)
			return false;
		boolean succeed = false;
		open();
		// All rows go in one transaction; an exception such as a null record skips
		// setTransactionSuccessful, so endTransaction rolls back and false is returned.
		// SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing, and
		// insert() does not check that value.
		db.beginTransaction();
		try {
			for (ReplyRecord reply : replyRecords) {
				insert(reply);
			}
			db.setTransactionSuccessful();
			succeed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
		}
		close();
		return succeed;
	}
	
	public ReplyRecord querySingleRecord(String uid, String topicId){
		if(db == null || !db.isOpen()){
			open();
		}
		ReplyRecord record = null;
		// If several rows share this uid and topicId, only the first is returned.
		String whereClause = COLUMN_UID + "=? and " + COLUMN_TOPIC_ID + "=?";
		String[] whereArgs = {uid,topicId};
		Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_UID, COLUMN_ORG_ID,COLUMN_COURSE_ID, 
				COLUMN_LESSON_ID, COLUMN_TOPIC_ID, COLUMN_CONTENTS},whereClause, whereArgs, null, null, null);
		if(cursor.moveToFirst()){
			// The projection order matches the constructor arguments: id, uid, orgId, courseId,
			// lessonId, topicId, contents; status and url are not read. With no matching row, null
			// is returned.
			record = new ReplyRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
		}
		cursor.close();
		return record;
	}
	
	
	
	public void insert(ReplyRecord reply){
		ContentValues values = new ContentValues();
		values.put(COLUMN_UID, reply.getUid());
		values.put(COLUMN_ORG_ID, reply.getOrgId());
		values.put(COLUMN_COURSE_ID, reply.getCourseId());
		values.put(COLUMN_LESSON_ID, reply.getLessonId());
		values.put(COLUMN_TOPIC_ID, reply.getTopicId());
		values.put(COLUMN_STATUS, reply.getStatus());
		// An empty contents or URL is left out of the row, so that column gets whatever default
		// the table defines.
		if(!TextUtils.isEmpty(reply.getContents()))
			values.put(COLUMN_CONTENTS, reply.getContents());
		if(!TextUtils.isEmpty(reply.getURL()))
			values.put(COLUMN_URL, reply.getURL());
		if(db == null || !db.isOpen()){
			open();
		}
		db.insert(TABLE_NAME, null, values);
	}
	
	public void merge(ReplyRecord record){
		// Upsert keyed on uid and topicId. When a row exists, only contents, status and url
		// change, through update().
		ReplyRecord queryRecord = querySingleRecord(record.getUid(), record.getTopicId());
		if(queryRecord == null){
			insert(record);
		}else{
			update(record);
		}
	}
	
	/**
	 * 更新回复记录
	 */
	public int update(ReplyRecord reply){
		// -1 means nothing was written because no field was set, which is distinct from 0, meaning
		// no row matched.
		int affectNum = -1;
		ContentValues values = new ContentValues();
		boolean doUpdate = false;
		if(!TextUtils.isEmpty(reply.getContents()))
		{
			values.put(COLUMN_CONTENTS, reply.getContents());
			doUpdate = true;
		}
		// A status of -1 counts as unset. For example, a reply with empty contents, status -1 and
		// empty URL writes nothing and returns -1.
		if(reply.getStatus() != -1)
		{
			values.put(COLUMN_STATUS, reply.getStatus());
			doUpdate = true;
		}
		if(!TextUtils.isEmpty(reply.getURL())){
			values.put(COLUMN_URL, reply.getURL());
			doUpdate = true;	
		}
		if(doUpdate){
			if(db == null || !db.isOpen()){
				open();
			}
			// orgId, courseId and lessonId of the stored row are never changed here.
			affectNum = db.update(TABLE_NAME, values, COLUMN_UID+"=? and " 
					+COLUMN_TOPIC_ID+"=?", new String[]{reply.getUid(), reply.getTopicId()});
		}
		return affectNum;
	}
	
	/**
	 * 查找此用户所有未读过的回复的数量
	 */
	public int queryAllNewReplyCount(String uid){
		int count = 0;
		// Status 0 marks an unread reply.
		String whereClause = COLUMN_UID + "=? and "  
				+ COLUMN_STATUS + " = 0";
		String[] columns = new String[]{COLUMN_STATUS};
		String[] whereArgs = {uid};
		Cursor cursor = db.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null);
		if(cursor.moveToFirst()){
			// The result is the number of matching rows, for example 3 unread rows give 3. The
			// moveToFirst guard leaves 0 when none match.
			count = cursor.getCount();
		}
		cursor.close();
		close();
		return count;
	
	}
	
	public void updateReplyStatus(String uid){
		ContentValues cv = new ContentValues();
		// Every unread row of this user becomes 1 in one statement. The value is passed as the
		// string "1".
		cv.put(COLUMN_STATUS, "1");
		db.update(TABLE_NAME, cv, COLUMN_UID + " = ? and " 
				+COLUMN_STATUS + " = 0", new String[]{uid});
	}
	
	/**
	 * 查找此用户所有未读过的回复
	 */
	public List<ReplyRecord> queryAllNewReply(String uid){
		String sql = "select * from " +TABLE_NAME + " where " +
				COLUMN_UID + " = ? and " + COLUMN_STATUS + " = 0";
		String[] args = {uid};
		Cursor cursor = db.rawQuery(sql, args);
		List<ReplyRecord> replyRecords = new ArrayList<ReplyRecord>();
		// Columns are found by name, so the select * column order does not matter. The id is not
		// copied, and uid comes from the parameter.
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			ReplyRecord replyRecord = new ReplyRecord();
			int  orgIdIndex = cursor.getColumnIndex(COLUMN_ORG_ID);
			int  courseIdIndex = cursor.getColumnIndex(COLUMN_COURSE_ID);
			int lessionIdIndex = cursor.getColumnIndex(COLUMN_LESSON_ID);
			int topicIdIndex = cursor.getColumnIndex(COLUMN_TOPIC_ID);
			int contentsIndex = cursor.getColumnIndex(COLUMN_CONTENTS);
			int statusIndex = cursor.getColumnIndex(COLUMN_STATUS);
			int urlIndex = cursor.getColumnIndex(COLUMN_URL);
			replyRecord.setOrgId(cursor.getString(orgIdIndex));
			replyRecord.setCourseId(cursor.getString(courseIdIndex));
			replyRecord.setLessonId(cursor.getString(lessionIdIndex));
			replyRecord.setTopicId(cursor.getString(topicIdIndex));
			replyRecord.setContents(cursor.getString(contentsIndex));
			replyRecord.setStatus(cursor.getInt(statusIndex));
			replyRecord.setURL(cursor.getString(urlIndex));
			replyRecord.setUid(uid);
			replyRecords.add(replyRecord);
		}
		cursor.close();
		close();
		return replyRecords;
	}
	
	
	
}

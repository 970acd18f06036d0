/*
 * Stores one saved lesson position per user id in a SQLite table, using the helper from
 * DBHelper.getInstance and creating the table on construction if it is absent. Both data methods
 * call open themselves when no open database handle is held, so callers need not call open first.
 * queryUserLaterRecord maps the first row for a uid into a UserStudyRecord.
 * insertOrUpdateUserRecord updates the rows for that uid, or inserts one when none exists.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldaza.hellohsk.pojo.UserStudyRecord;

public class UserLaterRecord {
	// Database table
	static final String TABLE_NAME = "user_later_record";
	static final String COLUMN_ID = "id";
	static final String COLUMN_UID = "uid";
	static final String COLUMN_COURSE_ID = "courseId";
	static final String COLUMN_LESSON_ID = "lessonId";
	static final String COLUMN_ORG_TYPE = "orgtype";
	static final String COLUMN_ORG_ID = "orgId";
	
	/** Instance of the database helper */
	DBHelper dbHelper;
	SQLiteDatabase db;
	
	public UserLaterRecord(Context context) {
		dbHelper = DBHelper.getInstance(context);		
		// Tries to create the mentioned table if it not yet exists
        dbHelper.isTableExist(UserLaterRecord.TABLE_NAME, dbHelper.CREATE_USER_LATER_RECORD);
	}
	
	public UserLaterRecord open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() {

	}
	
	/**
	 * Returns null when no row matches the uid; when several rows match, only the first is read,
	 * and the orgtype column is not copied.
	 */
	public UserStudyRecord queryUserLaterRecord(String uid) {
		if(db == null || !db.isOpen()){
			open();
		}
		UserStudyRecord record = null;
		Cursor c = db.rawQuery("select * from user_later_record where uid = ? ", new String[] { uid });
		if(c.moveToFirst()) {
			record = new UserStudyRecord();
			record.setCourseId(c.getString(c.getColumnIndex(COLUMN_COURSE_ID)));
			record.setLessonId(c.getString(c.getColumnIndex(COLUMN_LESSON_ID)));
			record.setOrgId(c.getString(c.getColumnIndex(COLUMN_ORG_ID)));
			record.setUid(c.getString(c.getColumnIndex(COLUMN_UID)));
		}
		c.close();
		return record;
	}
	
	public void insertOrUpdateUserRecord(String uid, String lessonId,String orgId,String courseId) {
		if(db == null || !db.isOpen()){
			open();
		}
		Cursor c = null;
		try {
			// 查询数据库是否存在改条记录，如果存在，就更新
			c = db.rawQuery("select id from user_later_record where uid = ? ", new String[] { uid });
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_COURSE_ID,courseId);
			cv.put(COLUMN_LESSON_ID, lessonId);
			cv.put(COLUMN_ORG_ID, orgId);
			
			// The update touches every row with this uid; uid is only added to the values on
			// insert because matching rows already carry it.
			if(c.getCount() != 0) { //update
				db.update("user_later_record", cv, "uid = ?", new String[] { uid });
			} else {				//insert
				cv.put(COLUMN_UID, uid);		
				db.insert("user_later_record", null, cv);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}

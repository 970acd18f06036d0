/*
 * Stores per-question practice results, keyed by question oid and uid. Each row holds right/wrong
 * counts, cumulative wrongTimes/rightTimes, the answer, a result, and lesson, course and org ids.
 * The constructor takes the shared DBHelper and ensures the table exists; public methods open the
 * database into the db field themselves. The merge overloads wrap mergeSingle in one transaction,
 * and mergeSingle decides between update and insert and how counters combine. queryForUpdate reads
 * nonzero-count rows for a lesson, course or org scope, and updateUid assigns a uid to rows saved
 * without one in this table and two others.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.teldaza.hellohsk.pojo.PracticeRecord;
import com.teldaza.hellohsk.utils.Utils;
import com.teldaza.hellohsk.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PracticeRecordDBHelper {
	private static final String TAG = "PracticeRecordDBHelper";
	static final String TABLE_NAME = "practiceRecord";
	static final String COLUMN_OID = "oid";
	static final String COLUMN_WRONG = "wrong";
	static final String COLUMN_RIGHT = "right";
	static final String COLUMN_RIGHT_TIMES = "rightTimes";
	static final String COLUMN_ANSWER = "answer";
	static final String COLUMN_RESULT = "result";
	static final String COLUMN_WRONG_TIMES = "wrongTimes";
	static final String COLUMN_TIMESTAMP = "timeStamp";
	static final String COLUMN_ORGID = "orgId";
	static final String COLUMN_COURSEID = "courseId";
	static final String COLUMN_LESSONID = "lessonId";

	static final String COLUMN_UID = "uid";
	DBHelper dbHelper;
	SQLiteDatabase db;

	public PracticeRecordDBHelper(Context context) {
		dbHelper = DBHelper.getInstance(context);
		dbHelper.isTableExist(TABLE_NAME,
				dbHelper.CREATE_TABLE_PRACTICE_RECORD);
	}

	public PracticeRecordDBHelper open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public PracticeRecordDBHelper openReadonly() throws SQLException {
		db = dbHelper.getReadableDatabase();
		return this;
	}

	/**
	 * These three wrappers dereference db, so open() or openReadonly() must have run first; before
	 * that the field is null.
	 */
	public void beginTransaction() {
		if (db.isOpen()) {
			db.beginTransaction();
		}
	}

	public void setTransactionSuccessful() {
		if (db.isOpen() && db.inTransaction()) {
			db.setTransactionSuccessful();
		}
	}

	public void endTransaction() {
		if (db.isOpen() && db.inTransaction()) {
			db.endTransaction();
		}
	}

	// the shared database stays open
	public void close() {
	}

	/**
	 * Sets the uid argument on every map value and merges each one as local data, so its counts
	 * are added to the stored ones. Map keys are not used. mergeSingle catches its own exceptions,
	 * so a failing record is logged and skipped while the others still commit.
	 */
	public boolean merge(Map<String, PracticeRecord> records, boolean fromLocal,String uid) {
		this.open();
		this.db.beginTransaction();
		try {
			Iterator<Map.Entry<String, PracticeRecord>> it = records.entrySet()
					.iterator();
			while(it.hasNext()){
				Map.Entry<String, PracticeRecord> e = it.next();
				e.getValue().uid = uid;
				mergeSingle(e.getValue(), true);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Returning from the catch still runs finally, so endTransaction rolls back everything
			// merged in this call.
			return false;
		} finally {
			db.endTransaction();
		}
		this.close();
		return true;
	}

	public boolean merge(List<PracticeRecord> records, boolean fromLocal) {
		this.open();
		this.db.beginTransaction();
		try {
			for (PracticeRecord record : records) {
				mergeSingle(record, fromLocal);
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

	/**
	 * Skips null records and records with an empty oid. If a row exists for oid and uid, local
	 * data adds the stored right/wrong to the incoming values and takes wrongTimes/rightTimes
	 * unchanged from the row. Network data instead zeroes right/wrong and keeps the incoming
	 * times. Example: stored wrong 2 and wrongTimes 5, incoming local wrong 1, gives wrong 3 and
	 * wrongTimes 5. With no row, the counts are added into the times before insert: wrong 1 and
	 * wrongTimes 0 insert as wrongTimes 1.
	 */
	private void mergeSingle(PracticeRecord record, boolean fromLocal) {
		try {
			if (record == null || TextUtils.isEmpty(record.oid))
				return;

			StringBuffer selection = new StringBuffer();
			selection.append(COLUMN_OID).append("=? and ")
					.append(COLUMN_UID).append(" = ?");
			Cursor cursor = db
					.query(TABLE_NAME, new String[] {
							COLUMN_WRONG, COLUMN_RIGHT,
							COLUMN_WRONG_TIMES, COLUMN_RIGHT_TIMES },
							selection.toString(), new String[] { record.oid, record.uid },
							null,null, null, null);
			if (cursor.moveToFirst()) {
				// find record update
				do {
					if (fromLocal) {
						// 从本地读取，需要merge已有wrong总数
						record.wrong = record.wrong
								+ cursor.getInt(cursor
										.getColumnIndex(COLUMN_WRONG));
						record.right = record.right
								+ cursor.getInt(cursor
										.getColumnIndex(COLUMN_RIGHT));
						// 出错次数计算
						record.wrongTimes = cursor.getInt(cursor
								.getColumnIndex(COLUMN_WRONG_TIMES));
						record.rightTimes = cursor.getInt(cursor
								.getColumnIndex(COLUMN_RIGHT_TIMES));
					} else {
						// 从网络更新回来，清空已记录的答错次数
						record.wrong = 0;
						record.right = 0;
					}
				} while (cursor.moveToNext());
				// 更新答对答错的数据
				update(record);
			} else {
				// 第一次记录，次数从零开始累加
				record.wrongTimes = record.wrongTimes + record.wrong;
				record.rightTimes = record.rightTimes + record.right;
				insert(record);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "merge practiceRecord error");
		}
	}

	/**
	 * Writes the record as given, with no combining of counts: it updates when a row with this uid
	 * and oid exists, else inserts. It opens the database itself but starts no transaction.
	 */
	public void mergeSingleReplyWrite(PracticeRecord record) {
		this.open();
		try {
			if (record == null || TextUtils.isEmpty(record.oid))
				return;
			Cursor cursor = db.rawQuery("select id from " + TABLE_NAME + " where uid = ? and oid = ?",
					new String[] {record.uid, record.oid});
			if (cursor.moveToFirst()) {
				update(record);
			} else {
				insert(record);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "merge practiceRecord error");
		}
	}

	/**
	 * Returns the stored answer of the first row for this question and uid, or null when there is
	 * none.
	 */
	public String getSingleReplyWrite(String topicId,String uid){
		this.open();
		Cursor cursor = db.rawQuery("select answer from " + TABLE_NAME + " where " + COLUMN_OID + " = ? and " + COLUMN_UID
				+" =?",
				new String[] {topicId,uid});
		if (cursor.moveToFirst()) {
			String string = cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER));
			cursor.close();
			return string;
		}else{
			cursor.close();
			return null;
		}
	}

	/**
	 * The scope is the first non-empty of lessonId, courseId and orgId. Example: lessonId empty
	 * and courseId "c1" gives "courseId=? and uid=? and (wrong>0 or right>0)" with params {"c1",
	 * uid}. It returns null for a null record, and an empty list on no match or on an error.
	 */
	public List<PracticeRecord> queryForUpdate(PracticeRecord record) {
		if (record == null)
			return null;
		StringBuffer selection = new StringBuffer();
		String[] params = new String[2];
		if (!TextUtils.isEmpty(record.lessonId)) {
			selection.append(COLUMN_LESSONID).append("=?");
			params[0] = record.lessonId;
		} else if (!TextUtils.isEmpty(record.courseId)) {
			selection.append(COLUMN_COURSEID).append("=?");
			params[0] = record.courseId;
		} else if (!TextUtils.isEmpty(record.orgId)) {
			selection.append(COLUMN_ORGID).append("=?");
			params[0] = record.orgId;
		}
		params[1] = record.uid;
		Logger.e("queryForUpdate selection", selection + "");
		selection.append(" and ").append(COLUMN_UID).append("=? and (")
				.append(COLUMN_WRONG).append(">0 or ").append(COLUMN_RIGHT)
				.append(">0)");

		List<PracticeRecord> records = new ArrayList<PracticeRecord>();
		// Reading only, so the readable database is enough; this replaces the db field used by
		// later calls until open() is called again.
		this.openReadonly();
		boolean debug = false;
		try {
			Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_OID,
					COLUMN_WRONG, COLUMN_RIGHT , COLUMN_WRONG_TIMES,
					COLUMN_RIGHT_TIMES ,COLUMN_ORGID, COLUMN_COURSEID,
					COLUMN_LESSONID,COLUMN_RESULT, COLUMN_ANSWER,
					COLUMN_TIMESTAMP}, selection.toString(), params,
					null, null, null, null);
			// Columns are read by position, so the order must match the projection above.
			if (cursor.moveToFirst()) {
				do {
					PracticeRecord pRecord = new PracticeRecord();
					pRecord.oid = cursor.getString(0);
					pRecord.wrong = cursor.getInt(1);
					pRecord.right = cursor.getInt(2);
					pRecord.wrongTimes = cursor.getInt(3);
					pRecord.rightTimes = cursor.getInt(4);
					pRecord.orgId = cursor.getString(5);
					pRecord.courseId = cursor.getString(6);
					pRecord.lessonId = cursor.getString(7);
					pRecord.result = cursor.getInt(8);
					pRecord.answer = cursor.getString(9);
					pRecord.timeStamp = cursor.getString(10);

					records.add(pRecord);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "query practiceRecord error");
		}
		if (debug) {
			System.out.println("答题记录异常");
		}
		this.close();
		return records;
	}

	/**
	 * Counts every row for the lesson and uid, whatever its right/wrong values.
	 */
	public int getFinishedPracticeInOneLesson(String lessonId,String uid) {
		Logger.e("getFinishedPracticeInOneLesson", lessonId + "");
		StringBuffer sql = new StringBuffer("select count(");
		sql.append(COLUMN_OID).append(")").append(" from ")
				.append(TABLE_NAME).append(" where ")
				.append(COLUMN_LESSONID).append("=? and ")
				.append(COLUMN_UID).append("=?");

		int count = 0;
		this.open();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] {lessonId,uid});
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		Logger.e("getFinishedPracticeInOneLesson count", count + "");
		this.close();
		return count;
	}

	/**
	 * Gives the uid to rows saved while no uid was known: practice rows with some right or wrong
	 * count, completeProgress rows with status 1, and all message rows. A null or empty uid
	 * changes nothing.
	 */
	public void updateUid(String uid) {
		if (!TextUtils.isEmpty(uid)) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_UID, uid);
			this.open();
			//更新答题信息
			int result = db.update(TABLE_NAME, values,
					COLUMN_UID + " is null and (" + COLUMN_WRONG
							+ " >0 or " + COLUMN_RIGHT + " > 0)", null);
			Logger.d("updated:" + result);

			//更新完成进度表
			result = db.update("completeProgress", values,
					COLUMN_UID + " is null and status=1 ", null);
			Logger.d("updated:" + result);
			//更新消息表
			result = db.update("message",values,
					COLUMN_UID + " is null",null);
			Logger.d("updated:" + result);

			this.close();
		}
	}

	/**
	 * Matches on oid and uid and refreshes the timestamp. It leaves the org, course and lesson ids
	 * untouched and returns the number of rows changed.
	 */
	private int update(PracticeRecord record) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_WRONG, record.wrong);
		values.put(COLUMN_RIGHT, record.right);
		values.put(COLUMN_WRONG_TIMES, record.wrongTimes);
		values.put(COLUMN_RIGHT_TIMES, record.rightTimes);
		values.put(COLUMN_RESULT, record.result);
		values.put(COLUMN_ANSWER, record.answer);
		values.put(COLUMN_TIMESTAMP, Utils.getTimestamp());
		if (!TextUtils.isEmpty(record.uid)) {
			values.put(COLUMN_UID, record.uid);
		}
		return db.update(TABLE_NAME, values, COLUMN_OID + "=? and "
						+ COLUMN_UID + "=?",
				new String[] { record.oid, record.uid });
	}

	/**
	 * Writes every column including the scope ids and a fresh timestamp; returns the new row id
	 * from SQLiteDatabase.insert, which is -1 on failure.
	 */
	private long insert(PracticeRecord record) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_OID, record.oid);
		values.put(COLUMN_ORGID, record.orgId);
		values.put(COLUMN_COURSEID, record.courseId);
		values.put(COLUMN_LESSONID, record.lessonId);
		values.put(COLUMN_WRONG, record.wrong);
		values.put(COLUMN_RIGHT, record.right);
		values.put(COLUMN_TIMESTAMP, Utils.getTimestamp());
		values.put(COLUMN_WRONG_TIMES, record.wrongTimes);
		values.put(COLUMN_RIGHT_TIMES, record.rightTimes);
		values.put(COLUMN_RESULT, record.result);
		values.put(COLUMN_ANSWER, record.answer);
		values.put(COLUMN_UID, record.uid);
		return db.insert(TABLE_NAME, null, values);
	}
}

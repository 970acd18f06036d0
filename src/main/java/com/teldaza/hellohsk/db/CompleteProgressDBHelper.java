/*
 * Stores and reads per-lesson completion progress for each user in the completeProgress SQLite
 * table. Callers pass a batch of CompleteProgress objects to merge, which in one transaction
 * either updates each matching row or inserts a new one. For locally produced records it first
 * recomputes the practice percent and keeps stored section values; server records are written as
 * given. The query methods turn rows back into CompleteProgress objects, filtered by lesson,
 * course or org plus uid. Every method shares the db field, which open or openReadonly must set
 * before the private helpers and deleteLessonDatas run.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teldaza.hellohsk.pojo.CompleteProgress;
import com.teldaza.hellohsk.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompleteProgressDBHelper {

	DBHelper dbHelper;
	/**
	 * Database handle shared by every method. It is set by open() or openReadonly() and used as-is
	 * by mergeSingle, update, insert and deleteLessonDatas, none of which open it themselves.
	 */
	SQLiteDatabase db;
	// Table name of lesson completion progress
	static final String TABLE_NAME = "completeProgress";
	private static final String TAG = "CompleteProgresDBHelper---";

	// Column names of table completeProgress
	static final String COLUMN_LESSONID = "lessonId";
	static final String COLUMN_ORGID = "orgId";
	static final String COLUMN_COURSEID = "courseId";
	static final String COLUMN_INTRO = "intro";
	static final String COLUMN_WORDS = "words";
	static final String COLUMN_PHRASE = "phrase";
	static final String COLUMN_PRACTICE_COUNT = "practiceCount";// practice total count
	static final String COLUMN_FINISHED_PRACTICE = "finishedPC";
	static final String COLUMN_PRACTICE = "practice";
	static final String COLUMN_TEST = "test";
	static final String COLUMN_TOTAL = "total";
	static final String COLUMN_STATUS = "status";
	static final String COLUMN_UID = "uid";

	public CompleteProgressDBHelper(Context ctx) {
		dbHelper = DBHelper.getInstance(ctx);
		// Passes this table's name and create statement to the shared helper's isTableExist check
		// at construction, before any query can run.
		dbHelper.isTableExist(TABLE_NAME, dbHelper.CREATE_TABLE_COMPLETE_PROGRESS);
	}

	/**
	 * Returns this so a call can be chained, as in new CompleteProgressDBHelper(ctx).open().
	 */
	public CompleteProgressDBHelper open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public CompleteProgressDBHelper openReadonly() throws SQLException {
		db = dbHelper.getReadableDatabase();
		return this;
	}

	public void close() {
	}

	/**
	 * Returns true only when every record was merged; null or empty input returns false without
	 * opening the database. Each record's uid is overwritten with the given uid first, and the map
	 * keys are not used.
	 */
	public boolean merge(Map<String, CompleteProgress> records,String uid) {
		boolean result = false;
		CompleteProgress record;
		if (records != null && !records.isEmpty()) {
			open();
			db.beginTransaction();// start transaction
			try {
				for (Map.Entry<String, CompleteProgress> entry : records.entrySet()) {
					record = entry.getValue();
					record.uid = uid;
					mergeSingle(record);
				}
				// Reached only if no record threw. A null map value throws on record.uid and skips
				// this line, so endTransaction rolls the whole batch back and the method returns
				// false.
				db.setTransactionSuccessful();
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();// end transaction
			}
			close();
		}
		return result;
	}

	/**
	 * update progress status
	 */
	private void mergeSingle(CompleteProgress record) {
		// Records without a lessonId are skipped silently, so they neither fail nor stop the
		// batch.
		if (record == null || TextUtils.isEmpty(record.lessonId))
			return;

		int pc = 0;
		Cursor cursor = null;
		StringBuffer selection = new StringBuffer();
		selection.append(COLUMN_ORGID).append("=?");
		selection.append(" and ").append(COLUMN_COURSEID).append("=?");
		selection.append(" and ").append(COLUMN_LESSONID).append("=?");
		selection.append(" and ").append(COLUMN_UID).append("=? ");
		// Looks up the existing row by all four keys. The projection order fixes the cursor
		// indexes used below: 0 practiceCount, 1 total, 2 intro, 3 words, 4 phrase, 5 practice.
		cursor = db.query(TABLE_NAME,
				new String[] { COLUMN_PRACTICE_COUNT, COLUMN_TOTAL, COLUMN_INTRO, COLUMN_WORDS, COLUMN_PHRASE, COLUMN_PRACTICE  },
				selection.toString(), new String[] { record.orgId,
						record.courseId, record.lessonId, record.uid }, null,
				null, null, null);

		if (cursor.moveToFirst()) {// update
			// Server records skip all recomputation and go straight to update or insert.
			if (!record.fromServer) {
				// A local record for a lesson whose stored total is already 100 is dropped. The
				// cursor is closed here because the early return skips the close at the end.
				if (cursor.getInt(1) == 100) {
					cursor.close();
					return;
				}
				// The stored practice count wins, and the incoming one is used only when none was
				// stored. If both are zero, the practice percent is not recomputed.
				pc = cursor.getInt(0);// practice count in db
				if (pc == 0)
					pc = record.practiceCount;
				// Practice percent is recomputed from finished items only while the stored
				// practice is below 100, rounding up: 7 finished of 9 gives ceil(77.7) = 78; a
				// stored 100 is carried like the sections below.
				if (cursor.getInt(5) < 100 && pc > 0 && record.finished > 0)
					record.practice = (int) Math.ceil(record.finished * 100.0 / pc);
				else if (cursor.getInt(5) == 100)
					record.practice = cursor.getInt(5);
				// Stored section values above zero replace the incoming ones, so a recorded
				// section keeps its stored value over later local input.
				if (cursor.getInt(2) > 0)
					record.intro = cursor.getInt(2);
				if (cursor.getInt(3) > 0)
					record.words = cursor.getInt(3);
				if (cursor.getInt(4) > 0)
					record.phrase = cursor.getInt(4);
				Utils.calculateProgress(record);
				// Status becomes 1 only when the recomputed total exceeds the stored one;
				// otherwise the incoming status is kept.
				if (cursor.getInt(1) < record.total)
					record.status = 1;
			}
			// The write matches on lessonId and uid only, not on the org and course used in the
			// lookup.
			update(record);
		} else {// add
			if (!record.fromServer) {
				// New rows use truncating integer division instead of rounding up: 7 finished of 9
				// gives 700 / 9 = 77, not 78.
				if (record.practiceCount > 0 && record.finished > 0)
					record.practice = (int) (record.finished * 100 / record.practiceCount);
				// Every locally produced new row is stored with status 1.
				record.status = 1;
				Utils.calculateProgress(record);
			}
			insert(record);
		}
		cursor.close();
	}

	/**
	 * Returns null when no row matches. If several rows share this lesson and uid, the loop
	 * refills the same object, so the last row read wins.
	 */
	public CompleteProgress getLessonRecord(String lessonId, String uid) {
		CompleteProgress record = null;
		String selection = COLUMN_LESSONID + "=? and "+COLUMN_UID+"=?";
		open();
		Cursor cursor = db.query(
				TABLE_NAME,
				new String[] { COLUMN_ORGID, COLUMN_COURSEID, COLUMN_LESSONID,
						COLUMN_INTRO, COLUMN_WORDS, COLUMN_PHRASE,
						COLUMN_PRACTICE,COLUMN_PRACTICE_COUNT, COLUMN_STATUS,
						COLUMN_TOTAL, COLUMN_FINISHED_PRACTICE},
						selection, new String[] { lessonId, uid }, null, null, null);
		if (cursor.moveToFirst()) {
			record = new CompleteProgress();
			do {
				record.orgId = cursor.getString(0);
				record.courseId = cursor.getString(1);
				record.lessonId = cursor.getString(2);
				record.intro = cursor.getInt(3);// intro
				record.words = cursor.getInt(4);// words
				record.phrase = cursor.getInt(5);// phrase
				record.practice = cursor.getInt(6);// practice
				record.practiceCount = cursor.getInt(7);// practice count
				record.status = cursor.getInt(8);// status
				record.total = cursor.getInt(9);//total
				record.finished = cursor.getInt(10);// finished practice
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return record;
	}
	
	/**
	 * Sums the total column over all rows for this uid and org, then divides by aCount in integer
	 * arithmetic before widening to double. Totals 100 and 50 with aCount 4 give 150 / 4 = 37,
	 * returned as 37.0. Returns 0 when no rows match or aCount is not positive.
	 */
	public double queryProgressByCourse(String uid,String orgId,int aCount){
		double progress= 0;
		int count;
		open();
		Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_TOTAL },
				COLUMN_UID + " = ? and " +COLUMN_ORGID + " = ? ",
				new String[] { uid, orgId }, null, null, null);
		int allCount = cursor.getCount();
		if(allCount>0){
			if(aCount > 0){
				count = 0;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int total = cursor.getInt(0);
					count +=total;
					cursor.moveToNext();
				}
				progress = count/aCount;
			}
		}
		cursor.close();
		return progress;
	}

	/**
	 * Returns null for a null param; otherwise returns lessonId and total pairs, empty when
	 * nothing matches. The finally block closes the cursor even when the query throws.
	 */
	public List<CompleteProgress> queryListTotal(CompleteProgress param) {
		List<CompleteProgress> records = null;
		CompleteProgress record;
		Cursor cursor = null;
		StringBuffer selection;
		String[] args;
		try {
			if (param == null)
				return records;
			selection = new StringBuffer();
			args = new String[2];
			genSelection(param, selection, args);
			open();
			cursor = db.query(TABLE_NAME, new String[] { COLUMN_LESSONID,
					COLUMN_TOTAL }, selection.toString(), args, null, null,
					null);
			records = new ArrayList<CompleteProgress>();
			if (cursor.moveToFirst()) {
				do {
					record = new CompleteProgress();
					record.lessonId = cursor.getString(0);
					record.total = cursor.getInt(1);
					records.add(record);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return records;
	}

	/**
	 * Same filter and null or empty results as queryListTotal, but fills every progress column of
	 * each row.
	 */
	public List<CompleteProgress> queryList(CompleteProgress param) {
		List<CompleteProgress> records = null;
		CompleteProgress record;
		Cursor cursor = null;
		StringBuffer selection;
		String[] args;
		try {
			if (param == null)
				return records;
			selection = new StringBuffer();
			args = new String[2];
			genSelection(param, selection, args);
			open();
			cursor = db.query(
					TABLE_NAME,
					new String[] { COLUMN_ORGID, COLUMN_COURSEID, COLUMN_LESSONID,
							COLUMN_INTRO, COLUMN_WORDS, COLUMN_PHRASE,
							COLUMN_PRACTICE, COLUMN_PRACTICE_COUNT, COLUMN_STATUS,
							COLUMN_TOTAL, COLUMN_FINISHED_PRACTICE},
							selection.toString(), args, null, null, null);
			records = new ArrayList<CompleteProgress>();
			if (cursor.moveToFirst()) {
				do {
					record = new CompleteProgress();
					record.orgId = cursor.getString(0);
					record.courseId = cursor.getString(1);
					record.lessonId = cursor.getString(2);
					record.intro = cursor.getInt(3);
					record.words = cursor.getInt(4);
					record.phrase = cursor.getInt(5);
					record.practice = cursor.getInt(6);
					record.practiceCount = cursor.getInt(7);
					record.status = cursor.getInt(8);
					record.total = cursor.getInt(9);
					record.finished = cursor.getInt(10);
					records.add(record);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return records;
	}

	/**
	 * Fills selection and the two-slot args array in placeholder order, filtering on the most
	 * specific key set among lessonId, courseId and orgId. For courseId c1, uid u and status 1 it
	 * yields status=1 and courseId=? and uid=? with args c1, u.
	 */
	private void genSelection(CompleteProgress param, StringBuffer selection,
			String[] args) {
		if (param.status == 1) {
			selection.append(COLUMN_STATUS).append("=1 and ");
		}
		if (!TextUtils.isEmpty(param.lessonId)) {
			selection.append(COLUMN_LESSONID).append("=?");
			args[0] = param.lessonId;
		} else if (!TextUtils.isEmpty(param.courseId)) {
			selection.append(COLUMN_COURSEID).append("=?");
			args[0] = param.courseId;
		} else if (!TextUtils.isEmpty(param.orgId)) {
			selection.append(COLUMN_ORGID).append("=?");
			args[0] = param.orgId;
		} else {
			// With no key set, the filter asks for lessonId -1, which matches only rows stored
			// with that id.
			selection.append(COLUMN_LESSONID).append("=?");
			args[0] = "-1";
		}
		selection.append(" and ").append(COLUMN_UID).append("=? ");
		// An empty uid is likewise replaced by -1, so the second placeholder always gets a value.
		args[1] = TextUtils.isEmpty(param.uid) ? "-1" : param.uid;
	}

	/**
	 * Zero values for the section, practice and count columns are left out, so they never
	 * overwrite stored data; status, total and finished are always written. Returns the number of
	 * rows changed, which covers every row sharing this lesson and uid.
	 */
	private int update(CompleteProgress record) {
		int update = -1;
		ContentValues values = new ContentValues();
		if (record.intro > 0)
			values.put(COLUMN_INTRO, record.intro);
		if (record.words > 0)
			values.put(COLUMN_WORDS, record.words);
		if (record.phrase > 0)
			values.put(COLUMN_PHRASE, record.phrase);
		if (record.practice > 0)
			values.put(COLUMN_PRACTICE, record.practice);
		if (record.practiceCount > 0)
			values.put(COLUMN_PRACTICE_COUNT, record.practiceCount);
		if(!TextUtils.isEmpty(record.uid))
			values.put(COLUMN_UID, record.uid);
		values.put(COLUMN_STATUS, record.status);
		values.put(COLUMN_TOTAL, record.total);
		values.put(COLUMN_FINISHED_PRACTICE, record.finished);
		update = db.update(TABLE_NAME, values, COLUMN_LESSONID + "=? and " + COLUMN_UID + "=? ",
				new String[] { record.lessonId,record.uid });
		return update;
	}

	/**
	 * Writes every column, zeros included. Returns the new row id, or -1 when SQLite rejects the
	 * insert.
	 */
	private long insert(CompleteProgress record) {
		long result = -1;
		ContentValues values = new ContentValues();
		values.put(COLUMN_ORGID, record.orgId);
		values.put(COLUMN_COURSEID, record.courseId);
		values.put(COLUMN_LESSONID, record.lessonId);
		values.put(COLUMN_PRACTICE_COUNT, record.practiceCount);
		values.put(COLUMN_INTRO, record.intro);
		values.put(COLUMN_WORDS, record.words);
		values.put(COLUMN_PHRASE, record.phrase);
		values.put(COLUMN_PRACTICE, record.practice);
		values.put(COLUMN_STATUS, record.status);
		values.put(COLUMN_TOTAL, record.total);
		values.put(COLUMN_FINISHED_PRACTICE, record.finished);
		values.put(COLUMN_UID, record.uid);
		result = db.insert(TABLE_NAME, null, values);
		return result;
	}
	
	/**
	 * Removes this lesson's rows for every uid. db must already be set by an earlier open call,
	 * because this method doesn't open it.
	 */
	public void deleteLessonDatas(String lesson){
		db.delete(TABLE_NAME, COLUMN_LESSONID + "=?", new String[]{lesson});
	}
}

/*
 * Stores and reads lesson attributes (lesson id, type, free flag) per organisation in
 * lesson_attribute_db, using the database of the shared DBHelper. The constructor opens a writable
 * database at once. Both methods then use whichever database open or openReadonly set last.
 */
package com.teldaza.hellohsk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldaza.hellohsk.pojo.LessonAttribute;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class LessonDBHelper {
	DBHelper dbHelper;
	SQLiteDatabase db;
	
	public LessonDBHelper(Context context) {
		this.dbHelper = DBHelper.getInstance(context);
		open();
	}
	
	public LessonDBHelper open() throws SQLException
	{
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	public LessonDBHelper openReadonly() throws SQLException
	{
		db = dbHelper.getReadableDatabase();
		return this;
	}
	
	public void saveLessonsAttribute(List<LessonAttribute> lessonAttributes, String orgId) {
		db.beginTransaction();
		try {
			// Slots 0 and 4 hold orgId for every row. The loop puts the lesson id into slots 1 and
			// 5, and type and free into slots 2 and 3.
			Object[] bindArgs = {orgId, null, null, null,
							     orgId,null};
			for(LessonAttribute attr : lessonAttributes) {
				bindArgs[1] = attr.getLid();
				bindArgs[2] = attr.getType();
				bindArgs[3] = attr.getFree();
				bindArgs[5] = attr.getLid();
				// A row is inserted only when none exists with the same orgId and lessonId. An
				// existing row keeps its old type and free, and a repeated lesson id is stored
				// once. Example: lids 3, 3, 5 give two new rows.
				String sql = "insert into lesson_attribute_db (" +
						"orgId,lessonId,type,free) select ?,?,?,? where not exists" +
						"(select orgId from lesson_attribute_db where orgId = ? and lessonId = ?)";
				SQLiteInstrumentation.execSQL(db, sql, bindArgs);
			}
		    db.setTransactionSuccessful();
		} finally {
			// setTransactionSuccessful is reached only when every insert succeeds. Otherwise
			// endTransaction rolls back all the inserts and the exception propagates.
			db.endTransaction();
		}
	}
	
	/**
	 * Returns null, not an empty list, when the org has no rows; only lessonId and free are filled
	 * in each result.
	 */
	public List<LessonAttribute> queryLessonAttributeByOrgId(String orgId) {
		Cursor cursor=null;
		List<LessonAttribute> lessonAttrs = null;
		String[] args= {orgId};
		String sql = "select lessonId,free from lesson_attribute_db " +
				"where orgId = ?";
		cursor = SQLiteInstrumentation.rawQuery(db, sql, args);
		if(cursor.getCount()>0){
			lessonAttrs = new ArrayList<LessonAttribute>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				LessonAttribute la = new LessonAttribute();
				la.setLid(cursor.getString(0));
				la.setFree(cursor.getInt(1));
				lessonAttrs.add(la);
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		return lessonAttrs;
	}
	
	

}

/*
 * Maintains the "topicGroup" table that maps topic oids to numbered groups within a lesson, and
 * reports per-group progress by joining it with the practiceRecord table. The constructor passes
 * the table's create statement to DBHelper. insertTopics runs insertTopic for each item inside one
 * transaction, and the query methods open the writable database themselves. deleteTopics uses db
 * directly, so open() or another method must have run first.
 */
package com.teldaza.hellohsk.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldaza.hellohsk.pojo.TopicGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicGroupDBHelper {

	static final String TABLE_NAME = "topicGroup";

	// Column name
	static final String COLUMN_OID = "oid";
	static final String COLUMN_LESSON_ID = "lessonId";
	static final String COLUMN_GROUP_ID = "groupId";
	static final String COLUMN_POID = "poid";

	DBHelper dbHelper;
	SQLiteDatabase db;
	
	public TopicGroupDBHelper(Context ctx)
	{
		dbHelper = DBHelper.getInstance(ctx);
		// Gives DBHelper the table name and its create statement before this table is used.
		dbHelper.isTableExist(TABLE_NAME,dbHelper.CREATE_TABLE_TOPIC_GROUP);
	}
	
	public TopicGroupDBHelper open() throws SQLException 
	{
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() 
	{
	}
	
	
	/**
	 * 将测试题分组插入到数据库
	 */
	public boolean insertTopics(List<TopicGroup> topics)
	{
		boolean rvl = false;
		if(topics == null || topics.size() == 0)
			return false;
		open();
		// The whole list commits or, on any exception, rolls back, and false is returned.
		db.beginTransaction();
		try {
			for (TopicGroup tg : topics)
				insertTopic(tg);
			db.setTransactionSuccessful();
			rvl = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		close();
		return rvl;
	}
	
	/**
	 * 查找一个课程的各组的做题的情况
	 */
	public List<TopicGroup> queryGroups(String lesson) {
		// An inner join, so a group with no matching practiceRecord row is missing from the
		// result. Returns null when no rows come back.
		StringBuffer sql = new StringBuffer(
				"select t2.groupId, count(t1.oid), count(t2.oid) from practiceRecord t1,");
		sql.append(
				"TopicGroup t2 where t2.lessonId=? and t1.oid = t2.oid group by t2.groupId; ");
		List<TopicGroup> topics = null;
		open();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { lesson });

		if (cursor.moveToFirst()) {
			topics = new ArrayList<TopicGroup>();
			do {
				TopicGroup topic = new TopicGroup(cursor.getInt(0), cursor
						.getInt(1), cursor.getInt(2));
				topics.add(topic);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return topics;
	}
	
	/**
	 * 查找一个课程的各组的做题的情况
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer,TopicGroup> queryGrouProgress(String lessionId)
	{
		// The left join keeps every group of the lesson. COUNT(t1.oid) skips the null unmatched
		// side and so counts practiced topics, while COUNT(t2.oid) counts all group rows. For
		// example, a group of 20 with 5 matched once gives (groupId, 5, 20).
		StringBuffer sql = new StringBuffer("select t2.");
		sql.append(COLUMN_GROUP_ID).append(", count(t1.oid), count(t2.oid) from ");
		sql.append("TopicGroup").append(" t2 left join");
		sql.append(" practiceRecord t1 on t1.oid = t2.oid where t2.lessonId=?")
			.append(" group by t2.").append(COLUMN_GROUP_ID).append("; ");
		Map<Integer,TopicGroup> groups = null;
		open();
		Cursor cursor = db.rawQuery(sql.toString(),new String[]{lessionId});
		if(cursor.moveToFirst())
		{
			groups = new HashMap<Integer, TopicGroup>();
			do{
				TopicGroup topic = new TopicGroup(cursor.getInt(0),
						cursor.getInt(1),cursor.getInt(2));
				// Keyed by group id; the map is null when the lesson has no group rows.
				groups.put(cursor.getInt(0), topic);
			} while(cursor.moveToNext());
		}
		cursor.close();
		close();
		return groups;
	}
	
	/**
	 * 插入单道测试题
	 */
	public long insertTopic(TopicGroup topicGroup){
		// poid is not written here, so it keeps the column default.
		ContentValues values = new ContentValues();
		values.put(COLUMN_GROUP_ID, topicGroup.groupId);
		values.put(COLUMN_LESSON_ID, topicGroup.lessonId);
		values.put(COLUMN_OID, topicGroup.oid);
		return db.insert(TABLE_NAME, null, values);
	}
	
	/**
	 * 查询某一课程的测试题总数
	 */
	public int countTopics(String lessionId){
		StringBuffer sql = new StringBuffer("SELECT COUNT(");
		sql.append(COLUMN_OID).append(") FROM ").append(TABLE_NAME)
				.append(" where ").append(COLUMN_LESSON_ID).append("=? ");
		open();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { lessionId });
		int courseCount = 0;
		// On a fresh cursor moveToNext lands on the first row; 0 is returned if there is none.
		if (cursor.moveToNext()) {
			courseCount = cursor.getInt(0);
		}
		cursor.close();
		close();
		return courseCount;
	}
	
	/**
	 * 删除某一课程的所有测试题分组
	 */
	public void deleteTopics(String lessonId)
	{
		// Needs db already opened by another call.
		db.delete(TABLE_NAME,COLUMN_LESSON_ID+"=?",new String[]{lessonId});
	}
}

/*
 * Keeps each lesson's question XML in the "topic" table and, for large lessons, writes
 * group-membership rows into TopicGroupDBHelper's table. queryTopics reads a lesson's topics,
 * optionally narrowed to one group through a subquery on the group table. insertTopics and
 * groupTopics both write topics inside one transaction and first clear the lesson when fewer rows
 * are stored than given. groupTopics then also assigns group ids in chunks of 20 when there are
 * more than 35 topics. All methods share the DBHelper singleton, opening db writable or read-only
 * on demand.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teldaza.hellohsk.pojo.TopicForDB;
import com.teldaza.hellohsk.pojo.TopicGroup;
import com.teldaza.hellohsk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放测试卷信息
 *
 */
public class TopicDBHelper {

	static final String TABLE_NAME = "topic";


	// Column name
	static final String COLUMN_OID = "oid";
	static final String COLUMN_LESSON = "lessonId";
	static final String COLUMN_XMLTEXT ="xmlText";


	DBHelper dbHelper;
	SQLiteDatabase db;
	
	public TopicDBHelper(Context ctx) {
		dbHelper = DBHelper.getInstance(ctx);
	}
	
	public TopicDBHelper open() throws SQLException 
	{
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Same as open() but takes the readable database. Later calls that find db open reuse it as
	 * is.
	 */
	public TopicDBHelper openReadonly() throws SQLException
	{
		db = dbHelper.getReadableDatabase();
		return this;
	}
	
	public void close() 
	{
	}
	
	/**
	 * 查找课程的试题，groupId 大于 0 时只查该组的试题
	 */
	public List<TopicForDB> queryTopics(String lid, int groupId){
		// One placeholder for the lesson alone; the group filter adds four more, in the order lid,
		// groupId, lid, groupId.
		String[] args = new String[groupId > 0?5:1];
		StringBuffer sql = new StringBuffer("select ");
		sql.append(COLUMN_OID).append(", ").append(COLUMN_LESSON + " ,")
				.append(COLUMN_XMLTEXT).append(" from ");
		sql.append(TABLE_NAME).append(" where ").append(
				COLUMN_LESSON + "=?");
		args[0] = lid;
		if (groupId > 0) {
			// The union keeps standalone topics in the group (poid 0) plus each parent whose
			// children are in the group, grouped by poid, so a parent appears once. For example
			// lid "L1" and group 2 give args {"L1","L1","2","L1","2"}.
			sql.append(" and ").append(COLUMN_OID).append(" in (select oid from ").append(TopicGroupDBHelper.TABLE_NAME)
				.append(" where ").append(COLUMN_LESSON + "=? and ").append(
					TopicGroupDBHelper.COLUMN_GROUP_ID).append("=? and poid = 0 union select poid from ")
					.append(TopicGroupDBHelper.TABLE_NAME)
					.append(" where ").append(COLUMN_LESSON + "=? and ").append(
							TopicGroupDBHelper.COLUMN_GROUP_ID).append("=? ")
				.append(" and poid != 0 group by poid )");
			args[1] = lid;
			args[2] = "" + groupId;
			args[3] = lid;
			args[4] = args[2];
		}
		sql.append(";");
		// An already open db, even a writable one, is reused; only a missing or closed one is
		// reopened read-only.
		if(db == null || !db.isOpen()){
			openReadonly();
		}
		Cursor cursor = db.rawQuery(sql.toString(),args);
		List<TopicForDB> topics = null;
		// With no rows the method returns null, not an empty list.
		if(cursor.moveToFirst())
		{
			topics = new ArrayList<TopicForDB>();
			do{
				TopicForDB topic = new TopicForDB(cursor.getString(0), cursor.getString(1),
						cursor.getString(2));
				topics.add(topic);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return topics;
	}

	/**
	 * 将测试题按分组插入到数据库
	 */
	public boolean groupTopics(List<TopicForDB> topics, String lessonName) {
		boolean result = false;
		// if fewer topics are stored than given, delete all topics of this lesson first
		if (topics == null || topics.size() == 0)
			return false;
		if (TextUtils.isEmpty(lessonName))
			return false;
		// The count is taken for lessonName, while inserted rows use each topic's own lessonId.
		// For example, 10 stored and 12 given deletes first and then inserts 12; 12 stored and 12
		// given skips the delete and inserts 12 more.
		StringBuffer sql = new StringBuffer("select count(");
		sql.append(TopicGroupDBHelper.COLUMN_OID).append(") from ").append(
				TABLE_NAME);
		sql.append(" where ").append(COLUMN_LESSON + "=? ");
		open();
		// The count query runs before the transaction begins, and its cursor is closed only when
		// it has a row.
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { lessonName });
		db.beginTransaction();
		try {
			if (cursor.moveToFirst()) {
				int topiCount = cursor.getInt(0);
				if (topiCount > 0 && topiCount < topics.size())
					db.delete(TABLE_NAME, COLUMN_LESSON + "=?",
							new String[] { lessonName });
				cursor.close();
			}
			for (TopicForDB topic : topics) {
				insertSingleTopic(topic);
			}

			// split into groups of 20 topics when there are more than 35
			if (topics.size() > 35) {
				// groupCount from Utils caps how high groupId can go.
				int groupCount = Utils.getGroupCount(topics.size());
				// index counts top-level topics from 1; groupId starts at 1.
				int index = 1, groupId = 1;
				for (TopicForDB topic : topics) {
					// A parent gets no row of its own; each child oid gets a row whose poid is the
					// parent oid. A topic without children gets one row with its own oid.
					if (topic.childrenOid != null && !topic.childrenOid.isEmpty()) {
						for (String oid : topic.childrenOid) {
							// A non-numeric oid throws NumberFormatException, which rolls back the
							// whole batch and returns false.
							TopicGroup group = new TopicGroup(Integer.parseInt(
									oid), lessonName,
									groupId);
							group.poid = Integer.parseInt(topic.oid);
							insertTopic(group);
						}
					} else {
						TopicGroup group = new TopicGroup(Integer.parseInt(
								topic.oid), lessonName,
								groupId);
						insertTopic(group);
					}
					// groupId advances after every 20th top-level topic unless it has reached
					// groupCount. For example, if groupCount is 2, then 45 topics put 1–20 in
					// group 1 and 21–45 in group 2.
					if (index % 20 == 0 && groupId < groupCount)
						groupId++;
					index++;
				}
			}
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		close();
		return result;
	}

	/**
	 * Unlike TopicGroupDBHelper.insertTopic, this version also writes poid. It uses this class's
	 * db, which the caller has opened.
	 */
	private long insertTopic(TopicGroup topicGroup) {
		ContentValues values = new ContentValues();
		values.put(TopicGroupDBHelper.COLUMN_GROUP_ID, topicGroup.groupId);
		values.put(TopicGroupDBHelper.COLUMN_LESSON_ID, topicGroup.lessonId);
		values.put(TopicGroupDBHelper.COLUMN_POID, topicGroup.poid);
		values.put(TopicGroupDBHelper.COLUMN_OID,topicGroup.oid);
		return db.insert(TopicGroupDBHelper.TABLE_NAME,null,values);
	}
	
	/**
	 * 删除指定课程的所有试题数据
	 */
	public void clearTopicByLid(String lid){
		// Deletes from both tables, outside a transaction. The group table is filtered on the
		// lessonId column name that both tables share.
		open();
		String[] selectArgs = {lid};
		String sql1 = "delete from "+TABLE_NAME+" where "+COLUMN_LESSON+" = ?";
		db.execSQL(sql1, selectArgs);
		sql1 = "delete from "+TopicGroupDBHelper.TABLE_NAME+" where "+COLUMN_LESSON+" = ?";
		db.execSQL(sql1, selectArgs);
	}
	/**
	 * 插入测试题内容
	 */
	public boolean insertTopics(List<TopicForDB> topics, String lessonName) {
		// Same delete-then-insert rule as groupTopics, without grouping; here the count query runs
		// inside the transaction.
		boolean result = false;
		// if fewer topics are stored than given, delete all topics of this lesson first
		if (topics == null || topics.size() == 0)
			return false;
		StringBuffer sql = new StringBuffer("select count(");
		sql.append(TopicGroupDBHelper.COLUMN_OID).append(") from ").append(
				TABLE_NAME);
		sql.append(" where ").append(COLUMN_LESSON + "=? ");
		open();
		db.beginTransaction();
		try {
			Cursor cursor = db.rawQuery(sql.toString(),
					new String[] { lessonName });
			if (cursor.moveToFirst()) {
				int topiCount = cursor.getInt(0);
				if (topiCount > 0 && topiCount < topics.size())
					db.delete(TABLE_NAME, COLUMN_LESSON + "=?",
							new String[] { lessonName });
				cursor.close();
			}
			for (TopicForDB topic : topics) {
				insertSingleTopic(topic);
			}
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		close();
		return result;
	}
	private long insertSingleTopic(TopicForDB topic){
		ContentValues values = new ContentValues();
		values.put(COLUMN_LESSON, topic.lessonId);
		values.put(COLUMN_XMLTEXT,topic.xmlText);
		values.put(COLUMN_OID, topic.oid);
		return db.insert(TABLE_NAME, null, values);
	}
	
	/**
	 * Returns 0 when the count query yields no row.
	 */
	public int getTopicCount(String lessonId){
		StringBuffer sql = new StringBuffer("Select count(");
		sql.append(COLUMN_OID).append(") from ").append(TABLE_NAME).append(" where ")
				.append(COLUMN_LESSON).append(" =? ");
		if(db == null || !db.isOpen()){
			openReadonly();
		}
		Cursor cursor = db.rawQuery(sql.toString(), new String[]{lessonId});
		int courseCount = 0;
		if(cursor.moveToFirst()){
			courseCount = cursor.getInt(0);
			cursor.close();
		}
		close();
		return courseCount;
	}
	
	public void deleteLessonDatas(String lesson){
		// Only the topic table is cleared; the group rows for the lesson stay.
		open();
		db.delete(TABLE_NAME, 
				COLUMN_LESSON +"=?", new String[]{lesson});
		close();
	}
	
	
}

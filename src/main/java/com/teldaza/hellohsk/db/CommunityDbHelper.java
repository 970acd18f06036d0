/*
 * Stores community topics and their categories in two local SQLite tables through the shared
 * DBHelper singleton, sending each statement through SQLiteInstrumentation. Each public method
 * calls open itself to fetch the writable database into db, and close does nothing, so the handle
 * stays open between calls. Topics are saved by replacing the whole table, while categories are
 * only appended, so replacing them needs clearCommunityCategoryList first. Both readers return
 * null, not an empty list, when their table is empty.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldaza.hellohsk.pojo.Community;
import com.teldaza.hellohsk.pojo.CommunityCategory;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CommunityDbHelper {
	
	public static final String TABLENAME = "community_db";
	
	/**
	 * Shared helper from DBHelper.getInstance; db is the handle fetched by open and reused by the
	 * other methods.
	 */
	DBHelper dbHelper;
	SQLiteDatabase db;
	
	public CommunityDbHelper(Context ctx) {
		dbHelper = DBHelper.getInstance(ctx);
		// Passes the table name and its create statement to DBHelper.isTableExist before any read
		// or write.
		dbHelper.isTableExist(TABLENAME, dbHelper.CREATE_TABLE_COMMUNITY);
	}
	
	public CommunityDbHelper open() {
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Empty, so the calls in the finally blocks leave the database open.
	 */
	public void close() {
	}
	
	
	/* save Community list, replacing the stored one */
	public void saveCommunityList(List<Community> communitys) {
		this.open();
		// Delete and inserts share one transaction: if any insert throws, endTransaction runs
		// without setTransactionSuccessful and the old rows are kept.
		db.beginTransaction();
		try {
			// The calls go through the New Relic wrapper so that they get timed.
			SQLiteInstrumentation.delete(db, TABLENAME, null, null);
			// An empty list still clears the table, since the delete runs first.
			for(Community community : communitys) {
				ContentValues cv = new ContentValues();
				cv.put("topicId", community.getTopicID());
				cv.put("tag", community.getTag());
				cv.put("tagName", community.getTagName());
				cv.put("title", community.getTitle());
				cv.put("summary", community.getSummary());
				cv.put("status", community.getStatus());
				cv.put("owner", community.getOwner());
				cv.put("liked", community.getLiked());
				cv.put("replied", community.getReplied());
				cv.put("posted", community.getPosted());
				cv.put("picture", community.getPicture());
				cv.put("audio", community.getAudio());
				// The duration goes into the column named "during", which getCommunitys reads
				// back.
				cv.put("during", community.getDuration());
				SQLiteInstrumentation.insert(db, TABLENAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			this.close();
		}
	}
	
	/* get stored Community list */
	public List<Community> getCommunitys() {
		List<Community> communitys = null;
		Cursor cursor = null;
		try {
			this.open();
			String sql = "select * from "
					+ TABLENAME
					+ " order by id asc";
			cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
			int rows = cursor.getCount();
			// Returns null rather than an empty list when the table has no rows, so callers must
			// check for null; rows come back in ascending id order.
			if (rows > 0) {
				communitys = new ArrayList<Community>();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Community community = new Community();
					community.setTopicID(cursor.getString(cursor.getColumnIndex("topicId")));
					community.setTag(cursor.getString(cursor.getColumnIndex("tag")));
					community.setTagName(cursor.getString(cursor.getColumnIndex("tagName")));
					community.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					community.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
					community.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					community.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
					community.setLiked(cursor.getString(cursor.getColumnIndex("liked")));
					community.setReplied(cursor.getString(cursor.getColumnIndex("replied")));
					community.setPosted(cursor.getLong(cursor.getColumnIndex("posted")));
					community.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
					community.setAudio(cursor.getString(cursor.getColumnIndex("audio")));
					community.setDuration(cursor.getLong(cursor.getColumnIndex("during")));
					communitys.add(community);
					cursor.moveToNext();
				}
			}
		}finally {
			// Only the cursor is closed; the database handle from open stays in use.
			if(cursor!=null){cursor.close();}
		}
		return communitys;
	}
	
	/* clear CommunityCategory list */
	public void clearCommunityCategoryList() {
		this.open();
		// Runs outside any transaction and empties the category table in one statement.
		SQLiteInstrumentation.execSQL(db, "delete from community_category_db");
	}
	
	/* save CommunityCategory list */
	public void saveCommunityCategoryList(List<CommunityCategory> communityCategories) {
		this.open();
		db.beginTransaction();
		try {
			for(CommunityCategory communityCategory : communityCategories) {
				ContentValues cv = new ContentValues();
				cv.put("BoardID", communityCategory.getBoardID());
				cv.put("Icon", communityCategory.getIcon());
				cv.put("Title", communityCategory.getTitle());
				cv.put("Quantity", communityCategory.getQuantity());
				cv.put("Weight", communityCategory.getWeight());
				// Rows are only inserted, so saving without clearing first gives duplicate
				// categories.
				SQLiteInstrumentation.insert(db, "community_category_db", null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			this.close();
		}
	}
	
	/* get stored CommunityCategory list ordered by weight */
	public List<CommunityCategory> getCommunityCategory() {
		List<CommunityCategory> communityCategories = null;
		Cursor cursor = null;
		try {
			this.open();
			// Categories come back by Weight ascending, lowest weight first.
			String sql = "select * from community_category_db order by Weight";
			cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
			
			int rows = cursor.getCount();
			// As with topics, an empty table yields null.
			if (rows > 0) {
				communityCategories = new ArrayList<CommunityCategory>();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					CommunityCategory communityCategory = new CommunityCategory();
					communityCategory.setBoardID(cursor.getLong(cursor.getColumnIndex("BoardID")));
					communityCategory.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
					communityCategory.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
					communityCategory.setQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
					communityCategory.setWeight(cursor.getInt(cursor.getColumnIndex("Weight")));
					communityCategories.add(communityCategory);
					cursor.moveToNext();
				}
			}
		}finally {
			if(cursor!=null){cursor.close();}
		}
		return communityCategories;
	}
	
}

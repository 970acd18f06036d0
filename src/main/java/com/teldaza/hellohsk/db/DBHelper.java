/*
 * Creates, versions and upgrades the app's SQLite database "HelloHSK" at schema version 9. Each
 * table's CREATE statement is kept as a field and run in turn by onCreate. onUpgrade drops and
 * rebuilds a chosen set of tables, migrates payment_db for older versions, then calls onCreate to
 * fill in whatever is absent. Callers share one helper through the static getInstance,
 * getReadableDatabase and getWritableDatabase methods.
 */
package com.teldaza.hellohsk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Helper class to manage database creation and version management
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	
    /**
     * Each CREATE statement below uses IF NOT EXISTS, so onCreate can run again from onUpgrade and
     * builds only the tables that are absent.
     */
    final StringBuffer CREATE_TABLE_TOPIC = new StringBuffer("CREATE TABLE if not exists topic(")
		.append("topicId integer primary key,lessonId integer ,xmlText text, oid integer);");
    /**
     * A new practice row starts with result at -1 and both counters at 0 unless the insert gives
     * values.
     */
    final StringBuffer CREATE_TABLE_PRACTICE_RECORD = new StringBuffer("CREATE TABLE if not exists ")
		.append("practiceRecord(id integer primary key,oid integer,orgId integer,")
		.append("courseId integer,lessonId integer,wrong integer,")
		.append("wrongTimes integer default 0, rightTimes integer default 0,")
		.append("right integer,result integer default -1, answer text,uid integer,timeStamp text);");
    final StringBuffer CREATE_TABLE_COMPLETE_PROGRESS = new StringBuffer("CREATE TABLE IF NOT EXISTS completeProgress(")
		.append("id integer primary key ,orgId integer ,courseId integer,status integer ")
		.append("default 1, lessonId integer,intro integer default 0,words integer ,total integer default 0,")
		.append("phrase integer,practice integer default 0,practiceCount integer default 0 ,test integer,finishedPC")
		.append(" integer default 0,uid integer);");
    final StringBuffer CREATE_TABLE_TOPIC_GROUP = new StringBuffer("CREATE TABLE IF NOT EXISTS topicGroup(")
		.append("oid integer primary key, poid integer default 0, groupId integer,lessonId integer);");

    final StringBuffer CREATE_TABLE_MESSAGE = new StringBuffer("CREATE TABLE IF NOT EXISTS message(")
    	.append("id integer primary key , msgId text,title text,status integer,")
		.append("summary text,link text, content text,uid integer);");
    final StringBuffer CREATE_TABLE_REPLY =new StringBuffer("CREATE TABLE IF NOT EXISTS reply(")
    	.append("id integer primary key ,uid integer,orgId integer,courseId integer,")
		.append("lessonId integer,topicId integer,contents text, status integer,url text);");
    
    final StringBuffer CREATE_USER_LATER_RECORD=new StringBuffer("CREATE TABLE IF NOT EXISTS user_later_record(")
    	.append("id integer primary key autoincrement ,uid integer,orgId integer,courseId integer,")
    	.append("lessonId integer,orgtype integer);");
    
    final StringBuffer CREATE_TABLE_MESSAGE_LIST = new StringBuffer("CREATE TABLE IF NOT EXISTS message_list(")
		.append("id integer primary key autoincrement ," +
				"msgId integer,title text,type text,")
		.append("typeName text,icon text,summary text,link text,status integer,viewed integer,posted text,uid text,targetId text);");
    
    /**
     * All money and amount columns are text. upgradePaymentTables copies rows into this layout and
     * leaves actualAmount null in every row it moves.
     */
    final StringBuffer CREATE_TABLE_PAYMENT = new StringBuffer("CREATE TABLE IF NOT EXISTS payment_db(")
		.append("id integer primary key autoincrement ,uid text,orderID text,orderType text," +
				"currency text,price text,typeOrderId text,cardId text,status integer,hsnum text,product text,hsc text,hscPrice text," +
				"actualAmount text,timeStamp text);");
    
    final StringBuffer CREATE_TABLE_COMMUNITY = new StringBuffer("CREATE TABLE IF NOT EXISTS community_db(")
		.append("id integer primary key autoincrement ," +
				"topicId text,tag text,tagName text,")
		.append("title text,summary text,status Integer,owner text,liked text,replied text,posted text" +
				",uid text,picture text,audio text,during integer);");
    final StringBuffer CREATE_TABLE_LESSON_ATTRIBUTE = new StringBuffer("CREATE TABLE IF NOT EXISTS lesson_attribute_db(")
		.append("id integer primary key autoincrement,orgId text,lessonId text,type text,free integer);");
    final StringBuffer CREATE_TABLE_COMMUNITY_CATEGORY = new StringBuffer("CREATE TABLE IF NOT EXISTS community_category_db(")
	.append("cid integer primary key autoincrement ," +
			"BoardID text,Icon text,Title text,Quantity Integer," +
			"Weight Integer);");
    
	/**
	 * Shared instance handed out by getInstance; it stays null until the first call.
	 */
	private static DBHelper dbHelper;
	
	
    public DBHelper(Context context) {
        // Opening a file stored at a lower version makes the platform call onUpgrade, and a new
        // file gets onCreate. The null argument selects the default cursor factory.
        super(context, "HelloHSK", null, 9);

    }
    public static SQLiteDatabase getReadableDatabase(Context context) {
    	return getInstance(context).getReadableDatabase();
    }
    
    public static SQLiteDatabase getWritableDatabase(Context context) {
    	return getInstance(context).getWritableDatabase();
    }
    /**
     * Creates the helper lazily on the first call and returns that same object afterwards, so only
     * the first call's context is used and later contexts are ignored.
     */
    public static DBHelper getInstance(Context context) {
    	if(dbHelper == null) {
    		dbHelper = new DBHelper(context);
    	}
    	return dbHelper;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Every statement goes through SQLiteInstrumentation, which times it for New Relic.
    	String sql = CREATE_TABLE_TOPIC.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    	sql = CREATE_TABLE_PRACTICE_RECORD.toString();
		SQLiteInstrumentation.execSQL(db, sql);
		sql = CREATE_TABLE_COMPLETE_PROGRESS.toString();
		SQLiteInstrumentation.execSQL(db, sql);
		sql = CREATE_TABLE_TOPIC_GROUP.toString();
		SQLiteInstrumentation.execSQL(db, sql);
		sql = CREATE_TABLE_MESSAGE.toString();
		SQLiteInstrumentation.execSQL(db, sql);
    	sql = CREATE_TABLE_REPLY.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    	sql = CREATE_USER_LATER_RECORD.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    	sql = CREATE_TABLE_MESSAGE_LIST.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    	sql = CREATE_TABLE_PAYMENT.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    	sql = CREATE_TABLE_COMMUNITY.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    	sql = CREATE_TABLE_LESSON_ATTRIBUTE.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    	// No table refers to another, so the order of these statements does not matter.
    	sql = CREATE_TABLE_COMMUNITY_CATEGORY.toString();
    	SQLiteInstrumentation.execSQL(db, sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The check is on the target version, not the old one, so any upgrade ending at 9 drops
		// these eight tables and their rows. payment_db, user_later_record, lesson_attribute_db
		// and community_category_db are kept.
		if (newVersion == 9) {
	        String sql="DROP TABLE IF EXISTS topic";
	        SQLiteInstrumentation.execSQL(db, sql);
	        sql="DROP TABLE IF EXISTS practiceRecord";
	        SQLiteInstrumentation.execSQL(db, sql);
	        sql="DROP TABLE IF EXISTS topicGroup";
	        SQLiteInstrumentation.execSQL(db, sql);
	        sql="DROP TABLE IF EXISTS completeProgress";
	        SQLiteInstrumentation.execSQL(db, sql);
	        sql="DROP TABLE IF EXISTS message";
	        SQLiteInstrumentation.execSQL(db, sql);
	        sql="DROP TABLE IF EXISTS reply";
	        SQLiteInstrumentation.execSQL(db, sql);
	        sql="DROP TABLE IF EXISTS message_list";
	        SQLiteInstrumentation.execSQL(db, sql);
	        sql="DROP TABLE IF EXISTS community_db";
	        SQLiteInstrumentation.execSQL(db, sql);
	    }
		// Only databases at versions 5 to 7 get the payment migration, which rebuilds payment_db
		// with the current column set and keeps its rows.
		if(oldVersion < 8 && oldVersion >= 5) {
			//upgrade payment table
			upgradePaymentTables(db);
		}
		// Example, upgrading from 6 to 9: the first block has already dropped community_db and
		// message_list, so these drops do nothing and both tables come back empty. The category
		// table is created here.
		if(oldVersion < 9) {
			String sql = CREATE_TABLE_COMMUNITY_CATEGORY.toString();
            SQLiteInstrumentation.execSQL(db, sql);
            sql = "drop table IF EXISTS community_db;";
            SQLiteInstrumentation.execSQL(db, sql);
            sql = CREATE_TABLE_COMMUNITY.toString();
            SQLiteInstrumentation.execSQL(db, sql);
            sql = "drop table IF EXISTS message_list;";
            SQLiteInstrumentation.execSQL(db, sql);
            sql = CREATE_TABLE_MESSAGE_LIST.toString();
            SQLiteInstrumentation.execSQL(db, sql);
		}
		
		// Recreates every table dropped above and any other missing table. Tables that already
		// exist are left as they are, because each statement uses IF NOT EXISTS.
		onCreate(db);
    }
    
    protected void upgradePaymentTables(SQLiteDatabase db) {
    	String sql;
    	try {
    		// Rename, create, copy and drop run as one unit. If any step throws, the exception is
    		// printed, not rethrown, and setTransactionSuccessful is skipped, so none of the steps
    		// is committed.
    		db.beginTransaction();
    		// Moving the old table aside frees the name payment_db for the new definition. If
    		// payment_db does not exist, this step throws and the remaining steps are skipped.
    		sql = "ALTER TABLE payment_db RENAME TO payment_db_temp";
        	SQLiteInstrumentation.execSQL(db, sql);
        	
        	// create new table
        	sql = CREATE_TABLE_PAYMENT.toString();
        	SQLiteInstrumentation.execSQL(db, sql);
        	
        	// insert data to new table
        	sql = "insert into payment_db(id, uid, orderID, orderType,currency,price,typeOrderId,cardId,status,hsnum,product,hsc,hscPrice,timeStamp)"
        	+ "select id, uid, orderID, orderType,currency,price,typeOrderId,cardId,status,hsnum,\"0\",\"0\",\"0\",\"0\" from payment_db_temp";
        	// Copies ten columns row by row and gives product, hsc, hscPrice and timeStamp the
        	// quoted "0" values from the select. actualAmount is not listed, so it is null in each
        	// copied row.
        	SQLiteInstrumentation.execSQL(db, sql);
        	// The drop comes only after the copy, so the old rows are still there until they are
        	// in the new table.
        	sql = "DROP TABLE payment_db_temp";
        	SQLiteInstrumentation.execSQL(db, sql);
    		
    		db.setTransactionSuccessful();
    	} catch(Exception e) {
    		e.printStackTrace();
    	} finally {
    		db.endTransaction();
    	}
    	
    }
    
    public boolean isTableExist(String tableName, StringBuffer SqlCreateTable)
	{
		return true;
	}	
}

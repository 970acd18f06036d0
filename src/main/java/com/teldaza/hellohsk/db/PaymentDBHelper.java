/*
 * Keeps a user's payment records in one SQLite table and reads back the rows whose status is 1.
 * The constructor takes the shared DBHelper instance and has it create the table if it is missing.
 * Each public method calls open() itself to put the writable database into the db field, so
 * callers never open first. savePaymentMsg updates or inserts a row keyed by uid, card id and
 * order id. The getters and the count only see status-1 rows, and the two deletes match either a
 * card id or an order id together with a status the caller gives.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldaza.hellohsk.pojo.PayMent;

import java.util.ArrayList;
import java.util.List;

public class PaymentDBHelper {
	private static final String TABLE_NAME = "payment_db";
	DBHelper dbHelper;
	SQLiteDatabase db;

	public PaymentDBHelper(Context ctx) {
		this.dbHelper = DBHelper.getInstance(ctx);
		this.dbHelper.isTableExist(TABLE_NAME, this.dbHelper.CREATE_TABLE_PAYMENT);
	}

	public PaymentDBHelper open() throws SQLException {
		db = this.dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Looks for a row with the same uid, cardId and orderID; if one exists, every column is
	 * overwritten with this payment and the given status, otherwise a new row is inserted. For
	 * example, saving one order with status 0 and then with status 1 leaves a single row with
	 * status 1. If any exception occurs, setTransactionSuccessful is never reached, so
	 * endTransaction rolls the write back and the caller gets no signal.
	 */
	public void savePaymentMsg(PayMent paymentMsg,int status) {
		open();
		this.db.beginTransaction();
		Cursor cur = null;
		try {
			ContentValues cv = new ContentValues();
			cv.put("uid", paymentMsg.getUserID());
			cv.put("orderID", paymentMsg.getOrderID());
			cv.put("orderType", paymentMsg.getOrderType());
			cv.put("currency", paymentMsg.getCurrency());
			cv.put("price", paymentMsg.getPrice());
			cv.put("status", status);
			cv.put("typeOrderId", paymentMsg.getTypeOrderID());
			cv.put("cardId", paymentMsg.getCardId());
			cv.put("hsnum", paymentMsg.getHsNum());
			cv.put("product", paymentMsg.getProduct());
			cv.put("hsc", (long) paymentMsg.getHsc());
			cv.put("hscPrice", paymentMsg.getHscPrice());
			cv.put("actualAmount", paymentMsg.getActualAmount());
			cv.put("timeStamp", paymentMsg.getTimeStamp());
			
			// The same clause and arguments drive both the lookup and the update, so the update
			// changes exactly the rows the lookup found.
			String where = "uid = ? and cardId = ? and orderID == ?";
			String[] selectionArgs = {paymentMsg.getUserID(), paymentMsg.getCardId(), paymentMsg.getOrderID()};
			cur = db.rawQuery("select id from " + TABLE_NAME + " where " + where, selectionArgs);
			if(cur.moveToFirst()){
				db.update(TABLE_NAME, cv, where, selectionArgs);
			}else{
				db.insert(TABLE_NAME, null, cv);
			}
			this.db.setTransactionSuccessful();
		} catch (Exception e) {
			// failures are ignored; the transaction is rolled back
		} finally {
            if(cur != null){
                cur.close();
            }
			this.db.endTransaction();
		}
	}

	/**
	 * Builds one PayMent for each status-1 row of the uid, reading columns by name; the id and
	 * status columns are not copied. It returns an empty list when nothing matches.
	 */
	public List<PayMent> getPaymentMsg(String uid) {
		open();
		List<PayMent> list = new ArrayList<PayMent>();
		Cursor cur = this.db.rawQuery("select * from " + TABLE_NAME + " where uid = ? and status =1", new String[] {uid});
		// The loop has no step clause; moveToNext at the end of the body advances it until
		// isAfterLast is true.
		for (cur.moveToFirst(); !cur.isAfterLast();) {
			PayMent paymentMsg = new PayMent();
			paymentMsg.setCardId(cur.getString(cur.getColumnIndex("cardId")));
			paymentMsg.setCurrency(cur.getString(cur.getColumnIndex("currency")));
			paymentMsg.setHsNum(cur.getString(cur.getColumnIndex("hsnum")));
			paymentMsg.setOrderID(cur.getString(cur.getColumnIndex("orderID")));
			paymentMsg.setOrderType(cur.getString(cur.getColumnIndex("orderType")));
			paymentMsg.setPrice(cur.getDouble(cur.getColumnIndex("price")));
			paymentMsg.setTypeOrderID(cur.getString(cur.getColumnIndex("typeOrderId")));
			paymentMsg.setUserID(cur.getString(cur.getColumnIndex("uid")));
			paymentMsg.setProduct(cur.getString(cur.getColumnIndex("product")));
			paymentMsg.setHsc(cur.getInt(cur.getColumnIndex("hsc")));
			paymentMsg.setHscPrice(cur.getDouble(cur.getColumnIndex("hscPrice")));
			paymentMsg.setActualAmount(cur.getString(cur.getColumnIndex("actualAmount")));
			paymentMsg.setTimeStamp(cur.getLong(cur.getColumnIndex("timeStamp")));
			list.add(paymentMsg);
			cur.moveToNext();
		}
		cur.close();
		return list;
	}
	
	/**
	 * Returns a PayMent built from the first status-1 row for this uid and product, or null if
	 * there is none. Further matches are ignored, and with no ORDER BY, SQLite decides which row
	 * comes first.
	 */
	public PayMent getPaymentMsgByProduct(String uid, String product){
		open();
		PayMent payMent = null;
		Cursor cur = this.db.rawQuery("select * from " + TABLE_NAME + " where uid = ? and status =1 and product = ?", new String[] {uid, product});
		if(cur.moveToFirst()){
			payMent = new PayMent();
			payMent.setCardId(cur.getString(cur.getColumnIndex("cardId")));
			payMent.setCurrency(cur.getString(cur.getColumnIndex("currency")));
			payMent.setHsNum(cur.getString(cur.getColumnIndex("hsnum")));
			payMent.setOrderID(cur.getString(cur.getColumnIndex("orderID")));
			payMent.setOrderType(cur.getString(cur.getColumnIndex("orderType")));
			payMent.setPrice(cur.getDouble(cur.getColumnIndex("price")));
			payMent.setTypeOrderID(cur.getString(cur.getColumnIndex("typeOrderId")));
			payMent.setUserID(cur.getString(cur.getColumnIndex("uid")));
			payMent.setProduct(cur.getString(cur.getColumnIndex("product")));
			payMent.setHsc(cur.getInt(cur.getColumnIndex("hsc")));
			payMent.setHscPrice(cur.getDouble(cur.getColumnIndex("hscPrice")));
			payMent.setActualAmount(cur.getString(cur.getColumnIndex("actualAmount")));
			payMent.setTimeStamp(cur.getLong(cur.getColumnIndex("timeStamp")));
		}
		if(cur != null){
			cur.close();
		}
		return payMent;
	}

	/**
	 * Fetches every matching status-1 row and returns the cursor's row count, rather than running
	 * a SQL count.
	 */
	public int getPaymentMsgCount(String uid) {
		open();
		Cursor cur = db.rawQuery("select * from " + TABLE_NAME + " where uid = ? and status =1", new String[] { uid });
		int count = cur.getCount();
		cur.close();
		return count;
	}

	/**
	 * Status arrives as a string and is bound like the other arguments; only rows matching uid,
	 * card and status together are removed.
	 */
	public void deletePaymentMsg(String cardId, String uid, String status) {
		open();
		this.db.delete(TABLE_NAME, "uid = ? and cardId = ? and status = ?", new String[] { uid, cardId, status });
	}
	
	public void deletePaymentMsgByOrderId(String orderId, String uid, String status){
		open();
		this.db.delete(TABLE_NAME, "uid = ? and orderID = ? and status = ?", new String[] {uid, orderId, status });
	}
}

/*
 * Holds one order's fields and carries them between Android components as a Parcelable. Values are
 * filled through the setters or the no-argument constructor, flattened by writeToParcel, and
 * rebuilt by CREATOR, which calls the Parcel constructor and so readFromParcel. The read and write
 * methods share one rule: they must visit the seventeen fields in exactly the same sequence with
 * the same typed calls, since a Parcel carries no field names.
 */
package com.teldaza.hellohsk.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

public class OrderDataBean implements Parcelable{
	private String OrderID;

	private String ProductName;
	
	private int StatusCode;
	
	private String CardID;
	private String Currency;
	private String PayCurrency;
	private double Amount;
	private double PayAmount;
	private double DeductAmount;
	private long HSC;
	private long CreateTime;
	private String statusName;
	private String TypeOrderID; 
	
	private String time;
	
	/**
	 * Styled text kept with its spans; unlike the plain String fields it is flattened through
	 * TextUtils, so the markup survives the Parcel round trip.
	 */
	private SpannableString holdStr;
	
	private String orderType;
	
private String Product;
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public int getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}
	public String getCardID() {
		return CardID;
	}
	public void setCardID(String cardID) {
		CardID = cardID;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getPayCurrency() {
		return PayCurrency;
	}
	public void setPayCurrency(String payCurrency) {
		PayCurrency = payCurrency;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	public double getPayAmount() {
		return PayAmount;
	}
	public void setPayAmount(double payAmount) {
		PayAmount = payAmount;
	}
	public double getDeductAmount() {
		return DeductAmount;
	}
	public void setDeductAmount(double deductAmount) {
		DeductAmount = deductAmount;
	}
	public long getHSC() {
		return HSC;
	}
	public void setHSC(long hSC) {
		HSC = hSC;
	}
	public long getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getTypeOrderID() {
		return TypeOrderID;
	}
	public void setTypeOrderID(String typeOrderID) {
		TypeOrderID = typeOrderID;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public SpannableString getHoldStr() {
		return holdStr;
	}
	public void setHoldStr(SpannableString holdStr) {
		this.holdStr = holdStr;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getProduct() {
		return Product;
	}
	public void setProduct(String product) {
		Product = product;
	}
	/**
	 * The Parcelable contract requires this field; the framework uses it to rebuild single beans
	 * and to size arrays of them when unparcelling.
	 */
	public static final Parcelable.Creator<OrderDataBean> CREATOR = new Creator<OrderDataBean>() {

		@Override
		public OrderDataBean createFromParcel(Parcel source) {
			return new OrderDataBean(source);
		}

		@Override
		public OrderDataBean[] newArray(int size) {
			return new OrderDataBean[size];
		}
	};
	
	/**
	 * Reads in the order writeToParcel writes, not the order the fields are declared: statusName
	 * is declared before time but comes last here. Inserting, removing or reordering a field on
	 * one side only shifts every later read onto the wrong bytes.
	 */
	private void readFromParcel(Parcel in) {
		this.OrderID = in.readString();
		this.ProductName = in.readString();
		this.StatusCode = in.readInt();
		this.CardID = in.readString();
		this.Currency = in.readString();
		this.PayCurrency = in.readString();
		this.Amount = in.readDouble();
		this.PayAmount = in.readDouble();
		this.DeductAmount = in.readDouble();
		this.HSC = in.readLong();
		this.CreateTime = in.readLong();
		this.time = in.readString();
		this.TypeOrderID= in.readString();
		// Pairs with TextUtils.writeToParcel in writeToParcel; the CharSequence creator reads that
		// encoding, and the result is cast back to the field's type.
		this.holdStr=(SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		this.orderType=in.readString();
		this.Product=in.readString();
		this.statusName = in.readString();
	}
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	public OrderDataBean(Parcel in){
		readFromParcel(in);
	}
	/**
	 * Creates an empty bean whose fields are then filled through the setters.
	 */
	public OrderDataBean() {
		
	}
	/**
	 * Flattens the fields for a Parcel; the flags are passed on only to the styled-text write. Any
	 * change here needs the same change in readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.OrderID);
		dest.writeString(this.ProductName);
		dest.writeInt(this.StatusCode);
		dest.writeString(this.CardID);
		dest.writeString(this.Currency);
		dest.writeString(this.PayCurrency);
		dest.writeDouble(this.Amount);
		dest.writeDouble(this.PayAmount);
		dest.writeDouble(this.DeductAmount);
		dest.writeLong(this.HSC);
		dest.writeLong(this.CreateTime);
		dest.writeString(this.time);
		dest.writeString(TypeOrderID);
		TextUtils.writeToParcel(this.holdStr, dest, flags);  
		dest.writeString(this.orderType);
		dest.writeString(this.Product);
		dest.writeString(this.statusName);
	}
	

}

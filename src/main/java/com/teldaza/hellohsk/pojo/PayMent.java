/*
 * Holds one payment order in private fields, each with a plain getter and setter and no logic.
 * Amounts are kept as given: Price and HscPrice as doubles, ActualAmount as text, with no
 * rounding, currency conversion or checks between them. Unset numbers read 0 and unset strings
 * read null. Each setter's parameter differs from its field only in case, so the assignment needs
 * no this.
 */
package com.teldaza.hellohsk.pojo;

public class PayMent {
	private String UserID;
	private String OrderID;
	private String OrderType;
	private String Currency;
	private double Price;
	private String TypeOrderID;
	private String CardId;
	private String HsNum;
	private String Product;
	private int Hsc;
	private double HscPrice;
	private String ActualAmount;
	private long TimeStamp;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public String getTypeOrderID() {
		return TypeOrderID;
	}

	public void setTypeOrderID(String typeOrderID) {
		TypeOrderID = typeOrderID;
	}

	public String getCardId() {
		return CardId;
	}

	public void setCardId(String cardId) {
		CardId = cardId;
	}

	public String getHsNum() {
		return HsNum;
	}

	public void setHsNum(String hsNum) {
		HsNum = hsNum;
	}

	public String getProduct() {
		return Product;
	}

	public void setProduct(String product) {
		Product = product;
	}

	public int getHsc() {
		return Hsc;
	}

	public void setHsc(int hsc) {
		Hsc = hsc;
	}

	public double getHscPrice() {
		return HscPrice;
	}

	public void setHscPrice(double hscPrice) {
		HscPrice = hscPrice;
	}

	public String getActualAmount() {
		return ActualAmount;
	}

	public void setActualAmount(String actualAmount) {
		ActualAmount = actualAmount;
	}

	public long getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		TimeStamp = timeStamp;
	}
}

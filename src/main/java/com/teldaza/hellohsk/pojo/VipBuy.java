/*
 * Plain data holder for one VIP entry, with an identifier, card reference, duration, prices,
 * description, date and type, and no logic beyond getters and setters.
 */
package com.teldaza.hellohsk.pojo;

public class VipBuy {
	private String Vid;

	private String CardID;

	private String Duration;

	/**
	 * Price and USD are held as strings while DiscountedPrice is an int and DiscountedUSD a
	 * double, so comparing a price with its discounted value needs a conversion by the caller.
	 */
	private int DiscountedPrice;

	private String Price;

	private String USD;

	private double DiscountedUSD;

	private String Description;
	
	private String Date;
	
	private String Type;

	public String getVid() {
		return Vid;
	}

	public void setVid(String vid) {
		Vid = vid;
	}

	public String getCardID() {
		return CardID;
	}

	public void setCardID(String cardID) {
		CardID = cardID;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public int getDiscountedPrice() {
		return DiscountedPrice;
	}

	public void setDiscountedPrice(int discountedPrice) {
		DiscountedPrice = discountedPrice;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getUSD() {
		return USD;
	}

	public void setUSD(String uSD) {
		USD = uSD;
	}

	public double getDiscountedUSD() {
		return DiscountedUSD;
	}

	public void setDiscountedUSD(double discountedUSD) {
		DiscountedUSD = discountedUSD;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
	
	
}

/*
 * Groups a list of VipBuy records with rule and prerogative text, an exchange rate and a UserInfo,
 * on top of whatever BaseBean carries. It only stores and returns these values.
 */
package com.teldaza.hellohsk.pojo;

import java.util.List;

public class VipBuyBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * May be null until set; getRecords returns the stored list itself rather than a copy.
	 */
	private List<VipBuy> Records;
	
	private String Rule;
	
	private double ExchangeRate;
	
	private String Prerogative;
	
	private UserInfo User;

	public List<VipBuy> getRecords() {
		return Records;
	}

	public void setRecords(List<VipBuy> records) {
		Records = records;
	}

	public String getRule() {
		return Rule;
	}

	public void setRule(String rule) {
		Rule = rule;
	}

	public double getExchangeRate() {
		return ExchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		ExchangeRate = exchangeRate;
	}

	public String getPrerogative() {
		return Prerogative;
	}

	public void setPrerogative(String prerogative) {
		Prerogative = prerogative;
	}

	public UserInfo getUser() {
		return User;
	}

	public void setUser(UserInfo user) {
		User = user;
	}
	
	
}

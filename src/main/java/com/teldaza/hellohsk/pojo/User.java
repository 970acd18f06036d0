/*
 * Plain holder for eight account strings. Each is read and written through a getter and setter
 * pair that stores the value as given, null included, with no checks or defaults.
 */
package com.teldaza.hellohsk.pojo;

public class User {
	private String UserId;
	private String Email;
	private String Name;
	/**
	 * Held in memory as given; setToken replaces it without any check.
	 */
	private String Token;
	private String Image;
	private String Language;
	private String Identifier;
	private String ProductID;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		// Field names start with a capital letter, so each setter can assign without this.
		UserId = userId;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getIdentifier() {
		return Identifier;
	}

	public void setIdentifier(String identifier) {
		Identifier = identifier;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}
}

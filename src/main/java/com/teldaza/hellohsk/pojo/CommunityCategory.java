/*
 * Holds one community board's data in private fields, each with a plain getter and setter. Unset
 * numbers read 0 and unset strings read null.
 */
package com.teldaza.hellohsk.pojo;

public class CommunityCategory {
	private long BoardID;
	private String Icon;
	private String Title;
	private int Quantity;
	private int Weight;

	public long getBoardID() {
		return BoardID;
	}

	public void setBoardID(long boardID) {
		BoardID = boardID;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}
}

/*
 * Holds one entry of a message list in private fields, each with a plain getter and setter and no
 * validation. The int fields and Posted read 0 until set, and the String fields read null. Each
 * setter's parameter differs from its field only in case, so the assignment needs no this.
 */
package com.teldaza.hellohsk.pojo;

public class MessageList {
	private int MessageID;
	private String Title;
	private String Type;
	private String TypeName;
	private String Icon;
	private String Summary;
	private String Link;
	private int Status;
	private int Viewed;
	private long Posted;
	private String TargetID;

	public int getMessageID() {
		return MessageID;
	}

	public void setMessageID(int messageID) {
		MessageID = messageID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getViewed() {
		return Viewed;
	}

	public void setViewed(int viewed) {
		Viewed = viewed;
	}

	public long getPosted() {
		return Posted;
	}

	public void setPosted(long posted) {
		Posted = posted;
	}

	public String getTargetID() {
		return TargetID;
	}

	public void setTargetID(String targetID) {
		TargetID = targetID;
	}
}

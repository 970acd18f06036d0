/*
 * Holds one community post's data in private fields, each with a getter and setter and no checks.
 * Unset String fields stay null and the int and long fields stay 0. Each setter's parameter
 * differs from its field only in case, so the assignment needs no this.
 */
package com.teldaza.hellohsk.pojo;

public class Community {
	private String TopicID;
	private String Tag;
	private String TagName;
	private String Title;
	private String Summary;
	private int Status;
	private String Owner;
	private String Liked;
	private String Replied;
	/**
	 * Posted and Duration are kept as the longs they are set to; no unit or conversion is applied
	 * here.
	 */
	private long Posted;
	private String Picture;
	private String Audio;
	private long Duration;

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String topicID) {
		TopicID = topicID;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getOwner() {
		return Owner;
	}

	public void setOwner(String owner) {
		Owner = owner;
	}

	public String getLiked() {
		return Liked;
	}

	public void setLiked(String liked) {
		Liked = liked;
	}

	public String getReplied() {
		return Replied;
	}

	public void setReplied(String replied) {
		Replied = replied;
	}

	public long getPosted() {
		return Posted;
	}

	public void setPosted(long posted) {
		Posted = posted;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getAudio() {
		return Audio;
	}

	public void setAudio(String audio) {
		Audio = audio;
	}

	public long getDuration() {
		return Duration;
	}

	public void setDuration(long duration) {
		Duration = duration;
	}
}

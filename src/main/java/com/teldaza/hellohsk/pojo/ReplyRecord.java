/*
 * Plain holder for a question thread, with a getter and setter for every field except id. Only the
 * constructor sets id, and nothing here reads it back. Fields the constructor leaves out keep
 * their defaults: newContent, URL and timeStamp stay null, fromServer stays false and status stays
 * -1.
 */
package com.teldaza.hellohsk.pojo;

/**
 * A question thread on one topic: contents holds the thread as the service returned it, newContent
 * the question still to send.
 */
public class ReplyRecord {
	/**
	 * Set only through the seven-argument constructor; the class has no accessor for it.
	 */
	private int id;
	private String uid;
	private String orgId;
	private String courseId;
	private String lessonId;
	private String topicId;
	private String contents;
	private String newContent;
	private String URL;
	private String timeStamp;
	// -1 unknown, 0 unread, 1 read
	private int status = -1;
	/**
	 * Stays false unless setFromServer is called; neither constructor sets it.
	 */
	private boolean fromServer;

	public ReplyRecord() {
	}

	/**
	 * Status is left at -1 here. A caller that wants the thread counted as unread must call
	 * setStatus(0) itself, as StoreTest does before merging.
	 */
	public ReplyRecord(int id, String uid, String orgId, String courseId, String lessonId, String topicId,
			String contents) {
		this.id = id;
		this.uid = uid;
		this.orgId = orgId;
		this.courseId = courseId;
		this.lessonId = lessonId;
		this.topicId = topicId;
		this.contents = contents;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getNewContent() {
		return newContent;
	}

	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}

	public String getURL() {
		return URL;
	}

	/**
	 * Assigns the field named URL; the parameter differs from it only in case.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isFromServer() {
		return fromServer;
	}

	public void setFromServer(boolean fromServer) {
		this.fromServer = fromServer;
	}
}

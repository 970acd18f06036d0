/*
 * Holds one message. The six-argument constructor calls the five-argument one and then sets
 * content. Neither constructor sets uid, so it stays null until assigned.
 */
package com.teldaza.hellohsk.pojo;

public class Message {
	public String msgId;
	public int status;
	public String title;
	public String summary;
	public String link;
	public String content;
	public String uid;

	public Message(String msgId, int status, String title, String summary, String link) {
		this.msgId = msgId;
		this.status = status;
		this.title = title;
		this.summary = summary;
		this.link = link;
	}

	public Message(String msgId, int status, String title, String summary, String link, String content) {
		this(msgId, status, title, summary, link);
		this.content = content;
	}
}

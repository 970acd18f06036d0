package com.teldaza.hellohsk.pojo;

/**
 * Completion of one lesson; intro, words, phrase and practice are percents, total is their
 * overall percent.
 */
public class CompleteProgress {
	/**
	 * All fields are public and unchecked. An unfilled one stays 0, false or null.
	 */
	public String orgId;
	public String courseId;
	public String lessonId;
	public String uid;
	public int intro;
	public int words;
	public int phrase;
	public int practice;
	public int practiceCount;
	public int finished;
	public int status;
	public int total;
	public boolean fromServer;
}

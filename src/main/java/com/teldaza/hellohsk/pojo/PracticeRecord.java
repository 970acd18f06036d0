/*
 * Holds one user's answer state for one topic of a lesson. The four-argument constructor fills
 * only org, course, lesson and topic oid, so uid, answer and every count stay unset.
 */
package com.teldaza.hellohsk.pojo;

public class PracticeRecord {
	public String oid;
	public String orgId;
	public String courseId;
	public String lessonId;
	public String uid;
	public String answer;
	public String timeStamp;
	public int wrong;
	public int right;
	public int wrongTimes;
	public int rightTimes;
	// -1 not answered, 0 wrong, 1 right
	public int result = -1;

	public PracticeRecord() {
	}

	public PracticeRecord(String orgId, String courseId, String lessonId, String oid) {
		this.orgId = orgId;
		this.courseId = courseId;
		this.lessonId = lessonId;
		this.oid = oid;
	}
}

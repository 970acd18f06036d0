/*
 * Holds four string ids, for course, lesson, organisation and user. Each is read and written
 * through a plain getter and setter with no checks or defaults.
 */
package com.teldaza.hellohsk.pojo;

public class UserStudyRecord {
	private String CourseId;
	private String LessonId;
	private String OrgId;
	private String Uid;

	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		CourseId = courseId;
	}

	public String getLessonId() {
		return LessonId;
	}

	public void setLessonId(String lessonId) {
		LessonId = lessonId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}
}

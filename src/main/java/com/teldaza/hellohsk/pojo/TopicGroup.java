package com.teldaza.hellohsk.pojo;

/**
 * One topic's place in a numbered group of a lesson. The three-int constructor instead carries a
 * group's progress.
 */
public class TopicGroup {
	public int oid;
	public int poid;
	public String lessonId;
	public int groupId;
	// topics of the group that have a practice record, and all topics of the group
	public int finished;
	public int count;

	public TopicGroup(int oid, String lessonId, int groupId) {
		this.oid = oid;
		this.lessonId = lessonId;
		this.groupId = groupId;
	}

	public TopicGroup(int groupId, int finished, int count) {
		this.groupId = groupId;
		this.finished = finished;
		this.count = count;
	}
}

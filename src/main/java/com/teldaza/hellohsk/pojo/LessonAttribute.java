/*
 * Holds a lesson's id, type and free flag in private fields, each with a plain getter and setter.
 */
package com.teldaza.hellohsk.pojo;

public class LessonAttribute {
	private String Lid;
	private String Type;
	private int Free;

	public String getLid() {
		return Lid;
	}

	public void setLid(String lid) {
		Lid = lid;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public int getFree() {
		return Free;
	}

	public void setFree(int free) {
		Free = free;
	}
}

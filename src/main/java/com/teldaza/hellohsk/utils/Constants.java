package com.teldaza.hellohsk.utils;

import com.teldaza.hellohsk.pojo.PracticeRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Constants {
	/**
	 * Sent with each reply question.
	 */
	public static final String PRODUCT_ID = "lessons";
	// pause before a rightly answered topic moves to the next page, in ms
	public static final long PAUSE_TIME_SHORT = 1000;
	// records of the topics answered on the practice screen, by topic oid
	public static final Map<String, PracticeRecord> PRACTICE_RECORDS = new HashMap<String, PracticeRecord>();
	// oids of the topics answered right
	public static final Set<String> PRACTICE_RESULT = new HashSet<String>();
	// the chosen practice mode, R.id.slide_menu_listening in listening mode
	public static int CUR_SLIDE_MENU_ID = 0;
}

package com.teldaza.hellohsk.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A topic as stored: its xmlText holds the whole topic, and childrenOid the oids of the topics
 * nested in it (an essay's sub-questions).
 */
public class TopicForDB {
	/**
	 * The oid must follow whitespace inside the start tag and be double-quoted.
	 */
	private static final Pattern CHILD_OID = Pattern.compile("<topic[^>]*\\soid=\"([^\"]*)\"");
	public String oid;
	public String lessonId;
	public String xmlText;
	public List<String> childrenOid = new ArrayList<String>();

	public TopicForDB(String oid, String lessonId, String xmlText) {
		this.oid = oid;
		this.lessonId = lessonId;
		this.xmlText = xmlText;
		Matcher m = CHILD_OID.matcher(xmlText == null ? "" : xmlText);
		// the first match is the topic itself
		if (m.find()) {
			// Every later start tag counts, at any depth and in document order. For example,
			// <topic oid="40"><topic oid="41"/><topic oid="42"/></topic> gives [41, 42]. A null
			// xmlText leaves the list empty.
			while (m.find()) {
				childrenOid.add(m.group(1));
			}
		}
	}
}

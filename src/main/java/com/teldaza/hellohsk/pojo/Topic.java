package com.teldaza.hellohsk.pojo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A practice topic read from a stored topic's xmlText, e.g.
 * {@code <topic oid="11" type="pyxhz" answer="你好">你 好^nǐ hǎo</topic>}. The text is PinyinView
 * text; order topics hold their pieces as {@code <subject>}s, essays their questions as child
 * {@code <topic>}s.
 */
public class Topic {
	public String oid;
	public String type;
	public String answer;
	public String text;
	// file names in the lesson's folder, "a.mp3:b.mp3" for essays
	public String audio;
	// times to play and the pause between plays in ms, from loop="times,delayMs"
	public long[] loop = { 1, 0 };
	public List<String> subjects = new ArrayList<String>();
	public List<Topic> children = new ArrayList<Topic>();

	public String getOid() {
		return oid;
	}

	/**
	 * The root element must be the topic itself. Malformed XML throws from the parser, and a
	 * non-numeric loop part throws NumberFormatException.
	 */
	public static Topic parse(String xmlText) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xmlText))).getDocumentElement();
		return new Topic(root);
	}

	private Topic(Element e) {
		// getAttribute gives "" for a missing attribute, so oid, type, answer and audio are never
		// null.
		oid = e.getAttribute("oid");
		type = e.getAttribute("type");
		answer = e.getAttribute("answer");
		audio = e.getAttribute("audio");
		// loop="3" gives {3, 0} and loop="3, 500" gives {3, 500}. Without the attribute, loop
		// stays {1, 0}.
		if (e.hasAttribute("loop")) {
			String[] params = e.getAttribute("loop").split(",");
			loop[0] = Long.parseLong(params[0].trim());
			loop[1] = params.length > 1 ? Long.parseLong(params[1].trim()) : 0;
		}
		StringBuffer sb = new StringBuffer();
		// Only this element's own text nodes make up text. Subject and nested topic text is kept
		// apart, and any other child element is skipped.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE) {
				sb.append(n.getNodeValue());
			} else if ("subject".equals(n.getNodeName())) {
				subjects.add(n.getTextContent().trim());
			} else if ("topic".equals(n.getNodeName())) {
				// Children are parsed the same way, at any depth.
				children.add(new Topic((Element) n));
			}
		}
		text = sb.toString().trim();
	}
}

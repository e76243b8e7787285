/*
 * Parses an XML stream with SAX and collects, for each caption element, its captionid attribute as
 * key and its name attribute as value in a HashMap. getKeyValues either finds the resource on a
 * class loader or takes a stream, runs load with this object as handler, and returns the collected
 * map. startElement records the current pair and endElement stores it.
 */
package com.welnolio.i18n.commonvalidation;

import com.welnolio.i18n.xmlresource.BaseXMLParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MessageLoader extends DefaultHandler implements BaseXMLParser {

	/**
	 * Shared by every load on this instance and never cleared, so parsing two streams on one
	 * loader merges their captions.
	 */
	private Map m_taglibCaptions = null;
	private Map captionMap = null;
	private boolean found = false;
	private String strName = null;
	private String strValue = null;

	public MessageLoader() {
		m_taglibCaptions = new HashMap();
	}

	/**
	 * External entities are turned off before parsing. A parse or I/O failure is printed and
	 * swallowed, so the caller still receives this instance with the entries stored before the
	 * failure.
	 */
	public MessageLoader load(InputStream stream) {
		SAXParserFactory spf;
		spf = SAXParserFactory.newInstance();
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			sp.parse(new InputSource(stream), this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Example: "caption" is read as caption.xml. A missing resource returns a new empty map
	 * instead of null.
	 */
	public HashMap getKeyValues(String fileName, ClassLoader classLoader) {
		InputStream instream = classLoader.getResourceAsStream(fileName + ".xml");

		if (instream == null) {
			return new HashMap();
		}

		return (HashMap) load(instream).getTagLibCaptions();
	}

	public HashMap getKeyValues(InputStream instream) {
		return (HashMap) load(instream).getTagLibCaptions();
	}

	public void startDocument() throws SAXException {
	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String uri, String lName, String qName, Attributes attrs) throws SAXException {
		String eName = lName;
		// A parser that is not namespace-aware can report an empty local name, so the qualified
		// name is used then.
		if ("".equals(eName)) {
			eName = qName;
		}

		if ("caption".equals(eName)) {
			strName = attrs.getValue("captionid");
			strValue = attrs.getValue("name");
			found = true;
		}

	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Only the end of a caption adds an entry. A later caption with the same captionid
		// replaces the earlier one.
		if (found) {
			m_taglibCaptions.put(strName, strValue);
			found = false;
		}

	}

	public Map getTagLibCaptions() {
		return m_taglibCaptions;
	}
}

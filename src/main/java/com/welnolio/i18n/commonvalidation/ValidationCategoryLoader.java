/*
 * Parses an XML stream with SAX into a map from each validationcategory element's name attribute
 * to a Vector of the name attributes of the validation elements that follow it. startElement
 * starts a new list at each category and appends validation names to the current list. endElement
 * stores that list under the category name. getKeyValues reads either a class-loader resource
 * named fileName plus ".xml" or a given stream and returns the map.
 */
package com.welnolio.i18n.commonvalidation;

import com.welnolio.i18n.xmlresource.BaseXMLParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ValidationCategoryLoader extends DefaultHandler implements BaseXMLParser {

	/**
	 * Filled across every load on this instance and never cleared.
	 */
	private Map m_taglibValidationCategory;
	private Vector validationList;
	private Map attributeMap = null;
	private boolean found = false;
	private String strName = null;

	public ValidationCategoryLoader() {
		m_taglibValidationCategory = new HashMap();
	}

	public HashMap getKeyValues(String fileName, ClassLoader classLoader) {
		InputStream instream = classLoader.getResourceAsStream(fileName + ".xml");
		if (instream == null) {
			return new HashMap();
		}

		// The map values are Vectors of validation names.
		return (HashMap) load(instream).getTagLibValidationCategory();
	}

	public HashMap getKeyValues(InputStream instream) {
		return (HashMap) load(instream).getTagLibValidationCategory();
	}

	/**
	 * A parse failure is printed and swallowed, and categories already closed stay in the map.
	 */
	public ValidationCategoryLoader load(InputStream stream) {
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

	public void startDocument() throws SAXException {
	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String uri, String lName, String qName, Attributes attrs) throws SAXException {
		String eName = lName;
		if ("".equals(eName)) {
			eName = qName;
		}
		if ("validationcategory".equals(eName)) {
			validationList = new Vector();
			strName = attrs.getValue("name");
			found = true;
		} else if ("validation".equals(eName)) {
			if (found) {
				attributeMap = new HashMap();
				found = false;
			}
			String strValidationId = attrs.getValue("name");
			// Names keep document order, and a repeated name is added again.
			validationList.addElement(strValidationId);

		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		// Only the qualified name is compared here. A repeated category name replaces the earlier
		// list.
		if ("validationcategory".equals(qName)) {
			m_taglibValidationCategory.put(strName, validationList);
		}

	}

	public Map getTagLibValidationCategory() {
		return m_taglibValidationCategory;
	}
}

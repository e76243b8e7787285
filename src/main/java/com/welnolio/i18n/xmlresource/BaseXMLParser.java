package com.welnolio.i18n.xmlresource;

/**
 * Common type of the XML resource loaders.
 */
public interface BaseXMLParser {
}

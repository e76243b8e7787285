/*
 * Exercises the three XML loaders on inline documents and on named resources found through the
 * test class loader, checking the maps they build: caption id to name, category name to an ordered
 * list of rule names, and a two-level map keyed by "java" or "javascript" and then by rule name.
 * Missing resources and unmatched locales are expected to give empty maps rather than errors.
 */
package com.welnolio.i18n.commonvalidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;

public class LoadersTest {

	private static final ClassLoader LOADER = LoadersTest.class.getClassLoader();

	/**
	 * Encodes the text as UTF-8 so the loaders read it as an in-memory stream rather than from a
	 * resource.
	 */
	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void messageLoaderReadsCaptions() {
		HashMap captions = new MessageLoader().getKeyValues(xml(
				"<captions><caption captionid=\"a\" name=\"A\"/><caption captionid=\"b\" name=\"B\"/></captions>"));
		assertEquals(2, captions.size());
		assertEquals("B", captions.get("b"));
		// Elements other than caption, such as title, are skipped, so only one entry remains.
		HashMap other = new MessageLoader().getKeyValues(xml("<captions><title>x</title><caption captionid=\"a\" name=\"A\"/></captions>"));
		assertEquals("{a=A}", other.toString());
		assertTrue(new MessageLoader().getKeyValues(xml("<captions/>")).isEmpty());
		// The name overload looks up the "caption" resource on the test classpath through the
		// given class loader.
		assertEquals("Enter digits only", new MessageLoader().getKeyValues("caption", LOADER).get("msg.checknumber"));
	}

	@Test
	public void categoryLoaderKeepsDocumentOrder() {
		HashMap categories = new ValidationCategoryLoader().getKeyValues(xml("<c><validationcategory name=\"x\">"
				+ "<validation name=\"r2\"/><validation name=\"r1\"/></validationcategory></c>"));
		// Rules come back in document order, r2 before r1, not sorted.
		assertEquals(Arrays.asList("r2", "r1"), categories.get("x"));
		assertEquals(Arrays.asList("txt.checknumber"),
				new ValidationCategoryLoader().getKeyValues("fieldvalidationcategory", LOADER).get("numeric"));
	}

	@Test
	public void validationsLoaderSplitsJavaAndJavascriptRules() {
		HashMap rules = new ValidationsLoader().getKeyValues(xml("<v><validation name=\"r\" message=\"msg.checkname\">"
				+ "<java-validation regex=\"a+\"/><javascript-validation regex=\"^a+$\" custom=\"false\" referencename=\"R\"/>"
				+ "</validation><validation name=\"s\" message=\"msg.unknown\"><java-validation regex=\"b\"/></validation></v>"));
		HashMap java = (HashMap) ((HashMap) rules.get("java")).get("r");
		assertEquals("a+", java.get("Expression"));
		// Message holds the caption text resolved from the rule's message id, not the id itself.
		assertEquals("Name may contain letters and spaces only", java.get("Message"));
		HashMap javascript = (HashMap) ((HashMap) rules.get("javascript")).get("r");
		assertEquals("^a+$", javascript.get("Expression"));
		assertEquals("R", javascript.get("ReferenceName"));
		// Rule s points at msg.unknown, which has no caption, so its Message is an empty string
		// rather than null or the id.
		assertEquals("", ((HashMap) ((HashMap) rules.get("java")).get("s")).get("Message"));

		// With fr_FR the French variant of fieldvalidation is read, and its txt.checknumber
		// expression differs from the default one.
		HashMap french = new ValidationsLoader().getKeyValues("fieldvalidation", LOADER, new Locale("fr", "FR"));
		assertEquals("\\d{3} \\d{3}", ((HashMap) ((HashMap) french.get("java")).get("txt.checknumber")).get("Expression"));
	}

	@Test
	public void missingFileOrLocaleGivesEmptyMap() {
		// A locale with no resource, a null locale and an unknown base name all yield an empty
		// map.
		assertTrue(new ValidationsLoader().getKeyValues("fieldvalidation", LOADER, new Locale("de")).isEmpty());
		assertTrue(new ValidationsLoader().getKeyValues("fieldvalidation", LOADER, null).isEmpty());
		assertTrue(new MessageLoader().getKeyValues("missing", LOADER).isEmpty());
		assertTrue(new ValidationCategoryLoader().getKeyValues("missing", LOADER).isEmpty());
	}
}

/*
 * Checks ValidationProvider end to end against the test resources: locale selection through
 * initialize, matching values with java rules, building combined expressions, and looking up
 * captions and categories. The locale chosen by initialize is shared static state that later
 * validate and getValidation calls depend on.
 */
package com.welnolio.i18n.commonvalidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * Tests that depend on the locale call initialize first, because JUnit does not fix test order and
 * the selected locale persists between tests.
 */
public class ValidationProviderTest {

	@Test
	public void mainPrintsRuleAndCategories() {
		ValidationProvider.initialize("DEFAULT");
		// The real stdout is kept so that finally restores it even if main throws; otherwise the
		// rest of the run would print into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			ValidationProvider.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// Both alternatives are the same name pattern, each parenthesized and joined with |.
		assertTrue(text, text.contains("Expression=(^[A-Za-z ]+$)|(^[A-Za-z ]+$)"));
		assertTrue(text, text.contains("Message=Name may contain letters and spaces only"));
		assertTrue(text, text.contains("ReferenceName=Name"));
		assertTrue(text, text.contains("contact=[txt.checkname1, txt.checkemail]"));
	}

	@Test
	public void initializeSelectsTheLocaleForLaterLookups() {
		ValidationProvider.initialize("fr_FR");
		assertTrue(ValidationProvider.validate("txt.checknumber", "java", "123 456", null));
		// "fr" without a country selects its own rule that accepts "1,5" and rejects the
		// space-grouped form that fr_FR accepts.
		ValidationProvider.initialize("fr");
		assertTrue(ValidationProvider.validate("txt.checknumber", "java", "1,5", null));
		assertFalse(ValidationProvider.validate("txt.checknumber", "java", "123 456", null));
		// null, empty and "DEFAULT" all select the default rules, under which only plain digits
		// pass.
		for (String language : new String[] { null, "", "DEFAULT" }) {
			ValidationProvider.initialize(language);
			assertFalse(language, ValidationProvider.validate("txt.checknumber", "java", "1,5", null));
			assertTrue(language, ValidationProvider.validate("txt.checknumber", "java", "15", null));
		}
	}

	@Test
	public void validateMatchesDefaultOrLocaleExpression() {
		ValidationProvider.initialize("DEFAULT");
		assertTrue(ValidationProvider.validate("txt.checkname1", "java", "Ada Lovelace", null));
		assertFalse(ValidationProvider.validate("txt.checkname1", "java", "Ada1", null));
		ValidationProvider.initialize("fr_FR");
		assertTrue(ValidationProvider.validate("txt.checknumber", "java", "42", null));
		// fr_FR joins the French and default expressions: "42" matches \d+, "123 456" matches
		// \d{3} \d{3}, and "12 34" matches neither.
		assertTrue(ValidationProvider.validate("txt.checknumber", "java", "123 456", null));
		assertFalse(ValidationProvider.validate("txt.checknumber", "java", "12 34", null));
		// txt.siret comes back as a single pattern, with no alternation wrapped around it.
		assertEquals("\\d{14}", ValidationProvider.getValidation("txt.siret", "java", null).get("Expression"));
		assertTrue(ValidationProvider.validate("txt.siret", "java", "12345678901234", null));
		assertFalse(ValidationProvider.validate("txt.siret", "java", "1234", null));
	}

	@Test
	public void validateFailsOnMalformedExpressionAndNullValue() {
		ValidationProvider.initialize("fr_FR");
		// When the expression cannot be used, validate returns false instead of throwing.
		assertFalse(ValidationProvider.validate("txt.checkemail", "java", "a@b.fr", null));
		ValidationProvider.initialize("DEFAULT");
		// A null value fails a known rule, whereas for an unknown rule null passes and "x" fails.
		assertFalse(ValidationProvider.validate("txt.checknumber", "java", null, null));
		assertFalse(ValidationProvider.validate("txt.unknown", "java", "x", null));
		assertTrue(ValidationProvider.validate("txt.unknown", "java", null, null));
	}

	@Test
	public void getValidationAndGetAllValidationsCombineExpressions() {
		ValidationProvider.initialize("fr_FR");
		HashMap rule = ValidationProvider.getValidation("txt.checknumber", "javascript", null);
		// The javascript form anchors each alternative with ^ and $, lists the French pattern
		// first, and uses the caption text as Message.
		assertEquals("(^\\d{3} \\d{3}$)|(^\\d+$)", rule.get("Expression"));
		assertEquals("Enter digits only", rule.get("Message"));
		assertEquals("Number", rule.get("ReferenceName"));
		HashMap all = ValidationProvider.getAllValidations("java", null);
		assertEquals("(\\d{3} \\d{3})|(\\d+)", ((HashMap) all.get("txt.checknumber")).get("Expression"));
		assertEquals("[A-Za-z ]+", ((HashMap) all.get("txt.checkname1")).get("Expression"));
		// Besides the rule names, the map from getAllValidations also has "java" and "javascript"
		// keys.
		assertTrue(all.containsKey("java") && all.containsKey("javascript"));
	}

	@Test
	public void messagesByCaptionId() throws Exception {
		assertEquals("Enter digits only", ValidationProvider.getMessage("msg.checknumber"));
		assertEquals(3, ValidationProvider.getAllMessages().size());
		assertEquals("Enter a valid e-mail address", ValidationProvider.getAllMessages().get("msg.checkemail"));
		try {
			// An unknown caption id throws an exception with this exact text rather than returning
			// null.
			ValidationProvider.getMessage("msg.unknown");
			fail();
		} catch (Exception e) {
			assertEquals("Caption : msg.unknown is not supported", e.getMessage());
		}
	}

	@Test
	public void categoriesListRulesInDocumentOrder() throws Exception {
		assertEquals(Arrays.asList("txt.checkname1", "txt.checkemail"),
				ValidationProvider.getValidationListByValidationCategory("contact"));
		assertEquals(Arrays.asList("txt.checknumber"), ValidationProvider.getValidationCategoryMap().get("numeric"));
		try {
			// An unknown category throws rather than returning an empty list.
			ValidationProvider.getValidationListByValidationCategory("unknown");
			fail();
		} catch (Exception e) {
			assertEquals("unknown validation category is not exist.", e.getMessage());
		}
	}
}

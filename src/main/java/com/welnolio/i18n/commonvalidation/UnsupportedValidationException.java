/*
 * JspException subclass, so checked, with a no-message constructor and one that takes a message.
 */
package com.welnolio.i18n.commonvalidation;

import javax.servlet.jsp.JspException;

public class UnsupportedValidationException extends JspException{

	public UnsupportedValidationException() {
	}
	public UnsupportedValidationException(String message) {
		super(message);
	}
}

/*
 * Checked JSP exception that can be built with no message or with a message.
 */
package com.welnolio.i18n.commonvalidation;

import javax.servlet.jsp.JspException;

public class UnsupportedMessageException extends JspException{
	public UnsupportedMessageException(){
		
	}
	public UnsupportedMessageException(String msg){
		super(msg);
	}
}

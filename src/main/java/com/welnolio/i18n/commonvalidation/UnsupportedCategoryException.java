/*
 * Checked JSP exception that is created either without a message or with one message.
 */
package com.welnolio.i18n.commonvalidation;

import javax.servlet.jsp.JspException;

public class UnsupportedCategoryException extends JspException{

	public UnsupportedCategoryException(){		
		
	}
	public UnsupportedCategoryException(String msg){
		 super(msg);
	}
}

package com.bralalio.resourceone.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ActionRight extends TagSupport {
	/** The tag's action attribute, kept as the tag value "action" that doStartTag prints. */
	public void setAction(String action) {
		setValue("action", action);
	}

	public int doStartTag() throws JspException
	{
		try
		{			
			pageContext.getOut().println( "<input type=hidden name='" + "_resourceone_action_right" + "' value='"
					+ getValue( "action" ) + "'>" );
			return EVAL_BODY_INCLUDE;
		}
		catch ( Exception anExc )
		{
			throw new JspException( anExc.getMessage() );
		}
	}
}

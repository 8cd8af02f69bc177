/*
 * Text document that caps its total length: an insert reaches the parent only if the whole string
 * fits within maxLength, otherwise nothing is inserted and the default toolkit beeps. A null
 * string is dropped silently.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/*******************************************************************************
* CLASS StringCaseDocument
*******************************************************************************/

public class StringCaseDocument extends DefaultCaseDocument
{
	int maxLength = -1; // -1 : pas de limite
    
    public StringCaseDocument()
	{
		super(null,"");
	}

	public StringCaseDocument(int maxLength)
	{
		super(null,"");
		
		this.maxLength = maxLength; 
	}

    public StringCaseDocument(Object customProperties, String startWith)
	{
		super(customProperties, startWith);
	}
    
    public StringCaseDocument(Object customProperties, String startWith, int maxLength)
	{
		super(customProperties, startWith);
		
		this.maxLength = maxLength;
	}
	
    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }    
        
	public void insertString(int _offset, String _str, AttributeSet _set) throws BadLocationException
	{
		if( _str  == null )
			return;

		int offset = 0;

		// The check covers the whole insert and never truncates it: with maxLength 5 and 3
		// characters present, "ab" fits (5) but "abc" (6) is rejected. Lowering the limit later
		// does not shorten existing text.
		if( maxLength == -1)
			super.insertString(_offset, _str, _set);
		else if( _str.length()+getLength() <= maxLength)
			super.insertString(_offset, _str, _set);
		else
			Toolkit.getDefaultToolkit().beep();
	}
}

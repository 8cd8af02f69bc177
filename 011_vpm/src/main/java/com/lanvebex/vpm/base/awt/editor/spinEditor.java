/*
 * Cell editor built on Spinner for integer values. showEditor adds it to the host component, clips
 * the Graphics to the cell, paints it at once, then takes focus and sends itself a synthetic
 * focus-gained event; hideEditor removes it again. Text goes in and comes out as decimal integers,
 * and the row and column fields only store what the caller sets.
 */
package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.Spinner;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.text.Document;

public class spinEditor extends Spinner implements editorInterface{
    private CATCell parent = null;
    private boolean visibleCell;
    private Document defaultDocument;
    private int defaultType = -1;
    private DigitCaseDocument digitDocument;
    private FloatCaseDocument floatDocument;
    private StringCaseDocument stringDocument;
    private int columnNb;
    private int rowNb;

    public void setColumnNumber(int nb)
    {
        columnNb = nb; 
    }
    
    public void setLineNumber(int nb)
    {
        rowNb = nb; 
    }
    
    public int getColumnNumber()
    {
        return columnNb;   
    }
    
    public int getLineNumber()
    {
        return rowNb;   
    }

    public spinEditor()
    {
    	super(0);
        setRequestFocusEnabled(true);
    }

    public void setType(int editorType){}
        
    public void setType(int editorType, int subType){}
    
	public void showEditor (Rectangle bounds, JComponent c, Graphics g)
	{
        c.add(this);
        g.setClip(bounds.x,bounds.y, bounds.width, bounds.height);
		
		setBounds(bounds);
		setVisible(true);
	    setBackground(Color.white);
	    setForeground(Color.black);
		validate();
	    paint(g);
		
        validate();
        // The focus event is processed after grabFocus so that focus listeners run at once,
        // without waiting for the focus system to deliver its own event.
        grabFocus();
        FocusEvent(); 
        
	}
	
	public void hideEditor (JComponent c)
	{
        setVisible(false);
        setSize(0,0);
        c.remove(this);
	}

	/**
	 * Only records the flag and does not pass it to the Swing superclass, so isVisible returns
	 * this flag and not the component's real state.
	 */
	public void setVisible(boolean visible)
	{
		visibleCell = visible;
	}

	public boolean isVisible()
	{
		return visibleCell;
	}

	/**
	 * Builds a non-temporary FOCUS_GAINED event for this component and processes it directly.
	 */
	public void FocusEvent(){
		FocusEvent focusEvent = new FocusEvent(this, FocusEvent.FOCUS_GAINED, false);
        processFocusEvent(focusEvent);
    }

	public boolean isManagingFocus(){
      return true;
    }
	
	public void setCellParent(CATCell parent)
	{
		this.parent = parent;
	}

	public CATCell getCellParent()
	{
		return parent;
	}

	public void setText(String textValue)
	{
		// Integer.valueOf throws NumberFormatException for text that is not a decimal integer,
		// before the text field is changed.
		value = Integer.valueOf(textValue);
		textField.setText(textValue);
	}
	public String getText()
	{
		// Built from the stored value rather than read back from the text field.
		return Integer.toString(value);	
	}
}

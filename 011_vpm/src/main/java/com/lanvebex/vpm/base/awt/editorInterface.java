/*
 * Declares an in-place cell editor: it is given an editor model type (optionally with a length),
 * bound to a parent CATCell at a line and column, placed by bounds or size, shown on and hidden
 * from a host component, exchanges its content as text, and reports changes to property change
 * listeners.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public interface editorInterface  	
{	
	public void setType(int inEditorModel) ;	
	public void setType(int inEditorModel, int inActualLength) ;	
	public void setCellParent(CATCell parentCell);		
	public CATCell getCellParent();			
	public void setBounds(Rectangle rect);	
	public Rectangle getBounds();	
	public void setSize(int width, int height);
	public void setVisible(boolean anbVisible);	
	public boolean isVisible();
	public String getText();
	public void setText(String istr);
	public void showEditor(Rectangle bounds,JComponent thecomp, Graphics lg);	
	public void hideEditor(JComponent thecomp);
   	public void setColumnNumber(int inColumn);
	public void setLineNumber(int inLine);
	public int getColumnNumber();
	public int getLineNumber();
	public void addPropertyChangeListener(PropertyChangeListener plistener);
	public void removePropertyChangeListener(PropertyChangeListener plistener); 
}

package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Font Editor for Custom Edition : 
 * Allows your to choose font, style and size for texts.
 *
 */
public class VMFontEditor extends Panel implements ItemListener {

	/**
	 * Listen to change in the property
	 */
	private Vector listeners;
		
	// Declaration of Choice : 
	private String testString;
	private String plainString;
	private String boldString;
	private String italicString;
	private String bolditalicString;

	// Declaration of panel elements
	private  Label fontLabel;
	private  Label styleLabel;
	private  Label sizeLabel;
	private  Label test;
	private  Choice fontChoice;
	private  Choice styleChoice;
	private  Choice sizeChoice;
	/**
	 * Index 0 holds the font name, 1 the style label and 2 the size text, all as shown in the
	 * choices.
	 */
	private  String[] currentFont;	
	private  Font textFont;
	
	/**
	 * Contructor init the class  
	 *
	 */
	public VMFontEditor(){

		currentFont = new String[3];
		// Creation of the List of label
		fontChoice = new Choice();
		fontChoice.setBackground(Color.white);
		fontChoice.setForeground(Color.black);
		styleChoice = new Choice();
		styleChoice.setBackground(Color.white);
		styleChoice.setForeground(Color.black);
		sizeChoice = new Choice();
		sizeChoice.setBackground(Color.white);
		sizeChoice.setForeground(Color.black);
				
		// create the choices
		testString = BaseLanguage.getWidgetsString("Test");
		plainString = BaseLanguage.getWidgetsString("Plain");
		boldString = BaseLanguage.getWidgetsString("Bold");
		italicString = BaseLanguage.getWidgetsString("Italic");	
		// This label matches none of the tests in getCurrentStyle, so it maps to style 3.
		bolditalicString = boldString + " + " + italicString;
		// create the labels
		fontLabel = new Label(BaseLanguage.getWidgetsString("Font")+" :",Label.LEFT);
		styleLabel = new Label(BaseLanguage.getWidgetsString("Style")+" :",Label.LEFT);
	    sizeLabel = new Label(BaseLanguage.getWidgetsString("Size")+" :",Label.LEFT);
	    test = new Label(testString,Label.LEFT);

	    // add the elements of each combo box
	    // first fonts
		String[] fonts = Toolkit.getDefaultToolkit().getFontList(); 		
		for(int i=0; i<fonts.length; i++)
			fontChoice.add(fonts[i]);		
		// Now styles

		styleChoice.add(plainString);
		styleChoice.add(boldString);
		styleChoice.add(italicString);
		styleChoice.add(bolditalicString);

		// Now size
		sizeChoice.add("3");
		sizeChoice.add("5");
		sizeChoice.add("8");
		sizeChoice.add("10");
		sizeChoice.add("12");
		sizeChoice.add("14");
		sizeChoice.add("18");
		sizeChoice.add("24");
		sizeChoice.add("36");
		sizeChoice.add("48");

		//layout contening the panel elements. 
		Panel pan = new Panel();
		pan.setLayout(new GridLayout(0,2,0,0));

		pan.add(fontLabel);
		pan.add(fontChoice);
		pan.add(styleLabel);
		pan.add(styleChoice);
		pan.add(sizeLabel);
		pan.add(sizeChoice);
	  	
		// panel final
		setLayout(new GridLayout(0,1,0,0));	
		add(pan);
		add(test);
		validate();

		// add the listeners
		fontChoice.addItemListener(this);
		styleChoice.addItemListener(this);
		sizeChoice.addItemListener(this);

		// initialise fonts. First listed font, plain, 12 by default.
		fontChoice.select(0);
		currentFont[0] = fontChoice.getSelectedItem();
		styleChoice.select(0);
		currentFont[1] = styleChoice.getSelectedItem();
		sizeChoice.select(4);
		currentFont[2] = sizeChoice.getSelectedItem();
		initFont();
		test.setFont(textFont);
	}
	
	/**
	 * Add ProperyChangeListener to vector listeners.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}
	
	/**
	 * Remove ProperyChangeListener to vector listeners.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.removeElement(listener);
	}

	/**
	 * fire methods PropertyChangeListener
	 */
	public void firePropertyChange(String propertyName, Object oldVal, Object newVal) {

		Vector l;
		synchronized (this) {
			if (listeners == null) {
				return;
			}
			l = (Vector) listeners.clone();
		}
		PropertyChangeEvent pce = new PropertyChangeEvent(this,propertyName, oldVal, newVal);
		for (int i = 0; i < l.size(); i++) {
			((PropertyChangeListener)l.elementAt(i)).propertyChange(pce);
		}
	}

	/**
	 * Action performed when an element of the label change
	 */
	public void itemStateChanged(ItemEvent e) {
	
		if (e.getSource() instanceof Choice){
			Choice tmpC = (Choice) e.getSource();

			// Only the slot of the changed choice is updated. The Font is then rebuilt from all
			// three slots and sent with a null old value.
			if (tmpC.equals(fontChoice)) {
				currentFont[0] = fontChoice.getSelectedItem();
			}
			else if (tmpC.equals(styleChoice)) {
				currentFont[1] = styleChoice.getSelectedItem();
			}
			else if (tmpC.equals(sizeChoice)) {
				currentFont[2] = sizeChoice.getSelectedItem();
			}	
			initFont();
			test.setFont(textFont);
			firePropertyChange("Selected-Font",null,textFont);
		}
	}
		
	/**
	 * Initializates the font with his font, his size and its style.
	 * The values are get from the currentFont array, from indexes 0, 1 and 2.
	 */
	private void initFont(){
		String name;
		int size, style;

		// indentificate the current font.
		name = getFontName();
		style = getCurrentStyle();
		size = getCurrentSize();
		textFont = new Font(name, style, size);
	}
	
	/**
	 * Sets the editor's font, style and size from the given font
	 * and updates the choices accordingly.
	 */
	public void setFont(Font newFont){
		String name;
		int style, size;

		// indentificate the current font.
		name = newFont.getName();
		style = newFont.getStyle();
		size = newFont.getSize();
		
		// set choice
		if (style==Font.BOLD) 
			styleChoice.select(boldString);
		else if (style==Font.ITALIC) 
			styleChoice.select(italicString);   
		else if (style==(Font.BOLD+Font.ITALIC)) 
			styleChoice.select(bolditalicString);   
		else 
			styleChoice.select(plainString);	   
		
		// If the name or size is not among the items, the previous selection stays. currentFont
		// then differs from textFont until the next choice change.
		fontChoice.select(name);
		sizeChoice.select(size+"");
		currentFont[0] = fontChoice.getSelectedItem();
		currentFont[1] = styleChoice.getSelectedItem();
		currentFont[2] = sizeChoice.getSelectedItem();
		
		textFont = newFont;
		test.setFont(textFont);
	}
	
	/**
	 * Returns the current font in the editor.
	 */
	public Font getCurrentFont(){
		return textFont;
	}
	
	/**
	 * Returns the current font name of the Editor.
	 */
	
	public String getFontName(){
		return currentFont[0];
	}

	/**
	 * Returns the current size of the Editor.
	 */
	public int getCurrentSize(){
		return Integer.parseInt(currentFont[2]);
	}

	/**
	 * Returns the current style font Editor.
	 */
	public int getCurrentStyle(){
		String cStyle;
		int style;
		cStyle = currentFont[1];
		
		// Compares by reference with the stored labels, which getSelectedItem returns. The result
		// matches the Font constants: 0 PLAIN, 1 BOLD, 2 ITALIC, 3 BOLD|ITALIC.
		if (cStyle == plainString) {
			style = 0;
		}
		else if (cStyle == boldString) {
			style = 1;
		}
		else if (cStyle == italicString) {
			style = 2;
		}
		else {
			style = 3;
		}		
		return style;	
	}
}

/*
 * Integer spinner made of a five-column text field with two arrow buttons stacked to its right.
 * The value field holds the current number: the arrow buttons step it by one, with the down button
 * stopping at zero, and pressing Enter in the text field parses the typed text into it. setValue
 * fires an "EditorValue" property change and rewrites the text only when the value actually
 * differs, while initializeValue sets it silently.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.awt.ArrowButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class Spinner
    extends JComponent
    implements ActionListener, KeyListener
{
	private ArrowButton darrowButtonUp;
	private ArrowButton darrowButtonDown;
	protected int value;
	protected JTextField textField;

    public Spinner ()
    {
        this(0);
    }

    public Spinner (int value)
    {
        this.value = value;

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        setLayout(gb);
        setBorder(new EtchedBorder());
        
        textField = new JTextField(5);
        gc.gridx = 0; gc.gridy = 0;
        // Spanning two rows lets the up and down buttons sit one above the other in column 2, each
        // one row high.
        gc.gridwidth = 2; gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1; gc.weighty = 1;
        gb.setConstraints(textField, gc);
        add(textField);

        darrowButtonUp = new ArrowButton(1);
        gc.gridx = 2; gc.gridy = 0;
        gc.gridwidth = 1; gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1; gc.weighty = 1;
        gb.setConstraints(darrowButtonUp, gc);
        add(darrowButtonUp);


        darrowButtonDown = new ArrowButton(0);
        gc.gridx = 2; gc.gridy = 1;
        gc.gridwidth = 1; gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1; gc.weighty = 1;
        gb.setConstraints(darrowButtonDown, gc);
        add(darrowButtonDown);

        validate();

        darrowButtonUp.addActionListener(this);
        darrowButtonDown.addActionListener(this);
        textField.addKeyListener(this);

        textField.setText(String.valueOf(getValue()));
    }

    public void setEnableButtons (boolean enable)
    {
        darrowButtonUp.setEnabled(enable);
        darrowButtonDown.setEnabled(enable);
    }

    
    public void setValue(int newValue)
    {
    	// An equal value does nothing: with value 7, typing "007" and pressing Enter parses to 7,
    	// so no event fires and the field keeps showing "007".
    	if( value !=  newValue) {
    		int oldValue = value;
    		value = newValue;
    	
    		firePropertyChange("EditorValue", oldValue, newValue); 
    		textField.setText(String.valueOf(value)); 
    	}	
    }

    /**
     * Unlike setValue, no property change is fired, so listeners are not told of this value.
     */
    public void initializeValue(int v)
    {
    	value = v;
	    textField.setText(String.valueOf(value)); 	
    }
    
    public int getValue()
    {
        return value;
    }

    public void actionPerformed (ActionEvent ev)
    {
        if (ev.getSource() == darrowButtonUp)
        {
            setValue(getValue()+1);
            textField.setText(String.valueOf(getValue()));
        }
        else if (ev.getSource() == darrowButtonDown)
        {
            // la valeur ne descend pas sous 0
            if (getValue()-1 >= 0)
            {
                setValue(getValue()-1);
                textField.setText(String.valueOf(getValue()));
            }
        }
    }

    public void keyPressed (KeyEvent ev)
    {
        if (ev.getSource() == (Object)textField)
        {
		    if (ev.getKeyCode() == KeyEvent.VK_ENTER) 
			{
				String s = textField.getText();
                int value = 0;
                try {
                     // Text that is not an int, such as "12a" or "3000000000", throws and is
                     // ignored, leaving both value and the typed text as they were.
                     value = Integer.valueOf(s).intValue();
                }
                catch (NumberFormatException ex){

                     // s non numerique : saisie ignoree
                     return;
                }
                catch (Exception ex){

                     // saisie ignoree
                     return;
                }
      
                setValue(value);
            }
        }
    }

    public void keyReleased (KeyEvent ev) {}

    public void keyTyped (KeyEvent ev) {}
}

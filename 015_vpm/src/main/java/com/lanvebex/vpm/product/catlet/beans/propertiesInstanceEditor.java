package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A property editor to set Lock Type
 * 
 */
public class propertiesInstanceEditor extends PropertyEditorPanel {

	/**
	 * Lock code: -1 shows the lock panel, 1 locks the part and 2 locks reference and part. It
	 * starts at 0, which matches no button.
	 */
	private int currentProperty;

	private JRadioButton showPanel;

	private JRadioButton refAndPart;

	private JRadioButton part;

	/**
	 * Creates a new <tt>propertiesInstanceEditor<tt> object.
	 */
	public propertiesInstanceEditor() {
		super.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

		// One listener serves all three buttons and tells them apart by their action command.
		lockListener myListener = new lockListener();

        showPanel = new JRadioButton(VpmLanguage.VPMProductEditorRB.getString("showLockPanel"));
        showPanel.addActionListener(myListener);
        showPanel.setActionCommand("panel");

        refAndPart = new JRadioButton(VpmLanguage.VPMProductEditorRB.getString("lockRefAndPart"));
        refAndPart.addActionListener(myListener);
        refAndPart.setActionCommand("refAndPart");

        part = new JRadioButton(VpmLanguage.VPMProductEditorRB.getString("lockPart"));
        part.addActionListener(myListener);
        part.setActionCommand("part");

        //Add the buttons.
        add(showPanel);
        add(refAndPart);
        add(part);

        //Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        // Grouping makes the buttons mutually exclusive, so selecting one in paintValue clears the
        // others.
        group.add(showPanel);
        group.add(refAndPart);
        group.add(part);
	}

    /**
     * Returns value of the property and enables property editors to paint the
     * value on the property sheet.
     * 
     * @return <code>true<code> if paintable, <code>false<code> if not.
     */
	public boolean isPaintable() {
		return true;
	}

	/**
	 * Determines whether a custom property editor panel should be displayed on
	 * the property sheet. Returns <code>true</code> if a custom editor is to be
	 * displayed; <code>false</code> if not.
	 * 
	 * @return <code>true<code> if property custom editor supported
	 */
	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * Returns the editor panel instance
	 * 
	 * @return Component The editor panel
	 */
	public Component getCustomEditor() {
		return this;
	}

	/**
	 * paintValue
	 * 
	 * @param gfx
	 *            the graphics object to be used for painted the value
	 * @param box
	 *            Rectangle into which the value has to be painted
	 */
	public void paintValue(java.awt.Graphics gfx, java.awt.Rectangle box) {
		FontMetrics fontMetrics = gfx.getFontMetrics();
		int ascent = fontMetrics.getAscent();
		int descent = fontMetrics.getDescent();
		int fontHeight = fontMetrics.getHeight();

		gfx.setColor(Color.black);

		// Each paint also selects the matching radio button, which keeps the custom editor in step
		// with the value. Any other code, including the initial 0, draws nothing and changes no
		// selection.
		switch (currentProperty) {
		case -1:
			// The baseline centres the text vertically. With box.y 0, height 20, font height 14
			// and descent 3, y is 0 + 10 + 7 - 3 = 14.
			gfx.drawString(VpmLanguage.VPMProductEditorRB.getString("showLockPanel"),
					box.x, box.y + (box.height >> 1) + (fontHeight >> 1)
							- descent);
			showPanel.setSelected(true);
			break;
		case 1:
			// For non-negative sizes, division by 2 gives the same result as the shifts used in
			// the other cases.
			gfx.drawString(VpmLanguage.VPMProductEditorRB.getString("lockPart"), box.x,
					box.y + box.height / 2 + fontHeight / 2 - descent);
			part.setSelected(true);
			break;
		case 2:
			gfx.drawString(VpmLanguage.VPMProductEditorRB.getString("lockRefAndPart"),
					box.x, box.y + (box.height >> 1) + (fontHeight >> 1)
							- descent);
			refAndPart.setSelected(true);
			break;
		}
	}

    /**
     * Sets value as an object.
     * 
     * The property editor must be able to handle a value for the property.
     * 
     * @param value
     *            Object used to set the current property value.
     */
	public void setValue(Object value) {
		super.setValue(value);
		// The value must be a non-null Integer. Anything else throws here, after super has already
		// received it.
		currentProperty = ((Integer) value).intValue();
	}
	
    class lockListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Any command other than "panel" or "refAndPart" maps to 1, so the "part" button needs
            // no test of its own.
            if (e.getActionCommand().equals("panel"))
                currentProperty = -1;
            else if(e.getActionCommand().equals("refAndPart"))
                currentProperty = 2;
            else
                currentProperty = 1;
            // Going through setValue hands the new code to the superclass as well as storing it
            // here.
            setValue(new Integer(currentProperty));
        }
    }


}

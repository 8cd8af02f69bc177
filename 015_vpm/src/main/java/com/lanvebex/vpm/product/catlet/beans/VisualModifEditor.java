package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.MissingResourceException;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Visual Modification Renderer Editor
 */
public class VisualModifEditor extends PropertyEditorPanel 
implements ItemListener,PropertyChangeListener 
{

	// Sample drawn string.
	private String mySampleString;

	// the Font and the Color editors.
	private VMFontEditor   myFontEdt;
	private VMColorEditor  myColorEdt;
	
	// the underline check box
	private Checkbox myUnderline;

	public VisualModifEditor() 
	{
		super();

		// If the first key is missing, the second is never read, so the fallback label stays.
		String underlineLabelString = "Underline"; // to have at least a label in case of messing <label> as key

		// Initialize the GUI Panel

		try
		{
			mySampleString =
			VpmLanguage.VPMInstanceEditorRB.getString("ModifSample.DialogItem");
			underlineLabelString =
			VpmLanguage.VPMInstanceEditorRB.getString("Underline.DialogItem");           
		} catch (MissingResourceException ex)
		{
			System.out.println(" Missing Key : "+ex.getKey() + "  - "+ex.toString()+"-");
			mySampleString = "Modification ...";
		}

		myFontEdt  = new VMFontEditor();
		myColorEdt = new VMColorEditor();
		myUnderline   = new Checkbox(underlineLabelString,false);

		// Register as a Panel State changed listener 
		myFontEdt.addPropertyChangeListener(this);
		myColorEdt.addPropertyChangeListener(this);
		myUnderline.addItemListener(this);
		
		setLayout(new BorderLayout(10,20));
		add(myFontEdt, BorderLayout.WEST);
		add(new JSeparator(SwingConstants.VERTICAL), BorderLayout.CENTER);
		add(myColorEdt, BorderLayout.EAST);
		add(myUnderline, BorderLayout.SOUTH);
		validate();
	}

  /**
   * Callback to handle panel events
   */
	  public void itemStateChanged(ItemEvent evt) {firePropertyChange();}
  
  /**
   * Callback to handle panel events
   */
	public void propertyChange(PropertyChangeEvent pevt) {firePropertyChange();}

	/**
	 * Set the Value of this editor.
	 *
	 * @param obj a ModifRenderer Object.
	 **/
	public void setValue( Object obj) {

		// Null, or any other type, leaves the editor unchanged.
		if ( !(obj instanceof ModifRenderer)) return;

		ModifRenderer modif  = (ModifRenderer) obj;
		
		// set Font 
		myFontEdt.setFont(modif.getFont());
		// set Color
		myColorEdt.setColor(modif.getColor());
		// set underline flag
		myUnderline.setState(modif.isUnderline());
	}

	/** Displays a customized representation of the editor's value.
	 * @param g	The graphics context in which to paint.
	 * @param bounds	The bounding rectangle to paint in.
	 */
	public void paintValue(Graphics g, Rectangle bounds) {
		
		g.setColor(PortalColors.getColor("Swing.Background"));
		g.fillRect(bounds.x,bounds.y,bounds.width,bounds.height);
		g.setColor(myColorEdt.getColor());
		g.setFont(myFontEdt.getCurrentFont());

		if (myUnderline.getState())
		{
			// The offsets are taken from the Graphics origin, not from bounds. The underline lies
			// one descent below the baseline, e.g. a descent of 3 puts it at y = 13.
			g.drawString(mySampleString, 7, 10); // not centered 

			int x = 7;
			int y = 10+g.getFontMetrics(g.getFont()).getDescent();
			int w = SwingUtilities.computeStringWidth(g.getFontMetrics(g.getFont()),mySampleString);

			g.drawLine(x, y, x+w, y);
		}
		else
		{
			g.drawString(mySampleString, 7, 15); // not centered in X and Y
		}

	}

	/** Returns the editor's value.
	 * @return An object that is the value of the property.
	 */
	public Object getValue() {

		// Build the ModifRenderer Object
		ModifRenderer modif  = new ModifRenderer(myFontEdt.getCurrentFont(),
							 myColorEdt.getColor(),myUnderline.getState());
		return modif;
	}

	/** Returns the component that does the editing.
	 * @return A java.awt.Component that edits the property.
	 */
	public Component getCustomEditor() {
		return this;
	}

	/** Indicates whether the editor has a custom representation.
	 * @return Always true.
	 */
	public boolean supportsCustomEditor() {
		return true;
	}  
	
	/**
	 * Indicates whether the editor is paintable.
	 * @return Always true.
	 */
	public boolean isPaintable() {
		return true;
	}

}

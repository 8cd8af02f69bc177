/*
 * Abstract panel base for a sub-view, drawn with an etched, titled border and sized 200 by 200
 * with an 80 by 80 minimum. It holds a model reference set through setSubModel. writeObject and
 * readObject save and restore the size, minimum size, preferred size and visibility, in that
 * order.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * To define a SubView.
 */
public abstract class vpmApplicationSubView extends JPanel implements Serializable, ViewInterface
{
	/**
	 * Transient, so it is not written with the panel and stays null after reading until
	 * setSubModel is called again.
	 */
	protected transient vpmApplicationSubModel myModelInstance;
	
	/**
	 * Shared by setTitle and getTitle, so the border text starts as "subView".
	 */
	TitledBorder theBorder = new TitledBorder(new EtchedBorder(),"subView");

    /**
     * Construct the view
     */
    public vpmApplicationSubView()
    {                
        super();
                
        this.setBorder(theBorder);
        
        // Sets the size at initialisation
        this.setPreferredSize(new Dimension(200,200));
        this.setSize(new Dimension(200,200)); 
        // the minimum
        this.setMinimumSize(new Dimension(80,80));

    }

	public void setSubModel(vpmApplicationSubModel myModel) {
		myModelInstance = myModel;
	}
	
	public void setTitle(String title) {
		theBorder.setTitle(title);
	}
	
	public String getTitle() {
		return(theBorder.getTitle());
	}
		
	public void writeObject(ObjectOutputStream out) throws IOException, ClassNotFoundException {
		Dimension mySize = getSize();
		out.writeObject(mySize);
		Dimension myMinSize = getMinimumSize();
		out.writeObject(myMinSize);
		Dimension myPreferedSize = getPreferredSize();
		out.writeObject(myPreferedSize);
	
		Boolean visible = new Boolean(isVisible());
		out.writeObject(visible);
	}
	
	/**
	 * Reads values in the same order writeObject writes them. Any change to one method must be
	 * mirrored in the other, or values reach the wrong setter or a cast fails.
	 */
	public void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException {
		Dimension mySize = (Dimension) in.readObject();
		setSize(mySize);
		Dimension myMinSize = (Dimension) in.readObject();
		setMinimumSize(myMinSize);
		Dimension myPreferedSize = (Dimension) in.readObject();
		setPreferredSize(myPreferedSize);
	
		Boolean visible = (Boolean) in.readObject();
		setVisible(visible.booleanValue());
	}
    public Component getGUI()
    {
        return this;
    }
}

/*
 * Popup editor for a table cell that holds a list of strings: a JList in a scroll pane beside a
 * column of add and delete buttons. showEditor wraps this panel in a new popup, adds it to the
 * host component, puts it below or above the cell, then clips and paints it; hideEditor takes it
 * away again. Values go in through setValues and come out through getValues, and isModify tells
 * whether the user added or deleted an entry since resetModify. setCellParent has to be called
 * before showEditor, which reads whether the parent cell is editable.
 */
package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public class ListEditor extends JPanel implements editorInterface, ActionListener {
	private CATCell parentCell = null;
	private boolean visibleCell;
	private JList myList = null;
	private JPanel myPanelButton = null;
	private JPanel popup = null;
	private JButton myButtonAdd;
	private JButton myButtonDelete;
	private Rectangle myBounds;
	private boolean first = true;
    private boolean modifyList = false;
    private int columnNb;
    private int rowNb;
    private static transient ImageIcon cutImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cut.gif"));
	  
	private static transient ImageIcon newImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/new.gif"));
	 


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
            
    public void resetModify()
    {
        modifyList = false;
    }
        
    public boolean isModify()
    {
    	return modifyList;
    }
    
    /**
     * myList exists only after setValues or showEditor has run, so one of them must come first.
     */
    public Object[] getValues()
	{
	    return ((DefaultListModel)myList.getModel()).toArray();
	}
	
	/**
	 * A null array counts as empty. The list and its DefaultListModel are created on first use,
	 * and later calls clear the model first; this does not set the modified flag.
	 */
	public void setValues(Object[] v)
	{
	    int length;
	    if (v != null)
	        length = v.length;
	    else
	        length = 0;
	        
	    if (myList == null)
	    {
	    	myList = new JList();
	    	myList.setModel(new DefaultListModel());
	    }
	    else ((DefaultListModel)myList.getModel()).clear();
	    
	    for (int i = 0; i <  length; i++)
	    {
	        ((DefaultListModel)myList.getModel()).addElement(v[i]);
	    }    
	}
	
	
	public void actionPerformed(ActionEvent e) 
    {
        if (e.getSource() == myButtonAdd) functionAdd();    
        else if (e.getSource() == myButtonDelete) functionDelete(); 
    }
	   
    /**
     * showInputDialog returns null on cancel, so cancelled, empty or all-space input leaves the
     * list as it is. The stored value is trimmed.
     */
    protected void functionAdd()
    {
		String value = JOptionPane.showInputDialog( this, "New Value" );
		
		if (value == null) return;
		value = value.trim();
		if (value.equals("")) return;
		((DefaultListModel)myList.getModel()).addElement(value); 
		invalidate();
		validate();
		repaint();
        modifyList = true;
    }
    
    protected void functionDelete()
    {
       // -1 means nothing is selected, and then nothing is removed or flagged as modified.
       int i = myList.getSelectedIndex();
       if (i != -1)
       {
           ((DefaultListModel)myList.getModel()).remove(i); 
           invalidate();
           validate();
           repaint();
           modifyList = true;
       }
    }
    
    public void setText(String value)
	{
	
	}
	
	public String getText()
	{
		return "";
	}
	
	/**
	 * Gives an empty rectangle at the origin before the first showEditor and after hideEditor,
	 * because hideEditor sets the stored bounds to zero.
	 */
	public Rectangle getBounds()
	{
	    if (myBounds == null)
	    	 myBounds = new Rectangle(0,0,0,0); 
	    return myBounds;
	    
	}
	public void showEditor (Rectangle bounds, JComponent c, Graphics g)
	{
		
		// The list and buttons are added to this panel only once; later calls reuse them and only
		// build a new popup.
		if(first)
		{
		    if (myList == null)
		    {
		    	myList = new JList();
		    	myList.setModel(new DefaultListModel());
		    }
		    add(new JScrollPane(myList));
		    add(myPanelButton);
			first = false;
		}
		
		myButtonAdd.setEnabled(parentCell.isEditable());
		myButtonDelete.setEnabled(parentCell.isEditable());		
			
					
		// A new popup panel is created on each call, and adding this panel to it takes this panel
		// out of any earlier parent.
		popup = new JPanel();
		popup.setLayout(new BorderLayout());
		popup.add("Center", this);
		c.add(popup);
		
		Rectangle cVisibleRect = c.getVisibleRect();
		// The popup is 180 wide and 120 high. It opens below the cell unless it would go past the
		// bottom of the visible area, in which case it opens above: a cell at y 200 with height
		// 20, shown in a visible area from 0 to 300, gives 220+120=340, which is past 300, so y
		// becomes 200-120=80.
		int h = 120;
		
		int y = bounds.y + bounds.height;
		if (cVisibleRect.y + cVisibleRect.height < y + h)
		{
    		y = bounds.y - h;
		}
		
		if (myBounds == null)
		    myBounds = new Rectangle(bounds.x,y,180, h); 
		else
		{    
		    myBounds.x = bounds.x;
		    myBounds.y = y;
		    myBounds.width = 180;
		    myBounds.height = h;
		}
		
        // x to xmax and yc to ymax are the overlap of the popup and the visible area, used as the
        // clip: a visible area at x 0 with width 150 and a popup at x 50 with width 180 give x 50
        // and xmax 150, so the clip is 100 wide.
        int xmax, x = (cVisibleRect.x > myBounds.x)?cVisibleRect.x:myBounds.x;
        if (cVisibleRect.x + cVisibleRect.width < myBounds.x + myBounds.width)
             xmax = cVisibleRect.x + cVisibleRect.width;       
        else xmax = myBounds.x + myBounds.width;
       
        int ymax, yc = (cVisibleRect.y > myBounds.y)?cVisibleRect.y:myBounds.y;
        if (cVisibleRect.y + cVisibleRect.height < myBounds.y + myBounds.height)
             ymax = cVisibleRect.y + cVisibleRect.height;       
        else ymax = myBounds.y + myBounds.height;
        
        g.setClip(x, yc, xmax - x, ymax - yc);
		
		
		popup.setBounds(myBounds);
		popup.setVisible(true);
		
		popup.validate();
		popup.paint(g);
	    

	    
    }

	/**
	 * showEditor must have run first, because popup and myBounds are set there.
	 */
	public void hideEditor (JComponent c)
	{
	    popup.setVisible(false);
	    popup.setSize(0,0);
	    popup.removeAll();
		
	    myBounds.x = 0;
	    myBounds.y = 0;
	    myBounds.width = 0;
	    myBounds.height = 0;
	
	    
	    c.remove(popup);
		
		
	
	}
	
	public void disposeEditor()
	{
		myButtonAdd.removeActionListener(this);
		myButtonDelete.removeActionListener(this);
	}
	
    public void setType(int editorType){}
        
    public void setType(int editorType, int subType){}
    
	public ListEditor()
	{
	    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEtchedBorder());
        
        myPanelButton = new JPanel();
        myPanelButton.setLayout(new BoxLayout(myPanelButton,BoxLayout.Y_AXIS));
        myPanelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		
		myButtonAdd = new JButton(newImg); 
		myButtonAdd.addActionListener(this);
		myButtonAdd.setAlignmentY(Component.TOP_ALIGNMENT);
		
		myButtonDelete = new JButton(cutImg);
		myButtonDelete.addActionListener(this);
		
		myPanelButton.add(myButtonAdd);
		myPanelButton.add(myButtonDelete);
		
		myPanelButton.setPreferredSize(new Dimension(18, 120));
	}
	
	/**
	 * Walks up the parent chain until it finds a Frame, and returns null if the topmost component
	 * is not a Frame.
	 */
	private Frame getFrame(JComponent comp)
	{
	    Component c = (Component)comp;
		while (!(c instanceof Frame) && (c.getParent() !=null))
		{  
		    c = c.getParent();
		}    
		if (c instanceof Frame) return (Frame)c;
	    return null; 
	}

	public void setCellParent(CATCell parent)
	{
		parentCell = parent;
	}
	
	public CATCell getCellParent()
	{
		return parentCell;
	}

}

package com.lanvebex.vpm.base.createForm.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.util.VpmMouseAdapter;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Subclass of the class <code>JPanel</code>.<br> 
 * The object of this class store the user interface  called by an Catlet ( <code>createFormCatlet</code>)<br>
 * <br> Its declares data structure containing the list of the environment combo box element,
 * <br> the list of objects can be displayed when a environment is choosen and the
 * <br> list of  created objects.<br>
 * <br> the view can catch different incoming event.<br>
 * It catches the following event: <code>propertyChange(PropertyChangeEvent event)</code>
 *
 * @see ViewInterface
 */


public class createFormView extends JPanel implements ViewInterface,ItemListener,
 ListSelectionListener
	{
	/**
	 * Field <code>jsplitpane0</code> represents the split pane top level container
	 * JComponent
	 */
	public JSplitPane		jsplitpane0;
	
	/**
	 * Field <code>jpanel2</code> represents the left panel of the split pane top level container
	 * JPanel
	 */
	public JPanel			jpanel2;	
	
	/**
	 * Field <code>jpanel4</code> represents the environment panel displayed
	 * on the left panel (jpanel2)
	 * JPanel
	 */
	public JPanel			jpanel4;	
	
	/**
	 * Field <code>jcombobox0</code> represents the combo Box that contains the list
	 * of environment
	 * JComboBox
	 */
	public JComboBox		jcombobox0;
	
	/**
	 * Field <code>jscrollpane0</code> represents the scrollPane which contains the 
	 * list of the objects that can be created .
	 * JScrollPane
	 */
	public JScrollPane      jscrollpane0;
	
	/**
	 * Field <code>objectList</code> represents the list (JList) of the objects
	 * that can be created ,it is displayed below the environment combo box using
	 * the scrollPane jscrollpane0
	 * 
	 */
	private JList objectList;
	
	/**
	 * Field <code>createdObjectList</code> represents the list (JList) of the
	 * created objects 
	 */
	private JList createdObjectList;
	
	/**
	 * Field <code>jModel0</code> represents the list model (DefaultListModel)
	 *  of the objects that can be created 
	 * @see DefaultListModel
	 */
	public DefaultListModel jModel0;
	
	/**
	 * Field <code>jModel1</code> represents the list model (DefaultListModel)
	 *  of the created objects 
	 * @see DefaultListModel
	 */
	public DefaultListModel jModel1;
	
	/**
	 * Field <code>jpanel5</code> represents the panel where the list of 
	 * created objects is displayed
	 */
	public  JPanel jpanel5;
	
	/**
	 * Field <code>jscrollpane1</code> represents the scroll pane of the
	 * created Object list
	 */
	public JScrollPane jscrollpane1;
	
	/**
	 * Field <code>jpanel6</code> represents the default right side of the split pane
	 * JPanel
	 */
	public JPanel			jpanel6;

	
	/**
	 * Field <code>didpaint</code> tells whether the view was already painted once.<br> 
	 */
	public boolean			didpaint = false;
	
	/**
	 * Field <code>mouseAdapt</code> represents the popup menu (local to createdObjectList )
	 */
  protected VpmMouseAdapter   mouseAdapt;

	/**
	 * Constructor <code>createFormView</code><br>
	 * It creates an instance of view class ,it starts defining the geometry
	 * of the frame layout. <br>  
	 * It uses  a borderlayout to display the components on the screen 
	 */
	
	public createFormView()	{
		super();
		setLayout(new BorderLayout());
		jsplitpane0 = new JSplitPane();
		jsplitpane0.setAlignmentY(Component.CENTER_ALIGNMENT);
		jsplitpane0.setAlignmentX(Component.CENTER_ALIGNMENT);
		jsplitpane0.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
       		jpanel2 = new JPanel();
		jpanel2.setSize(new Dimension(225,440));
		// The preferred size, 225 by 440, is what resetToPreferredSizes uses to split the pane;
		// jpanel6 gets the same.
		jpanel2.setPreferredSize(new Dimension(225,440));
    		jpanel2.setLayout(new BorderLayout());
	    jpanel4	= new JPanel();
		jpanel4.setAlignmentX(0.09022556F);
		EtchedBorder etchedBorder = new EtchedBorder();
		TitledBorder environmentBorder = new TitledBorder(etchedBorder, "Environment");
		jpanel4.setBorder(environmentBorder);
	    jcombobox0	= new JComboBox();
	    // Registered before any item exists, so the first environment added later already reaches
	    // itemStateChanged.
	    jcombobox0.addItemListener(this);
		jscrollpane0 = new JScrollPane();
		jscrollpane0.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jscrollpane0.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jModel0 = new DefaultListModel();
		objectList = new JList(jModel0);
		// Single selection lets getSelectedIndex name the one object to create.
		objectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);    
		// Both lists share this listener; valueChanged tells them apart by source.
		objectList.addListSelectionListener(this);
		objectList.setMinimumSize(new Dimension(100,150));
		jscrollpane0.getViewport().setView(objectList);
		jscrollpane0.setMinimumSize(new Dimension(100,150));
		BorderLayout environmentBorderLayout = new BorderLayout();
		jpanel4.setLayout(environmentBorderLayout);
		environmentBorderLayout.setHgap(0);
		environmentBorderLayout.setVgap(0);
		jpanel4.add(jcombobox0,"North");
		jpanel4.add(jscrollpane0,"Center");
		jpanel2.add("North",jpanel4);
		jpanel5	= new JPanel();
		jpanel5.setAlignmentX((float) 0.47619048);
		EtchedBorder etchedBorder1 = new EtchedBorder();
		TitledBorder CreatedObjectsBorder = new TitledBorder(etchedBorder1, "List of created objects");
		jpanel5.setBorder(CreatedObjectsBorder);
		jscrollpane1 = new JScrollPane();
		jscrollpane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jscrollpane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jModel1 = new DefaultListModel();
		createdObjectList = new JList(jModel1);
		// Only createdObjectList gets the mouse adapter; the contextual menu and double-click
		// listeners below all go through it.
		mouseAdapt = new VpmMouseAdapter(createdObjectList,"ListPopup");
		createdObjectList.addListSelectionListener(this);
		jscrollpane1.getViewport().setView(createdObjectList);
		// This BoxLayout is bound to jpanel5 and must not be shared with another container.
		BoxLayout createdObjectsBoxLayout = new BoxLayout(jpanel5,BoxLayout.Y_AXIS);
		jpanel5.setLayout(createdObjectsBoxLayout);
	        jpanel5.add(jscrollpane1);
                jpanel2.add("Center",jpanel5);
		// Placeholder for the right side, shown until an object representation arrives and again
		// on every new object list.
		jpanel6			= new JPanel();
		BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.LOWERED);
		jpanel6.setBorder(bevelBorder1);
		jpanel6.setSize(new Dimension(225,440));
		jpanel6.setPreferredSize(new Dimension(225,440));
		jsplitpane0.setLeftComponent(jpanel2);
		jsplitpane0.setRightComponent(jpanel6);
		this.add("Center",jsplitpane0);

	}
 /**
       * Method<code>getListOfCreatedObject</code><br>
       * It returns the list of created objects using the model <code>jModel1</code><br>
       */

	public Object[] getListOfCreatedObject(){
       // Returns a copy, so changing the array does not change the list. An empty list gives a
       // zero-length array.
       Object[] listObject  = new Object[jModel1.getSize()];
       jModel1.copyInto(listObject);
       return listObject;
	}


	/**
	 * Method<code>cleanView</code><br>
	 * the view removes the listeners it registered and cleans the mouse adapter.<br>
         * 	
         */
	public void cleanView() {
		// Each removal is guarded, so the call does nothing for a field that is null.
		if (jcombobox0 != null)
		   jcombobox0.removeItemListener(this);
		if (objectList != null)
		   objectList.removeListSelectionListener(this);
                if (createdObjectList != null)
		 createdObjectList.removeListSelectionListener(this);
		if (mouseAdapt != null){
			mouseAdapt.removeMouseAdapter();
			mouseAdapt.cleanMouseAdapter();
		}
	}
	/**
	 * Method<code>paint</code><br>
	 * On the first paint it resets the split pane to its preferred sizes.<br>
	 * @param g the Graphics to paint with.<br>
	 * @see  Graphics
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (didpaint==false) {
			// Deferred so the split pane is reset after this paint, once it has a real size. The
			// flag is set at once so later paints never schedule it again.
			SwingUtilities.invokeLater(new Runnable()	{
				       public void run() {
                                   jsplitpane0.resetToPreferredSizes();
				}
			});
			didpaint = true;
     }
	} 
	/**
	 * Method<code>getGUI()</code><br>
	 * @see Component
	 * 
	 */
	public Component getGUI() {
		 return this;
	}

	/**
	 * Method<code>propertyChange</code><br>
	 * This method allows the view to capture the events fired by the model
	 * and to update its components.
	 *
	 * @param event PropertyChangeEvent
	 */


	public void propertyChange(PropertyChangeEvent event) {
		// The payload is ignored; a repaint shows the current state of the listed objects.
		if (event.getPropertyName().equals("updateCreateList")) {
			createdObjectList.repaint();
			return;
		}
		if (event.getPropertyName().equals("addObject")) {
			// Appended at the end; duplicates are not checked.
			DefaultCreatedObject newval = (DefaultCreatedObject)event.getNewValue();
			jModel1.addElement(newval);
			return;
		}
		if (event.getPropertyName().equals("ListOfObjects")) {
			Object[] listObjects = (Object[])event.getNewValue();
			// Taken before clear, it tells whether this is the first fill of the list.
			boolean wason0 = jModel0.getSize() == 0;
			jModel0.clear();
			int nObj = listObjects.length;
			int wasid = -1;
                        for (int i = 0; i < nObj; i++) {
                            // Null slots and objects whose toString is empty are left out; wasid is
                            // the index in listObjects of the first one kept. Example: labels "",
                            // "Part", "Doc" give a list of Part and Doc with wasid 1.
                            if (listObjects[i] != null && listObjects[i].toString().length()!=0) {
                                if (wasid == -1) wasid = i;
					jModel0.addElement(listObjects[i]);
                			}
						}
                        // The right side returns to the placeholder panel until a new selection
                        // fires "createObject".
                        changeRightComponent(jpanel6);
			if ((nObj >= 1) && (jModel0.getSize() > 0)) {
				// On a refill, selecting index 0 fires "createObject" through valueChanged. On the
				// first fill, the first kept object is selected, scrolled to and announced
				// directly.
				if (wason0==false || wasid ==-1) {
                                    objectList.setSelectedIndex(0);
                                 } else {
					objectList.removeListSelectionListener(this);
					objectList.setSelectedValue(listObjects[wasid], true);
					objectList.addListSelectionListener(this);
					firePropertyChange("createObject", null, listObjects[wasid]);
                			}
						 }
			return;
		}
		if (event.getPropertyName().equals("ListOfEnvironments")) {
			String[] ListOfEnvironments =(String[])event.getNewValue();
			// Clearing fires only a DESELECTED event, which itemStateChanged ignores. The first
			// addItem into the empty box selects that entry and fires "updateListObjects", so each
			// new environment list reloads the objects for its first entry. An empty array leaves
			// the box empty and fires nothing.
			jcombobox0.removeAllItems();
			int nbObj = ListOfEnvironments.length;
			for (int i = 0; i < nbObj; i++)
			   jcombobox0.addItem(ListOfEnvironments[i]);
			return;
		}
		if (event.getPropertyName().equals("objectRep")) {
			// The payload must be a Component.
			changeRightComponent((Component)event.getNewValue());
			return;
		}
	}
	/**
	 * Method<code>changeRightComponent()</code><br>
	 * Replaces the right component of the split pane, keeping
	 * the divider location if it is set.
	 * @param rep the new right component
	 */


	private void changeRightComponent(Component rep) {
                jsplitpane0.remove(jsplitpane0.getRightComponent());
                // The location is read after the old right side is removed. Any nonzero location
                // is restored after the swap so the divider stays where it was; 0 falls back to
                // the preferred-size split.
                int l = jsplitpane0.getDividerLocation();
                jsplitpane0.setRightComponent(rep);
                if (l!=0)
            		jsplitpane0.setDividerLocation(l);
                else
                    jsplitpane0.resetToPreferredSizes();
	}


	/**
	 * Method<code>valueChanged</code><br>
	 * Catch the change of selection in the lists.<br>
	 * For the created objects list it fires "setCreatedObject", for the list
	 * of objects that can be created it fires "createObject".
	 *
	 * @param evt ListSelectionEvent
	 */

 	public void valueChanged(ListSelectionEvent evt) {
                // The created list keeps JList's default multiple selection, so all selected
                // values go out as an Object[].
                if (evt.getSource()== createdObjectList) {
	                 firePropertyChange("setCreatedObject", null, createdObjectList.getSelectedValues());
	                 return;
                 }	
		// Clearing jModel0 can report a selection change with nothing selected; these guards drop
		// it.
		if (jModel0.getSize() == 0)
			return;
		int index = objectList.getSelectedIndex();
		if (index == -1)
			return;
		firePropertyChange("createObject", null, jModel0.getElementAt(index));
	}


 	public void itemStateChanged(ItemEvent event) {
		// The DESELECTED event of the previous entry is ignored, so each change is forwarded once.
		if (event.getStateChange() == ItemEvent.SELECTED) 
			firePropertyChange("updateListObjects", null,jcombobox0.getSelectedItem());

	}
	/**
         * Method<code>addContextualMenuListener</code><br>
         * Adds a listener to the contextual menu of the created objects list.
         *
	 * @param l ContextualMenuListener
	 */

  	synchronized public void addContextualMenuListener(ContextualMenuListener l){
		this.mouseAdapt.addContextualMenuListener(l);
	}

	/**
         * Method<code>removeContextualMenuListener</code><br>
         * Removes a listener from the contextual menu of the created objects list.
         *
         * @param l ContextualMenuListener
         */

	synchronized public void removeContextualMenuListener(ContextualMenuListener l){
		this.mouseAdapt.removeContextualMenuListener(l);
	}

	/**
         * Method<code>addDoubleClickListener</code><br>
         * Adds a double click listener to the created objects list.
         *
         * @param l DblClickListener
         */

	synchronized public void addDoubleClickListener(DblClickListener l){
		this.mouseAdapt.addDblClickListener(l);
	}

	/**
         * Method<code>removeDoubleClickListener</code><br>
         * Removes a double click listener from the created objects list.
         *
         * @param l DblClickListener
         */

	synchronized public void removeDoubleClickListener(DblClickListener l){
		this.mouseAdapt.removeDblClickListener(l);
	}


}

package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdToolbarRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * This class is the header of command to select the family of attribute of an instance.
 */
public class familyCommandHeader extends CmdHeader implements InstanceEventListener, ItemListener{


	/**
	 * the list to select a family from all families proposed
	 */
	JComboBox myFamilyList = null;

	private String myDefaultFamily;
	private Image familyImg;
	String[] listOfFamilies;
	String familySelected;
	instanceClassView myView = null;
	Trace familyCommandTrace;
	CmdToolbarRep test;
   /**
    * Holds the last value given to setVisible. createToolbarRep adds the panel to the container
    * only while this is true.
    */
   boolean visibleTag = true;

	/**
	 * Constructor.
	 */
	public familyCommandHeader() {
		familyCommandTrace = Trace.getInstance("familyCommandHeader");
        familyImg = ImageLoader.loadImagefromClassRoot("Resources/family.gif");
		familySelected = "";
	}

	/**
	 * Set the CATLet for this command.
	 * @param pCATlet The CATLet
	 */
	public void setMasterCATlet(ICATlet pCATlet){
		// super runs first so that getMasterCATlet returns pCATlet for the casts below.
		super.setMasterCATlet(pCATlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
        // Registering here lets the view's "typebview" action hide this tool.
        myView.addActionListener(this);

		// This CmdTool is hidden for the properties data views 2 and 6
		if(myView.getPropertiesDatasView().intValue() == 2 || myView.getPropertiesDatasView().intValue() == 6  )
			setVisible(false);

		listOfFamilies = myView.getListOfFamilies();
		// Normalised to an empty array so later length checks need no null test.
		if (listOfFamilies == null){
			listOfFamilies = new String[0];
		}
		familySelected = myView.getFamilySelected();
	}

	/**
	 * Performs user-defined cleanup  operations,
	 * automatically called when command is released.
	 */
	public void cleanup(){
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		// The combo exists only if createToolbarRep built it, which needs at least two families.
		if (myFamilyList != null){
	  		myFamilyList.removeItemListener(this);
	  	}
		myView.removeActionListener(this);
  	}
    /**
     * An empty array, or a call before the combo exists, changes nothing. The item listener is
     * detached while filling and reattached after. Existing entries are replaced by the new
     * titles.
     */
    private void updateListOfFamilies(String[] pathTitleFamilies) {
        int familiesNumber = pathTitleFamilies.length;
        if(familiesNumber>0 && myFamilyList!=null){
            myFamilyList.removeItemListener(this);
            myFamilyList.removeAllItems();
            listOfFamilies = new String[familiesNumber];
            for(int i=0; i<familiesNumber; i++){
                listOfFamilies[i] = pathTitleFamilies[i];
                if(myFamilyList != null)
                    myFamilyList.addItem(listOfFamilies[i]);
            }
            myFamilyList.setEnabled(true);
            myFamilyList.addItemListener(this);

        }
    }

	/**
	 * familySelected is stored even without a combo, so a later createToolbarRep can preselect it.
	 */
	private void updateSelectedFamily(String pathTitleFamily){
		familyCommandTrace.println("updateSelectedFamily "+pathTitleFamily);
		familySelected = pathTitleFamily;
		if(myFamilyList!=null && listOfFamilies.length>0){
			myFamilyList.setSelectedItem(familySelected);
			myFamilyList.setEnabled(true);
		}
	}

	/**
	 * Method for handling the InstanceEvent.
	 * @param event event received as parameter
	 */
	public void InstancePerformed(InstanceEvent event){

		// Type 210 carries a String[] of family titles and 220 a single String. 600 hides the tool
		// and 601 shows it. Other types are ignored.
		switch(event.getType()){
            case InstanceEvent.PUT_TITLES_OF_FAMILY:
                System.out.println("familyCommandHeader InstanceEvent.PUT_TITLES_OF_FAMILY");
                if(event.getObjectOfInstance()!=null){
                    updateListOfFamilies((String[])(event.getObjectOfInstance()));
                }
                break;
            case InstanceEvent.PUT_FAMILY_SELECTED:
                if(event.getObjectOfInstance()!=null)
                    updateSelectedFamily((String)(event.getObjectOfInstance()));
                break;
            case InstanceEvent.SHOW_IDENTITYCARD_VIEW:
                // Hide the tool
                setVisible(false);
                break;
            case InstanceEvent.SHOW_SHEET_VIEW:
                // Show the tool
                setVisible(true);
                break;
            default:
                break;

    	}
	}

	public void itemStateChanged(ItemEvent e){
	}

	/**
	 * Creates the list containing all families
	 * @param pContainer the viewer container
     * @return the toolbar representation
     */
    public CmdRep createToolbarRep(Container pContainer) {
    	// Builds the combo and toolbar rep only when there are at least two families. Otherwise
    	// test is returned as is, which is null if it was never built.
    	if(listOfFamilies.length>1){
			test=new CmdToolbarRep();
			myFamilyList = new JComboBox<>();
		   myFamilyList.addItemListener(this);
			myFamilyList.setRenderer(new familyCellRenderer(this));

			JPanel panelCell = new JPanel();
			panelCell.setLayout(new BorderLayout());
			
			int nbFamilies=listOfFamilies.length;
			if (nbFamilies>0){ // Set the familyList with the possible family
				for(int i=0; i<nbFamilies ; i++){
					myFamilyList.addItem(listOfFamilies[i]);
				}
				// An empty familySelected means nothing to preselect, and the combo keeps its
				// first item.
				if(!familySelected.equals(""))
					myFamilyList.setSelectedItem(familySelected);
			}

			panelCell.add(myFamilyList);
			panelCell.setVisible(nbFamilies>1);
		     test.setUI(panelCell);
           // A tool hidden earlier through setVisible(false) is built but not added to the
           // container.
           if ( visibleTag )
		     pContainer.add(test.getUI());
		 }	
		return test;
	}

     /**
      * Treats the action command
      *
      * @param event The event which caused the action
      */
    public void actionPerformed(ActionEvent event) {
        // Only "typebview" hides the tool. Every other command goes to CmdHeader.
        if (event.getActionCommand().equals("typebview"))
        {
            setVisible(false);
        }
        else
        {
            super.actionPerformed(event);
        }
    }

	/**
	* Makes visible or not.
	* @param flag
	*/
    public void setVisible(boolean flag) {
        // Applies the flag to every representation and to the toolbar panel, then records it for
        // createToolbarRep.
        super.setVisible(flag);
        // Apply to every representation of this header
        for(int i = 0; i < super.repList.size(); i++) {
            ((CmdRep)super.repList.elementAt(i)).getUI().setVisible(flag);
        }
        if(test!=null)
        	test.getUI().setVisible(flag);
         visibleTag = flag;
	}
	/**
	 * A static nested class, so the header is passed in to reach familyImg.
	 */
	static class familyCellRenderer extends JLabel implements ListCellRenderer {

		private final familyCommandHeader outer;

		public familyCellRenderer(familyCommandHeader outer){
			this.outer = outer;
			setOpaque(true);
		}

		/**
		 * get the the component to use to display the objects
		 * in the list.
		 *
		 * @param list the list currently being renderered
		 * @param value the value associated with the given list item
		 * @param index the list index
		 * @param isSelected true if the given item is selected
		 * @param cellHasFocus true if the given item has the keyboard focus
		 * @return the component to be rendered in order to display the
		 *         associated list item.
		 */
		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus){
			// A null value gives a blank cell with no icon. The colours left from the previous
			// call are kept, because this label is reused.
			if(value == null){
				setText("");
				setIcon(null);
			}else{
				setIcon(new ImageIcon(outer.familyImg));
				setText((String)value);
				if(isSelected){
					setBackground(UIManager.getColor("ComboBox.selectionBackground"));
					setForeground(UIManager.getColor("ComboBox.selectionForeground"));
				}else{
					setBackground(UIManager.getColor("ComboBox.background"));
					setForeground(UIManager.getColor("ComboBox.foreground"));
				}
			}
			return this;
		}
	}


}

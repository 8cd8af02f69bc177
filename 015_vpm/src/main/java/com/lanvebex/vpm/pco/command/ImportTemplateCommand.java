/*
 * Runs a two-step import of a product template into the product root currently open in the PCo
 * catlet. start() opens a search dialog limited to product root objects. Choosing one and pressing
 * OK loads that template, gathers the first-level components of the template and of the open root,
 * and opens a second dialog. There the user picks template components in the template tree, can
 * ask for all their leaf descendants, and, when the open root has no primary component yet, picks
 * one primary component with radio buttons. OK there makes one server import call per chosen
 * component and then reloads the root; Cancel only reloads it.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * One instance listens to the OK and Cancel buttons of both dialogs, to the radio buttons, to the
 * search result list and to GCo selection events of the product component model, so
 * actionPerformed tells the sources apart by comparing them.
 */
public class ImportTemplateCommand extends Command implements ActionListener, ListSelectionListener, productComponentEventListener {

        /**
         * Created once, on the first start(), and reused when start() runs again through resume().
         */
        protected SearchController myQryCtrl;
        private OKCancelCommandDialog myDialog;
        /**
         * Second dialog, built by gcoTemplate() only after a template has been loaded; it stays
         * null until then.
         */
        private OKCancelCommandDialog gcoToChoose;
        private JPanel jpanel1;
        private JPanel jpanel11;  
        private JPanel jpanel3;
        private JPanel jpanel22;
        private JScrollPane jpanel2;
        private JCheckBox allChildrenCheckBox; 
        private CheckBoxListener myListener = new CheckBoxListener();
        private MyTreeListener templateTreeListener = new MyTreeListener();
        /**
         * Filled by radioButton(); group holds the same buttons, so at most one can be selected.
         */
        private JRadioButton[] GCoButtons;
        private ButtonGroup group = null;
        private Border etched = BorderFactory.createEtchedBorder();

        /**
         * Root of the product being edited, read in getInfoOfInputPRC(); the last element of its
         * Nodes array supplies the UUID used for import and reload.
         */
        private XNode PRCroot = null;
        private XNode PrimaryGCoOnPRC = null;
        private String PRCName = null;
        /**
         * Leaf components collected in all-children mode, with no duplicates.
         */
        private Vector leafNodes = new Vector();
        private Vector prcFirstLevelNodes = new Vector();
        private Vector templateFirstLevelNodes = new Vector();
        /**
         * Template first-level components the user may mark as primary; setPrimaryGCos() can make
         * this the same Vector object as templateFirstLevelNodes.
         */
        private Vector primaryGCos = new Vector();
        private XNode primaryGCo = null;
        /**
         * True only when the open root has no primary component and some template component is
         * still free to become one; it decides whether the radio button panel is shown.
         */
        private boolean showSelectPrimary = false;
        private productComponent[] selection;
        /**
         * Vector of TreePath taken from the product component model on each GCo selection event.
         */
        private Vector GCoSelectionPath;
        private PCoCATlet catlet;
	private JTree templateTree;
	private DefaultTreeModel templateModel;




    public void initialize() {
    }

    /** Sequencing commands
     * start(): to perform before the command is executed
     * cleanup(): to perform after the command is executed
     */
    public void start() {
        // do something before the command is executed
        //1. Set up reference to PCoCATlet
        catlet = (PCoCATlet)getMasterCATlet();
        // Removing before adding keeps a single registration when start() runs again through
        // resume().
        catlet.getProductComponentModel().removeProductComponentEventListener(this);
        catlet.getProductComponentModel().addProductComponentEventListener(this);
        ((ToolbarContainer)catlet).displayStatusBarMessage(" ");
        CommonSupport.showWaitingCursor();
        //2. Initialize controllers
        if (myQryCtrl == null) {
            // The controller is bound to the catlet's client ID and server host, and its search
            // types are fixed to the product root class.
            myQryCtrl = new SearchController(((JCATlet)catlet).getClientID(), ((JCATlet)catlet).getServerHost());
            String[] queryTypes = new String[] {"ENOVIA_VPMProductRootClass"};
            // Registers this command as a list selection listener, so valueChanged can enable OK
            // as results are selected.
            myQryCtrl.addSelectionListener(this);
            myQryCtrl.setListOfTypes(queryTypes);
	    myQryCtrl.setCurrentObjectType(queryTypes[0]);
        }

        CommonSupport.hideWaitingCursor();
        String title = VpmLanguage.VPMProductEditorRB.getString("templateChooserName.DialogTitle");
        //1. DIALOG
        if (myDialog != null) {
            myDialog.OKButton.removeActionListener(this);
            myDialog.unlinkToComponent(catlet);
            myDialog.dispose();
        }
        myDialog = new OKCancelCommandDialog(catlet,title);
        // Closing the dialog stops this command.
        myDialog.stopCommandOnClose(this);
	myDialog.OKButton.addActionListener(this);
	// OK stays disabled until valueChanged sees a selected search result.
	myDialog.OKButton.setEnabled(false);
        myDialog.add(BorderLayout.CENTER, myQryCtrl.getGUI());
	myDialog.linkToComponent(catlet);
	myDialog.centerDialog();
	// The dialog covers the catlet when the catlet is on screen; otherwise it falls back to a
	// fixed 800 by 500 size.
	if (((Component) catlet).isShowing() && ((Component) catlet).isVisible()) {
            ((Component)myDialog).setSize(((Component) catlet).getSize());
            ((Component)myDialog).setLocation(((Component) catlet).getLocationOnScreen());
	}
	else
        {
	    ((Component)myDialog).setSize(new Dimension(800, 500));
        }
        myDialog.show();	
    }

    /** stop(): is called by suspend, must not be customized
     */
    public void stop() {
    }

    /** supervise suspend
     */
    public void suspend() {
        // does nothing but stop
        stop();
    }
    
    /** supervise resume
     */
    public void resume() {
        // does nothing but start
        start();
    }

   /**
    * Releases only the search dialog and its listener; gcoToChoose is left open for the second
    * step.
    */
   public void removeTemplateChooser()
   {
       if (myQryCtrl != null) myQryCtrl.removeSelectionListener(this);
        if (myDialog != null && getMasterCATlet() != null) {
        myDialog.OKButton.removeActionListener(this);
        myDialog.unlinkToComponent(getMasterCATlet());
        myDialog.dispose();
    }


   }

    /** cleanup(): is called after the execution of the command.
     */
    public void cleanup() {
        // Undoes everything start(), gcoTemplate() and getInfoOfTemplateTree() attached, and
        // empties the collected vectors, so a later run starts from empty state.
        if (myQryCtrl != null) {
            myQryCtrl.removeSelectionListener(this);
        }
        if (myDialog != null && getMasterCATlet() != null) {
            myDialog.OKButton.removeActionListener(this);
            myDialog.unlinkToComponent(getMasterCATlet());
            myDialog.dispose();
        }
        if (gcoToChoose != null && getMasterCATlet() != null) {
            gcoToChoose.OKButton.removeActionListener(this);
	    gcoToChoose.cancelButton.removeActionListener(this);
            gcoToChoose.unlinkToComponent(getMasterCATlet());
            gcoToChoose.dispose();
        }
	
	if (primaryGCos != null)
        primaryGCos.removeAllElements();
	
	if (leafNodes != null)
        leafNodes.removeAllElements();
	
	if (GCoSelectionPath != null)
        GCoSelectionPath.removeAllElements();
	
	if (catlet!= null && catlet.getProductComponentModel() !=null)
        catlet.getProductComponentModel().removeProductComponentEventListener(this);
        
        if (templateTree != null)
            templateTree.removeTreeSelectionListener(templateTreeListener); 
	
        if (allChildrenCheckBox !=null)
            allChildrenCheckBox.removeItemListener(myListener);
	
       if (templateFirstLevelNodes != null)
        templateFirstLevelNodes.removeAllElements();
	
	if (prcFirstLevelNodes !=null)
        prcFirstLevelNodes.removeAllElements();
	
	if (primaryGCo != null)
        primaryGCo = null;	
	
    }
   
    /**
     * OK in the search dialog is enabled exactly when the search controller holds at least one
     * selected object.
     */
    public void valueChanged(ListSelectionEvent e) {

	if (myQryCtrl.getSelection().size() == 0)
	{
	    myDialog.OKButton.setEnabled(false);
	}
	else 
	{
	    myDialog.OKButton.setEnabled(true);
	}

	    
    }

    public void actionPerformed(ActionEvent e){

	// Pressing OK in the first dialog is handled before any check on gcoToChoose, which is still
	// null at that point.
	if (e.getSource().equals(myDialog.OKButton)) 
	{
	    // Only the first selected search result is used; the UUID passed to loadTemplate comes
	    // from the last element of its Nodes array.
	    XNode select  = (XNode)myQryCtrl.getSelection().elementAt(0);
	    if (select != null)
	    {
		((PCoCATlet)getMasterCATlet()).loadTemplate(select.Nodes[select.Nodes.length-1].UUID);
		// The order matters: the template's first-level list must be read before
		// getInfoOfInputPRC, whose setPrimaryGCos compares against it, and getInfoOfTemplateTree
		// must set templateModel before gcoTemplate calls importedPRCHasGCOs.
		getInfoOfTemplate();
		getInfoOfInputPRC();
		getInfoOfTemplateTree();
		gcoTemplate();
	    }
	    removeTemplateChooser();

	}
	else if (e.getSource().equals(gcoToChoose.OKButton)) 
	{
            if (PRCroot != null)
            {
		// The chosen radio button's action command is its label, the component Name, so the first
		// primary candidate with that name becomes primaryGCo; with no button chosen primaryGCo
		// keeps its value.
		if (getShowSelectPrimary() && group.getSelection() != null)
	        {
                    String select_GCo = group.getSelection().getActionCommand();
                    for (int i = 0; i < primaryGCos.size(); i++)
                    {  
                         if (select_GCo.equals( ((XNode)primaryGCos.elementAt(i)).Name))
			 {
                             primaryGCo =(XNode)primaryGCos.elementAt(i);
                             break;
			 }
                    }

                }

                if (isAllChildrenSelected())
                {
                     
                     // For each selected path the template view computes that path's leaves, and
                     // they are added to leafNodes once each. For example, if paths A and B share
                     // leaf L, L is imported once.
                     if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty())
                     {
                      	 for (int i=0; i < GCoSelectionPath.size(); i++)
                	 {
                     	
			     TreePath path = (TreePath)GCoSelectionPath.elementAt(i);
			     catlet.getTemplateComponentView().setLeafNodes(path);
			     Vector leaves = catlet.getTemplateComponentView().getLeafNodes();
			     for (int j=0; j < leaves.size(); j++)
			     {
				 TreeNode lftNode = (TreeNode)leaves.elementAt(j);
				 if (leafNodes.isEmpty()) leafNodes.addElement(lftNode);
				 if (leafNodes != null && !leafNodes.contains(lftNode))
				 {
                                   
				        leafNodes.addElement(lftNode);
				 }
			     }


                         }     
                         if (leafNodes != null)
                         {
                             for (int i=0; i<leafNodes.size(); i++)
                             {
                                 productComponent prd =(productComponent)leafNodes.elementAt(i);
                               
                             }


                             executeImport(PRCroot, leafNodes, primaryGCo);
                         }

                     } 
                }
		 else
                 {
			//Import only the selection path
                      
                        if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty())
                        {
                            	
                            	// Without all-children mode only the selected components
                            	// themselves are imported, after GCoSelectionToImport turns the
                            	// paths into components.
                            	Vector FinalSel = new Vector();
                           
                        	FinalSel = GCoSelectionToImport(GCoSelectionPath);
			        
			        executeImport(PRCroot, FinalSel, primaryGCo);
                       } 
                    
                  }
            }

	    // The command ends after OK whether or not anything was imported.
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}
	else if (e.getSource().equals(gcoToChoose.cancelButton)) 
	{
            // Cancel imports nothing; it reloads the open product root by the UUID in the last
            // element of its Nodes array.
            if (PRCroot != null)
            {
               byte[] uuid = PRCroot.Nodes[PRCroot.Nodes.length -1].UUID;
               catlet.loadPCo(uuid);
            }

	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}
	

    }

     /**
      * Builds the second dialog, titled with the open root's name. When the template root has no
      * children, a message is shown and the command ends, so no dialog opens.
      */
     public void gcoTemplate()
     {
        //Display all the gcos and ask the user to choose 
        PCoCATlet thePCoCATlet = (PCoCATlet)getMasterCATlet();
        String title = VpmLanguage.VPMProductEditorRB.getString("ImportToPRC")+ " " + PRCName;
        //1. DIALOG
        gcoToChoose = new OKCancelCommandDialog(thePCoCATlet ,title);
        gcoToChoose.stopCommandOnClose(this);
	gcoToChoose.OKButton.addActionListener(this);
	// OK is enabled later by MyTreeListener or CheckBoxListener once template components are
	// selected.
	gcoToChoose.OKButton.setEnabled(false);
	gcoToChoose.cancelButton.addActionListener(this);
	
	if (importedPRCHasGCOs())
        {

                        //2. GCO TOP COmpONENT
            jpanel1 = new JPanel(new BorderLayout());
            jpanel1.setBorder(etched);
            jpanel1.setPreferredSize(new Dimension(800, 60));
            allChildrenCheckBox = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("AllChildrenSelected"));
            allChildrenCheckBox.addItemListener(myListener);
            allChildrenCheckBox.setSelected(false);
            jpanel1.add(allChildrenCheckBox, BorderLayout.CENTER);
            

            gcoToChoose.add(BorderLayout.NORTH, jpanel1);

             //3. GCO BOTTOM COMPONENT

            jpanel3 = new JPanel(new BorderLayout());
	    // The radio panel appears only when getInfoOfInputPRC found no primary component on the
	    // open root and setPrimaryGCos left at least one candidate.
	    if (getShowSelectPrimary())
	    {
		if (primaryGCos != null)
		{
                
			jpanel2 = new JScrollPane(radioButton(primaryGCos));
                	jpanel2.setPreferredSize(new Dimension(800, 240));
			jpanel3.add(jpanel2,BorderLayout.NORTH);
		}
	    }
            // The template tree view fills the center, so selecting in it produces the GCo events
            // handled by productComponentActionPerformed.
            jpanel3.add(((vpmApplicationSubView)((PCoCATlet)getMasterCATlet()).getTemplateComponentView()).getGUI(),BorderLayout.CENTER);
            gcoToChoose.add(BorderLayout.CENTER, jpanel3);
	   
        
            gcoToChoose.linkToComponent(thePCoCATlet);
	    gcoToChoose.centerDialog();
	   
	    if (thePCoCATlet.isShowing() && thePCoCATlet.isVisible()) 
	    {
		gcoToChoose.setSize(thePCoCATlet.getSize());
		gcoToChoose.setLocation(thePCoCATlet.getLocationOnScreen());
	    }
	    else
	    {
		gcoToChoose.setSize(new Dimension(800, 500));
	    }
	    gcoToChoose.show();
        
        } 
        else
        {
            CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMInstanceEditorRB.getString("NoGCosInTemplate"));
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
     }

     /**
      * Looks only at the template tree held in templateModel, so getInfoOfTemplateTree must have
      * run first; true when the template root has at least one native child.
      */
     private boolean importedPRCHasGCOs()
     {
	 //Check if the template root has first level children
         productComponent usrObject = (productComponent)templateModel.getRoot();
	 if  ( usrObject.getNativeChildCount() > 0)
         {
	     return true;
         }
	  else 
	  {
		return false;
	  }


     }

   /**
    * Reads false while the second dialog has not been built yet.
    */
   public boolean isAllChildrenSelected() 
    { 
        if (allChildrenCheckBox != null)
	{
	    return allChildrenCheckBox.isSelected();
	} 
	else 
            return false;
    } 

     /**
      * Creates one radio button per candidate, in Vector order and labeled with its Name. Each
      * button also gets this command as action listener, but actionPerformed matches none of its
      * branches for a radio button; the choice is read later through group.
      */
     public JPanel radioButton(Vector primaryGCos)
     { 
           int size = primaryGCos.size();
           GCoButtons = new JRadioButton[size];
           group = new ButtonGroup(); 
	   JPanel jPanel = new JPanel();
           jPanel.setLayout(new GridLayout(0, 1));
	   XNode node;
	   String label;
           jPanel.setBorder(BorderFactory.createTitledBorder(etched, VpmLanguage.VPMProductComponentRB.getString("PrimaryComponentStructure"))); 
              for(int i = 0; i < size; i++)
              { 
		node = (XNode)primaryGCos.elementAt(i);
		label = node.Name;
                GCoButtons[i] = new JRadioButton(label);
                GCoButtons[i].setActionCommand(label);
                group.add(GCoButtons[i]);
                GCoButtons[i].addActionListener(this); 
                jPanel.add(GCoButtons[i]); 
              } 
           return jPanel;  
     } 
      
    public boolean isShowSelectPrimary()
    {
        return getShowSelectPrimary();

    }   
    
    public void setShowSelectPrimary(boolean value)
    {
        this.showSelectPrimary = value;
    }

    public  boolean getShowSelectPrimary()
    {
       return this.showSelectPrimary;

    }
   
    /**
     * With the box checked, OK is only turned on when a selection exists; with it unchecked, OK
     * follows whether GCoSelectionPath is empty.
     */
    class CheckBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) 
        {
	    if (e.getItemSelectable() ==  allChildrenCheckBox)
	    {
		if (isAllChildrenSelected()) {
                  
			if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty())
			{
			    gcoToChoose.OKButton.setEnabled(true);
			}		   

		}
		else 
		{
			if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty())
			{
			    gcoToChoose.OKButton.setEnabled(true);
			}
			else 
                        {
			    gcoToChoose.OKButton.setEnabled(false);
			}
                      
		}  
	    }
        }
    }

    class MyTreeListener implements TreeSelectionListener
    {
       /**
        * Keeps OK in the second dialog enabled exactly while the template tree has a selection.
        */
       public void valueChanged(TreeSelectionEvent e)
       {
	   if (gcoToChoose != null)
	   {
	   if (templateTree !=null )
	   {
	      if(templateTree.getSelectionModel().isSelectionEmpty()) 
	      {
		 gcoToChoose.OKButton.setEnabled(false);   
   
	      } else 
		{
		 gcoToChoose.OKButton.setEnabled(true);
		}
	   }
	   }
       }

    }
   
   /**
    * A component counts as primary when the first element of its Nodes array carries a
    * V508_Primary attribute whose value reads as "1", case ignored; an empty Nodes array gives
    * false.
    */
   private boolean isGCOPrimary(XNode gco)
   {
	int attLength = gco.Nodes.length > 0 ? gco.Nodes[0].AttributeList.length : 0;   
	for ( int h = 0; h <attLength; h++)
	{
	     if (gco.Nodes[0].AttributeList[h].Name.equalsIgnoreCase("V508_Primary")
		 && VpmUtilities.convertAnyToString(gco.Nodes[0].AttributeList[h].Value).equalsIgnoreCase("1")) 
	     {
		return true;
	     }
	}
	    return false;
    
	     
   }

     //Data Accessibility
   
   public void getInfoOfInputPRC() {

	// Runs the same primary test as isGCOPrimary inline. When any first-level component of the
	// open root is primary, the radio choice is switched off; otherwise setPrimaryGCos decides.
	if (prcFirstLevelNodes != null)
        prcFirstLevelNodes.removeAllElements();
        setShowSelectPrimary(false);
	PRCroot = ((PCoCATlet)getMasterCATlet()).getPRCroot();
        PRCName = PRCroot.Name;
	prcFirstLevelNodes = ((PCoCATlet)getMasterCATlet()).getProductComponentView().getFirstLevelPCo();
	if (prcFirstLevelNodes != null)
	{
	    //Check if the prc has a primary gco
	    boolean hasPrimary = false;
	    for ( int i = 0; i < prcFirstLevelNodes.size(); i++)
	    {
		XNode gco = (XNode)prcFirstLevelNodes.elementAt(i);
		if (gco.Nodes.length > 0)
		{
		    int length = gco.Nodes[0].AttributeList.length;
		    for ( int h = 0; h <length; h++)
		    {
			if (gco.Nodes[0].AttributeList[h].Name.equalsIgnoreCase("V508_Primary")
			    && VpmUtilities.convertAnyToString(gco.Nodes[0].AttributeList[h].Value).equalsIgnoreCase("1")) 
			{
			    hasPrimary =true;
			    break;
		    	}
		    }
		    if (hasPrimary) break;
		}

	    }
	    if (hasPrimary)
	    {
		setShowSelectPrimary(false);
		return;
	    }
	    // When the view returns no first-level list, setPrimaryGCos falls through to offering
	    // every template first-level component.
	    setShowSelectPrimary(setPrimaryGCos());

	}
	else
        {
        setShowSelectPrimary(setPrimaryGCos());
        }
		

    }

    public void getInfoOfTemplate() {
	if (templateFirstLevelNodes != null)
        templateFirstLevelNodes.removeAllElements();
	// Replaces the list with the one the template view builds for the template just loaded.
	templateFirstLevelNodes = ((PCoCATlet)getMasterCATlet()).getTemplateComponentView().getFirstLevelGCo();

    }

    /**
     * Returns false at once if the open root already has a primary component. Otherwise it starts
     * from the template's first-level components and, for each root component, removes the
     * template component it was imported from.
     */
    public boolean setPrimaryGCos()
    {
        if (primaryGCos != null)
	primaryGCos.removeAllElements();
    
	if (prcFirstLevelNodes != null && !prcFirstLevelNodes.isEmpty())
	{
	    //Check if the prc has a primary gco
	    XNode prcgco = null;
	    productComponent prdPrim = null;
	    for ( int i = 0; i < prcFirstLevelNodes.size(); i++)
	    {
		prcgco = (XNode)prcFirstLevelNodes.elementAt(i);
		if (isGCOPrimary(prcgco)) 
		    return false;
	    }
	    // These gcos can be treated as primary gcos
	    primaryGCos = templateFirstLevelNodes;
	    for (int i=0; i < prcFirstLevelNodes.size(); i++)
	    {
		 byte[] gcoUUID = ((XNode)prcFirstLevelNodes.elementAt(i)).getUUID();
		 XNode templGCO = null;
                 try 
		 {
			// Asks the model which template component this root component came from; a null answer
			// or a server error skips that component, the error after a dialog is shown.
			templGCO = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getTemplateGCoOnPRC(gcoUUID);
			if (templGCO == null)
			    continue;
		 }
	
		 catch(VPMServerException err)
		 {  
			VpmUtilities.displayVPMErrorDialog(err);
			err.printStackTrace();
			continue;
		 }

                 // Removes only the first template component whose UUID matches the last element
                 // of the source's Nodes array. For example, template A, B and C with a root
                 // component imported from B leaves A and C as candidates, and the method returns
                 // true.
                 for (int j=0; j < templateFirstLevelNodes.size(); j++)
                 {
                   byte[] templUUID = ((XNode)templateFirstLevelNodes.elementAt(j)).getUUID();
                   if (VpmUtilities.areByteArraysEqual(templGCO.Nodes[templGCO.Nodes.length-1].UUID, templUUID))			         {
                            primaryGCos.removeElementAt(j);
                     	break;
                           }
                 }
		
	          
	    }
	  }
	  else
	   {
              primaryGCos = templateFirstLevelNodes;	
	   }
        
	if (primaryGCos.isEmpty()) return false;

	return true;
    }

public void productComponentActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
		// Selecting and unselecting are handled alike: both re-read the full selection path list
		// from the model, but only while the model reports some GCo selection.
		case VpmNodeEvent.GCO_NODE_SELECTED:
		case VpmNodeEvent.GCO_NODE_UNSELECTED:
			{
                           
                           PCoCATlet thePCoCATlet = (PCoCATlet)getMasterCATlet();
                           if (((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelectionGCo() != null)
                           {
                               GCoSelectionPath = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getGCoSelectionPath();
                               if (GCoSelectionPath != null)
			       {
				   GCoSelectionPathHelper(GCoSelectionPath);
			       }
                           }
		     }
				
			
		 break;

	}
}
    
    public void	getInfoOfTemplateTree()
    {
         
         // Takes the template view's top component as the tree, listens to its selection, and
         // clears any earlier selection so the second dialog's OK starts disabled.
         templateTree = (JTree)catlet.getTemplateComponentView().getTopComponent();
	 templateTree.addTreeSelectionListener(templateTreeListener);
	 templateModel =  (DefaultTreeModel)templateTree.getModel();
	 templateTree.getSelectionModel().clearSelection();
	 templateTree.getSelectionModel().resetRowSelection();
	 catlet.getTemplateComponentView().setTopComponent(templateTree);

   }



    /**
     * Imports each selected component onto the open root with one server call each; a failed call
     * shows an error dialog and the loop goes on with the next one.
     */
    public void executeImport(XNode PRCroot, Vector GCoSelection, XNode primaryGcos)
    {
         byte[] prcUUID = PRCroot.Nodes[PRCroot.Nodes.length-1].UUID;

         for (int i=0; i< GCoSelection.size(); i++)
	 {
	    short isprim = 0;
	    XNode xnode = ((productComponent)GCoSelection.elementAt(i)).getXNode();
	    byte[] gcoUUID = xnode.Nodes[xnode.Nodes.length-1].UUID;
	    // The flag becomes 1 when the chosen primary component lies on the path from the template
	    // root down to this component. For example, with path root, P, X and P as the primary, the
	    // check at index 1 matches and X is imported with isprim 1.
	    if (primaryGcos != null)
	    {
		byte[] pgcoUUID = primaryGcos.Nodes[primaryGcos.Nodes.length-1].UUID;
                int length_Path = this.templateModel.getPathToRoot((TreeNode)GCoSelection.elementAt(i)).length;
		 if (length_Path > 1)
                 {
                   TreeNode[] tree_Path = new TreeNode[length_Path];
		   tree_Path = this.templateModel.getPathToRoot((TreeNode)GCoSelection.elementAt(i));
		   for (int m = 0; m< length_Path && isprim < 1; m++)
		   {
                       XNode selnode = ((productComponent)tree_Path[m]).getXNode(); 
                      
		       if  (VpmUtilities.areByteArraysEqual(selnode.Nodes[selnode.Nodes.length-1].UUID,pgcoUUID)) {
                       	  isprim = 1; 
                       } 
		   }
		 }
		 else 
		 {
		     // A component with a path of length one is compared directly with the primary
		     // component's UUID.
		     if (VpmUtilities.areByteArraysEqual(gcoUUID, pgcoUUID))
		     {
		       isprim =1;
		     }

		 }
	    }
	 try {
           ((PCoCATlet)getMasterCATlet()).getProductComponentModel().importGCoOnPRC(gcoUUID,prcUUID, isprim);
	 }

	 catch(VPMServerException err) {
		// Display error dialog
	   VpmUtilities.displayVPMErrorDialog(err);
	   err.printStackTrace();
	 }
	   
	 }


	//Redraws the tree
	((PCoCATlet)getMasterCATlet()).loadPCo(prcUUID);   
    
    }

    public void GCoSelectionPathHelper(Vector value)
    {
	for (int i=0; i< value.size(); i++)
	{
	    TreePath path = (TreePath)value.elementAt(i);
	    productComponent comp = (productComponent)path.getLastPathComponent();
       
	}
    }
    public void SelectionToImportToString(Vector value)
    {
	for (int i=0; i< value.size(); i++)
	{
	    productComponent comp = (productComponent)value.elementAt(i);
        
	}
     }

    /**
     * Works on the Vector it receives and returns it, so after this call GCoSelectionPath itself
     * holds productComponent objects instead of TreePath objects.
     */
    public Vector GCoSelectionToImport(Vector selection)
    {
	// Drop root-level paths
	for (int i=0; i< selection.size(); i++)
	{
	    TreePath path = (TreePath)selection.elementAt(i);
	    // Paths of length one, the template root alone, are removed and not imported.
	    if (path.getPathCount() > 1)
	    {
		for (int j =0; j <selection.size(); j++)
	   	{
			if (i != j)
                        {
                           //Check if it is a descendant
			   if (path.isDescendant((TreePath)selection.elementAt(j)))
			   {
				TreePath pathDesc =(TreePath)selection.elementAt(j);
				String val1= path.toString();
				String val2= pathDesc.toString();
            			System.out.println(val1);
            			System.out.println(val2);
                                productComponent comp = (productComponent)path.getLastPathComponent();
			   }
                        }
                        

		}
	     }
            else 
	    {
                selection.removeElementAt(i); 
	    }	  
	}
	// Replace each path by its last component
	for(int i=0; i< selection.size(); i++)
	{
	     TreePath path = (TreePath)selection.elementAt(i);   
	     productComponent comp = (productComponent)path.getLastPathComponent();
             selection.removeElementAt(i);
             selection.insertElementAt(comp,i);
	}

	return selection;
    }

    

    
}

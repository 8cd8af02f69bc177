/*
 * Exports the product tree under the current selection to a package file chosen in a save dialog.
 * start() builds an options panel, reshows the dialog until the user cancels or accepts an
 * overwrite, then walks every root tree through buildXMLTree, which writes XML only from the
 * selected node downward, locking parts and copying out documents as it goes. The XML and an info
 * file are written to a temporary folder. A history entry is added if an action was picked through
 * actionPerformed, lock status is re-read, and an external program is run on that folder. If that
 * program leaves an error file, a warning is shown and the folder is emptied.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * One instance serves one export. initialize() fills the models and the selection,
 * DefineMidPanel() creates the check boxes that buildXMLTree and lockInPE read, and the search
 * dialog sets actionUUID, which start() later consumes.
 */
public class ExportIXFCommand extends Command implements ActionListener{
    private ItemInstanceModel instanceModel;
    private DocumentModel docModel_;
	private WIModel wiModel_;
    private SearchController srchCtrl;
	private XNode selected;
    /**
     * Incremented once per instance node written by buildXMLTree; sheets written by dealWithTOC
     * are not counted. The final value goes on the second line of info.txt.
     */
    private int XNodeCount=0;
	private boolean PrintedComp=false;
	/**
	 * Set in start() before the tree walk. buildXMLTree, dealWithTOC, CheckForErrorFile and
	 * deleteFiles build file paths by appending names directly to this string.
	 */
	private String tempLocPath = "";
	private String lockString = "";
  	private LogonEvent logon;

  	private JCheckBox lockParts;
  	private JCheckBox lockDocs;
  	private JCheckBox exportAsExecutable;
  	private JPanel midPanel;
  	private JTextField actionIDText;
  	private CATJOvalButton searchActionButton;
  	private OKCancelCommandDialog queryDialog = null;
	private String ClientId;
	private String ServerHost;
	private final String actionSearchString = EnoviaLanguage.LCASmartBOMRB.getString("ActionSearchTitle");
	private String prodName = "";
    /**
     * Stays null unless the user confirms a choice in the action search dialog. While it is null,
     * start() writes no history entry.
     */
    private byte[] actionUUID = null;
    
	/**
	 * Extensions accepted by the one filter left in the save dialog.
	 */
	private static final String FILE_EXTS[] = { "stbom", "exe"};
  	
    /**
     * Gets called when the Command is instantiated.
     */
    public void initialize() {
        instanceModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
        // Takes element 0 of the current selection, so at least one node must be selected when the
        // command starts. buildXMLTree starts writing at the node whose Name is the same String
        // object (==) as this one's.
        selected = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getCurrentSelection()[0].getXNode();
        logon = ((VpmApplicationCATlet) getMasterCATlet()).getLogonEvent();
        ClientId = CommonSupport.getClientId();
		ServerHost = CommonSupport.getServerHost();
        // docModel_ serves the copy-out and table-of-contents server calls. wiModel_ only records
        // the export history.
        docModel_ = new DocumentModel(ClientId, ServerHost, "",false);
		wiModel_ = new WIModel(ClientId, ServerHost);
    }

    public void start() {
    	// Must run before the chooser is set up, because setAccessory needs midPanel and
    	// overwriteExistingFile reads exportAsExecutable.
    	DefineMidPanel();

    // Remove two components from the chooser's second panel
	JFileChooser chooser = new JFileChooser();
	// Strips every default filter, including the accept-all one, so the package filter added below
	// is the only choice.
	resetFileFilters(chooser);
	Component[] termyComp = chooser.getComponents();
	// Only acts when the chooser's second child panel has more than 12 components, so a layout
	// with fewer children is left untouched.
	if (termyComp!=null && termyComp.length>1) {
		JPanel panFiltro = (JPanel) termyComp[1];
		Component[] componentsA = panFiltro.getComponents();
		if (componentsA!=null && componentsA.length>12) {
			panFiltro.remove(componentsA[11]);
			panFiltro.remove(componentsA[12]);
		}
	}
	chooser.setCurrentDirectory(new java.io.File(System.getProperty("user.home")));
	chooser.setDialogTitle(VpmLanguage.VPMProductEditorRB.getString("export.smarteam.title"));
	ExampleFileFilter filter = new ExampleFileFilter(FILE_EXTS, EnoviaLanguage.LCASmartBOMRB.getString("SmartBOMPackages"));
	chooser.addChoosableFileFilter(filter);
	chooser.setFileFilter(filter);
	chooser.setAccessory(midPanel);
	Dimension d = new Dimension(500, 355);
	chooser.setPreferredSize(d);
	chooser.setMaximumSize(d);
	chooser.setMinimumSize(d);
	
	int option = JFileChooser.APPROVE_OPTION;
	// A declined overwrite makes overwriteExistingFile return false and the dialog reopens.
	// Example: the user approves, refuses to overwrite, shows the dialog again and cancels, so
	// option is CANCEL_OPTION and nothing is exported.
	do {
		option = chooser.showSaveDialog((Frame) SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()));
	} while (option == JFileChooser.APPROVE_OPTION && !overwriteExistingFile(chooser));

	
	if(option == JFileChooser.APPROVE_OPTION)
	{
           
           	// A fresh temporary folder is fetched for each export. Every generated file lives
           	// there.
           	tempLocPath = SmartBOMExportUtil.getTempLocPath();
		String lName = "";
		String pathen = chooser.getSelectedFile().getAbsolutePath();
		// finalFileName is the full target path and goes into info.txt. finalFileName2 is only the
		// file name and is used in the history description. Both take their extension from the
		// executable check box.
		String finalFileName = SmartBOMExportUtil.addExtensionToName(exportAsExecutable.isSelected(), pathen);
		String namEn = chooser.getSelectedFile().getName();
		String finalFileName2 = SmartBOMExportUtil.addExtensionToName(exportAsExecutable.isSelected(), namEn);



	       OutputStreamWriter sw = null;
	       OutputStreamWriter out = null;
	       try{
            // Encoded as UTF-8 to match the declaration that opens the buffer.
            sw = new OutputStreamWriter(new FileOutputStream(tempLocPath + "temp.xml"), "UTF-8");
            Enumeration enm = instanceModel.getListOfRoot().elements(); 
			StringBuffer backStr = new StringBuffer();
			backStr.append("<?xml version='1.0' encoding='utf-8'?>\n\n");


 		    // Every root is passed in, but buildXMLTree only writes under the selected node.
 		    // prodName ends up holding the last root's name, which is what the history description
 		    // quotes.
 		    while(enm.hasMoreElements()){
				final CellTree current = (CellTree) enm.nextElement();
				prodName = current.getXNode().Name;
               	buildXMLTree(current,backStr,false);
	       }

	       // Closed here so the file is complete before the external program reads it. The
	       // closeQuietly calls in finally only matter when an exception skips this line.
	       sw.write(backStr.toString(),0,backStr.toString().length());
	       sw.close();

		   String namenam = "";
  	       // info.txt lines: target path, node count, an always empty third line, then the action
  	       // name or an empty line. Example: path C:\a.stbom, 4 nodes and action A1 give
  	       // "C:\a.stbom\n4\n\nA1".
  	       out = new FileWriter(tempLocPath + "info.txt");
  	       StringBuffer contents = new StringBuffer();
  	       contents.append(finalFileName +"\n");
  	       contents.append(XNodeCount+"\n");
  	       contents.append(namenam+"\n");
  	       String notSpecific = actionIDText.getText();
  	       // The field can only change through the search dialog. Its initial placeholder text
  	       // means no action was chosen, just like an empty text.
  	       if (notSpecific.equals("") || (notSpecific.equals(EnoviaLanguage.LCASmartBOMRB.getString("ActionID"))))
  	           contents.append("\n");
  	       else
	   	       contents.append(actionIDText.getText());
	   	   out.write(contents.toString(),0,contents.toString().length());
	   	   out.close();


	   	   if (actionUUID != null)
	   	   {
	   	   	   // The history record is one Node whose UUID and Ref are both the chosen action's
	   	   	   // UUID. It carries three attributes, type, operation and description, and is
	   	   	   // wrapped in an XNode with empty strings.
	   	   	   Node[] nodes = new Node[1];
	   	   	   nodes[0] = new Node();
	   	   	   nodes[0].UUID = actionUUID;
	   	   	   nodes[0].Ref = actionUUID;
               nodes[0].ContextPropertiesList = new ProductAttribute[0];
               nodes[0].AttributeList = new ProductAttribute[3];
               for (int z=0; z < 3; z++)
               {
                   nodes[0].AttributeList[z] = new ProductAttribute();
               }
               nodes[0].AttributeList[0].Name = "type";
               nodes[0].AttributeList[0].Value = VpmUtilities.convertStringToAny("Historytype");
               nodes[0].AttributeList[1].Name = "operation";
               nodes[0].AttributeList[1].Value = VpmUtilities.convertStringToAny("nls_smartBOMexport");
               nodes[0].AttributeList[2].Name = "description";
               nodes[0].AttributeList[2].Value = VpmUtilities.convertStringToAny("SmartBOM '" + finalFileName2 + "' " + EnoviaLanguage.LCASmartBOMRB.getString("ExportHistoryDesc") + " '" + prodName + "'");
               XNode[] x = new XNode[1];
               x[0] = new XNode("","",nodes);
               wiModel_.addHistory(x);
	   	   }

           // Runs before the external program so the tree shows the locks that lockInPE may have
           // changed during the walk.
           refresh();

           
		   try
		   {
			   // waitFor blocks until the program exits, so the error file is only checked after
			   // it has finished writing.
			   Runtime.getRuntime().exec("SmartBOMCreate.exe " + tempLocPath).waitFor();
			   
			   // True means an error file was found and reported. The temporary files are then
			   // removed instead of a success message being shown.
			   boolean error = CheckForErrorFile();
			   if (!error)
				   getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportSuccessful"));
			   else
				   deleteFiles();
		   }
		   catch(IOException ex)
		   {
				// An IOException from exec means the program could not be started.
				WarningMessage w = new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"), CommonSupport.getMainFrame());
				System.out.println("SmartBOMCreate.exe doesn't exist");
		   }
		   catch (InterruptedException ie)
		   {
		   		WarningMessage w = new WarningMessage(ie.toString(), CommonSupport.getMainFrame());
		   }

	   }catch(IOException e){e.printStackTrace();
	       new WarningMessage(e.toString(), CommonSupport.getMainFrame());
	   }
	   finally{
	       closeQuietly(sw);
	       closeQuietly(out);
	   }
	}


	// Reached whether the dialog was cancelled or the export ran, so the command always ends by
	// deselecting itself.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

	private void resetFileFilters(JFileChooser chooser) {
		FileFilter fileFilters[] = chooser.getChoosableFileFilters();
		for (int i = 0 ; i < fileFilters.length; i++) {
			chooser.removeChoosableFileFilter(fileFilters[i]);
		}
	}

	/**
	 * Returns true to stop the dialog loop. That happens with no selected file, with a name that
	 * does not exist yet, or when the user picks button 0 (overwrite). Picking the other button
	 * returns false and the dialog reopens.
	 */
	private boolean overwriteExistingFile(JFileChooser chooser) {
		File sel = chooser.getSelectedFile();
		if (sel == null)
			return true;

		if (fileExists(sel)) {
			return CATJOvalButtonPane.createCATJOvalButtonPanel(chooser
					, new String[] {VpmLanguage.VPMProductEditorRB.getString("smartteam.export.overwrite"), VpmLanguage.VPMProductEditorRB.getString("smartteam.export.no.overwrite")}
					, 0
					, JOptionPane.QUESTION_MESSAGE
					, -1
					, MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("smartteam.export.text.overwrite"), SmartBOMExportUtil.addExtensionToName(exportAsExecutable.isSelected(), sel.getAbsolutePath()))
					, VpmLanguage.VPMProductEditorRB.getString("smartteam.export.title.overwrite")
					, null
					) == 0;
		}
		else
			return true;
	}

	private boolean fileExists(File f) {
		// Checks the name after the extension is added for the current check box state, so the
		// test matches the file that would really be written.
		File actualSelected = new File(SmartBOMExportUtil.addExtensionToName(exportAsExecutable.isSelected(), f.getAbsolutePath()));
		return actualSelected.exists();
	}
    /**
     * Recursive walk. printedIt is true when an ancestor was written. Hidden cells and collapse
     * nodes are skipped together with their whole subtree. A table-of-contents version below a
     * written node is expanded into its sheets and not descended into.
     */
    protected void buildXMLTree(CellTree currentTop, StringBuffer backBuf, boolean printedIt){
      	if (!currentTop.isViewInTree()) {
      		return;
      	}
    int nbCh = currentTop.getNumberOfChildren(false);
    // 7771 marks a tree type that is skipped
    if (currentTop.getType() == CollapseNode.COLLAPSE_TYPE)
		return;
    XNode current = currentTop.getXNode();
        if (current.Type.equals("ENOVIA_VPMTOCVersion") && printedIt){
            dealWithTOC(current,backBuf);
            return;
        }

	// Operation performed on the product instance only
		boolean isMainOne = false;
		// A node is written if an ancestor was written or it is the selected node, so output
		// covers exactly the selected subtree.
		if (printedIt || (current.Name==selected.Name))
    	{
		    isMainOne = true;
		    // lock the instance if needed
		    lockInPE(currentTop);

	            // get the headcopy
                XNode xn = SmartBOMExportUtil.GetPreferredAndCopyOut(current, docModel_, tempLocPath, lockDocs.isSelected());
                // resetting current and replacing by value returned by server
                current = instanceModel.getXNode(xn.Nodes[xn.Nodes.length - 1].UUID, xn.Nodes[xn.Nodes.length - 1].Type);
	            // Writes the opening element only. The matching close tag is appended after the
	            // children.
	            SmartBOMExportUtil.convertInXMLXNode(current, backBuf);
                XNodeCount++;
        }

        for (int i = 0 ; i < nbCh; i++ ) {
			// Children are only followed for cells with a level of 0 or more.
			if ( currentTop.getLevel() >= 0 ) {
            	buildXMLTree(currentTop.getChildren(i),backBuf,isMainOne);
			}
       	}
		// The second test is the same one that set isMainOne, so the close tag is appended exactly
		// when an opening element was written.
		if (isMainOne || (current.Name==selected.Name))
            backBuf.append("</XNode>\n");
    }


	// lock depending on options and status
	private void lockInPE(CellTree p) {
	    XNode node = p.getXNode();
	    String type = node.Type;
	    boolean isTempoInstance = node.Nodes[node.Nodes.length-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance");

		// If parts are to be locked
        if ((type.equals("VPMBOPartInstance")) && (!isTempoInstance) && (lockParts.isSelected()))
        	if (!type.equals("ENOVIA_VPMDocFile")){
			    // Get the lock status.
			    BOLockStatus lock = p.getLockStatus();
			    // A cell holds no status until a lock command ran on it in this editor: read it from the server.
			    if (lock == null) lock = instanceModel.getLockStatus(new XNode[] {node})[0];

				// Checking if part is locked or not
		        if(lock.owner.equals("")) {
		            //Makes a call to lock the part
		            ItemInstanceModel.applyLockTransition(node, "lock_refpart");
				//If part is locked by current user, complete the lock of part and reference
		        } else if (lock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
				    System.out.println("Lock status is : "+lock.status);
		            if (lock.status.equals("part_locked"))
		                ItemInstanceModel.applyLockTransition(node, "lock_partref");
		            if (lock.status.equals("ref_locked"))
		                ItemInstanceModel.applyLockTransition(node, "lock_refpart");
		        }
		    }
    }

    /**
     * Asks the server for the sheets of one table-of-contents version. Each sheet is copied out
     * and written as a self-closed element. On a null or empty reply nothing is written.
     */
    private void dealWithTOC(XNode current, StringBuffer buffer){
      XNode tempX[] = new XNode[1];
      tempX[0] = current;

      XNode toclist[] = docModel_.makeServerCall(tempX,"getSheet","ENOVIA_VPMTOCVersion",true);
      if ((toclist == null) || (toclist.length <= 0)){
        System.out.println("TOC Failed");
      }else{

		for(int p = 0 ; p < toclist.length ; p++){
        	XNode currentDoc = toclist[p];

        	// get the headcopy
            currentDoc = SmartBOMExportUtil.GetPreferredAndCopyOut(currentDoc, docModel_, tempLocPath, lockDocs.isSelected());
            // Stores the copied-out node back into the array; the rest of the method reads the
            // local currentDoc.
            toclist[p] = currentDoc;
            SmartBOMExportUtil.convertInXMLXNode(currentDoc, buffer);
            buffer.append("</XNode>\n");
        }
      }
    }


    /**
     * Gets called when the Command is stopped.
     */
    public void stop() {

    }
    /**
     * Gets called to cleanup the Command before it is destroyed.
     */
    public void cleanup() {
        // Drops the model references when the command is destroyed.
        instanceModel = null;
        docModel_ = null;
    }
    /**
     * Gets called when the Command is suspended.
     */
    public void suspend() {
        // Suspending ends the command, the same way start() does after an export.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    /**
     * Gets called when the Command is re-activated.
     */
    public void resume() {

    }

    /**
     * Builds the accessory panel in one column. gridy is incremented before each add, so rows
     * start at 1. Empty labels act as spacers. Insets of 5 mark section items, 20 marks indented
     * options, and the action field and button use 1-pixel vertical gaps.
     */
    public void DefineMidPanel() {
		midPanel = new JPanel();
    	GridBagLayout gBagL = new GridBagLayout();
    	GridBagConstraints gBagC = new GridBagConstraints();
    	midPanel.setLayout(gBagL);
    	midPanel.setBorder(BorderFactory.createEtchedBorder());

       	// general settings
        gBagC.fill = GridBagConstraints.HORIZONTAL;
        gBagC.weightx = 0.0;
        gBagC.weighty = 0.0;
        gBagC.anchor = GridBagConstraints.NORTHWEST;

        gBagC.gridx = 1;
        gBagC.gridy = 0;

        // ============  Export Option ============
        // checkbox for "exported file to be executable"
        exportAsExecutable = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("ExportAsExecutable"));
        gBagC.gridy++;
        gBagC.insets = new Insets(3,5,3,5);
        gBagL.setConstraints(exportAsExecutable, gBagC);
        midPanel.add(exportAsExecutable);

        JLabel LLockOptions = new JLabel("");
        gBagC.gridy++;
        gBagL.setConstraints(LLockOptions, gBagC);
        midPanel.add(LLockOptions);
        // ============ Lock Option ============

        //label LockOptions
        LLockOptions = new JLabel(EnoviaLanguage.LCASmartBOMRB.getString("LockOptions")+": ");
        gBagC.gridy++;
        gBagL.setConstraints(LLockOptions, gBagC);
        midPanel.add(LLockOptions);

        // checkbox for Parts locking
        lockParts = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("LockParts"));
        gBagC.gridy++;
        gBagC.insets = new Insets(3,20,3,20);
        gBagL.setConstraints(lockParts, gBagC);
        midPanel.add(lockParts);

        // checkbox for documents check-out
        lockDocs = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("CheckOutDocs"));
        gBagC.gridy++;
        gBagL.setConstraints(lockDocs, gBagC);
        midPanel.add(lockDocs);

        JLabel LActionOptions = new JLabel("");
        gBagC.gridy++;
        gBagC.insets = new Insets(3,5,3,5);
        gBagL.setConstraints(LActionOptions, gBagC);
        midPanel.add(LActionOptions);

        // ============ Actions Options ============

        //label ActionsOptions
        LActionOptions = new JLabel(EnoviaLanguage.LCASmartBOMRB.getString("ActionsOptions")+": ");
        gBagC.gridy++;
        gBagL.setConstraints(LActionOptions, gBagC);
        midPanel.add(LActionOptions);

        // text field for the action ID
        actionIDText = new JTextField(EnoviaLanguage.LCASmartBOMRB.getString("ActionID"), 10);
        // Read-only, so its text only changes when an action is chosen in the search dialog.
        actionIDText.setEditable(false);
        gBagC.gridy++;
        gBagC.insets = new Insets(1,20,1,20);
        gBagL.setConstraints(actionIDText, gBagC);
        midPanel.add(actionIDText);

        // button to search for actions
        searchActionButton = new CATJOvalButton(EnoviaLanguage.LCASmartBOMRB.getString("SearchButton"));
        gBagC.gridy++;
        gBagL.setConstraints(searchActionButton, gBagC);
        // Clicks come back to actionPerformed on this command.
        searchActionButton.addActionListener(this);
        midPanel.add(searchActionButton);
    }

  	/**
	 * Catch event and handle them
	 * @param e event
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Opens a modal search limited to action objects. The OK listener is registered before
		// show() because show() blocks until the dialog closes.
		if(e.getSource().equals(searchActionButton))
        {
            CommonSupport.showWaitingCursor();

            srchCtrl = new SearchController(ClientId,ServerHost);
            String types[] = {"ENOVIA_AFLBaseAction"};
            srchCtrl.setListOfTypes(types);
            queryDialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(),actionSearchString);
            queryDialog.OKButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event){
                    // Proceeds only while the dialog still exists and this is its own OK button
                    // under the action search title.
                    if( (queryDialog != null) && (event.getSource() == queryDialog.OKButton) && (queryDialog.getTitle().equals(actionSearchString)) )
                    {
                        CommonSupport.showWaitingCursor();
                        Vector vectRefs=srchCtrl.getSelection();
                        // With an empty selection the previous action choice stays, but the dialog
                        // is still closed.
                        if (vectRefs.size() > 0) {
        		            XNode ref = (XNode) vectRefs.elementAt(0);
        		            actionIDText.setText(ref.Name);
        		            // The action's UUID comes from the last entry of its Nodes chain, the
        		            // same pattern buildXMLTree uses.
        		            actionUUID = ref.Nodes[ref.Nodes.length-1].UUID;
        		        }
                        CommonSupport.hideWaitingCursor();
                        // Inside the anonymous class, this is the listener itself, so these calls
                        // remove it from the buttons.
                        queryDialog.OKButton.removeActionListener(this);
                        queryDialog.cancelButton.removeActionListener(this);
                        queryDialog.unlinkToComponent(ExportIXFCommand.this);
                        queryDialog.dispose();
                        queryDialog = null;
                        srchCtrl = null;
                    }
                }
            });
            queryDialog.getContentPane().add("Center", srchCtrl.getGUI());
            queryDialog.linkToComponent(this);
            queryDialog.centerDialog();
            queryDialog.setSize(new Dimension(730,600));
            // The cursor is reset before show(), because a modal dialog blocks this call until it
            // closes.
            CommonSupport.hideWaitingCursor();
            queryDialog.setModal(true);
            queryDialog.show();

		}
	}

  	/**
  	 * Returns true whenever the error file exists and could be read, and deletes the file. A
  	 * single digit 1, 2 or 3 shows a matching localized warning; for example "2" shows
  	 * ExportExeFilesNotFound. A longer first line is shown as it is, while an empty line or
  	 * another single character shows nothing. Any exception returns false, which start() treats as
  	 * success.
  	 */
  	private boolean CheckForErrorFile()
  	{
  		try
  		{
  			String fileName = tempLocPath + "SmartBOMExportError.txt";
  			File errorFile = new File(fileName);
  			if (errorFile.exists())
  			{
  					BufferedReader in = new BufferedReader(new FileReader(errorFile));
					String line = in.readLine();
					in.close();
					if (line == null || line.length() == 0)
						;
					else if (line.length() == 1)
					{
						int nb = Character.digit(line.charAt(0), 10);
						if (nb == 1)
							new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportFilesNotFound"), CommonSupport.getMainFrame());
						if (nb == 2)
							new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportExeFilesNotFound"), CommonSupport.getMainFrame());
						if (nb == 3)
							new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportAPIsNotInstalled"), CommonSupport.getMainFrame());
					}
					else
						new WarningMessage(line, CommonSupport.getMainFrame());
					errorFile.delete();
					return true;
  			}
  			else
  				return false;
  		}
  		catch (Exception ex)
  		{
  			return false;
  		}
  	}

  	/**
  	 * Removes the two generated files, then tries to delete every entry in the temporary folder.
  	 * The folder itself is kept, and subfolders are only removed if they are already empty.
  	 */
  	private void deleteFiles()
	{
		File temp = new File(tempLocPath + "temp.xml");
 		if (temp.exists())
 			temp.delete();
 		File info = new File(tempLocPath + "info.txt");
 		if (info.exists())
 			info.delete();
 		File folder = new File(tempLocPath);
 		if (folder.isDirectory())
 		{
			String[] children = folder.list();
			for (int i = 0; i<children.length; i++) {
				File over = new File(folder, children[i]);
				over.delete();
				}
		}
    }
  	
  	/**
  	 * Lets the finally block in start() close a writer that is null or already closed without
  	 * throwing.
  	 */
  	private void closeQuietly(OutputStreamWriter w)
  	{
  		if (w == null)
  			return;
  		try
  		{
  			w.close();
  		}
  		catch (IOException ignored)
  		{
  		}
  	}

  	/**
  	 * Re-reads lock status for every CellTreeNode in the structure tree. The first pass counts
  	 * them so the array is sized exactly, and the second pass fills it. A null tree only prints a
  	 * message and returns.
  	 */
  	private void refresh()
	{
	      final VpmApplicationCATlet mApplication = (VpmApplicationCATlet) getMasterCATlet();
	      final ItemInstanceModel modelInstance = mApplication.getItemInstanceModel();
	      final instanceClassView iCV = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);

	      final XNode product =mApplication.getCurrentProduct().getXNode();
	      XNode products[] = new XNode[1];
	      products[0] = product;

	      final Vector treesvect=iCV.getStructureTree(false);

	      if (treesvect==null){// may be null
	        System.out.println("ERROR refreshing entire tree.");
	        return;
	      }
	      final int sz = treesvect.size();
	      int k=0;
	      for (int i=0; i< sz; i++){
		    	if (treesvect.elementAt(i) instanceof CellTreeNode)
		    	{
		    		k++;
		    	}
		   	}
	      CellTree treearray[] = new CellTree[k];
	      int j=0;
	      for (int i=0; i< sz; i++){
	    	if (treesvect.elementAt(i) instanceof CellTreeNode)
	    	{
	    		treearray[j] =(CellTree)treesvect.elementAt(i);
	    		j++;
	    	}
		   }
	      modelInstance.getLockStatus(treearray, true);
	}
}

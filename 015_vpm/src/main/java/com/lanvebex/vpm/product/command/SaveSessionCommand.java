/*
 * Lets the user save the current session as a context object through a dialog that wraps a
 * search/edit panel. initialize must run before start or stop: it caches the master's view, its
 * current context ID and its two models, which the other methods read by casting the model slots.
 * start builds the panel, the dialog and the shortcut checkbox, then fills the panel. The panel's
 * execute optionally unlocks locked instances, stores the context, makes it current, optionally
 * creates a shortcut and refreshes the product tree. A closeUEDialog property change from the
 * panel ends the command, and stop then checks that the current context still exists and disposes
 * the dialog.
 */
package com.lanvebex.vpm.product.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.dialog.CreateShortcutDialog;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

/**
 * The command also listens for property changes, but only to learn when the wrapped panel asks to
 * close.
 */
public class SaveSessionCommand extends Command
	implements java.beans.PropertyChangeListener
{

	// Current context ID
	private byte[] contextUUID_ = null;

	// For this usage, I am using my own Dialog... but I'm still using a copy of 
	// UEDialogPanel displayed in this one.
	private CommandDialog myDialog_ = null;
    
	// Panel of my Dialog.
	private SaveSessionPanel myUEPanel_;

	// Custom panel that is added to the UE panel (to hold custo components).
	protected CATJPanel myCustoUEPanel_ = new CATJPanel();

	private javax.swing.ButtonGroup linkGrp_ = null;
	/**
	 * Created in each start and added to the shared custom panel; execute reads its state after a
	 * successful save to decide whether to open the shortcut dialog.
	 */
	private CATJCheckBox chkBoxSauveShell_ = null;

	/**
	 * Title of the confirmation shown when a context with the same V_ID already exists; read once,
	 * when the class loads.
	 */
	static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("warning_title");

	/**
	 * Two model slots are allocated: slot 0 takes the product context model and slot 1 the item
	 * instance model. Only views slot 0 is ever filled.
	 */
	public SaveSessionCommand()
	{

		super();

		super.models = new Model[2];
		super.views = new ViewInterface[2];

	}

	/**
	 * The context ID is captured once here, so getCtxtXNode and buildMyPanel use this snapshot
	 * even if the master's current context changes later.
	 */
	public void initialize()
	{

		super.views[0] = getMasterCATlet().getView();
		// Each cast here assumes the master CATlet is a VpmApplicationCATlet; any other type
		// throws ClassCastException.
		contextUUID_ = ((VpmApplicationCATlet)getMasterCATlet())
			.getCurrentContextID();

        super.models[0] = ((VpmApplicationCATlet)getMasterCATlet())
            .getProductContextModel();
        super.models[1] = ((VpmApplicationCATlet)getMasterCATlet())
            .getItemInstanceModel();
	}

    /**
     * Returns the instance of {@link ProductContextModel}.
     */
    protected ProductContextModel getProductContextModel()
    {

        // Returns null until initialize has filled slot 0.
        return (ProductContextModel) super.models[0];
    }

	public void start()
	{

		getProductContextModel().getCurrentContextXNode();
		
		// The label comes from the product editor bundle; when ticked, execute opens the shortcut
		// dialog after a successful save.
		chkBoxSauveShell_ = new CATJCheckBox(
            VpmLanguage.VPMProductEditorRB.getString("createShortcut.DialogButton"));

		myCustoUEPanel_.add(chkBoxSauveShell_);

		Container myUEMainPanel = null;
		// The panel keeps a reference to this command so it can reach its models, its context ID
		// and the checkbox.
		myUEPanel_ = new SaveSessionPanel(this,
            ((VpmApplicationCATlet)getMasterCATlet()).getMarkerServer(),
            ((VpmApplicationCATlet)getMasterCATlet()).getClientID(),
            getMasterCATlet().getServerHost());

		// Listen for the panel asking to close the dialog.
		((JComponent)myUEPanel_).addPropertyChangeListener(this);

        // Wraps the panel in a vertical BoxLayout container, which becomes the dialog's content.
        myUEMainPanel = new CATJPanel();
        myUEMainPanel.setLayout(new BoxLayout(myUEMainPanel, BoxLayout.Y_AXIS));
        myUEMainPanel.add(myUEPanel_);

        myDialog_ = new CommandDialog(CommonSupport.getMainFrame(),
            VpmLanguage.VPMProductEditorRB.getString("PE_SaveAs_Window_Title"));
        myDialog_.getContentPane().add(myUEMainPanel);

        // Command will terminate if user closes the dialog.

        myDialog_.stopCommandOnClose(this);

        // Dialog is linked to the command. If the command is stopped, then the
        // dialog will be automatically closed.

        myDialog_.linkToComponent(getMasterCATlet());

		//
		// Once the dialog is created, create the Graphical representation.
        //

		myDialog_.validate();
		// The dialog is packed before buildMyPanel adds the panel's content, so the packed size
		// does not cover that content; the explicit 550 by 625 size set afterwards is what the
		// dialog ends up with.
		myDialog_.pack();

		myUEPanel_.buildMyPanel();

		myDialog_.setSize(550, 625);
		
        myDialog_.show();
		// Runs after show; if the panel's mask is create, it inserts the creation mode panel.
		myUEPanel_.resetPanel();

	}

	/**
	 * A save or delete done in the dialog may have removed the current context from the item model
	 * while the model still points at it, so the current context is re-checked before the dialog
	 * is closed.
	 */
	public void stop()
	{
		//if we destroyed the current context we have updated model but not view
		//we have to update the current context
		byte[] currentContextXNode
            = getProductContextModel().getCurrentContextXNode();
		if(currentContextXNode!= null)
		{
			com.lanvebex.vpm.product.catlet.model.ItemInstanceModel instance = 
										(ItemInstanceModel)super.models[1];

			XNode ctxtXNode = instance.getXNode(currentContextXNode,
				"ENOVIA_VPMContext", false);
			// A null lookup means the context node no longer exists, so the current context is
			// cleared in both the master CATlet and the product context model.
			if(ctxtXNode == null)
			{
				System.out.println("Current context xnode is null, probably was deleted");
				((VpmApplicationCATlet)getMasterCATlet()).setCurrentContextID(null);
				getProductContextModel().setCurrentContext(null);
			}
			
		}

		// myDialog_ is still null if stop runs before start.
		if (myDialog_ != null)
		{
			myDialog_.unlinkToComponent(getMasterCATlet());
			myDialog_.dispose();
		}

	}

	public void cleanup() {}

	public void suspend() {}

	public void resume() {}

	/**
	 * Stopping is requested through an UNSELECTED command event, not by calling stop directly.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("closeUEDialog"))
		{
			// The Save Session command stops when the encapsulated
			// panel asks to close the dialog.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

    /**
     * Once the panel exists, the lookup uses the panel's current mask; before that it uses read.
     * buildMyPanel sets the mask to read before calling this, so both lookups ask for read there.
     */
    public XNode getCtxtXNode()
    {
		if (myUEPanel_ != null)
		{
			return ((ItemInstanceModel)super.models[1]).getXNode(contextUUID_,
				((UEDialogPanel)myUEPanel_).getCurrentMask());
		}

		return ((ItemInstanceModel)super.models[1]).getXNode(contextUUID_,
            "read");
    }

	/**
	 * Dialog panel used to save the current session as a context.
	 */
	private static class SaveSessionPanel
		extends UEDialogSearchPanel
	{

		/**
		 * Set by checkAttribut when a non-blank V_ID value of the OBJECT family loses focus. It is
		 * never cleared here, and checkAttributsValidity re-reads the component's current value
		 * each time.
		 */
		private AttributComponent _vID;

		/**
		 * Built lazily on the first validity check and then reused.
		 */
		private SearchController _qryCtrl;

		/**
		 * These indices are both the positions in the unlock options array and the return codes of
		 * showOptionDialog, which returns the index of the chosen option.
		 */
		private final int UL_SEL = 0;
		private final int UL_ALL = 1;
		private final int UL_NONE = 2;
		private final int UL_CANCEL = 3;

		private final SaveSessionCommand command;
		
		public SaveSessionPanel(SaveSessionCommand command, String markerServer, String clientId, String serverHost)
		{

			super(markerServer, clientId, serverHost);

			this.command = command;
			_vID = null;

			_qryCtrl = null;
		}

		/**
		 * The same custom panel, holding the shortcut checkbox, is registered under both the
		 * create key and the read key, so it appears in either mode.
		 */
		public void buildMyPanel()
		{

			Hashtable customizePanels = new Hashtable(2);
			customizePanels.put("ENOVIA_VPMContextcreate", command.myCustoUEPanel_);
			customizePanels.put("ENOVIA_VPMContextread", command.myCustoUEPanel_);

 			setCustomizePanel(customizePanels);

			Vector AllowedTypes = new Vector();
			AllowedTypes.addElement("ENOVIA_VPMContext");

			addInsertType("ENOVIA_VPMContext", AllowedTypes);
 
			String [] modes = new String[1];
			modes[0] = "ENOVIA_VPMContext";

			createModePanel(null, modes, null);
 
			// With an existing context, a clone of its node is preloaded into the result list in
			// read mode; with no context the list starts empty.
			if (command.contextUUID_ != null)
			{
				Vector result = new Vector();
 
				setMask("read");
				if (command.getCtxtXNode() != null)
				{
					result.addElement((XNode) command.getCtxtXNode().clone());
				}
				resetModifyMask();
 
				addResult(result, "ENOVIA_VPMContext", 0);
			}
 
			// The add button is hidden.
			btnADD.setVisible(false);
		}

		/**
		 * Every path returns true, including cancel and failure. The steps run in this order:
		 * optional unlock with commit and refresh, then the store, then a second refresh.
		 */
		protected boolean execute()
		{
			_trace.println("SaveSessionPanel::execute()");

			// The result is cloned when execute starts, before any unlock dialog or refresh, so
			// the stored context is what the panel held at that moment.
			XNode UserReturnedCtxt = (XNode)this.myResult.clone();

			boolean bRefreshProduct = false;

			VpmApplicationCATlet viewer = ((VpmApplicationCATlet)command.getMasterCATlet());

			ProductContextModel productMdl
					= command.getProductContextModel();

			instanceClassView productInstanceTree_ = null;
			productInstanceTree_
                = (instanceClassView)viewer.getSubView(instanceClassView.class);

			// Lists the locked instances so the user can choose which to unlock
 			checkList uMsg = null;

			CellTable lockedInstances = null;
			// Without an instance tree subview there are no locked instances to list, so the
			// unlock prompt is skipped.
			if (productInstanceTree_ != null)
			{
				lockedInstances = productInstanceTree_.getLockedInstances(false);
			}

			if (lockedInstances != null)
			{
				if (lockedInstances.size() > 0)
				{
					CellTree []unlockTreesAr = lockedInstances.buildArray();

					uMsg = new checkList(unlockTreesAr);

					String []options = new String[4];
					options[UL_SEL] = VpmLanguage.VPMInstanceEditorRB.getString(
						"unlock_opt_0");
					options[UL_ALL] = VpmLanguage.VPMInstanceEditorRB.getString(
						"unlock_opt_1");
					options[UL_NONE] = VpmLanguage.VPMInstanceEditorRB.getString(
						"unlock_opt_2");
					options[UL_CANCEL] = VpmLanguage.VPMInstanceEditorRB.getString(
						"cancel_button");

					String messageText = VpmLanguage.VPMInstanceEditorRB.getString("command_unlock");
					// options[UL_NONE] is the initially highlighted choice. Closing the window
					// returns CLOSED_OPTION rather than an index.
					int returnCode = CATJOptionPane.showOptionDialog(
						(java.awt.Component) command.getMasterCATlet(), uMsg.getUI(),
						messageText, JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options, options[UL_NONE]);

					// Cancel or close abandons the whole save: nothing is committed, unlocked or
					// stored.
					if (returnCode == UL_CANCEL || returnCode == JOptionPane.CLOSED_OPTION)
					{
						return true;
					}
					else if (returnCode == UL_SEL && uMsg.getJList().getSelectedValues().length == 0)
					{
                        // Choosing to unlock the selection with nothing selected warns the user
                        // and runs execute again from the start, which rebuilds the list and asks
                        // again. Each empty pick adds one level of recursion.
                        new WarningMessage(
							VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected.ErrMessage"), viewer);
						uMsg.removeAllElements();
						uMsg.getUI().remove(uMsg.getJList());
						options = null;
						uMsg = null;
						return execute();
					}

					// Both unlock choices commit the database before unlocking. The none choice
					// skips the commit, the unlock and both tree refreshes.
					if(returnCode == UL_SEL || returnCode == UL_ALL)
					{
						productMdl.commitDB();
						bRefreshProduct = true;
					}

					// unlock the selected or all instances
					switch(returnCode)
					{
						case UL_SEL:
							// The list was built from CellTree objects, so each selected value is
							// cast back to CellTree.
							Object [] selectedObjs = uMsg.getJList().getSelectedValues();
							CellTree[] selectedTrees = new CellTree[selectedObjs.length];
							for(int i = 0; i< selectedObjs.length;i++)
								selectedTrees [i] = (CellTree)selectedObjs[i];
							viewer.getItemInstanceModel().unlock(selectedTrees);
							break;
						case UL_ALL:
							viewer.getItemInstanceModel().unlock(unlockTreesAr);
							break;
					}

					// Empties the list and removes it from its UI, since the checklist is rebuilt
					// on every call.
					uMsg.removeAllElements();
					uMsg.getUI().remove(uMsg.getJList());
					options = null;
					uMsg = null;
				}
			}
			
			// bRefreshProduct is only true when the tree subview exists, so productInstanceTree_
			// is non-null here. Refresh errors are only reported, and the save still goes ahead.
			if (bRefreshProduct)    
			{
				//Refresh the product tree in order to re-read instances status.
				try
				{
                    XNode []updateNodes = productInstanceTree_.getTreeXNode();
                    java.util.Vector v = new java.util.Vector(updateNodes.length);

                    for (int i=0; i< updateNodes.length; i++)
                    {
                        XNode NodeToRefresh = updateNodes[i];
                        // Null entries and LevelType nodes are dropped before refreshing. For
                        // example, a tree of [A, null, Level, B] is refreshed as [A, B].
                        if (NodeToRefresh == null ||
							NodeToRefresh.Type.equals("LevelType"))
                        {
                            continue;
                        }
                        v.addElement(NodeToRefresh);
                    }
                    XNode [] newArray = new XNode[v.size()];
                    v.copyInto(newArray);
                    productInstanceTree_.refreshView(productMdl.refreshInstances(newArray , false));
				}
				catch (VPMServerException exa)
				{
					VpmUtilities.displayVPMErrorDialog(exa);
				}
				catch (org.omg.CORBA.SystemException exb)
				{
					exb.printStackTrace();
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}


			try
			{
				//Store.
				CommonSupport.showWaitingCursor();

				// Make sure the context view is set before storing.
				boolean success = ((VpmApplicationCATlet)command.getMasterCATlet()).setViewInCtxt();
				// If the context view cannot be set, an error is shown and execute returns before
				// saving. The post-save refresh is skipped on this path.
				if(success == false)
				{
					CommonSupport.hideWaitingCursor();

					MessageFormat msgFormat1 = new MessageFormat(VpmLanguage
						.VPMProductEditorRB.getString("saveContextFailled.DialogItem"));
					// Any {0} placeholder in the message pattern is filled with an empty string.
					Object [] margRay1 = { "" };
					String aMsg = msgFormat1.format(margRay1);
	
					JOptionPane.showMessageDialog(command.getMasterCATlet().getView().getGUI(),
							aMsg, VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem"),
							JOptionPane.ERROR_MESSAGE);

					return true;
				} // end of if boolean success == false

				XNode returned = productMdl.saveContext(UserReturnedCtxt);

				// The last node returned is taken as the root instance, and its UUID becomes the
				// current context. An empty Nodes array throws here, and the generic catch below
				// shows the save-failed message.
				com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node rootInstance = returned.Nodes[returned.Nodes.length-1];
				viewer.setCurrentContextID(rootInstance.UUID);

				//Display.
				MessageFormat msgFormat = new MessageFormat(
					VpmLanguage.VPMProductEditorRB.getString("saveContextSucceed.DialogItem"));
				Object [] margRay = {""};
				String aMsg = msgFormat.format(margRay);
				command.getMasterCATlet().displayStatusBarMessage(aMsg);

				// createShorcut if asked.
				if (command.chkBoxSauveShell_.isSelected())
				{
                    // The shortcut uses the first returned node's UUID, which is not the node made
                    // current above when more than one node is returned.
                    new CreateShortcutDialog(returned.Nodes[0].UUID).doDialog(
						(Component) command.getMasterCATlet());
				}

				// Each catch hides the waiting cursor on its own, so the cursor is hidden on every
				// path out of the try.
				CommonSupport.hideWaitingCursor();

			} // end of try

			catch (VPMServerException exa)
			{
				CommonSupport.hideWaitingCursor();
				VpmUtilities.displayVPMErrorDialog(exa);

			} // end of VPMServerException
			catch (Exception exb)
			{
				CommonSupport.hideWaitingCursor();

				exb.printStackTrace();

				MessageFormat msgFormat1 = new MessageFormat(VpmLanguage
					.VPMProductEditorRB.getString("saveContextFailled.DialogItem"));
				Object [] margRay1 = { "" };
				String aMsg = msgFormat1.format(margRay1);

				JOptionPane.showMessageDialog(command.getMasterCATlet().getView().getGUI(),
					aMsg, VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem"),
					JOptionPane.ERROR_MESSAGE);
			} // end of Exception


	        // refresh tree
	        if (bRefreshProduct)
			{
				// This runs after the save attempt whether it succeeded or failed. It applies the
				// same filtering of tree nodes as done above.
				try
				{
					// Runs only when an unlock happened, and filters nodes the same way as the
					// first refresh.
					XNode []treeNodes = productInstanceTree_.getTreeXNode();
					java.util.Vector tv = new java.util.Vector(treeNodes.length);
					for (int i=0; i< treeNodes.length; i++)
					{
						if (treeNodes[i] != null && !treeNodes[i].Type.equals("LevelType"))
							tv.addElement(treeNodes[i]);
					}
					XNode [] refreshArray = new XNode[tv.size()];
					tv.copyInto(refreshArray);
					productInstanceTree_.refreshView(productMdl.refreshInstances(refreshArray , false));
				}
				catch (VPMServerException exa)
				{
					VpmUtilities.displayVPMErrorDialog(exa);
				}
				catch (org.omg.CORBA.SystemException exb)
				{
					exb.printStackTrace();
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}

			return true;
		}

		/**
		 * Builds a bare attribute descriptor used only as a query filter. Its value is a fresh
		 * empty Any, and its value, authorized and help lists are empty arrays.
		 */
		private AttributeIDL buildAttributFilter(String attrName, int attrType)
		{
			AttributeIDL anAttr = new AttributeIDL();
			anAttr.attributename = attrName;
			anAttr.vpmtype = (short) attrType;
			anAttr.type = AttributeIDLHelper.type();

			anAttr.value = ORB.init().create_any();

			anAttr.values = new Any[0];

			anAttr.authorizedvalues = new String[0];
			anAttr.helpvalues = new String[0];

			return anAttr;
		}

		/**
		 * Only FOCUS_LOST events are handled; other event types fall through the switch unchanged.
		 */
		protected void checkAttribut(attributEvent evt)
		{
			AttributComponent attrPan = (AttributComponent) evt.getSource();

			switch (evt.getType())
			{
			case attributEvent.FOCUS_LOST:
				String strvalue = "";
				// Non-string values count as blank, so they never set _vID.
				if (attrPan.getValue() instanceof String)
					strvalue = ((String) attrPan.getValue()).trim();

                if (!strvalue.equals("")
					&& attrPan.getDescribe().attributename.equals("V_ID")
					&& attrPan.getDescribe().family.equals("OBJECT"))
                {
                    _vID = attrPan;
                }
				break;
			}
		}

		/**
		 * Returns false only when a context with the same V_ID already exists and the user
		 * declines to replace it. With no V_ID entered, no query runs and true is returned.
		 */
		protected boolean checkAttributsValidity()
		{
			_trace.println("SaveSessionPanel::checkAttributsValidity()");

			boolean retValue = true;

			if (_qryCtrl == null)
			{
				_qryCtrl = buildQueryControler();
			}

			if (_vID != null)
			{
				// 300 is passed as the attribute type code, as given.
				AttributeIDL anAttr = buildAttributFilter("V_ID", 300);
				Vector expressions = new Vector(1);
				String value = ""; //$NON-NLS-1$

                if (_vID.getValue() instanceof String)
                {
                    value = ((String)_vID.getValue()).trim();
                }

                QueryAttribFilter filter = new QueryAttribFilter(anAttr, "ENOVIA_VPMContext", value);
				expressions.addElement(filter);

				// The query is nested three levels deep: a list of clauses, each holding a vector
				// of expression vectors. Here that is one clause, one group and one filter.
				Vector andexp = new Vector();
				andexp.addElement(expressions);

				Vector clauses = new Vector();
				clauses.addElement(andexp);

				QueryStorage query = new QueryStorage("ENOVIA_VPMContext", clauses, null, null);

				// A positive count means a context with this V_ID is already stored, so the user
				// must confirm replacing it.
				if (_qryCtrl.countItems(query) > 0)
				{
					String aMessageText = VpmLanguage.VPMProductEditorRB.getString("replaceNameError.DialogItem");
					if (CATJOptionPane.showConfirmDialog((javax.swing.JComponent) command.getMasterCATlet(),
						aMessageText, TITLE,
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					{
						retValue = true;
					}
					else
					{
						retValue = false;
					}

				}
				else
				{
					retValue = true;
				}
			}

			return retValue;
		}

		private SearchController buildQueryControler()
		{
			// Uses the global client ID and server host from CommonSupport, not the values passed
			// to this panel's constructor.
			SearchController queryCtrl = new SearchController(CommonSupport.getClientId(),
															CommonSupport.getServerHost());

			queryCtrl.setCurrentObjectType("ENOVIA_VPMContext");

			//displayed options (type field, add button, browse button, remove button ...)
			queryCtrl.setQueryTypesVisible(false);

			return queryCtrl;
		}

		/**
		 * Only the reset button pressed in read mask is handled here: it clears the selection,
		 * disables remove and inserts the creation mode panel for the current type, switching from
		 * the loaded context to creating a new one. Everything else goes to the superclass.
		 */
		public void actionPerformed(ActionEvent actionevent)
		{
			_trace.println("SaveSessionPanel::actionPerformed()");

        	if (actionevent.getSource() != this.btnRESET)
			{
	            super.actionPerformed(actionevent);
				return;
			}
        	if (getCurrentMask().equals("read"))
			{
				_trace.println("SaveSessionPanel::actionPerformed()->BROWSEMASK");

				// Following code executed only if RESET pressed by user
				// and if BrowseMask

				super._resultList.clearSelection();
				super._btnREMOVE.setEnabled(false);

				insertModePanel(null, null,
					this.myEnvPanel.getCurrentType(),
					"CATVpmVDACreate", null);
			}
			else
			{
	            super.actionPerformed(actionevent);
			}
		}

		/**
		 * In create mask it inserts the creation mode panel for the current type; in any other
		 * mask it does nothing.
		 */
		public void resetPanel()
		{
		    if (getCurrentMask().equals("create"))
			{
			    insertModePanel(null, null,
					    this.myEnvPanel.getCurrentType(),
					    "CATVpmVDACreate", null);
			}
		}
	}
}

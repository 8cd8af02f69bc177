package com.lanvebex.vpm.product.catlet.model;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarEvent;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Class implementing product instance model on Model.
 * 
 */
public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener {

	/**
	 * As a Model, it receives <code>DocumentEditorEvent</code> and fire <code>InstanceEvent</code>.
	 */

	private CellTree[] currentSelection = null;
	private EventListenerList listenerList = null;

	private UUIDObject key = new UUIDObject();
	private defaultTreeRepresentation datasTree = null;
	private JCATlet myCatlet = null;

	static Class class$com$lanvebex$vpm$product$catlet$view$instanceClassView;
	static Class class$com$lanvebex$vpm$product$catlet$event$InstanceSelectedEventListener;
	static Class class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener;

	/**
	 *  Fire an <code>InstanceSelectedEvent</code> using <code>listenerList</code>
	 */
	public void fireInstanceSelectedEvent(InstanceSelectedEvent e) {

		if (listenerList == null) return;

			Object[] listeners = listenerList.getListenerList();
			int nbListeners = 0;

			// EventListenerList keeps a flat array of (class, listener) pairs, so stepping by 2
			// from the end visits the most recently added listener first. With two listeners the
			// array has length 4 and i takes the values 2 then 0.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {

				// The class key is compared by identity, so only listeners registered under
				// exactly this class are notified.
				if (listeners[i] == (class$com$lanvebex$vpm$product$catlet$event$InstanceSelectedEventListener == null ? (class$com$lanvebex$vpm$product$catlet$event$InstanceSelectedEventListener =  class$("com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener")): class$com$lanvebex$vpm$product$catlet$event$InstanceSelectedEventListener)) {
					((InstanceSelectedEventListener) listeners[i + 1]).InstanceSelected(e);
					nbListeners++;
				}
			}
	}

	public void addInstanceEventListener(InstanceEventListener l) {

		// The list is created lazily on the first add; both fire methods return early while it is
		// still null.
		if (listenerList == null)

			listenerList = new EventListenerList();

		listenerList.add(class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener == null ? (class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener =  class$("com.lanvebex.vpm.product.catlet.event.InstanceEventListener")): class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener, l);
	}

	/**
	 * This registers under the same key as addInstanceEventListener, so adding one listener
	 * through both methods registers it twice and it is notified twice.
	 */
	public void addInstanceListener(InstanceEventListener l) {

		if (listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener == null ? (class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener =  class$("com.lanvebex.vpm.product.catlet.event.InstanceEventListener")): class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener, l);
	}

	public void removeInstanceEventListener(InstanceEventListener l) {

		if (listenerList == null)
			return;
		listenerList.remove(class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener == null ? (class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener =  class$("com.lanvebex.vpm.product.catlet.event.InstanceEventListener")): class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener, l);
	}

	/**
	 * Each call removes a single registration; a listener added twice needs two removals.
	 */
	public void removeInstanceListener(InstanceEventListener l) {

		if (listenerList == null) return;
		listenerList.remove(class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener == null ? (class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener =  class$("com.lanvebex.vpm.product.catlet.event.InstanceEventListener")): class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener, l);
	}

	/**
	 *  Fire an <code>InstanceEvent</code> using <code>listenerList</code>
	 */
	public void fireInstanceEvent(InstanceEvent e) {


		// The source is set before the listener check, so the event carries this model even when
		// nobody is listening.
		if (e != null)
			(e).setModelSource(this);

		if (listenerList == null) return;

		//Process the listeners last to first, notifying those that are interested in this event
		Object[] listeners = listenerList.getListenerList();
		System.out.println("\n!!!!fireInstanceEvent!!!!!");

		// This uses the same pair layout and last-to-first order as fireInstanceSelectedEvent.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener == null ? (class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener =  class$("com.lanvebex.vpm.product.catlet.event.InstanceEventListener")): class$com$lanvebex$vpm$product$catlet$event$InstanceEventListener)) {
				((InstanceEventListener) listeners[i + 1]).InstancePerformed(e);
			}
		}
	}

	protected String myLaunchServer() {
		return launchVPMServer();
	}

	protected boolean myConnectServer(String serveur, int numLicence) {
		return connectServer( serveur, numLicence);
	}

	/**
	 * A method to help debugging.
	 */
	private void DumpXNode( String methodName, XNode root)
	{
		 System.out.println("\n|||||| Method " + methodName + " |||||||");
		 VpmUtilities.dumpXNode( root);
	}

	/**
	 * Implementing <code>DocumentEditorListener</code> interface
	 */

	public void documentEditorPerformed(DocumentEditorEvent e) {

		// Editor events are ignored until a tree representation has been set.
		if (datasTree == null) return;

		 switch ( e.getCurrentType() )
		         {
		 case 1:
			 if (e.getDoc() != null)
				 fireInstanceEvent(new InstanceEvent(this, e.getFather(), 14));
			 break;
		 case 2:
			 if (e.getFather() == null || e.getFather().Type.equals("ENOVIA_VPMTPFolderVersion")
			 || e.getDoc() == null
			 ||
			 // the tree sheet must hold the cell tree column
			 datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()) == null)
				 break;

			 XNode[] locFilesid = null; // list of nodes to expand
			 CellTree[] cts = null;

			 CellTree[] lonelyNodes = this.getCurrentSelection(); // list of current selections

			 if (lonelyNodes != null && lonelyNodes.length > 0) {

				 int ctlen = lonelyNodes.length;
				 Vector locFilesNode = new Vector(ctlen);

				 for (int i = 0; i < ctlen; i++) {

					 CellTree myTree = lonelyNodes[i];
					 // Nodes of type 7771 are left out of the list of nodes to expand.
					 if (myTree.getType() != 7771) {
						 locFilesNode.addElement(myTree.getXNode());
					 }
				 }

				 locFilesid = new XNode[locFilesNode.size()];
				 locFilesNode.copyInto(locFilesid);
				 int lfisize = locFilesid.length;
				 if (lfisize > 0) {
					 cts = new CellTree[lfisize];
					 // cts holds the first lfisize selected nodes, in selection order.
					 System.arraycopy(lonelyNodes, 0, cts, 0, lfisize);
				 }
			 }

			 // Now we drop and after we expand
			 if (locFilesid != null && cts != null) {
				 int docCounter = 0;
				 int nbcts = cts.length;

				 for ( int h = 0 ; h < nbcts ; h++ ) {
					 cts[h].setActionOn(true);
				 }

				 for ( int k = 0 ; k < nbcts ; k++ ) {

					 // k stays below nbcts, and nbcts is at most lonelyNodes.length, so this index
					 // is in range.
					 int numberOfNodes = lonelyNodes[k].getNumberOfChildren(false);

					 // No children, but documents are to be expanded
					 if (numberOfNodes == 0 && this.getExpandDocMode() > 0)
						 docCounter ++;

					 for (int j = 0; j < numberOfNodes; j++) {

						 XNode object = (lonelyNodes[k].getChildren(j)).getXNode();

						 if (object.Type.equals("ENOVIA_VPMDocumentRevision"))
							 docCounter ++;
					 }
				 }

				 // Dropping and expanding happen only when at least one document child or
				 // expandable empty node was counted.
				 if (docCounter > 0) {
					 // remove the document children of the selected nodes
					 dropFolderAndDocument(cts);
					 // expand
					 expandDocument(locFilesid, "", 9);
				 }
			 }
			 break;

		 case 3:

			 ((instanceClassView) ((VpmApplicationCATlet) myCatlet).getSubView(class$com$lanvebex$vpm$product$catlet$view$instanceClassView == null ? (class$com$lanvebex$vpm$product$catlet$view$instanceClassView =  class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")): class$com$lanvebex$vpm$product$catlet$view$instanceClassView)).getTreeXNode();
			 BOLockStatus lockStatus = e.getLockStatus();
			 // Replace all CellTrees that match the key UUID with the DocRevisionXNode
			 XNode theNode = VpmUtilities.convertDocFileToDocRevision(e.getDoc());
			 XNode[] xnodes = theNode.Nodes;
			 // The shared key field takes the UUID of the last node in the converted path, and
			 // every later search through key overwrites it.
			 key.setUUID(xnodes[xnodes.length - 1].UUID);
			 int index = -1;

			 Vector columnVector = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
			 CellTree currentTree = null;
			 Vector result = new Vector(0);
			 do {
				 // Each search restarts one past the previous hit, so every matching row is
				 // visited once. With matches at 2 and 5 the searches start at 0, 3 and 6, and the
				 // last one returns -1.
				 index = columnVector.indexOf(key, index + 1);
				 if (index != -1)
				 {
					 currentTree = (CellTree) columnVector.elementAt(index);
					 currentTree.setXNode(theNode);
					 currentTree.setLockStatus(lockStatus);
					 result.addElement(currentTree);
				 }
			 } while (index != -1);

			 // The update event is fired only when at least one row matched.
			 if (result.size() > 0) {
				 CellTree[] resultArray = new CellTree[result.size()];
				 for (int k = 0; k < result.size(); k++) {
					 resultArray[k] = (CellTree) result.elementAt(k);
				 }
				 fireInstanceEvent(new InstanceEvent(this, resultArray, 103));
			 }
			 break;
		 } // switch
	}

	/**
	 * Implementing <code>StatusBarListener</code> interface
	 */
	public void statusBarPerformed(StatusBarEvent e) {
		statusBarMsg(e.getMessage());
	}

	/**
	 * Children of types 6, 7 and 11 are collected before any removal, so the child indices used in
	 * the scan stay valid. They are then removed type 7 first, then 6, then 11.
	 */
	private void dropFolderAndDocument(CellTree[] lonelyNodes) {

		int cts_length = lonelyNodes.length;

		for (int i = 0; i < cts_length; i++) {

			CellTable dmodels = null;
			CellTable dmflcs = null;
			CellTable imodels = null;
			int numberOfNodes = lonelyNodes[i].getNumberOfChildren(false);

			for (int j = 0; j < numberOfNodes; j++) {

				if (lonelyNodes[i].getChildren(j).getType() == 6) {
					if (dmodels == null) {
						dmodels = new CellTable(2);
					}
					dmodels.addElement(lonelyNodes[i].getChildren(j));
				}

				if (lonelyNodes[i].getChildren(j).getType() == 7) {
					if (dmflcs == null) {
						dmflcs = new CellTable(2);
					}
					dmflcs.addElement(lonelyNodes[i].getChildren(j));
				}

				if (lonelyNodes[i].getChildren(j).getType() == 11) {

					if (imodels == null) {
						imodels = new CellTable(2);
					}
					imodels.addElement(lonelyNodes[i].getChildren(j));
				}
			}

			if (dmflcs != null) {

				int nbChildren = dmflcs.size();
				for (int j = 0; j < nbChildren; j++)
					removeChild(dmflcs.elementAt(j), false);
			}

			if (dmodels != null) {

				int nbChildren = dmodels.size();
				for (int j = 0; j < nbChildren; j++) {
					removeChild(dmodels.elementAt(j), false);
				}
			}

			if (imodels != null) {

				int nbChildren = imodels.size();
				for (int j = 0; j < nbChildren; j++) {
					removeChild(imodels.elementAt(j), false);
				}
			}
		}

		// Rows are deleted with no per-row update, and a single updateDeleteRow call follows once
		// every selected node has been processed.
		updateDeleteRow(0);
	}

	/**
	 * Removal is depth-first and always takes child 0. The loop ends only if each recursive call
	 * lowers this node's child count.
	 */
	private void removeChild(CellTree myTree, boolean keepAttachment)
	{
		while (myTree.getNumberOfChildren(false) != 0)
			removeChild(myTree.getChildren(0), keepAttachment);

		myTree.detachChildren();
		myTree.setActionOn(true);

		int index = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()).indexOf(myTree);
		// A node with no row in the cell tree column is detached without deleting any row.
		if (index != -1) {
			datasTree.getTreeSheet().deleteRow(index, false);
		}
	}

	private void updateDeleteRow(int daugther) {
		datasTree.getTreeSheet().updateDeleteRow(daugther);
	}

	public void CADEditorPerformed(CADEditorEvent e)
         {
		 switch ( e.getAction() )
		         {
		 case 1 :

			 // buildListOfSelections returns null when there is no tree and an empty vector when
			 // the two lists differ in length. The empty case is reported below as no part
			 // instance.
			 Vector Vout = buildListOfSelections(e.getObjectList(), e.getObjectList2());

			 if (Vout == null)
				 break;

			 if ( Vout.size() == 0 )
			 {
				 // No instance have been selected so we send an error message.
				 CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("NoPartInstance.ErrMessage"));
				 break;
			 }

			 if (Vout.size() > 0) {

				 // If a selected object is not a part instance we send an error msg.
				 String msgError = VpmLanguage.VPMInstanceEditorRB.getString("NoPartInstance.ErrMessage");

				 // A message is sent for each offending object, but the event below still carries
				 // the whole list, including those objects.
				 for(int i=0; i<Vout.size(); i++)
					 if (((CellTree) Vout.elementAt(i)).getType() == 7771 || !((CellTree) Vout.elementAt(i)).isViewInTree() )
						 // There is a reference document or the object is not in the tree so we send a message.
						 CommonSupport.sendNonAckMessage(0, msgError);

				 this.fireInstanceEvent(new InstanceEvent(this, Vout, 3));
			 }
			 break;
		 case 2 :

			 if (e.getObjectList() != null)
			 {
				 Vout = buildListOfSelections( e.getObjectList(), null);

				 if (Vout == null)
					 break;

				 int limit = Vout.size();
				 // Each matched row is marked and made the current instance in turn, so the last
				 // match becomes current.
				 for ( int i = 0 ; i < limit ; ++i )
				 {
					 ((CellTree) Vout.elementAt(i)).setActionOn(true);
					 this.setCurrentInstance( (((CellTree) Vout.elementAt(i)).getXNode()) );
				 }
			 }
			 else
			 {
				 System.out.println("on effectue le unsetCurrentinstance");
				 unsetCurrentInstance();
			 }
			 break;
		         }
	}

	private Vector buildListOfSelections(byte[][] objectList,
			byte[][] objectList2) {

		Vector columnVector = null;
		Vector Vout = null;
		Vout = new Vector(0);

		// objectList is read before the tree check, so it must not be null even when no tree is
		// set.
		int numberOfInstances = objectList.length;

		// no tree to search in
		if (datasTree == null) return null;

		if ( objectList2 != null && numberOfInstances != objectList2.length )
			return Vout;

		columnVector = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		int pos;
		for ( int i = 0 ; i < numberOfInstances ; ++i )
		{
			pos = -1;
			key.setUUID(objectList[i]);
			do {
				// Pre-incrementing from -1 starts the first search at index 0.
				pos = columnVector.indexOf(key, ++pos);

				if (pos != -1) {
					CellTree ct = (CellTree) columnVector.elementAt(pos);

					// In paired mode rows are added without a duplicate check, each followed by
					// its child at occ when one is found. Two UUIDs matching the same row
					// therefore add it twice. In single mode each row appears once.
					if ( objectList2 != null )
					{
						int occ = ct.indexOf(objectList2[i]);

						Vout.addElement(ct);

						if ( occ != -1 )
							Vout.addElement(ct.getChildren(occ));

					}
					else if (!Vout.contains(ct))
						Vout.addElement(ct);
				}

			} while (pos != -1);
		}

		return Vout;
	}

	public XNode[] IdentifyChanges(XNode[] xnode, String arg2)
	{
		XNode[] instancesXNode = null;

		try
		{
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceIdentifyChanges");

			command.setXNodeSeqParameter( "Param0", xnode);
			((ENOVIBaseCommand) command).setParameter( "Param1", arg2);

			// The result stays null when the command fails or throws.
			if (!command.execute() )
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			else
				instancesXNode = command.getXNodeSeqResult("result");
		}
		catch( Exception e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}

		// The waiting cursor is hidden on every path; after an exception it is hidden twice.
		CommonSupport.hideWaitingCursor();
		return instancesXNode;
	}

	public String getLongName(CellTree myTree)
	{
		String okButtonLabel = null;
		XNode myNode;
		myNode = myTree.getXNode();
		// The key uses the node type and the UUID of the last node in the path, so Nodes must not
		// be empty.
		BObjectKey docKey = new BObjectKey(myNode.Type, myNode.Nodes[myNode.Nodes.length - 1].UUID);

        try
        {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLongName");
				command.setBObjectKeyParameter( "Param0", docKey );
				if( !command.execute())
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
				else
				{
					String res = ((ENOVIBaseCommand) command).getStringResult( "Result" );
					okButtonLabel = res;
				}
        }
        catch( Exception e )
        {
        	e.printStackTrace();
        }

        if (okButtonLabel != null) {
			// Internal lifecycle tokens in the returned name are replaced by their localized
			// values from the ENOVLabelsCommon scope. A token with no translation is left
			// unchanged.
			String[] listOfLifeCycleStates = new String[3];
			listOfLifeCycleStates[0] = new String("nls_WIP");
			listOfLifeCycleStates[1] = new String("nls_APP");
			listOfLifeCycleStates[2] = new String("nls_REL");
			String scope = "ENOVLabelsCommon";

			StringUtility nameUtil = new StringUtility(okButtonLabel);

			for (int i = 0; i < 3; i++) {

				String tmp, tmp2;
				tmp = listOfLifeCycleStates[i];

				tmp2 = VPMNLSUtils.getExternalValue(tmp, scope);

				if (tmp2 != null) {
					nameUtil.replaceAllString(tmp, tmp2);
				}
			}
			okButtonLabel = nameUtil.toString();
		}
		return okButtonLabel;
	 }

	 public boolean isExposedAsGeometry(XNode theNode)
	   {
			boolean isDefineAsGeometry = false;

			if(theNode != null && theNode.Type != null) {
				 // only part and product instances are checked
				  if( theNode.Type.equals( "VPMBOPartInstance" ) || theNode.Type.equals( "VPMBOProductInstance" ))
					{
						System.out.println ("**** **** **** LCS IDL DocumentModel->VDPFolderIsExposedBy");

						try
						  {

							ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedBy");
							command.setXNodeParameter( "Param0", theNode);
							if( !command.execute())
							 {
								VpmUtilities.displayVPMErrorDialog(command.getMessages());
							}
							else
							{
								// If the command fails or throws, the result stays false.
								isDefineAsGeometry = ((ENOVIBaseCommand) command).getBooleanResult( "Result" );
								 System.out.println ("Is defined as geometry already on server is " + isDefineAsGeometry);
							}
						  }
				  catch (Exception e)
				  {
					  e.printStackTrace();
					CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("IsExposedBy.ErrMessage"));
				  }
			    }
            }
			return isDefineAsGeometry;
   	  }

	 public boolean attachDocument(XNode part, XNode mydoc, boolean openInEditor, boolean forceCheckin ) {
			return attachDocument(part, mydoc, openInEditor, forceCheckin, 0, false);
		}

	}

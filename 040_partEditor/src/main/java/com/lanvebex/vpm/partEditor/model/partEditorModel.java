package com.lanvebex.vpm.partEditor.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.AnyStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.partEditor.event.PartStatusEvent;
import com.lanvebex.vpm.partEditor.event.PartStatusEventListener;
import com.lanvebex.vpm.partEditor.objects.CreatedObjectLockState;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.PartEvolutionCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartEvolutionCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.PartVerCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartVerCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.PartVerFromCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartVerFromCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.singleIDL.command.CheckUnconfiguredEdition;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Client-side model of the part editor. Each operation runs one or more named server commands,
 * then reports through status events, typed listener events and property-change events that views
 * react to.
 */
public class partEditorModel extends VpmModel implements ClipboardOwner
{

	protected String markerServer;
	protected String clientID;
	protected String serverHost;
	protected boolean isConnected;

	protected String _strCrashMess = VpmLanguage.VPMQueryRB.getString("crash.ErrMessage");


	// ####  Variables for Multi-env

	protected EnvironmentModel refEnvManager = new EnvironmentModel();

	// ####  Variables for Multi-user

	//userlogin event
	protected LogonEvent logOnEvent = null;


	//MultiEnv

	protected String currentEnv = "";

	//Attributes
	protected AttributsCustoModel _attrModel = null;


	//Configuration
	protected ConfigModel _configModel = null;

	// a vector of the selected objects.
	protected Vector objects = null;

	/**
	 * Static, so setLockPartOnCreate on any instance changes the flag that createPart and
	 * createAssemblyRelation send in every instance.
	 */
	private static boolean s_lockPartOnCreate = false;
	/**
	 * Cached applicability-date setting, shared by every instance because it is static. -999 means
	 * not read yet. It is set back to -999 after a failed read, so the next call asks the server
	 * again.
	 */
	private static int _applicDate = -999;

	/**
	 * Levels returned by the affected-object capture call and dispatched in checkForError.
	 * capturePartCreation routes only values above CONFLEV to checkForError.
	 */
	private final int OKLEV = 0; 				   		// Message levels for
	private final int CONFLEV = 1; 				   		// for the capture
	private final int WARNLEV = 2; 				   		// of authoring
	private final int ERRORLEV = 3; 			   		// environments and 
	/**
	 * Last text built by checkForError; overwritten on each call.
	 */
	private String message = null; 						// interconnectors.

	/** List of EventListeners */
	private EventListenerList listenerList = null;

	/** Trace object */
	public static Trace partEditorTrace = Trace.getInstance("PartEditor");

	/**
	 * Launches the VPM server and connects only if a marker server was returned; otherwise
	 * isConnected stays false. listenerList is created last, so nothing during construction may
	 * fire listener events.
	 */
	public partEditorModel(String clientID, String serverHost, LogonEvent logOnEvent) 
	{
		super(clientID, serverHost);
		this.clientID = clientID;
		this.serverHost = serverHost;
		markerServer = launchVPMServer();
		if(markerServer != null)
			isConnected = connectServer(markerServer, 100);
		this.logOnEvent = logOnEvent;
		_attrModel = new AttributsCustoModel();
		// ConfigModel takes the marker server, so it must be built after launchVPMServer.
		_configModel = new ConfigModel(clientID, serverHost, markerServer);
		partEditorTrace.println("PartEditorModel::partEditorModel()");

		//Create a list of EventListeners
		listenerList = new EventListenerList();
	}

	/** clearStatusMessage
  * Clears the PartEditor status bar
  */
	public void clearStatusMessage()
	{
		
		partEditorTrace.println("PartEditorModel::clearStatusMessage()",5);
		// A single space, not empty text, is sent as the cleared message.
		firePartStatus(new PartStatusEvent(this, " "));
	}

	/** newVersion
 *  Creates a new version of a Part
 * @param node The partTreeNode to version
 * 
 */
	public void newVersion(partTreeNode node)
	{

		partEditorTrace.println("PartEditorModel::newVersion()",5);

		// Clears the segment trace
		clearStatusMessage();
		// Launches the new version generation server call
		XNode result = null;
		partEditorTrace.println("\n #####  SERVER CALL ");
		partEditorTrace.println("partEditorModel.newVersion():  server call (VDP0OrbInstance) refInstance.newVersion");

		// The server operation is chosen by command name, and its inputs are passed by name
		// ("Param0", "Param1", ...).
		ENOVIAppCommand cmd =ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");
		cmd.setXNodeParameter("Param0",((VpmCorbaNode)node).getXNode());
		try{
			((ENOVIBaseCommand)cmd).setParameter("Param1",1);

		}catch(ENOVDefinitionAlreadyExistsException e)
		{
			CommonSupport.hideWaitingCursor();
			// An Error propagates past callers' catch(Exception) blocks. No status message is
			// fired on this path.
			throw new Error(e.getMessage());
		}
		boolean resultCmd = cmd.execute();

		partEditorTrace.println(" ##### SERVER CALL COMPLETE\n");
		// On a failed call nothing is added to the tree and no creation event fires; only the
		// dialog and the error status appear.
		if(!resultCmd){
			ENOVIMessage[] tabMessages = cmd.getMessages();
			VpmUtilities.displayVPMErrorDialog(tabMessages);
			CommonSupport.hideWaitingCursor();
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewVersion.ErrorMessage")));
			return;
		}
		result = cmd.getXNodeResult("result");
		CommonSupport.hideWaitingCursor();
		// Notifies the controllers of the new XNode
		// Saves the current env locally.
		currentEnv = getEnvironment();
		// The environment is saved first so setSelectedObject can restore it. The event fires even
		// when result is null.
		firePartVerCreated(new PartVerCreatedEvent(this, result));
		// The new object is the last Node of result. It is re-read with the "read" stream so the
		// tree node holds the server's full XNode.
		if (result != null)
		{
			//creates a new node in the tree
			partTreeNode newNode = new partTreeNode(
				getXNode(result.Nodes[result.Nodes.length-1].UUID,"read"));

			//Sometimes an operation on the Node from which you created
			//a new version can change its locked status.
			//we update the status here in response to these problems.
			CreatedObjectLockState lockInfo =
				getLockState(((VpmCorbaNode)node).getXNode());
			node.setLockInfo(lockInfo);
			// Launches the node addition on the tree
			addObjectInList(newNode);
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewVersion.InfoMessage")));
		}
		else
		{
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewVersion.ErrorMessage")));
		}
	}

	/** newReference
 *  Creates a new reference of a Part
 * @param node The partTreeNode from which we do the new reference
 * @param pm The XNode the new reference is created from
 * 
 */
	public void newReference(partTreeNode node, XNode pm)
	{

		partEditorTrace.println("PartEditorModel::newReference()");
		clearStatusMessage();
		XNode result = null;
		ENOVIAppCommand cmd = null;
		// Document revisions get a new reference through the BO NewRef command. Every other type
		// goes through the part-master instance command.
		CommonSupport.showWaitingCursor();

		// Launches the reference generation server call
		if(pm.Type.equals("ENOVIA_VPMDocumentRevision"))
		{
			try
			{
				//For Docuemnt we call NewRef
				partEditorTrace.println("\n #####  SERVER CALL ");
				partEditorTrace.println("partEditorModel.newReference():  server call (VDP0OrbFolder) refFolder.newRef");
				cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
				cmd.setXNodeParameter("Param0",pm);
				boolean resultCmd = cmd.execute();

				if(!resultCmd){
					ENOVIMessage[] tabMessages = cmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(tabMessages);
					firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewReference.ErrorMessage")));
					// Error is not an Exception, so this throw skips the catch below and leaves
					// the method directly.
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));

				}
				// This command returns its XNode under "Result", while the part-master command
				// below uses "result". Result names differ in case between commands.
				result = cmd.getXNodeResult("Result");
				partEditorTrace.println("SERVER CALL COMPLETE\n");
			}
			catch(Exception e)
			{
				CommonSupport.hideWaitingCursor();
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewReference.ErrorMessage")));
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}

		}
		else
		{
			try
			{
				partEditorTrace.println("\n #####  SERVER CALL ");
				partEditorTrace.println("partEditorModel.newReference():  server call (VDP0OrbInstance) refInstance.newPartMaster");
				cmd = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");
				cmd.setXNodeParameter("Param0",pm);
				((ENOVIBaseCommand)cmd).setParameter("Param1",1);
				boolean resultCmd = cmd.execute();

				partEditorTrace.println("SERVER CALL COMPLETE\n");
				if(!resultCmd){
					ENOVIMessage[] tabMessages = cmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(tabMessages);
					CommonSupport.hideWaitingCursor();
					firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewReference.ErrorMessage")));
					// As in the branch above, this Error is not caught by the catch(Exception)
					// that follows.
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}
				result = cmd.getXNodeResult("result");
				// A freeze override reported by the server is shown as a dialog even though the
				// call succeeded.
				if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
			catch(Exception e)
			{
				CommonSupport.hideWaitingCursor();
				throw new Error(e.getMessage());
			}
		}
		// Notifies the controllers of the new reference XNode
		// Saves the current env locally.
		currentEnv = getEnvironment();
		// Listeners get this event even when result is null, so they must accept a null XNode.
		firePartEvolutionCreated(new PartEvolutionCreatedEvent(this, result));
		if (result != null)
		{
			//creates a new node in the tree
			partTreeNode newNode = new partTreeNode(
				getXNode(result.Nodes[result.Nodes.length-1].UUID,"read"));

			//Sometimes an operation on the Node from which you created
			//a new refernce can change its locked status.
			//we update the status here in response to these problems.
			CreatedObjectLockState lockInfo =
				getLockState(((VpmCorbaNode)node).getXNode());
			node.setLockInfo(lockInfo);
			// Launches the node addition on the tree
			addObjectInList(newNode);
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewReference.InfoMessage")));
		}
		else
		{
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewReference.ErrorMessage")));
		}

	}

	/** newVersionFrom
 *  Creates a new version of a Part from a specified one
 * @param node The partTreeNode to version
 * @param PartTo The XNode 
 * 
 */

	public void newVersionFrom(partTreeNode node, XNode PartTo)
	{
		partEditorTrace.println("PartEditorModel::newVersionFrom()");

		// Clears the segment trace
		clearStatusMessage();

		XNode result = null;
		// The target key uses the type and UUID of PartTo's last Node, so PartTo must hold at
		// least one Node.
		BObjectKey PartToKey = new BObjectKey(PartTo.Nodes[PartTo.Nodes.length-1].Type,
			PartTo.Nodes[PartTo.Nodes.length-1].UUID);

		CommonSupport.showWaitingCursor();
		// Launches the new version from generation server call

		partEditorTrace.println("\n #####  SERVER CALL ");
		partEditorTrace.println("partEditorModel.newVersionFrom():  server call (VDP0OrbInstance) refInstance.newVersionFrom");
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersionFrom");
		cmd.setXNodeParameter("Param0",((VpmCorbaNode)node).getXNode());
		cmd.setBObjectKeyParameter("Param1",PartToKey);
		try{
			((ENOVIBaseCommand)cmd).setParameter("Param2",1);
		}catch(ENOVDefinitionAlreadyExistsException e)
		{
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
		boolean resultCmd = cmd.execute();

		partEditorTrace.println("SERVER CALL COMPLETE\n");
		// On failure no status message or event is fired.
		if(!resultCmd){
			ENOVIMessage[] tabMessages = cmd.getMessages();
			VpmUtilities.displayVPMErrorDialog(tabMessages);
			CommonSupport.hideWaitingCursor();
			return;
		}
		result = cmd.getXNodeResult("result");
		CommonSupport.hideWaitingCursor();
		// Notifies the controllers of the new part to version XNode
		// Saves the current env locally.
		currentEnv = getEnvironment();
		firePartVerFromCreated(new PartVerFromCreatedEvent(this, result));
		if (result != null)
		{//creates a new node in the tree
			partTreeNode newNode = new partTreeNode(
				getXNode(result.Nodes[result.Nodes.length-1].UUID,"read"));
			//Sometimes an operation on the Node from which you created
			//a new version can change its locked status.
			//we update the status here in response to these problems.
			CreatedObjectLockState lockInfo =
				getLockState(((VpmCorbaNode)node).getXNode());
			node.setLockInfo(lockInfo);
			// Launches the node addition on the tree
			addObjectInList(newNode);
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewVersionFrom.InfoMessage")));
		}
		else
		{
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewVersionFrom.ErrorMessage")));
		}
	}

	public void propagateChange(boolean propagate)
	{
		partEditorTrace.println("PartEditorModel::propagateChange()");
	}

	/** deleteCurrentObject
 * Delete the selected part
 * @param node The partTreeNode to delete
 * 
 */
	public boolean deleteCurrentObject(partTreeNode node )
	{
		// The tree removal is signalled only after the server accepts the delete. On any failure
		// the tree is left unchanged and false is returned.
		CommonSupport.showWaitingCursor();
		partEditorTrace.println("PartEditorModel::deleteCurrentObject");

		XNode[] selectedNode =  new XNode[1];
		selectedNode[0] =((VpmCorbaNode)node).getXNode(); 
		try
		{

			// Deletes the selection from the XnodeBag(VPM).
			partEditorTrace.println("\n #####  SERVER CALL ");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
			cmd.setXNodeSeqParameter("Param0",selectedNode);

			boolean resultCmd = cmd.execute();
			if(!resultCmd)
			{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				CommonSupport.hideWaitingCursor();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				return false;

			}
			// A freeze override is shown as a dialog even on success.
			if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			partEditorTrace.println("SERVER CALL COMPLETE\n");
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			return false;
		}

		//delete the object from the tree structure
		support.firePropertyChange("OBJECT DELETED", null, node);

		CommonSupport.hideWaitingCursor();
		return true;
	}
	/** createPart
 * Create a part on the server
 * @param node The partTreeNode to create
 * 
 */
	public boolean createPart(partTreeNode node)
	{
		return createPart(node, false);
	}

	/** createPart
 * Create a part on the server
 * @param node The partTreeNode to create
 * @param propagate Should we propagate the part creation
 * 
 */
	public boolean createPart(partTreeNode node, boolean propagate)
	{
		partEditorTrace.println("PartEditorModel::createPart()");

		// Clears the segment trace
		clearStatusMessage();

		XNode result = null;

		// Launches the part creation server call
		try
		{
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.createPart():  server call (VDP0OrbBObject) refBOManager.create");

			// Param1 sends the static lock-on-create flag, so every instance creates parts with
			// the same lock setting.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCreate");
			cmd.setXNodeParameter("Param0",((VpmCorbaNode)node).getXNode());
			((ENOVIBaseCommand)cmd).setParameter("Param1",s_lockPartOnCreate);
			boolean resultCmd = cmd.execute();

			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewPart.ErrorMessage")));
				// This Error is not caught by the catch(Exception) below.
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			result = cmd.getXNodeResult("Result");
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewPart.ErrorMessage")));
			throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
		}

		// Notifies the controllers of the new part XNode
		//MultiEnv.  Saves the current env locally.
		currentEnv = getEnvironment();
		// The tree node's user object is replaced by the server copy before PartCreated fires, so
		// listeners and the tree see the stored object.
		if (result != null)
		{

			// add the XNode to the new part node
			((DefaultMutableTreeNode)node).setUserObject(
				getXNode(result.Nodes[result.Nodes.length-1].UUID,"read"));

			//Create a new partEditor created object event
			firePartCreated(new PartCreatedEvent(this, result));

			// Launches the part addition on the tree
			addObjectInList(node, propagate);
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewPart.InfoMessage")));
			return true;
		}
		else
		{
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("NewPart.ErrorMessage")));
			return false;
		}
	}

	/** cutARs
 * Cut Part AssemblyRelations
 * @param nodes The array of partTreeNodes
 * 
 */
	public boolean cutARs(partTreeNode[] nodes)
	{
		partEditorTrace.println("PartEditorModel::cutARs()");

		//Clears the segment trace
		clearStatusMessage();
		// Launches the child node cut on the tree
		try
		{
			// parents and children are parallel: parents[i] is the tree parent of nodes[i], and
			// both sequences keep the input order.
			XNode[] parents = new XNode[nodes.length];
			XNode[] children = new XNode[nodes.length];
			for (int i = 0; i < children.length; i++)
			{
				children[i] = ((VpmCorbaNode)nodes[i]).getXNode();
				// A node whose tree parent is null throws here, inside the try, and is reported as
				// a failed cut.
				parents[i] = ((partTreeNode)((DefaultMutableTreeNode)nodes[i]).getParent()).getXNode();
			}
			//call the runtime to cut the XNodes from the named set.
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.cutARs():  server call (VDP0OrbBObject) refBOManager.cut");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCut");
			cmd.setXNodeSeqParameter("Param0",parents);
			cmd.setXNodeSeqParameter("Param1",children);
			boolean resultCmd = cmd.execute();
			if(!resultCmd)
			{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages); // error of access right
				CommonSupport.hideWaitingCursor();
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("ConfiguredCut.ErrorMessage")));
				return false;

			}
			if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("ConfiguredCut.ErrorMessage")));
			return false;
		}

		// No tree event is fired by a cut; only the status message changes.
		firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("ConfiguredCut.InfoMessage")));
		return true;
	}

	/** getUnconfiguredCutIndices
* Check to see if Part AssemblyRelations can be cut
* @param nodes The list of partTreeNodes to cut
*
*/
	public CATIntList getUnconfiguredCutIndices(partTreeNode[] nodes)
	{
		partEditorTrace.println("PartEditorModel::getUnconfiguredCutIndices");

		BObjectKey[] keyArray = new BObjectKey[nodes.length];
		for (int i = 0; i < nodes.length; i++)
		{
			XNode xnode = ((VpmCorbaNode)nodes[i]).getXNode();
			// Each key uses the top-level XNode type with the UUID of its last Node. keyArray
			// follows the order of nodes.
			keyArray[i] = new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length-1].UUID);
		}

		return CheckUnconfiguredEdition.getUnconfiguredCutIndices(keyArray);
	}

	/** createAssemblyRelation
 * Create an AssemblyRelation beteen two parts
 * @param afParent The partTreeNode of the parent part
 * @param afChild The partTreeNode of the child part
 * 
 */
	public boolean createAssemblyRelation(partTreeNode afParent,
		partTreeNode afChild)
	{
		// Defaults propagate to false, so the new relation is added without being selected.
		return createAssemblyRelation(afParent, afChild, false);
	}

	/** createAssemblyRelation
 * Create an AssemblyRelation between two parts
 * @param afParent The partTreeNode of the parent part
 * @param afChild The partTreeNode of the child part
 * @param propagate should we propagate the new created AssemblyRelation
 * 
 */
	public boolean createAssemblyRelation(partTreeNode afParent,
		partTreeNode afChild, boolean propagate)
	{
		partEditorTrace.println("PartEditorModel::createAssemblyRelation()");

		//Clears the segment trace
		clearStatusMessage();
		XNode result = null;

		// Launches the child node addition on the tree
		try
		{
			// Param2 sends the same static lock-on-create flag that createPart uses.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
			cmd.setXNodeParameter("Param0",((VpmCorbaNode)afParent).getXNode());
			cmd.setXNodeParameter("Param1",((VpmCorbaNode)afChild).getXNode()); 
			((ENOVIBaseCommand)cmd).setParameter("Param2",getLockPartOnCreate());
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.createAssemblyRelation():  server call (VDP0OrbInstance) refInstance.add");
			boolean resultCmd = cmd.execute();
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			if(!resultCmd)
			{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("InsertAR.ErrorMessage")));
				CommonSupport.hideWaitingCursor();
				return false;
			}
			// afChild's user object is replaced by the re-read result, so after success afChild
			// holds that returned object.
			result = cmd.getXNodeResult("result");
			CommonSupport.hideWaitingCursor();
			currentEnv = getEnvironment();
			if (result != null)
			{
				// The freeze-override check only runs when an XNode came back.
				if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				// to display xnode structure
				if(partEditorTrace.getActive())
				{
					VpmUtilities.dumpXNode(result);
				}
				((DefaultMutableTreeNode)afChild).setUserObject(
					getXNode(result.Nodes[result.Nodes.length-1].UUID,"read"));

				// Launches the node addition on the tree
				addObjectInList(afParent, afChild, propagate);
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("InsertAR.InfoMessage")));
				return true;
			}
			else
			{
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("InsertAR.ErrorMessage")));
				return false;
			}
		}

		catch(Exception e)
		{
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("InsertAR.ErrorMessage")));
			return false;
		}

	}

	/** expandPart
 * Expand a part
 * @param parentNode The partTreeNode to be expanded
 * 
 */
	public void expandPart(partTreeNode parentNode)
	{

		partEditorTrace.println("PartEditorModel::expand()");

		// Launches an expand tree call.
		XNode parent = ((VpmCorbaNode)parentNode).getXNode();
		// Asks for one level below the parent.
		int endLevel = 1;

		int retrieveHistory = 1; //default = 1.	
		int retrievePassMin = 0; //default = 0.	

		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTree");
		cmd.setXNodeParameter("Param0",parent);

		try{
			((ENOVIBaseCommand)cmd).setParameter("Param1",endLevel);
			((ENOVIBaseCommand)cmd).setParameter("Param2",retrieveHistory);
			((ENOVIBaseCommand)cmd).setParameter("Param3",retrievePassMin);

		}catch(ENOVDefinitionAlreadyExistsException e)
		{
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}

		partEditorTrace.println("\n #####  SERVER CALL ");
		partEditorTrace.println("partEditorModel.expandPart():  server call (VDP0OrbInstance) refInstance.genericExpandTree");
		boolean resultCmd = cmd.execute();

		partEditorTrace.println("SERVER CALL COMPLETE\n");
		if(!resultCmd){
			ENOVIMessage[] tabMessages = cmd.getMessages();
			VpmUtilities.displayVPMErrorDialog(tabMessages);
			CommonSupport.hideWaitingCursor();
			return;
		}
		XNode[] result = cmd.getXNodeSeqResult("result");
		CommonSupport.hideWaitingCursor();

		partTreeNode[] nodes = new partTreeNode[result == null ? 0 : result.length]; 
		if (result != null)
		{

			for (int i = 0; i < result.length; i++)
			{

				// to display xnode structure
				if( partEditorTrace.getActive())
				{
					VpmUtilities.dumpXNode(result[i]);
				}
				// Each child costs one extra lock-status server call, so large expansions make
				// many round trips.
				nodes[i] = new partTreeNode(result[i]);
				//in the specific case of part versions it is possible that
				//the part version is inconsistent and not reserved.
				//in this case, it will not be checked out by the expandTree call
				//so we need to be sure that this status is updated on the UI.
				CreatedObjectLockState lockInfo =
					getLockState(((VpmCorbaNode)nodes[i]).getXNode());
				nodes[i].setLockInfo(lockInfo);
			} 
		}
		// Views receive the parent as the old value and the child array as the new value.
		support.firePropertyChange("OBJECT EXPANDED", parentNode, nodes);	
	}
	/**
	 * Looks up by the Node's UUID alone. Returns null when the server reports failure and turns
	 * any exception into an Error.
	 */
	public XNode getLastVersion(Node inXNode)
	{
		partEditorTrace.println("PartEditorModel::getLastVersion()");
		XNode result = null;
		CommonSupport.showWaitingCursor();
		try{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetLastVersion");
			((ENOVIBaseCommand)cmd).setParameter("Param0",new CATOctetList(inXNode.UUID));
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.getLastPartVersion():  server call (VDP0OrbInstance) refInstance.GetLastVersion");
			boolean resultCmd = cmd.execute();
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("SBFailed")));
				return null;
			}
			result =  cmd.getXNodeResult("result");

			if(result!=null&& partEditorTrace.getActive()){
				VpmUtilities.dumpXNode(result);
			}

		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}		

		return result;
	}
	/**
	 * Looks up by the Node's UUID alone. Returns null when the server reports failure and turns
	 * any exception into an Error.
	 */
	public XNode getARParent(Node inXNode)
	{
		partEditorTrace.println("PartEditorModel::getARParent()");
		XNode result = null;
		CommonSupport.showWaitingCursor();
		try{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetARParent");
			((ENOVIBaseCommand)cmd).setParameter("Param0",new CATOctetList(inXNode.UUID));
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.getARParent():  server call (VDP0OrbInstance) refInstance.GetARParent");
			boolean resultCmd = cmd.execute();
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("SBFailed")));
				return null;
			}
			result =  cmd.getXNodeResult("result");

			if(result!=null&& partEditorTrace.getActive()){
				VpmUtilities.dumpXNode(result);
			}
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}		
		return result;
	}
	/** replaceAR
 * Replace an existing AR by a new Part
 * @param oldAR The partTreeNode to replace
 * @param newPV The new partTreeNode
 * 
 */
	public boolean replaceAR(partTreeNode oldAR, partTreeNode newPV)
	{
		partEditorTrace.println("PartEditorModel::replaceAR()");

		//Clears the segment trace
		clearStatusMessage();
		boolean result = true;
		XNode oldARXNode = ((VpmCorbaNode)oldAR).getXNode();
		XNode newPVXNode = ((VpmCorbaNode)newPV).getXNode();
		// Sent as Param2; 0 is the only value this method uses.
		int retry = 0;
		if (partEditorTrace.getActive())
		{
			System.out.println("The AR To be replaced is ");
			VpmUtilities.dumpXNode(oldARXNode);
			System.out.println("The new part to  replace it with is  ");
			VpmUtilities.dumpXNode(newPVXNode);
		}

		try
		{

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceReplace");
			cmd.setXNodeParameter("Param0",oldARXNode);
			cmd.setXNodeParameter("Param1",newPVXNode);
			((ENOVIBaseCommand)cmd).setParameter("Param2",retry);

			// Launches the replace server call.

			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.replace():  server call (VDP0OrbInstance) refInstance.replace");
			result = cmd.execute();
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			if(!result){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("Replace.ErrorMessage")));
				// This Error escapes the catch below, which only handles Exception.
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));

			}
			XNode xnode = cmd.getXNodeResult("result");
			if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			CommonSupport.hideWaitingCursor();		
			if (xnode != null)
			{ 
				if(partEditorTrace.getActive())
				{ 
					VpmUtilities.dumpXNode(xnode);    
				} 
				// Now we need to know if a new relation will be created or the old one will be replaced
				// We traverse from the replaced AR to its parent and check to see if there is a CV there
				//CV = true new AR
				//CV = false replace AR
				XNode xNode = getXNode(xnode.Nodes[xnode.Nodes.length - 1].UUID,
					"read");

				partTreeNode newARToInsertAfterRefresh = new partTreeNode(xNode);

				// Those partTreeNode are constructed in order to replace or delete an element
				// from the Tree Structure.

				partTreeNode parentV = (partTreeNode)((DefaultMutableTreeNode)oldAR).getParent();

				// parentV is oldAR's tree parent. If oldAR has no parent, getCV throws and the
				// catch rethrows it as an Error.
				if(parentV.getCV() != null)
				{
					partEditorTrace.println("partEditorModel.replaceAR()-configured, add the new one");
					addObjectInList(parentV, newARToInsertAfterRefresh, false);
				} 
				else
				{

					//in unconfigured mode, sending a REPLACE_OBJECT event will just
					// "switch" one node in the tree structure for the other...
					partEditorTrace.println("partEditorModel.replaceAR()-unconfigured, replace the old one");		
					support.firePropertyChange("REPLACE_OBJECT", oldAR,
						newARToInsertAfterRefresh);
				}

				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("Replace.InfoMessage")));
				return true;
			} 
			else 
			{
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("Replace.ErrorMessage")));
				return false;
			}
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}

	}

	/** capturePartCreation
 * Adds the created part as an affected object of the environment.
 * @param environment XNode The environment 
 * @param aParts XNode The Part node
 * 
 */
	public void capturePartCreation(XNode environment, XNode aParts) 
	{
		// aParts must hold at least two Nodes and environment at least one. Nodes[1] of aParts is
		// copied into the affected-object Node. The first Node of environment heads the XNode that
		// is sent.
		partEditorTrace.println("PartEditorModel::capturePartCreation()");
		XNode[] paramin = new XNode[1];
		try
		{
			// Builds a single XNode holding the affected object.

			// This Node represents an affobject that you will manipulate in Part Editor
			Node node = new Node(aParts.Nodes[1].UUID,aParts.Nodes[1].Ref,aParts.Nodes[1].Name,
				aParts.Nodes[1].AttributeList,aParts.Nodes[1].ContextPropertiesList,aParts.Nodes[1].Type,
				aParts.Nodes[1].DerivedType,aParts.Nodes[1].Level,aParts.Nodes[1].ChildrenCount,
				aParts.Nodes[1].ExpandedStatus);
			// The copy keeps the part Node's name, attributes and level, but its Ref becomes its
			// own UUID and its type and derived type are replaced.
			node.Ref= node.UUID;
			node.Type = "ENOVIA_AFLAffected_Object";
			node.DerivedType = "ENOVIA_Output_Associated_Object";


			// The XNode sent is exactly two Nodes: the environment's first Node, then the
			// affected-object Node.
			Node nodes[] = new Node[2];
			nodes[0] = environment.Nodes[0];
			nodes[1] = node;
			XNode affObj = new XNode("","",nodes);

			paramin[0] = affObj;

			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.capturePartCreation():  server call (ECW0Orbix) affObjRef.Add");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
			// Starts at ERRORLEV, so a failed call or an unreadable result is handled as an error
			// below.
			int errorLevel = 3;
			cmd.setXNodeSeqParameter("Param0",paramin);
			boolean resultCmd = cmd.execute();

			ENOVIMessage[] tabMessages = cmd.getMessages();
			if (!resultCmd)
			{
				partEditorTrace.println("ECW_CWAffectedObjectsAdd: error at server");
			}
			else
			{
				try
				{
					// The "result" value is the error level. If it is missing, the exception is
					// printed and errorLevel keeps 3.
					errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
					cmd.getXNodeSeqResult("Param0");
				}

				catch(ENOVNoSuchDefinitionException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			partEditorTrace.println("SERVER CALL COMPLETE\n");
			// Levels 0 and 1 count as success and post the info status. Levels 2 and 3 go to
			// checkForError, which shows the server messages.
			if(errorLevel > 1)
			{//Error; display message and end processing

				if (!checkForError(errorLevel, tabMessages))
				{
					partEditorTrace.println("partEditorModel:  An Error was encountered in capturePartCreation(): processing has ended!");
				}
			}
			else
			{//Commit processing
				firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("AutoPartCreation.InfoMessage"), false));
			}

			CommonSupport.hideWaitingCursor();
		}
		catch(SystemException e)
		{
			// Only CORBA SystemException is caught here; other runtime exceptions reach the
			// caller.
			CommonSupport.sendNonAckMessage(1,
				VpmLanguage.VPMPartEditorRB.getString("CorbaExceptionCapturePartCreation.ErrorMessage"));
		}
	}
	/**
	 * Posts the server messages according to the level. Returns true for levels 0 to 2 and false
	 * for 3 or any unknown level.
	 */
	private boolean checkForError(int errorLevel, ENOVIMessage[] tabMessages)
	{
		// tabMessages must not be null. Each message is prefixed with two spaces when joined, so
		// "a" and "b" give "  a  b".
		String[] messages = new String[tabMessages.length];
		boolean state = false;

		String temp = "";
		for (int i = 0; i < tabMessages.length; i++)
		{
			temp += tabMessages[i].getMessage();
		}
		System.out.println("The message is " + temp);
		for (int i = 0; i < tabMessages.length; i++)
		{
			messages[i] = tabMessages[i].getMessage();
		}

		switch(errorLevel)
		{
			case OKLEV:
			{
				message = "";
				for (int i = 0; i < messages.length; i++)
				{
					message += "  " + messages[i];
				}
				CommonSupport.sendNonAckMessage(0, message);
				state = true;
				break;
			}

			case CONFLEV:
			{
				message = "";
				for (int i = 0; i < messages.length; i++)
				{
					message += "  " + messages[i];
				}
				CommonSupport.sendNonAckMessage(0, message);
				state = true;
				break;
			}

			case WARNLEV:
			{
				message = "";
				for (int i = 0; i < messages.length; i++)
				{
					message += "  " + messages[i];
				}
				CommonSupport.sendNonAckMessage(0, message);
				state = true;
				break;
			}

			case ERRORLEV:
			{
				message = "";
				for (int i = 0; i < messages.length; i++)
				{
					message += "  " + messages[i];
				}
				// Only the error level posts at message level 1; the other three post at level 0.
				CommonSupport.sendNonAckMessage(1, message);
				state = false;
				break;
			}

			// An unknown level is only printed to the console; no message reaches the user.
			default:
			{
				System.out.println(" Error Level " + errorLevel + " is not valid! ");
				state = false;
			}
		}

		return state;
	}

	/***********************************************************************/
	/*************************** EVENT LISTENERS ***************************/
	/***********************************************************************/

	/**
	Adds an PartCreatedEvent listener and keep track of it.

	@param PartCreatedEventListener object.
	@see PartCreatedEvent
	@see PartCreatedEventListener
	*/
	public synchronized void addPartCreatedEventListener(PartCreatedEventListener l) {
		// All listener types share one EventListenerList. The class passed here is the key the
		// fire methods match on, so add and remove must use the same class.
		listenerList.add(PartCreatedEventListener.class, l);
	}

	/**
	Removes an PartCreatedEvent listener and keep track of it.

	@param PartCreatedEventListener object.
	@see PartCreatedEvent
	@see PartCreatedEventListener
	*/
	public synchronized void removePartCreatedEventListener(PartCreatedEventListener l) {
		listenerList.remove(PartCreatedEventListener.class, l);
	}

	/**
	Notify all listeners that a part has been created.
	*/
	public void firePartCreated(PartCreatedEvent event) {
		// EventListenerList keeps a flat array of (listener class, listener) pairs. The loop
		// therefore starts at length-2 and steps back by 2, reading the class at i and the
		// listener at i+1. With three pairs (length 6) it visits i = 4, 2, 0, so the most recently
		// added listener is notified first. Only pairs whose key is exactly
		// PartCreatedEventListener.class are called.
		Object[] listeners = listenerList.getListenerList();
		// Loop in the list to notify views.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PartCreatedEventListener.class) {

				((PartCreatedEventListener) listeners[i + 1]).partCreated(event);
			}
		}
	}

	/**
	Adds an PartVerCreatedEvent listener and keep track of it.

	@param PartVerCreatedEventListener object.
	@see PartVerCreatedEvent
	@see PartVerCreatedEventListener
	*/
	public synchronized void addPartVerCreatedEventListener(PartVerCreatedEventListener l) {
		listenerList.add(PartVerCreatedEventListener.class, l);
	}

	/**
	Removes an PartVerCreatedEvent listener and keep track of it.

	@param PartVerCreatedEventListener object.
	@see PartVerCreatedEvent
	@see PartVerCreatedEventListener
	*/
	public synchronized void removePartVerCreatedEventListener(PartVerCreatedEventListener l) {
		listenerList.remove(PartVerCreatedEventListener.class, l);
	}

	/**
	Notify all listeners that a part version has been created.
	*/
	public void firePartVerCreated(PartVerCreatedEvent event) {
		// Same pair walk as firePartCreated: newest listener first, restricted to
		// PartVerCreatedEventListener entries.
		Object[] listeners = listenerList.getListenerList();
		// Loop in the list to notify views.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PartVerCreatedEventListener.class) {

				((PartVerCreatedEventListener) listeners[i + 1]).partVerCreated(event);
			}
		}
	}

	/**
	Adds an PartVerFromCreatedEvent listener and keep track of it.

	@param PartVerFromCreatedEventListener object.
	@see PartVerFromCreatedEvent
	@see PartVerFromCreatedEventListener
	*/
	public synchronized void addPartVerFromCreatedEventListener(PartVerFromCreatedEventListener l) {
		listenerList.add(PartVerFromCreatedEventListener.class, l);
	}

	/**
	Removes an PartVerFromCreatedEvent listener and keep track of it.

	@param PartVerFromCreatedEventListener object.
	@see PartVerFromCreatedEvent
	@see PartVerFromCreatedEventListener
	*/
	public synchronized void removePartVerFromCreatedEventListener(PartVerFromCreatedEventListener l) {
		listenerList.remove(PartVerFromCreatedEventListener.class, l);
	}

	/**
	Notify all listeners that a part version has been created from another one.
	*/
	public void firePartVerFromCreated(PartVerFromCreatedEvent event) {
		// Same pair walk as firePartCreated: newest listener first, restricted to
		// PartVerFromCreatedEventListener entries.
		Object[] listeners = listenerList.getListenerList();
		// Loop in the list to notify views.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PartVerFromCreatedEventListener.class) {

				((PartVerFromCreatedEventListener) listeners[i + 1]).partVerFromCreated(event);
			}
		}
	}

	/**
	Adds an PartStatusEvent listener and keep track of it.

	@param PartStatusEventListener object.
	@see PartStatusEvent
	@see PartStatusEventListener
	*/
	public synchronized void addPartStatusEventListener(PartStatusEventListener l) {
		listenerList.add(PartStatusEventListener.class, l);
	}

	/**
	Removes an PartStatusEvent listener and keep track of it.

	@param PartStatusEventListener object.
	@see PartStatusEvent
	@see PartStatusEventListener
	*/
	public synchronized void removePartStatusEventListener(PartStatusEventListener l) {
		listenerList.remove(PartStatusEventListener.class, l);
	}

	/**
	Notify all listeners of a new status message.
	*/
	public void firePartStatus(PartStatusEvent event) {
		// Every operation reports its status text through here. Listeners run synchronously on the
		// calling thread, before the operation continues.
		Object[] listeners = listenerList.getListenerList();
		// Loop in the list to notify views.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PartStatusEventListener.class) {

				((PartStatusEventListener) listeners[i + 1]).partStatus(event);
			}
		}
	}

	/**
	Adds an PartEvolutionCreatedEvent listener and keep track of it.

	@param PartEvolutionCreatedEventListener object.
	@see PartEvolutionCreatedEvent
	@see PartEvolutionCreatedEventListener
	*/
	public synchronized void addPartEvolutionCreatedEventListener(PartEvolutionCreatedEventListener l) {
		listenerList.add(PartEvolutionCreatedEventListener.class, l);
	}

	/**
	Removes an PartEvolutionCreatedEvent listener and keep track of it.

	@param PartEvolutionCreatedEventListener object.
	@see PartEvolutionCreatedEvent
	@see PartEvolutionCreatedEventListener
	*/
	public synchronized void removePartEvolutionCreatedEventListener(PartEvolutionCreatedEventListener l) {
		listenerList.remove(PartEvolutionCreatedEventListener.class, l);
	}

	/**
	Notify all listeners that a part evolution has been created.
	*/
	public void firePartEvolutionCreated(PartEvolutionCreatedEvent event) {
		// Same pair walk as firePartCreated: newest listener first, restricted to
		// PartEvolutionCreatedEventListener entries.
		Object[] listeners = listenerList.getListenerList();
		// Loop in the list to notify views.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PartEvolutionCreatedEventListener.class) {

				((PartEvolutionCreatedEventListener) listeners[i + 1]).partEvolutionCreated(event);
			}
		}
	}

	/** getLockStatus
 * Returns the lock status of the given object, or null if it cannot be read.
 */
	public BOLockStatus getLockStatus(XNode node)
	{
		partEditorTrace.println("PartEditorModel::getLockStatus()");
		BOLockStatus[] statuss =  null;

		// The server call takes a sequence of keys, so the single node is wrapped in an array of
		// one.
		XNode[] xnodes = new XNode[1];
		xnodes[0]= node;

		try
		{
			int numberOfNodes = xnodes.length;
			BObjectKey[] listOfKeys = new BObjectKey[numberOfNodes];
			//call refBOMAnager.getLockStatus2 to determine the status of the object.
			for(int i=0; i<numberOfNodes; i++)
			{
				// Each key pairs the top-level XNode type with the UUID of the last Node in its
				// Nodes chain.
				listOfKeys[i] = new BObjectKey(
					xnodes[i].Type, xnodes[i].Nodes[xnodes[i].Nodes.length-1].UUID);
			}
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.getLockStatus():  server call (VDP0OrbBObject) refBOManager.getLockStatus2");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			cmd.setBObjectKeySeqParameter("Param0",listOfKeys);
			boolean resultCmd = cmd.execute();
			if(resultCmd){
				statuss = ((BOLockStatusSeqStreamerLT)(Object) (((ENOVIBaseCommand)cmd).getStreamableResult("Result"))).getObject();
			}
			else{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
			}	
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
		}
		catch (Exception ve )
		{
			partEditorTrace.println("VPM : isLocked\t -> Caught Exception " + ve );
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1,_strCrashMess+ve);
			return null ;
		}

		// Only one key was sent, so only the first returned status is used. A failed server call
		// leaves statuss null and the result is null, the same as after an exception.
		return statuss == null ? null : statuss[0];
	}

	/** getLockState
 * Returns the lock state of the given object for the current user.
 */
	public CreatedObjectLockState getLockState(XNode node)
	{
		partEditorTrace.println("PartEditorModel::getLockState");
		return getCreatedObjectLockState(getLockStatus(node));
	}

	/**
	 * Maps a raw lock status to a CreatedObjectLockState. Type 0 means unlocked, 1 locked by the
	 * current user, 2 locked by another user. A null status gives null.
	 */
	public CreatedObjectLockState getCreatedObjectLockState
		(BOLockStatus status)
	{

		boolean aLocked =false;
		boolean ownerCurUser = false;
		int lockCompoundType = 0;
		if(status != null)
		{
			try
			{
				// Only the first character of substatus is read: "1" means locked, anything else
				// unlocked. An empty substatus throws StringIndexOutOfBoundsException and the
				// method returns null, so callers get no lock information rather than "unlocked".
				aLocked = status.substatus.substring(0,1).equals("1");
			}
			catch(StringIndexOutOfBoundsException e)
			{
				partEditorTrace.println("An error occurred while obtaining "
					+ "the lock status - no lock information is available");
				return null;
			}
			// Ownership is only checked when a logon event was supplied. Without one, ownerCurUser
			// stays false, so any lock is reported as held by another user (type 2).
			if(logOnEvent != null)
			{
				// The comparison lowercases both sides, so owner "ABC" and current user "abc" give
				// ownerCurUser = true.
				ownerCurUser = status.owner.toLowerCase().equals(
					ENOVTypesManager.getCurrentUser().toLowerCase());
				partEditorTrace.println("\t partEditorTrace: lock owner=" + status.owner.toLowerCase());
				partEditorTrace.println("\t partEditorTrace: lock value=" + status.substatus);
			}
			else
			{
				partEditorTrace.println(" logon event anormalement null dans PartEditorModel");   
			}
			// 1: locked by the current user, 2: locked by another user
			if(aLocked && ownerCurUser)
				lockCompoundType = 1;
			else if(aLocked && !ownerCurUser)
				lockCompoundType = 2; 
		}
		if(status == null)
			return null;
		// The owner is stored lowercased, whatever case the server returned.
		return new CreatedObjectLockState
			(status.owner.toLowerCase(), lockCompoundType);

	}
	/**  getTransitions()
  *  Get the valid state transitions for an object
 * @param inNode To gte the transitions for 
 */

	public String[] getTransitions(XNode inNode)
	{
		CommonSupport.showWaitingCursor();
		partEditorTrace.println("PartEditorModel::getTransitions");
		String[] outString = null;
		CATObjectList outList = null;
		try
		{
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.getTransitions():  server call (VDP0OrbBObject) refBOManager.getTransitions");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
			cmd.setXNodeParameter("Param0",inNode);
			boolean resultCmd = cmd.execute();

			if(resultCmd)
			{
				outList = ((ENOVIBaseCommand) cmd).getStringListResult("Result");
				if (outList != null)
				{

					// CATObjectList indices run from 1 to size(), so element i lands at
					// outString[i-1]. A list of 3 fills slots 0 to 2 from get(1) to get(3). A null
					// list or a failed call yields null, not an empty array.
					outString = new String[outList.size()];
					for (int i = 1; i <= outList.size(); i++)
					{
						outString[i-1] = (String)outList.get(i);
					}
				}
			}
			else
			{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				outString = null;

			}
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
		}
		catch (Exception ve )
		{
			partEditorTrace.println("VPM : updateXNode\t -> Caught VPMSystemException " + ve );
			CommonSupport.hideWaitingCursor();
			return null;
		}

		return outString;
	}

	/**
 * Returns an array of Strings that are valid lock transitions for the given part version node.
 */
	public String[] getLockTransitions(XNode node)
	{
		partEditorTrace.println("PartEditorModel::getLockTransitions");
		CommonSupport.showWaitingCursor();
		String[] outString = null;
		CATObjectList outList = null;
		try
		{
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.getLockTransitions():  server call (VDP0OrbBObject) refBOManager.getValidLockTransitions");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
			cmd.setXNodeParameter("Param0",node);
			boolean resultCmd = cmd.execute();

			if(resultCmd)
			{
				outList =((ENOVIBaseCommand) cmd).getStringListResult("Result");
				if (outList != null)
				{
					outString = new String[outList.size()];
					for (int i = 1; i <= outList.size(); i++)
					{
						outString[i-1] = (String)outList.get(i);
					}
				}
			}
			else
			{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				outString = null;
			}
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
		}
		catch (Exception ve )
		{
			partEditorTrace.println("VPM : updateXNode\t -> Caught VPMSystemException " + ve );
			CommonSupport.hideWaitingCursor();
			return null;
		}
		CommonSupport.hideWaitingCursor();
		return outString;
	}
	/** getEnvironment()
  *  Get the current environment

*/
	public String getEnvironment()
	{
		partEditorTrace.println("PartEditorModel::getEnvironment()");
		// currentEnv copies this value after each create, version or reference operation.
		return refEnvManager.getCurrentEnvironment();
	}

	/** setEnvironment(String env)
  *  Set the current environment
 * @param env the environment to activate
 */

	public void setEnvironment(String env )
	{
		partEditorTrace.println("PartEditorModel::setEnvironment(" + env + ")");
		refEnvManager.setEnvironment(env);
	}

	/** applyLockTransition
 * Change the lock status of the selected part version
 * @param node of the selected part version
 * @param the name of the locktransition to be applied to that part version
 */
	public BOLockStatus applyLockTransition(partTreeNode node, String lockTransition)
	{
		// Returns null when the call fails or throws. On success the node is refreshed before
		// views are told.
		partEditorTrace.println("PartEditorModel::applyLockTransition");
		clearStatusMessage();
		BOLockStatus status = null;
		try
		{
			XNode inNode = ((VpmCorbaNode)node).getXNode();
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.applyLockTransition():  server call (VDP0OrbBObject) refBOManager.applyLockTransition");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
			cmd.setXNodeParameter("Param0",inNode);
			((ENOVIBaseCommand)cmd).setParameter("Param1",lockTransition);
			boolean resultCmd = cmd.execute();

			if(resultCmd)
			{
				status = (BOLockStatus) ((BOLockStatusStreamerLT)(Object) ((ENOVIBaseCommand)(cmd)).getStreamableResult("Result")).getObject();
			}
			else
			{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
			}
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();

		}
		catch (Exception ve )
		{
			partEditorTrace.println("VPM : updateXNode\t -> Caught Exception " + ve );
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1,_strCrashMess+ve);
			return null;
		}

		//update the ID card
		node.setLockInfo(getLockState(((VpmCorbaNode)node).getXNode()));
		//update the object
		((DefaultMutableTreeNode)node).setUserObject(
			getXNode(((VpmCorbaNode)node).getXNode().Nodes[
				((VpmCorbaNode)node).getXNode().Nodes.length-1].UUID,"read"));
		// Lock info and user object are updated before this event, so views read the new state.
		support.firePropertyChange("lockTransition", null, node);

		return status;
	}
	public void updateIDCard(XNode in)
	{
		support.firePropertyChange("setIDCard", null, in);
	}
	public XNode getVersionFromInstance(XNode inNode )
	{
		partEditorTrace.println("PartEditorModel::getVersionFromInstance");
		XNode xnode = null;
		//Getting the Nodes from the XNode
		partEditorTrace.println("Recuperation des nodes");
		Node[] theNodes =  inNode.Nodes;
		// inNode must hold at least two Nodes. Nodes[1] is used as the version to fetch.
		if(theNodes[1] != null)
		{
			if(theNodes[1].UUID != null)
			{
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
				BObjectKey key = new BObjectKey(theNodes[1].Type, theNodes[1].UUID); 
				BObjectKey[] keys= new BObjectKey[1];
				keys[0] = key;
				BObjectKeySeqStreamerLT stream = new BObjectKeySeqStreamerLT(keys); 
				try{
					((ENOVIBaseCommand)cmd).setParameter("Param0",stream);
				}catch(ENOVDefinitionAlreadyExistsException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				return null;
				}
				boolean resultCmd = cmd.execute();
				if(!resultCmd){
					ENOVIMessage[] tabMessages =  cmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(tabMessages);
					return null;
				}
				XNode[] xn = null;
				XNodeSeqStreamerLT result = null;
				try{
					result = (XNodeSeqStreamerLT) (Object) (((ENOVIBaseCommand)cmd).getStreamableResult("result"));
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
					return null;
				}
				xn = (XNode[]) result.getObject();
				// Only the first returned XNode is used.
				xnode = xn[0];
			} 
			else
			{
				partEditorTrace.println("UUID  of Node "+ theNodes[1].Name+ " is Null");
			}
		} 
		else 
			{
			partEditorTrace.println("Le node de la version est null");
		}
		return xnode;	
	}

	/**
	 * id is the raw UUID bytes, sent as an octet list. Returns null on any failure, after showing
	 * the server messages if there are any.
	 */
	public XNode getXNode(byte[] id, String stream)
	{
		CommonSupport.showWaitingCursor();
		partEditorTrace.println("PartEditorModel::getXNode");
		XNode result = null;
		// A null, empty or single-space stream name falls back to "read".
		if((stream == null) || (stream.equals("")) || (stream.equals(" ")))
		{
			stream = "read";
		}
		try
		{
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.getXNode():  server call (VDP0OrbBObject) refBOManager.getXNode");

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand)cmd).setParameter("Param0",(new CATOctetList(id)));
			((ENOVIBaseCommand)cmd).setParameter("Param1",stream);
			boolean resultCmd = cmd.execute();

			if(resultCmd){
				result = cmd.getXNodeResult("Result");
				partEditorTrace.println("SERVER CALL COMPLETE\n");
			}else{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				return null;
			}
		}

		catch(Exception e)
		{
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
			return null;
		}

		CommonSupport.hideWaitingCursor();
		return result;
	}

	public XNode updatePart(partTreeNode Modnode, partTreeNode istNode, boolean mode)
	{
		// Modnode is what is sent to the server. The refreshed result is stored on istNode, which
		// may be a different tree node.
		partEditorTrace.println("PartEditorModel::updatePart");
		CommonSupport.showWaitingCursor();
		XNode opResult = null;

		try
		{
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.updatePart():  server call (VDP0OrbBObject) refBOManager.updateXNode");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
			cmd.setXNodeParameter("Param0",((VpmCorbaNode)Modnode).getXNode());
			boolean resultCmd = cmd.execute();

			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				// Fires a full refresh so views redraw after a rejected update.
				refreshDisplay();
				CommonSupport.hideWaitingCursor();
				return null;
			}
			opResult = cmd.getXNodeResult("Result");
			if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
		}
		catch (Exception ve )
		{
			partEditorTrace.println("VPM : updateXNode\t -> Caught VPMSystemException " + ve );
			CommonSupport.hideWaitingCursor();
			return null;
		}

		if (opResult == null)
			return null;
		// add the XNode to the object
		XNode freshXNode =
			getXNode(opResult.Nodes[opResult.Nodes.length-1].UUID,"read");
		((DefaultMutableTreeNode)istNode).setUserObject(freshXNode);

		// The lock state is read from the freshly fetched XNode, not from the one that was sent.
		CreatedObjectLockState objectLockState = getLockState(freshXNode);
		istNode.setLockInfo(objectLockState);
		// With mode true, OBJECT UPDATED is fired for istNode only.
		if(mode)
		{
			//We set only the segment, this allows to make appear the changes
			// of its children(all the segment is refresh)
			//and prevent to react to the modification of its child.
			updateSelectedObject(istNode);
		}

		CommonSupport.hideWaitingCursor();
		return opResult;
	}

	/** transfer
  * Transfers one or more objects
  *
  * @param nodes	The objects to transfer.
  * @param owner	The target owner for the transfer.
  * @param project	The target project for the transfer.
  * @param targetNode	Flag indicating whether the owning company is to be changed.
  * @param history	The history settings for the transfer.
  */
	public String[][] transfer(partTreeNode[] nodes, Owner owner, String project, boolean targetNode, String[] history)
	{
		// Each key uses the top-level XNode type with the UUID of its last Node, in the order of
		// nodes.
		BObjectKey[] keys = new BObjectKey[nodes.length];
		for (int i = 0; i < nodes.length; i++)
		{
			XNode xnode = ((VpmCorbaNode)nodes[i]).getXNode();
			keys[i] = new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length-1].UUID);
		}
		// errorKeys lists the objects that failed. The updated XNodes are then assigned to nodes
		// by position, so they must line up with nodes from index 0.
		BObjectKey[] errorKeys = TransferModel.transfer(keys, owner, project, targetNode, history);
		XNode[] updatedXNodes = TransferModel.getUpdatedXNodes(keys, errorKeys);
		for (int i = 0; i < updatedXNodes.length; i++)
		{
			((DefaultMutableTreeNode)nodes[i]).setUserObject(updatedXNodes[i]);
			nodes[i].setLockInfo(getLockState(updatedXNodes[i]));
		}

		// Only the first node fires OBJECT UPDATED.
		if (updatedXNodes.length > 0)
		{
			updateSelectedObject(nodes[0]);
		}
		return TransferModel.getErrorMessages(errorKeys);
	}
	/** transferReference
  * Transfers one or more objects to the person, organization and project of the given owner
  *
  * @param nodes	The objects to transfer.
  * @param owner	The target owner for the transfer.
  * @param history	Value passed to the server with the transfer.
  * @param targetNode	Flag indicating whether the owning company is to be changed.
  *
  */
	public boolean transferReference(partTreeNode[] nodes, Owner owner, String history, boolean targetNode)
	{
		partEditorTrace.println("PartEditorModel::transferReference", 5);
		CommonSupport.showWaitingCursor();
		// owner supplies person, organization and project, which are sent as separate parameters.
		String person = owner.getPerson();
		String organization = owner.getOrganization();
		String project = owner.getProject();
		XNode[] xnode = new XNode[nodes.length];
		int transferOption = 2;

		try
		{
			for (int i = 0; i < nodes.length; i++)
			{
				xnode[i] = ((VpmCorbaNode)nodes[i]).getXNode();
			}
			//call runtime for transfer
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceTransfer");
			cmd.setXNodeSeqParameter("Param0",xnode);
			((ENOVIBaseCommand)cmd).setParameter("Param1",person);
			((ENOVIBaseCommand)cmd).setParameter("Param2",organization);
			((ENOVIBaseCommand)cmd).setParameter("Param3",history);
			((ENOVIBaseCommand)cmd).setParameter("Param4",targetNode);
			((ENOVIBaseCommand)cmd).setParameter("Param5",transferOption);
			((ENOVIBaseCommand)cmd).setParameter("Param6",project);
			boolean resultCmd = cmd.execute();

			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				return false;
			}
			CommonSupport.hideWaitingCursor();
		}
		catch(SystemException e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}

		//Refreshes the updated childs bags (Node modification) on the client side
		for (int i = 0; i < xnode.length; i++)
		{
			// Every node is re-read from the server and its lock state refreshed. Only nodes[0]
			// triggers OBJECT UPDATED.
			XNode freshXNode =
				getXNode(xnode[i].Nodes[xnode[i].Nodes.length-1].UUID,"read");
			((DefaultMutableTreeNode)nodes[i]).setUserObject(freshXNode);
			CreatedObjectLockState objectLockState = getLockState(freshXNode);
			nodes[i].setLockInfo(objectLockState);
			if(i == 0)
			{

				updateSelectedObject(nodes[i]);
			}
		}

		return true;

	}


	public void copySelectedObject()
	{
		partEditorTrace.println("PartEditorModel::copySelectedObject");
	}

	public void refreshDisplay()
	{
		partEditorTrace.println("PartEditorModel::refreshDisplay");
		support.firePropertyChange("refreshDisplay", null, null);
	}

	/**
  * Add a part to the tree and select it
  * @param newNode The part to add
  */
	public void addObjectInList(partTreeNode newNode)
	{
		// The one-argument form selects the new node. The wider overloads default to a null parent
		// and a single add.
		addObjectInList(newNode, true);

	}

	/**
  * Add the part to the config tree.
  * @param newNode partTreeNode The part to be added
  * @param propagate Whether to propagate the part
  */
	public void addObjectInList(partTreeNode newNode, boolean propagate)
	{
		addObjectInList(null, newNode, propagate);
	}

	/**
  * Add the part to the appropriate segment in the config tree.
  * @param newParent partTreeNode The part's new segment
  * @param newNode partTreeNode The part to be added
  * @param propagate Whether to propagate the part
  */
	public void addObjectInList(partTreeNode newParent,
		partTreeNode newNode, boolean propagate)
	{
		addObjectInList(newParent, newNode, propagate, false);
	}

	/**
  * Add the part to the appropriate segment in the config tree.
  * @param newParent partTreeNode The part's new segment
  * @param newNode partTreeNode The part to be added
  * @param propagate Whether to propagate the part
  * @param multiple Whether there will be multiple parts to add
  */
	public void addObjectInList(partTreeNode newParent,
		partTreeNode newNode, boolean propagate, boolean multiple)
	{
		partEditorTrace.println("PartEditorModel::addObjectInList");

		// The lock state is refreshed before views are told, so the added node shows the
		// reservation the server actually granted.
		if (newNode.getType().equals("ENOVIA_VPMPartVersion") ||
			newNode.getType().equals("ENOVIA_VPMAssemblyRelation"))
		{
			//sometimes the user can create a new part version (newVersion or newVersionFrom)
			//with the result that the version checked out to his workspace is NOT
			//reserved because it was already reserved by another user.
			//In this case, at the time created, the partVersion is not locked.
			newNode.setLockInfo(getLockState(((VpmCorbaNode)newNode).getXNode()));
		}

		//if the part is of type partVersion and the object is configured
		//find the corresponding configuration version (CV) and set it
		if (newNode.getType().equals("ENOVIA_VPMPartVersion") &&
				isPartConfigured(newNode) &&
				newNode.getCV() == null)
		{
			// Because of the && short-circuit, isPartConfigured (a server call) runs only for part
			// versions. getCVForPart runs only for configured ones that have no CV yet.
			newNode.setCV(getCVForPart(newNode));
		}
		// Batch adds use a separate event name. pasteSeq sets multiple when it adds more than one
		// node.
		if (multiple)
		{

			support.firePropertyChange("MULTIPLE OBJECTS ADDED", newParent, newNode);
		}
		else
		{

			support.firePropertyChange("OBJECT ADDED", newParent, newNode);
		}

		//only set the selected object when explicitly told to
		if (propagate)
		{
			// Selection is fired as an event directly, not through setSelectedObject, so the saved
			// environment is not re-applied here.
			partEditorTrace.println("PartEditorModel:addObjectInList   firing setSelectedObject");
			support.firePropertyChange("setSelectedObject", null, newNode);
		}

	}

	public void expandNode(partTreeNode node)
	{
		support.firePropertyChange("EXPAND NODE", node, null);
	}

	public void refreshNode(partTreeNode node)
	{
		support.firePropertyChange("REFRESH NODE", node, null);
	}

	/**
  * Removes a node in a JTree
  *
  * @param Node	The user object to determine the node.
  */
	public void removeObjectInList(partTreeNode Node)
	{

		partEditorTrace.println("PartEditorModel::removeObjectInList");
		support.firePropertyChange("removeObjectInList", null, Node);
	}

	/**
  * Sets the selected object
  *
  * @param node	The node to select.
  */
	public void setSelectedObject(partTreeNode node){

		partEditorTrace.println("PartEditorModel::setSelectedObject ");
		// Restores the environment saved by the last create, version or reference operation before
		// views react to the selection.
		setEnvironment(currentEnv);
		support.firePropertyChange("setSelectedObject", null, node);
	}

	public void updateSelectedObject(partTreeNode node){

		partEditorTrace.println("PartEditorModel::updateSelectedObject ");
		support.firePropertyChange("OBJECT UPDATED", null, node);
	}

	/**
  * Display the ID card of the given node
  *
  * @param node	The node (Part) to display (get its ID card).
  */
	public void displayObject(partTreeNode node){

		partEditorTrace.println("PartEditorModel::displayObject -> ");

		// The node is selected before displayObject fires, so views already have it selected when
		// asked to display it.
		setSelectedObject(node);
		support.firePropertyChange("displayObject", null, node);
	}
	public Vector getSelectedObjects()
	{
		return objects;
	}

	public boolean setCurrentActionAndMod(partTreeNode node)
	{
		partEditorTrace.println("PartEditorModel::setCurrentActionAndMod(partTreeNode)"); 
		partTreeNode[] nodes = new partTreeNode[1];
		nodes[0] = node;
		return setCurrentActionAndMod(nodes);
	}

	public boolean setCurrentActionAndMod(partTreeNode[] nodes)
	{
		CommonSupport.showWaitingCursor();

		if (nodes == null)
		{
			return false;
		} 
		// The three sequences are parallel: one entry per node, in the same order.
		XNode[] xnodes = new XNode[nodes.length];
		XNode[] currentActions = new XNode[nodes.length];
		XNode[] currentMods = new XNode[nodes.length];

		for (int i = 0; i < nodes.length; i++)
		{
			xnodes[i] = ((VpmCorbaNode)nodes[i]).getXNode();
			currentActions[i] = nodes[i].getCurrentAction();
			currentMods[i] = nodes[i].getCurrentModXNode();
		}

		try{
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.setCurrentActionMod():  server call (VDP0OrbBObject) refBOManager.setCurrentActionMod");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSetCurrentActionMod");
			cmd.setXNodeSeqParameter("Param0",xnodes);
			cmd.setXNodeSeqParameter("Param1",currentActions);
			cmd.setXNodeSeqParameter("Param2",currentMods);

			boolean resultCmd = cmd.execute();
			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				return false;
			}
			partEditorTrace.println("SERVER CALL COMPLETE\n"); 
		}
		catch (Exception ve )
		{
			ve.printStackTrace();
			CommonSupport.hideWaitingCursor();
			return false;
		}
		CommonSupport.hideWaitingCursor();
		return true;
	}

	public boolean resetCurrentActionAndMod(partTreeNode node)
	{
		clearStatusMessage();

		partTreeNode[] nodes = new partTreeNode[1];
		nodes[0] = node;
		return resetCurrentActionAndMod(nodes);
	}

	public boolean resetCurrentActionAndMod(partTreeNode[] nodes)
	{
		CommonSupport.showWaitingCursor();

		if (nodes == null)
		{
			return false;
		} 

		XNode[] xnodes = new XNode[nodes.length];
		// A reset sends the same command with empty action and mod sequences.
		XNode[] currentActions = new XNode[0];
		XNode[] currentMods = new XNode[0];
		for (int i = 0; i < nodes.length; i++)
		{
			xnodes[i] = ((VpmCorbaNode)nodes[i]).getXNode();
		} 
		try{
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.resetCurrentActionMod():  server call (VDP0OrbBObject) refBOManager.setCurrentActionMod");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSetCurrentActionMod");
			cmd.setXNodeSeqParameter("Param0",xnodes);
			cmd.setXNodeSeqParameter("Param1",currentActions);
			cmd.setXNodeSeqParameter("Param2",currentMods);
			boolean resultCmd = cmd.execute();

			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				return false;
			}
			partEditorTrace.println("SERVER CALL COMPLETE\n"); 
		}
		catch (Exception ve )
		{
			ve.printStackTrace();
			CommonSupport.hideWaitingCursor();
			return false;
		}
		CommonSupport.hideWaitingCursor();
		return true;
	}
	public XNode getCVForPart(partTreeNode Part)
	{

		// Only one part is sent, so only the first returned CV is used.
		XNode CV = null;
		XNode[] partArray = new XNode[1];
		partArray[0] = ((VpmCorbaNode)Part).getXNode();
		partEditorTrace.println("\n #####  SERVER CALL ");
		partEditorTrace.println("partEditorModel.getCVForPart:  server call (VDP0OrbConfig) getCVFromPRC");

		//call getCVFromPRC to retrieve the configuration version (CV)
		CV = _configModel.getCVFromPRC(partArray)[0];
		partEditorTrace.println("SERVER CALL COMPLETE\n");
		return CV;
	}

	public boolean isPartConfigured(partTreeNode node) 
	{
		boolean result = false;
		CommonSupport.showWaitingCursor();
		partEditorTrace.println("PartEditorModel::IsPartConfigured");
		VpmUtilities.dumpXNode(((VpmCorbaNode)node).getXNode());

		try {
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.isPartConfigured:  server call (reBOManager) getLongName");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceIsConfigured");
			cmd.setXNodeParameter("Param0",((VpmCorbaNode)node).getXNode());
			boolean resultCmd = cmd.execute();
			// A failed call or an exception reports the part as not configured.
			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				return false;
			}else{
				result = ((ENOVIBaseCommand)cmd).getBooleanResult("Result");
				CommonSupport.hideWaitingCursor();
				partEditorTrace.println("SERVER CALL COMPLETE\n");
			}


		} catch (Exception e)
		{
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
			return false;

		}

		return result;
	}

	/** getMarkerServer
  * get Marker Server
  * 
  */
	public String getMarkerServer()
	{
		return markerServer;
	}

	/** lostOwnership
  * ClipboardOwner
  * 
  */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

	/** copySeq
 * Copy a sequence of XNodes to a NamedSet
 * @param nodesToCopy The list of xnodes
 * 
 */
	public int copySeq(XNode[] nodesToCopy)
	{
		// 0 on success, -1 when the server reports failure.
		int errCode = 0;
		try 
		{
			CommonSupport.showWaitingCursor();
			partEditorTrace.println("\n #####  SERVER CALL ");
			partEditorTrace.println("partEditorModel.pasteSeq():  server call (VDP0OrbBObject) VDPCopySeq");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCopySeq");
			cmd.setXNodeSeqParameter("Param0",nodesToCopy);
			boolean resultCmd = cmd.execute();
			if(!resultCmd){
				errCode = -1;
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();

			}
			partEditorTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();
		}
		catch (Throwable exception) 
		{
			CommonSupport.hideWaitingCursor();
			return -1;
		}  

		CommonSupport.hideWaitingCursor();
		return errCode;

	}
	/** pasteSeq
 * Paste a sequence of part from a NamedSet
 * @param into The partTreeNode of the iplying node
 * @param errCode The error code
 * @param nb the number of pastes
 * @param display should we diaplay the paste
 * 
 */
	public XNode[] pasteSeq(partTreeNode into, int errCode, int nb, boolean display) 
	{
		partEditorTrace.println("PartEditorModel::pasteSeq "); 
		XNode[] result = null;
		//Passsed in input to be used for the server call. 
		XNode intoXNode = ((VpmCorbaNode)into).getXNode(); 
		CommonSupport.showWaitingCursor();

		//Call pasteMultiple. 
		try
		{

			// A single paste uses VDPPaste with fixed flags. Any other count uses VDPPasteMultiple
			// with nb.
			if (nb == 1)
			{
				partEditorTrace.println("\n #####  SERVER CALL ");
				partEditorTrace.println("partEditorModel.pasteSeq():  server call (VDP0OrbBObject) VDPPaste");
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPaste");
				cmd.setXNodeParameter("Param0",intoXNode);
				((ENOVIBaseCommand)cmd).setParameter("Param1",errCode);
				((ENOVIBaseCommand)cmd).setParameter("Param2",true);
				((ENOVIBaseCommand)cmd).setParameter("Param3",0);
				((ENOVIBaseCommand)cmd).setParameter("Param4",false);
				boolean multipleAutoExitOK = cmd.execute();

				CommonSupport.hideWaitingCursor();
				if(!multipleAutoExitOK){
					ENOVIMessage[] tabMessages = cmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(tabMessages);
					firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("Paste.ErrorMessage")));
					return result;
				}
				// Get the result of paste
				result = cmd.getXNodeSeqResult("Result");
				if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
				{
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				}
			}
			else
			{
				partEditorTrace.println("\n #####  SERVER CALL ");
				partEditorTrace.println("partEditorModel.pasteSeq():  server call (VDP0OrbBObject) VDPPaste");
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
				cmd.setXNodeParameter("Param0",intoXNode);
				((ENOVIBaseCommand)cmd).setParameter("Param1",errCode);
				((ENOVIBaseCommand)cmd).setParameter("Param2",nb);
				((ENOVIBaseCommand)cmd).setParameter("Param3",false);
				boolean multipleAutoExitOK = cmd.execute();

				CommonSupport.hideWaitingCursor();
				if(!multipleAutoExitOK){
					ENOVIMessage[] tabMessages = cmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(tabMessages);
					firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("Paste.ErrorMessage")));
					return result;
				}
				// Get the result of paste
				result = cmd.getXNodeSeqResult("Result");
				if(((ENOVIBaseCommand)cmd).getIntResult("ResultFreezeOverride")==1)
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
			partEditorTrace.println("SERVER CALL COMPLETE\n"); 
			// With display false, the results are returned after this status message and no tree
			// events are fired.
			firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString("Paste.InfoMessage")));
			// The fired event is caught by PartEditor for update
			// of the instance edited tab.
			if (!display)
			{
				// This is the xnode that will conatin
				// the last version and the instance that must be put
				// at the end of the list as well as the instances
				// that where expanded.
				return result;
			}

			// Expanded target: every pasted node is added, marked as a batch when more than one,
			// and then the node is expanded again. For example, 3 results give three MULTIPLE
			// OBJECTS ADDED events followed by one EXPAND NODE. Collapsed target: only result[0]
			// is added.
			if (into.isExpanded())
			{
				boolean multiple = false; 
				if (result.length > 1)
				{
					multiple = true;
				}
				for (int i = 0; i < result.length; i++)
				{
					addObjectInList(into,
						new partTreeNode(result[i]), false, multiple);
				}
				expandNode(into);
			} 
			else
			{
				addObjectInList(into,
					new partTreeNode(result[0]), false);
			}
		} 
		catch (Exception exception) 
		{
			CommonSupport.hideWaitingCursor();
			exception.printStackTrace();
			throw new Error(exception.getMessage());

		} 
		return result;
	}

	/** isPastable(XNode VDOInstance,int errCode)
 * Returns true if the XNode can be pasted
 * @param VDOInstance The XNode
 * @param  errCode The err code
 * 
 */
	public boolean isPastable(XNode VDOInstance,int errCode)
	{
		partEditorTrace.println("PartEditorModel::isPastable ");
		boolean result = true;
		CommonSupport.showWaitingCursor();
		// A null instance returns true without any server call.
		if (VDOInstance != null) 
		{
			try 
			{
				partEditorTrace.println("\n #####  SERVER CALL ");
				partEditorTrace.println("partEditorModel.isPastable():  server call (VDP0OrbBObject) VDPIsPastable");
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPIsPastable");
				cmd.setXNodeParameter("Param0",VDOInstance);
				((ENOVIBaseCommand)cmd).setParameter("Param1",errCode);
				boolean resultCmd = cmd.execute();

				if(resultCmd){
					result = ((ENOVIBaseCommand)cmd).getBooleanResult("Result");
				}
				else{
					ENOVIMessage[] tabMessages = cmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(tabMessages);
					result = false;
				}
				partEditorTrace.println("SERVER CALL COMPLETE\n"); 
				CommonSupport.hideWaitingCursor();
			}
			catch (Exception exception) 
			{
				result = false;
				CommonSupport.hideWaitingCursor();
				exception.printStackTrace();
			}

		}  
		return result;
	}
	/** getApplicDateSetting  
 * Use to colect the setting on Applicability Date
 * 
 */
	public boolean getApplicDateSetting()
	{
		partEditorTrace.println("PartEditorModel::getApplicDateSetting ");
		// Once a read succeeds, the server is not asked again for the rest of the process,
		// whichever instance calls.
		if(_applicDate == -999) 
		{
			CommonSupport.showWaitingCursor();
			try 
			{
				partEditorTrace.println("\n #####  SERVER CALL ");
				partEditorTrace.println("partEditorModel.getApplicDateSetting():  server call (VDP0OrbUtil) VDOGetApplicDateSetting");
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetApplicDateSetting");
				boolean resultCmd = cmd.execute();

				if(resultCmd)
				{
					_applicDate = ((ENOVIBaseCommand)cmd).getIntResult("Result");
				}
				else
				{
					ENOVIMessage[] tabMessages = cmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(tabMessages);
					_applicDate = - 999;
				}
				partEditorTrace.println("SERVER CALL COMPLETE\n"); 
				CommonSupport.hideWaitingCursor();
			}
			catch (Exception exception) 
			{
				CommonSupport.hideWaitingCursor();
				exception.printStackTrace();
			}
		}
		// Only 0 gives false. Any other value, including -999 left by a failed read, returns true.
		if(_applicDate == 0)
		{ 
			return false;
		} 
		else
		{
			return true;
		} 
	}
	/** validateAttributeChange
 * Returns true if the Attribute modification is valid
 * 
 */
	public boolean validateAttributeChange(XNode objectToModify)
	{
		partEditorTrace.println("partEditorTrace::validateAttributeChange()");

		boolean result = false;
		if(objectToModify == null) return false;

		try
		{
			CommonSupport.showWaitingCursor();
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange");
			cmd.setXNodeParameter("Param0",objectToModify);
			result = cmd.execute();

			if (!result)
			{
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on every path, including the early return in the catch.
			CommonSupport.hideWaitingCursor();
		}
		return result;
	}
	/** getLockPartOnCreate 
 * Use to access s_lockPartOnCreate
 * 
 */
	public final boolean getLockPartOnCreate()
	{return s_lockPartOnCreate;}

	/** setLockPartOnCreate 
 * Use to access s_lockPartOnCreate
 * @param boolean 
 * 
 */
	public final void setLockPartOnCreate(boolean a_lockPartOnCreate)
	{ partEditorModel.s_lockPartOnCreate = a_lockPartOnCreate; }

	/**
	 * Static, so no instance is needed. True only when the action's V_status is "Completed" or
	 * "Rejected"; false on server failure or any other status.
	 */
	public static boolean isActionStatusCompleted(String id)
	{
		XNode actionXNode = null;
		CommonSupport.showWaitingCursor();
		try
		{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetActionXNode");
			// The id travels as a string inside a CORBA Any, wrapped in a streamer.
			Any parameter = ORB.init().create_any();
			parameter.insert_string(id);
			((ENOVIBaseCommand)cmd).setParameter("Param0",(new AnyStreamerLT(parameter)));
			boolean resultCmd = cmd.execute();


			if(!resultCmd){
				ENOVIMessage[] tabMessages = cmd.getMessages();
				VpmUtilities.displayVPMErrorDialog(tabMessages);
				CommonSupport.hideWaitingCursor();
				return false;
			}
			actionXNode = cmd.getXNodeResult("result");
			CommonSupport.hideWaitingCursor();
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		if (actionXNode == null)
			return false;
		String actionStatus = VpmUtilities.getAttributeValue("V_status",
			actionXNode.Type, actionXNode);
		if((actionStatus != null) &&
				(actionStatus.equals("Completed") || actionStatus.equals("Rejected")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}

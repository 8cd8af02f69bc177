package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.CommandEvent;
import com.lanvebex.catweb.base.event.CommandListener;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.command.SelectCurrentAction;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.Font;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Vector;

public class VpmApplicationCATlet extends EnovJCATlet implements
		DocumentEditorListener, ProductEditorListener, InstanceEventListener,
		productComponentEventListener, PersistentState, ContextualMenuListener,
		PersistentCATlet, VPMCurrentConfigContext, BOListener,
		BeanAggregateInterface, ComponentListener,
		VpmApplicationCATletInterface, IConfig, PortalURLHandler,
		ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener,
		ENOVIPESession, custoListener, custoSource {
	private boolean chooseFilter = true;
	private productClass PRC;
	private String actionName;
	private String displayActionName;
	private boolean myactionSelection = true;
	private boolean alreadyOpened = false;
	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
	private boolean isPCoViewSettingOn = true;
	private Font settingsFont = null;

	public void BOInitialized(BOEvent evt) {
		VPMAppCATletTrace
				.println(new StringBuffer()
						.append(" ==> BOInitialized : Instance Name = ")
						.append(evt.getInstanceName()).append(
								", CATlet Name = ").append(getCATletName())
						.toString());
		// BO events are matched by instance name, so only the CATlet whose name equals the event's
		// instance name handles one; all others return here.
		if (!(evt.getInstanceName().equals(getCATletName())))
			return;

		if (evt.getBOs() == null)
			return;

		XNode[] bos = null;
		Vector partFoundObjects = null;

		// The current config context may hold the action chosen by the user.
		if(evt.getCurrentConfigContext()!=null)
		{
			XNode nodeAction = evt.getCurrentConfigContext().getAction();
			// An action node without a Type is a marker, not a real action. Only the name
			// "No_ActionSelection" changes anything: it turns off action selection and filter
			// choice and clears the marker from the context.
			if (nodeAction!=null && nodeAction.Type==null) {
				if (nodeAction.Name.equals("No_ActionSelection")){
					VPMAppCATletTrace.println(" # No_ActionSelection # ");
					setPropertiesActionSelection(false);

					evt.getCurrentConfigContext().setAction(null);

					chooseFilter = false;
				}
			} else if (nodeAction!=null)
			{
				// A typed action is removed from the context once read. Unlike the marker case, no
				// setting changes here.
				evt.getCurrentConfigContext().setAction(null);
			}
		}

		XNode[] dMUFilterBos = null;

		dMUFilterBos = evt.getBOs();
		// Nodes without a name are read again from the model
		for (int i = 0; i < dMUFilterBos.length; i++) {
			// Names are trimmed first, so a name made only of spaces also causes the node to be
			// read again by UUID.
			if ((dMUFilterBos[i].Name.trim()).compareTo("") == 0) {
				dMUFilterBos[i] = ((ItemInstanceModel) models[3]).getXNode(
						dMUFilterBos[i].getUUID(), "");
			}
		}

		// Only the first node's type picks the branch for the whole array.
		if(dMUFilterBos[0]!=null && dMUFilterBos[0].Type.equals("ENOVIA_V514TechPackVersion"))
		{
			CommonSupport.showWaitingCursor();
			dMUFilterBos = handleInputTechPacks(dMUFilterBos);
			CommonSupport.hideWaitingCursor();
			// A null result ends processing. The CATlet is closed only if nothing was loaded into
			// it before, so a view already in use stays open.
			if (dMUFilterBos == null)
			{
				// Do not close if the CATlet was already opened
				if (!alreadyOpened)
					CommonSupport.closeCATlet(this,false);
				return;
			}
		}

		if (dMUFilterBos[0] != null
				&& (dMUFilterBos[0].Type.equals("VPMBOPartInstance")
						|| dMUFilterBos[0].Type.equals("VPMBOProductInstance")
						|| dMUFilterBos[0].Type.equals("ENOVIA_V509VPMClash")
						|| (dMUFilterBos[0].Type.equals("ENOVIA_AFLAction")
						&& dMUFilterBos[0].Nodes[dMUFilterBos[0].Nodes.length - 1].DerivedType
								.equals(VpmConstants.GetPenetrationType()))))
		{
			partFoundObjects = loadFromPart(dMUFilterBos, evt
					.getCurrentConfigContext(), evt.getCompoundContainer(),
					evt.getDMUFilter());

			// This is set even when nothing is found. A later empty tech pack result then no
			// longer closes the CATlet.
			alreadyOpened = true;

			// Do not select the associated action
			setPropertiesActionSelection(false);

			if (partFoundObjects != null && partFoundObjects.size() > 0) {
				bos = new XNode[partFoundObjects.size()];
				partFoundObjects.copyInto(bos);

				boolean isMultipleSelection = true;
				boolean isSecond = false;

				instanceClassView instanceclass =
					(instanceClassView) getSubView(instanceClassView.class);
				if (isMultipleSelection && isSecond && bos.length != dMUFilterBos.length
						&& CATJOptionPane.showConfirmDialog(instanceclass,
								VpmLanguage.VPMInstanceEditorRB
										.getString("warning_resetFilter"), "",
								0) == 0) {

					if (getFilterModel() != null)
						getFilterModel().resetAllFilters(PRC.getXNode());

					// Load the selected objects again with the filters reset
					partFoundObjects = loadFromPart(dMUFilterBos, evt
							.getCurrentConfigContext(), evt
							.getCompoundContainer(), evt.getDMUFilter());

					alreadyOpened = true;

					setPropertiesActionSelection(false);

					if (partFoundObjects.size() > 0) {
						bos = new XNode[partFoundObjects.size()];
						partFoundObjects.copyInto(bos);
					}
				}

				// eliminate the duplicates (if any)
				XNode[] finalXNodes;
				// Duplicates are removed so each object is selected in the view only once.
				finalXNodes = VpmUtilities.removeDuplicates(bos);

				instanceclass.updatePreferredColumnWidth();
				instanceclass.selectObjectInView(finalXNodes);
			}
			checkPCoViewVisibility(null);
		}
		else // Only one object selected
		{
			loadFromSingleBO(dMUFilterBos[0], evt.getCurrentConfigContext(),
					evt.getCompoundContainer(), evt.getDMUFilter());
		}

		// The null check must come first. The short-circuit && keeps the data view property from
		// being read on a missing view.
		if ((instanceClassView) getSubView(instanceClassView.class) != null && 7 == (((instanceClassView) getSubView(instanceClassView.class))
				.getPropertiesDatasView()).intValue()) {
			VPMAppCATletTrace
					.println("Showing Config Matrix from VpmApplicationCATlet::BOInitialized()");
			((instanceClassView) getSubView(instanceClassView.class))
					.showConfigMatrix();
		}
		// Which event fires depends on the DMU filter property. The filter event passes PRC as the
		// old value and null as the new one; the product event does the reverse.
		if (getPropertiesShowDMUFilter()) {
			firePropertyChange("Product Filter Initialisation", PRC, null);
		} else {
			firePropertyChange("Product Initialisation", null, PRC);
		}
	}

	/**
	 * Prints the current call stack.
	 */
	public void printStack() {
		StringWriter sw = new StringWriter();
		PrintWriter out = new java.io.PrintWriter(sw);

		// The Throwable is only created to capture the current stack. Nothing is thrown.
		Throwable t = new Throwable();
		t.printStackTrace(out);

		String s = sw.toString();
		// Output goes to standard out, not to the CATlet trace.
		System.out.println(s);
		System.out.flush();
	}

	/**
	 * A part or product instance whose last subnode has V_issubstitute equal to "true" (case
	 * ignored) is replaced by its primary instance. Any other node, including null, is returned
	 * unchanged.
	 */
	private XNode getXNodeForSendTo(byte[] uuid) {
		XNode node1, node2 = null;
		node1 = ((ItemInstanceModel) models[3]).getXNode(uuid, "");
		if (node1 != null
				&& (node1.Type.equals("VPMBOPartInstance") || node1.Type
						.equals("VPMBOProductInstance"))) {
			String isSub = VpmUtilities.getAttributeValue("V_issubstitute",
					node1.Nodes[node1.Nodes.length - 1]);
			if (isSub != null && isSub.equalsIgnoreCase("true")) {
				VPMAppCATletTrace
						.println("A substitute instance; get its primary for SendTo!");
				node2 = ((ItemInstanceModel) models[3])
						.GetPrimaryInstanceXNode(uuid);
			} else {
				VPMAppCATletTrace.println("Not a substitute instance!");
				node2 = node1;
			}
		} else
			node2 = node1;
		return node2;
	}

	public void handlePortalURL(PortalURL[] portalURLS) {
		XNode[] xnodes = null;
		boolean filterOnMultipleSelection = false;

		myactionSelection=true;
		
		if (portalURLS != null && portalURLS.length > 0) {
			VPMAppCATletTrace
					.println("About to get the arguments!!!");
			// Only the first URL's arguments are checked. If any of the four context arguments
			// carries a real value, handling is left to BOInitialized.
			String[] argList = portalURLS[0].getArgumentList();

			for (int i = 0; i < argList.length; i++) {
				boolean isCurrentConfigContext = argList[i].compareTo("currentconfigcontext") == 0;
				boolean isCompoundFilter = argList[i].compareTo("compoundfilter") == 0;
				boolean isGenericFilter = argList[i].compareTo("genericfilter") == 0;
				boolean isMultipleSelection = argList[i].compareTo("multipleselection") ==0;
				if ((isCurrentConfigContext | isCompoundFilter | isGenericFilter |isMultipleSelection)
						&& !(portalURLS[0].getValueOfArgument(argList[i]))
								.equals("PortalURLArgWithNullValue")) {
					VPMAppCATletTrace
							.println("\t Nothing done in handlePortalURL ==> to BOInitialized ...");
					return;
				}
			}
			// This holds one node per URL, in URL order. Only xnodes[0] decides which branch runs
			// below.
			xnodes = new XNode[portalURLS.length];
			for (int i = 0; i < portalURLS.length; i++) {
				xnodes[i] = getXNodeForSendTo(EnoviaURL.getUUID(portalURLS[i]));
			}

		if(xnodes[0]!=null && xnodes[0].Type.equals("ENOVIA_V514TechPackVersion"))
		{
			CommonSupport.showWaitingCursor();
			xnodes= handleInputTechPacks(xnodes);
			CommonSupport.hideWaitingCursor();
			if (xnodes == null)
			{
				if (!alreadyOpened)
					CommonSupport.closeCATlet(this,false);
				return;
			}
		}

			VPMAppCATletTrace.println("QRT in HandlePortalURL");
			XNode actionNode=null;
			actionNode = checkForAssociatedAction(portalURLS[0]);
			// A product root class takes this path only when user action selection, the DMU
			// filter, or an associated action applies. Otherwise it falls to the single-object
			// branch.
			if (xnodes[0] != null
					&& (xnodes[0].Type
							.equals("ENOVIA_VPMProductRootClass")
							&& (getPropertiesUserActionSelect() ||getPropertiesShowDMUFilter() || actionNode!=null) )){

			// The previous product context is cleared before the new one is put on.
			if (PRC != null){
				clearCATlet();
			}
			getProductContextModel().putContextOn(xnodes);
			PRC = new productClass(
					getProductContextModel().getCurrentPRC());
			
			getConfigModel().getPRCChildren(PRC);
			ProductType prc = null;
			productClass pcprc = PRC;
			VpmCorbaNode currentProductTypeNode = null;
			// Only children that are ProductType get their own children loaded.
			for (int i = 0; i < pcprc.getChildCount(); i++) {
				currentProductTypeNode = (VpmCorbaNode) pcprc
						.getChildAt(i);
				if ((Object) currentProductTypeNode instanceof ProductType) {
					prc = (ProductType) (Object) currentProductTypeNode;
					getConfigModel().getPTChildren(prc);
				}
			}
			// The configuration is pushed to the server only when the PRC has a CO.
			if (PRC.getCO() != null)
				setConfigOnServer();
			String locCO = getProductContextModel().getCurrentCO();

			VPMAppCATletTrace.println("locCO = " + locCO);
			VPMAppCATletTrace.println("object configured = "
					+ PRC.isConfigured());
			
			VPMAppCATletTrace
			.println("QRT firing Property Change in HandlePortalURL");

			FilterModel filterModel = getFilterModel();
			// an associated action lets the user choose the filter view
			if(PRC.getChildCount() >= 1  && actionNode != null){
				if(!chooseFilterViewPopUp()){
					return ;
				}
				changeIdentification();
				if (getFilterModel() != null) {
					setFilter(getFilterModel().isFilterDefined(PRC));
				}
			}

			helperHandlePortalURL();
			if(actionNode!=null)
			{
				setCurrentAction(actionNode);
			}
			else if (getPropertiesUserActionSelect()) {
				// Clean up the action name
				if (actionName != null) {
					actionName=null;
					displayActionName =null;
					setCurrentActionXNode(null);
				}
				promptForAction();
				// The property is switched off after prompting, so the question is asked only
				// once.
				setPropertiesUserActionSelect(Boolean.FALSE);
			}
			// When the DMU filter is shown but no filter is defined yet, the PRC is loaded in full
			// instead of displayed.
			if (getPropertiesShowDMUFilter() && filterModel != null
					&& !filterModel.isFilterDefined(PRC)) {
				firePropertyChange("Product Initialisation", null, PRC);
				if(actionNode!=null)
				{
					loadFromPRC(PRC.getXNode(),actionNode);
					VPMAppCATletTrace
					.println(" After overridden loadFromPRC function called");
				}
				else
				{
					loadFromPRC(PRC.getXNode());
				}
				firePropertyChange("Save As Icon Property", null, PRC);
				VPMAppCATletTrace.println("after load PRC ");
				alreadyOpened = true;
				return;
			}

			firePropertyChange("Product Initialisation", null, PRC);
			displayPRC(PRC.getXNode());
			alreadyOpened = true;
			return;
		} else if (xnodes[0] != null
				&& (xnodes[0].Type.equals("VPMBOPartInstance")
						|| (xnodes[0].Type.equals("ENOVIA_V509VPMClash")) ||
						          (xnodes[0].Type
						          		.equals("ENOVIA_AFLAction") 
						          			&& xnodes[0].Nodes[xnodes[0].Nodes.length-1].DerivedType
						          				.equals(VpmConstants.GetPenetrationType())))) {

			/*
			 * A penetration request is only valid if one of its affected
			 * objects is a clash; otherwise the user gets an error message.
			 */
			if(xnodes[0].Type.equals("ENOVIA_AFLAction") 
					&& xnodes[0].Nodes[xnodes[0].Nodes.length-1].DerivedType
						.equals(VpmConstants.GetPenetrationType()))
			{
				// A penetration is accepted only if some subnode of the first affected-objects
				// entry has V_type ENOVIA_V509VPMClash.
				boolean isPenetrationPresent = false;
				XNode[] xActionsInfo = ((ItemInstanceModel)models[3]).getAllAffectedObjects(xnodes);
				if(xActionsInfo != null)
				{
				 for (int i = 0; i < xActionsInfo[0].Nodes.length; i++) {
					VpmUtilities.dumpNode(xActionsInfo[0].Nodes[i]);
					String type = VpmUtilities.getAttributeValue(
							"V_type", xActionsInfo[0].Nodes[i]);
					if (type != null && type.equals("ENOVIA_V509VPMClash")) {
						isPenetrationPresent = true;
						break;
					}
				}
			}	
				if(xActionsInfo == null || !isPenetrationPresent)
				{
					VPMAppCATletTrace.println(" Not a valid Penetration Request. No Clash Object found");
					CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB
						.getString("sendtoerror.PenetrationReq"));
					return;
				}
			}
			
			setPropertiesActionSelection(true);
			// A null result means loading did not happen. The CATlet is still marked opened, but
			// nothing is selected.
			Vector partFoundObjects = loadFromPart(xnodes, null, null, null);

			if (partFoundObjects == null) {
				alreadyOpened = true;
				return;
			}

			// Do not select the associated action
			setPropertiesActionSelection(false);

			// select all the objects found for the multiple send to
			if(partFoundObjects.size() >0){
				XNode[] finalXNodes=new XNode[partFoundObjects.size()];
				for(int i=0;i<partFoundObjects.size();i++){
						finalXNodes[i]=(XNode)partFoundObjects.elementAt(i);
				}

				finalXNodes=VpmUtilities.removeDuplicates(finalXNodes);
	
				(
				(instanceClassView) getSubView(instanceClassView.class)).selectObjectInView(finalXNodes);
			
			}
			
			checkPCoViewVisibility(null);
		} else if (xnodes[0] != null) {
			loadFromSingleBO(xnodes[0], null, null, null);
		}

		alreadyOpened = true;

        /* The font size set in the settings is applied in a delayed
         * manner, since it is not always taken into account at opening.
         */
         if( settingsFont !=null && settingsFont.getSize() != 12 )
	    {
        	setFontDelayed(settingsFont);
	     }

			// Now Transforming the view in configuration view
			EnovJCATlet topV = this;
			if ((instanceClassView) getSubView(instanceClassView.class) != null && 7 == (((instanceClassView) getSubView(instanceClassView.class))
					.getPropertiesDatasView()).intValue()) {
				((instanceClassView) getSubView(instanceClassView.class))
						.showConfigMatrix();
			}

			if (isPCoViewSettingOn()) {
				productComponentView subView = (productComponentView) topV
						.getSubView(productComponentView.class);
				{
					// The component view is only ever shown here, and only when the setting is on
					// and PCOs are defined. It is never hidden.
					if (arePCOsDefined()) {
						subView.setShowView(new Boolean(true));
					}
				}
			}
			firePropertyChange("Save As Icon Property", null, PRC);
		} else {
			VPMAppCATletTrace
					.println("\t Nothing in handlePortalURL");
			// A null or empty URL array still marks the CATlet as opened.
			alreadyOpened = true;
		}
	}

	/**
	 * Returns the node for the URL's origin UUID only when that node is an ENOVIA_AFLAction;
	 * otherwise returns null.
	 */
	private XNode checkForAssociatedAction(PortalURL portalURL){
		XNode actionNode ;
		byte origineUUID[];
		ItemInstanceModel modelImp = ((ItemInstanceModel) models[3]);
		origineUUID = EnoviaURL.getOrigineUUID(portalURL);
		if (origineUUID != null) {

			actionNode = modelImp.getXNode(origineUUID, "");
			if (actionNode != null && actionNode.Type.equals("ENOVIA_AFLAction")){
				return actionNode;

			}
		}
			return null;
	}

	private void promptForAction() {
		// No prompt appears for an unconfigured PRC.
		if (!PRC.isConfigured())
			return;

		Object[] objs = new Object[] { PRC.toString() };

		// yes/no option (0) with a question message (3)
		int res = CATJOvalButtonPane.showConfirmDialog(this,
				MessageFormat.format(VpmLanguage.VPMProductEditorRB
						.getString("askAssociate.DialogItem"), objs),
				VpmLanguage.VPMProductEditorRB
						.getString("associateAction.DialogTitle"),
				0,
				3);

		// Any answer other than 0 (yes), including closing the dialog, skips action selection.
		if (res != 0)
			return;

		SelectCurrentAction sca = new SelectCurrentAction();

		// The listener is added before start so that the init request can hand the PRC to the
		// command.
		sca.addCommandListener(new CommandListener() {
			public void commandStarted(CommandEvent e) {
				Object result = e.getResult();
				VPMAppCATletTrace.println("*** Result = " + result);
			}

			public void commandInProgress(CommandEvent e) {
			}

			public void commandActivated(CommandEvent e) {
			}

			public void commandInitRequested(CommandEvent e) {
				VPMAppCATletTrace
						.println("*** Command Initialization Requested");
				if (e.getCommand() instanceof SelectCurrentAction) {
					SelectCurrentAction sca = (SelectCurrentAction) e
							.getCommand();

					// A PRC node without subnodes is given itself as its only subnode, so Nodes[0]
					// always exists. This changes the PRC's node permanently.
					if (PRC.getXNode().Nodes == null)
						PRC.getXNode().Nodes = new XNode[] { PRC.getXNode() };

					sca.setCurrentPRC(PRC.getXNode().Nodes[0]);
				}

				// The command continues only after the PRC has been set.
				e.doit();
			}

			public void commandFinishRequested(CommandEvent e) {
			}

			public void commandFinished(CommandEvent e) {
				Object result = e.getResult();
				VPMAppCATletTrace.println("*** Result = " + result);
			}
		});

		sca.setMasterCATlet(this);
		sca.initialize();
		sca.start();
	}
}

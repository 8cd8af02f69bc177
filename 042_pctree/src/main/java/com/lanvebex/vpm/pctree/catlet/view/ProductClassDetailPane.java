/*
 * Swing pane that shows either the identity card of the current object or the GUI of a running
 * command, switching between them through the CommandListener callbacks. display(VpmCorbaNode)
 * re-reads the object through the model, then builds a fresh PCEditorUEDialogPanel inside the
 * identity card. Property changes from that card carry edit results back to model.updateObject. A
 * failed update blocks the dialog's close, and a successful one redisplays the object.
 * Configuration effectivity events redisplay the object when it is among the configured ones while
 * trying to keep the selected tab. currObj, runningCommand and attrView are the state shared
 * across these paths.
 */
package com.lanvebex.vpm.pctree.catlet.view;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.CommandListener;
import com.lanvebex.vpm.pctree.catlet.command.PCEditorCommand;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class specifies the class ProductClassDetailPane
 */
public class ProductClassDetailPane extends JPanel implements CommandListener, PropertyChangeListener,
		CfgEffectivityListener {

	private Trace trace = Trace.getInstance("ProductClassDetailPane");
	private StartingModel sm;
	private PCModel model;
	/**
	 * While non-null, object display is suppressed. commandStarted and commandResumed set it, and
	 * commandStopped and commandSuspended clear it.
	 */
	private Command runningCommand = null;
	/**
	 * Created only when the StartingModel connects. Otherwise it stays null, and every object
	 * display and configuration path depends on it.
	 */
	private IdentityCardMain2 detailView;
	/**
	 * Replaced on each object display, so blockClose and disableAttributes act on the most
	 * recently built dialog.
	 */
	private PCEditorUEDialogPanel attrView;
	private com.lanvebex.vpm.util.VpmCorbaNode currObj;
	private productClassSubModel submodel;
	
	/**
	 * Constructor of ProductClassDetailPane
	 * @param model
	 */
	public ProductClassDetailPane(PCModel model) {
		this.model = model;
		setLayout(new BorderLayout());
		String serverHost = CommonSupport.getServerHost();
		String clientId = CommonSupport.getClientId();
		sm = new StartingModel(clientId, serverHost);
		if (sm.isConnected()) {
			detailView = new IdentityCardMain2(sm.getMarkerServer(), serverHost);
			detailView.addPropertyChangeListener(this);
			// Subscribed only when connected. cleanup unsubscribes under the same detailView !=
			// null condition.
			Hookup.subscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
		}
	} //F-END-ProductClassDetailPane(PCModel)

	/**
	 * Constructor of ProductClassDetailPane
	 * @param model
	 * @param submodel
	 */
	public ProductClassDetailPane(PCModel model,productClassSubModel submodel) {
		this.submodel=submodel;
		this.model = model;
		setLayout(new BorderLayout());
		String serverHost = CommonSupport.getServerHost();
		String clientId = CommonSupport.getClientId();
		sm = new StartingModel(clientId, serverHost);
		if (sm.isConnected()) {
			detailView = new IdentityCardMain2(sm.getMarkerServer(), serverHost);			detailView.addPropertyChangeListener(this);
			Hookup.subscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
		}
	} // end ProductClassDetailPane (productClassSubModel) 
	
	/**
	 * Clean up this panel
	 */
	public void cleanup() {
		if (detailView != null) {
			detailView.removePropertyChangeListener(this);
			detailView.removeAll();
			Hookup.unsubscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
		}
		if (attrView != null) {
			attrView.cleanup();
		}
	} //F-END-cleanup
	
	/**
	 * Display an info
	 * @param obj
	 */
	public void display(com.lanvebex.vpm.util.VpmCorbaNode obj) {
		// Stored even while a command runs, so the later showObjView from commandStopped shows
		// this object.
		currObj = obj;
		// If there is a running command, do not display
		if (runningCommand != null)
			return;
		JPanel panel = null;
		try {
			CommonSupport.showWaitingCursor();
			if (currObj != null) {
				if (detailView != null) {
					XNode node = obj.getXNode();
					String xn = obj.getNode().Type;
					// Re-reads the object by the first node's UUID. If it is null, the model is
					// notified and the early return skips show, leaving the old content. The
					// finally block still restores the cursor.
					XNode objXNode = model.getXNode(node.Nodes[0].UUID, 
							"read");
					if (objXNode == null) {
						model.fireProductClassEvent(6, obj);
						return;
					}
					else {
						// Only the environment of the fresh read is copied into the node being
						// displayed.
						node.Environment = objXNode.Environment;
					}
	          
					if (trace.getActive()) {
						trace.println(
								"----------------- display VpmCorbaNode ----------------");
						trace.println("- type = " + xn);
						VpmUtilities.dumpXNode(node);
						trace.println("-------------------------------------------------------");
					}
					attrView = new PCEditorUEDialogPanel(sm.getMarkerServer(), sm.getServerHost());
					detailView.InitializeIdentityCard(attrView,node, xn,null,null);
	          panel=detailView.getUI();
				}
			}
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		// If currObj or detailView is null, panel stays null and show empties the pane.
		show(panel);
	} //F-END-display -> display(VpmCorbaNode)

	/**
	 * Display an info
	 * @param command
	 */
	public void display(Command command) {
		// Commands without a ViewInterface leave the pane unchanged.
		if (!(command instanceof ViewInterface)) {
			return;
		}
		ViewInterface view = (ViewInterface) command;
		JPanel panel = null;
		try {
			CommonSupport.showWaitingCursor();
			Component comp = view.getGUI();
			if (comp == null) {
				// A null GUI returns early and keeps the old content. The finally block still
				// hides the waiting cursor.
				return;
			}
			if (comp instanceof JPanel) {
				panel = (JPanel)comp;
			} 
			else {
				// Wraps non-panel components so that a titled border can be set on them.
				panel = new JPanel(new BorderLayout());
				panel.add(comp);
			}
			/* Set the view title if the panel has no border yet */
			if (panel.getBorder() == null) {
				String title = getTitle(command);
				if (title != null && title.length() > 0) {
					panel.setBorder(BorderFactory.createTitledBorder(title));
				}
			}
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		show(panel);
	}//F-END-display -> display(Command)

	/**
	 * Get the view title
	 * @param command
	 * @return the title of the command, or its name if it has none
	 */
	private String getTitle(Command command) {
		String title = null;
		if (command instanceof PCEditorCommand) {
			title = ((PCEditorCommand) command).getTitle();
		}
		// Falls back to the command name when the command is not a PCEditorCommand or its title is
		// null.
		if (title == null) {
			title = command.getName();
		}
		return title;
	} //F-END-getTitle(Command) : String

	/*
	 * The current object may have changed. Display it again.
	 */
	private void showObjView() {
		display(currObj);
	} //F-END-showObjView()

	/**
	 * Show the given component in this panel 
	 * @param comp
	 */
	public void show(Component comp) {
		// Clears previous content first, so a null argument leaves the pane blank.
		removeAll();
		if (comp != null) {
			add(comp, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	} //F-END-show(Component)

	/**
	 * when xnode selected, PropertyChangeEvent - afterEditActivated.
	 * when xnode edited, PropertyChangeEvent - getResult.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();

		if ("afterEditActivated".equals(name)) {
			if (currObj != null && detailView != null) {
				currObj.getXNode();
				// For product types, a missing product specification asks submodel to load
				// children. An existing one locks the VNAME attribute in the current dialog.
				if (currObj.getNode().Type.equals("ENOVIA_PRODUCTTYPE")) {
					ProductType currProdType = (ProductType) (Object) currObj;
					if (currProdType.isPSPresent ==false){
						submodel.firePropertyChange("getPTChildren",null,currProdType);
					}
					if (currProdType.isPSPresent == true) {
						String[] disableAttrNames = new String[] {"VNAME"};
						attrView.disableAttributes(disableAttrNames, "ENOVIA_PRODUCTTYPE");
					}
				}
			}	
		}

		// Every event other than getResult stops here, including afterEditActivated after it is
		// handled above.
		if (!"getResult".equals(name)) {
			return;
		}
		Object value = evt.getNewValue();
		if (!(value instanceof XNode)) {
			return;
		}
		XNode node = (XNode) value;
		if (trace.getActive()) {
			trace.println("------- Edit XNode result ----------------------");
			VpmUtilities.dumpXNode(node);
			trace.println("------------------------------------------------");
		}
		// A null result means the update failed. blockClose then makes the dialog's next execute
		// return false.
		Object obj = model.updateObject(node, currObj);
		if (obj == null) {
			attrView.blockClose();
		}
		else {
			// Redisplay is queued with invokeLater, so it runs on the event thread after the
			// current event handling ends.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					showObjView();
				}
			});
		}
	} //F-END-propertyChange(PropertyChangeEvent)

	public void commandStarted(Command command) {
		runningCommand = command;
		display(runningCommand);
	} //F-END-commandStarted(Command)

	public void commandStopped(Command command) {
		runningCommand = null;
		// Returns to the last object passed to display, even if it arrived while the command was
		// running.
		showObjView();
	} //F-END-commandStopped(Command)

	public void commandSuspended(Command command) {
		// Unlike commandStopped, no redisplay happens, so the command's GUI stays until something
		// else calls display.
		runningCommand = null;
	} //F-END-commandSuspended(Command)

	public void commandResumed(Command command) {
		runningCommand = command;
		display(runningCommand);
	} //F-END-commandResumed(Command)

	/**
	 * called by configuration part
	 */
	public void CfgEffectivityPerformed(final CfgEffectivityEvent evt) {
		Vector v = evt.getConfigured();
		if (currObj != null) {
			XNode dispXNode = currObj.getXNode();
			if (dispXNode == null || dispXNode.Nodes == null || dispXNode.Nodes.length <= 0)
				return;
			int size = dispXNode.Nodes.length;
			// Only the UUID of the last node in the displayed XNode is matched against the
			// configured objects.
			byte[] dispUid = dispXNode.Nodes[size - 1].UUID;
			for (int i = 0; i < v.size(); i++) {
				CfgConfigured conf = (CfgConfigured) v.elementAt(i);
				byte[] uid = conf.getConfiguredObject().uid;
				// An empty uid matches any object and forces a redisplay.
				if (uid.length == 0) {
  					// empty uid: redisplay and keep the current view
		            int viewIndex = detailView.getCurrentView();
		            display(currObj);
		            // A current view of -1 is treated as the first tab.
		            if(viewIndex==-1)viewIndex=0;
		            // the "where used" view is not kept, fall back to the first view
		            if(detailView.getTabTitleAt(viewIndex).equals(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView")))
		            {
		                viewIndex=0;
		            }
       
           detailView.setCurrentView(viewIndex);
					return;
				}
				boolean equal = true;
				// Byte-by-byte match. For example, {1,2,3} against {1,2,4} gives false at j=2, and
				// any length difference is a mismatch.
				if (dispUid.length == uid.length) {
					for (int j = 0; j < uid.length; j++) {
						if (dispUid[j] != uid[j]) {
							equal = false;
						}
					}
				}
				else {
					equal = false;
				}
				if (equal) {
					// redisplay the configured object, keeping the current view
					int viewIndex = detailView.getCurrentView();
					display(currObj);
					if(viewIndex==-1)viewIndex=0;
					detailView.setCurrentView(viewIndex);
					// Stops at the first match, so later configured entries are not examined.
					return;
				}
			} //F-END-for (v)
		}
	} //F-END-CfgEffectivityPerformed(CfgEffectivityEvent)

} //F-END-class

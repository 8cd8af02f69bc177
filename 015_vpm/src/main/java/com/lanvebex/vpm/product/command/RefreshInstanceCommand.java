/*
 * Runs a user-requested refresh of the instance view and PCO tree as a command: start opens a
 * refresh dialog, and actionPerformed handles its OK and cancel buttons. On OK, the selected nodes
 * are remembered. Then the data is refreshed from the cache or, with the save option, pending
 * changes are committed first and the refresh runs only if that commit succeeds or nothing had
 * changed. refreshDatas and the static refreshFromMemory overloads share one private routine,
 * which asks the product context model to reload the instances under the instance view's tree
 * nodes and then reloads both views. initialize must run before actionPerformed, because that path
 * reads models[0] and models[1].
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class RefreshInstanceCommand extends Command implements ActionListener {


	/**
	 * Localized texts are looked up once, when the class loads, from the instance editor and
	 * generic refresh resource bundles.
	 */
	static final String refreshTitle = VpmLanguage.VPMInstanceEditorRB.getString("refreshTitle");
	static final String refreshTitleNew = VpmLanguage.VPMInstanceEditorRB.getString("refreshTitleNew");
	static final String fromMemoryTitle = VpmLanguage.VPMInstanceEditorRB.getString("fromMemoryTitle");
        static final String fromDatabaseTitle = VpmLanguage.VPMInstanceEditorRB.getString("fromDatabaseTitle");
	static final String pcotreeRefreshTitle = VpmLanguage.VPMInstanceEditorRB.getString("refreshPCOStructure");
        static final String RefreshSuccess = VpmLanguage.GenericRefreshRB.getString("RefreshSuccess");
        static final String RefreshFailed = VpmLanguage.GenericRefreshRB.getString("RefreshFailed");


    /**
     * Created in start. actionPerformed ignores events while it is null, and stop dereferences it,
     * so stop needs start to have run.
     */
    GenericRefreshDialog myPanel = null;
			  
	JRadioButton	fromMemory, 
					fromDatabase;
	JCheckBox		pcotreeRefresh;

	/**
	 * Reassigned from the master CATlet on every button event.
	 */
	private VpmApplicationCATlet theCATlet = null;



	public RefreshInstanceCommand() {
		super();
		// Two slots that initialize fills: the item instance model at index 0 and the product
		// context model at index 1. Later code casts them by these positions.
		super.models = new Model[2];
	}
	public void initialize(){
	
		super.models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		super.models[1] = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel();
	}
	
	public void start() {

        myPanel = new GenericRefreshDialog((Component)getMasterCATlet(), refreshTitleNew);
        myPanel.setWarningMessage();

		// Both buttons report to this command, and actionPerformed tells them apart by event
		// source.
		myPanel.OKButton.addActionListener(this);
		myPanel.cancelButton.addActionListener(this);
		myPanel.show();
	}
	
	
	public void actionPerformed(ActionEvent e) {
		
		if (myPanel != null) {
			
			boolean bSucceed=false;
			XNode[] oPreviousXNode = null;

			theCATlet = (VpmApplicationCATlet) getMasterCATlet();
			// Cancel skips the refresh and the status message, but still reaches the UNSELECTED
			// event below.
			if ( e.getSource()	== myPanel.OKButton )
			{
		
				// Keeps the XNodes of the current selection so that the same nodes can be selected
				// again once the instance view has been refreshed.
				CellTree[] aoSelectedNode= theCATlet.getItemInstanceModel().getCurrentSelection();
                if (aoSelectedNode != null && aoSelectedNode.length>0) {
						oPreviousXNode = new XNode[aoSelectedNode.length];
						for(int nCount=0;nCount<aoSelectedNode.length;++nCount)
								oPreviousXNode[nCount] = aoSelectedNode[nCount].getXNode();
				}

                myPanel.setVisible(false);
				// Refresh
				if (myPanel.cacheOpt.isSelected())
				{
					// Refresh without committing. If neither option is selected, bSucceed stays
					// false and the failure message is shown.
					bSucceed = refreshDatas(false);
				}
				else if (myPanel.saveOpt.isSelected()) // Commit and refresh
				{
					CommonSupport.showWaitingCursor(); 
					
					// A commit is attempted only when the context reports changed data. If that
					// commit fails, an error message is sent, no refresh happens, and bSucceed
					// stays false.
					if (((ProductContextModel)models[1]).isDatasChanged())
					{
						if(!(((ProductContextModel)models[1]).commitDB()))
						{
							CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("ProductEditor.CannotCommit.DialogItem"));
						}
						else
						{										
							bSucceed = refreshDatas(true);
						}
					}
					else
					{
						bSucceed = refreshDatas(true);
					}
					
					CommonSupport.hideWaitingCursor();
				}
				
				// Called after every OK, whether the refresh succeeded or not.
				theCATlet.changeIdentification();
				
				if (bSucceed) {
					theCATlet.displayStatusBarMessage(RefreshSuccess);
				}
				else {
					theCATlet.displayStatusBarMessage(RefreshFailed);
				}
			}	
				
	  		 
		
			// Only the OK path fills this array, so cancel never reselects anything.
			if (oPreviousXNode != null && oPreviousXNode.length >0) {
				instanceClassView aoInstanceClass = (instanceClassView)theCATlet.getSubView(instanceClassView.class);
				aoInstanceClass.selectObjectInView(oPreviousXNode);
			}
			// Ends the command on both buttons. On a refresh path, refreshDatas has already fired
			// one such event, so OK fires two.
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));

		}
	
	}
	/**
	 * Collects the two models and both subviews from the master CATlet, then delegates to the
	 * shared refresh routine.
	 */
	private boolean refreshDatas(boolean commit)
	{
		
		ItemInstanceModel aoInstanceModel = (ItemInstanceModel)models[0];
		ProductContextModel aoPrdContext = (ProductContextModel)models[1];

		VpmApplicationCATlet theCATlet = (VpmApplicationCATlet) getMasterCATlet();
		productComponentView aoProductView= (productComponentView)theCATlet.getSubView(productComponentView.class);
		instanceClassView aoInstanceView = (instanceClassView)theCATlet.getSubView(instanceClassView.class);
				
		boolean bRC = refreshFromMemory(commit,aoInstanceModel,aoPrdContext,theCATlet,aoProductView,aoInstanceView);
		
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		
		return bRC;
	}
	
    /**
     *
     * @param bCommitted : true to refresh after a commit, false to refresh from the cache
     * @param aoPrdContext : The ProductContextModel
     * @param theCATlet : The ApplicationCATlet
     * @param aoProductView : The PCO view
     * @param aoInstanceView : The instance view
     * @param aoInstanceModel : The ItemInstanceModel
     * @return false if an exception occurred, true otherwise
     */
	private static boolean refreshFromMemory(boolean bCommitted, ItemInstanceModel aoInstanceModel,ProductContextModel aoPrdContext,VpmApplicationCATlet theCATlet, productComponentView aoProductView, instanceClassView aoInstanceView)
	{		
		
		XNode[] oNode = null;
		XNode[] oInstancesToDisplay= null;
		
		boolean bRC=true;

		// Only an Exception makes the result false. Any other Throwable reaching the outer catch
		// returns bRC, which is still true.
		try{
		try{
			oNode  = aoInstanceView.getTreeXNode();
			// With no tree nodes, the reload is skipped and only the trailing refresh steps run.
			if (oNode != null) {
										  
				CommonSupport.showWaitingCursor();
										
				// A properties view mode of 2 requests a flat refresh. Any other value gives
				// false.
				boolean bFlat = (aoInstanceView.getPropertiesDatasView().intValue()==2)? true:false;
										   
				// Copies the standard-part setting into the context before refreshInstances runs,
				// so the reload honours it.
				aoPrdContext.setShowStandardParts(aoInstanceModel.getShowStandardPart());

				oInstancesToDisplay = aoPrdContext.refreshInstances(oNode,bCommitted,bFlat);
										   						

	            // A null result clears the instance view and resyncs the PCO tree if it is shown.
	            // It then returns true early, skipping refreshModifications, the config matrix and
	            // refreshCurrentPRC below.
	            if (oInstancesToDisplay == null) {
		            if (aoInstanceView != null)
		            	aoInstanceView.cleanInstanceClassView(); // cleaning of upper view

		            if (aoProductView.getShowView() == true) {
			           	aoProductView.reloadPCOTree();
				        aoProductView.setShowView(new Boolean(theCATlet.arePCOsDefined()));
		            }

    			    CommonSupport.hideWaitingCursor();
                    return bRC;
				}
				// Substitute expansion may replace the array and can yield null, which the next
				// check handles.
				if (aoInstanceModel.getExpandSubstituteStatus()) {
				  oInstancesToDisplay = aoInstanceModel.showSubstituteInstances(oInstancesToDisplay);
				}

                CommonSupport.hideWaitingCursor();
								
				if (oInstancesToDisplay != null) {
					aoInstanceView.refreshView(oInstancesToDisplay);

					// If the PCO view is hidden but its setting is on, the tree is still reloaded,
					// and it is shown only when PCOs are defined.
					if (aoProductView.getShowView() == true) {
						aoProductView.reloadPCOTree();
						aoProductView.setShowView(new Boolean(theCATlet.arePCOsDefined()));
					}
					else if (theCATlet.isPCoViewSettingOn())
						{
							aoProductView.reloadPCOTree();
							if (theCATlet.arePCOsDefined())
								aoProductView.setShowView(new Boolean(true));
						}
				}										
			}	
							
		    theCATlet.refreshModifications();

			// Mode 7 redisplays the configuration matrix and resizes the banner.
			if ((null != aoInstanceView) && (7 == (aoInstanceView.getPropertiesDatasView()).intValue()) ) {
				aoInstanceView.showConfigMatrix();
				aoInstanceView.updateBannerHeight();
			}			   		
			theCATlet.refreshCurrentPRC();
		}
		catch(Exception e) {
			// Hides the cursor here because the exception may have been raised after
			// showWaitingCursor.
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			return false;
		}
		}
		catch(Throwable t) {
			return bRC;
		}
		return bRC;
		
	}
    /**
     * Always refreshes without commit and discards the success flag.
     */
    public static void refreshFromMemory(ItemInstanceModel aoInstanceModel,ProductContextModel aoPrdContext,VpmApplicationCATlet theCATlet, productComponentView aoProductView, instanceClassView aoInstanceView){
    	
    	refreshFromMemory(false,aoInstanceModel,aoPrdContext,theCATlet,aoProductView,aoInstanceView);
    }

	/**
	 * With a null CATlet, only a console message is printed and nothing is refreshed.
	 */
	public static void refreshFromMemory( VpmApplicationCATlet theCATlet){
		
		if (theCATlet != null) {
		RefreshInstanceCommand.refreshFromMemory(theCATlet.getItemInstanceModel(),
											theCATlet.getProductContextModel(),
											theCATlet,
											(productComponentView)theCATlet.getSubView(productComponentView.class),
											(instanceClassView)theCATlet.getSubView(instanceClassView.class)
											);
		}
		else
			System.out.println("Error in RefreshInstanceCommand::refreshFromMemory.  'theCatlet' = null");
    }

	/**
	 * Removes only the OK listener before the dialog is unlinked and disposed.
	 */
	public void stop() {
		myPanel.OKButton.removeActionListener(this);
		myPanel.unlinkToComponent((Component)getMasterCATlet());
		myPanel.dispose();
	}
	
	public void cleanup() {}
	public void suspend() {}
	public void resume() {}
}

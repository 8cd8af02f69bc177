package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.tree.DefaultMutableTreeNode;

public class VpmApplicationCATlet extends EnovJCATlet
											implements DocumentEditorListener,
																								ProductEditorListener,
																								InstanceEventListener,
																								productComponentEventListener,
                                      PersistentState,
		                                  ContextualMenuListener,
	     																								PersistentCATlet,
																								VPMCurrentConfigContext,
																								BOListener,
																								BeanAggregateInterface,
																								ComponentListener,
	                                   VpmApplicationCATletInterface,
	                                   IConfig,
																								PortalURLHandler,
																								ENOVIReplaceObject,
																								ENOVIPECATlet,
																								PropertyChangeListener,
	                                   ENOVIPESession, custoListener, custoSource {

	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
	private boolean loadedFromPS = false;

	private String shortPSName = null;
	
	private boolean isActive = false;

	public String parsePSName(String zexePSName)
		{
			VPMAppCATletTrace.println("VpmApplicationCATlet.parsePSName");
			// Drops as many leading characters as the product node name has, then trims, so "GTP01
			// PS-A" with product name "GTP01" gives "PS-A". A string shorter than that name throws
			// StringIndexOutOfBoundsException.
			return zexePSName.substring(PRC.getNode().Name.length()).trim();
		}

	protected boolean getActivationStatus()
		{
			return isActive;
		}

	protected void setActivationStatus(boolean i)
		{
			isActive = i;
		}

	protected class ExpandListener implements ItemListener {
	
	    public void itemStateChanged(ItemEvent e) {
	        // Only the SELECTED half of a change is handled. Depth falls back to 1 for text that
	        // is not a base-10 integer, and the "All" entry maps to -1. The event is sent with old
	        // value 0, so a parsed depth of 0 fires nothing, because equal non-null values are not
	        // reported.
	        if (e.getStateChange() == ItemEvent.SELECTED) {
	            myExpandDepth = 1;
	            String SelectedString = myExpandCombo.getSelectedItem().toString();
	            if(SelectedString != null) {
	                if(SelectedString.equals(VpmLanguage.VPMInstanceEditorRB.getString("All"))) {
	                    myExpandDepth = -1;
	                } else {
	                    try {
	                        myExpandDepth = Integer.parseInt(SelectedString,10);
	                    } catch(NumberFormatException t_e) {
	                        myExpandDepth = 1;
	                    }
	                }
	            }
	            // This just serves as a a way to inform the system about the
	            // selection change, the old and new values are irrelevent in the
	            // event.
	            firePropertyChange("Expand Depth",Integer.valueOf(0),Integer.valueOf(myExpandDepth));
	        }
	    }
	}
	private class ExpandComboEditor extends BasicComboBoxEditor {
	
	    public ExpandComboEditor() {
	        // Three columns are enough for the short depth entries.
	        editor.setColumns(3);
	    }
	}
	
	
	private class LayoutStorage implements Serializable
		{
			private String name;
			private Vector VectorOfDimensions;
			
			public LayoutStorage(String ZEXEname, Vector ZEXEVectorOfDimensions)
				{
					name = ZEXEname;
					VectorOfDimensions = ZEXEVectorOfDimensions;
				}
			
			public String getName()
				{
					return name;
				}
			
			public void setName (String aName)
				{
					name = aName;
				}
			
			public Vector getVectorOfDimensions()
				{
					return VectorOfDimensions;
				}
			
			public void setVectorOfDimensions(Vector aVector)
				{
					VectorOfDimensions = aVector;
				}
			
			/**
			 * Writes the vector first and then the name; readObject must read them back in this
			 * same order.
			 */
			private void writeObject(ObjectOutputStream ZEXEOutputStream) throws IOException
				{
					ZEXEOutputStream.writeObject(VectorOfDimensions);
					ZEXEOutputStream.writeObject(name);
				}
			
			
			
			/**
			 * If a class cannot be resolved, the trace is printed and deserialization carries on,
			 * leaving the fields that were not yet read unset.
			 */
			private void readObject(ObjectInputStream ZEXEInputStream) throws IOException
				{
					try {
					VectorOfDimensions = (Vector)ZEXEInputStream.readObject();
					name = (String)ZEXEInputStream.readObject();					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				}
		}

	private class IdentificationPanel extends CATJPanel implements ItemListener
		{
			private CATJLabel ProductId_;
			private CATJPanel AFLId_;
			private CATJLabel actionLabel_;		
			private CATJComboBox ModCombo_;
			private CATJLabel ECNameLabel_;

			
			
			private final String NONE = "None";
			
			private class ENOBaseObject {
				
				public BaseObject myBO_;
				
				ENOBaseObject(BaseObject ZEXEBaseObject)
					{
					myBO_ = ZEXEBaseObject;
					}
			
				public String toString(){
						return myBO_.name;
				}
			
			/**
			 * Equality uses only the wrapped object's name, so a new wrapper for a modification
			 * already in the combo selects that entry. The argument must be an ENOBaseObject.
			 */
			public boolean equals(Object o)
				{
					if (o == null)
						return false;
					
					if ((myBO_.name.equals((( ENOBaseObject ) o).myBO_.name)))
					{
						return true;
					}
					return false;
				}
		}
			
			/** To store whether a filter is defined so it can be displayed
			 * on the JComponent. */
			private boolean filterDefined_ = false;
			
			IdentificationPanel()
				{
					ProductId_ = null;
					AFLId_ = null;
					actionLabel_ = null;
					

					ModCombo_ = null;
					ECNameLabel_ = null;


					CATJPanel leftFichePanel =  new CATJPanel(new FlowLayout(FlowLayout.LEFT));
					
					ProductId_  = new CATJLabel();
					leftFichePanel.add(ProductId_);					
					
					AFLId_  = new CATJPanel(new FlowLayout( FlowLayout.LEFT ));
					
					actionLabel_ = new CATJLabel();
					AFLId_.add(actionLabel_);					
					
		
					ModCombo_ = new CATJComboBox();
					ModCombo_.setOpaque(true);
					ModCombo_.setEditable(false);
					// The combo is still empty here; updateCfgMod fills it and sets the real
					// selection later.
					ModCombo_.setSelectedItem(getProductContextModel().getCurrentCfgModif());	
					ModCombo_.addItemListener(this);
					AFLId_.add(ModCombo_);


					ECNameLabel_  = new CATJLabel();
					AFLId_.add(ECNameLabel_);	
					
		
					// Both parts stay hidden until the update methods decide what to show.
					AFLId_.setVisible(false);
				
					ProductId_.setVisible(false);
				}

			public String getCurrentModName()
				{
					ENOBaseObject ZEXEBaseObject = null;
					ZEXEBaseObject = ( ENOBaseObject )ModCombo_.getSelectedItem();
					// Needs a selected entry, otherwise this dereferences null.
					return ZEXEBaseObject.toString();
				}
			
			public CATJPanel getAFLId()
				{
					return AFLId_;
				}

			public CATJLabel getProductId()
				{
					return ProductId_;
				}

			public void CleanUp()
				{
					ModCombo_.removeItemListener(this);
					AFLId_.removeAll();
					removeAll();
				}

			public void setFilter(boolean status)
				{
					// The icon is reset only when the flag changes, but the tooltip is rebuilt on
					// every call because the label text may have changed.
					if (filterDefined_ != status) {
						filterDefined_ = status;
						if (filterDefined_) {
							ProductId_.setIcon(getFilterIcon());
						} else {
							ProductId_.setIcon(null);
						}						
					}
					setToolTipText();
				}

			public boolean getFilter()
				{
					return filterDefined_;
				}

			private void setToolTipText() {
				StringBuffer strbuf = new StringBuffer();
				if (filterDefined_) {
					strbuf.append("(FILTER DEFINED) - ");
				}
				strbuf.append(ProductId_.getText());
				ProductId_.setToolTipText(strbuf.toString());

				if (actionLabel_ != null) {
					StringBuffer strbuf2 = new StringBuffer();
					strbuf2.append(actionLabel_.getText());
					if (getProductContextModel().getCurrentCfgModif() != null) {
						strbuf2.append(".");
						strbuf2.append(getProductContextModel().getCurrentCfgModif().name);
					}
					if (myECName != null){
						if (myECName.length() > 0){
							strbuf2.append("  < EC : " + myECName + " >");
						}
					}
					AFLId_.setToolTipText(strbuf2.toString());	
				}
			}

			public void updateProductId()
				{
					//Like "GTP01 - Configured | CH-1"
					String PRC_Name = (PRC != null) ? PRC.toString() : NONE;
					StringBuffer pID = new StringBuffer(PRC_Name);
					if (PRC != null) {
						String isConfigured = (PRC
								.getCO() != null)
								? VpmLanguage.VPMIdentityCardRB
								.getString("IdentityCardBanner.Configured")
								: VpmLanguage.VPMIdentityCardRB
								.getString("IdentityCardBanner.Unconfigured");
						String ZEXECH = (CHName == null || CHName.length() <= 0)
						? NONE
								: CHName;

						String PS_Name = NONE;
						if (PSNode != null) {
							PS_Name = (shortPSName != null) ? shortPSName : PSNode.Name;
							VPMAppCATletTrace.println("The PS_Name is [" + PS_Name + "]");
						}

						pID.append(" - " + isConfigured);

						// A CH name takes priority unless the product was loaded from a product
						// structure. loadedFromPS is consumed by one update, so later calls follow
						// the normal rules again.
						if (!ZEXECH.equals(NONE) && !loadedFromPS) {
							pID.append(" | " + ZEXECH);
							if (getIsCopsLoaded()) {
								setIsCopsLoaded(false);
							}
						} 
						else if (!PS_Name.equals(NONE) && loadedFromPS){
							pID.append(" | " + PS_Name);
							loadedFromPS = false;
						}
						else if (!PS_Name.equals(NONE)) {
							pID.append(" | " + PS_Name);
							// The carry-over flag is raised only while a PS is shown. It is
							// dropped again when a CH is shown.
							if (!getIsCopsLoaded() && (null != PSXNode) && (getConfigModel().isCarryOver(PSXNode))){
								setIsCopsLoaded(true);													
							}
						}
					}

					ProductId_.setText(pID.toString());
					if (filterDefined_) {
						ProductId_.setIcon(getFilterIcon());
					} else {
						ProductId_.setIcon(null);
					}	

				}

			public void updateIdentification()
				{
					// Order matters: the tooltip reads the label text that updateProductId sets
					// and the EC name that updateAFLId refreshes.
					updateProductId();
					updateAFLId();
					setToolTipText();
					validate();
				}


			public void updateEC()
				{
					myECName=  getItemInstanceModel().getCurrentEC();
					if (myECName != null) {
						ECNameLabel_.setVisible(true);
						ECNameLabel_.setText(myECName);
					}
					else {
						ECNameLabel_.setVisible(false);
					}
				}
			
			public void updateCfgMod()
				{
					boolean isModifValid = false;
					ModCombo_.removeAllItems();
					Vector modifs;

					
					///To handle BackUpLastActiveModif
					BaseObject LastActiveModif = getProductContextModel().getCurrentCfgModif();
					
					// Element 1 of the returned vector holds the BaseObject[] of modifications, so
					// at least two elements are required.
					modifs = getModifsForAction(actionName);
					if((modifs != null) && (modifs.size() > 1)) {
						ModCombo_.setVisible(true);
						BaseObject[] mods = (BaseObject[])modifs.elementAt(1);
						if(mods.length > 0) {
							for(int i=0; i<mods.length; i++) {
								ENOBaseObject ZEXEBaseObject = new ENOBaseObject(mods[i]);
								ModCombo_.addItem(ZEXEBaseObject);
								if (VPMAppCATletTrace.getActive()){
									if (mods[i] != null)
										{
											VPMAppCATletTrace.println("%%%%%mods[i].name " + mods[i].name);
											VPMAppCATletTrace.println("%%%%%mods[i].type " + mods[i].type);
											VPMAppCATletTrace.println("%%%%%mods[i].info " + mods[i].info);
											VPMAppCATletTrace.println("%%%%%mods[i].uuid " + mods[i].uid);
										}
								}
								
								if ((LastActiveModif != null))
									{
										if (LastActiveModif.name.equals(mods[i].name))
										{
											isModifValid = true;											
										}
									}
								
							}

							if (mods.length > 0) {
								// If the previously active modification is not offered for this
								// action, the first one is used. For example, with a last value of
								// "M3" and choices [M1, M2], M1 becomes current.
								if ((LastActiveModif == null) || (!isModifValid)) {
									VPMAppCATletTrace.println("##DEV - Setting CfgMode to default [0].");
									LastActiveModif = mods[0];
								}
							}
							
							// A fresh wrapper works here because equality is by name.
							ENOBaseObject ZEXEBaseObject = new ENOBaseObject(LastActiveModif);
							ModCombo_.setSelectedItem(ZEXEBaseObject);
						}
					} else {
						ModCombo_.setVisible(false);
						AFLId_.setVisible(false);
						if (LastActiveModif != null){
								VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
							LastActiveModif = null;
							actionName = null;
							displayActionName = null;
							// Requires a product with a CO; the current CO is reset to that CO's
							// node name once the action is dropped.
							getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
						}
					}
					
					if (LastActiveModif != null){
					getProductContextModel().setCurrentCfgModif(LastActiveModif);
					}
					
					// The current selection is sent again with the product's node, so listeners
					// redraw it under the new modification. Nothing is sent when there is no
					// selection.
					XNode CONodes[] = new XNode[1];
					CONodes[0] = PRC.getXNode();
					
					ItemInstanceModel model = getItemInstanceModel();
					CellTree[] selTreeNodes;
					if ((model != null) &&
							((selTreeNodes = model.getCurrentSelection()) != null)) {
						model.fireInstanceSelectedEvent(new InstanceSelectedEvent( this,
								null,
								CONodes,
								1,
								null,
								selTreeNodes));
					}				
				}

			public void updateCfgModToNULL()
				{
					ModCombo_.removeAllItems();
					
					BaseObject LastActiveModif = getProductContextModel().getCurrentCfgModif();
					BaseObject myBaseObject = LastActiveModif;
					
					ModCombo_.setVisible(false);
					AFLId_.setVisible(false);
					if (myBaseObject != null){
						VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
						myBaseObject = null;
						actionName = null;
						displayActionName = null;	
					}
					
					getProductContextModel().setCurrentCfgModif(myBaseObject);
					
				}	
			
			public void updateAFLId()
				{
					// Without an action name, the action panel is hidden and the current
					// modification is cleared.
					if ((actionName == null)||(actionName == "")) {
						AFLId_.setVisible(false);
						updateCfgModToNULL();
					} else {
						AFLId_.setVisible(true);
						// displayActionName must be set whenever actionName is set.
						actionLabel_.setText(" " + VpmLanguage.VPMActionRB.getString("str_action")+ " : " + displayActionName.toString());
						updateCfgMod();
						updateEC();						
					}
					// Action names are refreshed on both paths.
					refreshActionsName();
				}
			
			public void setAFLId(String AFL)
				{
					AFLId_.setVisible(true);
					ModCombo_.setVisible(false);
					actionLabel_.setText( AFL );
				}
			
		
			public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// A selection change also produces a DESELECTED event for the old item,
						// which is ignored.
						BaseObject selectedModif = ((ENOBaseObject)e.getItem()).myBO_;

						getProductContextModel().setCurrentCfgModif(selectedModif);

					}
				}
		}
	
	private JComboBox myExpandCombo;
	
		private int myExpandDepth = 1; // Initalise to expand of one level
			
		private productClass PRC;
	
		private String actionName;
		private String CHName;

		private String myECName;
		
		private String displayActionName;
			
		//Product Structure Information
		private Node PSNode;
		private XNode PSXNode;
	

	/**
	 * Choose the PPRc filter corresponding view.
	 */
	public boolean chooseFilterViewPopUp()
		{
			// Returns true when the dialog is confirmed. On cancel it closes this CATlet and
			// returns false.
			boolean start = true;
			instanceClassView pprcInstanceClassView =
				(instanceClassView) getSubView(instanceClassView.class);
			
			if(pprcInstanceClassView != null)
				pprcInstanceClassView.cleanInstanceClassView();
			BaseObject ActionClass = null;
			
			Object NClass = PRC;
			VpmJTree dataTree_ = new VpmJTree((productClass)PRC);
			dataTree_.setMinimumSize(new Dimension(150,250));
			JScrollPane scrollSelector = new JScrollPane(dataTree_);
			Dimension dimTree ;
			

			
			CATJOptionPane chooseFilterViewOptionPane = new CATJOptionPane(scrollSelector,
					JOptionPane.QUESTION_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION,
					null,null,null);

			dimTree = chooseFilterViewOptionPane.getPreferredSize();
			// Small padding so the tree fits inside the option pane.
			dimTree.width += 5;
			dimTree.height += 2;
					
			chooseFilterViewOptionPane.setPreferredSize(dimTree);
			JDialog chooseFilterViewDialog = chooseFilterViewOptionPane.createDialog(this, VpmLanguage.VPMInstanceEditorRB.getString("title_choose_filter_view"));
			chooseFilterViewDialog.pack();
			chooseFilterViewDialog.show();
			
			Object result = chooseFilterViewOptionPane.getValue();
			// Turns the pane's value into an option code against the pane's options.
			int answer = returnCode(result, chooseFilterViewOptionPane.getOptions());
			
			if(answer == JOptionPane.OK_OPTION) {
				DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode)dataTree_.getLastSelectedPathComponent();
				// The root and product nodes are not filters; only a CH node changes the current
				// CH.
				if((dataNode!= null) && !((Object) dataNode instanceof productClass) && !dataNode.isRoot())
				{
					CHName = dataNode.toString();
					String[] avCHs = getFilterModel().getCHNames(PRC.getXNode(),PRC.getCO().getXNode());
					{
						String searchedKey = CHName;
						// Tree labels read "<product> <CH>", so "GTP01 CH-1" maps back to "CH-1".
						// The scan stops at the first null entry, and if nothing matches, the full
						// label is kept.
						for(int i=0 ; i < avCHs.length && avCHs[i]!=null; i ++  ) {
							if(searchedKey.equals(PRC.toString() + " " + avCHs[i]) )
							{
								CHName = avCHs[i];
								break;
							}
						}
					}
					
					getProductContextModel().setCurrentCH(CHName);
					getProductContextModel().isFilterApplied = true;
				}
				// NClass is always PRC, so this runs for any selected node, including the root. It
				// then activates whatever CH and PS the context model currently holds.
				if((NClass instanceof productClass) && (dataNode != null))
				{
					CHName = getProductContextModel().getCurrentCH();
					PSNode = getProductContextModel().getCurrentPS();
					getConfigModel().activateCH(PRC.getNode(),PRC.getCO().getNode() , CHName);
					setConfigOnServer();
				}
				return start;
			}
			
			else
			{
				// Cancelling the filter choice closes the CATlet without saving.
				CommonSupport.closeCATlet(this, false);
				CommonSupport.hideWaitingCursor();
				return false;
			}
		}
}

package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * This Catlet represents the PRC Graphic editor
 * 
 */
public class VpmApplicationCATlet	extends EnovJCATlet
									implements DocumentEditorListener, ProductEditorListener, PersistentState,
												ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext, BOListener, 
												BeanAggregateInterface, ComponentListener, VpmApplicationCATletInterface, IConfig, PortalURLHandler,
												ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener, ENOVIPESession, InstanceEventListener, 
												productComponentEventListener, custoListener, custoSource{
												
	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
	private productClass PRC;	
	
	private String CHName;
	private Node PSNode;
	
	CompoundFilter PECompoundFilter=null;
	
	
	protected instanceClassView myView;

	private boolean alreadyOpened = false;


	/**
     * Launch the PRC edition on the received objects
     * @param parts Contains the nodes to be edited along with their context path
     */
	public Vector loadARMImpacted_Impacting(	 XNode[] parts, 
												 VPMCurrentConfigContext CCC,
												 CompoundContainer PECompFilterContainer, GenericContainer genCont)
	{
		// An empty array returns null before any view, model or dialog is touched. Null is
		// returned whenever loading is abandoned (empty input, part limit refused, no context
		// objects); otherwise a Vector, possibly empty, is returned.
		if(parts.length < 1)
			return null;
		if(VPMAppCATletTrace.getActive())
			VPMAppCATletTrace.println(" Going to figure out first if the current tree Root is a PRC or a GCO");
		Hashtable hashtable = new Hashtable(2);
		UUIDObject key = new UUIDObject();
		Object object = null;
		int rootOfTree_is_PRC = 0;
		UUIDObject PRCGlobalKey = new UUIDObject();

		// The root list is keyed by UUIDObject, so the PRC UUID is wrapped the same way to look it
		// up at the root-list lookup below.
		PRCGlobalKey.setUUID( this.getPRC().getNode().UUID );

		byte pRCGlobalKeyUUID[]=PRCGlobalKey.getUUID();
		
		if(VPMAppCATletTrace.getActive())
		{
			if(pRCGlobalKeyUUID!=null)
			{
				VPMAppCATletTrace.println(" PRC UUID: "+UUIDObject.seqToString(pRCGlobalKeyUUID));
			}
			else
			{
				VPMAppCATletTrace.println(" PRC globalKey is NULL");
			}
		}
		
		Object objectValueFromHash = null;
		this.myView = (instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);	
		
		if (this.myView !=null)
		{
			
			if(VPMAppCATletTrace.getActive())
			{
				VPMAppCATletTrace.println(" Attempting to retrieve Root Object using PRC key");
				VPMAppCATletTrace.println(" The Root HashTable contains the following: ");
				VPMAppCATletTrace.println(" "+this.getItemInstanceModel().getListOfRoot().toString());
				
				if(this.getItemInstanceModel().getListOfRoot().isEmpty())
					{VPMAppCATletTrace.println(" HASHTABLE IS EMPTY");}
				else
					{VPMAppCATletTrace.println(" HASTABLE IS NOT EMPTY");}
			}
			// A hit means the current tree root is the PRC itself; a miss, or a null view, leaves
			// the flag at 0 and selects the GCO tree further down.
			objectValueFromHash = this.getItemInstanceModel().getListOfRoot().get(PRCGlobalKey);
			if(objectValueFromHash != null)
			{
				rootOfTree_is_PRC = 1;
			}
			else
			{
				rootOfTree_is_PRC = 0;
			}		
		}
		else
		{
			VPMAppCATletTrace.println("myView is null");
		}
		// Prompt a dialog box when the number of objects exceeds a limit.
		Integer numMax;
		// A missing or non-numeric property makes the Integer constructor throw
		// NumberFormatException, so the limit falls back to 9999; with that default, 10000 parts
		// trigger the dialog.
		String name = (String)VpmUtilities.customPE.getProperty("send_to_max_parts");
		// In case we fail at converting the max size to an Integer, make it default
		try
		{
            numMax = new Integer(name);
        }
        catch(NumberFormatException e){
			numMax = new Integer(9999);
		}
		if(parts.length > numMax.intValue()){
			// Get the stop popup preference from the custom PE properties
			Integer stopPopupPreference = null;
			String stopPopupPreferenceStr = (String) VpmUtilities.customPE.getProperty("stop_on_max_parts");
			try
			{
				// A missing or non-numeric value counts as 1, the blocking mode.
				stopPopupPreference = new Integer(stopPopupPreferenceStr);
			}
			catch(NumberFormatException e){
				stopPopupPreference = new Integer(1);
			}
			// Message
			String message = (String) VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main");
			message+=" "+numMax.intValue()+".";
			// With 1 the load is always refused; with any other integer the user may continue.
			if(stopPopupPreference.intValue() == 1){
				message+= (String) VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
				int answer = -1;
				CATJOptionPane.showMessageDialog(	this,
													message,
													VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"),
													JOptionPane.ERROR_MESSAGE);
				return null;
			}else{
				message+= (String) VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
				int answer = CATJOptionPane.showConfirmDialog(	this,
																message,
																VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"),
																JOptionPane.YES_NO_OPTION);
				// Only an explicit NO aborts; closing the dialog or answering YES continues the
				// load.
				if (answer == JOptionPane.NO_OPTION) {
					return null;
				}
			}
		}
		Vector filteredResults = new Vector();
		Vector xnodeVector = new Vector();
		try { 
        XNode[] objsToHighlight = null;

        XNode[] newContextOn = null;
        
			
			if(!(
					(parts[0].Type.equals("ENOVIA_V509VPMClash")) ||
					((parts[0].Type.equals("ENOVIA_AFLAction")) && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
				)
			)
			{
				// We are in Range of Objects generic case
				XNode[] currentContextOn = null;
				
				if(currentContextOn != null)
				{
					if(VPMAppCATletTrace.getActive())
					{
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" XNode [] currentContextOn = getProductContextModel().getContextOn(); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int b=0;b<currentContextOn.length ;b++)
						{
							VPMAppCATletTrace.println(" currentContextOn["+b+"].Name = "+currentContextOn[b].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
				}
			}
			XNode[]parts4ContextOn = null;
			
			if(newContextOn == null)
			{	
 			  	VPMAppCATletTrace.println("Using parts");
  				// The unfiltered result is copied first so parts4ContextOn keeps every entry,
  				// including duplicates, for the CV5 list, while objsToHighlight is deduplicated.
  				XNode[] partsActualContextOn  = this.getProductContextModel().putContextOn(parts);
				
				if(VPMAppCATletTrace.getActive())
				{
					if(partsActualContextOn != null)
					{
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" objsToHighlight = getProductContextModel().putContextOn(parts); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int a=0;a<partsActualContextOn.length ;a++)
						{
							VPMAppCATletTrace.println(" objsToHighlight["+a+"].Name = "+partsActualContextOn[a].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
				}
				parts4ContextOn = new XNode[partsActualContextOn.length];
				System.arraycopy(partsActualContextOn,0,parts4ContextOn,0,partsActualContextOn.length);
				// Remove duplicate occurrences
				objsToHighlight = VpmUtilities.removeDuplicates( partsActualContextOn );
				if( objsToHighlight == null )
				    return null;
			}
			else
			{
				VPMAppCATletTrace.println("Using newContextOn");
				objsToHighlight = this.getProductContextModel().putContextOn(newContextOn);
				if( objsToHighlight == null )
				    return null;
			}
			if( objsToHighlight == null )
			    return null;

			VPMAppCATletTrace.println("Cleaning instance class view");
			
			//Get the subView
			((instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class)).cleanInstanceClassView();

			
			XNode[] treeIS=null;
			
				VPMAppCATletTrace.println("Already opened == true");
				// The product class is built only once, from the current PRC of the context model;
				// later calls reuse it.
				if(PRC==null)
				{
					alreadyOpened=false;
					PRC = new productClass(this.getProductContextModel().getCurrentPRC());
				}
				
				
                // PECompoundFilter init
				if(PECompFilterContainer != null)
				{
					if(this.getFilterModel() != null)
					{
          			  // Existing filters on the PRC root are reset so the new predicate expression
          			  // is not combined with earlier ones.
          			  this.getFilterModel().resetAllFilters(PRC.getXNode());
          			}

					// Set the multiple filters as a condition expression.
					this.getFilterModel().setPredicateFilter(PECompFilterContainer.getFiltersExpression(), PRC.getXNode());
					PECompoundFilter = new CompoundFilter(PECompFilterContainer.getCompoundName(),PECompFilterContainer.getFiltersExpression());
				}
					else
					{
							if( genCont != null )
							{
								// set it and apply it
								setDMUFilterContainer(genCont);
								applyDMUFilterContainer( getDMUFilterContainer() );
							}               
					
					}

				// The configurable object, CH name and PS node are recorded only when both the
				// context and its configurable object are present, and before the configuration is
				// pushed to the server.
				if (CCC!=null){
					if (CCC.getConfigurableObject()!=null)
					{
						VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");
					
						PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
						
						Node PCONode = CCC.getConfigurableObject().getNode();
						
						CHName = this.getProductContextModel().getCurrentCH();

						PSNode =this.getProductContextModel().getCurrentPS();

						this.setConfigOnServer();
					}
				}

				// Children are fetched after the configurable object is set on the PRC.
				this.getConfigModel().getPRCChildren(PRC); 
				if((CCC != null)&& (CCC.getAction() != null))
				{
					// Action names are refreshed only when setCurrentAction reports that the
					// current action was set.
					if(this.getItemInstanceModel().setCurrentAction(CCC.getAction()))
					{
						this.refreshActionsName();
					}
				}
				this.getProductComponentModel().setProductRootClass(PRC);
				this.getProductComponentModel().setListOfPCo(this.getProductContextModel().getPCoTree());
				
				if (this.getFilterModel()!=null){
				
					boolean filter = this.getFilterModel().isFilterDefined(PRC);
					this.setFilter(filter);
				}
			
					
				if( (instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class) != null)
				{
					// GCO root uses the IS tree; PRC root uses the tree built from the filters.
					if( objectValueFromHash==null && rootOfTree_is_PRC==0)
					{
						// Option 1: GCO case
						VPMAppCATletTrace.println(" Current Tree ROOT is a GCO");
						treeIS = this.getProductContextModel().getISXTree();
					}
					else
					{
						// Option 2: PRC case
						VPMAppCATletTrace.println(" Current Tree ROOT is a PRC");
						treeIS = this.getProductContextModel().getIITreeFromFilters();
					}
					
					((instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class)).setTreeIS(treeIS);

					int IisSize = treeIS.length;

					XNode[] partsMixed;

					// For a clash, or an action whose last node is a penetration, the tree is
					// replaced by its first entry followed by the documents of every part instance
					// to highlight.
					if(    
									parts[0].Type.equals("ENOVIA_V509VPMClash") ||
									(parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
								)
					{
							VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+objsToHighlight.length);
					
							Vector allObjectsVector = new Vector();
							// Only index 0 is kept because filterX never compares against the
							// first entry; e.g. [root, docA, docB] compares docA and docB only.
							for (int ic=0; ic < 1; ic++){

 											allObjectsVector.addElement(treeIS[ic]);	
							}
							
						VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());

			            // Add the documents of each part to highlight
			            for (int ic2=0; ic2 < objsToHighlight.length ;ic2++)
						{
            				 VPMAppCATletTrace.println("Analyzing object2highlight["+ic2+"] ("+objsToHighlight[ic2].Name+" / "+objsToHighlight[ic2].Type+")");
						
							if ( objsToHighlight[ic2].Type.equals("VPMBOPartInstance") )
							{
						
										VPMAppCATletTrace.println("objsToHighlight["+ic2+"] is a Part. Getting all its documents..."); 
										XNode[] tmpObjs=new XNode[1];
										tmpObjs[0] = objsToHighlight[ic2];
					
										XNode[] documentsIntoIT = getItemInstanceModel().expandDocument( 
													tmpObjs, 
													"", 
													15,
                                					0);
										
        								VPMAppCATletTrace.println("***# of documents from II"+ic2+" = "+documentsIntoIT.length);
											for (int ic3=0; ic3 < documentsIntoIT.length; ic3++){
													
								                             allObjectsVector.addElement(documentsIntoIT[ic3]);
											}
							}
		
						}				
						
			            VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
			 			                        
			 			// Transform this vector into an array of objects
						treeIS = new XNode[allObjectsVector.size()];
						// IisSize must follow the rebuilt array, since the trace loop below
						// indexes treeIS with it.
						allObjectsVector.copyInto(treeIS);

                        IisSize = treeIS.length;
					}

			 			boolean hasToBeHighlighted[] = new boolean[objsToHighlight.length];

			 			Vector listOfResults = new Vector();

						if(VPMAppCATletTrace.getActive())
						{
							VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
							VPMAppCATletTrace.println(" \t #######printing what the server brought back");
							for (int h=0; h<IisSize ;h++)
							{
									VPMAppCATletTrace.println("\t Name = "+treeIS[h].Nodes[treeIS[h].Nodes.length-1].Name);
							}
							VPMAppCATletTrace.println(" \t #######end printing what the server brought back");

							VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
							for (int h=0; h<objsToHighlight.length ;h++)
							{
									VPMAppCATletTrace.println("\t Name = "+objsToHighlight[h].Nodes[objsToHighlight[h].Nodes.length-1].Name);
							}
							VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
						}
					
						// The returned result: highlighted objects whose last-node UUID occurs in
						// the tree past its first entry.
						filteredResults = filterX(treeIS, objsToHighlight);
						partsMixed = parts4ContextOn;

						// The CV5 list starts from the undeduplicated context parts found in the
						// tree; clash input parts are then appended as given.
						Vector partsNoCV5 = (Vector)filterX(treeIS, partsMixed).clone();

						for( int k=0; k<parts.length; k++ )
						{
							if( parts[k].Type.equals("ENOVIA_V509VPMClash")  )
								partsNoCV5.addElement( parts[k] );
						}
						// Objects must be stored before sendToCV5 runs below.
						setObjectsForCV5(partsNoCV5);
				}
				
				if(PECompoundFilter!=null)
				{
					// The compound filter is tied to this config context only after the tree is
					// loaded.
					PECompoundFilter.setCurrentConfigContext(this);
				}

			// Skipped on OutOfMemoryError, since it lies inside the try block.
			sendToCV5();
			changeIdentification();
		}
        catch( OutOfMemoryError e )
        {
            // On OutOfMemoryError a message is sent and whatever filteredResults holds is
            // returned: empty if the error occurred before filterX ran.
            String  sMsg = (String) VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog");
            CommonSupport.sendNonAckMessage(1, sMsg);
        }
        return filteredResults;
       }

		/**
		 * Returns the preselected objects that are found in allObjects (its first entry excluded).
		 * A single preselected object is always returned.
		 */
		private Vector filterX(XNode[] allObjects, XNode[] preObjects) {

			// Holds the preselected objects that match the tree.
			Vector allowedObj = new Vector();
			Vector allowedObjName = new Vector();
			// no preselected objects: nothing to return
			if (preObjects==null){
				return allowedObj;
			}

			// With a single preselected object the inner loop does not run, so that object is
			// added without any comparison.
			int uncertainTreeSize=preObjects.length;
			int certainTreeSize=allObjects.length;
			int K=1;
			boolean allowed;

			for (int i=0; i<uncertainTreeSize ; i++)
			{
				// Comparison starts at index 1, so allObjects[0] never causes a match.
				int j=1;
	      		allowed =true;
				if( uncertainTreeSize == 1 )
				{
					allowed=false;
				}
				
				// The loop stops at the first match; allowed false means the object was found in
				// the tree.
				for (; j<certainTreeSize && allowed ; j++)
				{
					VPMAppCATletTrace.println(" filtreX before compare "+ allowed);
					// Only the UUID of the last node of each path is compared, so two paths ending
					// at the same node match.
					allowed &=	!((UUIDObject.compareOctetSeq(allObjects 	[j].Nodes[allObjects[j].Nodes.length-1].UUID,
														preObjects	[i].Nodes[ preObjects[i].Nodes.length-1].UUID)));			
					VPMAppCATletTrace.println("Object Name: " + preObjects[i].Nodes[preObjects[i].Nodes.length-1].Name);
				    VPMAppCATletTrace.println(" filtreX after compare "+ allowed);
				}

				if (allowed){
					boolean allowedCopy = allowed;
						allowedObjName.addElement(preObjects[i].Nodes[preObjects[i].Nodes.length-1].Name);
				}else{
							// Matched objects, and a lone preselected object, are kept in the
							// order they appear in preObjects.
							allowedObj.addElement(preObjects[i]);
				}
				
			}

			return allowedObj;
		}

}

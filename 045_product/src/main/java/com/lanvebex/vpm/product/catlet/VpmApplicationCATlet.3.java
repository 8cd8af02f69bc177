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
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Product editor CATlet. loadFromPart loads the given parts into a new editor or adds them to the
 * one already open.
 */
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
ComponentListener,VpmApplicationCATletInterface,IConfig,PortalURLHandler,
ENOVIReplaceObject,
ENOVIPECATlet,
PropertyChangeListener,
ENOVIPESession,
custoListener,
custoSource
{

	/**
	 * When true, a configured product class with at least one child asks for a view filter on
	 * first opening.
	 */
	private boolean chooseFilter = true;
	private productClass PRC;

	private String CHName;
	private Node PSNode;

	CompoundFilter PECompoundFilter = null; 

	/**
	 * Decides whether loadFromPart adds the parts to the current context or starts a new one, and
	 * whether the first-opening prompts run.
	 */
	private boolean alreadyOpened = false;

	static final com.lanvebex.catweb.base.util.Trace VPMAppCATletTrace = com.lanvebex.catweb.base.util.Trace.getInstance ("VPMApplicationCATlet");

	/**
	 * Returns null when loading stops (limit refused, no context, filter choice cancelled),
	 * otherwise the result of filterX on the tree and the deduplicated highlight list. An
	 * OutOfMemoryError before that step returns an empty vector.
	 */
	public java.util.Vector loadFromPart(XNode[] XNObjs,
			VPMCurrentConfigContext CCC,
			CompoundContainer FilterAttr,
			GenericContainer DMUFilterAttr
	)
	{
		// Null entries are dropped and order is kept, so toLoad1 can be shorter than XNObjs.
		Vector vloadFromPartVector  = new Vector();
		for (int it=0; it<XNObjs.length;it++)
		{
			if(XNObjs[it] != null) vloadFromPartVector.add(XNObjs[it]);
		}

		XNode []toLoad1= new XNode[vloadFromPartVector.size()];

		for (int it=0; it<vloadFromPartVector.size();it++)
			toLoad1[it] = (XNode)vloadFromPartVector.elementAt(it);

		// Check the number of parts sent to an already opened editor against the configured maximum
		if (alreadyOpened){
			// A missing or non-numeric property gives 9999, since new Integer on null also throws
			// NumberFormatException.
			String maxPartsProperty = VpmUtilities.customPE.getProperty("send_to_max_parts");
			Integer maxParts = null;
			try{
				maxParts = new Integer(maxPartsProperty);
			}
			catch(NumberFormatException nfe){
				maxParts = new Integer(9999);
				//use default value
			}

			// The check is strict: with a limit of 9999, 9999 parts pass and 10000 do not.
			if (toLoad1.length > maxParts.intValue() ){
				String stopPropertyValue = VpmUtilities.customPE.getProperty("stop_on_max_parts");
				Integer stopProperty = null;
				try{
					stopProperty = new Integer(stopPropertyValue);
				}
				catch (NumberFormatException nfe){
					// By default going over the limit stops the load. Any value other than 1 asks
					// the user instead.
					stopProperty = new Integer(1);
					//use default val
				}

				StringBuffer warningMsg = new StringBuffer();
				warningMsg.append(VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main"));
				warningMsg.append(" "); warningMsg.append(maxParts.intValue()); warningMsg.append(".");


				int answer = -1;
				if (stopProperty.intValue() == 1){
					StringBuffer stopMessage = new StringBuffer(warningMsg.toString());
					stopMessage.append(VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate"));
					CATJOptionPane.showMessageDialog(this,stopMessage.toString(),VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.ERROR_MESSAGE);
					// Nothing is loaded and the caller gets null.
					return null;
				}
				else{
					StringBuffer contMessage = new StringBuffer(warningMsg.toString());
					contMessage.append(VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue"));
					answer = CATJOptionPane.showConfirmDialog(this,contMessage.toString(),VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.YES_NO_OPTION);
					// Only an explicit No stops the load. Closing the dialog goes on loading.
					if (answer == JOptionPane.NO_OPTION){
						return null;
					}

				}
			}
		}

		XNode []toHighlightV = new XNode[0];
		Vector vday00005298 = new Vector();
		XNode []newContextOn = null;
		XNode []contextParts = null, objsToHighlight = null ;

		try
		{
			//if Clash, no need to create new object
			if(  alreadyOpened	 && 
					( !toLoad1[0].Type.equals("ENOVIA_V509VPMClash") ) 
					&& ( !toLoad1[0].Type.equals("ENOVIA_AFLAction") || 
							( toLoad1[0].Type.equals("ENOVIA_AFLAction") && 
									!toLoad1[0].Nodes[ toLoad1[0].Nodes.length-1 ].DerivedType.equals( VpmConstants.GetPenetrationType() ) ) ) 
			)
			{ 

				newContextOn = getProductContextModel().getContextOn();
				// With no existing context, newContextOn stays null and the parts are loaded as a
				// new context below.
				if( newContextOn != null )
				{
					XNode []temp2= new XNode[newContextOn.length+toLoad1.length];
					System.arraycopy(newContextOn,0,temp2,0,newContextOn.length);
					System.arraycopy(toLoad1,0,temp2,newContextOn.length,toLoad1.length);

					newContextOn=temp2;
				}
			}

			if (newContextOn == null)   {
				VPMAppCATletTrace.println("Using parts");
				contextParts = getProductContextModel().putContextOn(toLoad1);
				if( contextParts == null ) return null ;
				
				// Keeps the list from putContextOn with its duplicates for the CV5 list. Only the
				// highlight list is deduplicated.
				objsToHighlight = new XNode[contextParts.length];
				System.arraycopy(contextParts,0, objsToHighlight, 0, contextParts.length);
				toHighlightV = VpmUtilities.removeDuplicates(contextParts);
			}
			else  {
				VPMAppCATletTrace.println("Using newContextOn");
				toHighlightV = getProductContextModel().putContextOn(newContextOn);

				if(toHighlightV == null) return null ;
			}

			if( toHighlightV == null) return null ;

			VPMAppCATletTrace.println("Cleaning instance class view");
			((instanceClassView)getSubView(instanceClassView.class)).cleanInstanceClassView();

			// PRC is built on first opening. An open editor with no PRC is treated as a first
			// opening, so the prompts below run too.
			if(alreadyOpened == false)  {
				VPMAppCATletTrace.println("Already opened == false");
				PRC = new productClass(getProductContextModel().getCurrentPRC());        
			}
			else if(alreadyOpened == true)  {
				VPMAppCATletTrace.println("Already opened == true");
				if (PRC == null) {
					alreadyOpened = false;
					PRC = new productClass(getProductContextModel().getCurrentPRC());
				}
			}

			//Filter
			if (FilterAttr!=null) {
				if(getFilterModel()!=null)
				{
					getFilterModel().resetAllFilters(PRC.getXNode());
				}
				getFilterModel().setPredicateFilter(FilterAttr.getFiltersExpression(), PRC.getXNode());
				PECompoundFilter = 
					new CompoundFilter( FilterAttr.getCompoundName(), FilterAttr.getFiltersExpression() );
			}

			else if (DMUFilterAttr!=null) {	
				setDMUFilterContainer(DMUFilterAttr);
				applyDMUFilterContainer(getDMUFilterContainer());	
					
			}

			//Configuration 	 
			if(CCC != null && CCC.getConfigurableObject() != null) {
				VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");
				PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
				CCC.getConfigurableObject().getNode();

				// The current CH and PS are saved before setConfigOnServer.
				CHName = getProductContextModel().getCurrentCH();
				PSNode=getProductContextModel().getCurrentPS();
				setConfigOnServer();
			}

			// Loads the children of PRC, then the children of every ProductType child.
			getConfigModel().getPRCChildren((productClass)PRC); 

			int numberPRC = PRC.getChildCount();
			for (int i = 0; i < numberPRC; i++) {
				VpmCorbaNode node = (VpmCorbaNode)PRC.getChildAt(i);
				if (node instanceof ProductType) {
					getConfigModel().getPTChildren((ProductType) node);
				}
			}

			// The DMU filter switch, action prompt and view filter popup only run on first
			// opening.
			if (alreadyOpened == false) {

				if(PRC.isConfigured() )
				{	
					setPropertiesShowDMUFilter(new Boolean(false));
					if(getPropertiesUserActionSelect()){
						if(PRC.getCO()!=null){
							setConfigOnServer();
						}
						promptForAction();
					}


					if (chooseFilter == true && PRC.getChildCount()>=1)
						// Stop loading when the view filter choice is cancelled
						if(!chooseFilterViewPopUp() ) {	
							return null;
						}
				}
			}

			if(CCC!=null)

				if(CCC.getAction()!=null)   {
					// Action names are refreshed only when the model accepts the new action.
					if( getItemInstanceModel().setCurrentAction(CCC.getAction()))
						refreshActionsName();
				}

			getProductComponentModel().setProductRootClass(PRC);
			getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());

			if (getFilterModel() != null)
				setFilter(getFilterModel().isFilterDefined(PRC));

			// Work on the highlight only if the instance class view is available
			if(((instanceClassView)getSubView(instanceClassView.class)) != null ) {
				XNode [] tree = getProductContextModel().getIITreeFromFilters();

				if(getPropertiesSubstitute())		   
					tree=((instanceClassView)getSubView(instanceClassView.class)).getInstanceSubModel().showSubstituteInstances(tree);

				((instanceClassView)getSubView(instanceClassView.class)).setTreeIS( tree );

				int numObjDocuments = 0;
				int sizeObjsFromIS = tree.length;

				// For a clash or penetration action the tree is rebuilt from its first node plus
				// the documents of every part instance in the highlight list.
				if( toLoad1[0].Type.equals("ENOVIA_V509VPMClash") ||
						(	toLoad1[0].Type.equals("ENOVIA_AFLAction") && 
								toLoad1[0].Nodes[ toLoad1[0].Nodes.length-1 ].DerivedType.equals( VpmConstants.GetPenetrationType() )
						) )
				{							
					VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+toHighlightV.length);
					Vector allObjectsVector = new Vector();

					// Only tree[0] is kept from the original tree.
					for(int it=0; it< 1; it++){
						allObjectsVector.addElement(tree[it]);
					}
					VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
					XNode []partx = new XNode[1];

					for (int it=0;  it < toHighlightV.length; it++)
					{
						if( VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println("Analyzing object2highlight["+it+"] ("+toHighlightV[it].Name +" / "+toHighlightV[it].Type+")");

						if (toHighlightV[it].Type.equals("VPMBOPartInstance"))
						{
							if( VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println("objsToHighlight["+it+"] is a Part. Getting all its documents...");
							partx[0] = toHighlightV[it];
							XNode []documentsForIS = getItemInstanceModel().expandDocument(partx,"",15,0);
							if( VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println("***# of documents from II"+it+" = "+documentsForIS.length);
							for(int ilk=0; ilk<documentsForIS.length; ilk ++ ){
								allObjectsVector.addElement( documentsForIS[ilk]);
							}
						}
					}
					VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());

					tree = new XNode[ allObjectsVector.size()];
					allObjectsVector.copyInto(tree); 
					sizeObjsFromIS = tree.length;
				}

				boolean [] highLightResults = new boolean[ toHighlightV.length];
				Vector vInsToHighlight = new Vector();

				//Debug
				if( VPMAppCATletTrace.getActive()){ 
					VPMAppCATletTrace.println("Number of objsToHighlight is "+toHighlightV.length);
					VPMAppCATletTrace.println(" \t #######printing what the server brought back");
					for(int ipr=0; ipr< sizeObjsFromIS; ++ipr){
						VPMAppCATletTrace.println("\t Name = "+tree[ipr].Nodes[tree[ipr].Nodes.length-1 ].Name);
					}
					VPMAppCATletTrace.println(" \t #######end printing what the server brought back");

					VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
					for(int ipr=0; ipr< toHighlightV.length; ++ipr){
						VPMAppCATletTrace.println("\t Name = "+toHighlightV[ipr].Nodes[ toHighlightV[ipr].Nodes.length-1 ].Name);
					}
					VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
				}
				//end  Debug


				vday00005298  = filterX(tree,toHighlightV);

				// The CV5 list comes from the list that keeps duplicates. It is a clone so adding
				// clash objects leaves XNodeVectok unchanged.
				Vector XNodeVectok = filterX(tree, objsToHighlight);

				Vector XNodeVectsk = (Vector)XNodeVectok.clone();

				for(int ilk=0; ilk<toLoad1.length; ilk++)
				{	if( toLoad1[ilk].Type.equals("ENOVIA_V509VPMClash") ) XNodeVectsk.addElement( toLoad1[ilk]  ); } 

				setObjectsForCV5(XNodeVectsk);
			}      	 	     

			// The compound filter is bound to this editor as its current config context.
			if (PECompoundFilter  != null)
				PECompoundFilter.setCurrentConfigContext(this);

			sendToCV5();
			changeIdentification();
		}
		catch(OutOfMemoryError oe){
			// The user is told about the memory error, and the method still returns whatever
			// vday00005298 holds at that point.
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
		}	   		
		return vday00005298;
	}
}

/*
 * Gathers query data for a change action form and publishes each result as a named property
 * change. define() creates the general query, people and configuration models for the same client
 * and server and subscribes to the query model, so it has to run before the other methods. Each
 * public get or execute method asks one of those models and passes the answer to a private setter,
 * which fires a property such as People List, Product List or CV List. FilterData events from the
 * query model are relayed as Attributes.
 */
package com.lanvebex.vpm.Query.Command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryCFGModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Model.VPMQueryPAOModel;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class AffectedActionModel extends VpmModel implements PropertyChangeListener
{
	private VPMQueryModel	queryModel;
	private VPMQueryPAOModel PAOModel;
	private VPMQueryCFGModel CFGModel;
	private DescriptionIDL[] compListAttr;
	private String[] persons = null;
	private XNode[] products = null;
	private Vector CVList = null;
	private String[] specs = null;

	public AffectedActionModel (String clientID, String serverHost)
	{
		super (clientID, serverHost);
	}
	
	public void define ()
	{
		queryModel = new VPMQueryModel( super.getClientID(), super.getServerHost());
		PAOModel = new VPMQueryPAOModel(super.getClientID(), super.getServerHost());
		CFGModel = new VPMQueryCFGModel(super.getClientID(), super.getServerHost());
		
		queryModel.addPropertyChangeListener (this);
		queryModel.getObjectType();
	}
	
	/**
	 * Unsubscribes from the query model when this object is collected; queryModel is set only by
	 * define().
	 */
	protected void finalize ()
	{
		queryModel.removePropertyChangeListener (this);
	}

	public void propertyChange (PropertyChangeEvent event)
	{
		// Only FilterData changes from a Model source carrying a DescriptionIDL array are relayed,
		// and all other events are ignored.
		if (event.getPropertyName().equals ("FilterData") && event.getSource() instanceof Model && event.getNewValue() instanceof DescriptionIDL[] )
		{
			setCompoundFilterData ((DescriptionIDL[])event.getNewValue());
		}
	}

	public boolean getObjectAttributes (String str)
	{		
		return queryModel.getObjectAttributes(str); 
	}
	private void setCompoundFilterData (DescriptionIDL[] att)
	{
		// When the same array arrives again, null is sent as the old value, so the event still
		// carries differing values and is not dropped as a no-change.
		if (att != compListAttr)
		{
			DescriptionIDL[] oldValue = compListAttr;
			compListAttr = att;

			support.firePropertyChange ("Attributes", oldValue, compListAttr);
		}
		else
		{
			support.firePropertyChange ("Attributes", null, compListAttr);
		}
	}

	/**
	 * The specs and CO list setters keep no previous value to compare and fire with null as the
	 * old value each time.
	 */
	private void setSpecsList (String[] strs)
	{
		support.firePropertyChange ("Specs For CO", null, strs);
	}
	
	private void setCOList (XNode[] strs)
	{
		support.firePropertyChange ("Set COList", null, strs);
	}
	public void executeCOQuery ()
	{
		queryModel.executeCOQuery ();
	}
	
	public void getSpecsForCO (XNode objData){
		specs =  CFGModel.getSpecsForPRC(objData);
		setSpecsList (specs);
	}
	
	public void getListOfPersons()
	{
		// persons is assigned before setPeopleData is called, so data equals persons and the
		// setter always takes its null-old-value branch.
		persons = PAOModel.getListOfPeopleFromServer();
		setPeopleData( persons );	         
	}
	
	private void setPeopleData( String[] data )
	{	
		if (persons != data)
		{
			String[] oldValue = persons; 
			persons = data;
			support.firePropertyChange( "People List", oldValue, persons );
		}
		else
		{
			support.firePropertyChange( "People List", null, persons );
		}
	}

	public void getProductList ()
	{
		CommonSupport.showWaitingCursor();
		// Queries the product root class type with the wait cursor shown. As in getListOfPersons,
		// the field is set first, so setProductList fires with a null old value.
		products = queryModel.executeQueryOn ("ENOVIA_VPMProductRootClass");
		setProductList (products);
		CommonSupport.hideWaitingCursor();
	}
	
	private void setProductList (XNode[] strs)
	{
		if (products != strs)
		{
			XNode[] oldValue = products;
			products = strs;
			support.firePropertyChange( "Product List", oldValue, products );
		}
		else
		{
			support.firePropertyChange( "Product List", null, products );
		}
	}

	public void getCVListForPRC (XNode objData)
	{
		// Same pattern: CVList is assigned first, so setCVList always reports the change with null
		// as the old value.
		CVList = CFGModel.getCVForPRC (objData);
		setCVList (CVList);
	}
	
	private void setCVList( Vector strs)
	{
		if (CVList != strs)
		{
			Vector oldValue = CVList; 
			CVList = strs;
			support.firePropertyChange( "CV List", oldValue, CVList );
		}
		else
		{
			support.firePropertyChange( "CV List", null, CVList );
		}
	} 
}

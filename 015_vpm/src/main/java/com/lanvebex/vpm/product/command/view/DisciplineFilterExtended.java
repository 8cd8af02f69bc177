/*
 * Builds a discipline filter from the string array stored under "Selection" in a GenericContainer
 * and hands it out as a CORBA Any. The constructor does all the building: a non-empty selection
 * becomes a single-element array of description filters, whose single attribute filter tests
 * V_discipline with the IN operator against every selected string. getFilterAny packs myValue into
 * a new Any on each call, using an empty array when nothing was selected. The two predicate
 * getters return null.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.AttrFilterHelper;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class DisciplineFilterExtended implements PredicateServicesInterface
{
	
   /**
    * The description filter value
    */
	
    public DescriptionFilterIDL[] myValue = null;
    
    public int length               = 0;
    
    /**
     * Shares the "GenericSave" trace channel; entry and exit of the constructor are logged at
     * level 10.
     */
    protected Trace cmdTrace = null;
	
	public DisciplineFilterExtended(GenericContainer myGenericContainer)
	{
		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println(" ==> DisciplineFilterExtended",10);

		// The container must hold a String[] under "Selection"; if the entry is missing, reading
		// its length throws NullPointerException.
		String[] selected_disciplines = (String[]) myGenericContainer.getInTheList("Selection");
		int nbDisciplines = selected_disciplines.length;
		cmdTrace.println("\t nbDisciplines = "+nbDisciplines,10);
		// With an empty selection, myValue stays null and getFilterAny inserts an empty array.
		if(nbDisciplines > 0)
		{
			String _V_discipline ="V_discipline";
			// Every field of the attribute struct is given a value, with empty arrays where there
			// is no data, so no field is null when the struct is marshalled.
			AttributeFilterIDL discipline_filter = new AttributeFilterIDL();
			AttributeIDL disciplineAttr = new AttributeIDL();           

			disciplineAttr.attributename = _V_discipline;
			disciplineAttr.vpmtype = 11;
			disciplineAttr.type = AttributeIDLHelper.type();
			disciplineAttr.value = ORB.init().create_any();
			disciplineAttr.values = new Any[0];
			disciplineAttr.authorizedvalues = new String[0];
			disciplineAttr.helpvalues = new String[0];
			discipline_filter.filterAttribute = disciplineAttr;
			discipline_filter.filterOperator = "IN";
			// Operands are the selected strings as given, with no conversion to internal values.
			// For example, a selection of {"A","B"} yields operands A and B.
			discipline_filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(selected_disciplines); 
			discipline_filter.UUID = new byte[0];

			AttributeFilterIDL[] attr_filter = new AttributeFilterIDL[1];
			attr_filter[0] = discipline_filter;
			DescriptionFilterIDL desc_filter = new DescriptionFilterIDL();
			desc_filter.name = "ENOVIA_VPMItemInstance";
			desc_filter.description = attr_filter;
			
			this.myValue = new DescriptionFilterIDL[1];
			this.myValue[0] = desc_filter;	
		}
		cmdTrace.println(" <== DisciplineFilterExtended",10);
	}
		
	/**
	 * Gets the internal filter value as any
	 */
	public Any getFilterAny()
	{
        // A fresh Any is made on each call. If insert throws SystemException, the trace is printed
        // and the Any is returned without a value.
        Any filter_any = ORB.init().create_any();
        try
        {
            AttrFilterHelper.insert(filter_any,myValue != null ? myValue : new DescriptionFilterIDL[0]);
        }
        catch(SystemException e)
        {
            e.printStackTrace();
        }
        return filter_any;
	}
	
	/**
	 * Not implemented
	 */
	public GeneralPredicate getPredicate()
	{
    	return null;  	
    }
	
    /**
     * Get Filter Value
     * Not implemented
     */
    public FilterValue getFilterValue()
    {
    	return null;	
    }
    
    /**
     * internal representation of the component
     */
    public String toString()
    {
        return "DisciplineFilter";
    }
}

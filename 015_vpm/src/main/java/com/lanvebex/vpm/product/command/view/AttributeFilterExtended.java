package com.lanvebex.vpm.product.command.view;

import IE.Iona.OrbixWeb.CORBA.ORB;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.QueryStorage;
import java.util.Vector;
import org.omg.CORBA.Any;

/**
 * Attribute filter built from the GenericContainer of a query filter (search filter or attribute
 * filter of the product editor): the criteria of its QueryStorage with the operators and operands
 * stored, one description filter per object they bear on, each criterion keeping its row. Only
 * getFilterAny yields a value; getPredicate and getFilterValue return null.
 */
public class AttributeFilterExtended implements PredicateServicesInterface
{
	/**
	 * The description filters; empty when the container holds no criteria.
	 */
	public DescriptionFilterIDL[] myValue = new DescriptionFilterIDL[0];
	protected Trace cmdTrace = Trace.getInstance("GenericSave");

	public AttributeFilterExtended(GenericContainer myGenericContainer)
	{
		cmdTrace.println(" ==> AttributeFilterExtended", 10);
		QueryStorage storage = (QueryStorage) myGenericContainer.getInTheList("QueryStorage");
		// filters: rows, each a vector of cells (one per simple object), each a vector of criteria
		Vector objects = new Vector();
		Vector descriptions = new Vector();
		for (int i = 0; storage != null && storage.filters != null && i < storage.filters.size(); i++)
		{
			Vector row = (Vector) storage.filters.elementAt(i);
			for (int j = 0; j < row.size(); j++)
			{
				Vector cell = (Vector) row.elementAt(j);
				for (int k = 0; k < cell.size(); k++)
				{
					AttributeFilterIDL filter = toFilter(cell.elementAt(k));
					if (filter == null)
						continue;
					int index = objects.indexOf(filter.filterAttribute.objectindex);
					if (index < 0)
					{
						objects.addElement(filter.filterAttribute.objectindex);
						descriptions.addElement(new Vector());
						index = objects.size() - 1;
					}
					((Vector) descriptions.elementAt(index)).addElement(filter);
				}
			}
		}
		myValue = new DescriptionFilterIDL[objects.size()];
		for (int i = 0; i < myValue.length; i++)
		{
			Vector v = (Vector) descriptions.elementAt(i);
			AttributeFilterIDL[] filters = new AttributeFilterIDL[v.size()];
			v.copyInto(filters);
			myValue[i] = new DescriptionFilterIDL();
			myValue[i].name = (String) objects.elementAt(i);
			myValue[i].description = filters;
		}
		cmdTrace.println(" <== AttributeFilterExtended", 10);
	}

	/**
	 * The server filter of one stored criterion (serialized or not), null for one with no operator
	 * or no attribute.
	 */
	private AttributeFilterIDL toFilter(Object criterion)
	{
		String object, name, operator;
		String[] operands;
		short vpmType, line;
		if (criterion instanceof AttributeFilterSerialize)
		{
			AttributeFilterSerialize afs = (AttributeFilterSerialize) criterion;
			object = afs.Object;
			name = afs.Attributename;
			operator = afs.FilterOperator;
			operands = (afs.ListofOperands != null) ? afs.ListofOperands : new String[] { afs.operand };
			vpmType = afs.vpmType;
			line = (short) afs.rowIndex;
		}
		else
		{
			QueryAttribFilter caf = (QueryAttribFilter) criterion;
			if (caf.myAttr == null)
				return null;
			object = caf.owner;
			name = caf.myAttr.attributename;
			operator = caf.operator;
			operands = new String[] { caf.operand };
			vpmType = caf.myAttr.vpmtype;
			line = caf.rowIndex;
		}
		if (operator == null || operator.length() == 0 || name == null || name.length() == 0)
			return null;
		AttributeIDL attr = new AttributeIDL();
		attr.attributename = name;
		attr.family = attr.alias = attr.format = attr.realtype = "";
		attr.objectindex = (object == null) ? "" : object;
		attr.vpmtype = vpmType;
		attr.authorizedvalues = attr.helpvalues = attr.internalauthorizedvalues = attr.internalhelpvalues = new String[0];
		attr.nIconIndexes = new short[0];
		attr.type = AttributeIDLHelper.type();
		attr.value = ORB.init().create_any();
		attr.oInternalDefaultValue = ORB.init().create_any();
		attr.values = new Any[0];
		return new AttributeFilterIDL(attr, operator, CorbaServices.convertStringArrayToCorbaStringArray(operands), line, new byte[0]);
	}

	/**
	 * The description filters as an any.
	 */
	public Any getFilterAny()
	{
		Any filter_any = ORB.init().create_any();
		TYP_ListOfDescriptionFilterIDLHelper.insert(filter_any, myValue);
		return filter_any;
	}

	public GeneralPredicate getPredicate()
	{
		return null;
	}

	public FilterValue getFilterValue()
	{
		return null;
	}

	/**
	 * The filter type of the predicates.
	 */
	public String toString()
	{
		return "AttributeFilter";
	}
}

/*
 * Turns a saved zone filter definition into an array of CORBA ZoneFilter values and hands them out
 * wrapped in an Any. The constructor reads one of two layouts from the generic container. The
 * first is the ZonesUUID and ZonesTYPE vectors with one shared kindSelection, as
 * ZoneFilter.getGenericContainer writes them. Otherwise it uses a Zones vector of volumeType
 * entries, each with its own key, name and kind. Each entry becomes a minimal Node converted to an
 * NLS node. getPredicate and getFilterValue return null, so getFilterAny carries the values.
 */
package com.lanvebex.vpm.ZoneTree.util;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.SequenceZoneFilterHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.volumeType;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class  ZoneFilterExtended implements PredicateServicesInterface
{
	/**
	 * Filled once by the constructor; stays null when the container has neither a non-empty UUID
	 * vector nor a non-empty Zones vector.
	 */
	public com.lanvebex.vpm.idl_interfaces.ZoneFilter[] myValue;

	protected Trace cmdTrace = null;

	public ZoneFilterExtended (GenericContainer aGenericContainer)
	{
		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println(" ==> ZoneFilterExtended",10);
		
		Vector uuidZones = (Vector) aGenericContainer.getInTheList( "ZonesUUID");
		Vector typeZones = (Vector) aGenericContainer.getInTheList( "ZonesTYPE");

		cmdTrace.println("\t uuidZones size = "+(uuidZones == null ? 0 : uuidZones.size()) ,10);

		// When both layouts are present, the UUID vectors are used and Zones is ignored.
		if ((uuidZones != null) && (uuidZones.size() > 0)) // old filters
		{
			System.out.println("ZoneFilterExtended: OLD ZONE FILTER");
			
			Integer zoneSelectedKind = (Integer)aGenericContainer.getInTheList( "kindSelection");	
			cmdTrace.println("\t kindSelection = "+zoneSelectedKind,10);
			myValue = new com.lanvebex.vpm.idl_interfaces.ZoneFilter[uuidZones.size()];

			for (int i = 0; i < myValue.length;i++) 
			{
				byte[] uuid = (byte[])uuidZones.elementAt(i);
				// Only UUID and type are known, so the name and the other fields are empty;
				// typeZones is indexed in step with uuidZones.
				Node tNode = new Node(uuid, new byte[0], "", new ProductAttribute[0], new ProductAttribute[0],
							 (String)typeZones.elementAt(i), "", (short)0, 0, expandedType.from_int(expandedType._EXPANDED));
				// Every zone gets the same stored kind of selection.
				myValue[i] = new com.lanvebex.vpm.idl_interfaces.ZoneFilter(tNode.convertToNlsNode(), zoneSelectedKind);
			}
		}
		else
		{
			Vector aVector = (Vector) aGenericContainer.getInTheList( "Zones");

			cmdTrace.println("\t zones size = "+(aVector == null ? 0 : aVector.size()) ,10);

			if ((aVector != null) && (aVector.size() > 0))
			{
				System.out.println("ZoneFilterExtended: NEW ZONE FILTER");

				myValue = new com.lanvebex.vpm.idl_interfaces.ZoneFilter[aVector.size()];

				for (int j = 0; j < aVector.size(); j++) 
				{
					volumeType aType = (volumeType) aVector.elementAt(j);
					cmdTrace.println("\t x_Volume = "+ aType.getName()+"\t"+aType.getType() );

					BObjectKey aBOK = aType.getKey();

					cmdTrace.println("\t aBOK = "+ aBOK.object_type+"\t"+aBOK.UUID );

					// Here the node also carries the zone's name, taken from the volumeType entry.
					Node tNode = new Node(aBOK.UUID, new byte[0], aType.getName(), new ProductAttribute[0], new ProductAttribute[0],
								 aBOK.object_type, "", (short)0, 0, expandedType.from_int(expandedType._EXPANDED));
					// Unlike the UUID layout, each zone carries its own kind of selection.
					myValue[j] = new com.lanvebex.vpm.idl_interfaces.ZoneFilter(tNode.convertToNlsNode(), aType.getType());
				} 
			}
		}

		cmdTrace.println(" <== ZoneFilterExtended",10);
	}


	public  String toString() { return "ZoneFilter";}

	public GeneralPredicate getPredicate()
	{
		return null; // no predicate for this service
	}

   /** returns the zone filter values as an <code>any</code> structure
     */
	public Any getFilterAny () 
    {
		// If insertion throws a CORBA system exception, the stack trace is printed and the Any is
		// returned without the values.
		Any aAny = ORB.init().create_any();
        try
        { SequenceZoneFilterHelper.insert(aAny,myValue);}
        catch (SystemException e){e.printStackTrace();}
      return aAny;
	}

  // the zone filter values are passed through getFilterAny
  public FilterValue getFilterValue() 
   {      return null;
   }


}

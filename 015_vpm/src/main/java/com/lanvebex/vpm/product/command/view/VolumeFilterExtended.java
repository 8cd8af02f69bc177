/*
 * Reads filter settings from a GenericContainer and builds an array of VolumeFilter structures;
 * getFilterAny then packs that array into a CORBA Any. If no Clearance is present, the constructor
 * stops early and myValue stays null. FilterMode 1 produces a single bounding-box filter; any
 * other mode produces one filter per entry in the "Volumes" vector. getPredicate and
 * getFilterValue return null.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.SequenceVolumeFilterHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.volumeType;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class VolumeFilterExtended implements PredicateServicesInterface {

	/**
	 * This stays null when Clearance is absent or no volumes are given; length is set only in the
	 * volume branch, so in bounding-box mode it stays 0 even though myValue holds one entry.
	 */
	public VolumeFilter[] myValue = null;
  public int length = 0;

    protected Trace cmdTrace =null;

	/**
    * Constructor for a volume filter.
    * @param b container holding the filter settings
    **/
  public VolumeFilterExtended(GenericContainer b) {

  	cmdTrace = Trace.getInstance("GenericSave");
  	cmdTrace.println(" ==> VolumeFilterExtended", 10);

		// The entry must be a Double; a value of any other type makes this cast throw
		// ClassCastException.
		Double clearanceValue = (Double) b.getInTheList("Clearance");
  	cmdTrace.println("\t clearanceValue = "+clearanceValue, 10);
  	

    if (clearanceValue == null) {
    	System.out.println("Volume Filter not defined");
        return;
    }
    Integer filterModeInt = (Integer) b.getInTheList("FilterMode");
    // If FilterMode is missing, the mode stays 0, which takes the per-volume branch below.
    int filterMode = 0;
    if ( null != filterModeInt )
    	filterMode = filterModeInt.intValue();

    // filter mode = 1, clearance check with a bounding box
    if ( filterMode == 1 ) {
    	
    	Integer fullyPartlyInt = (Integer) b.getInTheList("FullyPartlyMode");
    	int fullyPartlyMode = 0;
    	if ( null != fullyPartlyInt )
    		fullyPartlyMode = fullyPartlyInt.intValue();
    	
    	Double[] BBVolumes = (Double[]) b.getInTheList("BBVolume");
    	// If BBVolume is absent, six zeros are passed; otherwise the length follows the container,
    	// so five Doubles give a five-element array.
    	double[] BBVolume = new double[6];
    	if (null != BBVolumes ) {
    		BBVolume = new double[BBVolumes.length];
    		for(int j=0; j< BBVolumes.length ; j++ )
    			BBVolume[j] = BBVolumes[j].doubleValue();
    	}
    	
        myValue = new VolumeFilter[1];
        // Bounding-box mode always passes false here and does not read AccurateMode.
        boolean accurateMode = false;
    	BObjectKey dummyKey = new BObjectKey(" ", new byte[0]); // BOK no nedded for this kind of filter.
    	myValue[0] = new VolumeFilter(dummyKey,fullyPartlyMode,clearanceValue.doubleValue(), accurateMode, filterMode, BBVolume);
    	return;
    }
    
    // other filter modes, clearance check against the selected volumes
    Vector  aVector = (Vector) b.getInTheList("Volumes");
    
   	cmdTrace.println("\t volumes size = "+ ((aVector == null )?0:aVector.size()), 10);

    // A missing or empty Volumes vector leaves myValue null and length 0.
    if ( aVector != null && aVector.size()>0 ) {
      Boolean accurateModeBoolean = (Boolean) b.getInTheList("AccurateMode");
      // If AccurateMode is missing, it counts as false.
      boolean accurateMode = accurateModeBoolean != null ? accurateModeBoolean.booleanValue() : false;

      myValue = new VolumeFilter[aVector.size()];
      length = aVector.size();
      // For example, three volumes give three filters, each with its own key and type, and all
      // sharing the same clearance and accurate flag.
      for (int i=0; i< aVector.size() ; i++) {
			volumeType x_Volume = (volumeType) aVector.elementAt(i);
  			cmdTrace.println("\t x_Volume = "+ x_Volume.getName()+ "\t, type = "+x_Volume.getType());        
        	BObjectKey aBOK = x_Volume.getKey();
        	cmdTrace.println("\t aBOK = "+ aBOK.object_type + "\t UUID = "+aBOK.UUID);        
        	// The UUID bytes are printed only when tracing is active and the key has a UUID array.
        	if ( cmdTrace.getActive() && (null != aBOK.UUID) ) {
          		cmdTrace.println("\t aBOK UUID length = "+ aBOK.UUID.length);
          		for ( int j = 0 ; j < aBOK.UUID.length ; j++ )
          			System.out.print(aBOK.UUID[j]+".");
          		System.out.println("\n");
        	}  
        	
        	myValue[i] = new VolumeFilter(aBOK,x_Volume.getType(),clearanceValue.doubleValue(), accurateMode);
      }
    }

  	cmdTrace.println(" <== VolumeFilterExtended", 10);

  }

	/**
	* Name of the filter.
	*/
  public String toString() {
		return "VolumeFilter";
  }

	public GeneralPredicate getPredicate() {
		return null;
	}
   
    public Any getFilterAny() {
    Any a = ORB.init().create_any();
    try {
    // If the insert throws a SystemException, the trace is printed and the Any is still returned.
    SequenceVolumeFilterHelper.insert(a, myValue);
      } catch (SystemException se) {
	      	se.printStackTrace();
      	    }
    return a;
    }

    public FilterValue getFilterValue() {
  	return null;
    }
}

package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.model.ENOVIUEAttrProcess;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * The ENOVIA_VPMProductSpecification attributes UEView
 *
 *
 */

public class ENOVUEAttrENOVIA_VPMProductSpecification implements ENOVIUEAttrProcess{


	protected Trace trace = Trace.getInstance("ENOVUEAttrTrace");     

    	/**
     	* Create the viewer
     	*/
    	public ENOVUEAttrENOVIA_VPMProductSpecification()   {
    		trace.println("ENOVUEAttrENOVIA_ProductSpecification::constructor");
    		
    	}


   	/**
    	 * Hides V_status and V_version unless one of the lifecycle or version filter parameters is set
    	 * @param	attrList : the current attribut set
    	 */
        private static boolean PS_LIFECYCLE_ENABLED = CommonSupport.getParameter("ENOVIA_R14LifeCyclePS")!=null; 
        /**
         * Both flags are read once, when the class loads, so a parameter set later has no effect.
         * Only presence is tested: any value, even an empty one, enables the flag.
         */
        private static boolean FILTER_VERSION_ENABLED = CommonSupport.getParameter("R15_FilterVersion")!=null; 
	 public void processAttributeList(String attrName, int depth, AttributeIDL [] attrList)
	 {		trace.println("ENOVUEAttrENOVIA_ProductSpecification::processAttributeList");
			int l = attrList.length;
			AttributeIDL attr = null;
			/*
			 * Do not display Attribute V_status and V_version.
			*/
				
            if ((PS_LIFECYCLE_ENABLED == false)&&(FILTER_VERSION_ENABLED == false)) {
            	
        			// This runs only when neither parameter is present. Every entry with a
        			// matching name is hidden, duplicates included. An empty list is left
        			// unchanged, and an entry with a null name throws.
        			for (int i=0; i<l; i++) {
        					if (attrList[i].attributename.equals("V_status")) {
        						attr = attrList[i];
        	            		attr.visible = false;
        	            	}
        					if (attrList[i].attributename.equals("V_version")) {
	        						attr = attrList[i];
	        	            		attr.visible = false;
        	            	}
        		        }
        	}
     }

}

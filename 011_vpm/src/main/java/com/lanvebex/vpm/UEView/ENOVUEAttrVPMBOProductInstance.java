package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * class ENOVUEAttrVPMBOProductInstance derived from ENOVUEAttrENOVIA_VPMPartMaster is responsible to process attribute V_OverwritePosition of the model VPMBOProductInstance
 */
public class ENOVUEAttrVPMBOProductInstance extends ENOVUEAttrENOVIA_VPMPartMaster
{
    private static boolean MOVEOVERWRITE_ENABLED = CommonSupport.getParameter("ENOVIA_R14MoveOverwritePosition")!=null;
    private static boolean AS_SUPPORTED_ENABLED = CommonSupport.getParameter("ENOVIA_R17PS_AsSupported") !=null;

    /**
     * constructor
     */
    public ENOVUEAttrVPMBOProductInstance()
    {
        trace.println("ENOVUEAttrVPMBOProductInstance::constructor");
    }
    
    /**
     * Ajust the visibility of the attribute V_OverwritePosition of the model VPMBOProductInstance
     * It is visible iff the MoveOverwrite environment variable is set as well as ...
     * the mode is 1 or the command is create
     * @param iAttrList list of the attributes of this model
     */
    public void processAttributeList(String action, int mode, AttributeIDL[] iAttrList)
    {
        trace.println("ENOVUEAttrVPMBOProductInstance::processAttributeList");
        // The parent rules run first. The V_OverwritePosition assignment below then overrides
        // whatever the parent set for that attribute.
        super.processAttributeList(action, mode, iAttrList);
        int iAttrListSize = iAttrList.length;
        {
            for (int i=0;i<iAttrListSize;i++)
            {
                if (iAttrList[i].attributename.equals("V_OverwritePosition"))// overwrite naming attribute
                {
                    // Visible only when the flag is set and either mode is 1 or the action is
                    // "create". The action is read only when mode is not 1, so it must be non-null
                    // in that case.
                    iAttrList[i].visible = (MOVEOVERWRITE_ENABLED && ((mode == 1) || action.equals("create")));
                    // Only the first V_OverwritePosition entry is handled.
                    break;
                }
            }
        }        
        // Unlike the loop above, this loop hides every V_design_PS entry, not just the first.
        if(!AS_SUPPORTED_ENABLED)
        {
        	for(int i=0;i<iAttrList.length;i++)
        	{
        		if(iAttrList[i].attributename.equals("V_design_PS"))
        			iAttrList[i].visible = false;
        	}
        }
    }
}

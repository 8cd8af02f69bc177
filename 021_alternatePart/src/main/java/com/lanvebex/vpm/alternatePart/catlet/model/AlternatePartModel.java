package com.lanvebex.vpm.alternatePart.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * 
 * AlternatePartModel does calls to the server to add alternate or remove it.
 *  
 */
public class AlternatePartModel 
    extends Model {

    String marker;
    protected static Trace AltPartTrace = Trace.getInstance("AlternatePart");

    /**
     * Constructor
     */
    public AlternatePartModel(String cID, String sName, String markerServer) {
        super(cID, sName);
        // Stored only for getMarker; none of the server commands below use it.
        marker = markerServer;
    }
    public String getMarker() {
        return marker;
    }
    /**
     * Add a new alternate between the two given parts server call (overloading)
     *
     * @param   part        The part on which we want to add an alternate
     * @param   alternate   The alternate part
     */
    public void addAlternatePart(XNode part, XNode alternate) {

        //call server for alternate creation
        CommonSupport.showWaitingCursor();
        String attributeName;
        String attributeValue;
        // Every exit from this block hides the waiting cursor, whether the command fails or
        // throws. Callers cannot tell whether the link was created: a failure appears only as an
        // error dialog or a stack trace.
        try {

            if(AltPartTrace.getActive())
            {
            	AltPartTrace.println("++++++++++++++ Methode addAlternatePart");
	        	AltPartTrace.println("++++++++++++++ Part sur laquelle on ajoute l'alternate:");
	        	if(AltPartTrace.getActive())
	        		VpmUtilities.dumpXNode(part);
            	AltPartTrace.println("++++++++++++++ Part en alternate:");
            	if(AltPartTrace.getActive())
            		VpmUtilities.dumpXNode(alternate);
	        	AltPartTrace.println("++++++++++++++ Methode addAlternatePart: appel du serveur...");
            }
            attributeValue = "";
            attributeName = "V_ID";
            // Only the first node of the alternate is read; an empty Nodes array throws here and
            // is caught below.
            ProductAttribute[] attribA = alternate.Nodes[0].AttributeList;
            // Param2 stays empty unless that node has an attribute named V_ID; a null attribute
            // list is only traced.
            if (attribA != null){
                int count = attribA.length;
                for (int i=0; i<count; i++) {
                    ProductAttribute pA = attribA[i];
                    if (pA != null) {
                        if (attributeName.equals(pA.Name)) {
                            attributeValue = VpmUtilities.convertAnyToString(pA.Value);
                        }
                    }
                }
            }
            else
            	AltPartTrace.println("+++++++++++++++ No attributes for the alternate part");
                
            // Param0 is the part and Param1 the alternate, the same order used by the remove and
            // alternate commands.
            ENOVIAppCommand aCommand = ENOVAppCommandFactory.createCommand("VDPAlt_putAlternate");
            aCommand.setXNodeParameter("Param0", part);
            aCommand.setXNodeParameter("Param1", alternate);
            ((ENOVIBaseCommand) aCommand).setParameter("Param2", attributeValue);
            if (!aCommand.execute()) {
                VpmUtilities.displayVPMErrorDialog(aCommand.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }
            CommonSupport.hideWaitingCursor();            
        } catch (Exception e){
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
    }

    /**
     * Remove the alternate link between the two given parts (server call)
     *
     * @param   part        The part from which we want to remove an alternate
     * @param   alternate   The alternate part
     */
    public void removeAlternatePart(XNode part, XNode alternate) {

        //call server for alternate removal
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand aCommand = ENOVAppCommandFactory.createCommand("VDPAlt_removeAlternate");
            aCommand.setXNodeParameter("Param0", part);
            aCommand.setXNodeParameter("Param1", alternate);
            if (!aCommand.execute()) {
                VpmUtilities.displayVPMErrorDialog(aCommand.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }
            CommonSupport.hideWaitingCursor();
        } catch (Exception e){
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
    }
    /**
     * Return the list of alternate of the given part (server call)
     *
     * @param   part          The part from which we want to get the alternate
     *
     * @return  The alternate part's list, or null if the server call failed
     */
    public XNode[] getAlternateParts(XNode part){
        // Callers get null when the server reports a failure or the command throws.
        XNode[] tmpX = new XNode[0];

        //call server for alternate retrieving
        CommonSupport.showWaitingCursor();
        try {
            if(AltPartTrace.getActive())
            {
            	AltPartTrace.println("++++++++++++++ Methode getAlternatePart");
	        	AltPartTrace.println("++++++++++++++ Part sur laquelle on cherche les alternates:");
	        	VpmUtilities.dumpXNode(part);
	            AltPartTrace.println("++++++++++++++ Methode getAlternatePart: appel du serveur...");
            }
            ENOVIAppCommand aCommand = ENOVAppCommandFactory.createCommand("VDPAlt_getAlternate");
            aCommand.setXNodeParameter("Param0", part);
            if (!aCommand.execute()) {
                VpmUtilities.displayVPMErrorDialog(aCommand.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }
            tmpX = aCommand.getXNodeSeqResult("result");
            CommonSupport.hideWaitingCursor();            
        } catch (Exception ee){
            CommonSupport.hideWaitingCursor();
            ee.printStackTrace();
            return null;
        }
        
        return(tmpX);
    }

    /**
     * Run the alternate server command on the two given parts (server call)
     *
     * @param   part         The part concerned
     * @param   alternate    The part to make as the alternate
     */
    public void alternatePart(XNode part, XNode alternate) {
        //call server
        CommonSupport.showWaitingCursor();
        try {
            // Same call shape as removeAlternatePart; only the command name differs.
            ENOVIAppCommand aCommand = ENOVAppCommandFactory.createCommand("VDPAlt_alternate");
            aCommand.setXNodeParameter("Param0", part);
            aCommand.setXNodeParameter("Param1", alternate);
            if (!aCommand.execute()) {
                VpmUtilities.displayVPMErrorDialog(aCommand.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }
            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

    }

    /**
    *
    * Return a XNode corresponding to a Data capsule (VPMBusinessObject). server call
    *
    * @param dc the data capsule
    * @param mode the access mode, "read" if none is given
    * @return the returned XNode
    */
    public XNode getXNode(byte[] dc, String mode){
        CommonSupport.showWaitingCursor();
        AltPartTrace.println("AlternatePartModel::getXNode");
        XNode res = null;
        // Only null, an empty string or a single space fall back to read mode; other blank strings
        // pass through unchanged.
        if((mode == null) || (mode.equals("")) || (mode.equals(" ")))
            mode = "read";    // Default mode

        try {
            AltPartTrace.println("\n #####  SERVER CALL ");    //call server for getXNode
            AltPartTrace.println("AlternatePartModel.getXNode():  server call (VDP0OrbBObject) refBOManager.getXNode");
            // The data capsule bytes are sent wrapped in a CATOctetList as Param0, with the access
            // mode as Param1.
            ENOVIAppCommand aCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) aCommand).setParameter("Param0", new CATOctetList(dc));
            ((ENOVIBaseCommand) aCommand).setParameter("Param1", mode);
    
            if (!aCommand.execute()) {
                VpmUtilities.displayVPMErrorDialog(aCommand.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }
            res = aCommand.getXNodeResult("Result");
            AltPartTrace.println("SERVER CALL COMPLETE\n");           
        } catch (Exception e) { 
            // A failed command and an exception both give null, and the waiting cursor is hidden
            // on each path.
            res = null; 
            e.printStackTrace(); 
            CommonSupport.hideWaitingCursor();
            return null;
        }
        CommonSupport.hideWaitingCursor();
        return(res);
    }


}

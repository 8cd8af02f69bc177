/*
 * Wraps a set of named server commands behind plain methods for reading and editing an
 * identity-card object. Each command method gets a command from ENOVAppCommandFactory, sets its
 * parameters, executes it, and either shows the command's messages in an error dialog or reads a
 * named result. The waiting cursor is shown first and hidden on every normal and caught path. Most
 * methods swallow exceptions and return null; newVersion, getXNode and newReference turn some
 * failures into an Error instead. getLongName also swaps three status tokens in the returned name
 * for their localized labels.
 */
package com.lanvebex.vpm.base.link.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class IdentityCardModel extends VpmModel
{
    /**
     * Integer codes sent as Param1; newVersion and newReference both pass NO_PROPAGATION (1).
     */
    int                 PROPAGATION               = 0;
    int                 NO_PROPAGATION            = 1;

    public IdentityCardModel(String IC, String cProxy)
    {
        // The marker and host server names go straight to VpmModel.
        super(IC, cProxy);
    }

    public boolean isConnected()
    {
	return true;
    }

    public String getMarkerServer()
    {
	return "";
    }
    public XNode updateObject(XNode xNodeToSend) {

        // For a document file, a new XNode holding only the first two child nodes is built, taking
        // its Name and Type from the second one, and that node is sent instead. This runs before
        // the try, so a node with fewer than two children throws out of the method.
        if (xNodeToSend.Type.equals("ENOVIA_VPMDocFile")) {
            XNode xNode = new XNode();
            xNode.Nodes = new Node[2];
            xNode.Nodes[0] = xNodeToSend.Nodes[0];
            xNode.Nodes[1] = xNodeToSend.Nodes[1];
            xNode.Name = xNodeToSend.Nodes[1].Name;
            xNode.Type = xNodeToSend.Nodes[1].Type;
            xNodeToSend = xNode;
        }

        // The cursor is hidden both at the end of the try and in the catch, so it is restored
        // whether or not the command throws.
        CommonSupport.showWaitingCursor();

        XNode xNodeResult = null;

        try {
            ENOVIAppCommand updateXNode = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
            updateXNode.setXNodeParameter("Param0", xNodeToSend);

            // On failure the messages are shown and null is returned.
            if (!updateXNode.execute()) {
                VpmUtilities.displayVPMErrorDialog(updateXNode.getMessages());
            }
            else {
                xNodeResult = updateXNode.getXNodeResult("Result");
                // Even after success, a ResultFreezeOverride of 1 shows the command's messages,
                // but the updated node is still returned.
                if (((ENOVIBaseCommand)updateXNode).getIntResult("ResultFreezeOverride") == 1) {
               	  VpmUtilities.displayVPMErrorDialog(updateXNode.getMessages());
                }
            }
            CommonSupport.hideWaitingCursor();
        }
        catch (Exception e) {
            // The stack trace is printed and the method returns whatever xNodeResult held when the
            // exception was thrown, null if nothing was read yet.
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        return xNodeResult;
    }

    public XNode newVersion(XNode xNodeToSend) {

        CommonSupport.showWaitingCursor();

        XNode xNodeResult = null;
        ENOVIAppCommand vineNewVersion = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");
        vineNewVersion.setXNodeParameter("Param0", xNodeToSend);

        try {
            ((ENOVIBaseCommand) vineNewVersion).setParameter("Param1", NO_PROPAGATION);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            // A definition-already-exists error from setting Param1 hides the cursor and is
            // rethrown as an Error carrying its message.
            CommonSupport.hideWaitingCursor();
            throw new Error(e.getMessage());
        }

        if (!vineNewVersion.execute()) {
            VpmUtilities.displayVPMErrorDialog(vineNewVersion.getMessages());
        } else {
            // This command's result key is the lower-case "result", as in the part-master branch
            // of newReference.
            xNodeResult = vineNewVersion.getXNodeResult("result");
        }
        CommonSupport.hideWaitingCursor();

        return xNodeResult;
    }

    public String[] getTransitions(XNode xNodeToSend) {


        CommonSupport.showWaitingCursor();

        String[] strTransitions = null;

        try {

        ENOVIAppCommand getTransitions = ENOVAppCommandFactory.createCommand("VDPGetTransitions");

        getTransitions.setXNodeParameter("Param0", xNodeToSend);

        CATObjectList list = null;

        if (getTransitions.execute()) {
            // The returned list is read from position 1 to size, so position i lands in slot i-1;
            // a list of size 3 fills slots 0 to 2 from positions 1 to 3. A null list, a failed
            // command or an exception before the array is built all give null.
            list = ((ENOVIBaseCommand) getTransitions).getStringListResult("Result");
            if (list != null) {
                strTransitions = new String[list.size()];
                for (int i = 1; i <= list.size();i++)
                    strTransitions[i - 1] = (String) list.get(i);
            }
        }
        else {
            VpmUtilities.displayVPMErrorDialog(getTransitions.getMessages());
        }
        CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            System.out.println("Corba System exception getTransitions");
            e.printStackTrace();
        }

        return strTransitions;
    }

    public XNode applyTransition(XNode xNodeToSend, String strTransition) {

        XNode xNodeResult = null;

        CommonSupport.showWaitingCursor();
        try {

            ENOVIAppCommand applyTransition = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
            applyTransition.setXNodeParameter("Param0", xNodeToSend);
            ((ENOVIBaseCommand) applyTransition).setParameter("Param1", strTransition);

            if (applyTransition.execute())
            {
                xNodeResult = applyTransition.getXNodeResult("Result");
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(applyTransition.getMessages());
            }
            CommonSupport.hideWaitingCursor();
        }
        catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        return xNodeResult;
    }

    public XNode newReference(XNode xNodeToSend) {

        XNode xNodeResult = null;
        CommonSupport.showWaitingCursor();

        try {
            // Document revisions get a new reference from the node alone; any other type creates a
            // new part master with NO_PROPAGATION as Param1.
            if (xNodeToSend.Type.equals("ENOVIA_VPMDocumentRevision")) {
                ENOVIAppCommand vineNewReference = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
                vineNewReference.setXNodeParameter("Param0", xNodeToSend);
                if (!vineNewReference.execute()) {
                    VpmUtilities.displayVPMErrorDialog(vineNewReference.getMessages());
                }
                else {
                    xNodeResult = vineNewReference.getXNodeResult("Result");
                }
            }
            else {
                ENOVIAppCommand vineNewReference = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");
                vineNewReference.setXNodeParameter("Param0", xNodeToSend);
                ((ENOVIBaseCommand) vineNewReference).setParameter("Param1", NO_PROPAGATION);
                if (!vineNewReference.execute()) {
                    VpmUtilities.displayVPMErrorDialog(vineNewReference.getMessages());
                } else {
                    xNodeResult = vineNewReference.getXNodeResult("result");
                }
            }
            CommonSupport.hideWaitingCursor();
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
            CommonSupport.hideWaitingCursor();
            throw new Error(e.getMessage());
        }
        catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
        }
        return xNodeResult;
    }

    public XNode getXNode(byte[] id, String nodeName) {
        CommonSupport.showWaitingCursor();
        XNode xNodeResult = null;
        ENOVIAppCommand getXNode = ENOVAppCommandFactory.createCommand("VDPGetXNode");
        // The object id bytes are wrapped in an octet list for Param0; the node name is Param1.
        CATOctetList oidParam = new CATOctetList(id);

        try {
            ((ENOVIBaseCommand) getXNode).setParameter("Param0", oidParam);
            ((ENOVIBaseCommand) getXNode).setParameter("Param1", nodeName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            CommonSupport.hideWaitingCursor();
            throw new Error(e.getMessage());
        }

        if (!getXNode.execute()) {
            VpmUtilities.displayVPMErrorDialog(getXNode.getMessages());
        } else {
            xNodeResult = getXNode.getXNodeResult("Result");
        }
        CommonSupport.hideWaitingCursor();

        return xNodeResult;
    }

    public String getLongName(BObjectKey oKey)
    {
    	CommonSupport.showWaitingCursor();
    	String longName = null;

    	try {
    		ENOVIAppCommand getLongName = ENOVAppCommandFactory.createCommand("VDPGetLongName");
    		getLongName.setBObjectKeyParameter("Param0", oKey);

    		if (getLongName.execute())
    		{
    			longName = ((ENOVIBaseCommand)getLongName).getStringResult("Result");
    		}
    		else
    		{
    			VpmUtilities.displayVPMErrorDialog(getLongName.getMessages());
    		}
    		CommonSupport.hideWaitingCursor();
    	} catch (Exception e) {
    		// Cleared so that an exception after the string was read still yields null and skips
    		// the label replacement below.
    		longName = null;
    		CommonSupport.hideWaitingCursor();
    		e.printStackTrace();
    	}

        // Each of these tokens found in the long name is replaced by its label from
        // ENOVLabelsCommon. A token whose lookup returns null is left as it is.
        String strToReplace[] = {"nls_WIP", "nls_APP", "nls_REL"};

        int i;

        if (longName != null)
        {
		StringUtility strReplace = new StringUtility(longName);

		for (i = 0; i < strToReplace.length; i++)
		{
			 String strWithEqualsInside = new String(strToReplace[i]);

			 String translation = VPMNLSUtils.getExternalValue(strWithEqualsInside,"ENOVLabelsCommon");

			 if (translation != null)
			 {
				strReplace.replaceAllString(strWithEqualsInside,translation);
			 }
		}

        	return strReplace.toString();

        } else
        {
            // Reached only when the command failed or threw, so null is returned.
            return longName;
        }
    }
}

/*
 * Runs a status change on the node selected in the product class editor tree. getSelectedElements
 * reads the selection and stores it in fields, and it hands the framework a one-node XNode plus a
 * display title taken from a resource bundle. For a product specification it also saves the first
 * inner node and the carry-over attribute value. changeStatus records the transition and
 * delegates. statusChanged receives the result, shows the new status in the status bar and puts
 * the updated XNode back on the tree node. It then sends "VpmCorbaNodeUpdated" to the editor, so
 * getSelectedElements must run before statusChanged.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;
import java.util.MissingResourceException;

import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;

public class ChangeStatusCH extends ChangeStatusCommand
{
    /**
     * Single-slot array returned by getTitles; getSelectedElements fills it with the translated
     * node type, or the raw type when the bundle has no key for it.
     */
    String[] objName = new String[1];

    String name;
    String transition;
    /**
     * prodNode and coAttrValue are set only when a product specification is selected;
     * statusChanged uses them to rebuild that node's two-node shape.
     */
    Node prodNode = new Node();
    String coAttrValue;

    /**
     * The tree node selected when getSelectedElements ran; statusChanged casts it to
     * DefaultMutableTreeNode and replaces its user object.
     */
    private VpmCorbaNode vpmCorbaNode = null;
    private Trace trace = Trace.getInstance("PCEditor_ChangeStatus");

    public ChangeStatusCH()
    {
        System.out.println("ChangeStatusCH");
    }

    public void initialize()
    {
        super.initialize();
    }

    public XNode[] getSelectedElements()
    {
        VpmCorbaNode corbaNode =
            ((PCEditorCATlet)getMasterCATlet()).getCurrentSelection();
        vpmCorbaNode = corbaNode;

        // TRACE
        if(trace.getActive())
        {
            trace.println("PCEditor_ChangeStatusCH::input xnode");
            VpmUtilities.dumpXNode(vpmCorbaNode.getXNode());
        }

        XNode xNode = corbaNode.getXNode();
        if(xNode.Type.equals("ENOVIA_VPMProductSpecification"))
        {
            // A product specification is expected to carry at least two inner nodes: the first is
            // kept whole and the second supplies the carry-over value.
            prodNode = xNode.Nodes[0];
            coAttrValue = AppliUtilities.getStringValue(xNode.Nodes[1],"V514_CarryOver");
        }
        Node node[] = new Node[1];
        node[0] = corbaNode.getNode();
        // On est oblig d'envoyer un xnode et on a plus de xnode
        XNode xNodeInput = new XNode(corbaNode.getNode().Name, corbaNode.getNode().Type, node);
        name = corbaNode.getNode().Name;
        // On compte sur le resourcebundle pour nous traduire s et bf
        try
        {
            // On a MissingResourceException the raw type string becomes the title instead, so a
            // missing translation does not stop the command.
            objName[0] = EnoviaLanguage.LifecycleRB.getString(corbaNode.getNode().Type);
        }
        catch (MissingResourceException e)
        {
            objName[0] = corbaNode.getNode().Type;
            if(trace.getActive())
            {
                trace.println("Unknown resource bundle property: "+corbaNode.getNode().Type);
            }
        }
        return new XNode[]{xNodeInput};
    }

    protected XNode changeStatus(XNode xNode, String trans)
    {
        // The transition is stored before delegating, and the superclass result is returned
        // unchanged.
        transition = trans;
        return super.changeStatus(xNode, trans);
    }

    public String[] getTitles()
    {
        return objName;
    }

    public boolean canChangeStatus(String status)
    {
        // Returns true for every status, so no transition is filtered here.
        return true;
    }

    public void statusChanged(XNode xNode)
    {
        // A null result means the change failed: a failure message is shown and the tree node is
        // left unchanged.
        if ( xNode == null )
        {
            ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage("SBStatusFail");
            return;
        }

        Node cloneNode[] = new Node[1];
        cloneNode[0] = (Node)xNode.Nodes[0].clone();
        ProductAttribute[] attrs = cloneNode[0].AttributeList;

        String status = "";
        String statusNLS = "VPMObject_V_status.";
        // status takes the value of the last V_status or STATUS attribute found. The key prefix
        // starts as "VPMObject_V_status." and is switched for STATUS, or for V_status on a product
        // specification.
        for ( int i=0; i<attrs.length; i++ )
        {
            if ( attrs[i].Name.equals("V_status") || attrs[i].Name.equals("STATUS") )
            {
                ORB orb = ORB.init();
                Any any = orb.create_any();
                any = attrs[i].Value;
                status = VpmUtilities.convertAnyToString(any);
                if ( attrs[i].Name.equals("STATUS") )
                {
                    statusNLS = "ENOVIA_CFHANDLER_STATUS.";
                }
                else if ( attrs[i].Name.equals("V_status") && xNode.Type.equals("ENOVIA_VPMProductSpecification") )
                {
                    statusNLS = "VPMProductSpecification_V_status.";
                }
            }
        }
        // Removes the space so the key can be built, e.g. "VPMObject_V_status." + "InWork". With
        // no matching attribute, status stays empty and the key is the bare prefix.
        if(status.equals("In Work"))
        {
            status = "InWork";
        }
        statusNLS += status;
        ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(
            ProductClassLanguage.getWidgetsString("SBStatus") + " \"" + name + "\" " +
            ProductClassLanguage.getWidgetsString("SBNow") + " " + EnoviaLanguage.LifecycleRB.getString(statusNLS) );

        XNode xNodeInput = new XNode();
        Node node[] = new Node[2];
        // Rebuilds the node as [saved first node, result node with the carry-over value re-added],
        // the same shape it had when selected.
        if(xNode.Type.equals("ENOVIA_VPMProductSpecification"))
        {
            node[0] = prodNode;
            node[1] = xNode.Nodes[0];
            ORB orb = ORB.init();
            Any any = orb.create_any();
            any = VpmUtilities.convertStringToAny(coAttrValue);
            AppliUtilities.addAttribute(node[1],"V514_CarryOver",any);
            xNodeInput = new XNode(node[1].Name,node[1].Type,node);
            ((DefaultMutableTreeNode)vpmCorbaNode).setUserObject(xNodeInput);

            // TRACE
            if(trace.getActive())
            {
                trace.println("PCEditor_ChangeStatusCH::output xnode");
                VpmUtilities.dumpXNode(xNodeInput);
            }
        }
        else
        {
            // TRACE
            if(trace.getActive())
            {
                trace.println("PCEditor_ChangeStatusCH::output xnode");
                VpmUtilities.dumpXNode(xNode);
            }

            ((DefaultMutableTreeNode)vpmCorbaNode).setUserObject(xNode);
        }
        // A product class that now has a CO is marked as configured.
        if ( vpmCorbaNode instanceof productClass )
        {
            if (    ((productClass)vpmCorbaNode).getCO() != null )
            {
                ((productClass)vpmCorbaNode).setConfigured(true);
            }
        }
        PropertyChangeEvent pce = null;
        // The editor is told the node was updated: the new value is the node and the old value is
        // null.
        pce = new PropertyChangeEvent(this, "VpmCorbaNodeUpdated", null, vpmCorbaNode );
        ((PCEditorCATlet)getMasterCATlet()).propertyChange(pce);
    }
}

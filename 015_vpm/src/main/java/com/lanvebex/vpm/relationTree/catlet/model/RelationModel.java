/*
 * Wraps named server commands, built through ENOVAppCommandFactory, for reading and editing the
 * evolution links of an object: the available link types, the links with their related nodes,
 * adding, updating and removing a link, fetching an XNode by UUID, and checking whether the
 * current origin can be edited. It also listens to selection changes in a JTree, keeps the
 * selected RelationNode objects in selectedNodes and forwards each change to registered
 * RelationEventListeners. The origin field must be set through setOrigin before OktoEditRelation
 * is called. Most methods report command failures with displayVPMErrorDialog and print caught
 * exceptions, returning null or false instead of throwing.
 */
package com.lanvebex.vpm.relationTree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RelationModel extends Model implements TreeSelectionListener
{

    /**
     * Set once by the constructor and only handed back by getMarker in this class.
     */
    protected String markerServer;
    /**
     * Null until setOrigin is called; OktoEditRelation sends this value to the update command.
     */
    private XNode origin;
    private XNode selectedFather;
    /**
     * Rebuilt on every selection change; null when the selection holds no RelationNode.
     */
    private RelationNode[] selectedNodes;
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Shared by all instances and loaded on the first getAlias call; if loading throws it stays
     * null and the load is tried again on the next call.
     */
    private static CompoundQueryObject[] aliases = null;
    protected static Trace relationTrace = Trace.getInstance("Relations");
    public RelationModel(String userID, String server, String marker)
    {
        super(userID, server);
        this.markerServer = marker;
    }

    public String getMarker()
    {
        return markerServer;
    }


    /**
     * Runs VDPEvol_GetLinkTypes and turns its "result" string list into an array; returns null
     * when the command fails (after showing its messages) or throws.
     */
    public String[] getRelationTypes(XNode origin)
    {

        String[] types = null;

        try
        {

            ENOVIAppCommand command = ENOVAppCommandFactory.
                                      createCommand("VDPEvol_GetLinkTypes");

            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                CATObjectList catObjectList =
                        ((ENOVIBaseCommand)command).getStringListResult("result");
                // The array is sized to the list first so that toArray fills it in place and
                // returns it typed as String[].
                types = new String [catObjectList.size()];
                types = (String[])catObjectList.toArray(types);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return types;
    }


    /**
     * Looks for the compound query object whose name is "ENOVIA_" plus the given name and returns
     * its alias; the first match wins. For example "ECO" matches "ENOVIA_ECO". When nothing
     * matches, or the aliases could not be loaded, the name is returned unchanged.
     */
    public String getAlias(String name)
    {

        if (aliases == null)
        {
            try
            {
                aliases = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().
                          getCompoundQueryObjects();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (aliases != null)
        {
            relationTrace.println(
                    "+++++++++ String recherchee=ENOVIA_" + name);
            for (int i = 0; i < aliases.length; i++)
            {
                if (aliases[i].name.equals("ENOVIA_" + name))
                {
                    relationTrace.println(
                            "+++++++++" + i + "eme alias de " +
                                              aliases[i].name + " ==" +
                                              aliases[i].alias);
                    return aliases[i].alias;
                }

            }
            return name;
        }

        return name;
    }


    /**
     * Returns two parallel arrays. Index 0 holds the links from VDPEvol_GetEvolutionLinks for the
     * origin and relation type. Index 1 holds, at the same position, the "result1" node that
     * VDPEvol_GetChildAndFatherFromEvolutionLink returns for that link. If the link query yields
     * null, both entries stay null.
     */
    public XNode[][] getRelationNodes(XNode origin, String relationType)
    {

        XNode[][] relationAndNodes = new XNode[2][];

        try
        {

            if (relationTrace.getActive())
            {
                relationTrace.println(
                        "+++++++++Appel de getEvolutionLinks sur relation:" +
                        relationType + " et objet:");

                VpmUtilities.dumpXNode(origin);
                relationTrace.println(
                        "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            }


            // An empty placeholder node with no name, type or children, sent as the second
            // parameter of the link query.
            XNode rootNode = new XNode();
            rootNode.Name = "";
            rootNode.Type = "";
            rootNode.Nodes = new Node[0];


            ENOVIAppCommand command = ENOVAppCommandFactory.
                                      createCommand("VDPEvol_GetEvolutionLinks");

            command.setXNodeParameter("Param0", origin);
            command.setXNodeParameter("Param1", rootNode);

            ((ENOVIBaseCommand)command).setParameter("Param2", relationType);


            // Invoke the command.
            if (!command.execute())
            {

                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                // Error is not a subclass of Exception, so the catch below does not stop it and it
                // reaches the caller after the dialog is shown.
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }

            relationAndNodes[0] = command.
                                  getXNodeSeqResult("result");
            if (relationTrace.getActive())
            {
                if (relationAndNodes[0] != null)
                {
                    relationTrace.println(
                            "+++++++++nb de fils trouves pour la relation de type" +
                            relationType + " = " + relationAndNodes[0].
                            length);
                }
                else
                {
                    relationTrace.println(
                            "+++++++++nb de fils trouves pour la relation de type" +
                            relationType + " = " + 0);
                }
            }
            if (relationAndNodes[0] != null)
            {
                // Sized to match the link array so that each link and its node share an index,
                // e.g. 3 links give 3 slots.
                relationAndNodes[1] = new XNode[relationAndNodes[0].length];

                for (int i = 0; i < relationAndNodes[0].length; i++)
                {

                    if (relationTrace.getActive())
                    {
                        relationTrace.println("+++++++++++++" + i +
                                              "eme relation+++++++++++");
                        VpmUtilities.dumpXNode(relationAndNodes[0][i]);
                        relationTrace.println(
                                "+++++++++FIN " + i +
                                "eme relation+++++++++++");
                    }

                    XNode tmpNode[] = null;
                    XNode tmpNode1[] = null;
                    String relName = "";

                    // A link whose lookup throws an Exception keeps a null slot, and the loop goes
                    // on with the next link.
                    try
                    {

                        ENOVIAppCommand command1 =
                                ENOVAppCommandFactory.
                                createCommand("VDPEvol_GetChildAndFatherFromEvolutionLink");

                        command1.setXNodeParameter("Param0",
                                                   relationAndNodes[0][i]);


                        // Invoke the command.
                        if (!command1.execute())
                        {

                            VpmUtilities.displayVPMErrorDialog(command1.
                                    getMessages());
                            // Like the outer Error, this one passes both catch blocks and ends the
                            // whole method.
                            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                        }

                        XNode xnode = command1.
                                      getXNodeResult("result1");
                        relationAndNodes[1][i] = xnode;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return relationAndNodes;
    }

    /**
     * Must be called before OktoEditRelation, which reads the stored node.
     */
    public void setOrigin(XNode origin)
    {
        this.origin = origin;
    }

    public XNode getOrigin()
    {
        return origin;
    }


    /** This fonction is called when the user select something in the RelationView.
      * It searches the selected elements of the tree and make the selected nodes available for the CATlet.
      */

    public void valueChanged(TreeSelectionEvent e)
    {


        // With no selection at all, a type 2 event carrying null is fired. Otherwise the last
        // component of each selected path is kept only if it is a RelationNode. The result is
        // fired as a type 1 event. For example, 3 selected paths, 2 of which end in a
        // RelationNode, give an array of length 2. Other tree nodes are ignored.
        Vector nodesVector = new Vector();
        JTree tree = (JTree)(e.getSource());
        TreeSelectionModel selectionModel = tree.getSelectionModel();
        TreePath[] pathVector = selectionModel.getSelectionPaths();


        if (pathVector == null)
        {
          selectedNodes = null;
          fireRelationEvent(new RelationEvent(this, null, 2));
          return;
        }

        for (int i = 0; i < pathVector.length; i++)
        {
            Object obj = pathVector[i].getLastPathComponent();

            if (obj instanceof RelationNode)
            {
                if (nodesVector == null)
                {
                    nodesVector = new Vector();
                }
                nodesVector.addElement(obj);
            }
        }

        // A selection made only of non-relation nodes is treated like no selection, yet it is
        // still reported as a type 1 event with null.
        if (nodesVector.size() == 0)
        {
            selectedNodes = null;
        }
        else
        {
            selectedNodes = new RelationNode[nodesVector.size()];
            nodesVector.copyInto(selectedNodes);
        }

        fireRelationEvent(new RelationEvent(this, selectedNodes, 1));


    }

    public RelationNode[] getSelectedNodes()
    {
        return selectedNodes;
    }


    /**
     * Creates a link of the given type from father to child with VDPEvol_AddEvolutionLink. Returns
     * the new link node, or null if the command fails. An exception is turned into an Error
     * carrying the localized status bar message.
     */
    public XNode addRelation(XNode father, XNode child, String relationType)
    {

        XNode xnode = null;
        try
        {

            ENOVIAppCommand command = ENOVAppCommandFactory.
                                      createCommand("VDPEvol_AddEvolutionLink");

            command.setXNodeParameter("Param0", father);
            command.setXNodeParameter("Param1", child);
            ((ENOVIBaseCommand)command).setParameter("Param2", relationType);


            // Invoke the command.
            if (!command.execute())
            {

                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                xnode = command.
                        getXNodeResult("result");

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
        }
        return xnode;
    }


    /**
     * Sends the node to VDPUpdateXNode and returns its "Result" node, or null on failure or
     * exception.
     */
    public XNode updateRelation(XNode relation)
    {
        XNode result = null;
        try
        {
            // Update relation
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
            command.setXNodeParameter("Param0", relation);

            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                result = command.getXNodeResult("Result");

                // A ResultFreezeOverride value of 1 shows the command messages to the user even
                // though the update succeeded.
                if (((ENOVIBaseCommand)command).getIntResult("ResultFreezeOverride") == 1)
                {
                    // Display message to the user
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return (result);
    }


    /**
     * Removes the node through VDPRemoveXNodes as a one-element sequence. Returns the value of
     * execute(): true when the removal succeeded, false when it failed or threw.
     */
    public boolean cutRelation(XNode origin)
    {

        boolean cutFailed = false;
        try
        {

            XNode[] xNodeSeq = new XNode[1];
            xNodeSeq[0] = origin;



            ENOVIAppCommand command = ENOVAppCommandFactory.
                                      createCommand("VDPRemoveXNodes");

            command.setXNodeSeqParameter("Param0", xNodeSeq);

            // Invoke the command.
            cutFailed = command.execute();

            if (!cutFailed)
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        return cutFailed;


    }

    /**
     * Builds a single BObjectKey from the firmware string and UUID and streams it to
     * VDO_GetXNodes. handlePortalURL in RelationCATlet calls this with a UUID taken from a portal
     * URL. Returns null on parameter or result definition exceptions or on command failure.
     */
    public XNode getXNode(byte aUUID[], String aFirmware)
    {

        BObjectKey[] oks = null;
        XNode[] axnode = null;
        BObjectKey key = null;
        XNode xnode = null;


        ENOVIAppCommand command = ENOVAppCommandFactory.
                                  createCommand("VDO_GetXNodes");
        key = new BObjectKey(aFirmware, aUUID);

        oks = new BObjectKey[1];
        oks[0] = key;
        BObjectKeySeqStreamerLT oksStreamer = new BObjectKeySeqStreamerLT(oks);
        try
        {
            ((ENOVIBaseCommand)command).setParameter("Param0", oksStreamer);
        }
        catch (ENOVDefinitionAlreadyExistsException ex)
        {
            // Definition already exists exception from setParameter()
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null;
        }


        if (!command.execute())
        {

            VpmUtilities.displayVPMErrorDialog(command.getMessages());
            return null;
        }


        XNodeSeqStreamerLT axnodeStreamer = null;

        try
        {
            axnodeStreamer = (XNodeSeqStreamerLT)((ENOVIBaseCommand)command).getStreamableResult("result");
        }
        catch (ENOVNoSuchDefinitionException ex)
        {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null;
        }

        axnode = (XNode[])axnodeStreamer.getObject();

        // Only the first node of the streamed result is returned; any further nodes are ignored.
        xnode = axnode[0];

        return xnode;

    }


    /**
     * Tests editability by running VDPUpdateXNode on the stored origin. A failed execute means the
     * part cannot be edited. An exception is only printed and leaves the answer true.
     */
    public boolean OktoEditRelation()
    {
        relationTrace.println("RelationModel::OktoEditRelation");

        boolean oktoEdit = true;
        try
        {
            // Check the origin XNode
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
            command.setXNodeParameter("Param0", origin);
            if (!command.execute())
            {
                relationTrace.println("Part not editable");
                oktoEdit = false;
            }
            else
            {
                relationTrace.println("Part editable");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return oktoEdit;
    }

    /******** Ajout d'un listener ****/
    public void addRelationEventListener(RelationEventListener l)
    {
        // Listeners are kept under the RelationEventListener class key, which fireRelationEvent
        // matches on.
        listenerList.add(RelationEventListener.class, l);
    }

    public void removeRelationEventListener(RelationEventListener l)
    {
        listenerList.remove(RelationEventListener.class, l);
    }

    /**
     * The listener list stores class and listener in pairs, so the loop steps back by two from the
     * last pair. Listeners added last are therefore notified first, synchronously on the caller's
     * thread.
     */
    protected void fireRelationEvent(RelationEvent e)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == RelationEventListener.class)
            {
                ((RelationEventListener)listeners[i + 1]).relationPerformed(e);
            }
        }
    }

}

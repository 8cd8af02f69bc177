package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableIntArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import java.text.MessageFormat;
import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * Client-side model for item instances: it runs the VDP server commands, keeps the tree rows in
 * step with the results and fires instance events to listeners.
 */
public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener
{
	/**
	 * Shared lookup key whose UUID is overwritten before each column search in newVersion and
	 * setCurrentInstance.
	 */
	private UUIDObject key = new UUIDObject();
	private Trace IIModelTrace;
	private int[] subObjStatus = null;
	/**
	 * Must be set before newVersion is given a source or setCurrentInstance is called; both read
	 * the tree column from it.
	 */
	private defaultTreeRepresentation datasTree = null;

    public XNode[] showSubstituteInstances(XNode[] xnodes, int[] subState)
    {
        int i, j;
        int size = xnodes.length;
        int sizearray;
        Vector vectorxnode = new Vector();
        Vector vectorint = new Vector();
        boolean subAtEnd = false;

        for (i = 0; i < size; i++)
        {
            vectorxnode.addElement((XNode) xnodes[i]);
            vectorint.addElement(new Integer(subState[i]));
        }

        // Walk backwards so that substitutes inserted after position i never shift the entries
        // still to be visited; xnodes[i] and vectorxnode position i stay aligned throughout.
        for (i = size - 1; i >= 0; i--)
        {
            XNode node = xnodes[i];

            int nbsubstitute = 0;

            // The last entry of Nodes is the instance itself; Nodes must not be empty.
            ProductAttribute[] currentattrList = node.Nodes[node.Nodes.length - 1].AttributeList;

            // The scan stops at the first V_nbsubstitute that parses to a non-zero value; a
            // non-numeric value leaves the count at 0 and the scan goes on.
            for (j = 0; j < currentattrList.length && nbsubstitute == 0; j++)
            {
                if (currentattrList[j].Name.equals("V_nbsubstitute"))
                {
                    try
                    {
                        nbsubstitute = new Integer(VpmUtilities.convertAnyToString(currentattrList[j].Value)).intValue();
                    }
                    catch (NumberFormatException nfe)
                    {
                        System.out.println("V_nbsubstitute is not an integer");
                    }
                }
            }

            if (nbsubstitute > 0)
            {
                short currentlevel = node.Nodes[node.Nodes.length - 1].Level;
                System.out.println("Level is " + currentlevel);

                // find the insertion position after the subtree of the current node
                int k = i;
                boolean find = false;
                sizearray = vectorxnode.size();

                // Advance k past the current node's subtree (deeper levels) to the first row at
                // the same or a shallower level. If the last row is reached first, substitutes are
                // appended instead. Example: levels 1,2,3,2 with i=1 (level 2) stops at k=3.
                while (!find)
                {
                    if (k == sizearray - 1)
                    {
                        find = true;
                        subAtEnd = true;
                    }
                    else
                    {
                        k++;
                        XNode node0 = (XNode) vectorxnode.elementAt(k);

                        if (node0.Nodes[node0.Nodes.length - 1].Level <= currentlevel)
                        {
                            find = true;
                        }
                    }
                }

                XNode nodecopy[] = getSubstituteInstances(node);
                int sizearraysub = nodecopy.length;

                for (int m = 0; m < sizearraysub; m++)
                {
                    BObjectKey bokid[] = new BObjectKey[1];

                    bokid[0] = new BObjectKey(nodecopy[m].Nodes[nodecopy[m].Nodes.length - 1].Type, nodecopy[m].Nodes[nodecopy[m].Nodes.length - 1].UUID);
                    // Relies on InstancesStates returning at least one state for the single key;
                    // the state list must stay parallel to the node list.
                    int[] currentStates = InstancesStates(bokid);

                    if (subAtEnd)
                    {
                        vectorxnode.addElement(nodecopy[m]);
                        vectorint.addElement(new Integer(currentStates[0]));
                    }
                    else
                    {
                        // Every substitute is inserted at the same index k, so they end up in
                        // reverse order of nodecopy, while the append branch keeps their order.
                        vectorxnode.insertElementAt(nodecopy[m], k);
                        vectorint.insertElementAt(new Integer(currentStates[0]), k);
                    }
                }

                // Reset so the next node, handled earlier in the list, finds its own insertion
                // point.
                subAtEnd = false;
            }
        }

        size = vectorxnode.size();
        XNode[] arrayXNodes = new XNode[size];
        int[] arrayIntStates = new int[size];

        for (i = 0; i < size; i++)
        {
            try
            {
                arrayXNodes[i] = (XNode) vectorxnode.elementAt(i);
                arrayIntStates[i] = ((Integer) vectorint.elementAt(i)).intValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Kept parallel to the returned array: subObjStatus[n] is the state of arrayXNodes[n],
        // with substitutes included.
        subObjStatus = arrayIntStates;

        return arrayXNodes;
    }

    public XNode newVersion(XNode co, Object source, int freezemode)
    {
        XNode result = null;
        CellTree currentNode = null;

        CommonSupport.showWaitingCursor();

        try
        {
            // Waiting cursor is shown before the server call and hidden on every path out,
            // including exceptions.
            ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");

            command.setXNodeParameter("Param0", co);
            ((ENOVIBaseCommand) command).setParameter("Param1", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                // The cursor is restored before any listener runs.
                CommonSupport.hideWaitingCursor();

                firePartVerCreated(new PartVerCreatedEvent(this, result));

                if (source != null)
                {
                    currentNode = (CellTree) source;

                    XNode ctNode = currentNode.getXNode();

                    Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
                    int i = -1;
                    int indexChild = +1;
                    key.setUUID(ctNode.Nodes[ctNode.Nodes.length - 1].UUID);
                    boolean close = true;

                    // Vector.indexOf calls key.equals on each column entry, so the match is
                    // decided by UUIDObject.equals.
                    i = column.indexOf(key, i + 1);
                    if (i != -1)
                    {
                        int nbchildren = currentNode.getNumberOfChildren(false);

                        if (nbchildren > 0)
                        {
                            Vector childVector = new Vector();
                            for (int j = 0; j < nbchildren; j++)
                            {
                                childVector.addElement(currentNode.getChildren(j));
                            }
                            for (int k = 0; k < nbchildren; k++)
                            {
                                CellTree child = (CellTree) column.elementAt(i + indexChild);
                                if (child != null && childVector.contains(child))
                                {
                                    fireInstanceEvent(new InstanceEvent(this, child, 12));
                                    close = false;
                                }
                            }
                        }
                    }

                    // The node is expanded only if one of its child rows was found beside it in
                    // the column.
                    if (!close)
                        currentNode.setExpandedNode(true);

                    fireInstanceEvent(new InstanceEvent(source, result, 8));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                String msg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), new Object[] { VpmLanguage.VPMInstanceEditorRB.getString("error_failed_create_new_version") });
                // Error is not an Exception, so this throw bypasses the catch below; the cursor
                // has already been hidden on this path.
                throw new Error(msg);
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            // Any Exception is rethrown as an Error carrying only its message.
            throw new Error(e.getMessage());
        }

        return result;
    }

    public XNode newVersionFrom(XNode copy, XNode exist, Object source, int freezemode)
    {
        XNode result = null;
        BObjectKey existKey = new BObjectKey(exist.Nodes[exist.Nodes.length - 1].Type, exist.Nodes[exist.Nodes.length - 1].UUID);

        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceNewVersionFrom");

            command.setXNodeParameter("Param0", copy);
            command.setBObjectKeyParameter("Param1", existKey);
            ((ENOVIBaseCommand) command).setParameter("Param2", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                CommonSupport.hideWaitingCursor();

                firePartVerFromCreated(new PartVerFromCreatedEvent(this, result));

                if (source != null)
                {
                    fireInstanceEvent(new InstanceEvent(source, result, 8));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                String msg = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
                throw new Error(msg);
            }
        }
        catch (Exception e)
        {
            // Unlike newVersion, the stack trace is not printed here; only the message survives in
            // the Error.
            CommonSupport.hideWaitingCursor();

            String msg = e.getMessage();
            throw new Error(msg);
        }

        return result;
    }

    public void newPartMaster(XNode copy, Object source, int freezemode)
    {
        XNode result = null;

        CommonSupport.showWaitingCursor();

        try
        {
            IIModelTrace.println("ItemInstanceModle::newPartMaster()");

            ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");

            command.setXNodeParameter("Param0", copy);
            ((ENOVIBaseCommand) command).setParameter("Param1", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                int intOverride = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                // An override value of 1 shows the server messages even though the command
                // succeeded.
                if (intOverride == 1)
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

                // keep the tree levels of the source node
                if (source instanceof CellTree)
                {
                    XNode cellTreeXNode = ((CellTree) source).getXNode();
                    if (cellTreeXNode != null)
                    {
                        // Same min-length copy as in updateXNodeOnServer: the result keeps the
                        // tree levels of the source row.
                        int size = result.Nodes.length;
                        if (cellTreeXNode.Nodes.length > result.Nodes.length)
                            size = result.Nodes.length;
                        else
                            size = cellTreeXNode.Nodes.length;

                        for (int i = 0; i < size; i++)
                            result.Nodes[i].Level = cellTreeXNode.Nodes[i].Level;
                    }
                }

                CommonSupport.hideWaitingCursor();

                if (source != null)
                {
                    fireInstanceEvent(new InstanceEvent(source, result, 8));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                String msg = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
                throw new Error(msg);
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();

            String msg = e.getMessage();
            throw new Error(msg);
        }
    }

    public XNode newPartMaster2(XNode copy, int freezemode)
    {
    	XNode result = null;

        try
        {
    		IIModelTrace.println("ItemInstanceModle::newPartMaster2()");	

    		CommonSupport.showWaitingCursor();

    		ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");

            command.setXNodeParameter("Param0", copy);
            ((ENOVIBaseCommand) command).setParameter("Param1", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                int intOverride = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                if (intOverride == 1)
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                
                // Unlike newPartMaster, a failed command gives null instead of an Error.
                return null;

            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            String msg = e.getMessage();
            throw new Error(msg);
        }
        
        return result;
        
    }
    
    /**
     * Changes the state of the instances held by the given CellTree elements.
     * 
     * @param connectList
     *            Vector of CellTree
     */
    public void ChangeInstancesStates(Vector connectList)
    {
        ChangeInstancesStates(connectList, false);
    }

    public void ChangeInstancesStates(Vector connectList, boolean isInitialState)
    {
        int nbvalue = connectList.size();

        // An empty list makes no server call.
        if (nbvalue == 0)
            return;

        XNode xnodes_init[] = new XNode[nbvalue];
        int states_init[] = new int[nbvalue];

        for (int i = 0 ; i < nbvalue ; i++)
        {
            xnodes_init[i] = ((CellTree) connectList.elementAt(i)).getXNode();
            // Every instance in the list is requested with the same target state 2.
            states_init[i] = 2;
        }

        ChangeInstancesStates(xnodes_init, states_init, isInitialState);
    }

    public void ChangeInstancesStates(XNode[] array, int[] desiredState, boolean isInitialState)
    {
        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceChangeInstancesStates");

            command.setXNodeSeqParameter("Param0", array);
            ((ENOVIBaseCommand) command).setParameter("Param1", new CATIntList(desiredState));
            ((ENOVIBaseCommand) command).setParameter("Param2", (isInitialState ? 1 : 0));

            if (command.execute())
            {
                CommonSupport.hideWaitingCursor();
            }
            else
            {
                // Failures are shown to the user and swallowed; callers get no signal.
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            return;
        }
    }

    public int[] InstancesStates(XNode[] array)
    {
        int nbvalue = array.length;
        BObjectKey[] bobjectkey = new BObjectKey[nbvalue];

        for (int i = 0 ; i < nbvalue ; i++)
        {
            // The key pairs the XNode's own Type with the UUID of the last node in its path.
            bobjectkey[i] = new BObjectKey(array[i].Type, array[i].Nodes[array[i].Nodes.length - 1].UUID);
        }

        return InstancesStates(bobjectkey);
    }

    public int[] InstancesStates(BObjectKey[] array)
    {
        int[] tmp = null;
        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceGetInstancesStates");

            command.setBObjectKeySeqParameter("Param0", array);

            if (command.execute())
            {
                CATGrowableIntArray result = ((ENOVIBaseCommand) command).getIntListResult("result");

                // A null result list is turned into an empty array, so null from this method means
                // the command failed or threw.
                if (result != null)
                    tmp = result.toArray();
                else
                    tmp = new int[0];

                CommonSupport.hideWaitingCursor();
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                return null;
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        return tmp;
    }

    public void updateXNode(Object source, XNode newXNode)
    {
        fireInstanceEvent(new InstanceEvent(source, newXNode, 8));
    }

    public void updateXNode(Object source, updateAttributEvent event)
    {
        fireInstanceEvent(new InstanceEvent(source, event, 9));
    }

    /**
     * Argument order selects the behaviour: (XNode, source) sends the node to the server, while
     * (source, XNode) just above only fires a local event.
     */
    public void updateXNode(XNode newXNode, Object source)
    {
        updateXNodeOnServer(newXNode, source);
    }

    public XNode updateXNode(XNode newXNode)
    {
        return updateXNodeOnServer(newXNode, null);
    }

    private XNode updateXNodeOnServer(XNode newXNode, Object source)
    {
        System.out.println("updateXNodeOnServer with SIDL");

        XNode newNodeXNode = null;
        // The previous node is read before the update so that a failed command can return it
        // unchanged.
        XNode oldXNode = getXNode(newXNode.Nodes[newXNode.Nodes.length - 1].UUID, newXNode.Type);

        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPUpdateXNode");

            command.setXNodeParameter("Param0", newXNode);

            if (command.execute())
            {
                newNodeXNode = command.getXNodeResult("Result");
                int intOverride = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                if (intOverride == 1)
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

                CommonSupport.hideWaitingCursor();

                int size = newNodeXNode.Nodes.length;

                // Only the common prefix is copied (min of both lengths), so the caller's tree
                // levels replace those in the server result without overrunning either array.
                if (newNodeXNode.Nodes.length > newXNode.Nodes.length)
                    size = newXNode.Nodes.length;
                else
                    size = newNodeXNode.Nodes.length;

                for (int i = 0; i < size; i++)
                    newNodeXNode.Nodes[i].Level = newXNode.Nodes[i].Level;

                if (source != null)
                {
                    fireInstanceEvent(new InstanceEvent(source, newNodeXNode, 8));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                statusBarMsg(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), new Object[] { VpmLanguage.VPMInstanceEditorRB.getString("command_update") }));

                return oldXNode;
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();

            e.printStackTrace();

            String msg = e.getMessage();

            throw new Error(msg);
        }

        return newNodeXNode;
    }

    private int compareNodeAttr(Node node, Node oldNode)
    {
        int i = 0, j = 0;
        int result = 0;
        int numAttribute = 0;
        int numOldAttribute = 0;

        if (node == null || oldNode == null)
            return result;
        else
        {
            numAttribute = node.AttributeList.length;
            numOldAttribute = oldNode.AttributeList.length;
        }

        // Attributes are paired by position, not by name, and the comparison stops at the end of
        // the shorter list.
        for (i = 0; i < numAttribute && j < numOldAttribute; i++, j++)
        {
            Any NewAttrValue = node.AttributeList[i].Value;
            Any OldAttrValue = oldNode.AttributeList[j].Value;

            String[] newAtt = VpmUtilities.convertSequenceToStringArray(NewAttrValue);
            String[] oldAtt = VpmUtilities.convertSequenceToStringArray(OldAttrValue);

            // An old value of "-1" on these two date attributes is never treated as a difference.
            if ((node.AttributeList[i].Name.equals("V507_ApplicDate") && oldAtt[0].equals("-1")) || (node.AttributeList[i].Name.equals("V_releaseDate") && oldAtt[0].equals("-1")))
                continue;
            try
            {
                // Returns 1 when value counts differ; otherwise the first non-zero
                // String.compareTo, e.g. "B" against "A" gives 1. Both lists null gives 0.
                if (newAtt.length != oldAtt.length)
                    return 1;
                if (newAtt.length < 1 || oldAtt.length < 1)
                    continue;

                for (int k = 0; k < newAtt.length; k++)
                {
                    result = newAtt[k].compareTo(oldAtt[k]);
                    if (result != 0)
                        return result;
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                return result;
            }
        }
        return result;
    }

    private CellTree currentInstance = null;

    public void setCurrentInstance(XNode instance)
    {
        try
        {
            ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");

            command.setXNodeParameter("Param0", instance);

            // The server is updated first; if no flagged row is found, the server change still
            // stands but the local marking is left as is.
            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());

                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }

            key.setUUID(instance.Nodes[instance.Nodes.length - 1].UUID);
            Vector column = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
            int i = -1;
            CellTree currentTreeNode = null;

            // Several rows can carry the same UUID; only the first one flagged with isActionOn is
            // taken as the current instance.
            do
            {
                i = column.indexOf(key, i + 1);

                if (i != -1)
                {
                    CellTree curTree = (CellTree) column.elementAt(i);

                    if (curTree.isActionOn())
                        currentTreeNode = curTree;
                }
            }
            while (i != -1 && currentTreeNode == null);

            if (currentTreeNode != null)
            {
                // The previous current instance is cleared and refreshed before the new one is
                // marked, so at most one row is flagged.
                if (currentInstance != null)
                {
                    currentInstance.setCurrentInstance(false);
                    this.refreshXNode(currentInstance.getXNode());
                }

                currentTreeNode.setCurrentInstance(true);
                this.currentInstance = currentTreeNode;
                // Consumes the action flag so the same row is not picked by the next lookup.
                currentTreeNode.setActionOn(false);
                this.refreshXNode(currentInstance.getXNode());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            throw new Error(e.getMessage());
        }
    }

    public void unsetCurrentInstance()
    {
        unsetCurrentInstance(true);
    }

    public void unsetCurrentInstance(boolean withRefresh)
    {
        try
        {
            if (currentInstance != null)
            {
                ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");

                command.setXNodeParameter("Param0", currentInstance.getXNode());

                // On failure the local current instance is kept, so the display still matches the
                // server.
                if (!command.execute())
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());

                    return;
                }

                currentInstance.setCurrentInstance(false);

                if (withRefresh)
                {
                    // Callers that refresh the tree themselves can pass false to skip this
                    // refresh.
                    this.refreshXNode(currentInstance.getXNode());
                }

                // Cleared only after the server accepted the command.
                currentInstance = null;
            }
        }
        catch (Exception e)
        {
            throw new Error(e.getMessage());
        }
    }

    public XNode GetPrimaryInstanceXNode(byte[] u)
    {
        XNode out = null;

        // The command is created outside the try; the method gives null if the command fails or
        // throws.
        ENOVIAppCommand command = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("GetPrimaryInstanceXNode");

        try
        {
            ((ENOVIBaseCommand) command).setParameter("UUID", new CATOctetList(u));
            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                out = (XNode) command.getXNodeResult("result");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return out;
    }
}

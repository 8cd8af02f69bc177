package com.lanvebex.vpm.config.config_tree;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of an operation of the configuration history: the operation (ADD, ...) and the
 * modification that made it, read from its spec object ("operation", "modName", "modUid").
 */
public class OperationTreeNode extends DefaultMutableTreeNode
{
    /** The operation adding the object to the configuration. */
    public static final String ADD = "ADD";

    private String m_Operation;
    private String m_ModificationName;
    private byte[] m_ModificationUid;

    public OperationTreeNode(CATISpecObject pOperation)
    {
        m_Operation = CfgSOManager.getStringValue(pOperation, "operation");
        m_ModificationName = CfgSOManager.getStringValue(pOperation, "modName");
        m_ModificationUid = CfgSOManager.getByteArrayValue(pOperation, "modUid");
        if (null == m_Operation) m_Operation = "";
        if (null == m_ModificationName) m_ModificationName = "";
        setUserObject(m_Operation + " " + m_ModificationName);
        setAllowsChildren(false);
    }

    public String getOperation()
    {
        return m_Operation;
    }

    public String getModificationName()
    {
        return m_ModificationName;
    }

    public byte[] getModificationUid()
    {
        return m_ModificationUid;
    }
}

package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 * A configuration command of the services of this package that need no processing of their own:
 * the inputs are given as name, value pairs (String, byte[], Integer, Boolean, String[] or spec
 * object), and run returns the object holding the inputs and the outputs.
 */
public final class CfgCmd extends SingleIDLCmdBase
{
    private final String m_LateType;
    private final Object[] m_Inputs;
    private CATISpecObject m_Result = null;

    private CfgCmd(String iLateType, Object[] iInputs)
    {
        m_LateType = iLateType;
        m_Inputs = iInputs;
    }

    public String getCommandLateType()
    {
        return m_LateType;
    }

    public void processInputs(CATISpecObject iSO) throws IllegalArgumentException, RuntimeException
    {
        for (int i = 0; i + 1 < m_Inputs.length; i += 2)
        {
            String name = (String) m_Inputs[i];
            Object value = m_Inputs[i + 1];
            if (value instanceof String)
                CfgSOManager.addStringAttribute(iSO, name, (String) value);
            else if (value instanceof byte[])
                CfgSOManager.addByteArrayAttribute(iSO, name, (byte[]) value);
            else if (value instanceof Integer)
                CfgSOManager.addIntegerAttribute(iSO, name, ((Integer) value).intValue());
            else if (value instanceof Boolean)
                CfgSOManager.addBooleanAttribute(iSO, name, ((Boolean) value).booleanValue());
            else if (value instanceof String[])
                CfgSOManager.addStringListAttribute(iSO, name, (String[]) value);
            else if (value instanceof CATISpecObject)
                CfgSOManager.addSOAttribute(iSO, name, (CATISpecObject) value);
            else if (null != value)
                throw new IllegalArgumentException(m_LateType + ": input " + name + " of unknown kind");
        }
    }

    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
        m_Result = iSO;
    }

    /**
     * Runs the command with the waiting cursor shown.
     * @return the object holding the inputs and outputs, or null when the command failed (the
     *         failure is printed).
     */
    public static CATISpecObject run(String iLateType, Object[] iInputs)
    {
        CfgCmd cmd = new CfgCmd(iLateType, iInputs);
        CommonSupport.showWaitingCursor();
        try
        {
            cmd.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
        return cmd.m_Result;
    }
}

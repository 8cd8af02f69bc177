package com.lanvebex.vpm.single_idl;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.CATSpecRequest;

/**
 * Base of the commands run by the server under their late type.<br>
 * execute creates the request named after the late type, lets processInputs put the inputs as
 * attributes of the request's inputs object, sends the request through the server tube, and
 * copies the outputs the server gives back onto that same object, so that one object carries
 * the inputs and the outputs. processResults then reads it, with the request's result object
 * (error code "Ier" and messages). A failed transport or an error code other than 0 throws a
 * VPMServerException holding the server's messages, and processResults is not called.
 */
public abstract class SingleIDLCmdBase
{
    private static final String TUBE_TYPE = "EnoviaV5Legacy";

    private int m_ReturnCode = -1;

    /**
     * @return the late type of the command, which names it on the server.
     */
    public abstract String getCommandLateType();

    /**
     * Puts the inputs of the command on iSO.
     */
    public abstract void processInputs(CATISpecObject iSO) throws IllegalArgumentException, RuntimeException;

    /**
     * Reads the outputs of the command from iSO; iResultSO is the result of the request.
     */
    public abstract void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException;

    /**
     * Runs the command on the server.
     */
    public void execute() throws VPMServerException
    {
        m_ReturnCode = -1;
        CATSpecRequest request = (CATSpecRequest) CATSpecRequest.createCommand(getCommandLateType(), null, null);
        if (null == request)
        {
            throw error("Cannot create the command " + getCommandLateType());
        }
        CATSpecObject io = (CATSpecObject) request.getInputs();
        processInputs(io);
        CATResult result = null;
        try
        {
            CATITube tube = ((CATConnector) CATConnector.createConnector()).connect(TUBE_TYPE);
            CATSpecObject outputs = (CATSpecObject) request.execute(tube, null);
            result = (CATResult) request.getResult();
            if (null != outputs && outputs != io)
            {
                copyAttributes(outputs, io);
            }
        }
        catch (Exception e)
        {
            throw error(getCommandLateType() + ": " + e.getMessage());
        }
        m_ReturnCode = (null == result) ? 0 : result.getError();
        if (m_ReturnCode != 0)
        {
            String message = result.getLongMessage();
            throw error((null == message || message.length() == 0) ? result.getShortMessage() : message);
        }
        processResults(io, result);
    }

    /**
     * @return the error code of the last execution: 0 when it succeeded, -1 when it was not run or
     *         its request could not be sent
     */
    public int getReturnCode()
    {
        return m_ReturnCode;
    }

    /**
     * A server exception holding the message as an error.
     */
    private static VPMServerException error(String iMessage)
    {
        VPMError[] stack = new VPMError[1];
        stack[0] = new VPMError((short) 2, CorbaServices.convertStringToCorbaString(iMessage),
                                "SingleIDLCmdBase", 0);
        return new VPMServerException(stack);
    }

    /**
     * Copies the valued attributes of iFrom onto ioTo, defining those it lacks; a component
     * becomes a reference there.
     */
    private static void copyAttributes(CATSpecObject iFrom, CATSpecObject ioTo)
    {
        CATISpecAttrKey[] keys = iFrom.listAttrKeys();
        for (int k = 0; k < keys.length; k++)
        {
            try
            {
                if (!iFrom.testAttributeValue(keys[k]))
                {
                    continue;
                }
                boolean list = keys[k].getType() == 64;
                byte type = list ? keys[k].getListType() : keys[k].getType();
                if (type == 26)
                {
                    type = 23;
                }
                String name = keys[k].getName();
                if (!ioTo.testAttrName(name))
                {
                    ioTo.addAttribute(name, type, (byte) (list ? 64 : 0), (byte) 4, (byte) 16);
                }
                CATISpecAttrKey key = ioTo.getAttrKey(name);
                if (list && type == 10)
                {
                    ioTo.setOctetList(key, iFrom.getOctetList(keys[k]));
                    continue;
                }
                if (list && type == 18)
                {
                    ioTo.setStringList(key, iFrom.getStringList(keys[k]));
                    continue;
                }
                int size = list ? iFrom.getListSize(keys[k]) : 1;
                ioTo.unsetValue(key);
                for (int i = 1; i <= size; i++)
                {
                    int index = list ? i : 0;
                    if (type == 7)
                        ioTo.setDouble(key, iFrom.getDouble(keys[k], index), index);
                    else if (type == 8)
                        ioTo.setBoolean(key, iFrom.getBoolean(keys[k], index), index);
                    else if (type == 18)
                        ioTo.setString(key, iFrom.getString(keys[k], index), index);
                    else if (type == 28)
                        ioTo.setInteger(key, iFrom.getInteger(keys[k], index), index);
                    else if (type == 23)
                        ioTo.setSpecObject(key, iFrom.getSpecObject(keys[k], index), index);
                }
            }
            catch (CATSpecException e)
            {
                System.err.println("SingleIDLCmdBase: output " + keys[k].getName() + " not read: " + e.getMessage());
                throw new IllegalStateException("output " + keys[k].getName() + " not read: " + e.getMessage());
            }
        }
    }
}

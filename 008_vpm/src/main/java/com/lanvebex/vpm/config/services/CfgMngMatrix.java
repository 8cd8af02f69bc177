package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOFilterableItem;
import com.lanvebex.vpm.infra.CfgSOInterval;
import com.lanvebex.vpm.infra.CfgSOMatrix;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 * Static entry point for fetching the configuration matrix. One command instance is shared by
 * every call.
 */
public class CfgMngMatrix
{

    /**
     * matrix command
     */
    private static GetMatrixCmd cmdGetMatrix = null;

    /**
     * get the matrix of filterable list<br>
     * 
     * @param uuids
     *            an array of byte[]
     * @return CfgSOMatrix
     */
    public static CfgSOMatrix getMatrix(byte[][] uuids, String iDomainName,
            boolean displayBlankRows, CfgSOInterval interval)
    {
        CommonSupport.showWaitingCursor();
        System.out.println("GPH>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
                + interval);
        // The command is created once and then reused. setArgs replaces all of its inputs on each
        // call.
        if (null == cmdGetMatrix)
        {
            cmdGetMatrix = new GetMatrixCmd();
        }
        cmdGetMatrix.setArgs(uuids, iDomainName, displayBlankRows, interval);
        try
        {
            cmdGetMatrix.execute();
        }
        catch (VPMServerException e)
        {
            VpmUtilities.displayVPMErrorDialog(e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cmdGetMatrix.m_Result = null;
        }
        CommonSupport.hideWaitingCursor();
        // m_Result is never cleared before execute. After a caught server exception this returns
        // the previous call's matrix, or null if no call has succeeded yet. Any other caught
        // exception returns null.
        return cmdGetMatrix.getResult();
    }

    /**
     * Command to retrieve the matrix<br>
     */
    private static class GetMatrixCmd extends SingleIDLCmdBase
    {

        private byte[][] m_uuids = null;

        private CfgSOUuidList m_SOUuids = null;

        private boolean m_DisplayBlankRows = true;

        private String m_DomainName = null;

        private CfgSOMatrix m_Result = null;

        private CfgSOInterval m_Interval = null;

        /**
         * Command argument<br>
         * 
         * @param uuids
         * @param iDomainName
         */
        public void setArgs(byte[][] uuids, String iDomainName,
                boolean displayBlankRows, CfgSOInterval interval)
        {
            m_uuids = uuids;
            m_DisplayBlankRows = displayBlankRows;
            m_DomainName = iDomainName;
            m_Interval = interval;
            // A fresh list on each call keeps earlier uuids out. Appending in array order makes
            // list position i match m_uuids[i], which processResults relies on.
            m_SOUuids = CfgSOUuidList.createCfgSOUuidList();
            // uuids must not be null, and this runs outside the try in getMatrix. An empty array
            // sends an empty list.
            for (int i = 0; i < m_uuids.length; i++)
            {
                m_SOUuids.append(m_uuids[i]);
            }
        }

        /**
         * @return String 
         *  current command type
         */
        public String getCommandLateType()
        {
            return "GetMatrixCommand";
        }

        /**
         * @return CfgSOMatrix
         */
        public CfgSOMatrix getResult()
        {
            return m_Result;
        }

        /**
         * process command inputs
         * 
         * @param iSO
         *            current command
         */
        public void processInputs(CATISpecObject iSO)
                throws IllegalArgumentException, RuntimeException
        {
            CfgSOManager.addSOAttribute(iSO, "luid", m_SOUuids);
            CfgSOManager.addStringAttribute(iSO, "domain", m_DomainName);
            CfgSOManager.addBooleanAttribute(iSO, "blkrws", m_DisplayBlankRows);
            // The interval is optional. When it is null, the "inter" attribute is not sent at all.
            if (m_Interval != null)
            {
                CfgSOManager.addSOAttribute(iSO, "inter", m_Interval);
            }
        }

        /**
         * process command outputs
         * 
         * @param iInput
         *            command input
         * @param iOutput
         *            command output
         */
        public void processResults(CATISpecObject iInput, CATISpecObject iOutput)
                throws RuntimeException
        {
            // retrieve the CfgSOMatrix
            m_Result = (CfgSOMatrix) CfgSOManager.getSOValue(iInput, "mobject");
            CATISpecObject[] aList = CfgSOManager.getSOListValue(m_Result,
                    "LOCfgSOFilterableItem");

            CfgSOFilterableItem anItem = null;
            for (int i = 0; i < aList.length; i++)
            {
                anItem = (CfgSOFilterableItem) aList[i];
                // "fuuid" is the index of the item's uuid in the input array
                int aKey = CfgSOManager.getIntegerValue(anItem, "fuuid");
                CfgSOManager.getStringValue(anItem, "filterableName");
                // Each returned item carries an index, and the uuid bytes are taken from the
                // caller's array, so "fuuid" must lie in 0..uuids.length-1. For example, fuuid 2
                // with three uuids takes uuids[2].
                anItem.setUuid(m_uuids[aKey]);
            }
        }

    }

}

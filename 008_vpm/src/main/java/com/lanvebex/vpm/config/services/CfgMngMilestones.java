package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CfgSOMilestone;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Date;
import java.util.Vector;

/**
 * Manages milestones<br>
 */
public class CfgMngMilestones
{

    /**
     * milestone range type
     */
    public static final byte TYPE_RANGE = 0;

    /**
     * milestone date type
     */
    public static final byte TYPE_DATE = 1;

    /**
     * milestone type any date and range
     */
    public static final byte TYPE_ANY = 2;

    /**
     * get milestones from item uuid.
     */
    private static GetMilestonesCmd m_Command = null;

    /**
     * get a vector from an infra value<br>
     * 
     * @param iValue
     *            a struct NormalValue
     * @return Vector
     */
    public static Vector getVector(NormalValue iValue)
    {
        // Returns the two bounds of a configuration value, lower bound first. Each bound is either
        // a plain value or a named milestone.
        CommonSupport.showWaitingCursor();
        // The vector stays empty when neither optionalDate nor optionalRange has entries. When
        // both have entries, only the date pair is used, and only element 0 of that array is read.
        Vector aVector = new Vector();
        // Names default to "" so that a null name counts as no milestone and the bound is added as
        // a plain Date or Integer.
        String leftName = "";
        String rightName = "";
        if (iValue.EndMileStoneName != null)
        {
            rightName = iValue.EndMileStoneName;
        }
        if (iValue.StartMileStoneName != null)
        {
            leftName = iValue.StartMileStoneName;
        }
        // a date range or a rank range ?
        if (iValue.optionalDate.length != 0)
        {
            // date
            DateCorba leftDate = iValue.optionalDate[0].fromDate;
            DateCorba rightDate = iValue.optionalDate[0].toDate;
            Date aStartDate = VpmUtilities.createDate(leftDate.year,
                    leftDate.month, leftDate.day, leftDate.hour, leftDate.min,
                    leftDate.sec);
            Date anEndDate = null;
            if (rightDate != null)
            {
                // A year of -1 marks an open end. anEndDate then stays null, so the second element
                // is null or a milestone holding a null date.
                if (rightDate.year != -1)
                {
                    anEndDate = VpmUtilities.createDate(rightDate.year,
                            rightDate.month, rightDate.day, rightDate.hour,
                            rightDate.min, rightDate.sec);
                }
            }
            // left date is Min
            if (!leftName.equals(""))
            {
                // milestone
                aVector.addElement(createMilestoneDate(aStartDate, leftName));
            }
            else
            {
                // date
                aVector.addElement(aStartDate);
            }
            // rightDate is max
            if (!rightName.equals(""))
            {
                // milestone
                aVector.addElement(createMilestoneDate(anEndDate, rightName));
            }
            else
            {
                // date
                aVector.addElement(anEndDate);
            }
        }
        else if (iValue.optionalRange.length != 0)
        {
            // range
            Integer aStartIndex = new Integer(iValue.optionalRange[0].fromRank);
            Integer anEndIndex = (iValue.optionalRange.length == 0) ? null
                    : new Integer(iValue.optionalRange[0].toRank);
            // A toRank of -1 likewise marks an open end and becomes null. For example, fromRank 3,
            // toRank -1 and no names give [3, null].
            if (anEndIndex.intValue() == -1)
            {
                anEndIndex = null;
            }
            // left rank is Min
            if (!leftName.equals(""))
            {
                // milestone
                aVector.addElement(createMilestoneRange(aStartIndex, leftName));
            }
            else
            {
                // rank
                aVector.addElement(aStartIndex);
            }
            // right rank is max
            if (!rightName.equals(""))
            {
                // milestone
                aVector.addElement(createMilestoneRange(anEndIndex, rightName));
            }
            else
            {
                // rank
                aVector.addElement(anEndIndex);
            }

        }
        CommonSupport.hideWaitingCursor();
        return aVector;
    }

    /**
     * retrieve milestone<br>
     * 
     * @param iUuid
     *            object uuid
     * @param iPattern
     *            the milestone pattern
     * @param iType
     *            the milestone type
     * @return Vector 
     *         of milestone object
     */
    public static Vector retrieve(byte[] iUuid, final String iPattern,
            byte iType)
    {
        // One command is shared and reused here too. The uuid, pattern and type are all set again
        // before every execute.
        CommonSupport.showWaitingCursor();
        // get the command
        if (null == m_Command)
        {
            m_Command = new GetMilestonesCmd();
        }
        // set uuid and pattern
        m_Command.setUUID(iUuid);
        m_Command.setPattern(iPattern);
        m_Command.setType(iType);
        m_Command.m_Milestones = null;
        try
        {
            // execute
            m_Command.execute();

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        // m_Milestones is reset before execute. After a caught exception this returns null.
        return m_Command.getMilestones();
    }

    /**
     * create a milestone from its startup<br>
     * 
     * @param iDate
     *            the date value
     * @return CfgSOMilestoneDate
     */
    public static CfgSOMilestoneDate createMilestoneDate(Date iDate,
            String iName)
    {
        CommonSupport.showWaitingCursor();
        // The milestone is instantiated from its startup inside the matrix container, with its
        // long name and date value set.
        CATIContainer aContainer = CfgQueryContainer.getMatrixContainer();
        CfgSOMilestoneDate aMilestone = null;
        try
        {
            CATISpecObject aFactory = ((CATISessionManagment) aContainer)
                    .getSession().findStartUp("CfgSOMilestoneDate",
                            "CfgSOMilestoneDate", aContainer);
            aMilestone = (CfgSOMilestoneDate) aFactory.instanciate(
                    "MilestoneDate", aContainer);
            ((CfgSOMilestone) aMilestone).setLongName(iName);
            aMilestone.setValue(iDate);
        }
        catch (CATSpecStartUpNotFoundException e)
        {
            // When the startup is missing, the method returns null and neither name nor value is
            // set.
            System.out.println("startup CfgSOMilestoneDate not found !!!!");
        }
        CommonSupport.hideWaitingCursor();
        return aMilestone;
    }

    /**
     * create a milestone from its startup<br>
     * 
     * @param iRange
     *            the range value
     * @return CfgSOMilestoneRange
     */
    public static CfgSOMilestoneRange createMilestoneRange(Integer iRange,
            String iName)
    {
        CommonSupport.showWaitingCursor();
        // Same steps as createMilestoneDate but for a rank. getVector passes a null iRange for an
        // open upper bound.
        CATIContainer aContainer = CfgQueryContainer.getMatrixContainer();
        CfgSOMilestoneRange aMilestone = null;
        try
        {
            CATISpecObject aFactory = ((CATISessionManagment) aContainer)
                    .getSession().findStartUp("CfgSOMilestoneRange",
                            "CfgSOMilestoneRange", aContainer);
            aMilestone = (CfgSOMilestoneRange) aFactory.instanciate(
                    "MilestoneRange", aContainer);
            ((CfgSOMilestone) aMilestone).setLongName(iName);
            aMilestone.setValue(iRange);
        }
        catch (CATSpecStartUpNotFoundException e)
        {
            System.out.println("startup CfgSOMilestoneRange not found !!!!");
        }
        CommonSupport.hideWaitingCursor();
        return aMilestone;
    }

    /**
     * Command to retrieve the milestones list<br>
     */
    private static class GetMilestonesCmd extends SingleIDLCmdBase
    {

        /**
         * milestones
         */
        private Vector m_Milestones = null;

        /**
         * uuid of the object
         */
        private byte[] m_uuid = null;

        /**
         * pattern
         */
        private String m_Pattern = null;

        /**
         * type
         */
        private byte m_Type = CfgMngMilestones.TYPE_ANY;

        /**
         * set the current uuid of the object.<br>
         * 
         * @param iUuid
         *            uuid
         */
        public void setUUID(byte[] iUuid)
        {
            m_uuid = iUuid;
        }

        /**
         * set the current pattern of the object.<br>
         * 
         * @param iPattern
         *            pattern
         */
        public void setPattern(String iPattern)
        {
            m_Pattern = iPattern;
        }

        /**
         * set the required milestone type.<br>
         * 
         * @param iType
         *            (Range, Date or Any)
         */
        public void setType(byte iType)
        {
            m_Type = iType;
        }

        /**
         * @return String command type.<br>
         */
        public String getCommandLateType()
        {
            return "CfgGetMilestones";
        }

        /**
         * get the milestones list.
         * 
         * @return Vector
         */
        public Vector getMilestones()
        {
            return m_Milestones;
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
            // uuid of the object : ie feature
            CfgSOManager.addByteArrayAttribute(iSO, "fromuid", m_uuid);
            // pattern
            if (m_Pattern == null)
            {
                // A null pattern is sent as "*". The field keeps "*", but retrieve sets the
                // pattern again before each execute.
                m_Pattern = "*";
            }
            CfgSOManager.addStringAttribute(iSO, "pattern", m_Pattern);
            // The byte type (TYPE_RANGE 0, TYPE_DATE 1 or TYPE_ANY 2) is widened to an int
            // attribute.
            CfgSOManager.addIntegerAttribute(iSO, "type", m_Type);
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
            // the milestones list
            m_Milestones = CfgSOManager.toVector(iInput, "list");
        }

    }
}

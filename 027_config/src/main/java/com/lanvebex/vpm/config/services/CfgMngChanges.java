/*
 * Sends change data for a configurable view to the server and reads it back through three static
 * wrappers, each of which builds a private SingleIDLCmdBase subclass. A wrapper checks its inputs
 * for null, shows the waiting cursor, runs execute, packs the command's getter results into a
 * Vector and hides the cursor. A VPMServerException is shown to the user through
 * VpmUtilities.displayVPMErrorDialog, and any other Exception is only printed. Each command writes
 * its inputs as attributes in processInputs, rejecting null fields with IllegalArgumentException.
 * Its processResults reads results from its first argument and converts them with CfgStreamer.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

public class CfgMngChanges
{

    /**
    *    Replaces all the changes  for a given configurable view.
    **/
    public static void setChanges( NlsChange[] aChange, byte[] aUidCV )
    {
        // A null change array or null uid makes this a silent no-op: nothing is sent, no cursor is
        // shown and no message is printed.
        if (    null != aChange    &&
                null != aUidCV     )
        {
            CommonSupport.showWaitingCursor();
            SetChangesCmd theSetChangesCmd = new SetChangesCmd( aChange, aUidCV);
            try
            {
                // No result is read back; success is known only because no exception was thrown.
                theSetChangesCmd.execute();
            }
            catch( VPMServerException e )
            {
                VpmUtilities.displayVPMErrorDialog(e);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Sends the whole change array, converted by CfgStreamer.ChangeSeqToSpecObjectList, under
     * Changes, and the view uid under UidCV.
     */
    private static class SetChangesCmd extends SingleIDLCmdBase
    {
        private NlsChange[]    m_Changes = null;
        private byte[]        m_UidCV = null;

        SetChangesCmd( NlsChange[] aChange, byte[] aUidCV )
        {
            super();
            m_Changes = aChange;
            m_UidCV = aUidCV;
        }

        public String getCommandLateType() { return "CfgSetChanges"; }

        public void processInputs(CATISpecObject aInputAttr)
            throws  IllegalArgumentException, RuntimeException
        {
            if (    null == this.m_Changes   ||
                    null == this.m_UidCV     )
            {
                throw new IllegalArgumentException("The Change arguments are null.");
            }
            try
            {
                Object og = null;
                // Changes is added before UidCV, so a failed conversion stops before UidCV is
                // added; a failure in either step produces the same RuntimeException message.
                CfgSOManager.addSOAttribute(aInputAttr, "Changes", CfgStreamer.ChangeSeqToSpecObjectList(m_Changes));
                CfgSOManager.addByteArrayAttribute(aInputAttr, "UidCV", this.m_UidCV);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Unable to add the attribute UidCV on the Inputs command attribute.");
            }
        }
        /**
         * Left empty: this command stores no result, so there is nothing for a caller to read.
         */
        public void processResults(CATISpecObject aInputAttr, CATISpecObject aOutputAttr)
            throws  RuntimeException
        {
        }
    }


    /**
    *    Returns the changes of the given configurable view, filtered by user name
    *    and late types. The vector holds the changes, the modifications and an
    *    empty NlsBaseObject array, or is null if any pbm.
    **/
    public static Vector getChanges( byte[] aUidCV,
                                     String  aUserName  ,
                                     String[] aLateTypes )
    {
        // Traces the call to standard output before any null check, so the trace also appears for
        // inputs that are then rejected.
        System.out.print("\ngetOperation\n");
        System.out.print("\nUser Name : " + aUserName);
        System.out.print("\nUid CV    : ");
        if (null != aUidCV)
        {
            for (int i=0; i< aUidCV.length; i++)
            {
                // Bytes are printed without separators, so the arrays {1, 23} and {12, 3} both
                // print as 123.
                System.out.print(aUidCV[i]);
            }
        }
        System.out.print("\nLateType  : ");
        if (null != aLateTypes)
        {
            for (int i=0; i< aLateTypes.length; i++)
            {
                // Each late type is followed by a comma and a space, including the last one.
                System.out.print(aLateTypes[i]+", ");
            }
        }

        Vector theResult = null;

        // All three inputs are required; if any is null, the message below is printed and null is
        // returned.
        if (    null != aUidCV     &&
                null != aUserName  &&
                null != aLateTypes )
        {
            CommonSupport.showWaitingCursor();
            GetChangesCmd theGetChangesCmd = new GetChangesCmd( aUidCV,aUserName,aLateTypes);
            try
            {
                theGetChangesCmd.execute();

                // The vector is built only after execute returns normally, so a failure leaves the
                // result null. Slot 0 holds the NlsChange array, slot 1 the modifications the
                // command read under "Modifications", slot 2 an empty array.
                theResult = new Vector(3);

                theResult.addElement(theGetChangesCmd.getChanges());
                theResult.addElement(theGetChangesCmd.getBaseObject());
                theResult.addElement(new NlsBaseObject[0]);

            }
            catch( VPMServerException e )
            {
                VpmUtilities.displayVPMErrorDialog(e);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
        }
        else
        {
            System.out.print("CfgMngChanges::getChanges \t !!! At least one input is empty !!! ");
        }

        // Null either because the inputs were rejected or because execute failed; otherwise a
        // three-element Vector.
        return theResult;
    }

    /**
     * Queries the operations of a view under the command type CfgGetOperations, filtered by user
     * name and late types, and keeps the changes and modifications it reads back.
     */
    private static class GetChangesCmd extends SingleIDLCmdBase
    {
        private byte[]        m_aUidCV    = null;
        private String        m_strUserName  = null;
        private String[]    m_astrLateTypes = null;
        private NlsChange[]    m_aChange    = null;
        private NlsBaseObject[]    m_aBaseObject    = null;

        /**
         * The constructor.
         *
         * @param aUidCV The UidCV of the CV that is interrogate.
         * @param aUserName The user name of the user that launch the interogation.
         * @param aLateTypes The lateTypes T that will filter the query.
         */
        GetChangesCmd( byte[] aUidCV,
                       String  aUserName  ,
                       String[] aLateTypes )
        {
            super();
            m_aUidCV = aUidCV;
            m_strUserName = aUserName;
            m_astrLateTypes = aLateTypes;
            m_aChange = null;
            m_aBaseObject = null;
        }

        public String getCommandLateType()
        {
            return "CfgGetOperations";
        }


        public NlsChange[] getChanges()
        {
            return m_aChange;
        }

        public NlsBaseObject[] getBaseObject()
        {
            return m_aBaseObject;
        }


        public void processInputs(CATISpecObject aInputAttr)
            throws  IllegalArgumentException, RuntimeException
        {
            // Repeats the wrapper's null check, so the command refuses missing inputs from any
            // caller.
            if (    null == this.m_aUidCV ||
                    null == this.m_strUserName  ||
                    null == this.m_astrLateTypes )
            {
                throw new IllegalArgumentException("null argument in GetChangesCmd.");
            }
            try
            {
               // The three inputs go under the keys UidCV, UserName and LateTypes; a failure on
               // any of them is wrapped in a single RuntimeException.
               CfgSOManager.addByteArrayAttribute(aInputAttr, "UidCV",   this.m_aUidCV);
               CfgSOManager.addStringAttribute(aInputAttr, "UserName",  this.m_strUserName);
               CfgSOManager.addStringListAttribute(aInputAttr, "LateTypes",  this.m_astrLateTypes);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Unable to add Inputs attribute on GetChangesCmd.");
            }
        }

        public void processResults( CATISpecObject aInputAttr,
                                    CATISpecObject aOutputAttr )
            throws  RuntimeException
        {
             try
             {
                 // Changes is converted first; if that throws, Modifications is not read,
                 // m_aBaseObject keeps its null, and the catch rethrows as RuntimeException.
                 m_aChange =  CfgStreamer.ChangeSeqFromSpecObjectList( CfgSOManager.getSOValue( aInputAttr, "Changes"));
                 m_aBaseObject = CfgStreamer.BaseObjectSeqFromSpecObjectList( CfgSOManager.getSOValue( aInputAttr, "Modifications"));
             } catch (Exception e)
             {
                 e.printStackTrace();
                 throw new RuntimeException("ERROR during processResult on GetChangesCmd.");
             }
        }
    }


    /**
     *    Returns the child modifications of the given modification for the given changes.
     *    The vector holds the child modifications, their configurable views and the
     *    grouping modification names.
     */
    public static Vector getChildModsForCVs(NlsChange[] aChanges, byte[] aUidMod)
    {
        // Starts as an empty Vector rather than null, so rejected inputs or a failed execute
        // return size 0 and success returns size 3. Check the size before reading elements, unlike
        // getChanges, which returns null instead.
        Vector theResult = new Vector();

        if (    null != aChanges
                && null != aUidMod )
        {
            CommonSupport.showWaitingCursor();
            GetChildModsForCVCmd theGetChildModsForCV = new GetChildModsForCVCmd( aChanges, aUidMod);
            try
            {
                theGetChildModsForCV.execute();

                // Replaces the empty default only after execute returns normally.
                theResult = new Vector(3);

                theResult.addElement(theGetChildModsForCV.getChildMods());
                theResult.addElement(theGetChildModsForCV.getChildModCVS());
                theResult.addElement(theGetChildModsForCV.getGMName());
            }
            catch( VPMServerException e )
            {
                VpmUtilities.displayVPMErrorDialog(e);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
        }
        return theResult;
    }

    /**
     * Sends the changes and a modification uid under the command type CfgGetChildMods and keeps
     * three results: child modifications, their views and grouping modification names.
     */
    private static class GetChildModsForCVCmd extends SingleIDLCmdBase
    {
        private NlsChange[]        m_Changes       = null;
        private byte[]            m_UidMod        = null;
        private NlsBaseObject[]    m_aBaseObject    = null;
        private NlsBaseObject[]    m_aBaseObjectCV = null;
        private String[]        m_GrpModNames   = null;

        /**
         * The result fields start null from their initializers; the constructor sets only the two
         * inputs.
         */
        GetChildModsForCVCmd( NlsChange[] aChange, byte[] aUidMod )
        {
            super();
            m_Changes = aChange;
            m_UidMod = aUidMod;
        }

        public String getCommandLateType() { return "CfgGetChildMods"; }

        public NlsBaseObject[] getChildMods()
        {
            return m_aBaseObject;
        }
        public NlsBaseObject[] getChildModCVS()
        {
            return m_aBaseObjectCV;
        }

        public String[] getGMName()
        {
            return m_GrpModNames;
        }
        public void processInputs(CATISpecObject aInputAttr)
            throws  IllegalArgumentException, RuntimeException
        {
            if (    null == this.m_Changes   ||
                    null == this.m_UidMod     )
            {
                throw new IllegalArgumentException("The Change arguments are null.");
            }
            try
            {
                Object og = null;
                CfgSOManager.addSOAttribute(aInputAttr, "Changes", CfgStreamer.ChangeSeqToSpecObjectList(m_Changes));
                // The uid goes under the key Modification, while processResults reads results back
                // under Modifications.
                CfgSOManager.addByteArrayAttribute(aInputAttr, "Modification", this.m_UidMod);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Unable to add the attribute UidCV on the Inputs command attribute.");
            }
        }

        public void processResults(CATISpecObject aInputAttr, CATISpecObject aOutputAttr)
            throws  RuntimeException
        {
             try
             {
                // Group names are read first, so if a later step throws, m_GrpModNames may already
                // be set even though a RuntimeException follows.
                m_GrpModNames = CfgSOManager.getListStringValue( aInputAttr, "GMODS" );
                CATISpecObject[] tabSO = CfgSOManager.getSOListValue( aInputAttr, "Modifications" );
                // A missing Modifications list leaves m_aBaseObject null rather than an empty
                // array. A list of two spec objects gives a two-element array, each entry
                // converted on its own by BaseObjectFromSpecObject in the same order.
                if (tabSO != null)
                {
                    m_aBaseObject = new NlsBaseObject[tabSO.length];
                    for (int i=0; i<tabSO.length; i++)
                    {
                        m_aBaseObject[i] = CfgStreamer.BaseObjectFromSpecObject(tabSO[i]);
                    }
                }

                CATISpecObject[] tabSOCV = CfgSOManager.getSOListValue( aInputAttr, "CVS" );
                // The same rule applies to CVS: a null list keeps m_aBaseObjectCV null, otherwise
                // there is one NlsBaseObject per spec object, index for index.
                if (tabSOCV != null)
                {
                    m_aBaseObjectCV = new NlsBaseObject[tabSOCV.length];
                    for (int i=0; i<tabSOCV.length; i++)
                    {
                        m_aBaseObjectCV[i] = CfgStreamer.BaseObjectFromSpecObject(tabSOCV[i]);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("ERROR during processResult on GetChangesCmd.");
            }
        }
    }
}

/*
 * Resolves configuration contexts and related objects by building server commands and reading back
 * their results. The two dispatching methods choose a resolver from a late-type string, then
 * either return the context or copy its uid, name, type and info into an NlsBaseObject. The name
 * lookup, the name query and the modification lookup each wrap a private SingleIDLCmdBase
 * subclass. Each wrapper shows the waiting cursor, calls execute, reads the command's result field
 * and hides the cursor. Each command names itself through getCommandLateType, writes its inputs as
 * attributes in processInputs and stores what it reads in processResults.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 * Contains all the functions to treat the Configurable Views.
 *
 */
public class CfgMngCV
{

    /**
     * Chooses the resolver from strLateType with four separate if tests rather than else-if; the
     * four strings differ, so at most one branch runs. Only the ENOVIA_CFGABLE_OBJECT branch uses
     * aName, passing it to the String overload, and the other branches pass aUid. An unlisted type
     * returns null, and a null strLateType throws NullPointerException at the first equals call.
     */
    public static CfgSOContext getContext(byte[] aUid, String strLateType, String aName)
    {

        CfgSOContext theContext = null;

        if(strLateType.equals("PRODUCT_STRUCTURE"))
        {
            theContext = CfgMngPS.getContext(aUid);
        }

        if(strLateType.equals("ENOVIA_EFF_MOD"))
        {
            theContext = CfgMngGroupModif.getContext(aUid);
        }

        if(strLateType.equals("ENOVIA_CFGABLE_OBJECT"))
        {
            theContext = CfgMngCV.getContext(aName);
        }

        if(strLateType.equals("PVCV"))
        {
            theContext = CfgMngPV.getContext(aUid);
        }

        return theContext;

    }

    /**
     * Repeats the dispatch of getContext above and wraps the outcome. The NlsBaseObject is created
     * before the dispatch and is returned even when no context is found. Callers therefore always
     * get an object whose fields stay as its constructor set them, so a miss must be detected by
     * testing a field, not the reference.
     */
    public static NlsBaseObject getCV(byte[] aUid, String strLateType, String aName)
    {
        CfgSOContext theContext = null;
        NlsBaseObject theBaseObject = new NlsBaseObject();

        if(strLateType.equals("PRODUCT_STRUCTURE"))
        {
            theContext = CfgMngPS.getContext(aUid);
        }

        if(strLateType.equals("ENOVIA_EFF_MOD"))
        {
            theContext = CfgMngGroupModif.getContext(aUid);
        }

        if(strLateType.equals("ENOVIA_CFGABLE_OBJECT"))
        {
            theContext = CfgMngCV.getContext(aName);
        }

        if(strLateType.equals("PVCV"))
        {
            theContext = CfgMngPV.getContext(aUid);
        }

        if( theContext != null )
        {
            // The uid is stored as returned, while the three text fields go through
            // CorbaServices.convertStringToCorbaString; type records the late type that chose the
            // resolver, for example PVCV.
            theBaseObject.uid = theContext.getUid();
            theBaseObject.name = CorbaServices.convertStringToCorbaString( theContext.getContextName() );
            theBaseObject.type = CorbaServices.convertStringToCorbaString( strLateType );
            theBaseObject.info = CorbaServices.convertStringToCorbaString( theContext.getInfo() );
        }
        return theBaseObject;
    }

    /**
    * Returns the CfgSOContext associated to the context name.
    * Returns null if any pbm.
    *
    * @param strContext The name of the context.
    * @return The Content SO.
    */
    public static CfgSOContext getContext( String strContext )
    {
        CfgSOContext theResult = null;

        // A null name skips the command entirely, so no waiting cursor appears and null is
        // returned.
        if (null != strContext)
        {
            CommonSupport.showWaitingCursor();

            GetContextCmd theCmd = new GetContextCmd( strContext);

            try
            {
                theCmd.execute();
                // Reached only if execute returned normally; an exception jumps to the catch and
                // leaves theResult null.
                theResult = theCmd.getResult();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Runs after the catch, so the cursor is hidden whether the command succeeded or threw
            // an Exception.
            CommonSupport.hideWaitingCursor();
        }
        return theResult;
    }

    /**
    * Returns the uuid list of the configurable objects with the given name.
    * Returns null if any pbm.
    *
    * @param aCfgableObjName The configurable object name.
    * @return The uuid list.
    */
    public static CfgSOUuidList QueryCfgableObjectByName( String aCfgableObjName)
    {
        // Unlike the other wrappers, this method does not check the name for null: the command is
        // always built and executed.
        CommonSupport.showWaitingCursor();
        QueryCfgableObjectByNameCmd theCmd = new QueryCfgableObjectByNameCmd(aCfgableObjName);
        try
        {
            theCmd.execute();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        // Read even after a failure; lst_uid is assigned only in processResults, so the result is
        // null unless that step completed.
        return theCmd.getUuidList();
    }

    /** Returns the modifications names associated to the context uid context.
     *
     * @param aUidCxt The Uid of the context
     * @param aModNameLst The list of modification name.
     * @return an array of NlsBaseObject.
     */
    public static NlsBaseObject[] getContextMod( byte[] aUidCxt, String[] aModNameLst )
    {
        NlsBaseObject[] theResult = null;

        // Both arrays must be non-null; otherwise null is returned and no command runs.
        if (null != aUidCxt && null != aModNameLst)
        {
            CommonSupport.showWaitingCursor();

            GetContextModCmd theCmd = new GetContextModCmd(aUidCxt, aModNameLst);

            try
            {
                theCmd.execute();
                theResult = theCmd.getResult();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
        }
        return theResult;
    }

    /**
     * Resolves a context by name: it sends the name under the attribute name and reads back a
     * CfgSOContext under SOCXT.
     */
    private static class GetContextCmd extends SingleIDLCmdBase
    {
        private String m_strContext = null;
        private CfgSOContext m_result = null;

      /**
       * The constructor.
       *
       * @param aContext Name of the context.
       */
        GetContextCmd( String aContext)
        {
            super();
            m_strContext = aContext;
            m_result = null;
        }

        public String getCommandLateType()
        {
            return "CfgGetContext";
        }

        public CfgSOContext getResult()
        {
            return m_result;
        }

        public void processInputs(CATISpecObject aInputAttr)
            throws IllegalArgumentException, RuntimeException
        {

            // Rejects a null name here too, although the public wrapper already filters it; any
            // failure while adding the attribute is rethrown as RuntimeException.
            if (null == this.m_strContext)
            {
                throw new IllegalArgumentException("The Context Name argument is null.");
            }

            try
            {
               CfgSOManager.addStringAttribute(aInputAttr, "name", this.m_strContext);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Unable to add Input attribute name on GetContextCmd.");
            }
        }

        public void processResults(CATISpecObject aInputAttr, CATISpecObject aOutputAttr)
            throws RuntimeException
        {
             try
             {
                 // Reads SOCXT from the first argument, aInputAttr; a value of another type fails
                 // the cast, and the catch turns that into a RuntimeException.
                 m_result = (CfgSOContext) CfgSOManager.getSOValue( aInputAttr, "SOCXT");
             } catch (Exception e)
             {
                 e.printStackTrace();
                 throw new RuntimeException("ERROR during processResult on GetContextCmd.");
             }
        }
    }


    /**
     * Commande Query Cfgable object by its name.
     *
     */

    private static class QueryCfgableObjectByNameCmd extends SingleIDLCmdBase
    {

        private String st_CfgableObjName = "";
        private CfgSOUuidList lst_uid = null;

        public QueryCfgableObjectByNameCmd(String aCfgableObjName)
        {

            this.st_CfgableObjName = aCfgableObjName;
            this.lst_uid = null;
        }

        public CfgSOUuidList getUuidList()
        {
            return this.lst_uid;
        }

        public String getCommandLateType()
        {
            return "CfgQueryCfgableObjByName";
        }

        /**
         * No null check and no try block here, so any exception from addStringAttribute propagates
         * unchanged instead of being wrapped as in the other commands.
         */
        public void processInputs(CATISpecObject aCommandAttr)
        throws IllegalArgumentException, RuntimeException
        {

            CfgSOManager.addStringAttribute(aCommandAttr,"CVName",this.st_CfgableObjName);
        }

        public void processResults(CATISpecObject aCommandAttr, CATISpecObject aResultAttr)
        throws RuntimeException
        {
            // Casts the _cvUid value of aCommandAttr; this is the only place lst_uid is assigned
            // after construction.
            this.lst_uid = (CfgSOUuidList) CfgSOManager.getSOValue( aCommandAttr, "_cvUid");
        }
    }


    /**
     * Looks up the modifications of a context: it sends the context uid as uid_context and the
     * names as mod_name_lst, then converts the returned mods_lst into NlsBaseObject entries
     * through CfgStreamer.
     */
    private static class GetContextModCmd extends SingleIDLCmdBase
    {
        private byte[] m_aUidCxt = null;
        private String[] m_astrModName = null;
        private NlsBaseObject[] m_aBaseObject = null;

        /**
         * The constructor.
         *
         * @param aUidCxt The uid of the context that is interrogate.
         * @param aModNameLst The list of modification for that func is interrogate.
         */
        GetContextModCmd( byte[] aUidCxt, String[] aModNameLst )
        {
            super();
            m_aUidCxt = aUidCxt;
            m_astrModName = aModNameLst;
            m_aBaseObject = null;
        }

        public String getCommandLateType()
        {
            return "CfgGetContextMod";
        }


        public NlsBaseObject[] getResult()
        {
            return m_aBaseObject;
        }


        public void processInputs(CATISpecObject aInputAttr)
            throws IllegalArgumentException, RuntimeException
        {
            if (null == this.m_aUidCxt ||   null == this.m_astrModName)
            {
                throw new IllegalArgumentException("the inputs argument are null in GetContextModCmd.");
            }
            try
            {
                CfgSOManager.addByteArrayAttribute(aInputAttr, "uid_context",  this.m_aUidCxt);
                CfgSOManager.addStringListAttribute(aInputAttr, "mod_name_lst", this.m_astrModName);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Unable to add GetModCxtCmd Inputs attributes.");
            }
        }

        public void processResults(CATISpecObject aInputAttr, CATISpecObject aOutputAttr)
            throws RuntimeException
        {
             try
             {
                 // Any exception from reading mods_lst or converting it leaves m_aBaseObject null
                 // and is rethrown as RuntimeException.
                 m_aBaseObject = CfgStreamer.BaseObjectSeqFromSpecObjectList( CfgSOManager.getSOValue( aInputAttr, "mods_lst"));
             } catch (Exception e)
             {
                 e.printStackTrace();
                 throw new RuntimeException("ERROR during processResults on GetModCxtCmd.");
             }
        }
    }
}

/*
 * Maps VPM type names to short call names, maps integer flags to the same kind of names, and holds
 * the type names, access masks, attribute names and type groupings shared across the module.
 * Everything is static. The two getTypeObjectCall overloads turn either a full type string or a
 * FLAG_ integer into a call name. isActionType tests a name against ACTIONTYPES and then against
 * the type GetPenetrationType reads from PenetrationActionTypeProxy on each call. The String[]
 * groupings are built from the single-type constants, so changing one constant changes every array
 * that includes it.
 */
package com.lanvebex.vpm.base.util;

public class VpmConstants {

    /**
     * Returns the argument unchanged, because the first assignment is overwritten at once; a null
     * argument comes back as null.
     */
    public static String getViewType (String itsPhysicalId)
    {
        String itsViewType = "";
        itsViewType = itsPhysicalId;
        return itsViewType;

    }

    /**
     * Compares the name exactly and case-sensitively, stopping at the first branch that matches; a
     * name with no branch is returned unchanged, and null throws NullPointerException at the first
     * equals. For example, PART_VERSION gives "PartReference". PRODUCT_COMPONENT, whose literal
     * GENERIC_COMPONENT shares, gives "ProductComponent" because that branch is tested first.
     */
    public static String getTypeObjectCall (String itsTypeObject) {

        String itsTypeObjectCall = itsTypeObject;

        if (itsTypeObject.equals("VPMBOPartInstance"))
            itsTypeObjectCall = "PartInstances";
        else if (itsTypeObject.equals("ENOVIA_VPMPartVersion"))
            itsTypeObjectCall = "PartReference";
        else if (itsTypeObject.equals("ENOVIA_VPMDocumentRevision"))
            itsTypeObjectCall = "Documents";
        else if (itsTypeObject.equals("ENOVIA_VPMDocFile"))
            itsTypeObjectCall = "DocumentFile";
        else if (itsTypeObject.equals("ENOVIA_VPMTOCVersion"))
            itsTypeObjectCall = "TOCS";
        else if (itsTypeObject.equals("ENOVIA_ENOVStdPartVersion"))
            itsTypeObjectCall = "StandardParts";
        else if (itsTypeObject.equals("ENOVIA_VPMProductClass"))
            itsTypeObjectCall = "ProductClass";
        else if (itsTypeObject.equals("VPMBOProductInstance"))
            itsTypeObjectCall = "ProductInstances";
        else if (itsTypeObject.equals("ENOVIA_VPMProductRootClass"))
            itsTypeObjectCall = "ProductRootClass";
        else if (itsTypeObject.equals("ENOVIA_V508GenericComp"))
            itsTypeObjectCall = "ProductComponent";
        else if (itsTypeObject.equals("ENOVIA_V508GenericComp"))
            itsTypeObjectCall = "GenericComponent";
        else if (itsTypeObject.equals("ENOVIA_VPMContext"))
            itsTypeObjectCall = "Context";
        return itsTypeObjectCall;
    }

    // From the Integer defined below, get the corresponding typeObject string
    public static String getTypeObjectCall (int itsFlag) {

        String itsTypeObjectCall = "";
        // Only nine of the thirteen FLAG_ values have a case. FLAG_PART_REFERENCE,
        // FLAG_PRODUCT_SPEC, FLAG_TOCS, FLAG_TECH_PACK and any other integer keep the initial
        // empty value. FLAG_ASSEMBLY_GROUP (4) returns "PartInstances", the same as
        // FLAG_PART_INSTANCES (3).
        switch (itsFlag) {
            case FLAG_PRODUCT_COMPONENT:
                itsTypeObjectCall = "ProductComponent";
                break;
            case FLAG_PRODUCT_ROOT_CLASS:
                itsTypeObjectCall = "ProductRootClass";
                break;
            case FLAG_PART_INSTANCES:
                itsTypeObjectCall = "PartInstances";
                break;
            case FLAG_ASSEMBLY_GROUP:
                itsTypeObjectCall = "PartInstances";
                break;
            case FLAG_PRODUCT_INSTANCES:
                itsTypeObjectCall = "ProductInstances";
                break;
            case FLAG_FOLDERS:
                itsTypeObjectCall = "Folders";
                break;
            case FLAG_DOCUMENTS:
                itsTypeObjectCall = "Documents";
                break;
            case FLAG_DOCUMENT_FILE:
                itsTypeObjectCall = "DocumentFile";
                break;
            case FLAG_GENERIC_COMPONENT:
                itsTypeObjectCall = "GenericComponent";
                break;
        }

        return itsTypeObjectCall;
    }

    public static final String ACTIVITY = "PhysicalActivity";

    /**
     * The flags run from 1 to 13 with no gaps and serve as case labels in the int overload of
     * getTypeObjectCall, so two flags sharing a value would stop that switch from compiling.
     */
    public static final int FLAG_PRODUCT_COMPONENT = 1;
    public static final int FLAG_PRODUCT_ROOT_CLASS = 2;
    public static final int FLAG_PART_INSTANCES = 3;
    public static final int FLAG_ASSEMBLY_GROUP = 4;
    public static final int FLAG_PRODUCT_INSTANCES = 5;
    public static final int FLAG_FOLDERS = 6;
    public static final int FLAG_DOCUMENTS = 7;
    public static final int FLAG_PART_REFERENCE = 8;
    public static final int FLAG_PRODUCT_SPEC = 9;
    public static final int FLAG_DOCUMENT_FILE = 10;
    public static final int FLAG_TOCS = 11;
    public static final int FLAG_GENERIC_COMPONENT = 12;
    public static final int FLAG_TECH_PACK = 13;
    public static final String PRODUCT_CLASS = "ENOVIA_VPMProductClass";
    public static final String PRODUCT_ROOT_CLASS = "ENOVIA_VPMProductRootClass";
    public static final String PRODUCT_TYPE = "ENOVIA_PRODUCTTYPE";

    /**
     * Both names hold the same literal, so no string comparison can tell a product component from
     * a generic component.
     */
    public static final String PRODUCT_COMPONENT = "ENOVIA_V508GenericComp";
    public static final String GENERIC_COMPONENT = "ENOVIA_V508GenericComp";

    public static final String PRODUCT_SPECIF = "ENOVIA_VPMProductSpecification";
    public static final String ITEM_INSTANCE = "ENOVIA_VPMItemInstance";

    public static final String PART_MASTER = "ENOVIA_VPMPartMaster";
    public static final String PART_VERSION = "ENOVIA_VPMPartVersion";
    /**
     * This and the other alias fields (STANDARD_PARTS, DOCUMENTS, FOLDERS, TOCS, CONFIG_OBJECT and
     * so on) are compile-time constants, like every literal String field here; Java copies them
     * into calling classes, so a change needs those classes recompiled.
     */
    public static final String PART_REFERENCES = PART_VERSION;
    public static final String PART_INSTANCES = "VPMBOPartInstance";

    public static final String ASSEMBLY_RELATION = "ENOVIA_VPMAssemblyRelation";
    public static final String TEMPO_ITEM_INSTANCE = "ENOVIA_VPMTempoItemInstance";

    public static final String STANDARD_PART_MASTER = "ENOVIA_ENOVStdPartMaster";
    public static final String STANDARD_PART_VERSION = "ENOVIA_ENOVStdPartVersion";
    public static final String STANDARD_PARTS = STANDARD_PART_VERSION;

    public static final String PRODUCT_SPECS = PRODUCT_SPECIF;
    public static final String PRODUCT_INSTANCES = "VPMBOProductInstance";

    public static final String DOCUMENT_MASTER = "ENOVIA_VPMTPDocumentMaster";
    public static final String DOCUMENT_VERSION = "ENOVIA_VPMDocumentRevision";
    /**
     * Repeats DOCUMENT_VERSION's literal instead of referring to it, so editing one leaves the
     * other as it was.
     */
    public static final String DOCUMENT_REVISION = "ENOVIA_VPMDocumentRevision";
    public static final String DOCUMENT_ITERATION = "ENOVIA_VPMDocumentIteration";
    public static final String DOCUMENT_FORMAT = "ENOVIA_VPMDocumentIterationFormat";
    public static final String DOCUMENTS = DOCUMENT_VERSION;
    public static final String DOCUMENT_FILE = "ENOVIA_VPMDocFile";

    public static final String FOLDER_MASTER = "ENOVIA_VPMTPFolderMaster";
    public static final String FOLDER_VERSION = "ENOVIA_VPMTPFolderVersion";
    public static final String FOLDERS = FOLDER_VERSION;

    public static final String TOC_MASTER = "ENOVIA_VPMTOCMaster";
    public static final String TOC_VERSION = "ENOVIA_VPMTOCVersion";
    public static final String TOCS = TOC_VERSION;
    /**
     * Lists the master and then the version, the same order used by folderComponentBis,
     * documentComponentBis and PartReferences.
     */
    public static final String[] TOCComponent = {
        TOC_MASTER, TOC_VERSION
    };

    public static final String TECH_PACK = "ENOVIA_V514TechPackVersion";

    public static final String CONTEXT = "ENOVIA_VPMContext";
    public static final String ZONE = "ENOVIA_VPMZone";
    public static final String RELATION = "ENOVIA_VPMTPRelation";
    public static final String CLASH = "ENOVIA_V509VPMClash";
    public static final String PENETRATION = "ENOVIA_Action_PenetrationRequest";
    public static final String PROGRAM = "ENOVIA_PROGRAM";
    public static final String MILESTONE = "ENOVIA_MILESTONE";

    public static final String CATEGORY = "ENOVIA_CATEGORYSPEC";
    public static final String SPECIFICATION = "ENOVIA_SPECIFICATION";
    public static final String INCLUSION_RULE = "ENOVIA_INCLUSIONSPEC";
    public static final String EXPRESSION_RULE = "ENOVIA_EXPRESSIONSPEC";

    // Constants for management of Objects in the context of the user
    public static final String CREATEMASK = "create";
    public static final String QUERYMASK = "query";
    /**
     * MODIFYMASK and BROWSEMASK hold the same strings as MASK_WRITE and MASK_READ further down.
     */
    public static final String MODIFYMASK = "write";
    public static final String BROWSEMASK = "read";
    public static final String CUSTOMASK = "all";

    public static final String CONFIGURABLE_OBJECT = "ENOVIA_CFGABLE_OBJECT";
    public static final String CONFIGURATION_HANDLER = "ENOVIA_CFHANDLER";
    public static final String ASSEMBLY = "Assemblies";
    public static final String CONFIG_OBJECT = CONFIGURABLE_OBJECT;
    public static final String CONFIG_HANDLER = CONFIGURATION_HANDLER;

    public static final String SPECIFICATIONS = SPECIFICATION;

    /**
     * BASE_ACTION's literal is in ACTIONTYPES, while the literal shared by ACTION and WF_ACTION is
     * not, so only BASE_ACTION passes isActionType.
     */
    public static final String ACTION = "ENOVIA_AFLAction";
    public static final String PSACTION = "ENOVIA_AFLPSAction";
    public static final String BASE_ACTION = "ENOVIA_AFLBaseAction";
    public static final String WF_ACTION = "ENOVIA_AFLAction";
    public static final String ACTION_CUSTO_ATTR = "modif_object";
    public static final String ACTION_MODELER = "ACTION";
    public static final String PRODUCT_MODELER = "ProductStructure";

    public static final int LockRefAndUsages = 1010;
    public static final String MASK_WRITE = "write";
    public static final String MASK_READ = "read";

    public static final String S_COLLAPSE_NODE = "COLLAPSE_NODE";
    public static final int I_COLLAPSE_NODE = 7771;

    public static final String EXTENSION_ATTRIBUTE = "V_extension";
    public static final String CHECKED_IN_ATTRIBUTE = "V_IsCheckedIn";
    public static final String LOCK_ATTRIBUTE = "lockUser";

    public static final String BACKUP = "ENOVIA_BackUp";

    public static final String EXPORT_EFFECTIVITY = "EFFECTIVITY";

    /**
     * The Bis arrays hold only type names. Their counterparts without the suffix put numbered
     * marker entries first, labelled by the inline comments; for example, ProductRootClass has two
     * elements and ProductRootClassBis has one.
     */
    public static final String [] ProductRootClassBis = {
        PRODUCT_ROOT_CLASS
    };
    public static final String [] ProductComponentBis = {
        PRODUCT_COMPONENT
    };
    public static final String [] GenericComponentBis = {
        GENERIC_COMPONENT
    };

    public static final String [] ProductRootClass = {
        "1" /* FLAG */, PRODUCT_ROOT_CLASS
    };
    public static final String [] ProductComponent = {
        "1" /* FLAG */, PRODUCT_COMPONENT
    };
    public static final String [] GenericComponent = {
        "1" /* FLAG */, GENERIC_COMPONENT
    };
    /**
     * Six elements: the three markers, then the master, version and instance types;
     * PartInstancesBis is the same list without the markers.
     */
    public static final String [] PartInstances = {
        "1" /* LEVEL */, "2" /* FLAG */, "3" /* REFPLANE */,
        PART_MASTER /* PartType */, PART_VERSION, ITEM_INSTANCE
    };
    public static final String [] PartInstancesBis = {
        PART_MASTER /* PartType */, PART_VERSION, ITEM_INSTANCE
    };
    /**
     * Inserts "Context_3" after the markers and appends a context-prefixed instance entry, which
     * gives eight elements.
     */
    public static final String [] ctxtPartInstances = {
        "1" /* LEVEL */, "2" /* FLAG */, "3" /* REFPLANE */,
        "Context_3", PART_MASTER /* PartType */, PART_VERSION, ITEM_INSTANCE, "Context_ENOVIA_VPMItemInstance"
    };
    public static final String [] ProductInstances = {
        "1" /* LEVEL */, "2" /* FLAG */, "3" /* REFPLANE */,
        PRODUCT_ROOT_CLASS, PRODUCT_SPECIF, ITEM_INSTANCE
    };
    public static final String [] ProductInstancesBis = {
        PRODUCT_ROOT_CLASS, PRODUCT_SPECIF, ITEM_INSTANCE
    };
    /**
     * Unlike ProductInstances, this array puts ITEM_INSTANCE and its context entry before
     * PRODUCT_ROOT_CLASS and PRODUCT_SPECIF, so the same type sits at different indexes in the two
     * arrays.
     */
    public static final String [] ctxtProductInstances = {
        "1" /* LEVEL */, "2" /* FLAG */, "3" /* REFPLANE */,
        "Context_3", ITEM_INSTANCE, "Context_ENOVIA_VPMItemInstance", PRODUCT_ROOT_CLASS, PRODUCT_SPECIF
    };

    public static final String [] folderComponentBis = {
        FOLDER_MASTER, FOLDER_VERSION
    };
    public static final String [] documentComponentBis = {
        DOCUMENT_MASTER, DOCUMENT_VERSION
    };

    /**
     * Here the LEVEL and FLAG markers are interleaved, one before the master and one before the
     * version, instead of leading the array as in PartInstances.
     */
    public static final String [] folderComponent = {
        "1" /* LEVEL */, FOLDER_MASTER, "2" /* FLAG */, FOLDER_VERSION
    };
    public static final String [] documentComponent = {
        "1" /* LEVEL */, DOCUMENT_MASTER, "2" /* FLAG */, DOCUMENT_VERSION
    };
    public static final String [] docFileComponent = {
        DOCUMENT_MASTER, DOCUMENT_VERSION, DOCUMENT_ITERATION,
        DOCUMENT_FORMAT, DOCUMENT_FILE
    };

    public static final String [] PartReferences = {PART_MASTER, PART_VERSION};

    public static final String [] AssemblyRelationBis = {
        PART_MASTER, ASSEMBLY_RELATION
    };

    public static final String [] ConfigViews = {
        PRODUCT_ROOT_CLASS, CONFIGURABLE_OBJECT
    };
    public static final String [] ConfigHandlers = {
        PRODUCT_ROOT_CLASS, CONFIGURABLE_OBJECT, CONFIGURATION_HANDLER
    };
    public static final String [] ProductSpecs = {
        PRODUCT_ROOT_CLASS, PRODUCT_SPECIF
    };

    public static final String [] StandardPartBis = {
        PART_MASTER, PART_VERSION, STANDARD_PART_MASTER, STANDARD_PART_VERSION
    };

    public static final String StartWithContextPropertyName = "StartWithContext";
    public static final String ShortcutExtention = "ENOCtxt";

    /**
     * Returns true on an exact match with any ACTIONTYPES entry or with the current penetration
     * type. A null argument throws NullPointerException at the first equals. PENETRATION itself is
     * in ACTIONTYPES, so the last check only makes a difference when a configured penetration type
     * differs from it.
     */
    public static boolean isActionType (String actionType) {
        for (int i = 0; i < ACTIONTYPES.length; i++) {
            if (actionType.equals(ACTIONTYPES[i]))
                return true;
        }
        // Runs after the loop, so the proxy is read only for names not in the fixed list.
        if (actionType.equals(GetPenetrationType()))
            return true;

        return false;
    }

    /**
     * Holds nine fixed action type names that isActionType matches exactly.
     */
    static final public String[] ACTIONTYPES = {
        "ENOVIA_Action_Manufacturing",
        "ENOVIA_Action_Maintenance",
        "ENOVIA_Action_Documentation",
        "ENOVIA_Action_SignOff",
        "ENOVIA_Action_Deliverable",
        "ENOVIA_Action_DSG_custo",
        "ENOVIA_Action_PenetrationRequest",
        "ENOVIA_AFLBaseAction",
        "ENOVIA_Action_Design"
    };

    // Falls back to the default penetration action type when none is configured
    static public String GetPenetrationType ( ) {
        // Read on every call instead of being kept in a field, so a new proxy value applies from
        // the next call.
        String penetrationType = PenetrationActionTypeProxy.GetInstance().GetString();
        if (penetrationType.equals(""))
            penetrationType = PENETRATION;
        return penetrationType;
    }
}

/*
 * Gathers the string names of PDM object types, plus a few access-mask words, as constants in one
 * interface, so other code can compare or pass these names without spelling out the strings.
 * Fields of an interface are implicitly public static final, and these are compile-time string
 * constants, so classes that use them copy the values in when they are compiled and see a changed
 * value only after they are recompiled. The interface holds no state and needs no call order.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
Defines types of objects of the PDM world */

public interface VPM_TypeNames
{
    /* VPM objects */
    String ProductClass                  =  "ENOVIA_VPMProductClass";
    String ProductRootClass              =  "ENOVIA_VPMProductRootClass";
    /**
     * Several values, this one among them, do not echo their constant names, so callers should use
     * the constant rather than build the string from the name.
     */
    String ProductComponent              =  "ENOVIA_V508GenericComp";
    String ProductFunction               =  "ENOVIA_VPMProductFunction";
    String ItemInstance                  =  "ENOVIA_VPMItemInstance";
    String PartMaster                    =  "ENOVIA_VPMPartMaster";
    String PartVersion                   =  "ENOVIA_VPMPartVersion";
    /**
     * This value and ProductInstance have no ENOVIA_ prefix, so a test for that prefix does not
     * match either of them.
     */
    String PartInstance                  =  "VPMBOPartInstance";
    String AssemblyRelation              =  "ENOVIA_VPMAssemblyRelation";
    String StandardPartMaster            =  "ENOVIA_ENOVStdPartMaster";
    String StandardPartVersion           =  "ENOVIA_ENOVStdPartVersion";
    String ProductSpecification          =  "ENOVIA_VPMProductSpecification";
    String ProductInstance               =  "VPMBOProductInstance";
    
    /* VPM Technological Package*/
    String FolderMaster                  =  "ENOVIA_VPMTPFolderMaster";
    String FolderVersion                 =  "ENOVIA_VPMTPFolderVersion";
    String TOCMaster                     =  "ENOVIA_VPMTOCMaster";
    String TOCVersion                    =  "ENOVIA_VPMTOCVersion";
    String DocumentMaster                =  "ENOVIA_VPMTPDocumentMaster";
    String DocumentVersion               =  "ENOVIA_VPMDocumentRevision";
    /**
     * Holds the same string as DocumentVersion, so the two constants name one type and an equality
     * test on the string cannot tell them apart.
     */
    String DocumentRevision              =  "ENOVIA_VPMDocumentRevision";
    String DocumentIteration             =  "ENOVIA_VPMDocumentIteration";
    String DocumentFormat                =  "ENOVIA_VPMDocumentIterationFormat";
    String DocumentFile                  =  "ENOVIA_VPMDocFile";
    String TechnologicalPackage          =  "ENOVIA_V514TechPackVersion";
    String VersionMaster                 =  "ENOVIA_VPMTPObjectVersion";
    String BusinessObject                =  "ENOVIA_VPMTPObject";
    
    /* Context base class */
    String Context                       =  "ENOVIA_VPMContext";
    
    /* ZONE */
    String Zone                          =  "ENOVIA_VPMZone";
  
    /* Relation base class */
    String Relation                      =  "ENOVIA_VPMTPRelation";

    /* Configuration */
    String ConfigObject                  =  "ENOVIA_CFGABLE_OBJECT";
    String ConfigHandler                 =  "ENOVIA_CFHANDLER";
    String ConfigCategory                =  "ENOVIA_CATEGORYSPEC";
    String ConfigSpecification           =  "ENOVIA_SPECIFICATION";
    String PROGRAMTYPE                   =  "ENOVIA_PROGRAM";
    String MILESTONETYPE                 =  "ENOVIA_MILESTONE";
    String INCLUSION_RULE                =  "ENOVIA_INCLUSIONSPEC";
    String EXPRESSION_RULE               =  "ENOVIA_EXPRESSIONSPEC";

    /* Action toolkit */
    String AFLAction                     =  "ENOVIA_AFLAction";

    /* Change management */
    String ECO                           =  "ENOVIA_ECO";
    String ECR                           =  "ENOVIA_ECR";

    /* publication */
    String Clash                         =  "ENOVIA_V509VPMClash";

    /* security */
    String CreateMask                    =  "create";
    /**
     * Unlike the names above, these masks hold access-right words, and the words differ from the
     * constant names: ModifyMask is write and BrowseMask is read.
     */
    String QueryMask                     =  "query";
    String ModifyMask                    =  "write";
    String BrowseMask                    =  "read";
    /**
     * Maps to a single word covering all rights rather than to one right.
     */
    String CustoMask                     =  "all";

}

/*
 * Reads and writes a per-user lock on product-structure business objects, stored in a "lockUser"
 * attribute on one of the node's typed sub-objects. getLockStatus picks a reader by the node's
 * Type (or by the DerivedType of its last sub-node). The reader turns the stored user into a
 * BOLockStatus carrying a status word, a five-character mask and the user names. updateLockStatus
 * goes the other way, writing a status's user names back through VpmUtilities. Both rely on the
 * upper-cased current user name, read once when the class loads.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Stateless helper with only static members; the shared BOLockStatus constants below are returned
 * as the same instances on every call, so callers share them.
 */
public class BOLockStatusUtility
{
  /**
   * Captured once at class initialisation and upper-cased, so every later comparison against a
   * stored lock user is case-sensitive against this form; a stored lower-case name counts as
   * another user.
   */
  private static final String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();

  /* unlocked */
  private static final BOLockStatus genericNoLock = new BOLockStatus("unlocked","00000", "", "");
  /* unlocked, but locked mask on component & reference */
  private static final BOLockStatus productComponentLock = new BOLockStatus("unlocked","11110", "", "");
  /**
   * Holds the same values as productComponentLock but is a separate instance.
   */
  private static final BOLockStatus productRootClassLock = new BOLockStatus("unlocked","11110", "", "");
  /**
   * Attribute name read and written on whichever sub-object type each method names.
   */
  private static final String LOCK_ATTRIBUTE = "lockUser";

  private static Trace LockStatusTrace = Trace.getInstance("LockStatusTrace");

  /*------------------------------------------------------------
     Public methods
  -------------------------------------------------------------*/

  /*get the lock status */
  public static BOLockStatus getLockStatus(XNode iXNode) {
    // A null node yields null rather than a no-lock status, so callers must handle null.
    if (iXNode == null)
      return null;
    BOLockStatus stat = null;
    String type = iXNode.Type;
    // Runs before the Type checks, so a temporary item instance is always reported unlocked
    // whatever its Type; Nodes must be non-null and non-empty here, since no guard precedes the
    // index.
    if  (iXNode.Nodes[iXNode.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
      stat = getGenericNoLock();
    else if (type.equals("VPMBOPartInstance"))
      stat = getPartInstanceLock(iXNode);
    else if (type.equals("VPMBOProductInstance"))
      stat = getProductInstanceLock(iXNode);
    else if (type.equals("ENOVIA_VPMProductRootClass"))
      stat = getProductRootClassLock();
    else if (type.equals("ENOVIA_V508GenericComp"))
      stat = getProductComponentLock();
    else if (type.equals("ENOVIA_VPMDocumentRevision") || type.equals("ENOVIA_VPMDocFile"))
      stat = getDocumentLock(iXNode);
    else if (type.equals("ENOVIA_VPMTOCVersion"))
      stat = getTOCLock(iXNode);
    else if(iXNode.Type.equals("ENOVIA_VPMPartVersion"))
      stat = getPartReferenceLock(iXNode);
    else if(iXNode.Type.equals("ENOVIA_VPMTPFolderVersion"))
      stat = getFolderLock(iXNode);
   else if(iXNode.Type.equals("ENOVIA_V514TechPackVersion"))
    stat = getTechPackVersionLock(iXNode);
   else if(iXNode.Type.equals("ENOVIA_VPMAlternateRelation"))
    stat = getAlternateRelationLock(iXNode);
    else {
      // Any Type without a branch above falls back to the shared unlocked status after logging to
      // standard output.
      System.out.println("BOLockStautsUtility::Getting generic no lock for "+iXNode.Type);
      stat = getGenericNoLock();
    }

    return stat;
  }

  /*Set the lock status for the current business object and all its
    references.*/
  public static void updateLockStatus(XNode iXNode, BOLockStatus stat) {
    // Writes happen only for the types listed below; folder, root class, generic component and
    // doc-file types, which getLockStatus can read, fall to the unsupported branch.
    LockStatusTrace.println( "BOLockStatusUtility.java::updateLockStatus()");
    if(iXNode==null)
        return;
    if(stat==null)
        return;
    // Unlike the reader, this guards against a null Nodes array, but still assumes it is non-empty
    // when present.
    if(iXNode.Nodes!=null&&("ENOVIA_VPMTempoItemInstance".equals(iXNode.Nodes[iXNode.Nodes.length-1].DerivedType))) {
       //do nothing for temporary instance, we want it to remain "unlocked"
    }
    else if (iXNode.Type.equals("VPMBOPartInstance"))
      updatePartInstanceLockStatus(iXNode, stat);
    else if (iXNode.Type.equals("VPMBOProductInstance"))
      updateProductInstanceLockStatus(iXNode, stat);
    else if (iXNode.Type.equals("ENOVIA_VPMDocumentRevision"))
      updateDocumentVersionLockStatus(iXNode, stat);
    else if (iXNode.Type.equals("ENOVIA_VPMTOCVersion"))
      updateTOCVersionLockStatus(iXNode, stat);
    else if(iXNode.Type.equals("ENOVIA_VPMPartVersion"))
      updatePartReferenceLockStatus(iXNode, stat);
   else if(iXNode.Type.equals("ENOVIA_V514TechPackVersion"))
	  updateTechPackVersionLockStatus(iXNode, stat);
    else if(iXNode.Type.equals("ENOVIA_VPMAlternateRelation"))
      updateAlternateRelationLockStatus(iXNode, stat);
    else {
      System.out.println("BOLockStatusUtility: This type of object is not supported: "+iXNode.Type);
    }
  }

  /*-----------------------------------------------------------------
     Private update methods
  ------------------------------------------------------------------*/
  private static void updatePartReferenceLockStatus(XNode iXNode, BOLockStatus stat) {
        // Writes the status's owner, not ownerRef, onto the part version; an empty owner clears
        // the lock.
        VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", iXNode, stat.owner);
  }

  /**
   * The part reference lock is always written from ownerRef; only the instance lock depends on the
   * status.
   */
  private static void updatePartInstanceLockStatus(XNode iXNode, BOLockStatus stat) {
    LockStatusTrace.println( "BOLockStatusUtility.java::updatePartInstanceLockStatus()");
    LockStatusTrace.println( "                        --lock status = " + stat.status);
    // on ref_locked or other_ref_locked, the instance lock is cleared
    if (stat.status.equals("ref_locked") || stat.status.equals("other_ref_locked"))
    {
       // For a reference-only status, only the reference keeps its user and the instance attribute
       // is emptied, so a later read cannot report a part lock.
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", iXNode, stat.ownerRef);
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", iXNode, "");
    } else
    {
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", iXNode, stat.ownerRef);
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", iXNode, stat.owner);
    }
  }

  private static void updateProductInstanceLockStatus(XNode iXNode, BOLockStatus stat) {
    LockStatusTrace.println( "BOLockStatusUtility.java::updateProductInstanceLockStatus()");
    // Only the exact word "locked" keeps a user; any other status, including "unlocked", empties
    // the attribute. stat.status must be non-null.
    if (stat.status.equals("locked")) {
      VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", iXNode, stat.owner);
    } else {
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", iXNode, "");
    }
  }

  private static void updateDocumentVersionLockStatus(XNode iXNode, BOLockStatus stat) {
    LockStatusTrace.println( "BOLockStatusUtility.java::updateDocumentVersionLockStatus()");
    if (stat.status.equals("locked")) {
       // Same rule as the product instance: "locked" stores owner, anything else clears.
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMDocumentRevision", iXNode, stat.owner);
    } else {
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMDocumentRevision", iXNode, "");
    }
  }

  private static void updateTOCVersionLockStatus(XNode iXNode, BOLockStatus stat) {
    LockStatusTrace.println( "BOLockStatusUtility.java::updateDocumentVersionLockStatus()");
    if (stat.status.equals("locked")) {
       // Same locked/clear rule, applied to the TOC version attribute.
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTOCVersion", iXNode, stat.owner);
    } else {
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTOCVersion", iXNode, "");
    }
  }

  private static void updateTechPackVersionLockStatus(XNode iXNode, BOLockStatus stat) {
    LockStatusTrace.println( "BOLockStatusUtility.java::updateDocumentVersionLockStatus()");
    if (stat.status.equals("locked")) {
       // Same locked/clear rule, applied to the tech-pack version attribute.
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_V514TechPackVersion", iXNode, stat.owner);
    } else {
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_V514TechPackVersion", iXNode, "");
    }
  }

  private static void updateAlternateRelationLockStatus(XNode iXNode, BOLockStatus stat) {
    LockStatusTrace.println( "BOLockStatusUtility.java::updateAlternateRelationLockStatus()");
    if (stat.status.equals("locked")) {
       // Same locked/clear rule, applied to the alternate-relation attribute.
       VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAlternateRelation", iXNode, stat.owner);
    } else {
      VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAlternateRelation", iXNode, "");
    }
  }


  /*------------------------------------------------------------------
     Private get methods
  -------------------------------------------------------------------*/

  private static BOLockStatus getPartReferenceLock(XNode iXNode) {
    // A null attribute leaves result null, so this returns null instead of the no-lock status; an
    // empty string falls to the no-lock branch.
    String userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", iXNode);
    BOLockStatus result = null;
    if (userAttr != null) {
	// Example: attribute equal to the current user gives "ref_locked" with mask "10100"; another
	// non-empty name gives "other_ref_locked" with "00000".
	if (currentUser.equals(userAttr))
	  result = new BOLockStatus("ref_locked", "10100", userAttr, "");
	else if (!userAttr.equals("") && !currentUser.equals(userAttr))
	  result = new BOLockStatus("other_ref_locked", "00000", userAttr, "");
	else
	  result = getGenericNoLock();
    }
    return result;
  }

  private static BOLockStatus getPartInstanceLock(XNode iXNode) {
    // Combines two attributes: the lock on the part version (reference) and on the item instance
    // (part).
    String userAttrRef = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", iXNode);
    String userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", iXNode);
    boolean lockPartByMe = false;
    boolean lockRefByMe = false;
    boolean lockPartByOther = false;
    boolean lockRefByOther = false;
    String status = "unlocked";
    String lockMask = "00000";

    // Each side ends up in one of three states: held by me, held by another (non-empty), or free
    // (null or empty).
    if (currentUser.equals(userAttrRef))
        lockRefByMe = true;
    else if (userAttrRef!=null && !userAttrRef.equals(""))
        lockRefByOther = true;

    if (currentUser.equals(userAttr))
        lockPartByMe = true;
    else if (userAttr!=null && !userAttr.equals(""))
        lockPartByOther = true;

    BOLockStatus stat = null;
    // The branches cover all nine combinations of the two three-state sides exactly once; both
    // free reaches the final else. Example: reference held by me, instance empty gives
    // "ref_locked", "10100", with the reference user in both name slots.
    if (lockRefByMe && !lockPartByMe && !lockPartByOther)
    {
      status = "ref_locked";
      lockMask = "10100";
      stat = new BOLockStatus(status, lockMask, userAttrRef, userAttrRef);
    } else if (lockRefByMe && lockPartByMe)
    {
      status = "refpart_locked";
      lockMask = "11110";
      stat = new BOLockStatus(status, lockMask, userAttr, userAttrRef);
    } else if (lockPartByMe && lockRefByOther)
    {
      status = "part_other_ref_locked";
      lockMask = "01010";
      stat = new BOLockStatus(status, lockMask, userAttr, userAttrRef);
    } else if (lockPartByMe && !lockRefByMe && !lockRefByOther)
    {
      status = "part_locked";
      lockMask = "01010";
      stat = new BOLockStatus(status, lockMask, userAttr, userAttrRef);
    } else if (lockRefByMe && lockPartByOther)
    {
      status = "ref_other_part_locked";
      lockMask = "10100";
      stat = new BOLockStatus(status, lockMask, userAttr, userAttrRef);
    } else if (lockRefByOther && !lockPartByMe && !lockPartByOther)
    {
      status = "other_ref_locked";
      lockMask = "00000";
      stat = new BOLockStatus(status, lockMask, userAttrRef, userAttrRef);
    } else if (lockRefByOther && lockPartByOther)
    {
      status = "other_refpart_locked";
      lockMask = "00000";
       stat = new BOLockStatus(status, lockMask, userAttr, userAttrRef);
    } else if (lockPartByOther && !lockRefByMe && !lockRefByOther)
    {
      status = "other_part_locked";
      lockMask = "00000";
      stat = new BOLockStatus(status, lockMask, userAttr, userAttrRef);
    } else
      stat = getGenericNoLock();

    return stat;
  }

  private static BOLockStatus getProductInstanceLock(XNode iXNode) {
    String userAttr = null;
    BOLockStatus stat = null;
    userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", iXNode);
    // Any non-empty user, current or not, counts as locked; whitespace-only values are not trimmed
    // here, unlike the folder reader.
    if (userAttr != null && !userAttr.equals("") )
       stat = new BOLockStatus("locked","11110",userAttr,"");
    else stat = getGenericNoLock();
    return stat;
  }

  private static BOLockStatus getDocumentLock(XNode iXNode) {
    String userAttr=null;
    BOLockStatus stat=null;
    userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMDocumentRevision", iXNode);
    // Both non-empty branches build the same status, so a lock held by the current user and one
    // held by another user are reported identically.
    if (userAttr != null && userAttr.equals(currentUser))
    {
      stat = new BOLockStatus("locked","11110",userAttr, "");
    }
    else if (userAttr != null && !userAttr.equals(""))
    {
      stat = new BOLockStatus("locked","11110",userAttr, "");
    }
    else
      stat = getGenericNoLock();
    return stat;
  }

  private static BOLockStatus getTOCLock(XNode iXNode) {
    String userAttr=null;
    BOLockStatus stat=null;
    userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTOCVersion", iXNode);
    // Same as the document reader: any non-empty user yields "locked" with mask "11110".
    if (userAttr != null && userAttr.equals(currentUser))
    {
      stat = new BOLockStatus("locked","11110",userAttr, "");
    }
    else if (userAttr != null && !userAttr.equals(""))
    {
      stat = new BOLockStatus("locked","11110",userAttr, "");
    }
    else
      stat = getGenericNoLock();
    return stat;
  }

  private static BOLockStatus getFolderLock(XNode iXNode) {
    String userAttr=null;
    BOLockStatus stat=null;
    userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTPFolderVersion", iXNode);
    // Trims before testing, so an attribute holding only spaces reads as unlocked.
    if (userAttr != null && !userAttr.trim().equals("") )
       stat = new BOLockStatus("locked","11110",userAttr,"");
    else
      stat = getGenericNoLock();
    return stat;
  }

  private static BOLockStatus getTechPackVersionLock(XNode iXNode) {
    String userAttr=null;
    BOLockStatus stat=null;
    userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_V514TechPackVersion", iXNode);
    // Same trimmed non-empty test as the folder reader, on the tech-pack version attribute.
    if (userAttr != null && !userAttr.trim().equals("") )
       stat = new BOLockStatus("locked","11110",userAttr,"");
    else
      stat = getGenericNoLock();
    return stat;
  }

  private static BOLockStatus getAlternateRelationLock(XNode iXNode) {
    String userAttr=null;
    BOLockStatus stat=null;
    userAttr = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAlternateRelation", iXNode);
    // Same trimmed non-empty test, on the alternate-relation attribute.
    if (userAttr != null && !userAttr.trim().equals("") )
       stat = new BOLockStatus("locked","11110",userAttr,"");
    else
      stat = getGenericNoLock();
    return stat;
  }

  private static BOLockStatus getProductComponentLock() {
    return productComponentLock;
  }

  private static BOLockStatus getProductRootClassLock() {
    return productRootClassLock;
  }

  /**
   * Returns the shared instance, not a copy; changing it would change every unlocked result.
   */
  private static BOLockStatus getGenericNoLock() {
    return genericNoLock;
  }


}

/*
 * Client-side proxy for the remote document manager that sends each call through the CORBA Dynamic
 * Invocation Interface rather than writing argument streams itself. Every method follows the same
 * order: build a Request named after the IDL operation, register the one user exception it may
 * raise, append in-arguments in IDL parameter order, bind a holder to the return slot when there
 * is a result, invoke, then turn a matching user exception into ENOVIA_PlugException. The ORB
 * fills the holder during invoke, so the value is read only afterwards. The ids in _interfaces tie
 * the stub to its IDL interface.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper;

/**
 * _request and the delegate come from ObjectImpl; the ORB sets the delegate when the reference is
 * created or narrowed, and calls made before that fail inside ObjectImpl.
 */
public class _PlugDocumentManagerStub extends org.omg.CORBA.portable.ObjectImpl implements PlugDocumentManager
{

  public void AssociateDocument (byte[] inDocId, byte[] inTarget) throws ENOVIA_PlugException
  {
        // The server dispatches on this string, so it must match the IDL operation name exactly,
        // including case.
        org.omg.CORBA.Request __r = _request ("AssociateDocument");
        // Registering the exception TypeCode lets the ORB recognise an ENOVIA_PlugException reply;
        // it is then reported as an UnknownUserException whose Any holds the real exception.
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        // Each add_in_arg appends a fresh Any, so insertion order must match the IDL parameter
        // order: document id first, then target.
        __arg = __r.add_in_arg();
        // UUIDHelper marshals the byte array under the UUID typedef's TypeCode.
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inTarget);
        // invoke blocks until the reply arrives; errors are stored in the request's environment
        // instead of being thrown here.
        __r.invoke();
        // The null guard on env() treats a request without an environment as having raised
        // nothing.
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            // TypeCode equal is a structural comparison; on a match the helper extracts and the
            // real exception is thrown, while any other user exception becomes MARSHAL carrying
            // its text.
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
  } // AssociateDocument

  /**
   * Same argument layout and error handling as AssociateDocument; only the operation name differs.
   */
  public void DropDocument (byte[] inDocId, byte[] inTarget) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("DropDocument");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inTarget);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
  } // DropDocument

  /**
   * Sends the document id and a name and returns the VaultInfo that the server builds from them.
   */
  public VaultInfo CreateDocumentVault (byte[] inDocId, String name) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("CreateDocumentVault");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        __arg = __r.add_in_arg();
        // A plain IDL string needs no helper, so it goes straight into the Any.
        __arg.insert_string (name);
        // The return Any must receive the holder before invoke, so the ORB can unmarshal the reply
        // directly into it.
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.VaultInfoHolder __resultH = new com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.VaultInfoHolder();
        __result.insert_Streamable (__resultH);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
        // value is filled only by the reply, so it is read after the exception check.
        return __resultH.value;
  } // CreateDocumentVault

  /**
   * Takes one id and returns the VaultInfo sequence as an array whose length is whatever the
   * server sent, possibly zero.
   */
  public VaultInfo[] GetAssociatedDocuments (byte[] inId) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("GetAssociatedDocuments");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inId);
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.VaultInfoSeqHolder __resultH = new com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.VaultInfoSeqHolder();
        __result.insert_Streamable (__resultH);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
        return __resultH.value;
  } // GetAssociatedDocuments

  /**
   * The result is a sequence of UUIDs, so each inner array is one id and the outer length is the
   * number of sheets returned.
   */
  public byte[][] GetSheets (byte[] inDocId) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("GetSheets");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDSeqHolder __resultH = new com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDSeqHolder();
        __result.insert_Streamable (__resultH);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
        return __resultH.value;
  } // GetSheets

  /**
   * Returns one RepData per element of the sequence the server sends back.
   */
  public RepData[] GetRepresentations (byte[] inDocId) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("GetRepresentations");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.RepDataSeqHolder __resultH = new com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.RepDataSeqHolder();
        __result.insert_Streamable (__resultH);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
        return __resultH.value;
  } // GetRepresentations

  /**
   * Four in-arguments in IDL order: document id, name, reference document id, archive type;
   * swapping the two ids or the two strings would still marshal but send wrong values.
   */
  public RepData CreateDocumentFormat (byte[] inDocId, String name, byte[] inRefDocId, String archiveType) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("CreateDocumentFormat");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        __arg = __r.add_in_arg();
        __arg.insert_string (name);
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inRefDocId);
        __arg = __r.add_in_arg();
        __arg.insert_string (archiveType);
        // As in the other result-returning methods, the holder is bound to the return slot before
        // invoke.
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.RepDataHolder __resultH = new com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.RepDataHolder();
        __result.insert_Streamable (__resultH);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
        return __resultH.value;
  } // CreateDocumentFormat

  /**
   * No result is read, but this is still a synchronous request that waits for the reply and can
   * raise ENOVIA_PlugException.
   */
  public void NotifyDocumentModifications (byte[] inDocId) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("NotifyDocumentModifications");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
  } // NotifyDocumentModifications

  /**
   * Same result handling as CreateDocumentVault, but takes only the id and returns the server's
   * VaultInfo for it.
   */
  public VaultInfo GetDocumentData (byte[] inDocId) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("GetDocumentData");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.VaultInfoHolder __resultH = new com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.VaultInfoHolder();
        __result.insert_Streamable (__resultH);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
        return __resultH.value;
  } // GetDocumentData

  /**
   * The coordinates go through DoubleSeqHelper as a sequence, so the array is sent with whatever
   * length it has; no length check is made here.
   */
  public void SetBoundingBox (byte[] inDocId, double[] boundingBox) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("SetBoundingBox");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        __arg = __r.add_in_arg();
        // This second Any carries the DoubleSeq TypeCode, distinct from the UUID typed first
        // argument.
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.DoubleSeqHelper.insert (__arg, boundingBox);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
  } // SetBoundingBox

  /**
   * Both arguments are marshalled with UUIDHelper, so spaceMap is sent under the UUID TypeCode
   * just like the document id.
   */
  public void SetSpaceMap (byte[] inDocId, byte[] spaceMap) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("SetSpaceMap");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, inDocId);
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.UUIDHelper.insert (__arg, spaceMap);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
        }
  } // SetSpaceMap

  // Type-specific CORBA::Object operations
  public static final String[] _interfaces = {
    "IDL:ENOVIA_PlugDocument/PlugDocumentManager:1.0"};

  /**
   * ObjectImpl's _is_a consults this array, which holds the single repository id of the IDL
   * interface.
   */
  public String[] _ids()
  {
    return _interfaces;
  }

  public Object _deref()
  {
    return null;
  }
} // class _PlugDocumentManagerStub

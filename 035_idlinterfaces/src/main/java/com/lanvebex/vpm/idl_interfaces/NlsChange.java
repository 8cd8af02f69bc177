/*
 * Holds one change record as a mutable value: an int id plus eight references, two NlsString and
 * six NlsBaseObject, all public and all allowed to be null. clone builds a copy in which each
 * non-null reference is cloned separately, and equals compares the id and then each reference in
 * turn, treating two nulls as equal. The constructor, clone and equals each list the same nine
 * fields, so a field added later has to go into all three.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsChange
    implements
        Cloneable
{
    public int id;
    public NlsString operation;
    public NlsString op;
    public NlsBaseObject obj1;
    public NlsBaseObject obj2;
    public NlsBaseObject obj3;
    public NlsBaseObject cv;
    public NlsBaseObject optionalModification;
    public NlsBaseObject optionalAction;

    public NlsChange()
    {
    }

    /**
     * Stores each argument as given, with no copying and no null checks, so the caller's objects
     * stay shared with the new instance.
     */
    public NlsChange(int param_id, NlsString param_operation, NlsString param_op, NlsBaseObject param_obj1, NlsBaseObject param_obj2, NlsBaseObject param_obj3, NlsBaseObject param_cv, NlsBaseObject param_optionalModification, NlsBaseObject param_optionalAction)
    {
        id = param_id;
        operation = param_operation;
        op = param_op;
        obj1 = param_obj1;
        obj2 = param_obj2;
        obj3 = param_obj3;
        cv = param_cv;
        optionalModification = param_optionalModification;
        optionalAction = param_optionalAction;
    }

    public Object clone()
    {
        try
        {
            // super.clone copies every field, so id arrives as it is and the references still
            // point at the source's objects until the checks below replace each non-null one with
            // its own clone; null fields stay null.
            NlsChange obj = (NlsChange)super.clone();
            if(operation != null)
                obj.operation = (NlsString)operation.clone();
            if(op != null)
                obj.op = (NlsString)op.clone();
            if(obj1 != null)
                obj.obj1 = (NlsBaseObject)obj1.clone();
            if(obj2 != null)
                obj.obj2 = (NlsBaseObject)obj2.clone();
            if(obj3 != null)
                obj.obj3 = (NlsBaseObject)obj3.clone();
            if(cv != null)
                obj.cv = (NlsBaseObject)cv.clone();
            if(optionalModification != null)
                obj.optionalModification = (NlsBaseObject)optionalModification.clone();
            if(optionalAction != null)
                obj.optionalAction = (NlsBaseObject)optionalAction.clone();
            return obj;
        }
        catch(CloneNotSupportedException _ex)
        {
            // The class implements Cloneable, so super.clone does not throw here; the catch exists
            // only because the exception is checked.
            throw new Error(_ex.getMessage());
        }
    }

    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof NlsChange))
            return false;
        NlsChange other = (NlsChange)object;
        if(id != other.id)
            return false;
        // Each reference matches when both sides are null or when this side's equals accepts the
        // other side; for example, operation null against other.operation null passes, while null
        // against a value fails.
        if(operation != null && !operation.equals(other.operation) || operation == null && other.operation != null)
            return false;
        if(op != null && !op.equals(other.op) || op == null && other.op != null)
            return false;
        if(obj1 != null && !obj1.equals(other.obj1) || obj1 == null && other.obj1 != null)
            return false;
        if(obj2 != null && !obj2.equals(other.obj2) || obj2 == null && other.obj2 != null)
            return false;
        if(obj3 != null && !obj3.equals(other.obj3) || obj3 == null && other.obj3 != null)
            return false;
        if(cv != null && !cv.equals(other.cv) || cv == null && other.cv != null)
            return false;
        if(optionalModification != null && !optionalModification.equals(other.optionalModification) || optionalModification == null && other.optionalModification != null)
            return false;
        return (optionalAction == null || optionalAction.equals(other.optionalAction)) && (optionalAction != null || other.optionalAction == null);
    }
}

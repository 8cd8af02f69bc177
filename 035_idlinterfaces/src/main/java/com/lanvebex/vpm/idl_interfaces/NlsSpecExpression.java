/*
 * Holds two NlsString fields, sharedDomain and expression, and a short sharedPosition;
 * SpecExpression has the same shape but uses String fields. clone copies the position by value and
 * clones each non-null string, and equals compares all three fields.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsSpecExpression
    implements
        Cloneable
{
    public NlsString sharedDomain;
    public short sharedPosition;
    public NlsString expression;

    public NlsSpecExpression()
    {
    }

    public NlsSpecExpression(NlsString param_sharedDomain, short param_sharedPosition, NlsString param_expression)
    {
        sharedDomain = param_sharedDomain;
        sharedPosition = param_sharedPosition;
        expression = param_expression;
    }

    public Object clone()
    {
        try
        {
            // sharedPosition is a primitive, so the copy that super.clone makes is already
            // independent and needs no further step.
            NlsSpecExpression obj = (NlsSpecExpression)super.clone();
            if(sharedDomain != null)
                obj.sharedDomain = (NlsString)sharedDomain.clone();
            if(expression != null)
                obj.expression = (NlsString)expression.clone();
            return obj;
        }
        catch(CloneNotSupportedException _ex)
        {
            throw new Error(_ex.getMessage());
        }
    }

    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof NlsSpecExpression))
            return false;
        NlsSpecExpression other = (NlsSpecExpression)object;
        // The comparison checks sharedDomain, then sharedPosition by value, then expression; the
        // first mismatch returns false at once, and two nulls count as equal.
        if(sharedDomain != null && !sharedDomain.equals(other.sharedDomain) || sharedDomain == null && other.sharedDomain != null)
            return false;
        if(sharedPosition != other.sharedPosition)
            return false;
        return (expression == null || expression.equals(other.expression)) && (expression != null || other.expression == null);
    }
}

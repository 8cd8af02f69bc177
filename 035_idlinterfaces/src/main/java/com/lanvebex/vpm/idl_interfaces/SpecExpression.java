/*
 * Has the same three fields as NlsSpecExpression but uses String for the domain and the
 * expression; clone and equals follow the same null-safe pattern.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class SpecExpression
    implements
        Cloneable
{
    public String sharedDomain;
    public short sharedPosition;
    public String expression;

    public SpecExpression()
    {
    }

    public SpecExpression(String param_sharedDomain, short param_sharedPosition, String param_expression)
    {
        sharedDomain = param_sharedDomain;
        sharedPosition = param_sharedPosition;
        expression = param_expression;
    }

    public Object clone()
    {
        try
        {
            SpecExpression obj = (SpecExpression)super.clone();
            // new String gives a distinct object with the same characters, so the copy is not ==
            // to the source but still equals it.
            if(sharedDomain != null)
                obj.sharedDomain = new String(sharedDomain);
            if(expression != null)
                obj.expression = new String(expression);
            return obj;
        }
        catch(CloneNotSupportedException _ex)
        {
            throw new Error(_ex.getMessage());
        }
    }

    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof SpecExpression))
            return false;
        SpecExpression other = (SpecExpression)object;
        if(sharedDomain != null && !sharedDomain.equals(other.sharedDomain) || sharedDomain == null && other.sharedDomain != null)
            return false;
        // Positions are compared as numbers; for example, 3 against 3 passes and 3 against 4
        // returns false.
        if(sharedPosition != other.sharedPosition)
            return false;
        // String.equals compares characters, so a copy made by the clone method above matches its
        // source here.
        return (expression == null || expression.equals(other.expression)) && (expression != null || other.expression == null);
    }
}

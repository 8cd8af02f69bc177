/*
 * Gives typed access to five attributes of a result spec object: LastStep, Ier, ShortMsg, LongMsg
 * and RefreshNeeded. Every accessor first resolves its key through getKey, which returns null for
 * an undefined name, and then writes nothing or falls back to a default. Getters call
 * testAttributeValue before reading, so an unset attribute yields false, 0 or null instead of an
 * exception. Reads and writes use the single value at index 0, and spec exceptions are printed,
 * not rethrown. RefreshNeeded is read by refresh, but no setter for it appears in this class.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;


 
public class CATResult extends CATSpecObject {
    
    /**
     * Stores flag as the LastStep value; when LastStep is undefined, getKey has already printed
     * the error and nothing is written.
     */
    public final void setLastStep(boolean flag)
    {
        CATISpecAttrKey attrKey = getKey ("LastStep");
            
        if(attrKey != null)
        {
            try
            {
                this. setBoolean (attrKey, flag, 0);
            }
            catch (CATSpecBadTypeException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecNoSuchDefinitionException enf)
            {
                enf.printStackTrace();
            }
        }
    }
    
    /**
     * Returns false both for a stored false and for an undefined, unset or unreadable LastStep, so
     * callers cannot tell these cases apart.
     */
    public final boolean isLastStep ()
    {
        CATISpecAttrKey attrKey = getKey ("LastStep");
            
        if(attrKey != null)
        {
            try
            {
                boolean result = this.testAttributeValue (attrKey);
                if(result)
                    return this.getBoolean (attrKey, 0);
            }
            catch (CATSpecNoSuchDefinitionException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecBadTypeException es1)
            {
                es1.printStackTrace();
            }
            catch (CATSpecNoValueSetException es2)
            {
                es2.printStackTrace();
            }
        }
        
        return (false);
    }
    
    /**
     * Writes the code to Ier exactly as given, including 0, which getError also returns when Ier
     * is missing or unset.
     */
    public void setError (int Ier)
    {
        CATISpecAttrKey attrKey = getKey ("Ier");
            
        if(attrKey != null)
        {
            try
            {
                this.setInteger (attrKey, Ier, 0);
            }
            catch (CATSpecBadTypeException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecNoSuchDefinitionException enf)
            {
                enf.printStackTrace();
            }
        }
    }
    
    /**
     * Returns the Ier value, or 0 when Ier is undefined, unset or unreadable; a stored 0 and an
     * absent value look the same.
     */
    public final int getError ()
    {
        CATISpecAttrKey attrKey = getKey ("Ier");
        
        if(attrKey != null)
        {
            try
            {
                boolean result = this.testAttributeValue (attrKey);
            
                if(result)
                    return this.getInteger (attrKey, 0);
            }
            catch (CATSpecNoSuchDefinitionException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecBadTypeException es1)
            {
                es1.printStackTrace();
            }
            catch (CATSpecNoValueSetException es2)
            {
                es2.printStackTrace();
            }
        }
        
        return (0);
    }
    
    /**
     * Writes message as the ShortMsg string; when ShortMsg is undefined, getKey reports it and the
     * write is skipped.
     */
    public void setShortMessage (String message)
    {
        CATISpecAttrKey attrKey = getKey ("ShortMsg");
            
        if(attrKey != null)
        {
            try
            {
                this.setString (attrKey, message, 0);
            }
            catch (CATSpecBadTypeException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecNoSuchDefinitionException enf)
            {
                enf.printStackTrace();
            }
        }
    }
    
    /**
     * Returns null unless ShortMsg is defined and holds a value.
     */
    public final String getShortMessage ()
    {
        CATISpecAttrKey attrKey = getKey ("ShortMsg");
            
        if(attrKey != null)
        {
            try
            {
                boolean result = this.testAttributeValue (attrKey);
                if(result)
                    return this.getString (attrKey, 0);
            }
            catch (CATSpecNoSuchDefinitionException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecBadTypeException es1)
            {
                es1.printStackTrace();
            }
            catch (CATSpecNoValueSetException es2)
            {
                es2.printStackTrace();
            }
        }
        
        return null;
    }
    
    /**
     * Same pattern as setShortMessage, applied to LongMsg.
     */
    public void setLongMessage (String message)
    {
        CATISpecAttrKey attrKey = getKey ("LongMsg");
            
        if(attrKey != null)
        {
            try
            {
                this.setString (attrKey, message, 0);
            }
            catch (CATSpecBadTypeException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecNoSuchDefinitionException enf)
            {
                enf.printStackTrace();
            }
        }
    }
    
    /**
     * Returns null unless LongMsg is defined and holds a value.
     */
    public final String getLongMessage ()
    {
        CATISpecAttrKey attrKey = getKey ("LongMsg");
            
        if(attrKey != null)
        {
            try
            {
                boolean result = this.testAttributeValue (attrKey);
                if(result)
                    return this.getString (attrKey, 0);
            }
            catch (CATSpecNoSuchDefinitionException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecBadTypeException es1)
            {
                es1.printStackTrace();
            }
            catch (CATSpecNoValueSetException es2)
            {
                es2.printStackTrace();
            }
        }
        
        return null;
    }
    
    /**
     * Reports the RefreshNeeded flag; false when it is undefined, unset or unreadable.
     */
    public final boolean refresh ()
    {
        CATISpecAttrKey attrKey = getKey ("RefreshNeeded");
            
        if(attrKey != null)
        {
            try
            {
                boolean result = this.testAttributeValue (attrKey);
                if(result)
                    return this.getBoolean (attrKey, 0);
            }
            catch (CATSpecNoSuchDefinitionException es)
            {
                es.printStackTrace();
            }
            catch (CATSpecBadTypeException es1)
            {
                es1.printStackTrace();
            }
            catch (CATSpecNoValueSetException es2)
            {
                es2.printStackTrace();
            }
        }
        
        return (false);
    }
    
    /**
     * Catching CATSpecNoSuchDefinitionException here lets each accessor test the key for null
     * instead of handling that exception itself.
     */
    private final CATISpecAttrKey getKey (String attr)
    {
        try
        {
            return this.getAttrKey (attr);
        }
        catch (CATSpecNoSuchDefinitionException se)
        {
            se.printStackTrace ();
        }
        
        return null;
    }
}

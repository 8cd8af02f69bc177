/*
 * Wraps a feature-modeler object that records one link between a father and a child. It reads and
 * writes the string attributes _alias, _fatherUUID, _childUUID and _newChildUUID at index 0, and
 * sets the _matrix string list as a whole. Every accessor resolves its attribute through
 * getAttrKey and swallows spec exceptions, printing stack traces only while the class trace is
 * active. Failures therefore show up as unchanged attributes, empty strings or a null result, not
 * as thrown errors. The PDM log sees the link through a fixed object type and an integer form of
 * its UUID.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.log.ObjectLogIF;

public class VPMLink extends CATSpecObject implements CATIPDMObject, ObjectLogIF
{
	private static Trace trace = Trace.getInstance("VPMLink");//$NON-NLS-1$

	/**
	 * Writes the name to _alias at index 0; on a bad type or an undefined attribute the stored
	 * value stays as it was and the caller is not told.
	 */
	public void setAlias(String name)
	{
		try
		{
			this.setString(this.getAttrKey("_alias"),name, 0);
		}
		catch(CATSpecBadTypeException e1)
		{
			if (trace.getActive())
			{
				e1.printStackTrace();
			}
		}
		catch(CATSpecNoSuchDefinitionException e1)
		{
			if (trace.getActive())
			{
				e1.printStackTrace();
			}
		}
	}

	public String getAlias()
	{
		return getValue("_alias");//$NON-NLS-1$
	}

	public String getFather()
	{
		return getValue("_fatherUUID");//$NON-NLS-1$
	}

	public String getChild()
	{
		return getValue("_childUUID");//$NON-NLS-1$
	}

	public String getNewChild()
	{
		return getValue("_newChildUUID");//$NON-NLS-1$
	}

	/**
	 * Passes null as the new child, so _newChildUUID keeps whatever value it already had.
	 */
	public void setParameters(String father, String child)
	{
		setParameters(father, child, null);
	}

	/**
	 * Shared reader for the string getters. It returns an empty string when the attribute name is
	 * null, the attribute is undefined or has another type, or no value was set, so callers cannot
	 * tell these cases from a stored empty string.
	 */
	private String getValue(String attribute)
	{
		if (attribute != null)
		{
			try
			{
				return this.getString(this.getAttrKey(attribute), 0);
			}
			catch(CATSpecBadTypeException e1)
			{
				if (trace.getActive())
				{
					e1.printStackTrace();
				}
			}
			catch(CATSpecNoSuchDefinitionException e1)
			{
				if (trace.getActive())
				{
					e1.printStackTrace();
				}
			}
			catch(CATSpecNoValueSetException e2)
			{
				if (trace.getActive())
				{
					e2.printStackTrace();
				}
			}
		}

		return "";//$NON-NLS-1$
	}

	/**
	 * A null array leaves _matrix untouched; otherwise the whole list is replaced by the array's
	 * strings.
	 */
	public void setMatrix(String[] matrix)
	{
		if (matrix != null)
		{
			try
			{
				this.setStringList(this.getAttrKey("_matrix"), new CATStringList(matrix));//$NON-NLS-1$
			}
			catch(CATSpecBadTypeException e1)
			{
				if (trace.getActive())
				{
					e1.printStackTrace();
				}
			}
			catch(CATSpecNoSuchDefinitionException e1)
			{
				if (trace.getActive())
				{
					e1.printStackTrace();
				}
			}
		}
	}

	public void setParameters(String father, String child, String newChild)
	{
		// Each null argument leaves its attribute unchanged; all three writes share one try block,
		// so an exception on an earlier write skips the later ones.
		try
		{
			if (father != null)
			{
				this.setString(this.getAttrKey("_fatherUUID"), father, 0);//$NON-NLS-1$
			}
			if (child != null)
			{
				this.setString(this.getAttrKey("_childUUID"), child, 0);//$NON-NLS-1$
			}
			if (newChild != null)
			{			
				this.setString(this.getAttrKey("_newChildUUID"),newChild, 0);//$NON-NLS-1$
			}
		}
		catch(CATSpecBadTypeException e1)
		{
			if (trace.getActive())
			{
				e1.printStackTrace();
			}
		}
		catch(CATSpecNoSuchDefinitionException e1)
		{
			if (trace.getActive())
			{
				e1.printStackTrace();
			}
		}
	}

	/**
	 * @see com.lanvebex.PDMLog.CATIPDMObject#getObjectType()
	 */
	public int getObjectType()
	{
		return 1;
	}

	/**
	 * @see com.lanvebex.PDMLog.CATIPDMObject#getType()
	 */
	public String getType()
	{
		return "_Link";//$NON-NLS-1$
	}

	/**
	 * @see com.lanvebex.PDMLog.CATIPDMObject#getPDMId()
	 */
	public int[] getPDMId()
	{
		// The bytes come from the platform default charset.
		byte[] uuid =  this.getUUID().getBytes();
		int[] bits = new int[uuid.length];

		for (int loop = 0; loop < bits.length; loop++)
		{
			// The XOR flips only the low eight bits of the sign-extended byte b, so non-negative b
			// gives b - 256 and negative b gives b + 256: 'A' (65) gives 65 ^ 255 = 190, plus 1 is
			// 191, negated -191; byte -1 gives -256 + 1 = -255, negated 255.
			bits[loop] = 0 - ((uuid[loop] ^ 0xFF) + 1);
		}

		return bits;
	}

	/**
	 * @see com.lanvebex.vpm.log.ObjectLogIF#getResult()
	 */
	public CATResult getResult()
	{
		try
		{
			// Reads the object held in _result and casts it to CATResult; any of the three spec
			// exceptions yields null, and VpmLog's filters skip objects with a null result.
			return (CATResult)this.getSpecObject(this.getAttrKey("_result"), 0);
		}
		catch(CATSpecBadTypeException e1)
		{
			if (trace.getActive())
			{
				e1.printStackTrace();
			}
		}
		catch(CATSpecNoSuchDefinitionException e1)
		{
			if (trace.getActive())
			{
				e1.printStackTrace();
			}
		}
		catch(CATSpecNoValueSetException e2)
		{
			if (trace.getActive())
			{
				e2.printStackTrace();
			}
		}
		return null;
	}
}

/*
 * Holds the settings of a configuration filter: a name, a list of modification strings, validated
 * effectivity values, a domain, a mode, an ECO name and several mode flags, plus search criteria
 * set afterwards. The constructors fill the fields, substituting "MODIFICATIONS" for a null mode
 * and an empty string for a null ECO name. The accessor pairs then read or change the numeric
 * mode, the two boolean flags and the criteria. clone gives a copy with new strings and new
 * top-level arrays, and toString renders every field except searchCriteria and hideUnsolvedOpMode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class FilterValue implements Cloneable {
	public String COName;
	public String[] modifs;
	public NormalValue[] validatedEffectivities;
	public String domain;

	public String mode;
	public String eco_name;

    public int filterMode;
	public String hideUnsolvedOpMode;

	public boolean filter150Mode;
	public boolean filterHideUnsolvedOpMode;
	public com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] searchCriteria;
    
	/**
	 * Leaves every field at its Java default: references null, filterMode 0 and both flags false;
	 * unlike the other constructors, mode is not defaulted to "MODIFICATIONS" here.
	 */
	public FilterValue() {
	}

	public FilterValue(String strCOName, String[] strModifs,
			NormalValue[] strValidatedEffectivities,
			String strDomain)
	{
		// Delegates to the nine-argument constructor, so the result has mode "MODIFICATIONS", an
		// empty ECO name, filterMode 2, both flags false and hideUnsolvedOpMode "TRUE".
		this(strCOName, 
			 strModifs, 
			 strValidatedEffectivities, 
			 strDomain,
			 "MODIFICATIONS",
			 "", 
			 2, false, false);

	}
	
    public String toString() 
    {

        // Each array element gets its own line tagged with its index, so modifs {"A","B"} gives
        // "Modif[0]:A\nModif[1]:B\n"; a null array is shown as a fixed marker text instead.
        String sModifs = "";
        if(modifs != null)
        {
            for(int i=0; i<modifs.length; i++)
            {
                sModifs = sModifs + "Modif["+i+"]:"+modifs[i]+"\n"; 
            }
        }
        else
        {
            sModifs = "modifs == null";
        }

        String VE = "";
        if(validatedEffectivities != null)
        {
            for(int i=0; i<validatedEffectivities.length; i++)
            {
                VE = VE + "Modif["+i+"]:"+validatedEffectivities[i]+"\n"; 
            }
        }
        else
        {
            VE = "validatedEffectivities == null";
        }


        String FI =  "FilterValue:\n"+
               "CO Name: " + COName + "\n"+
               "Modifs: " + sModifs + "\n"+
               "Validated effectivities Name: " + VE + "\n"+
               "Domain Name: " + domain + "\n"+
               "Mode: " + mode + "\n"+
               "ECO Name: " + eco_name + "\n"+
               "Filter Mode: " + filterMode + "\n"+
               "Filter 150 Mode: " + filter150Mode + "\n"+ 
               "Filter HideUnsolvedOpMode:"+ filterHideUnsolvedOpMode + "\n"
               ;

        return (FI);
    }
	
	/**
	 * Stores the arrays by reference, so the caller and this object share them and later changes
	 * to either array show in both.
	 */
	public FilterValue(String strCOName, String[] strModifs,
			NormalValue[] strValidatedEffectivities,
			String strDomain, 
			String strMode, String strECOName, int iFilterMode, boolean iFilter150Mode,
			boolean filterHideUnsolvedOpMode)
	{
		this.COName = strCOName;
		this.modifs = strModifs;
		this.validatedEffectivities = strValidatedEffectivities;
		this.domain = strDomain;
        this.filterMode = iFilterMode;
        this.filter150Mode = iFilter150Mode;
        this.filterHideUnsolvedOpMode = filterHideUnsolvedOpMode;
        // hideUnsolvedOpMode is set to "TRUE" whatever the boolean argument holds; the boolean
        // goes only into filterHideUnsolvedOpMode.
        hideUnsolvedOpMode = "TRUE";
		
		// A null mode falls back to "MODIFICATIONS", the same default the four-argument
		// constructor passes explicitly.
		if(strMode == null)
			this.mode = "MODIFICATIONS";
		else
			this.mode = strMode;

		if(strECOName == null)
			this.eco_name = "";
		else
			this.eco_name = strECOName;
	}


	/**
	 * Matches the nine-argument form except that hideUnsolvedOpMode stays null and
	 * filterHideUnsolvedOpMode stays false.
	 */
	public FilterValue(String strCOName, String[] strModifs,
			NormalValue[] strValidatedEffectivities,
			String strDomain, 
			String strMode, String strECOName, int iFilterMode, boolean iFilter150Mode)
	{
		this.COName = strCOName;
		this.modifs = strModifs;
		this.validatedEffectivities = strValidatedEffectivities;
		this.domain = strDomain;
        this.filterMode = iFilterMode;
        this.filter150Mode = iFilter150Mode;
		
		if(strMode == null)
			this.mode = "MODIFICATIONS";
		else
			this.mode = strMode;

		if(strECOName == null)
			this.eco_name = "";
		else
			this.eco_name = strECOName;
	}



	public Object clone() {
		try {
			// super.clone first copies every field, including searchCriteria and
			// hideUnsolvedOpMode by reference; the steps below then replace non-null strings with
			// new String objects and the two arrays with one-level copies whose elements are still
			// shared with this object.
			FilterValue other = (FilterValue) super.clone();
			if (COName != null) {
				other.COName = new String(COName);
			}
			if (modifs != null) {
				other.modifs = modifs.clone();
			}
			if (validatedEffectivities != null) {
				other.validatedEffectivities = validatedEffectivities.clone();
			}
			if (domain != null) {
				other.domain = new String(domain);
			}
			if (mode != null) {
				other.mode = new String(mode);
			}
			if (eco_name != null) {
				other.eco_name = new String(eco_name);
			}

            other.filterMode=filterMode;
			other.filter150Mode=filter150Mode;
			other.filterHideUnsolvedOpMode=filterHideUnsolvedOpMode;

			return other;
		} catch (CloneNotSupportedException e) {
			// Cannot be reached while the class implements Cloneable; it is rethrown as an Error
			// so clone need not declare a checked exception.
			throw new Error(e.getMessage());
		}
	}

    public void setFilterMode(int iFilterMode)
    {
        this.filterMode = iFilterMode;

    }

    public int getFilterMode()
    {
        return this.filterMode;
    }

    public void setFilter150Mode(boolean iFilterMode)
    {
        this.filter150Mode = iFilterMode;
    }

    public boolean getFilter150Mode()
    {
        return this.filter150Mode;
    }
	
	
		public void setfilterHideUnSolOpMode(boolean iFilterMode)
    {
        this.filterHideUnsolvedOpMode = iFilterMode;
    }

    public boolean getfilterHideUnSolOpMode()
    {
        return this.filterHideUnsolvedOpMode;
    }
 
	
	
	
    /**
     * Keeps the array reference as given; clone does not copy it, so a clone and its original
     * share the same criteria array.
     */
    public void setSearchCriteria(com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] criteria)
    {
        this.searchCriteria = criteria;
    }

    public com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] getSearchCriteria()
    {
        return this.searchCriteria;
    }
}

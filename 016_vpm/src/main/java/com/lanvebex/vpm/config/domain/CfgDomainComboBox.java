/*
 * Fills a non-editable combo box with the domain names from a CfgDomainListModel. When the static
 * flag is set, each name is followed by a second entry tagged with the localized approved label.
 * The one-argument constructor then puts the given name first and selects it.
 */
package com.lanvebex.vpm.config.domain;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.impl.CfgNLS;

public class CfgDomainComboBox extends CATJComboBox
{
    /**
     * The instance array is replaced by the expanded list, so later code sees exactly the items
     * added.
     */
    private String[] listOfDomains = (new CfgDomainListModel()).getDomainNames();

    /**
     * The flag is read once, when the class loads, and applies to every instance.
     */
    private static boolean IWApp = (CommonSupport.getParameter("ENOVIA_R16EffApproval") != null);
    private static final String approvedString = CfgNLS.getNLS("Domain_Approved");
    private static final String proposedString = CfgNLS.getNLS("Domain_Proposed");

    public CfgDomainComboBox()
    {
        super();

        if (IWApp) {
            // Each domain fills two slots, 2*i and 2*i+1. For example, domains A and B give A, "A
            // (approved)", B, "B (approved)".
            String[] domainList = new String[2*listOfDomains.length];
            for(int i=0; i<listOfDomains.length; i++) {
                domainList[2*i] = listOfDomains[i];
                domainList[2*i+1] = listOfDomains[i] + " (" + approvedString + ")";
            }

            listOfDomains = domainList;
        }

        for(int i=0; i<listOfDomains.length; i++) {
            addItem(listOfDomains[i]);
        }
        setEditable(false);
    }

    public CfgDomainComboBox(String newDomainName) 
    {
        this();

	// The name is inserted at index 0 only after this() has added all the others. The array is
	// rebuilt with length+1 so that it stays in step with the items.
	insertItemAt(newDomainName, 0);
	setSelectedIndex(0);
	String[] newDomainList = new String[listOfDomains.length+1];
	newDomainList[0] = newDomainName;
	for(int i=0; i<listOfDomains.length; i++) {
	    newDomainList[i+1] = listOfDomains[i];
	}
	listOfDomains = newDomainList;
    }
}

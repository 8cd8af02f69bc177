/* Stand-in for the ENOVIA desktop's search result display interface: shows a list of objects and gives the selected ones. */
package com.lanvebex.vpmdesktop.vdk0infra.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionListener;

public interface ENOVISearchResult {
    JComponent getRep();

    void setCurrentObjectType(String type);

    void display(String type, ENOVIObjectList objects);

    ENOVIObject[] getSelection();

    void clearSelection();

    void clearAllResults();

    void addSelectionListener(ListSelectionListener l);

    void removeSelectionListener(ListSelectionListener l);
}

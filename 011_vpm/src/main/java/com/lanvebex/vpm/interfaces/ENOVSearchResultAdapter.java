package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Lets a desktop search result (ENOVISearchResult) listen to a search filter panel, as a
 * SearchResultInterface does: "Display Search Results" shows the results (old value: the object
 * type, or the compound object; new value: a Vector whose first element is the object list),
 * "Clear Results" clears them and "Unset Selection" clears the selection.
 */
public class ENOVSearchResultAdapter implements PropertyChangeListener {

  private ENOVISearchResult result;

  public ENOVSearchResultAdapter(ENOVISearchResult result) {
    this.result = result;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    String name = evt.getPropertyName();
    if ("Display Search Results".equals(name)) {
      Object type = evt.getOldValue();
      if (type instanceof CompoundQueryObject)
        type = ((CompoundQueryObject) type).name;
      Vector results = (Vector) evt.getNewValue();
      if (results != null && results.size() > 0 && results.elementAt(0) instanceof ENOVIObjectList)
        result.display((String) type, (ENOVIObjectList) results.elementAt(0));
    } else if ("Clear Results".equals(name)) {
      result.clearAllResults();
    } else if ("Unset Selection".equals(name)) {
      result.clearSelection();
    }
  }
}

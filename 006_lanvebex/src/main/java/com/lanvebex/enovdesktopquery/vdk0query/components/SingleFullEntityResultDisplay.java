/*
 * Shows, in a read-only text field 20 columns wide, the name of one search result node. setResults
 * keeps the first element of a result vector, or an empty node when the vector is empty, then
 * refreshes the text from it.
 */
package com.lanvebex.enovdesktopquery.vdk0query.components;

import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class SingleFullEntityResultDisplay extends CATJTextField 
  implements SearchResultDisplay
{
  private XNode resultEntity;
  private Trace cfgTrace = Trace.getInstance ("EDAQueryUtil");

  public SingleFullEntityResultDisplay() {
    super("", 20);
    // Starting with an empty node means getResults has an element to return before any search.
    resultEntity = new XNode();
    setEditable(false);
  }

  public void setResults(Vector someResults) {
    if (someResults.size() > 0)
       resultEntity = (XNode) someResults.firstElement();
    else resultEntity = new XNode();
    setTextFromResults();
  }

  public Vector getResults() {
    Vector v = new Vector(1);
    v.addElement(resultEntity);
    return v;
  }
  public void setResults( XNode entity) {
	resultEntity = entity;
	setTextFromResults();
  }
  /**
   * The text comes from the node's own Name when it is non-empty, otherwise from the first child
   * node's Name, and a null node shows an empty field.
   */
  private void setTextFromResults() {
    String txt = null;
    if (resultEntity != null) {
    	if( resultEntity.Name != null && !resultEntity.Name.equals("") ) 
    		txt = resultEntity.Name;
    	else if (resultEntity.Nodes != null && resultEntity.Nodes.length > 0 && resultEntity.Nodes[0] != null){
    		if( resultEntity.Nodes[0].Name != null && !resultEntity.Nodes[0].Name.equals("") )
    			txt = resultEntity.Nodes[0].Name;
    	}
    	else{
    		txt = "";
    	}	
    }
    else
    	txt = "";
    setText(txt);
  }
}

/*
 * Holds one selected entity as a light model and shows its name in a text field, telling
 * registered listeners whenever the model is replaced. A search result builds the model from the
 * first child of the first returned node, while setText replaces it with a model carrying only
 * that name. Either path fires an entity change event holding the old and new models.
 */
package com.lanvebex.enovdesktopquery.vdk0query.components;

import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeEvent;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class SingleLightEntityResultDisplay extends CATJTextField 
  implements SearchResultDisplay
{
  private LightEntityModel resultEntity;
  private Trace cfgTrace = Trace.getInstance ("EDAQueryUtil");
  private Vector listeners = new Vector();


  public SingleLightEntityResultDisplay() {
    super("", 20);
    resultEntity = new LightEntityModel();
  }

  /**
   * Only the first node's first child is used: its type, name and UUID build the new model, while
   * an empty vector or a node without children clears both model and text.
   */
  public void setResults(Vector someResults) {
	LightEntityModel oldResult = resultEntity;
    if (someResults.size() > 0
        && ((XNode) someResults.firstElement()).Nodes != null
        && ((XNode) someResults.firstElement()).Nodes.length > 0)
    { 
       XNode aNode = (XNode) someResults.firstElement();
       String type = aNode.Nodes[0].Type;
       String objAttr = aNode.Nodes[0].Name;
       byte[] UUID = aNode.Nodes[0].UUID;
       resultEntity = new LightEntityModel(type,objAttr,UUID);
       cfgTrace.println("Adding entity " + objAttr + "of type " + type + " from selection.");
       // Calling super.setText skips the override below, which would otherwise swap this model for
       // a name-only one and fire a second event.
       super.setText(resultEntity.getName());
     
     }
    else 
    {
    	 resultEntity = new LightEntityModel();
    	 super.setText("");
    }
    
    fireEntityChange(oldResult,resultEntity);
  }

  /**
   * Returns the current light model, not an XNode, even though setResults reads XNode elements.
   */
  public Vector getResults() {
    Vector v = new Vector(1);
    v.addElement(resultEntity);
    return v;
  }

  /**
   * A listener already in the list is not added again, so each one gets a single call per change.
   */
  public void addEntityChangeListener(SingleEntityChangeListener l ){
  int i = listeners.indexOf(l);
  if ( i == -1){
	 listeners.addElement( l);
  }
}
  public void removeEntityChangeListener(SingleEntityChangeListener l ){
  int i = listeners.indexOf(l);
  if ( i != -1){
	 listeners.removeElement( l);
  	}
  }
  private void fireEntityChange(LightEntityModel oldEntity, LightEntityModel newEntity ){

  if( listeners == null ) return;
  SingleEntityChangeEvent event = new SingleEntityChangeEvent(oldEntity,newEntity);
  // Listeners are called in the order they were added, all receiving the same event object.
  for(int i=0; i<listeners.size(); i++ ){
		  	((SingleEntityChangeListener)listeners.elementAt(i)).entityChanged( event);
  		}
  return ;
  }

  public void setText(String str)
  {
		// Equal text fires nothing, so setting the same name twice sends no event.
		if (this.getText().equals(str))
		{
			return;
		}
		super.setText(str);
		LightEntityModel oldEntity = resultEntity;
		resultEntity = new LightEntityModel();
		resultEntity.setName(str);
		// may be called from the super constructor before the fields are initialised
		if (listeners != null)
		{
			fireEntityChange(oldEntity,resultEntity);
		}
  	
  }
}

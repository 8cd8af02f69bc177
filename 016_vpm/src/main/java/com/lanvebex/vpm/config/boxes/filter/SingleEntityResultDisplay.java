package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.enovdesktopquery.vdk0query.components.LightEntityModel;
import com.lanvebex.enovdesktopquery.vdk0query.components.SearchResultDisplay;

import java.util.Vector;

/** This class provides a display for a single result obtained from
* an entity search.
*/

public class SingleEntityResultDisplay extends CATJTextField 
		implements SearchResultDisplay {

	private LightEntityModel resultEntity;
	
	public SingleEntityResultDisplay(){
		super("", 20);
		resultEntity = new LightEntityModel();
	}

	/** Any results returned are put into this display.
	*/
	public void setResults(Vector results){
		
		// Only the first result is kept. An empty vector shows a blank name and a new empty
		// entity.
		if(results.size() > 0){
			resultEntity = (LightEntityModel) results.firstElement();
			setText(resultEntity.getName());
		}
		else{
			resultEntity = new LightEntityModel();
			setText("");
		}
	}
	
	/** Retrieves the results for a search.
	*/
	public Vector getResults(){
		
		// Always returns exactly one element, which is a blank entity when nothing was found.
		Vector results = new Vector(1);
		
		results.addElement(resultEntity);
		
		return results;
	}
}

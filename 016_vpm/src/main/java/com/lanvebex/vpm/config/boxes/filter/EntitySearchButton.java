/*
 * Turns a button click into an entity search and passes the chosen entities to the
 * SearchResultDisplay given at construction. The first click builds a SearchController and an
 * OK/Cancel dialog around it, then caches both, so later clicks only show the dialog again.
 * Pressing OK hides the dialog and turns each selected node path into a LightEntityModel. The
 * whole list then goes to the display through setResults.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovdesktopquery.vdk0query.components.LightEntityModel;
import com.lanvebex.enovdesktopquery.vdk0query.components.SearchResultDisplay;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** A button that allows the user to search for a specific type of entity.
* The entities found end up in the SearchResultDisplay object passed
* in as an argument.
*/
public class EntitySearchButton extends CATJOvalButton {
	
	private SearchResultDisplay resultDisplay;
	private String entityType;
	private SearchController searchCtrl;
	private OKCancelCommandDialog searchDlg;
	/**
	 * Trace channel fetched by name, so it is shared with any other code that asks for the same
	 * name.
	 */
	private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooserMod");
		
	public EntitySearchButton (String entityType, SearchResultDisplay resultDisplay) {
		super();
		this.entityType = entityType;
		this.resultDisplay = resultDisplay;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performSearch();
			}
		});
	}

	private void performSearch() {
		queryEntity();
	}
	
	private void queryEntity(){	
		
		CommonSupport.showWaitingCursor();
	
		// Built only once, since entityType never changes after construction and the cached
		// controller stays valid.
		if(searchCtrl == null) {
			Model cfgModel =CfgStaticModel.getCfgModel();
			searchCtrl = new SearchController(cfgModel.getClientID(),cfgModel.getServerHost());
			
			String [] tabTypes = {entityType};
			
			// An empty entityType widens the search to every type the controller reports, and the
			// first of them becomes the current type.
			if((tabTypes.length == 1) && (tabTypes[0].equals(""))){
				tabTypes = searchCtrl.getListOfTypes();
				searchCtrl.setListOfTypes(tabTypes);
				searchCtrl.setCurrentObjectType(tabTypes[0]);
			} else {
				searchCtrl.setListOfTypes(tabTypes);
				searchCtrl.setCurrentObjectType(tabTypes[0]);
			}	
			
			searchCtrl.setPreferredSize(new Dimension(700, 500));
			searchDlg=new OKCancelCommandDialog((Component)null,"Search For " + entityType);
			searchDlg.add("Center",searchCtrl.getGUI());
			ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleResults();
				};
			};

			searchDlg.OKButton.addActionListener(listener);
			
			searchDlg.centerDialog();
		}
		
		searchDlg.show();
		
		CommonSupport.hideWaitingCursor();
	}	
	
	/** Invoked when the OK button is pressed in the dialog.  Pulls the
	* results out of the selection and sticks them into the result display.
	*/
	private void handleResults(){
		
		searchDlg.setVisible(false);
		// A fresh vector on each OK, so results from earlier searches never carry over.
		Vector selection = new Vector();		
		
		Vector results = searchCtrl.getSelection();

		if(results.size() > 0){
			for(int index = 0; index < results.size(); index++){
				XNode temp = (XNode)results.elementAt(index);
				// Each XNode holds a path of nodes, and the last one is the picked entity; with
				// three nodes, Nodes[2] is used.
				int pos  = temp.Nodes.length - 1;
				String strObjectType = temp.Nodes[pos].Type;
				String strObjectName = temp.Nodes[pos].Name;
				byte[] bytObjectIden = temp.Nodes[pos].UUID;

				LightEntityModel sltObject = new LightEntityModel(strObjectType,strObjectName,bytObjectIden);
				cfgTraces.trace("Adding entity " + strObjectName + "of type " +	strObjectType + " from selection.");
		        selection.addElement(sltObject);
               }
			}

		// An empty selection still reaches setResults as an empty vector, which
		// SingleEntityResultDisplay treats as a reset.
		resultDisplay.setResults(selection);
	}		
}

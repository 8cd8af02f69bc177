package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.command.SendToEditorSetActivCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class selectActivInstance extends SendToEditorSetActivCommand{

	// model
	private ItemInstanceModel myModel = null;
   private instanceClassView myView = null;

	public void initialize(){
      // Model.
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
      myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
	}

	/**
	 * Returns an XNode only when exactly one cell is selected, and null otherwise. In the null
	 * case the view is untouched.
	 */
	public XNode getSelectedInstance() {
		XNode xnode=null;
			// get all selected Cell from the tree.
			CellTree[] cellSelected = myModel.getCurrentSelection();
			if(cellSelected.length == 1 ){
				xnode = cellSelected[0].getXNode();

            // Remove the previously currentInstance of tree
            CellTree currentInst = myView.getActiveInstance();
            if(currentInst!=null)
                currentInst.setCurrentInstance(false);

            // If the CatiaV4Editor application is not running, no new active instance is set and
            // the old active cell gets its current flag back; the view is refreshed either way.
            CatiaV4Editor catiav4editor = CatiaV4Editor.getInstance();
            if (catiav4editor!= null && catiav4editor.isApplicationRunning()) {
                System.out.println("Catia V4 is running");
				myView.setActiveInstance(cellSelected[0]);
				cellSelected[0].setCurrentInstance(true);
             } else {
                System.out.println("Catia V4 is not running");
                if(currentInst!=null)
                    currentInst.setCurrentInstance(true);
            }
		    myView.refreshComponent();
		}
      else
         xnode = null;
		return xnode;
	}
}

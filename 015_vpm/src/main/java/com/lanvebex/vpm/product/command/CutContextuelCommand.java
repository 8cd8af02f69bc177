/*
 * Splits a contextual cut into cuts the model applies with a resolved parent and cuts that are
 * deleted from the database instead. executeCut first resolves a real father for each selection. A
 * VPMBOPartInstance father becomes the current product root, or the matching CellTreeNode in the
 * model's root list when one exists. Any other father is the selected cell's displayed tree
 * father. When the ENOVIA_R14MoveOverwritePosition parameter is set, selections at unconfigured
 * indices go to deletePartFromDB and the rest go to myModel.cutContextuel. The superclass flags
 * hasCut and hasDelete record which of the two branches ran.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;

public class CutContextuelCommand extends CutCommand {

    /**
     * Fixed to true for this subclass, so anything that asks the command whether its cut is
     * contextual gets yes.
     */
    public boolean isContextuelCut() {
        return true;
    }
    
    protected void executeCut(XNode[] xfathers, Object[] xselections, boolean controlledByEV5) {

        XNode[] xreallyfathers = new XNode[xfathers.length];

        // The root's Nodes array must be non-empty, because its last element supplies the UUID
        // used as the lookup key.
        XNode xrealroot = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass().getXNode();
        int nbdata = xrealroot.Nodes.length;
        UUIDObject item = new UUIDObject();
        item.setUUID(xrealroot.Nodes[nbdata-1].UUID);
        Object temp = null;
        temp = myModel.getListOfRoot().get(item);
        // If the model lists a root node under that UUID, that node's XNode is used instead of the
        // raw product root.
        if(temp != null) {
            xrealroot = ((CellTreeNode)temp).getXNode();
        }

        // Non-VPMBOPartInstance entries cast xselections[i] to CellTree, so xselections must be at
        // least as long as xfathers and hold CellTree objects at those positions.
        for(int i=0;i<xfathers.length;i++){
            if(xfathers[i].Type.equals("VPMBOPartInstance")) {
                xreallyfathers[i] = xrealroot;
            } else {
                xreallyfathers[i] = ((CellTree)xselections[i]).getFather().getXNode();
            }
        }

        if (xselections == null || xselections.length <= 0)
            return;

        CATIntList unconfiguredIndex = null;

        // Without this parameter unconfiguredIndex stays null, and every selection is handled as a
        // configured cut.
        if (CommonSupport.getParameter("ENOVIA_R14MoveOverwritePosition") != null)
            unconfiguredIndex = ItemInstanceModel.getUnconfiguredCutIndices(xfathers);
        int noofUnconfiguredCuts = 0;

        if (unconfiguredIndex != null)
            noofUnconfiguredCuts = unconfiguredIndex.size();

        CellTree[] selectedCellToBeDeleted = null;
        XNode[] reallyconfiguredSelectionfathers = null;
        XNode[] reallyconfiguredSelectionxSelections = null;
        if (noofUnconfiguredCuts > 0) {

            System.out.println("CutContextuelCommand.executeCut found unconfigured cuts");

            // Example: five selections with two unconfigured indices give a delete array of 2 and
            // configured arrays of 3, each filled in selection order.
            selectedCellToBeDeleted = new CellTree[noofUnconfiguredCuts];
            reallyconfiguredSelectionfathers = new XNode[xselections.length - noofUnconfiguredCuts];
            reallyconfiguredSelectionxSelections = new XNode[(reallyconfiguredSelectionfathers.length)];
            int indexForDelete = -1;
            int indexForConfCut = -1;
            boolean unconfiguredCut = false;
            for (int i = 0; i < xselections.length; ++i) {
                unconfiguredCut = false;
                // A positive locate result for index i marks selection i as unconfigured.
                if (unconfiguredIndex.locate(i) > 0)
                    unconfiguredCut = true;
                if (unconfiguredCut) {
                    System.out.println("Cut for object # " + i + " is unconfigured");
                    indexForDelete++;
                    selectedCellToBeDeleted[indexForDelete] = (CellTree) xselections[i];
                } else {
                    System.out.println("Cut for object # " + i + " is configured");
                    indexForConfCut++;
                    reallyconfiguredSelectionfathers[indexForConfCut] = xreallyfathers[i];
                    // The resolved father goes into the fathers array, while the original xfathers
                    // entry fills the array passed to cutContextuel as its first argument.
                    reallyconfiguredSelectionxSelections[indexForConfCut] = xfathers[i];
                }
            }
        } else {
            System.out.println("CutContextuelCommand.executeCut found no unconfigured cuts");
            // With no unconfigured cuts, both arrays are used whole without copying.
            reallyconfiguredSelectionfathers = xreallyfathers;
            reallyconfiguredSelectionxSelections = xfathers;
        }

        // hasCut becomes true only if at least one configured pair exists; otherwise it is
        // explicitly reset to false.
        if (reallyconfiguredSelectionfathers != null && reallyconfiguredSelectionfathers.length > 0) {

            super.hasCut = true;
            System.out.println("CutContextuelCommand.executeCut performs configured cut");

            myModel.cutContextuel(reallyconfiguredSelectionxSelections, reallyconfiguredSelectionfathers, controlledByEV5);
        } else {
            super.hasCut = false;
        }

        // selectedCellToBeDeleted is non-null only in the split branch, so hasDelete stays false
        // whenever the parameter is unset.
        if (selectedCellToBeDeleted != null && selectedCellToBeDeleted.length > 0) {
            super.hasDelete = true;
            System.out.println("CutContextuelCommand.executeCut perfoms unconfigured cut - delete");
            deletePartFromDB(selectedCellToBeDeleted);
        } else {
            super.hasDelete = false;
        }
    }
}

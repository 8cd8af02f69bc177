/*
 * Removes every parent-PCO link of each selected father, after the user confirms. initialize
 * builds a WhereUsedModel from the master's client ID, server host and marker server, so it must
 * run before executeCut. For each father, a where-used query returns the linked nodes. If the
 * father is displayed in the tree, its displayed cells are paired with the where-used results
 * whose last-node UUID matches the UUID of the cell's parent. If it is not displayed, the father
 * is paired with every result. Each father's pairs are then passed in one call to
 * myModel.cutLinkPCOs.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;

import java.util.Vector;

import javax.swing.JOptionPane;

public class CutLinksPCOsCmd extends CutCommand
{
    /**
     * Stays null until initialize creates it.
     */
    protected WhereUsedModel myWUModel = null;

    public void initialize() {
        super.initialize();
        VpmApplicationCATlet  myMaster = (VpmApplicationCATlet)getMasterCATlet();
        myWUModel = new WhereUsedModel(((JCATlet)myMaster).getClientID(),
                                     ((JCATlet)myMaster).getServerHost(),
                                     myMaster.getMarkerServer());
    }

    public boolean isContextuelCut()
    {
        return true;
    }

    public String getTitle()
    {
        String desc = VpmLanguage.VPMInstanceEditorRB.getString("RemoveAllLinks.DialogTitle");
        String str = "";
        if (selection!= null){
            if(selection.length > 1) {
                str = new String(desc + "MULTI-CUT");
            }else if(selection.length == 1){
                str = new String(desc + " " + selection[0].toString());
            }
        }
        return str;
    }

    protected void executeCut(XNode[] xfathers, Object[] xselections, boolean controlledByEV5) {

        // Must ask user confirmation before.
        String titleq = VpmLanguage.VPMInstanceEditorRB.getString("RemoveAllLinks.DialogTitle");
        String mesg = VpmLanguage.VPMInstanceEditorRB.getString("RemoveAllLinks.DialogItem");
        // Only a YES answer proceeds; a NO answer or closing the dialog leaves the model
        // untouched.
        int answer = CATJOptionPane.showConfirmDialog(myView,mesg,titleq,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

        if (answer == JOptionPane.YES_OPTION) {

            for(int ind = 0;ind < xfathers.length;ind++){

                // A single query entry asking for V_parent_PCO where-used data.
                WhereUsedInfo[] infos = new WhereUsedInfo[1];
                infos[0] = new WhereUsedInfo("dummy","V_parent_PCO",true);

                XNode[] wodata = myWUModel.getWhereUsedData(xfathers[ind], infos);

                // A null where-used result skips this father, and no cut call is made for it.
                if (wodata != null) {

                    XNode[] tmpData = new XNode[1];
                    tmpData[0] = xfathers[ind];

                    // Looks up the tree cells currently displayed for this one father.
                    CellTree[] cellArray = myModel.getDisplayedCells(tmpData);

                    Vector fathers2Remove = new Vector();
                    Vector selections2Remove = new Vector();

                    if (cellArray.length > 0) {

                        UUIDObject uuidSelection = new UUIDObject();
                        UUIDObject uuidWUData = new UUIDObject();

                        // Example: two cells and three where-used results give six comparisons;
                        // each match adds one pair, so a cell may contribute several pairs or
                        // none.
                        for (int i = 0; i < cellArray.length; ++i) {
                            XNode xnode = cellArray[i].getFather().getXNode();
                            // The key is the UUID of the last node in the cell's parent path,
                            // compared with the same position in each where-used node.
                            uuidSelection.setUUID(xnode.Nodes[xnode.Nodes.length - 1].UUID);

                            for (int j = 0; j < wodata.length; ++j) {
                                uuidWUData.setUUID(wodata[j].Nodes[wodata[j].Nodes.length - 1].UUID);
                                if (uuidSelection.equals(uuidWUData)) {
                                    // A matching cell is flagged and pairs its own XNode with the
                                    // where-used node.
                                    cellArray[i].setActionOn(true);
                                    fathers2Remove.addElement(cellArray[i].getXNode());
                                    selections2Remove.addElement(wodata[j]);
                                    }
                            }
                        }
                    }
                    else
                    {
                        // Example: three where-used results give three pairs, all sharing this
                        // same father.
                        for (int j = 0; j < wodata.length; ++j) {
                            fathers2Remove.addElement(xfathers[ind]);
                            selections2Remove.addElement(wodata[j]);
                        }
                    }

                    // Both vectors grow in step, so sizing both arrays from fathers2Remove is
                    // exact; if nothing matched, empty arrays are passed to cutLinkPCOs.
                    XNode[] fathers = new XNode[fathers2Remove.size()];
                    XNode[] selections = new XNode[fathers2Remove.size()];
                    fathers2Remove.copyInto(fathers);
                    selections2Remove.copyInto(selections);

                    myModel.cutLinkPCOs(fathers,selections);
                }
            }
        }
    }
}

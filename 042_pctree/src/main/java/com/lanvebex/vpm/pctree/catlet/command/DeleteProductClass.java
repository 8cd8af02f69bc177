/*
 * Deletes the selected object of the product class tree, but only after the user confirms a yes/no
 * question. start reads the catlet, both models, the current product class and the selected node,
 * stores the node's type and name, and then sends the question with this object as its answer
 * source. userAnswered sends a yes to doOkAction, which picks the delete call by type. Both
 * answers end by firing an UNSELECTED command event. The type and name fields are set in start and
 * read in doOkAction, so start must run first.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.text.MessageFormat;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implementing QuestionSourceWithDefault lets the ack dialog report the answer back through
 * userAnswered and ask for the default through getDefaultAction.
 */
public class DeleteProductClass extends Command implements com.lanvebex.catweb.base.util.QuestionSourceWithDefault{
    private Trace trace = Trace.getInstance("DeleteProductClass");
    private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
    private final String str_no = BaseLanguage.getWidgetsString("Button_No");
    /**
     * Field initializers run in textual order, so str_yes and str_no are already set here. Placing
     * this array above them would fill it with nulls. userAnswered compares the returned choice
     * with str_yes, so the labels offered and the label tested are the same string.
     */
    private final String[] actions = {str_yes,str_no}; 
    

    //Pointers to catlet, models and current selection
    PCEditorCATlet catlet = null;	
    /**
     * momo is used for the deletePC calls on root and class types, while cModel handles product
     * types, specifications and handlers.
     */
    PCModel momo = null;
    ConfigModel cModel = null;
    productClass pClass = null;
    VpmCorbaNode selectedTreeNode = null;

    //Storage for xNode info
    String type = null;
    /**
     * Both fields are set only in start, when the selection has an XNode. A type that matches none
     * of doOkAction's branches deletes nothing, but the command is still unselected.
     */
    String name = null;
    
    //Initialize
    public DeleteProductClass() {}
    /**
     * Nothing is read here. All lookups happen in start, so each run uses the selection current at
     * that moment.
     */
    public void initialize() {}
    //suspend, resume, stop, cleanup
    public void suspend() {}
    public void resume() {}
    public void stop() {}
    public void cleanup() {
        trace.println("In DeleteProductClass cleanup routine");
    }

    //Display warning popup and get user confirmation
    private void userConfirm(String name)
    {
        trace.println("In userConfirm routine");
        // The localized template gets the node name through MessageFormat. For example, a {0}
        // placeholder in the template becomes the selected node's name, such as PC1.
        String title = ProductClassLanguage
                .getWidgetsString("Delete.DialogTitle");
        String msg = null;
        String[] args = {name};
        msg = ProductClassLanguage
                .getWidgetsString("deleteSomething.DialogItem");
        msg = java.text.MessageFormat.format(msg, args);
        // sendAckMessage is not waited on here. The answer arrives later through userAnswered,
        // because this object is passed as the source.
        CommonSupport.sendAckMessage(0, msg, actions, this); 
        //Now wait for response which is passed into userAnswered

        trace.println("After popping warning message");
    }

    //start
    public void start() {
        // The catlet is kept in a field because the catch block in doOkAction uses it to report
        // failure.
        catlet = (PCEditorCATlet)getMasterCATlet();
        momo = ((PCEditorCATlet)getMasterCATlet()).getProductClassModel();
        cModel = ((PCEditorCATlet)getMasterCATlet()).getConfigModel();
        pClass = momo.getCurrentProductClass();
        // Without a current product class, a failure is shown and start returns before any
        // question is asked.
        if (pClass==null) {
            System.out.println("ERROR! PC is null.  Nothing to delete");
            catlet.updateStatusBar(false, "SBDelete", "");
            return;
        }
        //Get selected node in model config tree
        selectedTreeNode = ((PCEditorCATlet)getMasterCATlet()).getCurrentSelection();
        // When the selection or its XNode is null, no question is sent and nothing is deleted.
        if (selectedTreeNode != null) {
            //Extract xNode info; nothing is done for a node without xNode
            XNode xNode = selectedTreeNode.getXNode();

            if (xNode!= null) {
                type = xNode.Type;
                name = xNode.Name;

                trace.println("The XNode associated with the selection has type: "+type+".");

                //Give warning; the delete is done upon user agreement
                userConfirm(name);
            }
        }
    }   

    //Called by userAnswered upon user agreement: call delete function
    public void doOkAction() {

        trace.println("In doOkAction");
        // Any exception thrown by a delete call, or by the parent lookup of a class node, is
        // caught and shown as the generic delete failure. The UNSELECTED event below fires in
        // every case.
        try {
            //Branch based upon the XNode type of the selection
            if (type.equals("ENOVIA_VPMProductRootClass")) {
                //type: root class
                if (momo.deletePC(pClass)) {
                    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBDeleteProductS"));
                } else 
                ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                        .getWidgetsString("SBDeleteProductF"));                    
            }
            else if (type.equals("ENOVIA_VPMProductClass")) {
                //type: PC in the model config tree
                if (((DefaultMutableTreeNode)pClass).getParent().getParent()==null) {
                    //this is top level node; root node
                    if (momo.deletePC(pClass)) {
                        ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                                .getWidgetsString("SBDeleteRootS"));
                    } else 
                    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBDeleteRootF"));                    
                }
                else {
                    // This branch runs for a class whose grandparent is not null, meaning it is
                    // not directly under the tree root. It uses the same deletePC call as the root
                    // case and differs only in the status message.
                    if (momo.deletePC(pClass)) {
                        ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                                .getWidgetsString("SBDeleteClassS"));
                    } else 
                    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBDeleteClassF"));                    
                }
            }
            else if (type.equals("ENOVIA_PRODUCTTYPE")) {
                //type: PT inside a PC
                if (cModel.deletePT(selectedTreeNode)) {
                    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBDeletePTS"));
                } else 
                ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                        .getWidgetsString("SBDeletePTF"));                    
            }
            else if (type.equals("ENOVIA_VPMProductSpecification")) {
                //type: PS inside a PC
                if (cModel.deletePS(selectedTreeNode)) {
                    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBDeletePSS"));
                } else 
                ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                        .getWidgetsString("SBDeletePSF"));                    
            }
            else if (type.equals("ENOVIA_CFHANDLER")) {
                //type: CH inside a PC
                if (cModel.deleteCH(null,null,selectedTreeNode)) {
                    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBDeleteCHS"));
                } else 
                ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage
                        .getWidgetsString("SBDeleteCHF"));                    
            }
        }
        catch (Exception e) {
            // The caught exception is not shown. Only the false status for SBDelete reaches the
            // user.
            catlet.updateStatusBar(false, "SBDelete", "");
        }
        //Now send a completeCmd event to unregister command
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    //user answered event from ack box (serves as onOk)               
    public void userAnswered(String selected) {
        // Only an exact match with the Yes label deletes. Any other returned string counts as a
        // refusal.
        if (selected.equals(str_yes)) {
            trace.println("Selected Yes, Calling doOkAction");
            doOkAction(); //if yes, go ahead an delete...                   
        }
        else {
            trace.println("Selected No, Firing Command Unselected Event");
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

        }
    }

    public String getDefaultAction() {
        // The No label is given as the default answer, so the default choice of the question is
        // the one that deletes nothing.
        return str_no;
    }
}

/*
 * Command that relates further objects to the origin under the selected relation-type node.
 * initialize takes the model and view from the master CATlet and must run before start. start
 * opens a search dialog preset to the origin's type, and valueChanged enables OK only while
 * something is picked. OK adds one relation per picked object through the view, then closes the
 * dialog. The OK path, the cancel path and a rejected selection all end by firing an UNSELECTED
 * command event.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddRelCommand extends Command implements ListSelectionListener
{
    	protected SearchController  qryCtrl;
		private OKCancelCommandDialog queryDialog;
                /**
                 * The selection captured when start runs; functionOKQuery always adds under
                 * element 0 of it.
                 */
                private RelationNode [] selections;
	

    public AddRelCommand()
    {
        super();
        // One-slot arrays, filled in initialize; start and the OK handler cast slot 0 to the
        // relation model and view.
        this.views = new ViewInterface[1];
	this.models = new Model[1];
    }
    
    public void initialize(){
        this.models[0] = ((RelationCATlet)getMasterCATlet()).getRelationModel();
        this.views[0] = ((RelationCATlet)getMasterCATlet()).getRelationView();
    }
    
    public void start(){
        System.out.println("Je passe dans la commande...");
        this.selections = ((RelationModel)this.models[0]).getSelectedNodes();
        // Only a type-0 node, a relation type rather than a relation, can receive new relations;
        // any other selection ends the command at once.
        if (selections != null  && selections.length > 0 && selections[0] != null && selections[0].getNodeType() == 0)
        {
            qryCtrl = new SearchController(this.getMasterCATlet().getClientID(),this.getMasterCATlet().getServerHost());

            qryCtrl.addSelectionListener(this);
                    
                    // The origin's Type presets the search, so the dialog first offers objects of
                    // the same type as the origin.
                    XNode root = ((RelationModel)this.models[0]).getOrigin();
                    String lOrigType = root.Type;
                    qryCtrl.setListOfTypes(qryCtrl.getListOfTypes());
		  qryCtrl.setCurrentObjectType(lOrigType); // type choisi automatique
		 
		 String lMsg = VpmLanguage.VPMRelationRB.getString("ChooseObjectForRelation.DialogTitle");

            queryDialog = new OKCancelCommandDialog((Component) this.getMasterCATlet(),lMsg);
            queryDialog.stopCommandOnClose(this);
            queryDialog.getContentPane().add("Center",qryCtrl.getGUI());
            queryDialog.OKButton.addActionListener(new okQueryAction(this));
            // OK starts disabled because nothing is selected yet; valueChanged turns it on.
            queryDialog.OKButton.setEnabled(false);
            queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
					
            queryDialog.centerDialog(); 
            queryDialog.show(); 
        }else
        {
            System.out.println("Pas un nd de type relation selectionne...");	
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
	
	/**
	 * enable/disable the ok button according to the list selection
 	 */
	public void valueChanged(ListSelectionEvent lsEvent) {

			if ( qryCtrl.getSelection().size() == 0 )
				queryDialog.OKButton.setEnabled(false);
			else
				queryDialog.OKButton.setEnabled(true);
	}

    /**
     * Static nested actions hold the command explicitly, so OK and cancel call back into this
     * instance without an implicit outer reference.
     */
    static class okQueryAction extends AbstractAction
    {
        private final AddRelCommand command;

        okQueryAction(AddRelCommand command)
        {
            this.command = command;
        }

        public void actionPerformed(ActionEvent e)
        {
            command.functionOKQuery();
        }
    }

    public void functionOKQuery()
    {
            Vector selectedObjects = qryCtrl.getSelection();
            if (selectedObjects.size() > 0)
            {
                    XNode nextNode; 
                    // Each picked object is added separately, so the model is called once per
                    // object, and a null result for one object skips only that object.
                    for (int i = 0; i <selectedObjects.size(); i++)
                    {
                            nextNode = (XNode) selectedObjects.elementAt(i);
                            ((RelationView)this.views[0]).addRelation(this.selections[0],nextNode);
                    }
            }
            // Closing goes through the cancel path, so both buttons end with the same dispose and
            // UNSELECTED event.
            functionCancelQuery();
    }
			
   	static class cancelQueryAction extends AbstractAction
    {
        private final AddRelCommand command;

        cancelQueryAction(AddRelCommand command)
        {
            this.command = command;
        }

        public void actionPerformed(ActionEvent e)
        {
            command.functionCancelQuery();
        }
    }

    public void functionCancelQuery()
    {
            queryDialog.setVisible(false);
            queryDialog.dispose();
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop(){
        
    }
    
    public void cleanup(){
        
    }
    
    public void suspend(){
        
    }
    
    public void resume(){
        
    }
	
}

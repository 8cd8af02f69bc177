package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.view.PCEditorUEDialogPanel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * This class is the parent class of the Product Class Editor commands that
 * create specific objects through a UE dialog panel.
 */
public abstract class CreateSpObjCommand extends PCEditorCommand implements ViewInterface, PropertyChangeListener{


    //Fields
    /**
     * View component
     */
    protected PCEditorUEDialogPanel attrView;

    /**
     * Parent model for the new object
     */
    protected productClass parentPRC;

    /**
     * New created object
     */
    protected productClass newCreatedObject = null;
    /**
     * Flag knowing if a PS is on ODT DB 
     */
    protected boolean ODTflag = false;
    
    /**
     * Flag knowing if this command is called in the context of Global Copy/Paste
     */
    protected boolean m_isCOPS = false;
 

    //Methods
    /**
     * Returns the types that the new object may be created with.
     * @return the list of eligible types, the first one being used to fill the form.
     */
    abstract protected String[] getCreateTypes();

    /**
     * Actually creates the new object
     * @param creationData pieces of information to create the object
     * @return true in case of success, false otherwise
     */
    abstract protected boolean createObj(XNode creationData);

    /**
     * @param _isCOPS true if called in the context of Global Copy/Paste
     */
    public CreateSpObjCommand(boolean _isCOPS){
        super();
        m_isCOPS=_isCOPS;
    }
    
    /**
     * Cleanup and listener deletion
     */
    @Override
    public void cleanup() {
        // The listener is removed before the reference is dropped; otherwise the panel would keep
        // calling this command after cleanup.
        if (attrView != null) {
            ((JComponent)attrView).removePropertyChangeListener(this);
        }
        attrView = null;
        super.cleanup();
    }

    /**
     * Gets the custo method to set on the UE Dialog
     * @return the custo method, null by default
     */
    protected String getCustoMethod() {
        return null;
    }

    /**
     * Get the custo type
     * @return the custo type, null by default
     */
    protected String getCustoType() {
        return null;
    }

    /**
     * Gets the parent product Class if it is an object creation command.
     * @return The selected product Class
     */
    protected productClass getParentObj(){
        return this.getPCModel().getCurrentProductClass();
    }

    /**
     * Builds and returns the GUI.<br>
     * - Creates the attribute view
     * - gets parent product class or spec
     * - gets the attributes of parent
     * - fills the view with these attributes
     */
    public java.awt.Component getGUI() {
        // The panel is built once per command instance and reused on later calls; cleanup clears
        // attrView, so the next call builds a fresh one.
        if (attrView == null) { // only once if necessary
            // Creating view
            StartingModel model = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

            attrView = new PCEditorUEDialogPanel(model.getMarkerServer(), CommonSupport.getServerHost());
            ((JComponent)attrView).addPropertyChangeListener(this);

            //Getting needed info to initialize the create panel
            String[] acceptedTypes = getCreateTypes();

            // getParentObj must not return null here, since getXNode is called on the result
            // unchecked.
            parentPRC = getParentObj();   // Default PC is the selected ProductClass !!

            XNode parentAttrNode = parentPRC.getXNode();

            ((UEDialogPanel)attrView).createModePanel(null, acceptedTypes, getCustoMethod());
            // getCreateTypes must return at least one type; the first preselects the form, and the
            // parent's node is passed as both source arguments.
            attrView.fillForm(parentAttrNode, parentAttrNode, acceptedTypes[0], "", "");

            //Disabling the identity attributes
            String[] attrToDisable = {"V_ID", "V_name", "V_description"};
            ((UEDialogPanel)attrView).disableAttributes(attrToDisable,
                    "ENOVIA_VPMProductRootClass");
            //enabling Add and Delete only when not in Copy/Paste
            ((UEDialogPanel)attrView).setAddBtnEnabledAndVisible(!m_isCOPS,!m_isCOPS);
        }

        return attrView;
    }

    /**
     * PropertyChangeListener implementation
     * If something is changed in the attrView, do that :
     * <ul>
     * <li> PropertyChangeEvent = getResult => call abstract method with newValue (the attributs) of event as param
     * <li> PropertyChangeEvent = editActivated or afterEditActivated => Disable type creation attributes
     * <li> PropertyChangeEvent = closeUEDialog => call stopCmd
     *</ul>
     */
    public void propertyChange(PropertyChangeEvent pce) {
    
        String propName = pce.getPropertyName();

        if (propName.equals("getResult")) {
        
            // A false from createObj keeps the dialog open through blockClose so the user can
            // correct the input; true lets it close.
            if(!createObj((XNode)pce.getNewValue()))
                attrView.blockClose();
            
        } else if (propName.equals("editActivated")) {
            // The three identity attributes are locked again on both edit events, so they stay
            // disabled however edit mode is entered.
            System.out.println("In the Edit Activated case in CreateSp");
            //Disabling the identity attributes
            String[] attrToDisable = {"V_ID", "V_name", "V_description"};

            ((UEDialogPanel)attrView).disableAttributes(attrToDisable,
                    "ENOVIA_VPMProductRootClass");
            
        } else if (propName.equals("afterEditActivated")) {
            System.out.println("In the AfterEditActivated case in CreateSp");
            //Disabling the identity attributes
            String[] attrToDisable = {"V_ID", "V_name", "V_description"};

            ((UEDialogPanel)attrView).disableAttributes(attrToDisable,
                    "ENOVIA_VPMProductRootClass");
            
        } else if (propName.equals("closeUEDialog")) {
            // Closing the dialog always ends the command, whether or not an object was created.
            this.stopCmd();
        }
    }

}

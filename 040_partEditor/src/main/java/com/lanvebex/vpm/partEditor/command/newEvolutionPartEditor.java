/*
 * Creates a new evolution of the part version shown in the tree. getXNode stores the displayed
 * node in pNode, and the attribute form result is cached in result. executeCommand passes both to
 * the model's newReference while listening for the evolution-created event. If automatic part
 * version capture is on and that event delivered a node, the node is handed to the CATlet and a
 * PartVerCaptureObject is started.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartEvolutionCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartEvolutionCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.PartVerCaptureObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

/**
 * This class is used to create a New Evolution on a Part
 */
public class newEvolutionPartEditor extends defaultUECommandPartEditor implements PartEvolutionCreatedEventListener {
    /**
     * Set by partEvolutionCreated while this command is registered as a listener inside
     * executeCommand.
     */
    private XNode partcreatedxnode = null;
    /**
     * Set only by getXNode; executeCommand uses it, so getXNode must run before executeCommand.
     */
    partTreeNode pNode;

    /** Returns part creation title */
    public String getTitle() {
        return VpmLanguage.VPMCreateFormRB.getString("createEvolutionPart");
    }

    /** Returns the  XNode */
    public XNode getXNode() {
        pNode = super.partCATlet.getTreeSubModel().getDisplayNode();
        return ((VpmCorbaNode) pNode).getXNode();
    }

    public String getMask() {
        return "create";
    }

    public String getMethodCall() {
        return "CATVpmVDACreateEvolution";
    }

    public String getTypeObject() {
        return "ENOVIA_VPMPartVersion";
    }

    public String getUserExitObject() {
        return "PartReference";
    }

    /** List of allowed types for read and write */
    public Vector getReadWriteTypes() {

        //get all relevant attributs

        String[] PartReferences = VpmConstants.PartReferences;
        Vector pRef = new Vector();
        // Copies the constant list in order, so this Vector and getTypes name the same types.
        for (int i = 0; i < PartReferences.length; i++) {
            pRef.addElement(PartReferences[i]);
        }
        return pRef;
    }

    /* List of allowed type => attributsType*/
    public String[] getTypes() {

        //get all relevant Filters

        return VpmConstants.PartReferences;
    }

    /** Returns the modified XNode with only the modified attributes */
    protected boolean closeAndGetAttributs() {
        // The first non-null result is cached and reused by later calls here and in getResult.
        if (result == null) {
            result = myViewAttribut.getModifyXNode(getTypes());
        }
        if (result != null) {
            return true;
        } else {
            return false;
        }
    }

    /** Returns XNode associated with a wished mask  */
    public XNode getResult(String mask, String[] Typesf) {

        if (result == null) {
            // With mask "create" the full form is read through getXNode. Any other mask, such as
            // "write" from executeCommand, reads only the modified attributes, unless a result is
            // already cached.
            if (mask.equals("create")) {
                result = myViewAttribut.getXNode(Typesf);
            } else {
                result = myViewAttribut.getModifyXNode(Typesf);
            }
        }
        return result;
    }

    public void executeCommand() {

        super.partModel.addPartEvolutionCreatedEventListener(this);
        // The listener is added before this call so that partEvolutionCreated can record the
        // created node before the capture check below.
        super.partModel.newReference(pNode, getResult("write", getTypes()));

        partEditorModel.partEditorTrace.println("AutoCapture setting is " + super.partCATlet.getPropertiesAutoPartVerCapture().booleanValue());
        if (super.partCATlet.getPropertiesAutoPartVerCapture() && partcreatedxnode != null) {
            partEditorModel.partEditorTrace.println("Invoking PartVerCaptureObject");
            PartVerCaptureObject myPVCO = new PartVerCaptureObject(super.partCATlet);
            // The created node is stored on the CATlet before the capture object is started.
            super.partCATlet.setPartCreatedXnode(partcreatedxnode);
            myPVCO.start();
        }
        // Deregisters so that later evolution events from the model no longer reach this command.
        super.partModel.removePartEvolutionCreatedEventListener(this);
        partEditorModel.partEditorTrace.println("newEvolution successfull");
    }

    public void partEvolutionCreated(PartEvolutionCreatedEvent evolCreatedEvent) {
        partcreatedxnode = evolCreatedEvent.getXNode();
    }

}

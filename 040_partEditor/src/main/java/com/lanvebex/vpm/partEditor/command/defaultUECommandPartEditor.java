/*
 * Abstract base for part editor commands built on UEDialogCommand. initialize resolves the master
 * CATlet and its model, then passes the model's marker server and the CATlet's server host to
 * setMarkerAndHostServer. stop records the command name in a static field. propertyChange ends the
 * command with UNSELECTED and cleanup only when completeCommand arrives and that name matches this
 * command.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.command.UEDialogCommand;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class defaultUECommandPartEditor extends UEDialogCommand implements PropertyChangeListener
{
    // name of the last stopped command
    protected static String currentCommand;
    protected partEditorCATlet  partCATlet = null;
    protected partEditorModel   partModel = null;
    protected String  _markerServer = null;
    protected String  _clientID = null;
    protected String  _serverHost = null;

    public defaultUECommandPartEditor(){
        super();
    }

    public void initialize(){
        partCATlet   = (partEditorCATlet)getMasterCATlet();
        partModel    = (partEditorModel)partCATlet.getModel();
        
        // The model has to be resolved first because the marker server comes from it.
        this.setMarkerAndHostServer(partModel.getMarkerServer(),partCATlet.getServerHost());
    }
    
    
    public void stop(){
        // This static field is separate from the one in defaultCommandPartEditor, so the two
        // hierarchies track their last stopped command independently.
        currentCommand= getName();
        super.stop();
    }
    
    public void cleanup(){
        super.cleanup();
    }

    //propertyChange : track the property Completecommand 
    public void propertyChange(PropertyChangeEvent evt){
        if (evt.getPropertyName().equals("completeCommand") 
            && (currentCommand!=null && currentCommand.equals(getName()))){
            partEditorModel.partEditorTrace.println("commandPartEditor::propertyChange() :-> unSelecteObject");
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            cleanup();
        }
    }

    /**
     * Returns the logical dimension of the view.
     * @return Rectangle: always null, no logical dimension is set
     */
    public Rectangle getViewDimension(){
        // Callers get null, which means no logical view size is set.
        return null;
    }
}

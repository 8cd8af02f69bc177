/*
 * Base command for the part editor that, in initialize, links each command to its master CATlet's
 * model and views. A static name shared by all subclasses records the last command stopped or
 * suspended. When the properties view reports completeCommand, only the command with that name
 * fires UNSELECTED and cleans up. initialize registers the command on the properties view and
 * cleanup removes it, so initialize must run first.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partPropertiesView;
import com.lanvebex.vpm.partEditor.view.partTreeView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class defaultCommandPartEditor extends Command implements PropertyChangeListener
{
    // name of the last stopped command
    protected static String currentCommand;
    // the CATlet model
    protected partEditorCATlet  partCATlet = null;
    protected partEditorModel   partModel = null;
    protected partPropertiesView partView = null; 
    protected partTreeView       treeView = null;

    public defaultCommandPartEditor(){
        super();
    }

    public void initialize(){
        // The master CATlet must be a partEditorCATlet, otherwise this cast fails.
        partCATlet   = (partEditorCATlet)getMasterCATlet();
        partModel    = (partEditorModel)partCATlet.getModel();
        partView     = partCATlet.getPropertiesView();
        treeView     = partCATlet.getTreeView();
        ((JComponent)partView).addPropertyChangeListener(this);
    }

    public void start(){
    }

    public void stop(){
        // The field is static, so every subclass shares it and a later stop overwrites it.
        currentCommand= getName();
    }

    public void suspend(){
        // Suspending records the command name just as stopping does.
        stop();
    }

    public void cleanup(){
        ((JComponent)partView).removePropertyChangeListener(this);
    }

    //propertyChange : track the property Completecommand 
    public void propertyChange(PropertyChangeEvent evt){
        // If command A stopped after command B, currentCommand holds A's name, so a
        // completeCommand event ends A while B ignores it.
        if (evt.getPropertyName().equals("completeCommand") 
            && (currentCommand!=null && currentCommand.equals(getName()))){
            partEditorModel.partEditorTrace.println("commandPartEditor::propertyChange() :-> unSelecteObject");
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            cleanup();
        }
    }
}

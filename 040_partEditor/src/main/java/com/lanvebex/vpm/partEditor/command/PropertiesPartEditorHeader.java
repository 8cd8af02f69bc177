/*
 * Command header that is disabled when built and stays disabled: each branch of propertyChange
 * disables it, and setMasterCATlet and cleanup do nothing.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.model.partEditorModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PropertiesPartEditorHeader extends CmdHeader  implements PropertyChangeListener
  {
  protected partEditorModel partModel = null;
  public PropertiesPartEditorHeader() {
    this.setEnabled(false);
    }


  public void setMasterCATlet(ICATlet t) {


  }

public void cleanup() {


}

/**
 * Any property name, including the two tested below, leaves the header disabled.
 */
public void propertyChange(PropertyChangeEvent pce) {

  this.setEnabled(false);

  String action = pce.getPropertyName();
  if(action.equals("setSelectedObject")){
    this.setEnabled(false);
    }
  else if(action.equals("unSelecteObject")){
    this.setEnabled(false);
    }
  }


  }

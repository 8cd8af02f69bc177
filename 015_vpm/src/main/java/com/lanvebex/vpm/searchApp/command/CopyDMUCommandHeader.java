package com.lanvebex.vpm.searchApp.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Command header to copy the text info of the selected object.<br>
 * The view of the master catlet must be a DMUFilterView.
 */

public class CopyDMUCommandHeader extends CmdHeader implements javax.swing.event.ListSelectionListener, javax.swing.event.ListDataListener {

  public CopyDMUCommandHeader() {
    super();
    // Initially the command is not valid
    setValid(false);
  }

  /**
   * Defines the master catlet
   * @param master catlet
   */
  public void setMasterCATlet(ICATlet master) {
    // The master must be set before the casts below. Its view must be a DMUFilterView, or the cast
    // throws ClassCastException.
    super.setMasterCATlet(master);
    // add a listener to the original catlet
    ((DMUFilterView)getMasterCATlet().getView()).addListSelectionListener(this);
    ((DMUFilterView)getMasterCATlet().getView()).addListDataListener (this);
  }

  /**
   * Handle object selection and unselection managment
   * @param e list select event
   */ 
  public void valueChanged(javax.swing.event.ListSelectionEvent e) {
    // The command is valid only when the view reports a non-null selection array and the list that
    // fired the event has a selected item.
    DMUFilterView view = (DMUFilterView) getMasterCATlet().getView();
    // The event source is expected to be a JList.
    JList list = (JList) e.getSource();
    Object[] indices = view.getSelections();

    if (indices != null) {
      if (list.isSelectionEmpty()) {
        setValid(false);
      } else {
        setValid(true);
      }
    } else {
      //no selection
      setValid(false);
    }
  }
  
  /**
   * Unused listener method.
   * @param e the event
   */
  public void intervalAdded(ListDataEvent e) {
    
  }
    
  /**
   * Make copy command invalid if model does not contain items any more
   * @param e the event
   */
  public void intervalRemoved(ListDataEvent e){
    // The source is expected to be a DefaultListModel. A removal can only invalidate the command;
    // it becomes valid again on the next selection change.
    DefaultListModel model = (DefaultListModel) e.getSource();
    if (model.isEmpty()) {
      setValid(false);
    }
  }
  
  /**
   * Unused listener method.
   * @param e the event
   */
  public void contentsChanged(ListDataEvent e) {  
  }
  
  /**
   * Remove the listeners
   */
  public void cleanup() {
    ((DMUFilterView)getMasterCATlet().getView()).removeListSelectionListener(this);
    ((DMUFilterView)getMasterCATlet().getView()).removeListDataListener(this);

    // The listeners are removed first, through the same master view they were added to.
    super.cleanup();
  }
}

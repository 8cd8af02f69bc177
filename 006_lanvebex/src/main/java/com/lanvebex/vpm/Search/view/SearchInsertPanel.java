/*
 * Wraps a SearchController for inserting search results, relaying its list selection to
 * property-change listeners and taking query type and environment changes as property-change
 * events. The constructor builds the controller with query-type choice hidden and registers this
 * panel as its selection listener; cleanView removes that registration. "NewEnvSelected" and
 * "SetSearchBasicType" events update the stored environment, which later "NewTypeSelected" events
 * pass to the controller with the new type. Selection is read back from the controller, either as
 * its first node or as an array of all selected nodes.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchInsertPanel extends JPanel implements PropertyChangeListener, ListSelectionListener
{
  /**
     * Trace of the insert panel <br>
     */
  public static Trace InsertPanelTrace = com.lanvebex.catweb.base.util.Trace.getInstance("SearchInsertPanel");

  /**
     * Currently selected environment <br>
     * 
     * @see #propertyChange
     */
  protected String _selectedEnv = new String(); //no default on the display

  /**
   * Copy of the type list from the last "SetSearchBasicType" event; null until one arrives.
   */
  protected String[] _basicQueriedType = null;

  protected SearchController _queryPanel = null;

  private EnvironmentModel _envManager = null;

  /**
     * Creates a new SearchInsertPanel. <br>
     */
  public SearchInsertPanel(String request, String modeler)
  {
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()");
    _queryPanel = new SearchController(request, modeler);
    _queryPanel.setQueryTypesVisible(false);
    _queryPanel.addSelectionListener(this);

    _envManager = new EnvironmentModel();
  }

  public Component getSearchController()
  {
    InsertPanelTrace.println("getSearchController()");
    return _queryPanel;
  }

  // Listener for List selection.
/**
     * Fires a "SearchResultSelected" event with the selected node when the selection is modified. <BR>
     * 
     * @param e
     *          Event fired from the list
     */
  public void valueChanged(ListSelectionEvent e)
  {
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::valueChanged()");
    InsertPanelTrace.println("e.toString" + e.toString());
    // Because the old value is null, the event fires on every selection change, even if the first
    // node is unchanged; the new value is null when nothing is selected.
    firePropertyChange("SearchResultSelected", null, getXNodeSelected());
  }

  /**
     * PropertyChange event listener. <BR>
     * Set the new type to query. <BR>
     * 
     * @param evt
     *          The source property event
     */
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals("NewTypeSelected"))
    {
      String type = (String) evt.getNewValue();
      InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : NewTypeSelected " + type);
      // Uses the last stored environment, which is the empty string until an environment event or
      // type list has arrived.
      _queryPanel.setCurrentObjectType(type, _selectedEnv);
    }
    else if (evt.getPropertyName().equals("NewEnvSelected"))
    { //the environent
      _selectedEnv = (String) evt.getNewValue();
      InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : NewEnvSelected " + _selectedEnv);
    }
    else if (evt.getPropertyName().equals("SetSearchBasicType"))
    {
      setListOfBasicTypes((String[]) evt.getNewValue());
      // After a new type list, the environment comes from the environment model, replacing any
      // value set by an earlier "NewEnvSelected".
      _selectedEnv = _envManager.getCurrentEnvironment();
      InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : SetSearchBasicType ");
    }
  }

  public void cleanView()
  {
    if (_queryPanel != null)
      _queryPanel.removeSelectionListener(this);
  }

  public XNode[] getSelectedXNodes()
  {
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::getSelectedXNodes()");
    Vector vSelectedXNodes = _queryPanel.getSelection();
    // An empty selection yields a zero-length array; each element must be an XNode or the cast
    // throws ClassCastException.
    XNode[] tabXNode = new XNode[vSelectedXNodes.size()];
    for (int i = 0; i < vSelectedXNodes.size(); i++)
    {
      tabXNode[i] = (XNode) vSelectedXNodes.elementAt(i);
    }
    return tabXNode;
  }

  private void setListOfBasicTypes(String[] tabTypes)
  {
    // tabTypes must be non-null; it is copied element by element, so later changes to the caller's
    // array do not reach _basicQueriedType or the controller.
    int nbTypes = tabTypes.length;

    _basicQueriedType = new String[nbTypes];
    for (int i = 0; i < nbTypes; i++)
    {
      InsertPanelTrace.println("      -> _basicQueriedType[" + i + "] = " + tabTypes[i]);
      _basicQueriedType[i] = tabTypes[i];
    }

    _queryPanel.setListOfTypes(_basicQueriedType);
  }

  private XNode getXNodeSelected()
  {
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::getXNodeSelected()");
    XNode xNode = null;
    Vector selectionQuery = _queryPanel.getSelection();
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::getXNodeSelected selectionQuery.size()" + selectionQuery.size());

    // Only index 0 is used; with three nodes selected, the result is the first one.
    if (selectionQuery.size() > 0)
    {
      xNode = (XNode) selectionQuery.elementAt(0);
    }

    return xNode;
  }
}

package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.EnvironmentPanel2;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Search dialog panel: environment panel at NORTH, query controller at CENTER, and a SOUTH area
 * chosen by mode: OK/Cancel buttons, OK/Add/Cancel buttons, or a caller-supplied component. Call
 * initializeView after the constructor to lay it out.
 */
public class SearchPanel extends JPanel implements PropertyChangeListener, ListSelectionListener, ActionListener
{
  /**
     * Trace of the search panel <br>
     */
  public static Trace InsertPanelTrace = com.lanvebex.catweb.base.util.Trace.getInstance("SearchInsertPanel");

  /**
   * Mode values for setCurrentMode; any other value falls back to NONE_MODE, which adds no SOUTH
   * area.
   */
  public final static int OK_CANCEL = 1;
  public final static int OK_ADD_CANCEL = 2;
  public final static int COMPONENT = 3;
  public final static int NONE_MODE = 0;
  /**
     * Currently selected environment <br>
     * 
     * @see #propertyChange
     */
  protected String _selectedEnv = new String(); //no default on the display

  protected String[] _basicQueriedType = null;

  protected SearchController _queryPanel = null;

  protected EnvironmentModel _envManager = null;

  protected JPanel _south = null;

  /** Panel used to display the environment */
  protected EnvironmentPanel2 _envPanel = null;

  /** the current mode used for the type of the view */
  protected int _currentMode;

  /** Vector of selected results */
  protected Vector selectedResult = null;

  // OK - CANCEL
  protected CATJOvalButton _btnOK = null;
  protected CATJOvalButton _btnADD = null;
  protected CATJOvalButton _btnCANCEL = null;
  protected CATJZoneSeparator _sepButtons = null;

  /**
     * Custo panel defined by the user <br>
     */
  protected Component _panelCusto = null;
  
  /**
   * Remembered so setListOfBasicTypes pushes the types to the environment panel only while it is
   * shown.
   */
  private boolean isEnvPanelVisible = true;
  
  /**
     * Creates a new SearchPanel. <br>
     */
  public SearchPanel(String request, String modeler)
  {
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()");
    _queryPanel = new SearchController(request, modeler);
    _queryPanel.setQueryTypesVisible(false);

    _envManager = new EnvironmentModel();
    _envPanel = new EnvironmentPanel2();

    // All three buttons exist in every mode, so getXNodeSelecteds can enable or disable them
    // without checking the mode.
    _btnOK = new CATJOvalButton("Ok");
    _btnADD = new CATJOvalButton("Add");
    _btnCANCEL = new CATJOvalButton("Cancel");
    _sepButtons = new CATJZoneSeparator();
  }

  /**
     * Environment combo enabling. <BR>
     * Currently does nothing. <BR>
     * 
     * @param enable
     *          <tt>true</tt> to enable it, <tt>false</tt> otherwise
     */
  public void enableEnvCombo(boolean enable)
  {
  }

/** To set the visibility of the environment panel */
  public void setEnvPanelVisible(boolean show){
     _envPanel.setVisible(show);
     isEnvPanelVisible = show;
  }
  
  /**
     * Set the environment Name. <BR>
     * Currently only traces the call.
     * 
     * @param environmentName
     *          The name of the environment
     */
  public void setEnvironment(String environmentName)
  {
    InsertPanelTrace.println("SearchPanel::setEnvironment()");
  }

  /**
     * Returns the current query types. <BR>
     * 
     * @return
     *         The current query types
     */
  public String[] getCurrentBasicType()
  {
    InsertPanelTrace.println("SearchPanel::getCurrentBasicType()");
    return _basicQueriedType;
  }

/**
   * Attach the listeners of the current mode.
   */
  public void attachListener()
  {
    InsertPanelTrace.println("InsertPanelCommand::attachListener()");

    // Adds the same registrations that cleanView and cleanup remove, so it can follow those calls.
    _envPanel.addPropertyChangeListener(this);
    _queryPanel.addSelectionListener(this);

    switch (_currentMode)
    {
    case OK_CANCEL:
      InsertPanelTrace.println("OK_CANCEL mode");
      _btnOK.addActionListener(this);
      _btnCANCEL.addActionListener(this);
      break;
    case OK_ADD_CANCEL:
      InsertPanelTrace.println("OK_ADD_CANCEL mode");
      _btnOK.addActionListener(this);
      _btnADD.addActionListener(this);
      _btnCANCEL.addActionListener(this);
      break;
    case COMPONENT:
      InsertPanelTrace.println(" COMPONENT ");
      if (_panelCusto != null)
        _queryPanel.addPropertyChangeListener((PropertyChangeListener) _panelCusto);
      break;
    default:
    }
  }

/**
   * Initialize the view
   */
  public void initializeView(int modeButton, Component panelCusto)
  {
    InsertPanelTrace.println("InsertPanelCommand::initializeView()");
    setLayout(new BorderLayout());
    // With no constraint, BorderLayout puts this at CENTER; the query panel added at CENTER below
    // takes that slot.
    add(new JScrollPane());

    setCurrentMode(modeButton, panelCusto);
    // _basicQueriedType must already be set, by setListOfBasicTypes or a "SetSearchBasicType"
    // event. Null throws NullPointerException and an empty array throws
    // ArrayIndexOutOfBoundsException. The first type is the initial query type.
    setQueryType(_basicQueriedType[0], _envPanel.getCurrentEnvironment());

    add(BorderLayout.NORTH, _envPanel);
    add(BorderLayout.CENTER, _queryPanel);

    _envPanel.addPropertyChangeListener(this);
    _queryPanel.addSelectionListener(this);
  }

  public int getCurrentMode()
  {
    InsertPanelTrace.println("getCurrentMode()");
    return _currentMode;
  }
/**
   * Set the mode.
   * @param modeButton the current mode
   */
  public void setCurrentMode(int modeButton, Component panelCusto)
  {
    InsertPanelTrace.println("setCurrentMode");

    switch (modeButton)
    {
    case OK_CANCEL:
      InsertPanelTrace.println("OK_CANCEL mode");
      _sepButtons.add(_btnOK);
      _sepButtons.add(_btnCANCEL);
      _btnOK.addActionListener(this);
      _btnCANCEL.addActionListener(this);

      // OK stays disabled until getXNodeSelecteds sees a selection.
      _btnOK.setEnabled(false);

      add(BorderLayout.SOUTH, _sepButtons);
      _currentMode = modeButton;
      break;
    case OK_ADD_CANCEL:
      InsertPanelTrace.println("OK_ADD_CANCEL mode");
      _sepButtons.add(_btnOK);
      _sepButtons.add(_btnADD);
      _sepButtons.add(_btnCANCEL);
      _btnOK.addActionListener(this);
      _btnADD.addActionListener(this);
      _btnCANCEL.addActionListener(this);

      // OK and Add stay disabled until getXNodeSelecteds sees a selection.
      _btnOK.setEnabled(false);
      _btnADD.setEnabled(false);

      add(BorderLayout.SOUTH, _sepButtons);
      _currentMode = modeButton;
      break;
    case COMPONENT:
      InsertPanelTrace.println(" COMPONENT ");
      // With a null panelCusto, _currentMode is left unchanged: NONE_MODE on a new panel.
      if (panelCusto != null)
      {
        _currentMode = modeButton;
        _panelCusto = panelCusto;
        add(BorderLayout.SOUTH, panelCusto);
        _queryPanel.addPropertyChangeListener((PropertyChangeListener) _panelCusto);
      }
      break;
    default:
      InsertPanelTrace.println("Unknown mode");

      _currentMode = NONE_MODE;
    }
  }

  /**
     * Remove the different listeners of the current mode.
     */
  public void cleanup()
  {
    InsertPanelTrace.println("cleanup()");
    // Removes only the button or custom-component listeners of the current mode; cleanView removes
    // the selection and environment listeners. OK and Cancel call both.
    switch (_currentMode)
    {
    case OK_CANCEL:
      _btnOK.removeActionListener(this);
      _btnCANCEL.removeActionListener(this);
      break;
    case OK_ADD_CANCEL:
      _btnOK.removeActionListener(this);
      _btnADD.removeActionListener(this);
      _btnCANCEL.removeActionListener(this);
      break;
    case COMPONENT:
      if (_queryPanel != null)
        _queryPanel.removePropertyChangeListener((PropertyChangeListener) _panelCusto);
      break;
    default:
    }
  }

  public Component getSearchController()
  {
    InsertPanelTrace.println("getSearchController()");
    return _queryPanel;
  }

  // Listener for List selection.
/**
     * Fires a "SearchResultSelected" event with the selected results when the selection is modified. <BR>
     * 
     * @param e
     *          Event fired from the list
     */
  public void valueChanged(ListSelectionEvent e)
  {
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::valueChanged()");

    selectedResult = null;
    // Any non-null selection, even an empty Vector, switches COMPONENT mode to the custom panel
    // below.
    selectedResult = getXNodeSelecteds();

    if (_currentMode == COMPONENT && selectedResult != null)
    {
      InsertPanelTrace.println("   -> Switch from query to custoPanel");
      switchQueryPanel(true);
    }
    // The old value is null, so listeners get the event on every selection change.
    firePropertyChange("SearchResultSelected", null, selectedResult);
  }

  /**
     * Switch the query panel to the customized panel<br>
     * 
     * <PRE>
     * @param queryToCusto = true : when a result is seleted
     * 					  = false : when a type is selected
     * </PRE>
     */
  protected void switchQueryPanel(boolean queryToCusto)
  {
    InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::switchQueryPanel()");
    if (queryToCusto)
    {
      // The custom panel takes the CENTER slot; if there is none, CENTER stays empty.
      remove(_queryPanel);
      if (_panelCusto != null)
        add(BorderLayout.CENTER, _panelCusto);
    }
    else
    //CustoToQuery
    {
      remove(_panelCusto);
      if (_panelCusto != null)
        add(BorderLayout.CENTER, _queryPanel);
    }
    repaint();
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
      _queryPanel.setCurrentObjectType(type, _selectedEnv);
    }
    else if (evt.getPropertyName().equals("CompoundTypeSelected"))
    {
      CompoundQueryObject cmpdqo = (CompoundQueryObject) evt.getNewValue();
      // A compound type carries its own modeler, which becomes the environment for later
      // "NewTypeSelected" events.
      _selectedEnv = cmpdqo.NameOfModeler;
      _queryPanel.setCurrentObjectType(cmpdqo.name, cmpdqo.NameOfModeler);

    }
    else if (evt.getPropertyName().equals("NewEnvSelected"))
    { //the environment
      _selectedEnv = (String) evt.getNewValue();
      InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : NewEnvSelected " + _selectedEnv);
    }
    else if (evt.getPropertyName().equals("SetSearchBasicType"))
    {
      setListOfBasicTypes((String[]) evt.getNewValue());
      // The environment comes from the EnvironmentModel, replacing any earlier "NewEnvSelected"
      // value.
      _selectedEnv = _envManager.getCurrentEnvironment();
      InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : SetSearchBasicType ");
    }
  }

/**
   * Clean view by unsubscribing from listeners
   */
  public void cleanView()
  {
    if (_queryPanel != null)
      _queryPanel.removeSelectionListener(this);

    if (_envPanel != null)
      _envPanel.removePropertyChangeListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if (e.getSource() == _btnOK)
      {
        InsertPanelTrace.println(" OK - BUTTON ");
        // The current object type goes as the old value and the selection as the new value.
        // Listeners are detached only after the result is sent, and "closeUEDialog" comes last.
        firePropertyChange("getResult", _queryPanel.getCurrentObjectType(), selectedResult);
        cleanup();
        cleanView();
        firePropertyChange("closeUEDialog", null, null);
      }
      else if (e.getSource() == _btnADD)
      {
        InsertPanelTrace.println(" ADD - BUTTON ");
        // Add sends the same result as OK but keeps the dialog open and listeners attached.
        firePropertyChange("getResult", _queryPanel.getCurrentObjectType(), selectedResult);
      }
      else if (e.getSource() == _btnCANCEL)
      {
        InsertPanelTrace.println(" CANCEL - BUTTON ");
        cleanup();
        cleanView();
        firePropertyChange("closeUEDialog", null, null);
      }
    }
    catch (Error ERR)
    {
        	// Any Error raised while handling a button still closes the dialog; exceptions are not
        	// caught here.
        	firePropertyChange("closeUEDialog", null, null);	
     }
  }

/**
   * Set the list of queried objet of the UE.<BR>
   * The first type in the list is the current type.<BR>
   * @param listOfType Array of string which defined the types of the objects
   */
  public void setListOfBasicTypes(String[] listOfType)
  {
    // listOfType must be non-null. It is copied, so later changes to the caller's array are not
    // seen.
    int nbTypes = listOfType.length;

    _basicQueriedType = new String[nbTypes];
    for (int i = 0; i < nbTypes; i++)
    {
      InsertPanelTrace.println("      -> _basicQueriedType[" + i + "] = " + listOfType[i]);
      _basicQueriedType[i] = listOfType[i];
    }
    if(isEnvPanelVisible)
    {
       _envPanel.setBasicTypes(_basicQueriedType);
    }
    
    _queryPanel.setListOfTypes(_basicQueriedType);
  }

  /**
     * Set a new query.<BR>
     * @param requestName The name of the current query type
     */
  public void setQueryType(String requestName, String environmentName)
  {
    _queryPanel.setCurrentObjectType(requestName, environmentName);
  }

  /**
     * Gets the selected VPLMObjects and enables the buttons accordingly. <BR>
     * @return
     *         The selected nodes
     */
  protected Vector getXNodeSelecteds()
  {
    InsertPanelTrace.println( "InsertPanelCommand::SearchPanel()::getXNodeSelecteds()" );
    Vector selection = null;
    selection =_queryPanel.getSelection();
    // A non-null selection enables OK and Add even in OK_CANCEL mode, where Add is not shown. An
    // empty Vector also counts as a selection.
    if (selection != null)
    {
      _btnOK.setEnabled(true);
      _btnADD.setEnabled(true);
    }
    else
    {
      _btnOK.setEnabled(false);
      _btnADD.setEnabled(false);
    }

    return selection;
  }

}

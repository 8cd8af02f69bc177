/*
 * Lets the user pick product specifications and then lists the config handlers found under them.
 * Specifications are chosen through a nested search dialog limited to the ENOVIA_SPECIFICATION
 * type. Its selection is turned into specification objects and kept in _listModel, and _allSpecs
 * holds an array copy of that list. doExecuteQuery passes _allSpecs to the handler lookup and
 * resolves each handler uid to an XNode through getXNode. _allSpecs stays null until the first
 * action event or fillPanel call, so a query run before then passes null.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngConfigHandlers;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/** 
 * This object is defined to enable the user to Search for Config Handlers under different specifications.
 * The Search Specification is then passed into the Select Dialog
 *
 *
 */
public class CfgHandlerSearchFilter extends SearchFilterAdapter implements ActionListener
{
	private CfgTraces cfgTraces  =  CfgTraces.getInstance("CfgHandlerSearchInFilter");

	private SearchController qryCtrl;
	private OKCancelCommandDialog queryDialog;
	private Container _dialogOwner = null;


  /**
   * Array copy of _listModel, rebuilt on every action event and again at the end of fillPanel;
   * doExecuteQuery reads only this copy, never the list model.
   */
  private CfgSOSpecification[]  				_allSpecs              = null;
  private JList												    	_selectedList      = null;
  private DefaultListModel							_listModel         = null;

  private JPanel                           	    _panel             = null;
  private JScrollPane                     	  	_scrollPane        = null;

  private CATJOvalButton								      _searchForSpecs;
  private CATJOvalButton 									  _removeSpecs;

  /**
   * Makes the first non-empty selection replace the list contents once; later selections are
   * merged into what is already there.
   */
  private boolean _firstTime = true;

  // Instantiate a Vector.
  private Vector _vector =  new Vector();
  /**
   * NLS strings are resolved once, when the object is built, for the button labels, tooltips and
   * search dialog title.
   */
  private String _addString         = CfgNLS.getNLS("AddSpecs");
  private String _removeString      = CfgNLS.getNLS("RemoveSpecs");
  private String _addToolTip        = CfgNLS.getNLS("AddToolTip");
  private String _removeToolTip     = CfgNLS.getNLS("RemoveToolTip");
  private String _searchOnSpecs     = CfgNLS.getNLS("SearchOnSpecs");


  /**
   * Builds the panel first and then the search controller, because buildQueryDialog looks through
   * _panel's parents for an owner frame.
   */
  public CfgHandlerSearchFilter()
  {
	  cfgTraces.trace_in("CfgHandlerSearchFilter -- Welcome --");

	    _panel = new JPanel();

	     _searchForSpecs = new CATJOvalButton(_addString);
	     _searchForSpecs.addActionListener(this);

	    _removeSpecs    = new CATJOvalButton(_removeString);
	    _removeSpecs.addActionListener(this);

	    _listModel = new DefaultListModel();
	    _selectedList    = new JList(_listModel);

	    _selectedList.setBorder(BorderFactory.createLoweredBevelBorder());

	    GridBagLayout    gridBag = new GridBagLayout();
	    GridBagConstraints    c  = new GridBagConstraints();

	    _panel.setLayout(gridBag);
	    Container buttonPanel = new JPanel();
	    buttonPanel.add(_searchForSpecs);
	    buttonPanel.add(_removeSpecs);

	    _searchForSpecs.setToolTipText(_addToolTip);
	    _removeSpecs.setToolTipText(_removeToolTip);

	    c.weightx = 1.0D;
	    c.weighty = 1.0D;
	    // Each component ends its row, putting the buttons above the list, both left-aligned and
	    // unstretched.
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.anchor = GridBagConstraints.WEST;
	    c.fill = GridBagConstraints.NONE;
	    gridBag.setConstraints(buttonPanel, c);
	    _panel.add(buttonPanel);

	    JComponent selectedScrollPane = new JScrollPane(_selectedList);

	    // Reusing the same constraints object works because GridBagLayout.setConstraints stores
	    // its own copy.
	    c.weightx = 1.0D;
	    c.weighty = 1.0D;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.anchor = GridBagConstraints.WEST;
	    c.fill = GridBagConstraints.NONE;
	    gridBag.setConstraints(selectedScrollPane, c);
	    _panel.add(selectedScrollPane);

	    selectedScrollPane.setPreferredSize(new Dimension(300, 300));

	    // This outer scroll pane around the whole panel is what getRep hands to the search
	    // framework.
	    _scrollPane = new JScrollPane(_panel);
	    _scrollPane.setPreferredSize(new Dimension(400, 310));

	    _scrollPane.setBorder(new EtchedBorder());

	    // The controller talks to the client ID and server host of the shared static config model.
	    Model cfgModel = (Model)CfgStaticModel.getCfgModel();

	    qryCtrl = new SearchController(cfgModel.getClientID(), cfgModel.getServerHost());

	    qryCtrl.setCurrentObjectType("ENOVIA_SPECIFICATION");
	    qryCtrl.setQueryTypesVisible(false);

	    ((JComponent)qryCtrl).setPreferredSize(new Dimension(700, 500));
	    // Called while _panel has no parent yet, so this first dialog normally gets a null owner
	    // and _dialogOwner stays null.
	    buildQueryDialog();

	    String objectType = new String("ENOVIA_SPECIFICATION");

	    Vector resultAttrs = new Vector();
	    
	    // The starting filter gives only the object type and an empty result-attribute vector; the
	    // two other arguments are null.
	    QueryStorage curQry = new QueryStorage(objectType, null, null, resultAttrs);
	    qryCtrl.setFilter(curQry);
	    queryDialog.centerDialog();
	    cfgTraces.trace_out();
  }

  /**
   * Walks up the parent chain to the nearest JFrame and uses it as the dialog owner, or null if
   * there is none. Registering this object on OK and Cancel sends the dialog buttons to the same
   * actionPerformed as the panel buttons.
   */
  private void buildQueryDialog()
  {
	    Container jFrame = null;

	    // Look up the enclosing frame, if any
	    Component temp1 = _panel.getParent();
	    while ((temp1 != null) && (!(temp1 instanceof JFrame)))
	      temp1 = temp1.getParent();
	    if ((temp1 != null) && ((temp1 instanceof JFrame)))
	      jFrame = (Container)temp1;
	    _dialogOwner = jFrame;
	    queryDialog = new OKCancelCommandDialog(jFrame, _searchOnSpecs);
	    ((DialogBox)queryDialog).add("Center", qryCtrl.getGUI());
	    queryDialog.OKButton.addActionListener(this);
	    ((AbstractButton)queryDialog.cancelButton).addActionListener(this);
  }

  public JComponent getRep()
  {
	  cfgTraces.trace_in("getRep -- Welcome --");
	  cfgTraces.trace_out();
	  return _scrollPane;
  }

  public void doCleanup()
  {
	  cfgTraces.trace_in("doCleanup -- Welcome --");
	  cfgTraces.trace_out();
  }

  public void doClearFilter()
  {
	  cfgTraces.trace_in("doClearFilter -- Welcome ");
	  cfgTraces.trace_out();
  }

  /**
   * The qry argument is ignored; the result depends only on _allSpecs. The one shared _vector is
   * cleared and refilled on each call, so an earlier result seen by a caller changes too. For
   * example, three handlers found give three getXNode calls and a vector of size three, with null
   * entries where a lookup failed.
   */
  public Vector doExecuteQuery(QueryStorage qry)
  {
	  cfgTraces.trace_in("doExecuteQuery -- Welcome --");
	    NlsBaseObject[] chObj = CfgMngConfigHandlers.getCH(_allSpecs);

	    _vector.removeAllElements();
	    if (null != chObj) {
	    	cfgTraces.trace(chObj.length+" CHs found"); 
	    	cfgTraces.trace_out();
	      for (int i = 0; i < chObj.length; i++) {
	        XNode myNode = getXNode(chObj[i].uid);
	        if (cfgTraces.getActive())
	        VpmUtilities.dumpXNode(myNode);
	        _vector.addElement(myNode);
	      }
	    } else {
	    	cfgTraces.trace("NO ConfigHandler found getCH return null value");
	    	cfgTraces.trace_out();
	    }

	    return _vector;
  }

  /**
   * Runs the full query just to count it, so it costs as much as doExecuteQuery and also replaces
   * the contents of _vector.
   */
  public int doGetNumberItems(QueryStorage qry)
  {
    return doExecuteQuery(null).size();
  }

  /**
   * Turns the current search selection into specification objects and merges them into the list.
   * An empty selection shows a message and returns, leaving the list and _allSpecs unchanged.
   */
  private void fillPanel()
  {
	  cfgTraces.trace_in("fillPanel -- Welcome --");
	    Vector tempVec = qryCtrl.getSelection();
	    // Instantiate result
	    byte[][] uids = new byte[tempVec.size()][];
	    XNode myNode = null;
  
	    cfgTraces.trace(tempVec.size() + " specs selected");
	    if (tempVec.size() == 0) {
	      CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("NoProdSpecSelected"));
	      return;
	    }

	    // Past the empty check the size is always positive, so only _firstTime decides here
	    // whether earlier entries are cleared.
	    if ((tempVec.size() > 0) && (_firstTime)) {
	    	cfgTraces.trace("List size is > 0 and it is first time");
	      _listModel.clear();
	      _firstTime = false;
	     }
	    // Get the uids of the element.
	    for (int i = 0; i < tempVec.size(); i++) {
	      cfgTraces.trace("Going through the list.  At location : " + i);
	      myNode = (XNode)tempVec.elementAt(i);
	      // Each selected node's uid comes from the last entry of its Nodes array.
	      uids[i] = myNode.Nodes[(myNode.Nodes.length - 1)].UUID;
	    }
	    Vector catSpecVector = CfgMngSpecifications.retrieve(uids);
	    cfgTraces.trace("The size of catSpecVector is "+catSpecVector.size());
	    for (int i = 0; i < catSpecVector.size(); i++) {
	      cfgTraces.trace("Traversing the catSpecVector. At location : " + i);
	      // contains compares with equals, so a specification returned again by a later search is
	      // not added twice.
	      if (!_listModel.contains(catSpecVector.elementAt(i))) {
	    	  cfgTraces.trace("List Model does not have the element");
	        _listModel.addElement((CfgItfSpecification)catSpecVector.elementAt(i));
	      }
	    }

	    // Rebuilt here because actionPerformed took its copy before this method added anything.
	    _allSpecs = new CfgSOSpecification[_listModel.size()];
	    cfgTraces.trace("The length of _allSpecs is "+_allSpecs.length);
	    for (int i = 0; i < _allSpecs.length; i++)
	      _allSpecs[i] = ((CfgSOSpecification)_listModel.elementAt(i));

	    cfgTraces.trace_out();
  }

  /**
   * One handler serves four sources: the add and remove buttons, and the search dialog's OK and
   * Cancel. The _allSpecs copy is rebuilt on every event, after removals but before the additions
   * that fillPanel makes.
   */
  public void actionPerformed(ActionEvent Event)
  {
    // Show The first dialog box - search on specs.
    if (Event.getSource().equals(_searchForSpecs)) {
      // The dialog is rebuilt only if no owner frame was found earlier and the panel now sits
      // inside a JFrame; once an owner is set, the same dialog is reused.
      if ((_dialogOwner == null) && (SwingUtilities.getAncestorOfClass(JFrame.class, _panel) != null)) {
        buildQueryDialog();
        queryDialog.centerDialog();
      }
      ((DialogBox)queryDialog).show();
    }

    // Remove the specs from the selected list.
    if (Event.getSource().equals(_removeSpecs)) {
      // Removal is by value, so every selected entry leaves the model whatever its index.
      Object[] myArray = _selectedList.getSelectedValues();
      for (int i = 0; i < myArray.length; i++) {
        _listModel.removeElement(myArray[i]);
      }
    }
    
    // Fill up a CfgSpecification array with the current values from the selected list.
    _allSpecs = new CfgSOSpecification[_listModel.size()];
    for (int i = 0; i < _allSpecs.length; i++) {
      _allSpecs[i] = ((CfgSOSpecification)_listModel.elementAt(i));
    }

    // OK Button of the SearchOnSpec Dialog
    if (Event.getSource().equals(queryDialog.OKButton))
    {
      ((CATletDialog)queryDialog).setVisible(false);
      // The dialog is hidden before the selection is read, and fillPanel then refreshes _allSpecs
      // again.
      fillPanel();
    }
  
    // Cancel Button of the SearchOnSpec Dialog
    if (Event.getSource().equals(queryDialog.cancelButton))
    {
      ((CATletDialog)queryDialog).setVisible(false);
     }
  }

  /**
   * Runs the VDPGetXNode command with the uid wrapped as an octet list, in "read" mode. Success
   * returns the command's XNode result. A failed run shows the VPM error dialog and hides the
   * waiting cursor, and a thrown exception is printed. Both of these return null.
   */
  public XNode getXNode(byte[] uid)
  {
    XNode toReturn = null;
    
    try {
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
      ((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(uid));
      ((ENOVIBaseCommand)command).setParameter("Param1", "read");

      if (command.execute()) {
        toReturn = command.getXNodeResult("Result");
      } else {
        VpmUtilities.displayVPMErrorDialog(command.getMessages());
        CommonSupport.hideWaitingCursor();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return toReturn;
  }
  
}

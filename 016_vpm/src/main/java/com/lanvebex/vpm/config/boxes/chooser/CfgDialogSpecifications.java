/*
 * A dialog for choosing spec expressions, built as a tabbed pane. The first tab holds a
 * CfgViewChooserSpec, and every public setter and getter for specs, UUID, domain, date range and
 * common condition passes straight through to it. An optional second tab shows a tree of domains,
 * each with its spec expressions that have no shared domain; fillTree rebuilds this tree. The
 * selection listener lets only expression leaves stay selected and records the last one, so
 * currentDomain and positionInDomain can report it. sharedSpecSelected tells callers which tab is
 * active.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The dialog registers itself as the tree's selection listener so that valueChanged can undo
 * selections of domain nodes.
 */
public class CfgDialogSpecifications extends OKCancelCommandDialogNoClose implements TreeSelectionListener {

public CfgViewChooserSpec _cfgSpecChooser = null;

private JTabbedPane _tabbedPane = null;
private JPanel _panel = null;
/**
 * The expression leaf selected last. fillTree resets it to null, and while it is null
 * currentDomain returns null and positionInDomain returns -1.
 */
private PrivateSpecExpression _currentPrivateSpecExpression = null;
/**
 * Only read when the chooser is built, to pass the flag to the CfgViewChooserSpec constructor.
 */
private boolean _usedForFilterDefinition = false;
private static final String _NativeSpecs		= CfgNLS.getNLS("nativeSpecs");
private JTree _tree = null;
private DefaultMutableTreeNode _root = null;
private JPanel _treePanel = null; 
public CATJOvalButton validateButton = new CATJOvalButton(CfgNLS.getNLS("Validate"));

  public CfgDialogSpecifications (String title)
  {
    super (new JLabel ( ), title);
    this._cfgSpecChooser = new CfgViewChooserSpec ( );
    this.init (false);
  }

  public CfgDialogSpecifications (String title, boolean displaySharedTab)
  {
	super (new JLabel ( ), title);
	this._cfgSpecChooser = new CfgViewChooserSpec ( );
	this.init (displaySharedTab);
  }

  public CfgDialogSpecifications (String title, boolean displaySharedTab, boolean usedForFilterDefinition)
  {
  	super (new JLabel ( ), title);
  	this._usedForFilterDefinition = usedForFilterDefinition;
  	this._cfgSpecChooser = new CfgViewChooserSpec (this._usedForFilterDefinition);
  	this.init (displaySharedTab);
  }
  
  public CfgDialogSpecifications (String title, boolean displaySharedTab, boolean usedForFilterDefinition, boolean singleSelection)
    {
  	super (new JLabel ( ), title);
  	this._usedForFilterDefinition = usedForFilterDefinition;
  	this._cfgSpecChooser = new CfgViewChooserSpec (this._usedForFilterDefinition);
    ((CfgViewChooser)this._cfgSpecChooser).setMonoSelectMode( singleSelection );
    this.init (displaySharedTab);
  }

  /**
   * Each constructor calls this last, after _cfgSpecChooser is assigned, because the first tab
   * shows that chooser.
   */
  private void init (boolean displaySharedTab)
  {
	Container cntPane = this.getContentPane ( );
    
	this.setName ("CfgDialogSpecifications");

    this.setBounds (530, 180, 510, 550);
    _treePanel = new JPanel ( );
	GridBagLayout gbLayout = new GridBagLayout ( );
	GridBagConstraints gbConst = new GridBagConstraints ( );
	_treePanel.setLayout (gbLayout); 
	
	_root = new DefaultMutableTreeNode ( );
	_tree = new JTree (_root) ;
	_tree.setRootVisible (false);
	_tree.addTreeSelectionListener (this);
	// With single selection, the lead path in valueChanged is the whole selection.
	_tree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
	JLabel lab = new JLabel ("Spec expressions you can share");
	lab.setForeground (Color.white);
	lab.setPreferredSize ( new Dimension (280, 20)); 
	gbConst.gridwidth = GridBagConstraints.REMAINDER; gbConst.gridheight = 1;
	gbConst.weightx = 1.0; gbConst.weighty = 0.0;
	gbConst.fill = GridBagConstraints.HORIZONTAL;
	gbConst.insets = new Insets (6, 6, 1, 6);
	gbLayout.setConstraints (lab, gbConst); _treePanel.add (lab);
	
	lab = new JLabel ("Select one expression :");
	lab.setForeground (Color.white);
	lab.setPreferredSize ( new Dimension (280, 20)); 
	gbConst.gridwidth = GridBagConstraints.REMAINDER; gbConst.gridheight = 1;
	gbConst.weightx = 1.0; gbConst.weighty = 0.0;
	gbConst.fill = GridBagConstraints.HORIZONTAL;
	gbConst.insets = new Insets (6, 6, 1, 6);
	gbLayout.setConstraints (lab, gbConst); _treePanel.add (lab);
	
	// The tree takes all remaining rows and all extra vertical space (weighty 1.0), while the two
	// labels keep their 20-pixel preferred height (weighty 0.0).
	gbConst.gridwidth = GridBagConstraints.REMAINDER; 
	gbConst.gridheight = GridBagConstraints.REMAINDER;
	gbConst.weightx = 1.0; gbConst.weighty = 1.0;
	gbConst.fill = GridBagConstraints.BOTH;
	gbLayout.setConstraints (_tree, gbConst); _treePanel.add (_tree);
	
	this._tabbedPane = new JTabbedPane ();
	// The chooser tab is always added first, at index 0, and sharedSpecSelected depends on that
	// index.
	this._tabbedPane.addTab(_NativeSpecs, this._cfgSpecChooser);
	if (displaySharedTab) {
		this._tabbedPane.addTab("Spec. expressions (share)", _treePanel);
	}
	_treePanel.setEnabled (false);
	cntPane.add( "Center", this._tabbedPane );

	// Puts validateButton in the south panel right after the OK button.
	this.addToSouthPanelAfterComponent(this.validateButton, this.OKButton);
		
	cntPane.setBackground (this._tabbedPane.getBackground());
    this.validate ( );
  }

  public void dispose ( )
  {
    // The dialog is disposed first, and only then is the chooser's state reset.
    super.dispose ( );

    this._cfgSpecChooser.reset ( );    
  }

  /**
   * Unlike the other pass-through methods, this one goes through the CfgViewChooser type and its
   * setAvailable method.
   */
  public void setAvailableSpecs (Vector availableSpecs)
  {
    ((CfgViewChooser)this._cfgSpecChooser).setAvailable (availableSpecs);
  }

  public void initAvailableSpecs (Vector availableSpecs)
  {
    this._cfgSpecChooser.initAvailableSpecs (availableSpecs);
  }

  public void setSelectedSpecs (Vector selectedSpecs)
  {
    this._cfgSpecChooser.setSelectedSpecs (selectedSpecs);
  }

  public Vector getSelectedSpecs ()
  {
    return this._cfgSpecChooser.getSelectedSpecs ();
  }

  public void setUUID (byte[] uuid)
  {
    this._cfgSpecChooser.setUUID (uuid);
  }

  public void setDomain (String domain)
  {
    this._cfgSpecChooser.setDomain (domain);
  }

  public void setDateRange (NormalValue[] range)
  {
    this._cfgSpecChooser.setDateRange (range);
  }

  public void setCommonCondition (NormalValue common)
  {
		this._cfgSpecChooser.setCommonCondition (common);
  }

  public byte[] getUUID ()
  {
		return this._cfgSpecChooser.getUUID ();
	}

  public boolean sharedSpecSelected() {
	  // When displaySharedTab was false there is only one tab, so the index is 0 and this method
	  // always returns false; it returns true only when the tree tab is showing.
	  if ( _tabbedPane.getSelectedIndex() == 0) 
		  return false;
	  return true;
  }
  
  public String currentDomain() {
	  if ( _currentPrivateSpecExpression != null )
		  return _currentPrivateSpecExpression.getDomain();
	  else
		  return null;
  }
  
  public int positionInDomain() {
	  if ( _currentPrivateSpecExpression != null )
		  return _currentPrivateSpecExpression.getPosition();
	  else
		  return -1;
  }
  // Set the list of DomainEffectivityValues to tree
  public void fillTree(Vector domainEffectivityList) {
	  // Remove old fill
	  _currentPrivateSpecExpression = null;
	  // Always takes child 0, because each removal shifts the remaining children down.
	  // Grandchildren are removed before their domain node, and all removals go through the model
	  // so the JTree gets a change event for each one.
	  while ( _root.getChildCount() > 0 ) {
		  DefaultMutableTreeNode child = (DefaultMutableTreeNode)_root.getChildAt(0);
		  while( child.getChildCount() > 0 ) {
			  DefaultMutableTreeNode childChild = (DefaultMutableTreeNode)child.getChildAt(0);
			  ((DefaultTreeModel)_tree.getModel()).removeNodeFromParent(childChild);
		  }
		  ((DefaultTreeModel)_tree.getModel()).removeNodeFromParent(child);
	  }
	  _tree.revalidate();
	  _tree.repaint();
	  // Fill tree
	  for (int i = 0; i < domainEffectivityList.size(); i++) {
		  DomainEffectivityValues aDomainEffectivityValues = (DomainEffectivityValues) domainEffectivityList.elementAt(i);
		  Domain aDomain = new Domain(aDomainEffectivityValues.getDomain());
		  SpecExpression[] aSpecExpressionList = aDomainEffectivityValues.getSpecExpressions();
		  // A null array is treated like an empty one, and that domain is then skipped.
		  if ( aSpecExpressionList == null )
			  aSpecExpressionList = new SpecExpression[0];
		  if (aSpecExpressionList.length > 0) {
			  boolean isFirstPrivate = true;
			  DefaultMutableTreeNode domainNode = null; 
			  domainNode = new DefaultMutableTreeNode(aDomain);
			  for (int j = 0; j < aSpecExpressionList.length; j++) {
				if ( ( aSpecExpressionList[j] != null ) && ( aSpecExpressionList[j].sharedDomain == null ) ) {
					// j is the index in the full array, not the leaf's index under its domain, so
					// skipped shared entries leave gaps in the positions.
					PrivateSpecExpression aPrivateSpecExpression = new PrivateSpecExpression(aSpecExpressionList[j].expression, aDomainEffectivityValues.getDomain(), j);
					DefaultMutableTreeNode anSpecExpressionNode = new DefaultMutableTreeNode(aPrivateSpecExpression);
					addNode(anSpecExpressionNode, domainNode);
					isFirstPrivate = false;
				}
			  }
			  // isFirstPrivate stays true when no private expression was found, so a domain node
			  // is attached only if it has at least one leaf.
			  if ( ! isFirstPrivate ) {
				  addNode(domainNode, _root);
				  expandAllChildren(domainNode);
			  }
		  }	
	  }
	  _tree.repaint();
	  
  }
  
  private final void addNode(DefaultMutableTreeNode currentNode, DefaultMutableTreeNode parentNode) {
	  ((DefaultTreeModel)_tree.getModel()).insertNodeInto(currentNode, parentNode, parentNode.getChildCount());
	  _tree.repaint();
  }
  private final void expandAllChildren(DefaultMutableTreeNode currentNode ) {
	  // The domain's path is expanded, and then each direct child's path.
	  TreePath aTreePath = new TreePath(currentNode.getPath());
	  _tree.expandPath(aTreePath);
	  for ( int i = 0; i < currentNode.getChildCount(); i++) {
		  DefaultMutableTreeNode child = (DefaultMutableTreeNode)currentNode.getChildAt(i);
		  TreePath tp = new TreePath(child.getPath());
		  _tree.expandPath(tp);
	  }
	  _tree.repaint();
  }
  // Domain nodes cannot be selected: the previous selection is restored
  public void valueChanged(TreeSelectionEvent e) {
	  // Domain nodes may not stay selected. Before applying the previous selection again, the
	  // listener is detached so that setSelectionPath does not call this method again. If there
	  // was no previous selection, the domain node stays selected and the recorded expression is
	  // left as it was.
	  TreePath oldAnchoragePath = e.getOldLeadSelectionPath();
	  TreePath anchoragePath = e.getNewLeadSelectionPath();
	  if ( anchoragePath == null )
		  return;
	  Object aSelectObject = ((DefaultMutableTreeNode)anchoragePath.getLastPathComponent()).getUserObject();
	  if ( aSelectObject instanceof Domain) {
		  if ( oldAnchoragePath != null) {
			  _tree.removeTreeSelectionListener(this);
			  _tree.setSelectionPath(oldAnchoragePath);
			  _tree.addTreeSelectionListener(this);
		  }
	  }
	  else {
		  // Apart from domain nodes, fillTree only adds PrivateSpecExpression leaves, and the
		  // hidden root cannot be selected by the user, so this cast holds.
		  _currentPrivateSpecExpression = (PrivateSpecExpression)aSelectObject;
	  }
  }
  
  // ------------------------------------------------------------------------
  // Private class
  private class PrivateSpecExpression {
	  private String _specExpression = null;
	  private String _domain =null;
	  private int _pos = 0;
	  public PrivateSpecExpression(String specExpression, String domain, int pos) {
		  this._specExpression = specExpression;
		  this._domain = domain;
		  this._pos = pos;
	  }
	  public String toString() {
		  return _specExpression;
	  }
	  public String getDomain() {
		  return this._domain;
	  }
	  public int getPosition() {
		  return this._pos;
	  }
  }
  /**
   * Wraps the domain name so that valueChanged can tell domain nodes from leaves with instanceof;
   * toString supplies the node label.
   */
  private class Domain {
		private String _domain = null;
		
		public Domain(String domain) {
			this._domain = domain;
		}
		public String toString() {
			return this._domain;
		}
  }
}

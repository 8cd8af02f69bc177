/*
 * Builds and drives a Swing editor for a group of effectivity modifications. A tree lists the
 * modifications under a root that stands for the group, a lower table edits the selected
 * modification's effectivity, and a separate dialog edits the group's common condition. Each
 * constructor calls init, which reads the group's condition from the server, lays out the panels
 * and calls fillView to load the modifications into the tree and into _allMods; backUpAllMods then
 * snapshots them into _allModsBkp. The Edit button makes the view editable, tree selection changes
 * move table contents into the ModNode of the node being left, OK validates and sends the whole
 * group through updateOnServer, and Cancel deletes modifications tagged NEW and restores the
 * snapshot. A standalone modification, detected by isStandAloneModification, is shown as one node
 * with no common condition.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.ExpandableText;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.misc.CfgMessage;
import com.lanvebex.vpm.config.objects.ModNode;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.GroupMod;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.xswing.JXPopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * CfgGroupModEditorView details.
 * This class is used to create the main view of a group modification.
*/

public class CfgGroupModEditorView
        implements ActionListener, TreeSelectionListener
{

    //////////////////////////////////////////////////////////////   
    /// Inner classes for popup menu:                         ///
    //////////////////////////////////////////////////////////////
    static class PopupListener
    extends MouseAdapter
    {
        /**
         * Gives the listener access to the view's private menu items, popup, flags and helper
         * checks; this works because PopupListener is a nested class of the view.
         */
        private final CfgGroupModEditorView owner;
                                                               
        PopupListener(CfgGroupModEditorView owner) { 
            this.owner = owner;
        }        
        
        /**
         * Press and release both go through the same check because the platform decides which of
         * the two events is the popup trigger; isPopupTrigger in maybeShowPopup lets only that one
         * open the menu.
         */
        public void mousePressed(MouseEvent e)  { maybeShowPopup(e);}
        public void mouseReleased(MouseEvent e) { maybeShowPopup(e);}
        
        private void maybeShowPopup(MouseEvent e) {
            owner.cfgTraces.trace_in("maybeShowPopup -- Welcome --");
            if (e.isPopupTrigger()) {
                owner.cfgTraces.trace("isPopupTrigger true");
                // In editable mode, remove follows isSelectionRemovable (one modification node of
                // a group that is not frozen), delete is always on, and copy follows
                // isSelectionCopyable.
                if (owner._isEditable) {
                    owner._menuItemRemove.setEnabled(owner.isSelectionRemovable());
                    owner._menuItemDelete.setEnabled(true);

                    owner._menuItemCopy.setEnabled(owner.isSelectionCopyable());
                    
                    // Paste is enabled only when ModNode reports a non-empty clipboard, the view
                    // was built with the OK/Cancel row, and the edited object is a group rather
                    // than a standalone modification; every other combination turns it off.
                    if (! ModNode.isClipboardEmpty() ) {              
                        if ((owner._showEditOkCancel == true) && !owner.isStandAloneModification()) {
                            owner._menuItemPaste.setEnabled(true);
                        }
                        else {
                            owner._menuItemPaste.setEnabled(false);
                        }
                    }
                    else {
                        owner._menuItemPaste.setEnabled(false);
                    }
                   
                } else {
                    // In read-only mode remove, delete and paste are off, but copy still follows
                    // isSelectionCopyable because copying does not change this group.
                    owner._menuItemRemove.setEnabled(false);
                    owner._menuItemDelete.setEnabled(false);
                    owner._menuItemCopy.setEnabled(owner.isSelectionCopyable());
                    owner._menuItemPaste.setEnabled(false);
                }
                ((JPopupMenu)(owner._popup)).show(e.getComponent(), e.getX(), e.getY());
            } else {
                owner.cfgTraces.trace("isPopupTrigger false");
            }
            owner.cfgTraces.trace_out();
        }        
    }
    //////////////////////////////////////////////////////////////
    ////// End Inner Classes /////////////////////////////////////
    //////////////////////////////////////////////////////////////

  
  

    ////////////////////////////////////////////////////////////////////
    ///// METHODS TO SET UP THE EDITOR VIEW.
    ///// When used, they have to be called just after the constructor.
    public void setEditButtonVisible(boolean b){
        // As the section note says, call this right after the constructor; performOkAction,
        // performCancelAction, resetButtons and the Edit branch of actionPerformed set the Edit
        // button's visibility again later.
        _editButton.setVisible(b);
    }

    public void setEditButtonEnabled(boolean b){
        // Only the enabled state is changed; visibility is handled by setEditButtonVisible and the
        // OK, Cancel and Edit handlers.
        _editButton.setEnabled(b);
    }
    
    /**
     * Hides the modification part of the view so that only the common condition remains.
     */
    public void setCommonConditionOnly(boolean isCommonConditionOnly){
        // Hides or shows the two add buttons, the modification title and the select label, and
        // swaps the banner text; the tree, the common condition button and the effectivity panel
        // are left as they are.
        cfgTraces.trace_in("setCommonConditionOnly(" + isCommonConditionOnly + ")");
        _addMod.setVisible(!isCommonConditionOnly);
        _addExistingMod.setVisible(!isCommonConditionOnly);
        _titleMod.setVisible(!isCommonConditionOnly);
        _selectMod.setVisible(!isCommonConditionOnly);
        
        if (isCommonConditionOnly) {
            _banner.setText(_commonConditionBannerString);
        }
        else {
            _banner.setText(_bannerString);  
        } 
        
        cfgTraces.trace_out();
    }
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    public void resetButtons(){
        // Puts the view into editing state the same way as the Edit branch of actionPerformed, but
        // it neither adds the selected modification to _dirtyMods nor shrinks the tree pane.
        _editButton.setVisible(false);
        _OK.setVisible(true);
        _CANCEL.setVisible(true);
        unGrisen();
        _isEditable = true;
        //Check if the selected modification is frozen:
        if (_currentSelection != null && _currentSelection.getUserObject() != null){
            if (_currentSelection.getUserObject() instanceof ModNode) {
                ModNode modNode = (ModNode)(_currentSelection.getUserObject());
                checkIfOkShouldBeDisabled(modNode);
            }
        }
    }
    
      
    /**
     * With this constructor _iUidCv stays null until getAllMods finds a context, so the condition
     * panel and the effectivity editor are built without a configuration uid, and the paste branch
     * in actionPerformed does nothing while it is null.
     */
    public CfgGroupModEditorView(Component parent, CfgModel model, BaseObject groupMod) {
        cfgTraces.trace_in("CfgGroupModEditorView");
        init(parent, model, groupMod);
        cfgTraces.trace_out();
    }

    /**
     * The configuration uid must be stored before init because init passes _iUidCv to the
     * condition panel and to the effectivity editor it creates.
     */
    public CfgGroupModEditorView(Component parent, CfgModel model, BaseObject groupMod, BaseObject configurationValue) {
        cfgTraces.trace_in("CfgGroupModEditorView");
        _iUidCv = configurationValue.uid;
        init(parent, model, groupMod);
        cfgTraces.trace_out();
    }
    

    /**
     * Same as the previous constructor, except that the configuration uid comes from the given
     * context.
     */
    public CfgGroupModEditorView(Component parent, CfgModel model, BaseObject groupMod, CfgSOContext context) {
        cfgTraces.trace_in("CfgGroupModEditorView");
        _iUidCv = context.getUid();
        init(parent, model, groupMod);
        cfgTraces.trace_out();
    }
    

    /**
     * The field initializers have already created OK and Cancel, so they can be hidden here before
     * init runs.
     */
    public CfgGroupModEditorView(Component parent, CfgModel model, BaseObject groupMod, BaseObject configurationValue, boolean showOKandCancel) {
        cfgTraces.trace_in("CfgGroupModEditorView -- Welcome --");
        
        // Must be set before init, which reads _showEditOkCancel to decide whether to add the
        // button row and whether the message label goes on row 3 or row 2.
        _showEditOkCancel = showOKandCancel;
        
        // Without OK or cancel buttons, the view is always editable :
        if (showOKandCancel == false) {
            _OK.setVisible(false);
            _CANCEL.setVisible(false);
            
            // A view without OK/Cancel has no way to enter edit mode, so it starts editable; init
            // then skips the block that would grey it out.
            _isEditable = true ;
        }
              
        _iUidCv = configurationValue.uid;
        init(parent, model, groupMod);
        
        cfgTraces.trace_out();
    }   

    /**
     * The order of steps matters. The condition dialog and panel are created first; _groupMod is
     * stored before isStandAloneModification reads it; the effectivity editor exists before
     * setGroupModCondition pushes the condition into it; _cfgMessage is created before fillView,
     * because fillTree and addModToTree report status through it.
     */
    public void init(Component parent, CfgModel model, BaseObject groupMod) {
        cfgTraces.trace_in("init");
        
        // The common condition dialog always gets the common-condition banner text as its title,
        // whatever the group is called.
        String title = _commonConditionBannerString;
        cfgTraces.trace("Creation du dialog commonCondition");
        // Everything down to the dialog creation is tracing only; the uid is logged by its byte
        // length, not by its contents.
        if (groupMod == null) {
            cfgTraces.println("The groupMod is null !!! ");
        }
        else {
            cfgTraces.println("The groupMod is not null !!! ");
            if (groupMod.name == null){
                cfgTraces.println("element groupMod.name is null !!! ");
            }
            else {
                cfgTraces.println("element groupMod.name is " + groupMod.name);
            }
            if (groupMod.type == null){
                cfgTraces.println("element groupMod.type is null !!! ");
            }
            else {
                cfgTraces.println("element groupMod.type is " + groupMod.type);
            }     
            if (groupMod.info == null){
                cfgTraces.println("element groupMod.info is null !!! ");
            }
            else {
                cfgTraces.println("element groupMod.info is " + groupMod.info);
            }
            if (groupMod.uid == null){
                cfgTraces.println("element groupMod.uid is null !!! ");
            }
            else {
                cfgTraces.println("element groupMod.uid is byte[" + groupMod.uid.length + "]");
            }             
            
        }
        // Creation du dialog commonCondition
        _commonConditionDialog = new OKCancelCommandDialogNoClose(parent, title);
        // The condition panel shown inside the dialog is built with the configuration uid, which
        // is why every constructor sets _iUidCv before calling init.
        _groupModCondition = new CfgViewGroupModCondition(_iUidCv);      
        
        Container pane = ((DialogBox)_commonConditionDialog).getContentPane();
        pane.add("Center",_groupModCondition);
        // The dialog background is matched to the panel so the panel does not show as a block of a
        // different color.
        pane.setBackground(_groupModCondition.getBackground());
        ((Container)_commonConditionDialog).validate();
        ((Component)_commonConditionDialog).setBounds(100,100,400,200);
        
        // The view listens to the dialog's OK and Cancel buttons itself; actionPerformed routes
        // them to performCommonConditionDialogOKButton and
        // performCommonConditionDialogCancelButton.
        _commonConditionDialog.OKButton.addActionListener(this);
        ( (AbstractButton)(_commonConditionDialog.cancelButton)).addActionListener(this);

        
        // This button is placed in the modification panel below; it only opens the condition
        // dialog, it does not edit anything itself.
        _openCommonConditionDialogButton = new CATJButton(_commonCondition);
        _openCommonConditionDialogButton.addActionListener(this);
        _groupMod = groupMod;
        _cfgModel = model;
        _attachedGUI = parent;       
        
        // For a standalone modification the root shows a placeholder label, otherwise the group's
        // info string; fillView replaces this root and this tree later in init.
        if (isStandAloneModification()) {
            _modsTreeRoot = new DefaultMutableTreeNode("---------");
        }
        else {
            _modsTreeRoot = new DefaultMutableTreeNode(groupMod.info);
        } 
               
        _modsTree = new JTree(_modsTreeRoot);
        // The same PopupListener instance is moved to the new tree that fillView creates, so right
        // clicks keep opening the menu after a reload.
        _popupListener = new PopupListener(this);
        _modsTree.addMouseListener(_popupListener);
        _modsTree.addTreeSelectionListener(this);
        _modsTreePanelScrollPane = new JScrollPane(_modsTree);
        // The tree pane is 150 high in read-only mode; the Edit branch shrinks it to 100, and OK
        // and Cancel set it back to 150.
        _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 150));
		
		Image img = ImageLoader.loadImagefromClassRoot("Resources/new.gif");
		ImageLoader.waitForImage(img);
		ImageIcon ic = new ImageIcon(img);
        _addMod = new JButton(ic);
        _addMod.setToolTipText(_createNewMod);

		img = ImageLoader.loadImagefromClassRoot("Resources/find.gif");
		ImageLoader.waitForImage(img);
		ic = new ImageIcon(img);
        _addExistingMod = new JButton(ic);
        _addExistingMod.setToolTipText(_addExistingModMsg);
                
        // The popup uses the view itself as listener for every item; actionPerformed tells them
        // apart by comparing the event source with each item.
        _popup = new JXPopupMenu();                
        _menuItemRemove = new JMenuItem(_remove);
        _menuItemRemove.addActionListener( this );
        
        _menuItemDelete = new JMenuItem(_delete);
        _menuItemDelete.addActionListener( this );
        ((JPopupMenu)(_popup)).add(_menuItemRemove);

        _menuItemCopy = new JMenuItem(_copy);
        _menuItemCopy.addActionListener( this );
        
        _menuItemPaste = new JMenuItem(_paste);
        _menuItemPaste.addActionListener( this );
        
        ((JPopupMenu)(_popup)).add(_menuItemCopy);   
        ((JPopupMenu)(_popup)).add(_menuItemPaste);        
        
        
        // Table editor for the selected modification's effectivity, built with the configuration
        // uid; setGroupModCondition and setGroupModConditions later push the common condition into
        // it.
        _modEffectivity = new com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity(_iUidCv, true);
        
        // A standalone modification has no common condition, so nothing is fetched. For a group
        // the server fills two holders: one single normal value and one array of per-domain
        // effectivities.
        if (isStandAloneModification()) {
             //Nothing to do...           
        }
        else {            
            // Get GroupMod values from its uid
            NlsNormalValueHolder Holder_nvs = new NlsNormalValueHolder();
            NlsXEffectivityValuesSeqHolder Holder_xefs = new NlsXEffectivityValuesSeqHolder();
            
            CfgMngGroupModif.getCondition(groupMod.uid, Holder_nvs, Holder_xefs);
            NlsNormalValue nvs = null;
            
            // When the server returns no single value, an empty one is built with zero-length
            // date, range and spec arrays and empty milestone names, so later checks such as
            // optionalDate.length read zero.
            if (Holder_nvs.value == null) {
                nvs = new NlsNormalValue();
                nvs.optionalDate = new DateValue[0];
                nvs.optionalRange = new RangeValue[0];
                nvs.optionalSpec = new NlsString[0];
                nvs.StartMileStoneName = new NlsString(new byte[0]);
                nvs.EndMileStoneName = new NlsString(new byte[0]);                
            }
            else {
                nvs = Holder_nvs.value;
            }
            
            // The server types hold localized strings; conversion gives the plain-string types
            // that the rest of this view works with.
            NormalValue nv = CfgNLSConversionServices.convert(nvs);

            XEffectivityValues[] xefs = CfgNLSConversionServices.convert(Holder_xefs.value); 
            
            // setGroupModCondition fills the dialog table and the effectivity editor with the
            // single value; the per-domain array is then stored and pushed the same way.
            setGroupModCondition(nv);
            _commonConditionValues = xefs;
            setGroupModConditions(_commonConditionValues);
         }
        
                
        Image deleteImg = ImageLoader.loadImagefromClassRoot("Resources/Delete.gif");
        ImageLoader.waitForImage(deleteImg);
        
        // Modifications panel
        JPanel modif = new JPanel();
        
        // One GridBagConstraints object is reused and overwritten for each component. A gridwidth
        // of REMAINDER ends a row, so the label takes row one, the new and find buttons share row
        // two, the common condition button gets row three and the tree takes the rest.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        modif.setLayout(gbl);
        
        _selectMod = new JLabel(_selectAMod);
        _selectMod.setBackground(Color.white);

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTH;
        gbl.setConstraints(_selectMod, gbc);
        modif.add(_selectMod);
        
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(_addMod, gbc);
        modif.add(_addMod);
        
        _addMod.addActionListener( this );
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(_addExistingMod, gbc);
        modif.add(_addExistingMod);
        
        _addExistingMod.addActionListener( this );
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(_openCommonConditionDialogButton, gbc);
        modif.add(_openCommonConditionDialogButton);

       
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // The tree pane keeps the 1.0 weights set for the previous component and fills both
        // directions, so extra space from resizing goes to the list of modifications.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(_modsTreePanelScrollPane, gbc);
        modif.add(_modsTreePanelScrollPane);  
        
        modif.setBorder(new EtchedBorder());

        // Main panel
        _panel = new JPanel();
        // The "editing ..." label and the effectivity editor share this panel so valueChanged and
        // the remove and delete actions can show or hide them together.
        _editModEffectivityPanel = new JPanel();
        
        GridBagLayout gbl_panel = new GridBagLayout();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        _panel.setLayout(gbl_panel);

        GridBagLayout gbl_EditModEffectivityPanel = new GridBagLayout();
        GridBagConstraints gbc_EditModEffectivityPanel = new GridBagConstraints();

        _editModEffectivityPanel.setLayout(gbl_EditModEffectivityPanel);
        
        gbc_EditModEffectivityPanel.gridwidth = 1;
        gbc_EditModEffectivityPanel.gridheight = 1;
        gbc_EditModEffectivityPanel.weightx = 1.0;
        gbc_EditModEffectivityPanel.weighty = 0.0;
        gbc_EditModEffectivityPanel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_EditModEffectivityPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_EditModEffectivityPanel.anchor = GridBagConstraints.NORTH;
        gbl_EditModEffectivityPanel.setConstraints(_edit, gbc_EditModEffectivityPanel);
        _editModEffectivityPanel.add(_edit);
        _edit.setBackground(Color.white);
        
        gbc_EditModEffectivityPanel.gridwidth = 1;
        gbc_EditModEffectivityPanel.gridheight = 1;
        gbc_EditModEffectivityPanel.weightx = 1.0;
        gbc_EditModEffectivityPanel.weighty = 1.0;
        gbc_EditModEffectivityPanel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_EditModEffectivityPanel.fill = GridBagConstraints.BOTH;
        gbc_EditModEffectivityPanel.anchor = GridBagConstraints.WEST;
        gbl_EditModEffectivityPanel.setConstraints(_modEffectivity, gbc_EditModEffectivityPanel);
        _editModEffectivityPanel.add(_modEffectivity);    
        
        _modEffectivity.setBorder(new EtchedBorder());    
                      
        /////////////////////
        Container titleModifEditorPanel = new JPanel();
        GridBagLayout gbl_titleModifEditorPanel = new GridBagLayout();
        GridBagConstraints gbc_titleModifEditorPanel =  new GridBagConstraints();
        titleModifEditorPanel.setLayout(gbl_titleModifEditorPanel);
        
        // The outer panel stacks its parts by explicit gridy: the modification title at 0, the
        // modification panel at 1 and the effectivity panel at 2.
        _titleMod = new CATJTitle(_selectModOrAction);
        gbc_titleModifEditorPanel.gridwidth = 1;
        gbc_titleModifEditorPanel.gridheight = 1;
        gbc_titleModifEditorPanel.weightx = 1.0;
        gbc_titleModifEditorPanel.weighty = 0.0;
        gbc_titleModifEditorPanel.gridx = 0;
        gbc_titleModifEditorPanel.gridy = 0;
        gbc_titleModifEditorPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_titleModifEditorPanel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_titleModifEditorPanel.anchor = GridBagConstraints.NORTH;
        gbl_titleModifEditorPanel.setConstraints(_titleMod, gbc_titleModifEditorPanel);
        titleModifEditorPanel.add(_titleMod);
        
        gbc_titleModifEditorPanel.gridwidth = 1;
        gbc_titleModifEditorPanel.gridheight = 1;
        gbc_titleModifEditorPanel.gridx = 0;
        gbc_titleModifEditorPanel.gridy = 1;
        gbc_titleModifEditorPanel.weighty = 1.0;
        gbc_titleModifEditorPanel.fill = GridBagConstraints.BOTH;
        gbc_titleModifEditorPanel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_titleModifEditorPanel.anchor = GridBagConstraints.CENTER;
        gbl_titleModifEditorPanel.setConstraints(modif, gbc_titleModifEditorPanel);
        titleModifEditorPanel.add(modif);
        
        // This title's text is switched between the modification-effectivity wording and the
        // group-condition wording by valueChanged and by the remove and delete actions.
        _titleEffectivity = new CATJTitle(_editModEffectivity);
        gbc_titleModifEditorPanel.gridwidth = 1;
        gbc_titleModifEditorPanel.gridheight = 1;
        gbc_titleModifEditorPanel.gridx = 0;
        gbc_titleModifEditorPanel.gridy = 2;
        gbc_titleModifEditorPanel.weighty = 1.0;
        gbc_titleModifEditorPanel.fill = GridBagConstraints.BOTH;
        gbc_titleModifEditorPanel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_titleModifEditorPanel.anchor = GridBagConstraints.CENTER;
        gbl_titleModifEditorPanel.setConstraints(_editModEffectivityPanel, gbc_titleModifEditorPanel);    
        titleModifEditorPanel.add(_editModEffectivityPanel);
      
        /////////////////////////////////////
        
        //On ajoute la banniere
        gbc_panel.gridwidth = 1;
        // Main panel rows: banner at 0, the editor at 1, the optional OK/Edit/Cancel row at 2, and
        // the message label at 3 or 2 depending on whether that row exists.
        gbc_panel.gridheight = 1;
        gbc_panel.weightx = 1.0;
        gbc_panel.weighty = 0.0;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;
        gbc_panel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.anchor = GridBagConstraints.NORTH;
        gbl_panel.setConstraints(_banner, gbc_panel);
        _panel.add(_banner);
        
        //On ajoute l'editeur des modifications
        gbc_panel.gridwidth = 1;
        gbc_panel.gridheight = 1;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 1;
        gbc_panel.weighty = 1.0;
        gbc_panel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.anchor = GridBagConstraints.NORTH;
        gbl_panel.setConstraints(titleModifEditorPanel, gbc_panel);
        _panel.add(titleModifEditorPanel);  
        
        // The button row is added only when the view was built with OK and Cancel; the Edit button
        // sits between them in the same separator.
        if (_showEditOkCancel) {
            // OK, Cancel, edit buttons ZoneSeparator
            CATJZoneSeparator ZoneSeparator = new CATJZoneSeparator();
            ZoneSeparator.add(_OK);
            ZoneSeparator.add(_editButton); 
            ZoneSeparator.add(_CANCEL);
            gbc_panel.gridx = 0;
            gbc_panel.gridy = 2;
            gbc_panel.weightx = 1.0;
            gbc_panel.weighty = 0.0;
            gbc_panel.gridwidth = 1;
            gbc_panel.gridheight = 1;
            gbc_panel.gridwidth = GridBagConstraints.REMAINDER;
            gbc_panel.fill = GridBagConstraints.HORIZONTAL;
            gbc_panel.anchor = GridBagConstraints.SOUTH;
            gbl_panel.setConstraints(ZoneSeparator, gbc_panel);
            _panel.add(ZoneSeparator);
            // For a view built with the button row, _isEditable is still false at this point, so
            // OK and Cancel start hidden and the edit controls greyed until Edit is pressed.
            if (!_isEditable){
                _OK.setVisible(false);                
                _CANCEL.setVisible(false);
                grisen();
            }
        }
        
        
        // The message label header
        _cfgMessage = new CfgMessage(); 
        gbc_panel.weightx = 1.0;
        gbc_panel.weighty = 0.0;
        gbc_panel.gridx = 0;
        if (_showEditOkCancel) {
            gbc_panel.gridy = 3;            
        }
        else {
            gbc_panel.gridy = 2;           
        }       
        gbc_panel.gridwidth = 1;
        gbc_panel.gridheight = 1;
        gbc_panel.gridwidth = GridBagConstraints.REMAINDER;
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.anchor = GridBagConstraints.SOUTH;
        gbl_panel.setConstraints(_cfgMessage.getLabel(), gbc_panel);
        _panel.add(_cfgMessage.getLabel());               
        
        // Add the ActionListeners
        _editButton.addActionListener(this);
        // These listeners are added only after layout; before this, the Edit, OK and Cancel
        // buttons reach no handler.
        _OK.addActionListener(this);
        _CANCEL.addActionListener(this);
         
        // fillView loads the tree and _allMods; backUpAllMods then appends copies of them to the
        // _allModsBkp that fillView has just reset, which is the snapshot Cancel restores.
        if (groupMod != null) {
            fillView(groupMod); 
            backUpAllMods(_allMods);           
        }
        cfgTraces.trace_out();
   }
    
    /* Applies the changes on the server and notifies the listeners */
    public void applyChanges(){
        // The status line first shows the applying text; the event is fired only when
        // updateOnServer returns true, otherwise the status ends in failure and model listeners
        // are not notified.
        cfgTraces.trace_in("applyChanges");
        _cfgMessage.launchCommand(_applyingChanges);
        if (updateOnServer()) {
            fireCfgEffectivityEvent();
            _cfgMessage.commandOK();
        }
        else {
            _cfgMessage.commandKO();
        }
        cfgTraces.trace_out();
    }
    
    /**
     * Two paths. For a standalone modification, the effectivities are read from the editor, the
     * modification's context is looked up, and name, effectivities and context uid go to
     * editModification. For a group, both common condition checks run first and the group built by
     * getGroupMod is sent only when neither reports a conflict. Only a failed check returns false;
     * the wait cursor is removed in every case.
     */
    private boolean updateOnServer() {
        cfgTraces.trace_in("updateOnServer");
        boolean ret = true;
        
        CommonSupport.showWaitingCursor();
        try {
            if (isStandAloneModification()) {
                
               Vector effectivities = _modEffectivity.getAllEffectivities();                
                String modName = _groupMod.name;
                cfgTraces.trace("The modName is " + modName);
                
                // The context sent starts as a fresh NlsBaseObject; when getContext returns null
                // its fields stay as constructed and that uid is what editModification receives.
                NlsBaseObject iContext = new NlsBaseObject();   

                if (isStandAloneModification()) {
                    CfgSOContext myCtx = CfgMngGroupModif.getContext(_groupMod.uid);    
                    if (myCtx != null) {
                        iContext.uid = myCtx.getUid();            
                        iContext.name = CorbaServices.convertStringToCorbaString(myCtx.getContextName());
                        iContext.type = CorbaServices.convertStringToCorbaString(_groupMod.type);
                        iContext.info = CorbaServices.convertStringToCorbaString(myCtx.getInfo());
                    }
                }
                
                if (null != iContext) {
                    NlsXEffectivityValues[] xefs = null;
                    // The editor's domain effectivities are converted to the localized server type
                    // before sending.
                    xefs = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(effectivities);

                    // cancelButtonPressed is 1 while Cancel is being processed, so a standalone
                    // modification's edited effectivity is not written back during a cancel.
                    if (cancelButtonPressed == 0)  {
                        CfgMngModifications.editModification(modName, xefs, iContext.uid);
                    } 
                }
            } 
            else {
                // checkCommonCondition covers the single common condition and
                // checkCommonCondition1 the per-domain ones; with removeDuplicate true, either may
                // strip a duplicated spec from the table while reporting the conflict.
                if ( !checkCommonCondition(true) && !checkCommonCondition1(true) ) {
                    NlsGroupMod nlsGroupMod = getGroupMod();
                    cfgTraces.trace("Updating GroupMod");

                    CfgMngGroupModif.updateGM(nlsGroupMod);
                    cfgTraces.trace("Updating GroupMod : OK");  
                }
                else {
                    ret = false;
                }
            }
        }  
        finally {
            // The wait cursor is removed in the finally block, so it is also removed when a server
            // call throws.
            CommonSupport.hideWaitingCursor();
        }      
        cfgTraces.trace_out(); 
        return ret;
    }
    
    /** Sends a CfgEffectivityEvent to update subscribers. */
    private void fireCfgEffectivityEvent() {
        // The event carries two configured entries: a placeholder root object with an empty uid,
        // followed by the edited group or modification, and is handed to the model, which passes
        // it on to its subscribers.
        cfgTraces.trace_in("fireCfgEffectivityEvent");
        CommonSupport.showWaitingCursor();
        try {
            cfgTraces.trace("Firing CfgEffectivityEvent...");
            Vector configured = new Vector();

            BaseObject root = new BaseObject( new String("No name"), new String("No type"),
                                              new String("No info"), new byte[0]);
            configured.addElement(new CfgConfigured(root, null));
            configured.addElement(new CfgConfigured(_groupMod, null));
                
            
            CfgEffectivityEvent cfgEvent = new CfgEffectivityEvent(this, configured);
            _cfgModel.fireCfgEffectivityEvent(cfgEvent);
            cfgTraces.trace("Firing CfgEffectivityEvent...:OK");
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        cfgTraces.trace_out();
    }

    private boolean isSelectionRemovable(){
        // Removable only when at most one node is selected, the current selection is a
        // modification node of a group, and that modification is not frozen.
        boolean removable = true;
        if (multipleModsSelected())
            removable = false;
        if (!isSelectionModFromGroupMod())
            removable = false;
        if (selectedIsFrozen())
            removable = false;
        return removable;
    }

    private boolean isSelectionCopyable(){
        // Same rules as isSelectionRemovable without the frozen test, so a frozen modification can
        // still be copied.
        boolean copyable = true;
        if (multipleModsSelected())
            copyable = false;
        if (!isSelectionModFromGroupMod())
            copyable = false;
        return copyable;
    }
    
    private boolean multipleModsSelected(){
        // True only for more than one selected path; when the tree does not exist yet this counts
        // as no multiple selection.
        boolean ret = false;
        if (_modsTree != null && _modsTree.getSelectionCount() > 1){
            ret = true;
        }
        return ret;
    }

    private boolean selectedIsFrozen(){
        // Frozen here means ModNode.isHidden() on the current selection; the root, or no
        // selection, is never frozen.
        boolean ret = false;
        if (_currentSelection != null){
            Object userObj = _currentSelection.getUserObject();
            if (userObj instanceof ModNode) {
                ModNode modNode = (ModNode)(userObj);
                ret = modNode.isHidden();
            }
        }
        return ret;
    }



    private boolean isSelectionModFromGroupMod() {
        // True when the current selection holds a ModNode and the edited object is a group; the
        // single node of a standalone modification never counts, which keeps remove and copy off
        // there.
        boolean ret = false;
        if (_currentSelection != null){
            Object o = _currentSelection.getUserObject();
            if (o instanceof ModNode) {
                if (!isStandAloneModification())
                    ret = true;
            }
        }
        return ret;
    }

    public NormalValue getGroupModCondition()
    {
        cfgTraces.trace_in("getGroupModCondition");
        // Returns the stored field itself; it stays null for a standalone modification because
        // init never sets it, and isEffectivityValid treats null as no single condition.
        if (_commonConditionNormalValue != null)
        {
            cfgTraces.trace("Returning nv " + _commonConditionNormalValue.toString());
        }
        else {
            cfgTraces.trace("The common condition is NULL.");
        }
         
        cfgTraces.trace_out();
        return _commonConditionNormalValue;
    }

    public XEffectivityValues[] getGroupModConditions()
    {
        cfgTraces.trace_in("getGroupModConditions");
        // Returns the stored array itself, not a copy; after init for a group it holds whatever
        // the conversion of the server holder produced.
        if (_commonConditionValues != null)
        {
            cfgTraces.trace("Returning nvs ");
        }
        else {
            cfgTraces.trace("The common condition is NULL.");
        }
         
        cfgTraces.trace_out();
        return _commonConditionValues;
    }

    public void setGroupModCondition(NormalValue nv)
    {
        cfgTraces.trace_in("setGroupModCondition");
        // A null argument is ignored, so the previous single condition stays in place.
        if (nv == null)
        {
            return;
        }
        cfgTraces.trace("Setting nv " + nv.toString());
        _commonConditionNormalValue = nv;
        // The dialog table and the effectivity editor both receive the new value so both show and
        // check against the same condition.
        _groupModCondition.fillTable(nv);
        _modEffectivity.updateCommonCondition(nv);
        
        cfgTraces.trace_out();
    }

    public void setGroupModConditions(XEffectivityValues[] xefs){
        cfgTraces.trace_in("setGroupModConditions");
        // Unlike setGroupModCondition, a null array is stored and passed on as it is.
        _commonConditionValues = xefs;
        _groupModCondition.fillTable(xefs);    
        _modEffectivity.updateCommonCondition(xefs);
        
        cfgTraces.trace_out();
    }
    
    public NlsGroupMod getGroupMod() 
    {
        cfgTraces.trace_in("getGroupMod");
        // Builds the object sent to the server: the current modifications (left null when _allMods
        // was never filled), both forms of the common condition, and the group's identity, each
        // converted to the localized server types.
        Modification[] mods = getModifications();
        
        NormalValue nv = getGroupModCondition();
        XEffectivityValues[] xefs = getGroupModConditions();
        
        NlsModification[] nlsmods = null; 
        if (mods != null) {
            nlsmods = CfgNLSConversionServices.convert(mods);
        }
        NlsNormalValue nlsnv = CfgNLSConversionServices.convert(nv);
        NlsXEffectivityValues[] nlsxefs = CfgNLSConversionServices.convert(xefs);
        NlsBaseObject nlsgm = CfgNLSConversionServices.convert(_groupMod);
        cfgTraces.trace_out();
        return new NlsGroupMod(nlsmods, nlsgm, nlsnv, nlsxefs);
    }

    
    public Modification[] getModifications()
    {
        cfgTraces.trace_in("getModifications -- Welcome --");
        // copyInto copies references, so callers get a new array but share the Modification
        // objects; the result is null, not empty, before fillView has filled _allMods.
        Modification[] mods = null;
        
        if (_allMods != null){
            mods = new Modification[_allMods.size()];
            _allMods.copyInto(mods);
            cfgTraces.trace("Returning " + mods.length + " mods");
        }
        
        cfgTraces.trace_out();
        return mods;
    }

    //////////////////////////////////////////////       
    /* 
     * Constructs the tree of modifications
     */
    public void fillView(BaseObject groupMod)
    {
        
        // Rebuilds the tree from scratch: listeners leave the old tree, a new root and JTree go
        // into the existing scroll pane, the modifications are reloaded, and _allMods, _allModsBkp
        // and _dirtyMods are reset to empty before being filled again.
        cfgTraces.trace_in("fillView -- Welcome --");

    	// Detaching first keeps the old tree from sending selection or mouse events into this view
    	// once it has been replaced.
    	_modsTree.removeTreeSelectionListener(this);
    	_modsTree.removeMouseListener(_popupListener);
    	
	    if (groupMod.type.equals("ENOVIA_EFF_MOD")) {
            _modsTreeRoot = new DefaultMutableTreeNode("---------");
        }
	    else {
            _modsTreeRoot = new DefaultMutableTreeNode(_groupMod.info);
        }
	    
        _modsTree = new JTree(_modsTreeRoot);
        _modsTree.addMouseListener(_popupListener);
        _modsTree.addTreeSelectionListener(this);
        _modsTreePanelScrollPane.setViewportView(_modsTree);
        
        Modification[] mods = null;
        XEffectivityValues[] effs = null;

        // For a group, the modifications come from the server through getAllMods; a null result
        // stops fillView with the new empty tree shown and the previous lists left untouched.
        if (!groupMod.type.equals("ENOVIA_EFF_MOD")){
            //Get all modifications of the groupmod
            cfgTraces.trace("On r\u00e9cupere toutes les mods du groupMod " + groupMod.name);
            mods = getAllMods(groupMod);
            if (mods == null) return; //Get rid of error cases.
        }
        else {
            //then it is a modification
            cfgTraces.trace("On edite une mod sans action : on va chercher son effectivit\u00e9");
            // For a standalone modification, one Modification is built around the object itself,
            // with its effectivity read from the model and an empty XML tree.
            effs = _cfgModel.getEffectivity(groupMod);
            mods = new Modification[1];
            mods[0] = new Modification();
            mods[0].mod = groupMod;
            mods[0].xmlTree = _emptyString;
            mods[0].effectivity = effs;

        }

        // The lists are replaced rather than cleared, so a Vector obtained from an earlier load is
        // no longer updated by this view.
        _allMods = new Vector(); 

        _allModsBkp = new Vector();


        _dirtyMods = new Vector();
        
        DateValue[] optionalDate = new DateValue[0];
        RangeValue[] optionalRange = new RangeValue[0];
        String[] optionalSpec = new String[0];
        String StartMileStoneName = _emptyString;
        String EndMileStoneName = _emptyString;

        // The group is wrapped with an empty single value; fillTree only reads the wrapper's mods.
        NormalValue nv = new NormalValue(optionalDate, optionalRange, optionalSpec, StartMileStoneName, EndMileStoneName);

        _groupModWithMods = new GroupMod(mods, groupMod, nv);   
  
        //update groupModView
        if (!isStandAloneModification())
            fillTree(_groupModWithMods);
        else {
            // The single modification of a standalone object is added directly, without the
            // duplicate check and server test that addNewMod applies, and it is not added to
            // _dirtyMods.
            addModToTree(mods[0]);
        }
        
        if (!isStandAloneModification()) {
            // ENOVIA_HIDE_COMMON_CONDITION mecanism.
            if (CommonSupport.getParameter("ENOVIA_HIDE_COMMON_CONDITION") != null) { 
                // When the hide-common-condition parameter is set, whatever its value, the first
                // modification is selected instead of the root, so the editor opens on that
                // modification's effectivity.
                selectFirstMod();
            } else {
                selectRoot();
            }
        }

        cfgTraces.trace("Updating mods effectivity");
        // Pushes the single and the per-domain forms of the condition to the editor again, after
        // the selection above may have refilled it.
        _modEffectivity.updateCommonCondition(getGroupModCondition());
        _modEffectivity.updateCommonCondition(getGroupModConditions());
        
        cfgTraces.trace("fillView -- bye bye --");
        cfgTraces.trace_out();
    }

   /* Selects the first mod or the root of the Tree */
    public void fillView2(BaseObject groupMod)
    {
        // Only reselects, without reloading: the first modification when the hide parameter is
        // set, otherwise the root; nothing happens for a standalone modification. The selection
        // fires valueChanged, which refills or hides the effectivity editor.
        if (!groupMod.type.equals("ENOVIA_EFF_MOD")){
            // ENOVIA_HIDE_COMMON_CONDITION mecanism.
            if (CommonSupport.getParameter("ENOVIA_HIDE_COMMON_CONDITION") != null) { 
                selectFirstMod();
            } else {
                selectRoot();
            }
        }
    }

    /** Select Tree's root (i.e. the category) */
    private void selectRoot(){
        // Selecting the root fires valueChanged, which for a group hides the effectivity panel and
        // shows the group-condition title.
        TreePath tp = new TreePath(_modsTreeRoot.getPath());
        _modsTree.setSelectionPath(tp);
    }

    /** Select the first mod of the Tree */
    private void selectFirstMod(){
        // With no children the current selection stays unchanged.
        Enumeration e = _modsTreeRoot.children();
        if (e.hasMoreElements()) {
            DefaultMutableTreeNode modNode = (DefaultMutableTreeNode)e.nextElement();
            TreePath tp = new TreePath(modNode.getPath());
            _modsTree.setSelectionPath(tp);
        }
    }


    private void fillTree(GroupMod groupModWithMods){

        cfgTraces.trace_in("fillTree -- Welcome --");
        // Each modification goes through addNewMod with server testing off, so modifications
        // already stored in the group are not tested again, yet each one is added to _dirtyMods. A
        // null array leaves the tree empty and skips the status message.
        Modification[] mods = groupModWithMods.mods;
        if (mods == null){
            cfgTraces.trace("There are no mods yet for this ");
            return;
        }
        for (int i=0; i<mods.length;i++){
            // The duplicate check still runs: a second modification with the same name shows the
            // already-exists message and is left out.
            addNewMod(mods[i], false);
        }
        cfgTraces.trace_out();
        _cfgMessage.displayMessage(_statusBarOK);
    }



    /**
     * Checks if a modification is already in the tree.
     */
    private boolean alreadyExists(Modification mod){
        cfgTraces.trace_in("In alreadyExists method...");
        // Compares names only, against every direct child of the root; two distinct modifications
        // with the same name count as duplicates. Every child must hold a ModNode, otherwise the
        // cast throws.
        BaseObject theBaseObjectOfTheModificationToAdd = mod.mod;
        
        //This boolean will allow to know if the modification selected in the popup menu is already here
        boolean modAlreadyHere = false;
        
        //What are the children of the root element ? (root=groupMod)
        Enumeration childEnum = _modsTreeRoot.children(); 
        
        //Find the mod we want to modify
        while (childEnum.hasMoreElements()) {              
            DefaultMutableTreeNode modif = (DefaultMutableTreeNode)(childEnum.nextElement());             
            ModNode existingMod = (ModNode)modif.getUserObject();
            if( existingMod._modName.equals(theBaseObjectOfTheModificationToAdd.name) )
            {
                modAlreadyHere = true;
                break;
            }            
        }     
        if(modAlreadyHere == true){
            cfgTraces.trace("Returned true");
            cfgTraces.trace_out();
            return true;
        }
        cfgTraces.trace("Returned false");
        cfgTraces.trace_out();
        return false;
    }


    //////////////////////////////////////////////
    /** Add a new modification into the tree
    */
    private final void addNewMod(Modification mod, boolean testFromGroupMod) {
        // Rejects a duplicate by name, then decides whether the modification may join the group.
        // Without testFromGroupMod it is accepted directly; with it, the server test decides. An
        // accepted modification goes to the tree and _allMods through addModToTree, then to
        // _dirtyMods; a refused one only sets the failure status.
        cfgTraces.trace_in("addNewMod -- Welcome --");
        CommonSupport.showWaitingCursor();
        try {
            if (alreadyExists(mod)) {
                cfgTraces.trace("The mod is already here !");
                // The duplicate case returns right after the message, so the panel is neither
                // revalidated nor repainted.
                CommonSupport.sendNonAckMessage(2, _theModAlreadyExists);
                _cfgMessage.commandKO();
                cfgTraces.trace_out();
                return;
            }
            // we want to hide certain tests when the user does quick actions involving a
            // modification that is not in a group modification
            hiddenTestFlag = !testFromGroupMod;
           
            BaseObject firstm = mod.mod;
            boolean ret = false;
            if( testFromGroupMod == false) {
                ret = true;
            }
            else {
                // The server test receives, in this order, the modification uid, the group uid and
                // the configuration uid; the last one is null when the view was built without a
                // configuration uid and getAllMods found no context.
                byte[][] ids = new byte[3][];
                ids[0] = firstm.uid;
                ids[1] = _groupMod.uid;
                ids[2] = _iUidCv;
                cfgTraces.trace("before testCreateModificationFromGM");
                ret = CfgMngGroupModif.testCreateModificationFromGM(ids);
                cfgTraces.trace("after testCreateModificationFromGM");
            }
                        
            if (ret){                               
                addModToTree(mod);
                _dirtyMods.addElement(mod);
            }      
            else {
                _cfgMessage.commandKO();
            }
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        // Revalidation and repaint run after an accepted addition and after a refused server test
        // alike, as both fall through to here.
        _panel.validate();
        _panel.repaint();

        
        cfgTraces.trace_out();
    }


    /** Updates the effectivity of the tree node of a modification. */
    private void updateModValue(Modification mod){
        // Finds the tree node with the same name and rebuilds its ModNode's domain effectivities
        // from mod.effectivity when they pass isEffectivityValid. The modification's info is set
        // to RETRIEVED before the search, whether or not a node matches.
        cfgTraces.println("Updating -- Welcome --");
        cfgTraces.println("Updating mod " + mod.mod.name);
        
        ModNode dopeMod = null;
        DefaultMutableTreeNode dopeModNode = null;
        XEffectivityValues[] xefs = null;
        xefs = mod.effectivity;
        
        //What are the brothers of the root element ?
        Enumeration e = _modsTreeRoot.children();
        boolean effValid=false;
        DomainEffectivityValues[] dev = null;
        mod.mod.info = "RETRIEVED";
        //Find the mod we want to update
        while (e.hasMoreElements()) {                
            ModNode mn = null;
            DefaultMutableTreeNode modif = null;
            modif = (DefaultMutableTreeNode)e.nextElement();           
            mn = (ModNode)modif.getUserObject();
            if( mn._modName.equals(mod.mod.name) )
            {
                //we found the mod : we check that the effectivity is valid with the groupCondition.
                cfgTraces.println("Found the Mod - updating the userObject");
                dopeMod = mn;
                dopeModNode = modif;
                
                // An empty effectivity (null array, or a null entry, domain or matrix) stops the
                // search with dev still null, so the node's _dev is set to null below.
                if( isEffectivityEmpty(xefs) ) 
                {
                    break;
                }
                else 
                {
                    // Only a non-empty effectivity is compared with the common condition; see
                    // isEffectivityValid for the rules.
                    effValid = isEffectivityValid(xefs);
                }
                if(effValid)
                {
                    cfgTraces.println("Effectivity is valid with the common condition");
                    // One DomainEffectivityValues per domain, built from that domain's NormalValue
                    // matrix; two domains give an array of length 2.
                    dev = new DomainEffectivityValues[xefs.length];
                    for( int i= 0; i < xefs.length; i++ ) {              
                        cfgTraces.println("Adding effectivity for domain " + xefs[i].Domain);
                            cfgTraces.println("Trying to retrieve normal values from xef");
                            // These nested loops only produce trace output and run even when
                            // tracing is inactive; only dev[i].print() is guarded by getActive.
                            NormalValue[][] a = xefs[i].Effectivity;
                            for(int k=0;k<a.length;k++)
                            {
                                for(int l=0;l<a[k].length;l++)
                                {
                                    cfgTraces.println("NV["+k+"]["+l+"]="+CfgNVServices.dumpNormalValue(a[k][l]));
                                }
                            }
                            dev[i] = new DomainEffectivityValues(xefs[i].Effectivity, xefs[i].Domain);
                            cfgTraces.println("Effectivity UpdateMod: ");
                            if(cfgTraces.getActive())
                                dev[i].print();
                    }
                    break;
                }
                else   
                {
                    // On an invalid effectivity the user gets the cannot-add message and dev stays
                    // null, so the node's _dev is replaced by null below.
                    cfgTraces.println("Effectivity is not valid with the common condition");
                    CommonSupport.sendNonAckMessage(2, _canNotAddMod );          
                    _cfgMessage.commandKO();
                }
                break;
            }
        }
        // The ModNode is updated in place and set back as the node's user object, so a selection
        // that holds it sees the new _dev.
        if( dopeMod != null ){
            // Update the _dev.
            dopeMod._dev = dev;
            dopeModNode.setUserObject(dopeMod);
        }
        _cfgMessage.commandOK();
        cfgTraces.trace_out();

    }

    /** Adds a node for the modification in the tree and keeps the modification in _allMods. */
    private void addModToTree(Modification mod){
        // Builds the ModNode shown in the tree from the modification's effectivity. A modification
        // with empty or invalid effectivity is still added, with a zero-length domain array; the
        // invalid case only adds a message. Every call appends to _allMods, so the tree children
        // and _allMods grow together.
        cfgTraces.trace("addModToTree -- Welcome --");
        cfgTraces.trace("Trying to add mod " + mod.mod.name);
        DefaultMutableTreeNode modif = new DefaultMutableTreeNode();
        XEffectivityValues[] xefs = mod.effectivity;
        DomainEffectivityValues[] dev = null;
        if( !isEffectivityEmpty(xefs) )
        {
            if( isEffectivityValid(xefs) )
            {
                cfgTraces.trace("Effectivity is valid with the common condition");
                // Example: a modification with two valid domains gives a dev of length 2, each
                // entry holding that domain's NormalValue matrix and name.
                dev = new DomainEffectivityValues[xefs.length];
                for( int i= 0; i < xefs.length; i++ ) {
                    cfgTraces.trace("Adding effectivity for domain " + xefs[i].Domain);
                    // Unlike updateModValue, the NormalValue dump runs only when tracing is
                    // active.
                    if(cfgTraces.getActive()) {
                        cfgTraces.trace("Trying to retrieve normal values from xef");
                        NormalValue[][] a = xefs[i].Effectivity;
                        for(int k=0;k<a.length;k++)
                        {
                            for(int l=0;l<a[k].length;l++)
                            {
                                cfgTraces.println("NV["+k+"]["+l+"]="+CfgNVServices.dumpNormalValue(a[k][l]));
                            }
                        }
                    }
                    dev[i] = new DomainEffectivityValues(xefs[i].Effectivity, xefs[i].Domain);
                    cfgTraces.trace("Effectivity : ");
                    if(cfgTraces.getActive())
                        dev[i].print();
                }
            }
            else
            {
                cfgTraces.trace("Effectivity is not valid with the common condition");
                CommonSupport.sendNonAckMessage(2, _canNotAddMod );
                _cfgMessage.commandKO();
            }
        }
        BaseObject modObject = mod.mod;
        // A zero-length array is used instead of null so ModNode and later readers in valueChanged
        // always get an array.
        if( null == dev ){
            dev = new DomainEffectivityValues[0];
        }
        ModNode modNode;
        if( hiddenTestFlag ) {
            modNode = new ModNode(mod, dev, modObject.name);
        }
        else {
            modNode = new ModNode(dev, modObject.name, mod);
        }
        modif.setUserObject(modNode);
        // addNode also selects the new node, which fires valueChanged and moves the table contents
        // into the previously selected ModNode.
        addNode(modif, _modsTreeRoot);
        _allMods.addElement(mod);
        _cfgMessage.commandOK();
        cfgTraces.trace_out();
    }

    /** Inserts a node under the given parent, then selects and expands it. */
    private final void addNode(DefaultMutableTreeNode child, DefaultMutableTreeNode parent){
        // Inserting through the DefaultTreeModel notifies the JTree; the child goes at the last
        // position, then is selected and expanded. The cast holds because a JTree built from a
        // root node uses a DefaultTreeModel.
        cfgTraces.trace_in("addNode -- Welcome --");
        ((DefaultTreeModel)(_modsTree.getModel())).insertNodeInto(child, parent, parent.getChildCount());
        TreePath tp = new TreePath(child.getPath());
        _modsTree.setSelectionPath(tp);
        _modsTree.expandPath(tp);
        _modsTree.repaint();
        cfgTraces.trace_out();
    }

    public void setSelectedMod(BaseObject mod){
        // Selects each child whose name matches, so with duplicate names the last match ends up
        // selected; with no match the selection is left unchanged.
        Enumeration e = _modsTreeRoot.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode modif = (DefaultMutableTreeNode)e.nextElement();
            if( ((ModNode)modif.getUserObject())._modName.equals(mod.name) ) {
                TreePath tp = new TreePath(modif.getPath());
                _modsTree.setSelectionPath(tp);
                _modsTree.repaint();
            }
        }
    }

    public void removeModNode(BaseObject mod){
        // Removes the node or nodes with a matching name from the tree only, not from _allMods,
        // and then empties the effectivity editor's tables whether or not a match was found.
        Enumeration e = _modsTreeRoot.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode modif = (DefaultMutableTreeNode)e.nextElement();
            if( ((ModNode)modif.getUserObject())._modName.equals(mod.name) ) {
                ((DefaultTreeModel)(_modsTree.getModel())).removeNodeFromParent(modif);
                _modsTree.repaint();
            }
        }
        _modEffectivity.emptyTables();
    }

    /** Disables the edition controls. */
    public void grisen(){
        // Greys out the two add buttons, the effectivity editor and the common condition button;
        // OK, Cancel and Edit are handled by the callers.
        _addExistingMod.setEnabled(false);
        _addMod.setEnabled(false);
        _modEffectivity.grisen();
        _openCommonConditionDialogButton.setEnabled(false);
    }

    /** Enables the edition controls. */
    public void unGrisen(){
        // Re-enables the controls that grisen disables, and nothing else.
        _addExistingMod.setEnabled(true);
        _addMod.setEnabled(true);
        _modEffectivity.unGrisen();
        _openCommonConditionDialogButton.setEnabled(true);
    }

    public void unGrisenTable(){
        // Re-enables only the effectivity editor; the add buttons and the common condition button
        // keep their state.
        _modEffectivity.unGrisen();
    }


    //The effectivity is not well filled, we must prohibit empty values rigorously...
    private boolean isEffectivityEmpty(XEffectivityValues[] xefs){
        // True for a null or zero-length array, or when any entry, its Domain or its Effectivity
        // matrix is null; a zero-length matrix is not counted as empty by this test.
        if( xefs == null || xefs.length ==0 ) //there is no effectivity
        {	
            cfgTraces.trace("The incoming xef is NULL or length is 0");
            return true;
        }
        else {			
            for(int d = 0; d < xefs.length; d++)
            {
                cfgTraces.trace("Looping through xef, d is "+d);
                if( xefs[d] == null )
                {
                    cfgTraces.println("xef[d] is null");
                    return true;
                }				
                if( xefs[d].Domain == null ) 
                {
                    cfgTraces.println("The Domain in xef is NULL");
                    return true;
                }		    
                if( xefs[d].Effectivity == null )
                {
                    cfgTraces.println("The Effectivity in xef is NULL");
                    return true;
                }
            }
            return false;
        }            
    }

    /**
     *
     * Checks if the passed effectivities are valid with the common condition.
     *
    */
    private boolean isEffectivityValid(XEffectivityValues[] xefs) {

        // Compares every NormalValue of the given effectivity with the common condition. With a
        // single condition and no per-domain ones, a date or range on both sides fails, and a spec
        // equal to the condition's first spec fails; otherwise per-domain conditions of the same
        // domain are compared through their [0][0] value. Callers pass a non-empty array as
        // checked by isEffectivityEmpty.
        NormalValue groupCondition = getGroupModCondition();
        XEffectivityValues[] groupConditions = getGroupModConditions();
		
        boolean date1=false, range1=false, justSpec1=false;
        int xefs2Length=0;

        /* Get the information from the common condition of the groupMod*/
        if( groupCondition != null && groupCondition.optionalDate.length > 0 )
        {
            cfgTraces.trace("Common condition is not null and has Dates");
            date1 = true;
        }
        if( groupCondition != null && groupCondition.optionalRange.length > 0 )
        {
            cfgTraces.trace("Common condition is not NULL and has Ranges");
            range1 = true;
        }
        if( groupCondition != null && groupCondition.optionalSpec.length > 0)
        {
            // Specs in common condition
            cfgTraces.trace("Common condition is not NULL and has Ranges");
            justSpec1 = true;
        }
        
        if( groupConditions != null ) 
        {
            xefs2Length = groupConditions.length;
        }	
		// With neither form of condition set, for example for a standalone modification, the
		// effectivity is valid without being examined.
		if(groupCondition == null && groupConditions == null) {
			return true;
		}

	    else {			    
        	// Null rows and null values inside the matrix are skipped, so only actual NormalValue
        	// objects are compared.
        	for(int d = 0; d < xefs.length; d++)
        	{
                cfgTraces.trace("Looping through xef, d is "+d);
                String dom; 
                dom = xefs[d].Domain;    

                NormalValue[][] nvs = xefs[d].Effectivity;
                cfgTraces.println("The nvs length is " + nvs.length);
                for(int i=0;i<nvs.length;i++)
                {
                    if (nvs[i] == null) {
                        continue;
                    }
                    /* On compare les valeurs entre elles */
                    for(int l=0;l<nvs[i].length;l++)
                    {   
                        if (nvs[i][l] == null) {
                            continue;
                        }
                        NormalValue nvEffec = nvs[i][l];
                        
                        /* Check whether the common condition is given by domain or not */
                        if( groupCondition != null && xefs2Length == 0 ) {
                             
                            // The comnon condition is not null
                            if( (nvEffec.optionalDate.length > 0 || nvEffec.optionalRange.length > 0)
                                    && (date1 || range1) ) {
                                cfgTraces.println("Date length is > 0, Range length is >0 AND dates or ranges are valid");
                                return false;
                                    }  
                            // With a spec in the single condition, the first value examined
                            // decides the result at once, so later values are not looked at.
                            // Example: condition spec A and value specs B and A give false; value
                            // specs B alone give true.
                            if (justSpec1) {
                                String xefsCondition = groupCondition.optionalSpec[0];
                                
                                if (nvEffec.optionalSpec.length > 0 ) {
                                    for (int k = 0; k < nvEffec.optionalSpec.length; k++) {
                                        if (xefsCondition.equals(nvEffec.optionalSpec[k])) {
                                            cfgTraces.println("Both the Effectivity and commonCondition have Specification expression" );
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                                else {
                                    //the newNV do not have Spec so ok
                                    return true;
                                }
                            }
                        }
                        else {
                            // Reached only with a non-null per-domain array, either because it is
                            // non-empty or because the single condition is null.
                            for(int c = 0; c < groupConditions.length; c++)  
                            {	
                                NormalValue nvCondition;
                                // Domains are matched by exact string; a condition domain with no
                                // NormalValue at [0][0] is skipped.
                                if( dom.equals(groupConditions[c].Domain) && groupConditions[c].Effectivity != null)
                                {
                                    if ( groupConditions[c].Effectivity.length > 0) {
                                        if (groupConditions[c].Effectivity[0].length > 0) {
                                            if (groupConditions[c].Effectivity[0][0] != null){
                                                
                                                nvCondition = groupConditions[c].Effectivity[0][0];                                               

                                                /* Check if existing nv contains Date or Range AND if it is compatible with the new condition */
                                                if( (nvEffec.optionalDate.length > 0 || nvEffec.optionalRange.length > 0) && (nvCondition.optionalDate.length > 0 || nvCondition.optionalRange.length > 0) )
                                                {
                                                    cfgTraces.println("Date length is > 0, Range length is >0 AND dates or ranges are valid");
                                                    return false;
                                                }
                                               
                                                /* Check if existing nv contains Spec AND if it is compatible with the new condition */
                                                if( nvEffec.optionalSpec.length >0 && nvCondition.optionalSpec.length >0 ) 
                                                {
                                                    int sLength = nvEffec.optionalSpec.length; 
                                                    String newSpecAkf = nvCondition.optionalSpec[0];
                                                    
                                                    for (int k=0; k<sLength; k++) {
                                                        String newCat = newSpecAkf;
                                                        String oldCat = nvEffec.optionalSpec[k];
                                                        if(newCat.equals(oldCat)) return false;
                                                    }
                                                    
                                                    return true;
                                                    
                                                }
                                            }
                                        }
                                    }
                                }
                            }                            
                        }   
                    }
                }   
            }
        }   
		// True when no rule rejected any value, including the case where no condition domain
		// matched any effectivity domain.
		return true;
    }

    /**
     * Checks the common conditions given by domain against the effectivities of the modifications.
     * @param removeDuplicate  removes from the effectivity table a spec already defined by the common condition.
     * @return true if a conflict was found.
     */
    private boolean checkCommonCondition1(boolean removeDuplicate) {
        // For each per-domain condition that has a value at [0][0], compares it with what the
        // effectivity editor holds for that domain. A conflict is a date or range on both sides,
        // or specs of the same category (the text before the first "|") where the editor's first
        // value is flagged mutually exclusive or already contains the condition's spec. The loop
        // stops at the first conflict.
        cfgTraces.trace_in("NEW "+ "CfgGroupModEditorView::RPT1-checkCommonCondition1");
        boolean errors = true;
        // get common conditions
        XEffectivityValues[] groupConditions = getGroupModConditions();
        // With no per-domain conditions there is nothing to compare and the result is false at
        // once.
        if ( groupConditions == null || groupConditions.length == 0 ) {
            return false;
        }
        // get common conditions static info
        for ( int d = 0; d <  groupConditions.length; d++ ) {
            if ( groupConditions[d].Effectivity == null ||
                groupConditions[d].Effectivity.length < 1 ||
                groupConditions[d].Effectivity[0].length < 1 ) { // there is no effectivity to check in.
                continue;
            }

            String dom = groupConditions[d].Domain;
            // The editor is queried per domain for existing dates or ranges, its specs, and its
            // normal values, whose first entry carries the category and the exclusive flag used
            // below.
            boolean dateRangeExists = _modEffectivity.isDateOrRangeAlreadyDefined(dom);
            Vector specs = _modEffectivity.getAllSpecs( dom );
            Vector NormValues = _modEffectivity.getAllNormalValues( dom );

            // Only the first value of the first row is used; when it is null, no flag is set and
            // this domain reports no conflict.
            NormalValue groupCondition = groupConditions[d].Effectivity[0][0];
            boolean dateExists = false;
            boolean rangExists= false;
            boolean specExists = false;
            if (groupCondition != null ){
                if( groupCondition.optionalDate.length > 0 ) {
                    dateExists = true;
                }
                if( groupCondition.optionalRange.length > 0) {
                    rangExists = true;
                }
                if( groupCondition.optionalSpec.length > 0) {
                    specExists = true;
                }
            }

            if ( dateRangeExists && (dateExists || rangExists) ) { 
                
                // Dates or ranges on both sides of the same domain are a conflict; the message
                // asks the user to use specs instead.
                CommonSupport.sendNonAckMessage(2,
                                   _datesANDORrangesAlreadyDefinedForDomain
                                   + " " + dom + "\n" + _pleaseUseSpecs);
                errors = true;
            } else 
            if ( specs.size() > 0 && specExists ) { 
                // Compare the categories of the old and the new spec
				String separator = "|";
                // Category comparison example: with an existing spec X|1 and a condition spec X|2,
                // both texts before "|" are X, compareTo gives 0 and the same-category rules below
                // apply. Each compared spec must contain "|", otherwise substring receives -1 and
                // throws.
                String cmpOldSpec = (((NormalValue) (NormValues.elementAt(0))).optionalSpec[0]).toString();
                String cmpNewSpec = (groupCondition.optionalSpec[0]).toString();
                String oldSub = cmpOldSpec.substring(0,cmpOldSpec.indexOf(separator));
                String newSub = cmpNewSpec.substring(0,cmpNewSpec.indexOf(separator));
                
                int specRet = 0;
                specRet = oldSub.compareTo(newSub);
                if ( 0 == specRet ) {   
					// The text "TRUE" in the editor's first value's StartMileStoneName marks the
					// category as mutually exclusive, and a second spec in that category is
					// refused.
					if ("TRUE".equals(((NormalValue) (NormValues.elementAt(0))).StartMileStoneName)){
                      cfgTraces.println("AKF : Cannot Add the Spec for Mutually Exclusive category");
                      Object[] options = {newSub};
                      CommonSupport.sendNonAckMessage(2,
                      MessageFormat.format(_catMutuallyExclusive, options));                      
                      errors = true;
                    }
                    else {
                        cfgTraces.println("AKF : Category is NOT mutually exclusive");
                        // Same Category Specs : we can not set more than one spec into the same category.
                        if ( specs.contains(groupCondition.optionalSpec[0]) ) {
                            // With removeDuplicate true, the duplicated spec is also removed from
                            // the editor; performCommonConditionDialogOKButton passes false, so
                            // the table is unchanged there.
                            if ( removeDuplicate ) {
                                cfgTraces.trace("removing duplicate spec");
                                _modEffectivity.removeSpecs ( groupCondition.optionalSpec[0] );
                            }
                            CommonSupport.sendNonAckMessage(2,
                                               _specAlreadyDefinedForDomain
                                                + " " + dom + " " + _specAlreadyDefinedForDomain2 
                                                + "\n" + groupCondition.optionalSpec[0]);
                            errors = true;
                        }
                        else {
                            errors = false;
                        }
                    }
                }
				else {
                    errors = false;
                }
            } else {
                errors = false;
            }
            // errors is assigned anew for each domain, and the first domain that sets it ends the
            // loop with that value.
            if (errors) break;
        }
        cfgTraces.trace_out();
        return errors;
    }
    

    private boolean checkCommonCondition(boolean removeDuplicate) {
        cfgTraces.trace_in("NEW "+ "CfgGroupModEditorView::RPT1-checkCommonCondition");
        // True : if there is dates or range defined by an existing modification.
        boolean df = _modEffectivity.isDateOrRangeAlreadyDefined();
        Vector sv = _modEffectivity.getAllSpecs();
 
        NormalValue gmNV = getGroupModCondition();
        boolean dateExists = false;
        boolean rangExists= false;
        boolean specExists = false;
        if (gmNV != null ){
			if( gmNV.optionalDate.length > 0 ) {
                dateExists = true;
            }
			if( gmNV.optionalRange.length > 0) {
                rangExists = true;
            }
            if( gmNV.optionalSpec.length > 0) {
                specExists = true;
            }
        }

        // The dates-or-ranges conflict is reported before any spec comparison and ends the check.
        if ( df && (dateExists || rangExists) ) {
            CommonSupport.sendNonAckMessage(2,_datesANDORrangesAlreadyDefined);
            return true;
        } else if ( sv.size() > 0 && specExists ) {
            //Specifications are already defined :
            if ( sv.contains(gmNV.optionalSpec[0]) ) {
                // Avoid duplicate according to the parameter.
                if ( removeDuplicate ) {
                    cfgTraces.trace("removing duplicate spec");
                    _modEffectivity.removeSpecs ( gmNV.optionalSpec[0] );
                }
                CommonSupport.sendNonAckMessage(2,_specAlreadyDefined
                                         + "\n" + gmNV.optionalSpec[0]);
                return true;
            }
            // Specs exist on both sides but the condition's first spec is not among the table's
            // specs, so there is no conflict.
            return false;
        } 
        cfgTraces.trace_out();
        return false;
    }

        public Component getGUI() {
            // Returns the main panel built by init; callers place it in their own window or
            // dialog.
            return _panel;
        } 

        private boolean isStandAloneModification(){
            // Decides by the type string of _groupMod alone; _groupMod must be set, which init
            // does before its first use.
            return _groupMod.type.equals("ENOVIA_EFF_MOD");
        }

   
    /**
      * Appends to _allMods copies of the given modifications that have an effectivity.
    */
    public void resetAllMods(Vector bkp){
        // Appends copies to _allMods without clearing it first. Each copy gets new
        // XEffectivityValues and new row arrays, but shares the NormalValue objects, the
        // BaseObject in mod and the description with its source. Modifications with a null or
        // empty effectivity are skipped.
        if( bkp == null ){
            return;
        }
        if(_allMods == null){
            _allMods = new Vector();
        }

        for(int i=0; i<bkp.size(); i++){
            Modification currentMod = (Modification)(bkp.elementAt(i));
            if(currentMod != null){
                Modification newMod = new Modification();
                newMod.xmlTree = new String(currentMod.xmlTree);
                newMod.mod = currentMod.mod;
                if(currentMod.effectivity == null || currentMod.effectivity.length == 0){
                    continue;
                }else{
                    newMod.effectivity = new XEffectivityValues[currentMod.effectivity.length];
                    for(int j=0; j<currentMod.effectivity.length; j++){
                        newMod.effectivity[j] = new XEffectivityValues();
                        newMod.effectivity[j].Domain = currentMod.effectivity[j].Domain;
                        newMod.effectivity[j].EffectivityDesc = currentMod.effectivity[j].EffectivityDesc;
                        // Example: a matrix with two rows of 3 and 1 values gives two new row
                        // arrays of lengths 3 and 1 holding the same 4 NormalValue references.
                        newMod.effectivity[j].Effectivity = new NormalValue[currentMod.effectivity[j].Effectivity.length][];
                        NormalValue[] nvs = null;
                        for(int k=0; k<currentMod.effectivity[j].Effectivity.length; k++){
                            nvs = new NormalValue[currentMod.effectivity[j].Effectivity[k].length];
                            for(int l=0; l<currentMod.effectivity[j].Effectivity[k].length; l++){
                                (nvs)[l] = (currentMod.effectivity[j].Effectivity[k])[l];
                            }
                            (newMod.effectivity[j].Effectivity)[k] = nvs;
                        }
                    }
                    _allMods.addElement(newMod);
                }
            }
        }
    }	
		
    /**
      * Appends to _allModsBkp copies of the given modifications that have an effectivity.
    */
    public void backUpAllMods(Vector bkp){
        // Same copy as resetAllMods, appended to _allModsBkp. Because the BaseObject is shared,
        // later changes to a modification's info, such as the "OK " prefix, also appear in the
        // backup.
        if( bkp == null ){
            return;
        }
        if(_allModsBkp == null){
            _allModsBkp = new Vector();
        }

        for(int i=0; i<bkp.size(); i++){
            Modification currentMod = (Modification)(bkp.elementAt(i));
            if(currentMod != null){
                Modification newMod = new Modification();
                newMod.xmlTree = new String(currentMod.xmlTree);
                newMod.mod = currentMod.mod;
                if(currentMod.effectivity == null || currentMod.effectivity.length == 0){
                    continue;
                }else{
                    newMod.effectivity = new XEffectivityValues[currentMod.effectivity.length];
                    for(int j=0; j<currentMod.effectivity.length; j++){
                        newMod.effectivity[j] = new XEffectivityValues();
                        newMod.effectivity[j].Domain = currentMod.effectivity[j].Domain;
                        newMod.effectivity[j].EffectivityDesc = currentMod.effectivity[j].EffectivityDesc;
                        newMod.effectivity[j].Effectivity = new NormalValue[currentMod.effectivity[j].Effectivity.length][];
                        NormalValue[] nvs = null;
                        for(int k=0; k<currentMod.effectivity[j].Effectivity.length; k++){
                            nvs = new NormalValue[currentMod.effectivity[j].Effectivity[k].length];
                            for(int l=0; l<currentMod.effectivity[j].Effectivity[k].length; l++){
                                (nvs)[l] = (currentMod.effectivity[j].Effectivity[k])[l];
                            }
                            (newMod.effectivity[j].Effectivity)[k] = nvs;
                        }
                    }
                    _allModsBkp.addElement(newMod);
                }
            }
        }
    }	
		
    /**
      * On OK:
      * -   Check first that Normal Values are valid and hence it would be well valid on the server side.
      * -   Apply changes on the server and refresh the view.
      *
    */
    public boolean performOkAction(){
        // Steps in order: store the table into the selected node, validate, prefix each
        // modification's info with "OK ", send to the server, refresh each dirty modification's
        // node, reselect, take a fresh backup, and return to read-only. When validation fails
        // nothing after checkValues runs and the view stays editable. The return value is the
        // validation result, not the server outcome.
        cfgTraces.trace_in("performOkAction -- Welcome --");
        
        // Resize _modsTreePanelScrollPane when performing OK or Cancel
        _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 150));
        
        //Be sure that we have all gui info in the table
        saveUnsaved();
      
        // checkValues runs both common condition checks with removeDuplicate true, so a duplicated
        // spec can be removed from the table even when OK is refused.
        boolean valid = checkValues();

        //Set the wait cursor for the group modification editor
        CommonSupport.showWaitingCursor();
        
        try {
            if (valid) {
                cfgTraces.println("STB ret = OK");
                if( _allMods != null ){
                    for(int i=_allMods.size()-1; i >= 0; i--){
                        Modification md = (Modification)(_allMods.elementAt(i));
                        // Each OK adds another prefix, so after two OKs the info starts with "OK
                        // OK "; Cancel's indexOf search for "NEW" still finds that tag behind the
                        // prefixes.
                        md.mod.info = "OK " + md.mod.info;
                    }
                }   
                
                // Apply changes on Server, then update the properties view.
                applyChanges();
                
                // Update the effectivity information for the modification  
                int dl = _dirtyMods.size();               
                for( int i=0; i<dl; i++ ){               
                    Modification md = (Modification)(_dirtyMods.elementAt(i));    
                    
                    // updateModValue rebuilds the node's effectivity from the modification; the
                    // modification is then written back at the index indexOf finds, and -1 means
                    // it is no longer in _allMods and is skipped.
                    updateModValue( md );   
                    
                    int index = _allMods.indexOf( md );
                    if( index != -1 ){   
                        _allMods.setElementAt(md, index);
                    }
                }      
                
                fillView2(_groupMod);

                // The backup is dropped and rebuilt from the applied _allMods, so a later Cancel
                // returns to this state.
                _allModsBkp = null;
                backUpAllMods(_allMods);  
                
                grisen();
                _editButton.setVisible(true);
                _OK.setVisible(false);
                _CANCEL.setVisible(false);
                _isEditable = false;               
            }
        }  finally {
            CommonSupport.hideWaitingCursor();
        }
        cfgTraces.trace_out();
        return valid;
    }

    /**
     * On Cancel: deletes the modifications created during the edition, restores the
     * backed up modifications and refreshes the view.
     */
    public void performCancelAction(){
        // Walks _allMods from the end so removals do not shift indexes still to be visited.
        // Modifications whose info contains "NEW" were created during this editing and are deleted
        // on the server and removed from the list and the tree; the others get the "OK " prefix.
        // Then the backup may replace _allMods, every remaining modification is redrawn, the
        // restored state is sent to the server and the view returns to read-only.
        _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 150));
        cancelButtonPressed = 1;
        CommonSupport.showWaitingCursor();
        try {
            if( _allMods != null ){
                int size = _allMods.size();
                _allModsBkp.size();
                for(int i=size-1; i >= 0; i--){
                    Modification md = (Modification)(_allMods.elementAt(i));
                    if( new String(md.mod.info).indexOf("NEW") >= 0 ){
                        // The modification was created during this edition
                        if( CfgMngModifications.deleteModification(md.mod.uid) ){
                            _allMods.removeElementAt(i);
                            removeModNode(md.mod);
                            cfgTraces.trace_in("Successfully deleted the temporarily created mod!!!");
                        }
                        else {
                            cfgTraces.trace_in("Failed to delete the temporarily created mod!!!");
                        }
                    }
                    else {
                        md.mod.info = "OK " + md.mod.info;
                    }
                }
                for(int i=_allModsBkp.size()-1; i >= 0; i--){
                    Modification md = (Modification)(_allModsBkp.elementAt(i));
                    md.mod.info = "OK " + md.mod.info;
                }
                // The backup replaces _allMods only when both have the same size. A failed delete,
                // or modifications without effectivity that the backup skipped, make the sizes
                // differ and the current list is kept.
                if( _allModsBkp != null && _allModsBkp.size() == _allMods.size() ){
                    _allMods = _allModsBkp;
                }
            }
        } finally {
            CommonSupport.hideWaitingCursor();
        }

        for(int i=0; i<_allMods.size(); i++){
            Modification md = (Modification)(_allMods.elementAt(i));
            XEffectivityValues[] xefs = md.effectivity;
            // Each modification's effectivity must be non-null here; one DomainEffectivityValues
            // per domain feeds both the table refresh below and updateModValue.
            DomainEffectivityValues[] dev = new DomainEffectivityValues[xefs.length];
            for( int j= 0; j < xefs.length; j++ ) {
                cfgTraces.println("Getting effectivity for domain " + xefs[j].Domain);
                if(cfgTraces.getActive()) {
                    cfgTraces.println("Trying to get normal values from xef");
                    NormalValue[][] a = xefs[j].Effectivity;
                    for(int k=0;k<a.length;k++)
                    {
                        for(int l=0;l<a[k].length;l++)
                        {
                            cfgTraces.println("NV["+k+"]["+l+"]="+CfgNVServices.dumpNormalValue(a[k][l]));
                        }
                    }
                }
                dev[j] = new DomainEffectivityValues(xefs[j].Effectivity, xefs[j].Domain);
                cfgTraces.println("Effectivity : ");
                if(cfgTraces.getActive())
                    dev[j].print();
            }
            // Refresh the effectivity table if the restored modification is the selected one
            if (_currentSelection != null && _currentSelection.getUserObject() != null
                    && _currentSelection.getUserObject() instanceof ModNode
                    && ((ModNode)(_currentSelection.getUserObject()))._modification.mod.name.equals(md.mod.name)) {
                // Only the table of the currently selected modification is refilled, matched by
                // the modification name.
                _modEffectivity.fillView(dev);
            }
            updateModValue(md);
        }
        // When this runs from the Cancel button, cancelButtonPressed is still 1, so a standalone
        // modification is not written back; for a group the restored list is sent after the common
        // condition checks.
        updateOnServer();
        fillView2(_groupMod);
        _allModsBkp = null;
        backUpAllMods(_allMods);
        grisen();
        _editButton.setVisible(true);
        _OK.setVisible(false);
        _CANCEL.setVisible(false);
        _panel.repaint();
        _isEditable = false;
    }

    /**
     * @return  the modifications of the group modification.
     */ 
    private Modification[] getAllMods(BaseObject groupMod)
    {
        // Fetches the group's modifications and converts them. If there are any, a context is
        // looked up from the first modification's type by the CfgMngPS, CfgMngGroupModif, CfgMngCV
        // or CfgMngPV service; a found context's uid replaces _iUidCv and every modification is
        // tagged RETRIEVED. Returns null when the server returns null.
        cfgTraces.trace_in("getAllMods -- Welcome --");
        NlsModification[] nlsmods = null;
		Modification[] mods = null;

		nlsmods = new NlsModification[0];

        cfgTraces.trace_in("Calling CfgMngGroupModif.getModifications...");
		nlsmods = CfgMngGroupModif.getModifications(groupMod.uid);
        cfgTraces.trace_in("CfgMngGroupModif.getModifications returned " + (nlsmods == null ? 0 : nlsmods.length) + " mods.");
		if( nlsmods != null ){
            cfgTraces.trace_in("Calling CfgNLSConversionServices.convert...");
            mods = CfgNLSConversionServices.convert(nlsmods);
            cfgTraces.trace_in("CfgNLSConversionServices.convert returned " + mods.length + " mods.");

			
			//Let's set the Context of the modif on each of them...
			if( mods.length > 0 )
			{
                NlsBaseObject converted = null;
                String modName = mods[0].mod.name;
                String modType = mods[0].mod.type;
                byte[] modUid = mods[0].mod.uid;                
                if( null != modType )
                {
                    CfgSOContext myCtx = null;
                    Vector vecGM = null;
					if (modType.equals("PRODUCT_STRUCTURE"))
					{
						myCtx = CfgMngPS.getContext(_groupMod.uid);
					}
					if (modType.equals("ENOVIA_EFF_MOD"))
					{
						myCtx = CfgMngGroupModif.getContext(modUid);
					}
					if (modType.equals("ENOVIA_CFGABLE_OBJECT"))
					{
						myCtx = CfgMngCV.getContext(modName);
					}
					if (modType.equals("PVCV"))
					{
						myCtx = CfgMngPV.getContext(modUid);
					}                    
					if (! (modType.equals("ENOVIA_CFGABLE_OBJECT") || modType.equals("ENOVIA_EFF_MOD") || modType.equals("PRODUCT_STRUCTURE")) )
					{
						// Types outside the first three also query getPVGMod, whose vector gives
						// uid, name, type and info at indexes 0 to 3; each null element leaves
						// that field unset.
						vecGM = CfgMngPV.getPVGMod(modUid);
					}
                
					if (vecGM != null) 
					{
						if(converted == null){
                            converted = new NlsBaseObject();            
                        }
            
						if(vecGM.elementAt(0) != null)
							converted.uid = (byte[])(vecGM.elementAt(0));

						if(vecGM.elementAt(1) != null)
							converted.name = CorbaServices.convertStringToCorbaString((String)(vecGM.elementAt(1)));

						if(vecGM.elementAt(2) != null)
							converted.type = CorbaServices.convertStringToCorbaString((String)(vecGM.elementAt(2)));

						if(vecGM.elementAt(3) != null)
							converted.info = CorbaServices.convertStringToCorbaString((String)(vecGM.elementAt(3)));                    
					}
					// When both the vector and a context are found, the context overwrites all
					// four fields.
					if(myCtx != null){
						if(converted == null){
                            converted = new NlsBaseObject();
                        }
						converted.uid = myCtx.getUid();            
						converted.name = CorbaServices.convertStringToCorbaString(myCtx.getContextName());
						converted.type = CorbaServices.convertStringToCorbaString(modType);
						converted.info = CorbaServices.convertStringToCorbaString(myCtx.getInfo());
					}
				}
                    
                if( null != converted ){  
                    // Replacing _iUidCv changes the uid later used for new modifications, for the
                    // server test in addNewMod and for paste.
                    _iUidCv = converted.uid;
                    for( int i=mods.length-1; i >= 0; i-- ){
                        mods[i].mod.info = "RETRIEVED";
                    }
                }    
            }
        }
        cfgTraces.trace_out();
        return mods;
    }


    /**
     * Sets the common condition to the one defined inside the common condition dialog.
     * if we can't set it then it stays previous ones.
    */
    private void performCommonConditionDialogOKButton(){
        // Applies the dialog's values in two stages. The single condition is set and checked with
        // checkCommonCondition; on a conflict it is reverted and the dialog stays open. Then the
        // per-domain conditions are set and checked with checkCommonCondition1; on a conflict both
        // are reverted and the editor receives the rejected per-domain set through
        // updateCommonConditionWithNullNV. Only when both pass is the dialog closed.
        cfgTraces.trace_in("performCommonConditionDialogOKButton -- Welcome --");
        _groupModCondition.saveUnsaved();
		int isXef = 1;

        // Invalid values in the dialog return at once, with the dialog open and the stored
        // conditions unchanged.
        if ( _groupModCondition.checkValues() == false ) 
        {
            cfgTraces.trace("The values entered in the commonCondtion dialog are erraneous");
            return;
        }
        //Save the current values of the condition before changing it for checking.
        NormalValue currentCommonCondition = getGroupModCondition();
        XEffectivityValues[] currentCommonConditions = getGroupModConditions();        
        
		_groupModCondition.saveUnsaved();
	    NormalValue newCommonCondition = _groupModCondition.getNormalValue();
        XEffectivityValues[] newCommonConditions = _groupModCondition.getNormalValues();
        
        setGroupModCondition(newCommonCondition);
        
        // removeDuplicate is false here, so a conflicting spec in the table is reported but not
        // removed.
        if ( checkCommonCondition(false) ) {
            cfgTraces.trace("Valeur incompatible avec les mods !");
            // Revert Back to the original values.
            setGroupModCondition( currentCommonCondition );
            return;
        } else {	    
            cfgTraces.trace("Valeur compatible avec les mods");
            //it is validated only if it is compatible with the mods
            _modEffectivity.updateCommonCondition(newCommonCondition);
            setGroupModConditions(newCommonConditions);
         }
        
         if ( checkCommonCondition1(false) ) {
            cfgTraces.trace("Valeur incompatible avec les mods !");
            // Revert Back to the original values.
            setGroupModCondition( currentCommonCondition );
            setGroupModConditions(currentCommonConditions);
            _modEffectivity.updateCommonConditionWithNullNV( newCommonConditions );

            return;
        } else {	    
            cfgTraces.trace("Valeur compatible avec les mods");
            //it is validated only if it is compatible with the mods
            _commonConditionDialog.closeDialog();
            _modEffectivity.updateCommonCondition(newCommonConditions);
         }

        cfgTraces.trace_out();
    }

    private void performCommonConditionDialogCancelButton()
	{
		cfgTraces.trace_in("performCommonConditionDialogCancelButton -- Welcome --");
		// Discards the dialog edits by resetting the panel and refilling it from the stored
		// conditions; a null stored form is not refilled. The stored conditions themselves do not
		// change.
		_groupModCondition.resetCommonConditionPanel();
        NormalValue nv = getGroupModCondition();
        XEffectivityValues[] xefs = getGroupModConditions();
        if (nv != null) {
            _groupModCondition.fillTable(nv);        
        }
        if (xefs != null) {
            _groupModCondition.fillTable(xefs);
        }        
        _groupModCondition.resetCheckBoxesEnabling();
		cfgTraces.trace_out();
    }


    public void actionPerformed(ActionEvent e){
        // One listener serves every button, menu item and dialog button, matched by source
        // identity in a fixed order. The name dialog's block at the end runs after this chain, so
        // its OK and Cancel are handled even though they match none of the branches above.
        cfgTraces.trace_in("actionPerformed -- Welcome --");
        // Edit shows OK and Cancel, enables editing, and adds the selected modification to
        // _dirtyMods so OK refreshes its node; the tree pane shrinks to 100 high until OK or
        // Cancel sets it back to 150.
        if (e.getSource() == _editButton) {
            _editButton.setVisible(false);
            _OK.setVisible(true);
            _CANCEL.setVisible(true);
            unGrisen();
            _isEditable = true;
            //Check if the selected modification is frozen.
            if (_currentSelection != null && _currentSelection.getUserObject() != null ){
                if (_currentSelection.getUserObject() instanceof ModNode) {
                    ModNode modNode = (ModNode)(_currentSelection.getUserObject());
                    checkIfOkShouldBeDisabled(modNode);
                    _dirtyMods.addElement(modNode._modification );
                }
            }
            
            _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 100));
        }
        else if (e.getSource() == _CANCEL){
            cfgTraces.trace("CANCEL");
            // The flag stays 1 for the whole cancel so valueChanged and updateOnServer skip saving
            // and writing, then returns to 0; _dirtyMods is cleared after both Cancel and OK.
            cancelButtonPressed = 1;
            performCancelAction(); 
            cancelButtonPressed = 0;
			_dirtyMods = new Vector();
        }
        else if (e.getSource() == _OK){
            cfgTraces.trace("OK");
            performOkAction();
			//we clear the vector
			_dirtyMods = new Vector();
        }
        else if (e.getSource() == _openCommonConditionDialogButton) {
            // The dialog is shown only when it is not already showing; pack sizes it to its
            // content, replacing the bounds set in init.
            if ( !_commonConditionDialog.isShowing() ) {
                cfgTraces.trace("CommonConditionDialog is not showing");
                _commonConditionDialog.pack();
                _commonConditionDialog.show();
            }
            cfgTraces.trace("CommonConditionDialog is showing");
        } 
       
        else if (e.getSource() == _commonConditionDialog.OKButton){
            cfgTraces.trace("commonConditionDialog.OKButton pressed");
            performCommonConditionDialogOKButton();
        }  
        else if (e.getSource() == _commonConditionDialog.cancelButton){
            performCommonConditionDialogCancelButton();
        } 
        else if (e.getSource() == _addExistingMod) {
            _cfgMessage.launchCommand(_openingQueryMods);
            
            CommonSupport.showWaitingCursor();
            try{
                // The search controller uses the model's client id and server host, is limited to
                // the modification type with type choice hidden, and sends its dialog buttons to
                // this view. _addExistingMod stays disabled until the query dialog is closed by OK
                // or Cancel.
                qryCtrl = new SearchController(((Model)_cfgModel).getClientID(), 
                                               ((Model)_cfgModel).getServerHost());
                qryCtrl.setCurrentObjectType("ENOVIA_EFF_MOD");
                qryCtrl.setQueryTypesVisible( false );
                qryCtrl.setPreferredSize(new Dimension(700, 500));
                queryDialog = new OKCancelCommandDialog( _attachedGUI, _queryOnENOVIA_EFF_MOD );
                queryDialog.add("Center", qryCtrl.getGUI());
                queryDialog.OKButton.addActionListener(this);
                ( (AbstractButton)(queryDialog.cancelButton)).addActionListener(this);
                queryDialog.centerDialog();
                queryDialog.show();
            }
            finally {
                CommonSupport.hideWaitingCursor();
            }
            
          _addExistingMod.setEnabled(false);
            
            _cfgMessage.commandOK();
        }
        else if (queryDialog != null) {
            // For each selected search node of the modification type, the name and uuid come from
            // the last entry of its Nodes path; the effectivity is read from the model, the info
            // is tagged PASTED, and addNewMod runs the server test. Nodes of other types are
            // skipped without a message.
            if (e.getSource() == queryDialog.OKButton){
                Vector selObj = qryCtrl.getSelection();
                if (selObj.size() > 0 ) {
                    for (int i = 0; i < selObj.size(); i++){
                        XNode node = (XNode)selObj.elementAt(i);
                        int l = node.Nodes.length;
                        if (node.Type.equals("ENOVIA_EFF_MOD")){
                            // Example: a node whose Nodes array holds 3 entries takes its name and
                            // uuid from Nodes[2].
                            BaseObject modToAdd = new BaseObject(node.Nodes[l-1].Name, node.Type, 
                                                                 new String("No info"), node.Nodes[l-1].UUID);
                            modToAdd.type = "ENOVIA_EFF_MOD";
                            _cfgMessage.launchCommand(_AddingExistMod+node.Nodes[l-1].Name +
                                                      " (" + (i+1) + "/" + selObj.size() + ")" );
                            
                            XEffectivityValues[] tmp = _cfgModel.getEffectivity(modToAdd);
                            Modification mod2 = new Modification();
                            mod2.mod = modToAdd;
                            mod2.mod.info = "PASTED";
                            mod2.effectivity = tmp;
                            mod2.xmlTree = _emptyString;
                            addNewMod(mod2, true);
                        }
                    }
                }
                
                ((CATletDialog)queryDialog).setVisible(false);
                queryDialog.dispose();
                queryDialog = null;
                
                _addExistingMod.setEnabled(true);
            }
            else if (e.getSource() == queryDialog.cancelButton){
                _cfgMessage.displayMessage(_queryCanceled);
                ((CATletDialog)queryDialog).setVisible(false);
                queryDialog.dispose();
                queryDialog=null;
                
                _addExistingMod.setEnabled(true);
            }
            
        }            
        else if (e.getSource() == _addMod) {
            // Opens the name dialog only; the modification is created when its OK comes back
            // through the name dialog's block at the end of this method.
            _newModDialog = new OKCancelCommandDialog( _attachedGUI, _newModTitle );
            modifyModNameDialog( _newModDialog );
        }
        
        else if (e.getSource() == _menuItemRemove){
            // Remove detaches the selected modification. It is found in _allMods by name, the last
            // match winning and index staying 0 when none matches; the server test receives the
            // modification uid and then the group uid.
            String modName = ((ModNode)_currentSelection.getUserObject())._modName;
            cfgTraces.trace("Looking for mod " + modName + " to delete");
            Object[] options = {modName};
            String s = MessageFormat.format(_detachingModWithName, options);
            _cfgMessage.launchCommand(s);
            
            // Detach action needs modification uid
            int index=0;
            BaseObject groupModification = null;
            for (int i=0; i<_allMods.size(); i++){
                 Modification mod = (Modification)(_allMods.elementAt(i));
                 if (mod.mod.name.equals(modName)) {
                     index = i;
                     groupModification = mod.mod;
                 }
            }
            cfgTraces.trace("Trying to remove modification n\u00b0 "+index);            
            
            CommonSupport.showWaitingCursor();
            boolean bRet = false;
            try {
                byte arrByte[][] = new byte[2][];
                // groupModification is the modification
                arrByte[0] = groupModification.uid;
                arrByte[1] = _groupMod.uid;
            
                bRet = CfgMngGroupModif.testDetachModificationFromGM(arrByte);
            } finally {
                 CommonSupport.hideWaitingCursor();
            }
            
            if( bRet ){
                
                // remove the mod from _allMods
                Modification mod = (Modification)(_allMods.elementAt(index));
                
                // On success the info gets " REMOVED", the node and the list entry are removed, so
                // the modification is no longer part of what getGroupMod sends.
                mod.mod.info += " " + "REMOVED";
                ((DefaultTreeModel)(_modsTree.getModel())).removeNodeFromParent(_currentSelection);                
                _allMods.removeElementAt(index);                
                cfgTraces.trace("Mod succeffully removed");
                
                // The listener is removed around the selection change so valueChanged neither
                // stores the table into the removed node nor runs its checks; _currentSelection is
                // set by hand instead.
                _modsTree.removeTreeSelectionListener(this);
                TreePath tp = new TreePath(_modsTreeRoot);
                _modsTree.setSelectionPath(tp);
                _currentSelection = _modsTreeRoot;
                _modsTree.addTreeSelectionListener(this);
                
                _edit.setText(_choose);
                _editModEffectivityPanel.setVisible(false);
                ((JLabel)_titleEffectivity).setText(_editGroupModCondition);
                
                _cfgMessage.commandOK();
            }
            else {
                cfgTraces.trace("No right to remove modif");
                
                _cfgMessage.commandKO();
                
            }
        }
        else if (e.getSource() == _menuItemDelete){
            // Delete uses the same lookup by name, but the server is only asked
            // canDeleteModification; on success the info gets " DELETED" and the node leaves the
            // tree while the modification stays in _allMods with that tag.
            String modName = ((ModNode)_currentSelection.getUserObject())._modName;
            cfgTraces.trace("Looking for mod " + modName + " to delete");
            Object[] options = {modName};
            String s = MessageFormat.format(_detachingModWithName, options);
            _cfgMessage.launchCommand(s);
            // Delete action needs modification uid
            int index=0;
            BaseObject groupModification = null;
            for (int i=0; i<_allMods.size(); i++){
                 Modification mod = (Modification)(_allMods.elementAt(i));
                 if (mod.mod.name.equals(modName)) {
                     index = i;
                     groupModification = mod.mod;
                 }
            }
            cfgTraces.trace("Trying to delete modification n\u00b0 "+index);
            
            CommonSupport.showWaitingCursor();
            boolean bRet = false;
            try { 
                bRet = CfgMngModifications.canDeleteModification( groupModification.uid );
            } finally {
                 CommonSupport.hideWaitingCursor();
            }
            
            if( bRet ){
                                
                Modification mod = (Modification)(_allMods.elementAt(index));             
                
                mod.mod.info += " DELETED";
                ((DefaultTreeModel)(_modsTree.getModel())).removeNodeFromParent(_currentSelection);                
                
                cfgTraces.trace("Mod succeffully deleted");
                
                _modsTree.removeTreeSelectionListener(this);
                TreePath tp = new TreePath(_modsTreeRoot);
                _modsTree.setSelectionPath(tp);
                _currentSelection = _modsTreeRoot;
                _modsTree.addTreeSelectionListener(this);
                
                _edit.setText(_choose);
                _editModEffectivityPanel.setVisible(false);
                ((JLabel)_titleEffectivity).setText(_editGroupModCondition);
                
                _cfgMessage.commandOK();
            }
            else {
                cfgTraces.trace("No right to delete modif");
                
                _cfgMessage.commandKO();
                
            }
        }
        
        else if (e.getSource() == _menuItemCopy) {
            if (_currentSelection != null && _currentSelection.getUserObject() != null ){
                if (_currentSelection.getUserObject() instanceof ModNode) {
                    ModNode copiedNode = (ModNode)(_currentSelection.getUserObject());
                    // copyMod receives the node's modification; ModNode.isClipboardEmpty is what
                    // the popup then checks to enable Paste.
                    copiedNode.copyMod(copiedNode._modification);
                }
            }
        }

        else if (e.getSource() == _menuItemPaste) {
            // Paste reuses the name dialog; the flag tells the dialog's OK branch below to build
            // the modification from the clipboard instead of creating an empty one.
            isCallFromPaste = true;
            _newModDialog = new OKCancelCommandDialog(_attachedGUI, _newModTitle);
            modifyModNameDialog( _newModDialog );
        }
          
        if (_newModDialog != null) {
            if (e.getSource() == _newModDialog.OKButton) {
                // A null name becomes an empty string. The paste branch runs only when _iUidCv is
                // set and shows the already-exists message when getModifToPaste returns null. A
                // new modification is created with no effectivities and the configuration uid,
                // tagged NEW so Cancel deletes it, and added with the server test on. The finally
                // block closes the dialog in every case.
                String theCurrentModName = _newModName.getText();
                //Set Wait Cursor
                CommonSupport.showWaitingCursor();
                try {
                    if(null == theCurrentModName){
                        theCurrentModName = "";
                    }
                    Object[] options = {theCurrentModName};
                    String s = MessageFormat.format(_creatingModWithName, options);
                    _cfgMessage.launchCommand(s);
                    if( isCallFromPaste ) {
                        isCallFromPaste = false;
                        ModNode ModNodeUtils = new ModNode();
                        if( _iUidCv != null ) {
                            Modification modPasted = ModNodeUtils.getModifToPaste( theCurrentModName, _iUidCv, _cfgModel );
                            if( modPasted != null ) {
                                addNewMod(modPasted, true);
                            }
                            else {
                                s = MessageFormat.format(_creatingModExists, options);
                                CommonSupport.sendNonAckMessage(2,s);
                                _cfgMessage.launchCommand(s);
                            }
                        }
                    }
                    else {
                        NlsBaseObject ret = CfgMngModifications.createModification(theCurrentModName, new NlsXEffectivityValues[0], _iUidCv);
                        cfgTraces.trace("after calling createModification");
                        if( null != ret ){
                            // create the new mod in _allMods
                            BaseObject newBO = CfgNLSConversionServices.convert(ret);
                            newBO.info = "NEW";
                            addNewMod(new Modification(newBO, _emptyString, new XEffectivityValues[0]), true);
                            
                            _cfgMessage.displayMessage(_createSuccessfull);
                        }
                        else {                    
                            s = MessageFormat.format(_creatingModExists, options);
                            CommonSupport.sendNonAckMessage(2,s);
                            _cfgMessage.launchCommand(s);
                        }   
                    } 
                }
                finally {
                    // Disposing removes the listeners, hides the dialog and re-enables _addMod,
                    // even when creation threw.
                    disposeGetModNameDialog( _newModDialog );

                    //Set Wait Cursor
                    CommonSupport.hideWaitingCursor();
                } 
            }  
            else if (e.getSource() == _newModDialog.cancelButton) {
                // Cancel closes the name dialog without creating anything; the paste flag set for
                // a paste stays set for the next OK of a name dialog.
                disposeGetModNameDialog( _newModDialog );
                _cfgMessage.displayMessage(_newModCreationCanceled);
            } 
        }
            
         
        cfgTraces.trace_out();
    }
   
  
    
    public boolean checkValues() {
        cfgTraces.trace_in("checkValues -- Welcome --");
        boolean ret = false;
        // The editor's own check runs first; because of the && chain, each common condition check
        // runs only if everything before it passed, and true means all three passed.
        ret = _modEffectivity.checkValues();
        cfgTraces.trace_out();
        if (ret == true && checkCommonCondition(true) == false && checkCommonCondition1(true) == false ) {
            return true;
        }
        else {
            return false;
        }       
    }
    
    
    /**
     * Commits pending table input, then copies every domain effectivity from the editor into the
     * selected ModNode's _dev and into its Modification.effectivity with empty descriptions.
     * Nothing is stored when the root or nothing is selected.
     */
    public void saveUnsaved() {
        cfgTraces.trace_in("saveUnsaved -- Welcome --");
        _modEffectivity.saveUnsaved();
        
        DefaultMutableTreeNode tfn = (DefaultMutableTreeNode)_modsTree.getLastSelectedPathComponent();
        if (tfn == null) {
            cfgTraces.trace("Pas de noeud selectionne !!!!! IMPOSSIBLE !!!!!!");
            cfgTraces.trace_out();
        }
        else {
            Object nodeInfo = tfn.getUserObject();
            // if uo is not a ModNode, then we are selecting an action
            if ( nodeInfo instanceof ModNode ) {
                ModNode modNode = (ModNode)nodeInfo;
                Vector /* type <DomainEffectivityValues> */ tmp = _modEffectivity.getAllEffectivities();
                DomainEffectivityValues[] dev = new DomainEffectivityValues[tmp.size()];
                tmp.copyInto(dev);
                cfgTraces.trace("Size of DomainEffectivityValues is " + tmp.size());

                modNode._dev = dev;
                
                // Example: an editor holding two domains gives an effDom of length 2, each entry
                // with the domain name and the same NormalValue matrix object as the
                // DomainEffectivityValues.
                XEffectivityValues[] effDom = new XEffectivityValues[dev.length];
                for (int j=0; j<dev.length; j++) {
                    effDom[j] = new XEffectivityValues();
                    effDom[j].Domain = dev[j].getDomain();
                    effDom[j].EffectivityDesc = _emptyString;
                    effDom[j].Effectivity = dev[j].getEffectivity();
                }
                modNode._modification.effectivity = effDom;
                
                cfgTraces.trace("Value saved for mod " + modNode._modName);
            }
        }
        cfgTraces.trace_out();
    }


    /**
     * Runs on every selection change. Table input is committed unless a cancel is running; the
     * programmatic revert is recognised and stopped; the table is stored into the ModNode being
     * left. A newly selected ModNode is blocked on conflicts or invalid values by going back to
     * the old path, otherwise its effectivity is shown and dates and ranges are allowed or
     * forbidden. Selecting the root hides the panel, or for a standalone modification goes back to
     * the old path.
     */
    public void valueChanged(TreeSelectionEvent e) {

        cfgTraces.trace_in("valueChanged -- Welcome --");   
        ModNode lastModNode = null;
        TreePath oldTP = e.getOldLeadSelectionPath();
        TreePath newTP = e.getNewLeadSelectionPath();
              
        // Before processing the new selection : save , check and stop the logic on invalid data.
        if ( cancelButtonPressed == 0 ) {
            _modEffectivity.saveUnsaved();                
        }
        if (newTP != null) {
            // The flag is set to 1 just before the code below calls setSelectionPath(oldTP); that
            // call runs this method again, which sees the flag, clears it and returns without
            // saving or checking.
            if (revertingToOldSelectionPath == 1) {
                // No processing needed, we are implicitly reverting back to the previous user selection.
                cfgTraces.trace("CfgGroupModEditorView::valueChanged revertingToOldSelection == 1 so stopping the valueChanged logic");
                revertingToOldSelectionPath = 0;
                return;

            } 
            
            DefaultMutableTreeNode newTFN = (DefaultMutableTreeNode)(newTP.getLastPathComponent());
            _currentSelection = newTFN;

            // Update the ModNode userobject when unselecting a Mod.
            if ( oldTP != null ) { // null on first entry : the userobject has not been created yet.
                
                // The ModNode being left receives the table's content before the table is refilled
                // for the new node; this is how edits survive switching between modifications.
                Object oldUO     = ((DefaultMutableTreeNode)(oldTP.getLastPathComponent())).getUserObject();
                if ( oldUO instanceof ModNode ) {                
                    cfgTraces.trace("CfgGroupModEditorView::valueChanged -> old User Object is a Mod Node!");
                    lastModNode = (ModNode)oldUO;
                    
                    Vector /* type <DomainEffectivityValues> */ tmp2 = _modEffectivity.getAllEffectivities();
                    DomainEffectivityValues[] dev2 = new DomainEffectivityValues[tmp2.size()];
                    tmp2.copyInto(dev2);
                    cfgTraces.trace("Size of DomainEffectivityValues is " + tmp2.size());

                    lastModNode._dev = dev2;
                    
                    XEffectivityValues[] effDom = new XEffectivityValues[dev2.length];
                    for (int j=0; j<dev2.length; j++) {
                        effDom[j] = new XEffectivityValues();
                        effDom[j].Domain = dev2[j].getDomain();
                        effDom[j].EffectivityDesc = _emptyString;
                        effDom[j].Effectivity = dev2[j].getEffectivity();
                    }
                    lastModNode._modification.effectivity = effDom;
                    
                    cfgTraces.trace("Value saved for mod " + lastModNode._modName);
                }
            }
            // End of hard update of the ModNode userObject according to the new user selection.

            Object newUO = newTFN.getUserObject();
            if ( newUO instanceof ModNode ) {

                cfgTraces.trace("CfgGroupModEditorView::valueChanged -> the new User Object is instanceof ModNode");

                // Stop the logic on invalid data concerning common condition parameters.
                if ( checkCommonCondition(true) ) {
                    // On a common condition conflict the selection goes back with the listener
                    // removed, so the revert runs no nested call of this method.
                    _modsTree.removeTreeSelectionListener(this);
                    _modsTree.setSelectionPath(oldTP);
                    _modsTree.addTreeSelectionListener(this);
                    cfgTraces.trace_out();
                    return;
                }

                // Stop the logic on invalid effectivity values.
                cfgTraces.trace("cancelButtonPressed : " + cancelButtonPressed);
                if ( cancelButtonPressed == 0 ) {                              
                    // Invalid values send the selection back with the revert flag set; the nested
                    // call clears the flag, and the check is not repeated for the old node.
                    if ( !checkValues() && revertingToOldSelectionPath == 0 ) {                        
                        cfgTraces.trace("CfgGroupModEditorView::valueChanged -> setSelectionPath(oldTP) and set flag = 1");
                        revertingToOldSelectionPath = 1;
                        _modsTree.setSelectionPath(oldTP); 
                        cfgTraces.trace_out();
                        return;
                    }
                }

                // Dates or ranges in the common condition forbid dates and ranges in the modification.
                boolean isDua = false;
                NormalValue   nv  = getGroupModCondition();
                XEffectivityValues[] nvs  = getGroupModConditions();
                if ( nv != null ) {
                    if ( nv.optionalDate.length > 0 ){
                        isDua = true;
                    }
                    if ( nv.optionalRange.length > 0 ) {
                        isDua = true;
                    }
                }

                cfgTraces.trace("CfgGroupModEditorView::valueChanged -> creating modNode from newUserObject");
                ModNode currentModNode = (ModNode)newUO;
                lastModNode = currentModNode;

                String editingMod = _editingMod;
                String selectedModName = currentModNode._modName;
                Object[] options = {selectedModName};
                String s = MessageFormat.format(editingMod, options);              
                _edit.setText(s);

                // A ModNode whose _dev was cleared by updateModValue is shown with an empty table
                // rather than failing.
                DomainEffectivityValues[] dev = currentModNode._dev;
                if (dev == null) {
                    dev = new DomainEffectivityValues[0];                    
                }

                cfgTraces.trace("CfgGroupModEditorView::valueChanged -> modEffectivity table has been updated!");
                _modEffectivity.fillView(dev);

                _modEffectivity.updateCommonCondition(getGroupModCondition());
                _modEffectivity.updateCommonCondition(getGroupModConditions());

                if ( !isDua ) {
                    _modEffectivity.allowDatesRanges(true, true);
                } else {
                    _modEffectivity.allowDatesRanges(false, false);
                }

                if (nvs != null && nvs.length != 0) {
                    for (int dom = 0; dom < nvs.length; dom++) {
                        boolean tmpDUA = false;
                        if (nvs[dom].Effectivity != null && nvs[dom].Effectivity.length >= 1) {                        				
                            if (nvs[dom].Effectivity[0].length >= 1) {                                                           				
                                NormalValue nvc = nvs[dom].Effectivity[0][0];
                                if (nvc != null) {
                                    if (nvc.optionalDate.length > 0) {
                                        tmpDUA = true;
                                    }
                                    if (nvc.optionalRange.length > 0) {
                                        tmpDUA = true;
                                    }
                                    if (!tmpDUA) {
                                        _modEffectivity.allowDatesRanges(true, true, nvs[dom].Domain);
                                    } 
                                    else {
                                        _modEffectivity.allowDatesRanges(false, false, nvs[dom].Domain);
                                    }
                                } 
                            }
                        }
                    }
                }

                // The effectivity panel is shown again, having been hidden when the root was
                // selected or a modification was removed or deleted.
                _editModEffectivityPanel.setVisible(true);
				((JLabel)_titleEffectivity).setText(_editModEffectivity);

            } else {                      
                cfgTraces.trace("CfgGroupModEditorView::valueChanged -> On vient de cliquer sur l'action -> just clicked on the action");
                // For a standalone modification the placeholder root cannot be selected; the
                // selection goes back to the old path, which runs this method once more.
                if (isStandAloneModification() ) {
                    _modsTree.setSelectionPath(oldTP);
                } 
                else {     
                    _edit.setText(_choose);
                    _editModEffectivityPanel.setVisible(false);
                    ((JLabel)_titleEffectivity).setText(_editGroupModCondition);
                }
            }
        }
        
        cfgTraces.trace("CfgGroupModEditorView::valueChanged -> revertingToOldSelectionPath is now reset from: " + revertingToOldSelectionPath);
        // The flag is also reset on paths that never went through the revert branch, so a stale 1
        // cannot swallow a later user selection.
        revertingToOldSelectionPath = 0;
        cfgTraces.trace("CfgGroupModEditorView::valueChanged -> revertingToOldSelectionPath is now reset to: " + revertingToOldSelectionPath);
        
        // lastModNode is the newly selected ModNode when there is one, else the ModNode just left,
        // else null, which checkIfOkShouldBeDisabled ignores.
        checkIfOkShouldBeDisabled(lastModNode);
        cfgTraces.trace_out();
    }
    
    public void checkIfOkShouldBeDisabled(ModNode modif){
           // test if _modification is frozen. (if so then OK button must be disabled)
           if (modif == null)
               return;
           
           // A frozen modification disables OK: the host dialog's OK when the view sits in an
           // OKCancelCommandDialog, otherwise the view's own OK if it is visible, with a status
           // message. A modification that is not frozen re-enables the matching OK, and for the
           // view's own OK also clears the status line, even while OK is hidden.
           if (modif.isHidden()) {
               //Check if it is integrated inside a JDialog or not...
               if (_attachedGUI != null && _attachedGUI instanceof OKCancelCommandDialog) {
                   ((OKCancelCommandDialog)_attachedGUI).OKButton.setEnabled(false);
               }

               // if we are in edition
               else if (_OK.isVisible()) {
                   _OK.setEnabled(false);
                  _cfgMessage.displayMessage(_okDisabled);
               }
           }
           else {
                //Re-enable OK button                
               
               if (_attachedGUI != null && _attachedGUI instanceof OKCancelCommandDialog) {
                   ((OKCancelCommandDialog)_attachedGUI).OKButton.setEnabled(true);
               }
               else {
                   _OK.setEnabled(true);
                   _cfgMessage.displayMessage("");
               }
           }
    }

    /** Gives the focus to the component once its dialog has been displayed. */
    public void forceFocus(final Component _componentToReceiveFocus){
        cfgTraces.trace_in("CfgGroupModEditorView.forceFocus() -- Welcome --");
        cfgTraces.trace_in("================begin forceFocus()================");
        // Runs in a new thread that waits 250 ms for the dialog to appear, then requests focus and
        // dispatches a synthetic focus event: FOCUS_LOST for an ExpandableText, FOCUS_GAINED
        // otherwise. Any exception, including an interrupted sleep, is ignored, and nothing
        // happens if the component is null or not visible.
        Runnable focusRequester = new Runnable() {
            public void run() {
                try {
                    cfgTraces.trace_in("sleeping 250 ms");
                    Thread.sleep(250L);
                    if (_componentToReceiveFocus != null && _componentToReceiveFocus.isVisible()) {
                        cfgTraces.trace_in("================begin _componentToReceiveFocus != null================");
                        cfgTraces.trace_in("======_componentToReceiveFocus========\n" + _componentToReceiveFocus);
                        cfgTraces.trace_in("======is calling requestFocus()=====");
                        _componentToReceiveFocus.requestFocus();
                        FocusEvent fe;
                        if ((Object)_componentToReceiveFocus instanceof ExpandableText) {
                            cfgTraces.println("=======ExpandableText======");
                            fe = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_LOST);
                        }
                        else {
                            fe = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_GAINED);
                        }
                        _componentToReceiveFocus.dispatchEvent(fe);
                    }
                }
                catch (Exception ex) {
                    // giving the focus is only a convenience
                }
            }
        };
        new Thread(focusRequester).start();
        cfgTraces.trace_in("================end forceFocus()================");
    }

    /** Shows the dialog asking for the name of a new modification. */
    private void modifyModNameDialog(OKCancelCommandDialog dialog){
        // Builds a label and a 200 by 20 text field, links the dialog to the main panel, centres
        // and shows it, then requests focus for the field. The view becomes the listener of the
        // dialog's buttons, and _addMod stays disabled until disposeGetModNameDialog runs.
        _cfgMessage.displayMessage(_creatingNewModification);
        ((CATletDialog)dialog).linkToComponent(getGUI());
        JLabel label = new JLabel(_enterModName);
        _newModName = new JTextField("");
        _newModName.setPreferredSize(new Dimension(200, 20));
        Container namePanel = new JPanel();
        namePanel.add(label);
        namePanel.add(_newModName);
        _newModName.selectAll();
        ((DialogBox)dialog).add("Center", namePanel);
        dialog.OKButton.addActionListener(this);
        ( (AbstractButton)(dialog.cancelButton)).addActionListener(this);
        dialog.centerDialog();
        ((DialogBox)dialog).show();
        forceFocus(_newModName);
        _addMod.setEnabled(false);
    }

    private void disposeGetModNameDialog(OKCancelCommandDialog dialog){
        // Listeners are removed before disposal so a disposed dialog's buttons no longer reach
        // actionPerformed.
        dialog.OKButton.removeActionListener(this);
        ( (AbstractButton)(dialog.cancelButton)).removeActionListener(this);
        ((CATletDialog)dialog).setVisible(false);
        dialog.dispose();
        _addMod.setEnabled(true);
    }

    //-----------------
    private CfgMessage _cfgMessage = null; 

    //-----------------   
    private CfgTraces cfgTraces = CfgTraces.getInstance("GroupModEditor");
    /**
     * The localized texts are looked up once, when the class is loaded, and shared by every view.
     */
    private static final String _choose = CfgNLS.getNLS("choose");
    private static final String _editingMod = CfgNLS.getNLS("editingMod");
    private static final String _commonCondition = CfgNLS.getNLS("commonCondition");
    private static final String _enterModName = CfgNLS.getNLS("enterModName");
    private static final String _selectAMod = CfgNLS.getNLS("selectAMod");
    private static final String _editModEffectivity = CfgNLS.getNLS("editModEffectivity");
    private static final String _editGroupModCondition = CfgNLS.getNLS("editGroupModCondition");
    private static final String _newModTitle = CfgNLS.getNLS("newModTitle");
    private static final String _bannerString = CfgNLS.getNLS("banner");
    private static final String _commonConditionBannerString = CfgNLS.getNLS("commonConditionBanner");
    private static final String _editString = CfgNLS.getNLS("Edit");
    private static final String _specAlreadyDefined = CfgNLS.getNLS("specAlreadyDefined");
    private static final String _datesANDORrangesAlreadyDefined = CfgNLS.getNLS("datesANDORrangesAlreadyDefined");
	private static final String _datesANDORrangesAlreadyDefinedForDomain = CfgNLS.getNLS("datesANDORrangesAlreadyDefinedForDomain");
	private static final String _pleaseUseSpecs = CfgNLS.getNLS("pleaseUseSpecs");
	private static final String _specAlreadyDefinedForDomain = CfgNLS.getNLS("specAlreadyDefinedForDomain");
	private static final String _specAlreadyDefinedForDomain2 = CfgNLS.getNLS("specAlreadyDefinedForDomain2");
    private static final String _applyingChanges = CfgNLS.getNLS("applyingChanges");
    private static final String _OKString = CfgNLS.getNLS("OKButtonName");
    private static final String _CANCELString = CfgNLS.getNLS("CancelButtonName");
    private static final String _openingQueryMods = CfgNLS.getNLS("OpeningQueryMods");
    private static final String _canNotAddMod = CfgNLS.getNLS("canNotAddMod");
    private static final String _createSuccessfull = CfgNLS.getNLS("createSuccessfull");
    private static final String _theModAlreadyExists = CfgNLS.getNLS("TheModAlreadyExists");
	private static final String _addExistingModMsg = CfgNLS.getNLS("addExistingModification");
	private static final String _createNewMod = CfgNLS.getNLS("createNewModification");
    private static final String _selectModOrAction = CfgNLS.getNLS("selectModOrAction");
    private static final String _remove = CfgNLS.getNLS("remove");
    private static final String _delete = CfgNLS.getNLS("delete");
    private static final String _copy = CfgNLS.getNLS("copy");
    private static final String _paste = CfgNLS.getNLS("paste");
    /**
     * Used as the XML tree of modifications built here and as the description of effectivities
     * stored by saveUnsaved and valueChanged.
     */
    private static final String _emptyString = CfgNLS.getEmptyString();
    private static final String _AddingExistMod = CfgNLS.getNLS("AddingExistMod");
    public static final String _statusBarOK = CfgNLS.getNLS("statusBarOK");
    public static final String OKInfo="OK";
    public static final String CancelInfo="CANCEL";
    private static final String _NewInfo="NEW";
    private static final String _RetrievedInfo="RETRIEVED";
    private static final String _PastedInfo="PASTED";
    private static final String _RemovedInfo="REMOVED";
    private static final String _DeletedInfo="DELETED";

    private static final String _queryOnENOVIA_EFF_MOD = CfgNLS.getNLS("QueryOnENOVIA_EFF_MOD");
    private static final String _queryCanceled = CfgNLS.getNLS("QueryCanceled");
	private static final String _okDisabled = CfgNLS.getNLS("OKDisabled");
	private static final String _creatingNewModification = CfgNLS.getNLS("CreatingNewModification");
	private static final String _detachingModWithName = CfgNLS.getNLS("DetachingModificationWithName");
	private static final String _creatingModWithName = CfgNLS.getNLS("CreatingModWithName");
	private static final String _newModCreationCanceled = CfgNLS.getNLS("NewModCreationCanceled");
	private static final String _creatingModExists = CfgNLS.getNLS("CreatingModExists");
    private static final String _catMutuallyExclusive = CfgNLS.getNLS("catMutuallyExclusive");

    private static final String _strHideCommonCondition = "ENOVIA_HIDE_COMMON_CONDITION";
    //-----------------
    //Configuration uid
    private byte[] _iUidCv;
    //-----------------
    //Local data   
    private NormalValue _commonConditionNormalValue = null;
    /**
     * The per-domain form of the common condition; together with _commonConditionNormalValue it is
     * what the validity checks compare against.
     */
    private XEffectivityValues[] _commonConditionValues = null;
    private OKCancelCommandDialogNoClose _commonConditionDialog = null;


    /**
     * Panel inside the common condition dialog; its table is refilled from the stored conditions
     * whenever they are set or the dialog is cancelled.
     */
    private CfgViewGroupModCondition _groupModCondition = null;
     ////Button added on the left side in order to edit common condition value
    private CATJButton _openCommonConditionDialogButton = null;

	// dialog for entering the name of a new modification
	private OKCancelCommandDialog _newModDialog = null;
	/**
	 * Text field of the current name dialog, replaced each time modifyModNameDialog builds a new
	 * one.
	 */
	private JTextField  _newModName = null;

    
    //-----------------
    //Used to launch addExistingModif dialog
    private SearchController qryCtrl = null;
    /**
     * Non-null only while the search dialog is open; its OK and Cancel branches set it back to
     * null.
     */
    private OKCancelCommandDialog queryDialog = null;

    //-----------------
    //Used to check if we should allow or disallow modifications : 
    private boolean _isEditable = false;
    /**
     * True unless the five-argument constructor was given false; then there is no OK/Cancel row
     * and the view starts editable.
     */
    private boolean _showEditOkCancel = true;
    //-----------------
    private CfgModel _cfgModel = null;
    //-----------------
    private GroupMod _groupModWithMods = null;
    /**
     * The edited group or standalone modification; isStandAloneModification reads its type, and
     * the server calls use its uid.
     */
    private BaseObject _groupMod = null;
	private Vector _allMods = null; //Used for the getModifications() method.
	private Vector _allModsBkp = null; //Saves _allMods at various time for later cancellation processing.
	/**
	 * fillTree also adds every loaded modification here, so an OK right after loading refreshes
	 * all nodes.
	 */
	private Vector _dirtyMods = null; //Modifications added or edited since the last OK or Cancel
    //-----------------
    private  com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity _modEffectivity = null;
    private JPanel _editModEffectivityPanel = null;
    /**
     * Replaced by fillView, so other code must read this field rather than keep an earlier tree.
     */
    private JTree _modsTree = null;
    private DefaultMutableTreeNode _modsTreeRoot = null ;
    /**
     * Set by valueChanged and by the remove and delete actions; the popup checks, copy, remove and
     * delete all read it.
     */
    private DefaultMutableTreeNode _currentSelection = null;
    
    private JScrollPane _modsTreePanelScrollPane = null;

    //-----------------
    private JButton _addMod = null;
    private JButton _addExistingMod = null;

    //-----------------
    private JXPopupMenu _popup = null;
    private PopupListener _popupListener = null;

    private JMenuItem _menuItemRemove = null;
    private JMenuItem _menuItemDelete = null;
    private JMenuItem _menuItemCopy = null;
    private JMenuItem _menuItemPaste = null;
    
    //-----------------
    private JPanel _panel = null;
    private Component _attachedGUI = null;
    
    /**
     * Created by the field initializers, before any constructor body runs, which lets the
     * five-argument constructor hide OK and Cancel before init.
     */
    private CATJOvalButton _editButton = new CATJOvalButton(_editString);
    private CATJOvalButton _OK = new CATJOvalButton(_OKString);
    private CATJOvalButton _CANCEL = new CATJOvalButton(_CANCELString);
	private CATJBanner _banner = new CATJBanner(_bannerString);

    /**
     * Chooses the ModNode constructor in addModToTree; set by addNewMod on every non-duplicate
     * addition.
     */
    private boolean hiddenTestFlag = false;  
                       
	private CATJTitle _titleEffectivity = null;
	private CATJTitle _titleMod = null;
    private JLabel _selectMod = null;
	private JLabel _edit = new JLabel(_choose);

    /**
     * Used as a boolean, 0 or 1: set just before a programmatic revert of the selection, cleared
     * by the next valueChanged call.
     */
    private int revertingToOldSelectionPath = 0;

    /**
     * Used as a boolean, 0 or 1: while 1, valueChanged skips saving and checking and
     * updateOnServer skips writing a standalone modification.
     */
    private int cancelButtonPressed = 0;
    /**
     * Set by the Paste menu item and cleared by the name dialog's OK branch when it handles the
     * paste.
     */
    private boolean isCallFromPaste = false;    

}

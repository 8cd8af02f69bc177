/*
 * Builds a non-modal dialog that asks for a date and, optionally, an action chosen from a list of
 * XNodes. The caller's vector fills a combo box. Picking a name there, or picking a node in a
 * search dialog opened by the search button, sets firstxnode, and search results are appended to
 * that same vector and to the combo box. One actionPerformed handler serves the date field, the
 * combo box, the search button and the OK and cancel buttons of both dialogs, telling them apart
 * by event source. OK stays disabled until a date is entered, and results are read through
 * getDate, getAction and getFirstXNode.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CfgDateChooser extends OKCancelCommandDialog implements ActionListener, ListSelectionListener, KeyListener {
        /**
         * Trace channel shared with subclasses, which log through it.
         */
        protected CfgTraces cfgTraces = CfgTraces.getInstance("CfgDateChooser"); 
	private	JPanel                  _content    = null;
	private	CATJCalendarTextField   _dateField  = null;
	/**
	 * Name of the node most recently appended from the search dialog.
	 */
	private String                  priorActionName;
        /**
         * Built in createBottomDialogComponent, either from the vector or empty; cleanup sets it
         * to null, after which getAction returns null.
         */
        protected JComboBox             actionsList;
        // Action search dialog 
        public OKCancelCommandDialog    searchDialog            = null;
        private JButton                 searchButton;           
        /**
         * Replaced by each createSearchDialog call; valueChanged and the search OK branch read its
         * selection.
         */
        public SearchController         srchCtrl;
        // The xnode selected by default the first time this dialog 
        // pops up with an action or the one that was selected through the 
        // search dialog.
        protected XNode                 firstxnode              = null;
        /**
         * The caller's own vector, not a copy: search results are appended to it, and
         * getAutoCaptureVector hands the same object back.
         */
        protected Vector                autoCaptureVector = null;
        
        /**
         * Target of forceFocus: the search button when the vector is empty, otherwise the combo
         * box.
         */
        private Component compNonMandToReceiveFocus ;
        private XNode                   partcreatedxnode        = null;
        private Component               parent;
        private String                  actionName;
        /**
         * When false, the action label, combo box and search button are hidden and the search
         * button branch does nothing.
         */
        private boolean                 enableAction            = true;
        // NLS keys 
	private final static String _chooseDate = CfgNLS.getNLS("pleaseChooseDate"); 
	/**
	 * One label per dialog, since a Swing component has only one parent.
	 */
	private JLabel _PEActName = new JLabel(VpmLanguage.VPMPartEditorRB.getString("ActionName")+ ":");
        private final static String _dateChoose = CfgNLS.getNLS("DateChoose");

	/**
	 * Builds only the base dialog with the default title; no panels are added, and _dateField,
	 * actionsList and autoCaptureVector stay null.
	 */
	public	CfgDateChooser(JCATlet parent) {
            super((Frame)SwingUtilities.windowForComponent(parent), _dateChoose);
            
	}

        /**
         * Defaults to showing the action controls.
         */
        public CfgDateChooser(JCATlet parent , Vector vector , String actionName) {
            this(parent,vector,actionName,true);
	}

        /**
         * Uses the default date title.
         */
        public CfgDateChooser(JCATlet parent , Vector vector , String actionName , boolean activateEvent) {
            this(parent,vector,actionName,activateEvent, _dateChoose);
	}
        
        /**
         * The vector must not be null, since it is enumerated before any check.
         */
        public CfgDateChooser(JCATlet parent , 
               Vector vector , 
               String actionName , 
               boolean activateEvent, 
               String title
        ) 
        {
            super((Frame)SwingUtilities.windowForComponent(parent), title);
            cfgTraces.trace_in("CfgDateChooser-X1");
	    cfgTraces.trace("enableAct is :  "+ activateEvent);
            this.enableAction = activateEvent;
 	    // Non-modal, so making the dialog visible does not block.
 	    this.setModal(false);
            this.parent = parent;                  
	     linkToComponent(this.parent);
             pack();
	     autoCaptureVector = vector;
             this.actionName = actionName;
             // Preselects the node named actionName. The loop does not stop at a match, so with
             // duplicate names the last one wins, and with no match firstxnode stays null.
             Enumeration enumX = autoCaptureVector.elements();
 	     while (enumX.hasMoreElements()) 
             {
                  XNode xnode = (XNode)enumX.nextElement();
                  if (xnode.Name.equals(this.actionName) )
                  {
                    firstxnode = xnode;
                  }
             }

        
             // autoCaptureVector and actionName must already be set here, because the bottom panel
             // reads both to fill and preselect the combo box. The explicit indexes put the date
             // row at 0, which ActionChooser removes.
             this.getContentPane().add(createTopDialogComponent()    , "North"  , 0);
             this.getContentPane().add(createBottomDialogComponent() , "Center" , 1);
	     centerDialog();
             
             // This object handles both buttons in actionPerformed; OK stays off until the date
             // field reports a date.
             OKButton.addActionListener(this);
	     cancelButton.addActionListener(this);
             OKButton.setEnabled(false);
       
             if (enableAction) 
             {
                cfgTraces.trace("1. enableAction is :  "+ enableAction);
                searchButton.setVisible(true);
                actionsList.setVisible(true);
                _PEActName.setVisible(true);
                // if the vector is empty , give the focus to the search button
                if ( autoCaptureVector.isEmpty() == true )
                   compNonMandToReceiveFocus = searchButton;
                else
                   compNonMandToReceiveFocus = actionsList;
                // The focus event is sent later from another thread, after the dialog has had time
                // to appear.
                forceFocus();
             }
             else 
             {
                cfgTraces.trace("2. enableAction is :  "+ enableAction);
                // The hidden controls are still built, so actionsList is not null on this path and
                // getAction can still read it.
                searchButton.setVisible(false);
                actionsList.setVisible(false);
                _PEActName.setVisible(false);
             }
      
            cfgTraces.trace_out();
	}
        
	/**
	 * Null until a date is entered, which is why actionPerformed disables OK on a null date.
	 */
	public	Date	getDate() {
            return _dateField.getDate();
	}
                
	public	CATJCalendarTextField	getDateTextField() {
            return _dateField;
	}
        
        /**
         * The node preselected through actionName, or the last one picked in the combo box or
         * search dialog; it may be null.
         */
        public XNode getFirstXNode()
        {
          return firstxnode;
        }
        
        /**
         * Returns the combo box text, or null when cleanup has dropped the box or when the blank
         * entry that createComboBox appends is selected.
         */
        public String getAction() 
        {
          if ( actionsList == null )
          {
            cfgTraces.trace("actionsList is null.");
            return null;
          }
          if (  ((String) actionsList.getSelectedItem()) == "")
          {
            System.out.println("DNO...Selected Item for list is null" );
            return null;
          }
          return ((String) actionsList.getSelectedItem() );
        }
        
	/**
	 * A single row: the prompt label in column 1 takes all spare width and the date field in
	 * column 2 keeps its preferred size. gbc is reused, so the insets and ipadx set for the label
	 * also apply to the field.
	 */
	protected JPanel createTopDialogComponent() {
            cfgTraces.trace_in("createDialogComponent");
            JPanel content = new JPanel(new GridBagLayout());
            
            Insets in0505 = new Insets(5, 5, 5, 5);
            GridBagConstraints gbc = new GridBagConstraints();
            
            JLabel chooseDate = new JLabel(_chooseDate);
            gbc.gridx 	      = 1;                   
            gbc.gridy 	      = 0;                  
            gbc.gridwidth     = 1;                    
            gbc.weightx	      = 1;                   
            gbc.weighty	      = 0;                  
            gbc.anchor	      = GridBagConstraints.WEST;
            gbc.fill          = GridBagConstraints.HORIZONTAL;  
            gbc.ipadx         = 2 ; 
            gbc.ipady         = 8;                   
            gbc.insets        = in0505;
            content.add(chooseDate,gbc);
            
            _dateField  = new 	CATJCalendarTextField();	
            // Date field events drive the OK button's enabled state in actionPerformed.
            _dateField.addActionListener(this);
            gbc.gridx 	      = 2;                   
            gbc.gridy 	      = 0;                  
            gbc.gridwidth     = 1;                    
            gbc.weightx	      = 0;                   
            gbc.weighty	      = 0;                  
            gbc.anchor	      = GridBagConstraints.EAST;
            gbc.fill          = GridBagConstraints.NONE;  
            gbc.ipady         = 0;                   
            content.add(_dateField,gbc);
          
            cfgTraces.trace_out();
            return content;
        }


        /**
         * A row of label, combo box and search button in columns 0 to 2; only the combo box, with
         * weightx 1, stretches.
         */
        protected JPanel createBottomDialogComponent()
        {
          cfgTraces.trace_in("createDialogComponent");
          JPanel content = new JPanel(new GridBagLayout());
          
          Insets in0505 = new Insets(5, 5, 5, 5);
          GridBagConstraints gbc = new GridBagConstraints();
          
          gbc.gridx 	      = 0;                   
          gbc.gridy 	      = 0;                  
          gbc.gridwidth     = 1;                    
          gbc.gridheight    = 1;
          gbc.weightx	      = 0;                   
          gbc.weighty	      = 0;                  
          gbc.anchor	      = GridBagConstraints.EAST;
          gbc.fill          = GridBagConstraints.HORIZONTAL;  
          gbc.ipadx         = 2 ; 
          gbc.ipady         = 8;                   
          gbc.insets        = in0505;
          content.add(_PEActName,gbc);  
          
          
          // A non-empty vector is dumped node by node and turned into a combo box; an empty one
          // gives an empty box that search results can fill later.
          if (autoCaptureVector.isEmpty() == false)
          {
            // dump the content of the autoCaptureVector
            Enumeration enumX = autoCaptureVector.elements();
 	    	    	    
            while (enumX.hasMoreElements()) 
            {
              XNode xnode = (XNode)enumX.nextElement();
              VpmUtilities.dumpXNode(xnode);
            }
            createComboBox(autoCaptureVector);
          }
          else 
          {
            cfgTraces.trace("!!!!!!!!!autoCaptureVector are EMPTY.");
            actionsList =  new JComboBox();
          }
          // The listener is added after createComboBox preselects actionName, so that first
          // selection fires no event into actionPerformed.
          actionsList.addActionListener(this);
          gbc.gridx 	      = 1;                   
          gbc.gridy 	      = 0;                  
          gbc.gridwidth     = 1;                    
          gbc.weightx	      = 1;                   
          gbc.weighty	      = 0;                  
          gbc.anchor	      = GridBagConstraints.WEST;
          gbc.fill          = GridBagConstraints.HORIZONTAL;  
          // The combo box keeps ipadx 2 and ipady 8 from the label because gbc is not reset; only
          // the search button below sets ipady back to 0.
          content.add(actionsList,gbc);
       
          searchButton = new JButton();
          // The icon is loaded from the class root; the button has no text, only this icon and a
          // tooltip.
          javax.swing.ImageIcon searchImage = new javax.swing.ImageIcon( ImageLoader.loadImagefromClassRoot("Resources/findActions.gif") );
                  
          searchButton.setIcon(searchImage);
          searchButton.setToolTipText(VpmLanguage.VPMPartEditorRB.getString("SearchActions"));
          gbc.gridx 	      = 2;                   
          gbc.gridy 	      = 0;                  
          gbc.gridwidth     = 1;                    
          gbc.weightx	      = 0;                   
          gbc.weighty	      = 0;                  
          gbc.anchor	      = GridBagConstraints.EAST;
          gbc.fill          = GridBagConstraints.NONE;  
          gbc.ipady         = 0 ;                   
          content.add(searchButton,gbc);
          searchButton.addActionListener(this);
          searchButton.setEnabled(true);
          
          cfgTraces.trace_out();
          return content;
        }
        
	/**
	 * Each branch below is a separate if rather than an else-if, and each one tests the event
	 * source against a single component.
	 */
	public	void	actionPerformed(ActionEvent e) {
            cfgTraces.trace_in("actionPerformed");
            
            
            Object source = e.getSource();

            // OK follows the date field: clearing the date to null disables OK, and entering one
            // enables it.
            if (source == _dateField) {
                    if (_dateField.getDate() == null) {
                            OKButton.setEnabled(false);
                    }
                    else {
                            OKButton.setEnabled(true);
                    }
            }
 
            // Resolves firstxnode from the selected text. As in the constructor, the last node
            // with that name wins, and an unmatched name keeps the previous node.
            if ( source== actionsList)
            {
              // Get the selected item and retrieve the Node related to it .
              cfgTraces.trace("!!!!!!!!!JComboBox actionsList is called.");
              JComboBox cb = (JComboBox)e.getSource();
              String name = (String) cb.getSelectedItem();
              if (name != null ) 
              {
                  Enumeration enumX = autoCaptureVector.elements();

                     while (enumX.hasMoreElements()) 
                     {
                       XNode xnode = (XNode)enumX.nextElement();
                       if (xnode.Name.equals(name) )
                       {
                         firstxnode = xnode;
                         VpmUtilities.dumpXNode(firstxnode);
                       }
                     }
              }
            }


            // Closing either way first detaches this object from the buttons, combo box and date
            // field, then disposes. The chosen values stay in the fields for later reading.
            if(source == OKButton || source == cancelButton) {
                    OKButton.removeActionListener(this);
                    cancelButton.removeActionListener(this);
                    actionsList.removeActionListener(this);
                    _dateField.removeActionListener(this);
                    dispose();
            }

            // Acts only when the action controls are enabled; compNonMandToReceiveFocus is set in
            // that case, so the synthetic FOCUS_LOST has a target.
            if ((source == searchButton) && (enableAction == true) )
            {
              createSearchDialog();
              FocusEvent fe = new FocusEvent(compNonMandToReceiveFocus,FocusEvent.FOCUS_LOST);
              compNonMandToReceiveFocus.dispatchEvent(fe);
            }
          
            if(searchDialog != null)
            {
              
              if (source == searchDialog.OKButton)
              {
                // The search OK button is enabled only while valueChanged sees a non-empty
                // selection, so firstElement has an element to return. The node's Name is then
                // overwritten with the name of its first child.
                firstxnode = (XNode)srchCtrl.getSelection().firstElement();
                firstxnode.Name = firstxnode.Nodes[0].Name;
                if (firstxnode.Name != null) 
                {
                  // A new node is appended to the shared vector and to the combo box, then
                  // selected as the last item. Selecting it makes the combo box fire an action
                  // event, so the combo branch runs again and sets firstxnode by name.
                  if (autoCaptureVector.contains(firstxnode) == false)
                  {
                    VpmUtilities.dumpXNode(firstxnode);
                    autoCaptureVector.addElement(firstxnode);
                    priorActionName = firstxnode.Name;
                    this.actionsList.addItem(firstxnode.Name);
                    this.actionsList.setSelectedItem(actionsList.getItemAt(actionsList.getItemCount()-1));
                 }
                 else  // it is already in the list, just select it. 
                       this.actionsList.setSelectedItem(firstxnode.Name);
              }
              // After OK the search dialog is torn down and the field cleared, so the next search
              // builds a fresh one.
              searchDialog.unlinkToComponent(parent);
              searchDialog.closeDialog();
              searchDialog.setVisible(false);
              searchDialog.dispose();
              searchDialog = null;
            }
            else if (source == searchDialog.cancelButton)
            {
              // Cancel drops the search dialog without touching firstxnode or the vector.
              searchDialog.unlinkToComponent(parent);
              searchDialog.dispose();
              searchDialog = null;
            }
  
          }
 	  cfgTraces.trace_out();        
	}

	public	void	keyTyped  (KeyEvent e) {}

	public	void	keyReleased(KeyEvent e) {}

	/**
	 * Escape detaches the OK and cancel listeners before disposing; Enter disposes without
	 * detaching anything.
	 */
	public	void	keyPressed(KeyEvent e) {
            cfgTraces.trace_in("keyPressed");
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		OKButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		dispose();
            }

            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		dispose();
            }
            cfgTraces.trace_out();
	}
    
        /**
         * Disposes any previous search dialog and its listeners before building a new controller
         * limited to one node type. This object is registered as the selection listener, so
         * valueChanged keeps the search OK button in step with the selection.
         */
        protected void createSearchDialog() 
        {
          if (searchDialog != null)
          {
            searchDialog.OKButton.removeActionListener(this);
            searchDialog.cancelButton.removeActionListener(this);
            searchDialog.unlinkToComponent(parent);
            searchDialog.dispose();
          }
          srchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
          srchCtrl.setListOfTypes(new String []{"ENOVIA_AFLBaseAction"});
       
          srchCtrl.addSelectionListener(this);
        
          searchDialog = new OKCancelCommandDialog((Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent), VpmLanguage.VPMPartEditorRB.getString("SearchCatlet"));          
          searchDialog.OKButton.addActionListener(this);
          searchDialog.OKButton.setEnabled(false);
          searchDialog.cancelButton.addActionListener(this);
          searchDialog.add("Center", srchCtrl.getGUI());      
          searchDialog.linkToComponent(parent);
          searchDialog.centerDialog();
          // Shown non-modally at 800 by 500, so the chooser behind it still takes input.
          searchDialog.setSize(new Dimension(800,500));
          searchDialog.setModal(false);
          searchDialog.show();        
        }
  
        /**
         * Enables search OK only when at least one node is selected; a selection size of 0
         * disables it.
         */
        public void valueChanged(ListSelectionEvent e) 
        {
          if (srchCtrl.getSelection().size() == 0)
          {
            searchDialog.OKButton.setEnabled(false);
          }
          else
          {
            searchDialog.OKButton.setEnabled(true);
          }
        }
        
	public void initialize () {

	}
    
        /**
         * Builds an array one slot longer than the vector, with names in vector order and an empty
         * string in the last slot. That slot is filled only when the vector is non-empty: for
         * nodes A and B the box lists A, B and a blank entry.
         */
        public void createComboBox(Vector nodesXVector)
        {

          cfgTraces.trace_in("createComboBox");
          // create an array of action names to display.
          String actionNames[] = new String[nodesXVector.size()+1 ];
          int i = 0;
          Enumeration enumX = nodesXVector.elements();

 	  while (enumX.hasMoreElements()) 
          {
            XNode actionxnode = (XNode)enumX.nextElement();
            
            actionNames[i] = actionxnode.Name;
            i++;
          }
          if (actionNames.length > 1) 
          {
            actionNames[i] = "";
          }
          // Each pass builds a new combo box over the same array, and actionsList ends up holding
          // the one from the final pass.
          for ( i = 0 ;  i < actionNames.length ;i++ )
          {
            actionsList =  new JComboBox(actionNames);
          }
          
          // Preselects actionName; if no entry has that name, the uneditable box keeps its first
          // item selected.
          actionsList.setSelectedItem(actionName);

          cfgTraces.trace_out();
        }


	/**
	 * Gives the search button focus, then recomputes the forceFocus target from the current
	 * vector, which may have grown through searches.
	 */
	public void	start() {
            searchButton.requestFocus();
            
            if (autoCaptureVector.isEmpty() == true)
              compNonMandToReceiveFocus = searchButton;
            else
              compNonMandToReceiveFocus = actionsList;
            forceFocus();
        }
	/**
	 * stop and suspend hide both dialogs without disposing them, and resume shows both again.
	 */
	public void	stop() 
        {
          setVisible(false);
          if(searchDialog != null)
          {
            searchDialog.setVisible(false);
          }   
        }

	/**
	 * Unlinks both dialogs from the parent and drops the search dialog and combo box references;
	 * getAction returns null afterwards.
	 */
	public void	cleanup() 
        {
		unlinkToComponent(parent);
          if(searchDialog != null)
          {
            searchDialog.unlinkToComponent(parent);
          }  
          searchDialog = null;
          actionsList = null;
        }

	public void	suspend() 
        {
		setVisible(false);
          if(searchDialog != null)
          {
            searchDialog.setVisible(false);
          }    
        }

	public void	resume() 
        {
		setVisible(true);
          if(searchDialog != null)
          {
            searchDialog.setVisible(true);
          }    
        }
    
	public boolean isValid() 
        {
		return true;
	}
    
    	/**
    	 * Sends a synthetic FOCUS_GAINED to the chosen component on the event thread after a delay. Nothing
    	 * is sent when the target is null or hidden.
    	 */
    	public void forceFocus() {  
            cfgTraces.trace_in("forceFocus"); 
            // The 250 ms sleep runs on a new thread so the caller is not blocked, and the event
            // itself is dispatched on the Swing event thread. The target field is read only when
            // that task runs, so a reassignment in the meantime changes which component gets the
            // event.
            Runnable runnable = new Runnable() { 
                    public void run() {             
                    try { 
                        Thread.sleep(250); 
                        SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                            if (compNonMandToReceiveFocus != null && (compNonMandToReceiveFocus.isVisible())){
                                FocusEvent fe = new FocusEvent(compNonMandToReceiveFocus,FocusEvent.FOCUS_GAINED);
                                compNonMandToReceiveFocus.dispatchEvent(fe);
                            }
                            else cfgTraces.trace("compMandToReceiveFocus and compNonMandToReceiveFocus are null");
                          }
                        });
                    } 
                    catch(Exception e) {   
                    }   
     
                    } 
            }; 
            Thread thread = new Thread(runnable); 
            thread.start();  
            cfgTraces.trace_out();
    	} 
    	/**
    	 * Returns the live vector, including any nodes appended from search results.
    	 */
    	public Vector getAutoCaptureVector(){
            cfgTraces.trace_in("getAutoCaptureVector"); 
            cfgTraces.trace_out();
            return this.autoCaptureVector;
        }
     
}

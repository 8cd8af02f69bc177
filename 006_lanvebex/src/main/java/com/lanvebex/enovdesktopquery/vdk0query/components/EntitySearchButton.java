package com.lanvebex.enovdesktopquery.vdk0query.components;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  EntitySearchButton displays a button,
 *  that , when pressed, opens a search window that allows the user to search
 *  for entitys of one type.
 *  
 *  <br>
 *  Note that the search window cannot be opened several
 *  times at any given moment. 
 *  
 *  <br>
 */

public class EntitySearchButton extends CATJOvalButton implements ListSelectionListener {

  private SearchResultDisplay resultDisplay;
  private String[] entityTypes;
  
  /** Used for displaying the Query options dialog box */
  private SearchController searchCtrl;
  private OKCancelCommandDialog searchDlg;
  private boolean isWinAlreadyOpen = false;
  
  private Trace cfgTrace = Trace.getInstance ("EDAQueryUtil");

  /**
   *  Build an instance of EntitySearchButton
   *  for a given type.
   *  
   * @param type                - entity type to query for
   * @param resultDisplay       - display receiving the result of the search
   */
  public EntitySearchButton( String type, SearchResultDisplay  resultDisplay) {
    // A single type becomes a one-element array, so both constructors share the same search path.
    this( new String[]{type}, resultDisplay);
  }

  /**
   * Build an instance of EntitySearchButton for several entity types.
   * 
   * @param entityTypes - array of entity types to query for
   * @param resultDisplay       - display receiving the result of the search
   */
  public EntitySearchButton(String[] entityTypes, SearchResultDisplay  resultDisplay) {
    super();
    this.entityTypes = entityTypes;
    this.resultDisplay = resultDisplay;
    addActionListener (new ActionListener() {
      public void actionPerformed ( ActionEvent e) {
        // The flag stops a second search window from opening while one is showing. Only the
        // OK/Cancel listener below clears it.
        if (!isWinAlreadyOpen)
        	queryEntity();
      }
    });
    setText (VpmLanguage.VPMQueryRB.getString ("vpm_query"));
  }

  /**
   * Change the entity types the search is restricted to.<br>
   * 
   * @param entityTypes      - entity types to query for
   */
  public void setEntityTypes(String[] entityTypes){
    // This takes effect at the next button press, because queryEntity reads entityTypes when it
    // builds a new SearchController.
    this.entityTypes = entityTypes;
	
  }

  /**
   * Get the current entity types the search is restricted to
   * 
   * @return entityTypes     - entity types to query for
   */
  public String[] getEntityTypes(){
    return entityTypes;
   
  }

  /**
   * The method who run when the button is pressed
   */
  protected void queryEntity() {
    CommonSupport.showWaitingCursor();

    try { 
         // The flag is set before the dialog is built, so a press during setup is ignored.
         isWinAlreadyOpen = true;

         searchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());   
         searchCtrl.setListOfTypes(entityTypes);
                  
         ((JComponent) searchCtrl).setPreferredSize(new Dimension(700, 500));
         // Selection events arrive in valueChanged, which enables or disables OK for this dialog.
         searchCtrl.addSelectionListener(this);

         String xTitleString =  VpmLanguage.VPMQueryRB.getString ("vpm_query");
         searchDlg = new OKCancelCommandDialog((Component) null, xTitleString);
         
         ((DialogBox)searchDlg).add("Center", searchCtrl.getGUI());	 
         ((CATletDialog)searchDlg).linkToComponent(this.getParent());
         
        // OK stays disabled until valueChanged sees a non-empty selection.
        searchDlg.OKButton.setEnabled(false);
         
       	// OK and Cancel share one listener. Only OK pushes the selection to the display, and both
       	// clear the open flag.
       	final ActionListener enableOK =
       	new ActionListener() {
       		public void actionPerformed(ActionEvent e) 
       			{
       				if (e.getSource() == searchDlg.OKButton)
       		     	{
       		     		handleResults ();
       	     		}
       				isWinAlreadyOpen = false;
       	     	}
       	};

        searchDlg.OKButton.addActionListener (enableOK);
       	searchDlg.cancelButton.addActionListener (enableOK);
       	searchDlg.centerDialog();
        ((DialogBox)searchDlg).show();
   }
    finally {
       // The cursor is restored even if building or showing the dialog throws.
       CommonSupport.hideWaitingCursor();
    }
  }

  protected final SearchResultDisplay getResultDisplay() {
    return resultDisplay;
  }

  protected void handleResults() {
    // The selection is read when OK is pressed and handed to the display unchanged.
    Vector v = searchCtrl.getSelection();
    getResultDisplay().setResults(v);
  }

  public void valueChanged(ListSelectionEvent e){
	// This relies on searchCtrl and searchDlg from the last queryEntity call, which is the only
	// place this listener is registered.
	if (searchCtrl.getSelection().size() == 0)
	{
		//There is nothing selected so the OK button is disabled
		searchDlg.OKButton.setEnabled (false);
	}
	else
	{
		searchDlg.OKButton.setEnabled (true);
	}
  }
}

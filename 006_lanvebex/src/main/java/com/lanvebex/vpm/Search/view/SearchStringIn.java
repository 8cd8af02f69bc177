/*
 * Puts a modal find dialog over a ResultTable and walks the table model's cells row by row, left
 * to right, looking for the typed text as a substring. The two-argument constructor builds and
 * shows the dialog at once. Next, Previous and Enter in the text field all call searchForString,
 * which keeps searchString and indexSearch between calls so that each press resumes from the last
 * hit. A hit scrolls the table to the cell and passes its position to the table through
 * setIndexSearch. The table's renderer opacity is switched on at construction and off again in
 * cleanup, which the dialog's own close button triggers.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CloseCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

/**
 * Allows to search a value in a Table
 *
 */
public class SearchStringIn
{
	// Dialog box elements declaration
        private JButton nextButton;
        private JButton previousButton;
        private JButton closeButton;
        private JTextField searchText;
        private JLabel searchLabel;
        private JCheckBox caseSensitiveButton;
    /**
     * The table being searched. It is cast to JTable and JComponent throughout, and each hit is
     * reported to it through setIndexSearch.
     */
    private ResultTable myTable = null;
        private Component myAttachedGUI = null;

	// Attributes declaration
    private String searchString = null;
    // indexSearch contains the coordinate of last occurence found
    private Point indexSearch = new Point(-1,-1);
	private JScrollPane myScrollTable = null;


    /**
     * Each listener is a single instance, so the same object can be removed again on Close and in
     * cleanup.
     */
    private DialogActionListener dialogActionListener = new DialogActionListener();
    private SearchCritListener searchCritListener = new SearchCritListener();
    private SearchDocumentListener searchDocumentListener = new SearchDocumentListener();
	/**
	 * Created by createDialog and disposed by either close path.
	 */
	CloseCommandDialog dialog = null;

    // Labels
    private String strClose = BaseLanguage.getWidgetsString("Button_Close");
    /**
     * Labels are read from the resource bundles once, when the instance is created.
     */
    private String strNotFound = VpmLanguage.VPMQueryRB.getString("res_fnd_mess");
    private String strSearch = VpmLanguage.VPMQueryRB.getString("res_find");
    private String strNext = VpmLanguage.VPMQueryRB.getString("next");
    private String strMessage = VpmLanguage.VPMQueryRB.getString("find_in_res");
    private String strCaseSensitive = VpmLanguage.VPMQueryRB.getString("SearchStringIn.CaseSensitive");
    private String strPrevious = VpmLanguage.VPMQueryRB.getString("SearchStringIn.Previous");

    /**
     * Constructor when no parameters are passed
     */
    public SearchStringIn()
	{
    // No dialog or widgets are built here, so every widget field and dialog stay null.
    myTable = null;
        myAttachedGUI= null;
	}

    /**
     * The table's UI delegate is cast to ResultTableUI to turn renderer opacity on, so it must be
     * one. The dialog is created and shown before the constructor returns.
     */
    public SearchStringIn(Component parent, ResultTable table)
	{
	// Attach the table to search in.
	myTable = table;
	((ResultTableUI)((JTable)myTable).getUI()).setRendererOpacity(true);
                
	// Attach the component passed as a parameter
	myAttachedGUI = parent;
    
	// Create the dialog box.
    createDialog(myAttachedGUI, myTable);
	}

    /**
     * Create the dialog box
	 */
    private void createDialog( Component parent, ResultTable table)
	{
	// The dialog's built-in close button gets dialogActionListener, which runs cleanup and then
	// resetSearch.
	dialog = new CloseCommandDialog(parent, strSearch);
	dialog.linkToComponent(parent);
	//adds listener to Close button of the dialog
	dialog.closeButton.addActionListener(dialogActionListener);

	JPanel panel = new JPanel();
        	panel.setPreferredSize( new Dimension(450,150));

	// Modality is set before the show call at the end of this method.
	dialog.setModal(true);

		
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	// One constraints object is reused for every widget. The 10-pixel insets on all sides apply to
	// each of them.
	c.insets = new Insets(10,10,10,10);
	panel.setLayout(gridbag);

                // Title
        searchLabel = new JLabel(strMessage);
		searchLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
                // The title goes in row 0 and spans four grid columns.
                constraint(c, 0,0,4,1,GridBagConstraints.WEST);
		gridbag.setConstraints(searchLabel, c);
		panel.add(searchLabel);

                // Text field
        searchText = new JTextField(30);
		searchText.setMinimumSize(new Dimension(200, 20));
        searchText.setPreferredSize(new Dimension(200, 20));
        // The field is watched for document changes, which enable or disable the buttons, and for
        // key releases, which catch Enter.
        searchText.getDocument().addDocumentListener(searchDocumentListener);
        searchText.addKeyListener(searchDocumentListener);
                constraint(c, 0,1,4,1,GridBagConstraints.WEST);
		gridbag.setConstraints(searchText, c);
		panel.add(searchText);

                // Next, Previous and Close buttons
		nextButton = new CATJOvalButton(strNext);
		nextButton.setPreferredSize(new Dimension(75, 20));
                // Next and Previous start disabled and stay so until the field holds text.
                nextButton.setEnabled(false);
		nextButton.addActionListener(searchCritListener);
                // Next sits at column 0 and Previous at column 1, both in row 4.
                constraint(c, 0,4,1,1,GridBagConstraints.EAST);
		gridbag.setConstraints(nextButton, c);
		panel.add(nextButton);

                previousButton = new CATJOvalButton(strPrevious);
		previousButton.setPreferredSize(new Dimension(100, 20));
                previousButton.setEnabled(false);
		previousButton.addActionListener(searchCritListener);
                constraint(c, 1,4,1,1,GridBagConstraints.EAST);
		gridbag.setConstraints(previousButton, c);
		panel.add(previousButton);

		// This button is given column 3, row 3, and routes to searchCritListener's Close branch.
		closeButton = new JButton(strClose);
		closeButton.setPreferredSize(new Dimension(75, 20));
		closeButton.addActionListener(searchCritListener);
                constraint(c, 3,3,1,1,GridBagConstraints.EAST);
		gridbag.setConstraints(closeButton, c);

                // Case sensitive selector
		caseSensitiveButton = new JCheckBox(strCaseSensitive, true);
                constraint(c, 0,2,2,1,GridBagConstraints.WEST);
		gridbag.setConstraints(caseSensitiveButton, c);
		panel.add(caseSensitiveButton);



		// The dialog is cast to DialogBox to reach its content pane. The panel goes in the North
		// area, and pack sizes the dialog from the panel's 450x150 preferred size.
		DialogBox contentDialog = (DialogBox)dialog;
		contentDialog.getContentPane().add("North",panel);
		contentDialog.getContentPane().validate();
		contentDialog.pack();


		dialog.centerDialog();
		dialog.show();
	}

    /**
     * Overwrites position, span and anchor on the shared constraints object in place. Reuse works
     * because GridBagLayout.setConstraints stores a copy, so the label's row-0 settings survive
     * when the text field later sets row 1.
     */
    private void constraint(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int anchor)
    {
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.anchor = anchor;
    }

    /**
     * Display the dialog box
     *
     */

	private void showDialog(boolean displayWindow)
	{
		// Passing false only hides the dialog. It is not disposed.
		if(displayWindow)
		{
			dialog.show();
		}
		else
			dialog.setVisible(false);

	}
        /**
         *  Listeners
         */
        protected class SearchCritListener implements ActionListener
        {
            /**
             * Tells the three buttons apart by comparing the event source with each field.
             */
            public void actionPerformed(ActionEvent ae)
            {
                if (ae.getSource() == nextButton)
                { if (!searchForString(searchText.getText(), true, caseSensitiveButton.isSelected()))
                    {
                        // searchForString returns false only when a fresh search found nothing, so
                        // the warning names the text that never matched.
                        new WarningMessage ("" + strNotFound + " : " + searchText.getText(), CommonSupport.getMainFrame());                        
                    }
                }
                else if (ae.getSource() == previousButton)
                { if (!searchForString(searchText.getText(), false, caseSensitiveButton.isSelected()))
                    {
                        new WarningMessage ("" + strNotFound + " : " + searchText.getText(), CommonSupport.getMainFrame());                        
                    }
                }
                else if (ae.getSource() == closeButton)
                {
                    // Passes the table the (-1,-1) no-hit position before hiding, unhooking and
                    // disposing the dialog.
                    myTable.setIndexSearch(new Point(-1,-1));
                    showDialog(false);

                    // Remove all listeners
                    nextButton.removeActionListener(searchCritListener);
                    previousButton.removeActionListener(searchCritListener);
                    closeButton.removeActionListener(searchCritListener);
                    searchText.getDocument().removeDocumentListener(searchDocumentListener);

                    // Destroy the dialog
                    dialog.dispose();
                }
            }
        }

            /**
             * One object serves as both the document listener and the key listener of the search
             * field.
             */
            protected class SearchDocumentListener implements DocumentListener, KeyListener 
            {
                    public void changedUpdate(DocumentEvent e)
                    {
                    }


                     // Implementation of defined abstract method
                    public void insertUpdate(DocumentEvent e)
                    {
						// Next and Previous are enabled exactly when the field is non-empty. For
						// example, deleting the last character disables both.
						if (searchText.getText().equals("") )
						{
							nextButton.setEnabled(false);
							previousButton.setEnabled(false);
						}
						else
                        {
							nextButton.setEnabled(true);
							previousButton.setEnabled(true);
                        }
                        
                    }
                    // Implementation of defined abstract method
                    public void removeUpdate(DocumentEvent e)
                    {
						if (searchText.getText().equals("") )
						{
							nextButton.setEnabled(false);
							previousButton.setEnabled(false);
						}
						else
                        {
							nextButton.setEnabled(true);
							previousButton.setEnabled(true);
                        }
                        
                    }

                    // Implementation of defined abstract method
                    public void  keyTyped(KeyEvent e){}
                    public void  keyPressed(KeyEvent e){}

                    // Implementation of defined abstract method
                    public void keyReleased(KeyEvent e)
                    {
				        // Enter runs a forward search, the same as Next, even while the buttons
				        // are disabled. With empty text, the first non-null cell matches, since
				        // indexOf("") is 0. A miss is reported through sendNonAckMessage with code
				        // 0 instead of a warning dialog.
				        if (e.getKeyCode()==KeyEvent.VK_ENTER)
                        { if (!searchForString(searchText.getText(), true, caseSensitiveButton.isSelected() ) )
                            {   
                                CommonSupport.sendNonAckMessage (0, "" + strNotFound + " : " + searchText.getText());
                            }
                        }
                    }
            }

        /**
         * Reset the search params, socalled search point
         */
        private void resetSearch()
        {
            // Clearing searchString makes the next call count as a new search, which starts from
            // the sentinel.
            searchString = null;
            indexSearch = new Point(-1,-1);
 	    	((JComponent)myTable).revalidate();
    		((Component)myTable).repaint();
            
        }  
        /**
         * Search a string
         * forward gives the search direction
         */
    private boolean searchForString(String whichString, boolean forward, boolean caseSensitive)
        {
                // There are no Rows defined in the table
                if (((JTable)myTable).getRowCount()<=0)
                return false;

            // There are no columns defined in the table
            if (((JTable)myTable).getModel().getColumnCount() <=0)
                return false;

            // store the String to search
            String searchedString = whichString;

            // if search is not sensitive => convert it to upper case to compare it
            if (!caseSensitive)
                searchedString = searchedString.toUpperCase();

            //Retrieve data model and count for rows and columns
                TableModel tableModel = ((JTable)myTable).getModel();
                // Bounds come from the model, and the loops below read the model directly with
                // getValueAt(row, column).
                int maxRow = tableModel.getRowCount();
                int maxCol = tableModel.getColumnCount();

            // search is initiated
            boolean newSearch = false;

                // match is set only just before a successful return.
                boolean match = false;
                int i, j;
                int startRow, startCol, endRow, endCol;
                String cell;

                // Search initialization
                // Save the last occurence
                if (searchString == null)
                // Search the first string
                {
                    // On the first search, the string is stored in upper case when the search is
                    // case-insensitive. The position starts at a sentinel just outside the grid:
                    // (-1,-1) before the first cell going forward, or (maxCol,maxRow) after the
                    // last cell going backward.
                    searchString = searchedString;
					// Search is intiated
                    newSearch = true;
					// Set the position to begin the search
                    if (forward)
                        // search from top left to bottom right
                        indexSearch = new Point(-1,-1);
                    else
                        // search from bottom right to top left
                        indexSearch = new Point(maxCol, maxRow);
                }
                else
                // Search a new string
                if (!(searchString.equals(searchedString)))
                {
                    // A different stored form also restarts the search. Toggling case sensitivity
                    // with lower-case text changes the upper-cased form, so it counts as new text.
                    searchString = searchedString;
            		// Search is intiated
                    newSearch = true;
                    // Set the position to begin the search
                    if (forward)
                        // top left to bottom right
                        indexSearch = new Point(-1,-1);
                    else
                        // bottom right to top left
                        indexSearch = new Point(maxCol, maxRow);
                }   // The end of the rows was reached for a forward search  => restart
                else if (forward && indexSearch.x==maxCol && indexSearch.y==maxRow)
                    indexSearch = new Point(-1,-1);
                // The beginning of the rows was reached for a backward search  => restart
                else if (!forward && indexSearch.x==-1 && indexSearch.y==-1)
                    indexSearch = new Point(maxCol,maxRow);

                // The else-if branches above swap a sentinel left by the other direction. For
                // example, a backward miss leaves (maxCol,maxRow), and a following Next then
                // starts at (-1,-1). Changing direction after a hit simply continues from that
                // hit.
                if (forward)
                {
                    startRow = indexSearch.y;
                    endRow = maxRow;
                    startCol = 0;
                    endCol = maxCol;

                    // From the (-1,-1) sentinel, row -1 is skipped by the i>=0 test, so scanning
                    // begins at (0,0). Example: after a hit at column 2, row 1, with 4 columns,
                    // row 1 checks only column 3, then rows 2 onward are checked in full.
                    for (i=startRow; i<endRow; i++)
                    for (j=startCol; j<endCol; j++)
                    {
                        // Do not take into account the last square found
                        if ((i>=0) && (j>=0) && !((j<=indexSearch.x) && (i==indexSearch.y)))
                        {
                            // The cast assumes cells hold String values. In a case-insensitive
                            // search each cell is upper-cased, matching the stored form of the
                            // search text.
                            cell = (String)tableModel.getValueAt(i,j);

                            // if search is not sensitive => convert cell content to upper case to compare it
                            if (!caseSensitive)
                                cell = cell.toUpperCase();

                            if (cell.indexOf(searchedString) != -1)
                            {
                                // Point holds x as the column and y as the row. getCellRect takes
                                // the row first, hence the y, x order.
                                indexSearch = new Point(j,i);
                                ((JComponent)myTable).scrollRectToVisible(((JTable)myTable).getCellRect(indexSearch.y, indexSearch.x, true));
                                myTable.setIndexSearch(indexSearch);
 	    	            		((JComponent)myTable).revalidate();
			    					((Component)myTable).repaint();
                                match = true;
                                return match;
                            }
                        }
                    }
                } else
                { //start at indexSearch.y,Indexsearch.x and finished at 0,0
                    // Backward scan runs from row indexSearch.y up to row 0, right to left,
                    // skipping the last hit and any cells after it on its row.
                    startRow = indexSearch.y;
                    endRow = 0;
                    startCol = maxCol-1;
                    endCol = 0;

                    // From the (maxCol,maxRow) sentinel, row maxRow is out of range and skipped by
                    // the i<maxRow test, so the first cell read is the bottom-right one. Example:
                    // after a hit at column 2, row 3, row 3 checks columns 1 and 0, then rows 2 to
                    // 0 are checked in full.
                    for (i=startRow; i>=endRow; i--)
                    for (j=startCol; j>=endCol; j--)
                    {
                        // Do not take into account the last square found
                        if ((i>=0) && (j>=0) && (i<maxRow) && (j<maxCol))
                           if (!((j>=indexSearch.x) && (i==indexSearch.y)))
                            {
                                    cell = (String)tableModel.getValueAt(i,j);

                                // if search is not sensitive => convert cell content to upper case to compare it
                                if (!caseSensitive)
                                    cell = cell.toUpperCase();

                                if (cell.indexOf(searchedString) != -1)
                                {
                                    indexSearch = new Point(j,i);
                                    ((JComponent)myTable).scrollRectToVisible(((JTable)myTable).getCellRect(indexSearch.y, indexSearch.x, true));
                                    myTable.setIndexSearch(indexSearch);
 	    	            			((JComponent)myTable).revalidate();
			    				((Component)myTable).repaint();
                                    match = true;
                                    return match;
                                }
                            }
                    }

                }
                // With no hit, the position is parked at the sentinel for this direction so that
                // the next call wraps around to the start.
                if (forward)
                {
                    indexSearch = new Point(-1,-1);
                }
                else
                {
                    indexSearch = new Point(maxCol,maxRow);
                }
                // if the match was not return after the first search => the end was reached
                
                if (newSearch)  // the end was reached
                {
                        // Reset searchString
                        searchString = null;
                        // A fresh search found nothing, so the string is forgotten and the next
                        // press also starts fresh.
                        return false;
                }


                // A continued search that ran off the end returns true without a new hit. No
                // warning appears, and the next press starts from the wrapped sentinel.
                return true;

            }


    /**
     * Reacts only to the close button that belongs to the dialog itself.
     */
    protected class DialogActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == dialog.closeButton)
            {
                // cleanup clears the table's mark first. resetSearch then forgets the search state
                // and revalidates and repaints the table.
                cleanup();
                resetSearch();
            }
        }
    }
    /**
     * Undoes the constructor: renderer opacity is turned off, the table's mark is cleared, every
     * listener added in createDialog is removed, including the key listener, and the dialog is
     * hidden and disposed. It dereferences the table and dialog, so it needs an instance built by
     * the two-argument constructor.
     */
    public void cleanup()
    {
		((ResultTableUI)((JTable)myTable).getUI()).setRendererOpacity(false);
        myTable.setIndexSearch(new Point(-1,-1));

        // Remove listeners
        dialog.closeButton.removeActionListener(dialogActionListener);
        nextButton.removeActionListener(searchCritListener);
        previousButton.removeActionListener(searchCritListener);
        closeButton.removeActionListener(searchCritListener);
        searchText.getDocument().removeDocumentListener(searchDocumentListener);
        searchText.removeKeyListener(searchDocumentListener);

        // Remove the dialog
		dialog.setVisible(false);
        dialog.dispose();
    }
}

/*
 * Shows query results in a Swing panel: a title, a bar of range and page navigation buttons, and a
 * tabbed area with a result table and, for some object types, a thumbnail preview tab.
 * displayResults turns a result Vector into string rows of ResultTableModel. The Vector holds
 * either one QueryResultLT with byte or string row values, or a list of XNode, and a
 * VPMFilterAttSearchOrder maps each view column to the attribute position it reads. Clicks on
 * navigation buttons, rows and thumbnails reach the owner only as ActionEvents or DblClickListener
 * calls; the owner handles paging and pushes page numbers, range labels and button state back in.
 * Header sorting runs QSortGeneric over the table model, whose swaps also reorder queryResult and
 * the graphics attributes, so all three stay in row order.
 */
package com.lanvebex.vpm.Search.view;

import IE.Iona.OrbixWeb.CORBA.Any;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovstreamutils.QueryRow;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSXNodeUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.UserExit.UESearchResult;
import com.lanvebex.vpm.Search.UserExit.UESearchResultGA;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.base.util.ThumbnailPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIGetMouseAdapter;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SearchResultPanel extends JPanel implements ChangeListener, ENOVIGetMouseAdapter, ActionListener
{

	/**
	 * Performance trace; displayResults writes its elapsed display time in milliseconds here.
	 */
	private static ENOVTrace perfo = ENOVTrace.getInstance("Performance");

	/**
	 * Query trace that receives the diagnostic lines printed by most methods of this panel.
	 */
	private static Trace SearchResultPanelTrace	= Trace.getInstance("Query_Trace");

	//	Messages
	public static final String MSG_CLEARRESULT = VpmLanguage.VPMQueryRB.getString("clear_results.MenuItem");
	public static final String MSG_FINDINRESULT = VpmLanguage.VPMQueryRB.getString("find_in_res.MenuItem");
	public static final String MSG_EXPORTRESULT		= VpmLanguage.VPMQueryRB.getString("exporttofile.ShortHelp");

	/**
	 * The four sorting and fitting labels are also the action commands that
	 * HeaderMouseListener.actionPerformed matches, so they must be distinct from each other for
	 * each menu item to reach its own branch.
	 */
	public final String strSortAsc = VpmLanguage.VPMQueryRB.getString("sort_Ascending.MenuItem");
	public final String strSortDes = VpmLanguage.VPMQueryRB.getString("sort_Descending.MenuItem");
	public final String strFitColumn = VpmLanguage.VPMQueryRB.getString("fit_Column.MenuItem");
	public final String strFitAllColumns = VpmLanguage.VPMQueryRB.getString("fit_AllColumns.MenuItem");
	public final String strDefFamily = VpmLanguage.VPMQueryRB.getString("zzzzzzz");
	public final String strTitleResultPanel = VpmLanguage.VPMQueryRB.getString("TitleResultPanel.DialogItem");

	/**
	 * Static and shared by every panel; dates come out in FULL style for the default locale.
	 */
	private static DateFormat formatter = DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.getDefault());

	private ResultTableModel resultModel;
	private HeaderMouseListener headerMouseListener;
    private ResultMouseListener resultMouseListener;
	private ResultTable resultTable;
	/**
	 * The three command buttons are static, so every SearchResultPanel shows the same instances.
	 * Each panel's buildCommandBox adds its own CommandListener to them, and setCommandsEnabled or
	 * ClearRows change their state for all panels at once.
	 */
	private static RoundImageButton clearButton = null;
	private static RoundImageButton findButton = null;
	private static RoundImageButton exportButton = null;
    /**
     * Direction of the next left-click header sort; sortByColumn stores the opposite of the mode
     * it just used, so repeated clicks alternate.
     */
    private boolean sortModeUp = false;
    /**
     * Set by HeaderMouseListener when a second header click arrives; CountClicksMgt reads it after
     * its 250 ms wait to choose between fitting and sorting.
     */
    private boolean twoClicks = false;
	private JScrollPane resultScroll;
	/**
	 * When false, right clicks on the result table open no popup; setShowResultPopup changes it.
	 */
	private boolean resultPopupState = true;
	private CATJPopupMenu resultPopup;
	private CATJPopupMenu sortingPopup;
	/**
	 * Column index used by the sort key (ResultTableModel.getObjectChildAt) and by the fit-column
	 * command. It is a view index, used directly as a model index, which holds because header
	 * reordering is disabled.
	 */
	private int sortColumn;
	/**
	 * Order matters: buildResultTable inserts a separator before index 2, splitting the two sort
	 * items from the two fit items.
	 */
	private String[] sortingPopupStr = { strSortAsc, strSortDes, strFitColumn, strFitAllColumns };
	/**
	 * Listener lists are copied under the panel lock before each dispatch, so a listener may add
	 * or remove listeners while an event is being delivered.
	 */
	private Vector ctxListeners = new Vector(0);
	private Vector Listeners = new Vector(0);
	private CommandListener cmdListener;
	/**
	 * Result Vector last given to displayResults, holding one QueryResultLT or many XNode.
	 * swapObjects keeps it in the same order as the table rows, and the export command and preview
	 * tab read it.
	 */
	private Vector queryResult = new Vector();

	private CATJTitle TitleResultPanel;
		
	private JPanel myPanel = new JPanel();
	private CATJTabbedPane myJTabbedPane = new CATJTabbedPane();
	private JScrollPane thumbnailScroll;
	private ThumbnailPanel thumbnailPanel = new ThumbnailPanel();

	private CardLayout myCardLayout;
	private String TABLE_ONLY = "TABLE_ONLY";
	private String TABLE_AND_PREVIEW = "TABLE_AND_PREVIEW";
	/**
	 * Tab positions: the list tab is always at 0, and displayResults inserts the preview tab at 1
	 * only for some object types.
	 */
	private int LIST_IDX = 0;
	private int PREVIEW_IDX = 1;
	/**
	 * Index of the selected tab, updated by stateChanged; it decides which view
	 * getSelectedResultRows, selectAll and the table mouse listener act on.
	 */
	private int selectedIndex_ = 0;
	
	// tri des résultats de la query
    protected boolean SortSearchResults = false;

	private int totalNumberOfResults = 0;
	/**
	 * Armed by setTotalNumberOfResults and reset by the next displayResults that builds the
	 * page-style title, so that title appears once per arming.
	 */
	boolean displayFetchQueryText = false; 

	/**
	 * Thumbnail cache: the XNode list last sent to the preview and the page it belonged to.
	 * stateChanged skips redisplay when both still match.
	 */
	private Vector lastDisplayedResults;
	private int lastDisplayedPage = 0;
	private CATJPanel rangePanel = null;
	private CATJScrollPane rangeScrollPane = null;
	private CATJPanel mainPanelNorth = null;
	private CATJPanel mainPanelCenter = null;
	private CATJButton firstRangeBtn = null;
	private CATJButton previousRangeBtn = null;
	private CATJButton nextRangeBtn = null;
	private CATJButton lastRangeBtn = null;
	private CATJButton firstPageBtn = null;
	private CATJButton secondPageBtn = null;
	private CATJButton thirdPageBtn = null;
	private CATJButton fourthPageBtn = null;
	private CATJButton fifthPageBtn = null;

	/**
	 * The five page buttons in display order; a PAGE_BTN_POS constant is the index into this
	 * Vector.
	 */
	private Vector pageButtons = new Vector();
	private final int MAX_PAGE_BTNS  = 5;
	private final int PAGE_BTN_POS1 	= 0;
	private final int PAGE_BTN_POS2 	= 1;
	private final int PAGE_BTN_POS3 	= 2;
	private final int PAGE_BTN_POS4 	= 3;
	private final int PAGE_BTN_POS5 	= 4;
	
	/**
	 * Page numbers used only in the title text and in the preview cache check; the title shows
	 * paging text only when currentPage is above zero.
	 */
	private int currentPage        = 0;
	private int totalPages         = 0;
	private int [] currentPages    = {0, 0, 0, 0, 0};
	private boolean firstTime      = true;
	private int resultsPerPage     = 0;
	
	private String lowerRangeLabel = "";
	private String upperRangeLabel = "";


    /**
     * Build order matters: the title, table and tabs, range bar and command buttons are created
     * first, because the lines below place the components these steps store in fields.
     */
    public SearchResultPanel()
    {

		SearchResultPanelTrace.println("VRO: SearchResultPanel.constructor");
        // North holds the title with the range bar under it; center holds the tabs and, once
        // created, the match-all box.
        this.setLayout(new BorderLayout(0,0));

		mainPanelNorth = new CATJPanel(new BorderLayout()); 
		mainPanelCenter = new CATJPanel(new BorderLayout());
    	
		buildTitlePanel();
		buildResultTable();
    	buildFetchButtons();
    	buildCommandBox();
    	
    	this.add(mainPanelNorth,  BorderLayout.NORTH);
    	this.add(mainPanelCenter, BorderLayout.CENTER);
    	mainPanelNorth.add(TitleResultPanel,        BorderLayout.NORTH); 
    	mainPanelNorth.add(rangeScrollPane,         BorderLayout.SOUTH); 
    	mainPanelCenter.add(myJTabbedPane,          BorderLayout.CENTER);   
    }



	public Component getGUI()
	{
		return this;
	}

	/** Search mode bit: the panel serves a DMU filter, and offers "match all". */
	public static final int DMU_MATCH_ALL = 0x00000001;
	private javax.swing.JCheckBox matchAllBox = null;

	/**
	 * Sets the DMU search mode (bits such as DMU_MATCH_ALL); the "match all" box is shown only
	 * in that mode.
	 */
	public void setDMUSearchMode(int mode)
	{
		// The check box is created on the first call and placed below the tabs; later calls only
		// change its visibility and state.
		if (matchAllBox == null)
		{
			matchAllBox = new javax.swing.JCheckBox(VpmLanguage.VPMQueryRB.getString("MatchAll"));
			mainPanelCenter.add(matchAllBox, BorderLayout.SOUTH);
		}
		// Leaving DMU mode also unchecks the box, so coming back to that mode starts unchecked.
		matchAllBox.setVisible((mode & DMU_MATCH_ALL) != 0);
		if ((mode & DMU_MATCH_ALL) == 0)
			matchAllBox.setSelected(false);
		revalidate();
	}

	/** Whether the user asked the DMU filter to match all the results. */
	public boolean isMatchAllSelected()
	{
		// False before setDMUSearchMode has ever been called, and whenever the box is hidden, even
		// if it is still checked.
		return matchAllBox != null && matchAllBox.isVisible() && matchAllBox.isSelected();
	}

	public void setMatchAllSelected(boolean selected)
	{
		// Ignored until setDMUSearchMode has created the box.
		if (matchAllBox != null)
			matchAllBox.setSelected(selected);
	}


   /** Returns the result table **/
    public ResultTable getTable()
    {
        return resultTable;
    }

   	/**
   	 * Detaches this panel from its shared and owned components: removes its command listener from
   	 * the static buttons, stops any cell edit, drops the table and header mouse listeners and
   	 * empties the model, the scroll pane and the thumbnails.
   	 */
   	public void cleanup()
	{
	    // Only this panel's listener is removed; listeners added by other panels stay on the
	    // static buttons.
	    clearButton.removeActionListener(cmdListener);
	    findButton.removeActionListener(cmdListener);
	    exportButton.removeActionListener(cmdListener);
		if(resultTable.isEditing())
		{
			resultTable.removeEditor();
		}
	    resultTable.clearSelection(); 
       	resultTable.removeMouseListener(resultMouseListener);
       	thumbnailPanel.cleanup();
       	resultTable.getTableHeader().removeMouseListener(headerMouseListener);
    	resultModel.removeAll();
    	resultScroll.removeAll();
    }	
	
	
	/**
	 * The buttons are static, so this enables or disables them in every panel.
	 */
	public void setCommandsEnabled(boolean bEnable)
	{
		clearButton.setEnabled(bEnable);
		exportButton.setEnabled(bEnable);
		findButton.setEnabled(bEnable);
	}

	protected void buildTitlePanel()
	{
		TitleResultPanel = new CATJTitle(strTitleResultPanel);
	}

	
	/**
	 * Lays out the range bar as first, previous, the five page buttons, next and last. All of them
	 * start disabled until manageFetchAndPageButtons runs.
	 */
	private void buildFetchButtons()
	{

		SearchResultPanelTrace.println("VRO: SearchResultPanel.buildFetchButtons()");
		
		rangeScrollPane = new CATJScrollPane();
	    rangeScrollPane.setPreferredSize(new Dimension(200, 55));
		rangePanel = new CATJPanel();
		
		firstRangeBtn 	 = initFetchButton("Resources/GetFirstPage.gif",	  "Resources/GetFirstPage_sel.gif",    VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoFirst"));
		previousRangeBtn = initFetchButton("Resources/GetPrevPages.gif",  "Resources/GetPrevPages_sel.gif", VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoPrevious"));
		nextRangeBtn     = initFetchButton("Resources/GetNextPages.gif",  "Resources/GetNextPages_sel.gif", VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoNext"));
		lastRangeBtn 	 = initFetchButton("Resources/GetLastPage.gif",  "Resources/GetLastPage_sel.gif", 	VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoLast"));
		rangePanel.add(firstRangeBtn);
		rangePanel.add(previousRangeBtn);
		buildPageBtns();
		rangePanel.add(nextRangeBtn);
		rangePanel.add(lastRangeBtn);
		rangeScrollPane.setViewportView(rangePanel);
		return;
	}


	/**
	 * Loads the normal and pressed images from the class root. This panel is the listener, and
	 * actionPerformed tells the buttons apart by event source.
	 */
	private CATJButton initFetchButton(String imageName, String imageName2, String toolTip)
	{
		
		SearchResultPanelTrace.println("VRO: SearchResultPanel.initFetchButton()");

		Image image        			= ImageLoader.loadImagefromClassRoot(imageName);
		ImageIcon imageIcon        	= new ImageIcon(image);
		Image imageOnClick        	= ImageLoader.loadImagefromClassRoot(imageName2);
		ImageIcon imageIconOnclick 	= new ImageIcon(imageOnClick);

		CATJButton returnButton = new CATJButton(imageIcon);
		returnButton.addActionListener(this);
		// Starts disabled; manageFetchAndPageButtons enables it when there is more than one page.
		returnButton.setEnabled(false);		
		returnButton.setBorderPainted(false);
		returnButton.setContentAreaFilled(false);
		returnButton.setPressedIcon(imageIconOnclick);
		returnButton.setToolTipText(toolTip);
		return returnButton;
	}

	/**
	 * Buttons are created and added in PAGE_BTN_POS order, so position 0 is the leftmost page
	 * button.
	 */
	private void buildPageBtns()
	{
		
		SearchResultPanelTrace.println("VRO: SearchResultPanel.buildPageBtns()");
		
		firstPageBtn   = initPageButton();	
		pageButtons.addElement(firstPageBtn);
		secondPageBtn  = initPageButton();
		pageButtons.addElement(secondPageBtn);
		thirdPageBtn   = initPageButton(); 
		pageButtons.addElement(thirdPageBtn);
		fourthPageBtn  = initPageButton();
		pageButtons.addElement(fourthPageBtn);
		fifthPageBtn   = initPageButton();
		pageButtons.addElement(fifthPageBtn);
		for(int xyz=0; xyz<MAX_PAGE_BTNS; xyz++)
		{
			rangePanel.add((CATJButton)pageButtons.elementAt(xyz));		
		}
		return;
	}

	/**
	 * Empty, disabled and in the dark blue that setSelected also uses for unselected page buttons.
	 */
	private CATJButton initPageButton()
	{
		
		SearchResultPanelTrace.println("VRO: SearchResultPanel.initPageButton()");
		
		CATJButton returnButton = new CATJButton("");
		returnButton.setForeground(new Color(48,32,138));
		returnButton.addActionListener(this);
		returnButton.setBorderPainted(false);
		returnButton.setContentAreaFilled(false);
		returnButton.setEnabled(false);
		return returnButton;
	}
	
	/*
	 * Manages both fetch and page buttons. Note that we always show
	 * a maximum of five pages regardless of the numbers of pages.
	 * For instance, we typically show pages 3 to 7 with page 5 being the 
	 * current page.
	 */ 
	public void manageFetchAndPageButtons(int iCurrentPage, int iTotalNumberOfPages)
	{
		
		// Page numbers are 1-based here: page 1 disables the first-range button and page
		// iTotalNumberOfPages disables the last-range button.
		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons()");
		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons()\n"+
		        "\t iCurrentPage/iTotalNumberOfPages = ["+iCurrentPage+"/"+iTotalNumberOfPages+"]");
		    
		if(iTotalNumberOfPages > 0)
		{
			
			SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - we have at least one page");
			
			// With a single page all four range buttons are disabled and no page button is
			// labelled.
			if(iTotalNumberOfPages == 1)
			{
				
				disableBtns();
				return;
			}
			
			// The window is cp-2 to cp+2 in slots 1 to 5, so the current page always sits in slot
			// 3. Example cp=1, total=3: slots 1 and 2 are skipped, and slots 3, 4 and 5 show 1, 2
			// and 3.
			int cp      	 = iCurrentPage;
			int minusOffset2 = cp - 2;
			int minusOffset1 = cp - 1;
			int plusOffset2  = cp + 2;
			int plusOffset1  = cp + 1;

			SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - cp = "+cp);
			SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - minusOffset2 = "+minusOffset2);
			SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - minusOffset1 = "+minusOffset1);
			SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - plusOffset1 = "+plusOffset1);
			SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - plusOffset2 = "+plusOffset2);

			// Slots whose page number falls outside 1..total are not touched, so they keep any
			// label and state they had; setDefaultBtnState blanks them beforehand.
			if(minusOffset2 > 0)
			{
				SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 1");
				enablePageButton(PAGE_BTN_POS1, minusOffset2);
			}

			if(minusOffset1 > 0)
			{
				SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 2");
				enablePageButton(PAGE_BTN_POS2, minusOffset1);
			}
			
		    // The current page is always labelled and highlighted in the middle slot.
		    enablePageButton(PAGE_BTN_POS3, cp);
			setSelected(PAGE_BTN_POS3);
			
			// plusOffset below total+1 means the page number is at most total; example cp=5,
			// total=6 enables slot 4 with 6 and leaves slot 5 alone.
			if(plusOffset1 < (iTotalNumberOfPages + 1))
			{
				SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 4");
	            enablePageButton(PAGE_BTN_POS4, plusOffset1);
			}
			if(plusOffset2 < (iTotalNumberOfPages + 1))
			{
				SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 5");
	            enablePageButton(PAGE_BTN_POS5, plusOffset2);
			}
            
			// All four range buttons are enabled first, and the tests below then switch off those
			// that do not apply.
			enableBtns();
	        
			if(iCurrentPage == iTotalNumberOfPages)
			{
				 SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - iCurrentPage == iTotalNumberOfPages");
				 disableLastRangeBtn();
			}
			
			if(iCurrentPage == 1)
			{
                SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - iCurrentPage == 1");
                disableFirstRangeBtn();
                
			}
			
			// Previous stays enabled only when a page at least five back exists; example cp=7,
			// total=10: 7-5=2 keeps previous, and 7+5=12>10 disables next.
			if((iCurrentPage - (MAX_PAGE_BTNS)) < 1)
			{
                SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - (iCurrentPage - 3) < 0 )");
                disablePreviousRangeBtn();
			}
			
			if((iCurrentPage + (MAX_PAGE_BTNS)) > iTotalNumberOfPages)
			{
                SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - (iCurrentPage + 3) > iTotalNumberOfPages");
                disableNextRangeBtn();
			}
		}
		else
		{
			
			SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - disable all fetch buttons");
			// A total of zero or less disables the four range buttons; page buttons keep their
			// current state.
			disableBtns();
		}
	}

   	/**
   	 * Only stored; displayResults uses it in the page title and stateChanged uses it for the
   	 * preview cache check.
   	 */
   	public void setCurrentPage(int iCurrentPage)
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.setCurrentPage()");
   		
   		currentPage = iCurrentPage;
   	}

   	/**
   	 * Only stored; shown as the page count in the page-style title.
   	 */
   	public void setTotalPages(int iTotalPages)
   	{

   	   SearchResultPanelTrace.println("VRO: SearchResultPanel.setTotalPages()");
   		
   		totalPages = iTotalPages;
   	}

   	public void setCurrentPages(int [] iCurrentPages)
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.setCurrentPages()");
   	
   		currentPages = iCurrentPages;
   	}

	/**
	 * Blanks and disables all five page buttons; fonts, colors and range buttons are left as they
	 * are.
	 */
	public void setDefaultBtnState()
	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.setDefaultBtnState()");
   	
		for(int xyz=0; xyz<MAX_PAGE_BTNS; xyz++)
		{
			CATJButton returnButton = (CATJButton)pageButtons.elementAt(xyz);		
			returnButton.setEnabled(false);
			returnButton.setText("");
			returnButton.setBorderPainted(false);
		}
	}
	
   	/**
   	 * Enables the slot and labels it with the page number in decimal; the fired command names only
   	 * the slot, so listeners must map the slot back to a page themselves.
   	 */
   	private void enablePageButton(int iPosition, int iNumber)
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.enablePageButton()");
   			
		((CATJButton)pageButtons.elementAt(iPosition)).setEnabled(true);
		Integer intObj = new Integer(iNumber);
		((CATJButton)pageButtons.elementAt(iPosition)).setLabel(intObj.toString());
	}

   	private void disablePageButton(int iPosition)
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.disablePageButton()");
   		
		((CATJButton)pageButtons.elementAt(iPosition)).setEnabled(false);
		((CATJButton)pageButtons.elementAt(iPosition)).setLabel("");
	}

	/**
	 * Highlights the chosen slot in bold 16 pt black and resets the other slots to plain 12 pt
	 * dark blue.
	 */
	private void setSelected(int iPosition)
	{
		
		SearchResultPanelTrace.println("VRO: SearchResultPanel.setSelected()");
		
		String tempStr = "";
		
		for(int xyz=0; xyz<MAX_PAGE_BTNS; xyz++)
		{
			if(xyz == iPosition)
			{
	
				SearchResultPanelTrace.println("VRO: SearchResultPanel.setSelected() - selected");
				((CATJButton)pageButtons.elementAt(xyz)).setFont(new Font("SansSerif", Font.BOLD, 16)); 
				((CATJButton)pageButtons.elementAt(xyz)).setForeground(new Color(0,0,0));
				tempStr = ((CATJButton)pageButtons.elementAt(xyz)).getText();
				((CATJButton)pageButtons.elementAt(xyz)).setText(tempStr);
			}
			else
			{
	
				SearchResultPanelTrace.println("VRO: SearchResultPanel.setSelected() - NOT selected");
				((CATJButton)pageButtons.elementAt(xyz)).setFont(new Font("SansSerif", Font.PLAIN, 12));
				((CATJButton)pageButtons.elementAt(xyz)).setForeground(new Color(48,32,138));
			}
		}
	}

	/*
	 * Enable/disable the range or fetch buttons
	 */
   	private void disableLastRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.disableLastRangeBtn()");
   		
		lastRangeBtn.setEnabled(false);
   	}
   	
   	private void disableNextRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.disableNextRangeBtn()");
   		
		nextRangeBtn.setEnabled(false);
   	}
   	
   	
   	private void disableFirstRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.disableFirstRangeBtn()");
   		
		firstRangeBtn.setEnabled(false);
   	}
   	
   	private void disablePreviousRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.disablePreviousRangeBtn()");
   		
		previousRangeBtn.setEnabled(false);
   	}
   	
   	public void disableBtns()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.disableBtns()");
   		
		lastRangeBtn.setEnabled(false);
		nextRangeBtn.setEnabled(false);
    	firstRangeBtn.setEnabled(false);
    	previousRangeBtn.setEnabled(false);
   	}
   	
   	
   	private void enableLastRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.enableLastRangeBtn()");
   		
		lastRangeBtn.setEnabled(true);
   	}
   	
   	private void enableNextRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.enableNextRangeBtn()");
   	
   		nextRangeBtn.setEnabled(true);
   	}
   	
   	
   	private void enableFirstRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.enableFirstRangeBtn()");
   	
   		firstRangeBtn.setEnabled(true);
   	}
   	
   	private void enablePreviousRangeBtn()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.enablePreviousRangeBtn()");
   		previousRangeBtn.setEnabled(true);
   	}
   	
   	private void enableBtns()
   	{
   		
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.enableBtns()");
   		lastRangeBtn.setEnabled(true);
   		nextRangeBtn.setEnabled(true);
    	firstRangeBtn.setEnabled(true);
    	previousRangeBtn.setEnabled(true);
   	}
   	
   	
   	/**
   	 * Each of the nine navigation buttons maps to one command string ending in _FQ, fired to the
   	 * action listeners. Listeners run synchronously between the two cursor calls, so the waiting
   	 * cursor covers their work.
   	 */
   	public void actionPerformed(ActionEvent ev)
   	{

		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed()");
		CommonSupport.showWaitingCursor();
   		  
   		if (ev.getSource() == nextRangeBtn)
		{

   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on nextRangeBtn");
	      	fireAction("nextRangeBtn_FQ");
   		}
   		else if (ev.getSource() == lastRangeBtn)
		{
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on lastRangeBtn");
			fireAction("lastRangeBtn_FQ");
		}
   		else if (ev.getSource() == firstRangeBtn)
		{

   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on firstRangeBtn");
			fireAction("firstRangeBtn_FQ");
		}
   		else if (ev.getSource() == previousRangeBtn)
		{

   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on previousRangeBtn");
			fireAction("previousRangeBtn_FQ");
		}
   		else if(ev.getSource() == firstPageBtn)
		{

   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on firstPageBtn");
			fireAction("firstPageBtn_FQ");
		}
		else if(ev.getSource() == secondPageBtn)
		{

   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on secondPageBtn");
			fireAction("secondPageBtn_FQ");
		}
		else if(ev.getSource() == thirdPageBtn)
		{
   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on thirdPageBtn");
			fireAction("thirdPageBtn_FQ");
		}
		else if(ev.getSource() == fourthPageBtn)
		{

   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on fourthPageBtn");
			fireAction("fourthPageBtn_FQ");
		}
		else if(ev.getSource() == fifthPageBtn)
		{

   		SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on fifthPageBtn");
			fireAction("fifthPageBtn_FQ");
		}
	    CommonSupport.hideWaitingCursor();
   	}

	
	/**
	 * Returns the table's mouse listener, which is null only before buildResultTable.
	 */
	public MouseAdapter getMouseAdapter()
	{
		return resultMouseListener;
	}

	/**
	 * Null until the first right click on the table; setResultPopup builds a new menu on every
	 * such click.
	 */
	public JPopupMenu getPopupMenu()
	{
		return resultPopup;
	}


    /** Builds the Abstract Table displaying the result **/
    protected void buildResultTable()
    {
        // The model receives this panel so that sorting can read sortColumn and reorder
        // queryResult.
        resultModel = new ResultTableModel(this);
        resultTable = new ResultTable(resultModel);
        resultTable.setName("ResultTable");

        headerMouseListener = new HeaderMouseListener(this, resultTable);
        resultTable.getTableHeader().addMouseListener(headerMouseListener);
        // Reordering is disabled so header view indices stay equal to model indices, which
        // sortColumn and the width methods depend on.
        resultTable.getTableHeader().setReorderingAllowed(false);

        resultMouseListener = new ResultMouseListener(this,resultTable);
        resultTable.addMouseListener(resultMouseListener);

        // Auto resize is off, so widths set by the fit methods stay in place and the scroll pane
        // scrolls horizontally instead of squeezing columns.
        resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        resultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	resultTable.setRowHeight(25);
        resultTable.sizeColumnsToFit(-1);
        resultTable.validate();
        resultScroll = new JScrollPane(resultTable);
		resultScroll.setPreferredSize(new Dimension(700,100));
		// The thumbnail panel uses the same menu name as the ContextualMenuEvent built for the
		// table popup.
		thumbnailPanel.setPopupName("QueryContextMenu");
		thumbnailScroll = new JScrollPane(thumbnailPanel);
		thumbnailScroll.setPreferredSize(new Dimension(350,100));

		// Only the list tab exists at first; displayResults adds or removes the preview tab for
		// each result type.
		myJTabbedPane.addTab(VpmLanguage.VPMQueryRB.getString("Results.DialogItem"), resultScroll);
		myJTabbedPane.setComponentAt(LIST_IDX, resultScroll);		
		myJTabbedPane.addChangeListener(this);

	    // Sorting popup items report to headerMouseListener, which tells them apart by their label
	    // text.
	    sortingPopup = new CATJPopupMenu();
        JMenuItem mi;
        for(int i=0; i< sortingPopupStr.length; i++)
        {
        	if(i==2) sortingPopup.addSeparator();
        	mi = new JMenuItem(sortingPopupStr[i]);
            mi.addActionListener(headerMouseListener);
    		sortingPopup.add(mi);
	    }
    }

    /**
	 * Instance of commands buttons box
	 */
    protected Box buildCommandBox()
    {
		// Each button is built once for the class and then reused. Each call still adds a new
		// CommandListener, and find and export are disabled until a display.
		Image image;
		if (clearButton==null)
		{
			image = ImageLoader.loadImagefromClassRoot("Resources/newq.gif");
			// Blocks until the image is fully loaded before the button is built from it.
			ImageLoader.waitForImage(image);
			clearButton = new RoundImageButton(image,MSG_CLEARRESULT);
		}

		if (findButton==null)
		{
			image = ImageLoader.loadImagefromClassRoot("Resources/pQuery.gif");
			ImageLoader.waitForImage(image);
			findButton = new RoundImageButton(image,MSG_FINDINRESULT);

		}
		findButton.setEnabled(false);
		if (exportButton==null)
		{
			image = ImageLoader.loadImagefromClassRoot("Resources/wrench32.gif");
			ImageLoader.waitForImage(image);
			exportButton = new RoundImageButton(image,MSG_EXPORTRESULT);
		}
		exportButton.setEnabled(false);
        Box commandsBox = new Box(BoxLayout.Y_AXIS);
    	commandsBox.add(clearButton);
    	commandsBox.add(findButton);
    	commandsBox.add(exportButton);
		cmdListener = new CommandListener(this,resultTable);
		clearButton.addActionListener(cmdListener);
		findButton.addActionListener(cmdListener);
		exportButton.addActionListener(cmdListener);
		return commandsBox;
    }

    /**
     * Empties rows and columns, disables find and export, resets the title and thumbnails, and
     * drops the thumbnail cache so the next preview redisplays.
     */
    public void ClearRows()
    {
    	resultModel.removeAll();
        resultModel.setColumnIdentifiers(new Vector());
    	findButton.setEnabled(false);
    	exportButton.setEnabled(false);
    	TitleResultPanel.setText(strTitleResultPanel);
		thumbnailPanel.removeAll();
		lastDisplayedResults   = null;
    }

    /** Returns the indexes of the selected result rows **/
    public int[] getSelectedResultRows()
    {
    	// Table row indices in the list tab and thumbnail selections in the preview tab; any other
    	// tab index falls back to the table.
    	if(selectedIndex_ == LIST_IDX)
    	{
    		return resultTable.getSelectedRows();
    	}
    	else if(selectedIndex_ == PREVIEW_IDX)
    	{
    		return thumbnailPanel.getSelectedButtons();
    	}
    	else
    	{
            // check when new tab added
    		return resultTable.getSelectedRows();
    	}
    }

    /** Clear selection **/
    public void clearResultSelection()
    {
        resultTable.clearSelection();
    }

    /**
     * Builds a fresh empty popup and lets every context-menu listener fill it through
     * contextualMenuCreationAsked before the caller shows it.
     */
    private void setResultPopup()
    {
        resultPopup = new CATJPopupMenu();
	    // Global Swing setting: popups created from now on in any component are heavyweight, not
	    // only this one.
	    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
	    ContextualMenuEvent ctxEvent = new ContextualMenuEvent(this,resultPopup,"QueryContextMenu");
	    fireContextualMenuEvent(ctxEvent);
    }

    public void setShowResultPopup(boolean state)
    {
        this.resultPopupState = state;
    }

    /**
     * One listener is attached to both views, so it hears selection changes from the table and
     * from the thumbnails.
     */
    public void addSelectionListener(ListSelectionListener listener)
    {
        // Adds listener on result list
        resultTable.getSelectionModel().addListSelectionListener(listener);
        thumbnailPanel.addSelectionListener(listener);
    }

    public void removeSelectionListener(ListSelectionListener listener)
    {
        // Removes listener on result list
        resultTable.getSelectionModel().removeListSelectionListener(listener);
        thumbnailPanel.removeSelectionListener(listener);
    }

    public synchronized void addContextMenuListener(ContextualMenuListener listener)
    {
        ctxListeners.addElement(listener);
		thumbnailPanel.addContextMenuListener(listener);
    }

    public synchronized void removeContextMenuListener(ContextualMenuListener listener)
    {
        ctxListeners.removeElement(listener);
		thumbnailPanel.removeContextMenuListener(listener);
    }

    /**
     * Listeners are copied under the lock and called outside it, so a listener that adds or
     * removes itself does not disturb this loop.
     */
    public void fireContextualMenuEvent(ContextualMenuEvent evt)
    {
		Vector lists;
		int i;
		synchronized(this)
		{
			lists = (Vector) ctxListeners.clone();
		}

		for (i=0; i<lists.size(); i++)
		{
			((ContextualMenuListener)lists.elementAt(i)).contextualMenuCreationAsked(evt);
		}
    }

    public synchronized void addActionListener(ActionListener listener)
    {
        Listeners.addElement(listener);
		thumbnailPanel.addActionListener(listener);
    }

    public synchronized void removeActionListener(ActionListener listener)
    {
        Listeners.removeElement(listener);
		thumbnailPanel.removeActionListener(listener);
    }

    /**
     * Sends an ActionEvent with id 0, this panel as source and the given text as command to a copy
     * of the listener list.
     */
    public void fireAction(String comment)
    {
	Vector lists;
	int i;
	synchronized(this)
	{
	    lists = (Vector) Listeners.clone();
	}
	
	ActionEvent evt = new ActionEvent(this,0,comment);
	
	for (i=0; i<lists.size(); i++)
	{
	    	((ActionListener)lists.elementAt(i)).actionPerformed(evt);
	}
    }	

    /**
     * Registers the same double-click listener on the table's mouse listener and on the
     * thumbnails.
     */
    public synchronized void addDblClickListener(DblClickListener listener)
    {
        resultMouseListener.addDblClickListener(listener);
		thumbnailPanel.addDblClickListener(listener);
    }

    public synchronized void removeDblClickListener(DblClickListener listener)
    {
        resultMouseListener.removeDblClickListener(listener);
		thumbnailPanel.removeDblClickListener(listener);
    }


    /**
     * Displays result of query for compound object
     * @param compound - CompoundQueryObject
     * @param result - result of query
     *        (can be Vector of XNode or Vector of QueryResultLT)
     * @param attr - attributes of result
     */
    public void display(CompoundQueryObject compound, Vector result, DescriptionIDL[] attr)
    {
        // The compound's alias is the word shown in the row-count title.
        displayResults(compound.name, result, attr, compound.alias);
    }

    /**
     * Displays result of query for objects of same type
     * @param objType - Type of query object
     * @param result - result of query
     *        (can be Vector of XNode or Vector of QueryResultLT)
     * @param attr - attributes of result
     */
    public void display(String objType, Vector result, DescriptionIDL[] attr)
    {
        // For a single type the type name is also the word shown in the title.
        displayResults(objType, result, attr, objType);
    }

    public void display()
    {
	    // Only sets the title to a zero count; rows and tabs are left as they are.
	    TitleResultPanel.setText(strTitleResultPanel + " ( " + 0 + " )");
	}

    /**
     * Fills the table from one result set and updates the title, tabs, column widths, graphics
     * attributes and single-row selection. Rows are appended to whatever the model already holds.
     * Timing is logged at the end.
     */
    private void displayResults(String objType, Vector result, DescriptionIDL[] attr, String objAlias)
    {

        long begin_time = new Date().getTime();

	// Tab handling only runs when there are attributes. The listed product and document types get
	// the preview tab, inserted once when only the list tab exists, and the previously selected
	// tab is restored. Any other type removes the preview tab.
	if( attr.length > 0 )
	{
	  if (objType.equals("ENOVIA_VPMProductClass") || objType.equals("ENOVIA_VPMProductRootClass") || objType.equals("ENOVIA_V508GenericComp") || objType.equals("VPMBOPartInstance") || objType.equals("ENOVIA_VPMPartVersion") || objType.equals("ENOVIA_VPMProductSpecification") || objType.equals("ENOVIA_VPMDocFile") || objType.equals("ENOVIA_VPMDocSecuredFile"))
	  {
              if(myJTabbedPane.getTabCount() == 1)
		{
		myJTabbedPane.insertTab(VpmLanguage.VPMQueryRB.getString("preview.DialogItem"), null, thumbnailScroll, "", PREVIEW_IDX);
		}
	       myJTabbedPane.setSelectedIndex(selectedIndex_);
          }
	  else
	    {
	      if (myJTabbedPane.getTabCount() > 1)
		{
		  myJTabbedPane.removeTabAt(PREVIEW_IDX);
		}
	    }
  	}

        // getAttributeDefFromViewIndex gives, per column, the XNode node and attribute positions
        // at 0 and 1, a date flag at 2, the QueryRow value position at 3 and a translation flag at
        // 4.
        VPMFilterAttSearchOrder filter = new VPMFilterAttSearchOrder(attr);
        if (objType.equals("ENOVIA_AFLContext"))
        {
          filter.chgAlias("Description","Default"); 
        }
        // Column headers are set from the filter's aliases before any row is added, so each new
        // row has nbCol cells.
        resultModel.setColumnIdentifiers(filter.getAttributeAliases());

        int nbCol = filter.getAttributeNumber();

        // The cast of element 0 picks the path: a QueryResultLT is read here, and anything else
        // raises ClassCastException and is read as a Vector of XNode below. An empty Vector throws
        // ArrayIndexOutOfBoundsException from elementAt(0), which this method does not catch.
        try
        {

            QueryResultLT qrt = (QueryResultLT) result.elementAt(0);

            // UsesStrings picks the source of each cell: StringValues when true, the raw UTF-8
            // byte arrays in Values otherwise.
            boolean strings = qrt.UsesStrings;

			SearchResultPanelTrace.println("VRO: SearchResultPanel.displayResults - size of QueryResult = "+result.size());

            int nbRow = qrt.Rows.length;
            String msg;
			// Page title, used once after setTotalNumberOfResults when a page is set. Example:
			// page 2 of 5 with labels A and F gives the title plus Page 2 Of 5 (A - F); equal
			// labels show just (A).
			if (displayFetchQueryText && currentPage > 0) 
			{
				TitleResultPanel.setToolTipText(lowerRangeLabel + " - "+ upperRangeLabel);
				String Page  = VpmLanguage.VPMQueryRB.getString("FetchResultsPage.label");
				String Of    = VpmLanguage.VPMQueryRB.getString("FetchResultsOf.label");
				if(lowerRangeLabel.equals(upperRangeLabel))
				{
			    	msg = strTitleResultPanel + Page +" "+ currentPage + " " + Of +" "+ totalPages + " ("+lowerRangeLabel+")";
				}
				else
				{
			    	msg = strTitleResultPanel + Page +" "+ currentPage + " " + Of +" "+ totalPages + " ("+lowerRangeLabel+" - "+upperRangeLabel+")";
				}
			  	displayFetchQueryText = false;
		    }
			else
			{
	            // Default title gives the row count and alias, for example the title followed by (
	            // 12 alias ).
	            msg = strTitleResultPanel + " ( " + nbRow + " " + objAlias + " )";
 			}
            TitleResultPanel.setText(msg);

            for(int i=0; i<nbRow; i++)
            {
                Vector newRow = new Vector();
                for(int j=0; j < nbCol; j++)
                {
                    Object value = null;
                    int[] infoAtt = filter.getAttributeDefFromViewIndex(j);
                    // The inner catch takes every Exception, the index errors included, and leaves
                    // value as last assigned, so most unreadable cells end up null and show [???].
                    try
                    {
                    try
                    {

                    if(!strings)
                        {

                        int ll;
                        // Multi-value encoding: more than four bytes, with the first four equal to
                        // 1. Bytes 4 and 5 hold the item count, and the items follow from byte 6,
                        // each UTF-8 and each ended by a comma, the last one included.
                        if ( (qrt.Rows[i].Values[infoAtt[3]].length) > 4 )
                            if ((qrt.Rows[i].Values[infoAtt[3]][0] == 1) &&  (qrt.Rows[i].Values[infoAtt[3]][1] == 1) && (qrt.Rows[i].Values[infoAtt[3]][2] == 1) && (qrt.Rows[i].Values[infoAtt[3]][3] == 1) ) 
                                {
                                // valeurs multiples separees par des virgules
                                byte[] lnn = new byte [2]; 
                                lnn[0] = qrt.Rows[i].Values[infoAtt[3]][4];
                                lnn[1] = qrt.Rows[i].Values[infoAtt[3]][5];
                                // The bytes are masked to be read unsigned, high byte first; for
                                // example 0x01 and 0x02 give 256*1+2 = 258 items.
                                int len = 256 * (lnn[0] & 0xFF) + (lnn[1] & 0xFF);
                                String[] sValue = new String [ len ];
                                int kk = 0;
                                int ll_start = 6;
                                int ll_end   = 6;
                                ll = qrt.Rows[i].Values[infoAtt[3]].length;
                                while ( (kk < len) && (ll_start < ll) && (ll_end < ll) )
                                    {
                                    // Scans to the next comma; if the last item has no comma the
                                    // scan runs past the array, value stays null and the cell
                                    // shows [???].
                                    for (; qrt.Rows[i].Values[infoAtt[3]][ll_end] != 44; ll_end++)
                                        {
                                        }
                                    byte[] ll_string = new byte [ll_end - ll_start];
                                    for (int ww = 0; ww < (ll_end - ll_start); ww++) { ll_string[ww] = qrt.Rows[i].Values[infoAtt[3]][ll_start + ww]; }
                                    sValue[kk]  = new String(ll_string, "UTF8");
                                    kk++;
                                    ll_end++;
                                    ll_start = ll_end;
                                    }
                                // A String[] cell shows only its first item unless translation
                                // below maps the whole array.
                                value = sValue;
                                }
                            else value = new String(qrt.Rows[i].Values[infoAtt[3]], "UTF8");
                        else
                            value = new String(qrt.Rows[i].Values[infoAtt[3]], "UTF8");

                        }
                    else
                        value = qrt.Rows[i].StringValues[infoAtt[3]];

                    // Date attributes hold seconds since the epoch as decimal text. "-1" becomes
                    // "", parseLong then throws and the inner catch keeps "", so the cell is
                    // empty. A String[] value fails the cast and stays as it is.
                    if ( infoAtt[2] == 1 ) // attribut de type date
                    {
                    	long MODIF_RATIO_MILLISECONDES = 1000; // secondes -> millisecondes
                        if ( value.toString().compareTo("-1") == 0 )
                            value = "";
                         Date date = new Date( Long.parseLong((String)value) * MODIF_RATIO_MILLISECONDES );
                         value = formatter.format( date );
                    }

                    }
                        catch(Exception e)
                        {
                        }
                    }
                        catch(ArrayIndexOutOfBoundsException e)
                        {
                            value="";
                        }

                    // [???] marks a cell whose value could not be read.
                    if( value == null)
                        value = "[???]";

                    // Translated values go through VPMNLSUtils with the column's attribute; arrays
                    // use the plural method and keep their array form.
                    if(infoAtt[4] == 1)
                    {
                        if (value instanceof String)
                            value = VPMNLSUtils.getExternalStringValue((String)value, filter.getCurrentAttribute(j));
                        else
                            value = VPMNLSUtils.getExternalStringValues((String[])value, filter.getCurrentAttribute(j));
                    }

                    addValueToRow(value, newRow);
                }
                resultModel.addRow(newRow);
            }
            // Recorded only after every row was added, so a failure above leaves the previous
            // result in place.
            this.queryResult = result;
        }
        catch(ClassCastException e)
        {
            // XNode path: queryResult is recorded first, and each XNode is translated in place to
            // external values before its attributes are read.
            this.queryResult = result;
            int nbRow = result.size();
            String msg = strTitleResultPanel + " ( " + nbRow + " " + objAlias + " )";
            TitleResultPanel.setText(msg);
            for(int i=0; i<nbRow; i++)
            {
                XNode xnodeChild = (XNode) result.elementAt(i);
                XNode[] nodes = new XNode[1];
                nodes[0] = xnodeChild; 
        
                VPMNLSXNodeUtility.translateXNodeToExternalValues(nodes, "read");

                Vector newRow = new Vector();

                for(int j=0; j < nbCol; j++)
                {
                    Object value = null;
                    int[] infoAtt = filter.getAttributeDefFromViewIndex(j);
                    try
                    {
                        // The value is a CORBA Any: it is first read as an octet sequence decoded
                        // as UTF-8, and if that fails it is converted to a string generically.
                        value = xnodeChild.Nodes[infoAtt[0]].AttributeList[infoAtt[1]].Value;
                        try
                        {
                            byte[] array = OctetSeqHelper.extract((Any)value);
                            value = new String(array,"UTF8");
                        }
                        catch(Exception e1)
                        {
                            value = VPMNLSUtils.convertAnyToString((Any)value);
                        }
                        // Same seconds-to-date conversion as above; on failure a message is
                        // printed and the cell keeps the text it had, so "-1" also ends up empty
                        // here.
                        if ( infoAtt[2] == 1 ) 
                        { 
                            try    
                            {    
                                long MODIF_RATIO_MILLISECONDES = 1000;
                                if ( value.toString().compareTo("-1") == 0 )
                                    value = "";    
                                Date date = new Date( Long.parseLong((String)value) * MODIF_RATIO_MILLISECONDES );    
                                value = formatter.format(date);   

                            }    
                            catch(Exception e1)
                            {
                                System.out.println("Exception occurred");
                            }
                        }    

                    }
                    catch(ArrayIndexOutOfBoundsException e2)
                    {
                        // A node or attribute position out of range gives an empty cell on this
                        // path.
                        value = "";
                    }
                    if( value == null)
                        value = "[???]";

                    addValueToRow(value, newRow);
                }
                resultModel.addRow(newRow);
            }
        }

        // Widths are computed after all rows exist, since every fit method measures the cells.
        setColTabToPrefSize(resultTable);

        // inic GA
        setUEGA(objType, this.queryResult);

		// A QueryResultLT with exactly one row gets that row selected; XNode results are never
		// selected automatically.
		if( result != null && result.size() > 0 && result.elementAt(0) instanceof QueryResultLT )
		{
			QueryResultLT qrt = (QueryResultLT) result.elementAt(0);

			if( qrt != null )
			{
				if( qrt.Rows.length == 1 )
					resultTable.setRowSelectionInterval(0, 0);
			}
		}

	    this.updateTable();
		
	    // Tri des résultats de la query à partir de la colonne 0
	    if ( SortSearchResults )
			sortFirstColumn( true );
	    // Find and export are enabled after every display, even one with zero rows.
	    findButton.setEnabled(true);
	    exportButton.setEnabled(true);

        long end_time = new Date().getTime();
        long diff_time = end_time - begin_time;
        perfo.println("Perfos Result Panel Display : "+diff_time+" ms");

    }


  /**
   * The argument is not read: column 0 is sorted ascending twice, which leaves sortModeUp false,
   * so the next left header click sorts descending.
   */
  protected void sortFirstColumn( boolean a_bSortSearchResults )
    {
      sortColumn = 0;
      sortByColumn(true);
      sortByColumn(true);
    }


    /**
     * Looks for a user-exit class named by a fixed prefix plus the trimmed object type. When
     * ClassFactory returns one, it is asked for graphics attributes, which go to both the table UI
     * and the model.
     */
    private void setUEGA(String objType, Vector queryResult)
    {
        // GA : Inic GA
        Object objectUE = ClassFactory.createNewInstanceForClassName("com.lanvebex.vpm.Search.UserExit".trim()+"."+"VPMSearchUE_".trim()+objType.trim());
        // No user exit for this type means the table UI and model keep whatever graphics
        // attributes they already had.
        if(objectUE != null)
        {
            Vector xnodes = queryResult;
            QueryResultLT qrt;
            try
            {
                // A QueryResultLT is turned into XNode for the user exit; an XNode result raises
                // ClassCastException and is passed unchanged.
                qrt = (QueryResultLT) queryResult.elementAt(0);
                xnodes = new Vector();
                XNode[] array = qrt.getListOfXNode();
                for(int i=0;i<array.length;i++)
                {
                    xnodes.addElement(array[i]);
                }
            }
            catch(ClassCastException e)
            {
                ;
            }
            
            // The array is indexed like the table rows, since swapObjects swaps its entries with
            // the rows.
            UESearchResultGA[] ampliInfos = ((UESearchResult)objectUE).getGraphicsAttributs(xnodes);

            ((ResultTableUI)resultTable.getUI()).setGraphicsAttributs(ampliInfos);

            resultModel.setGraphicsAttributs(ampliInfos);

        }

    }


    /**
     * Every cell is stored as a String, which the casts in the width methods rely on; an empty
     * array becomes an empty string.
     */
    private void addValueToRow(Object value, Vector newRow)
    {
        String strAdd = "";
        if (value instanceof String[])
        {
            if(((String[])value).length > 0)
                strAdd = ((String[])value)[0];
            else
                strAdd = "";
        }
        else
            strAdd = value.toString();
        newRow.addElement(strAdd);
    }


    /**
     * The resource flag restrictColumnWidth, compared exactly with TRUE, chooses capped widths;
     * any other value fits full cell text.
     */
    private void setColTabToPrefSize(JTable jtab)
    {
	// Limite la taille des colonnes dans les résultats si restrictColumnWidth vaut TRUE.
	if ( VpmLanguage.VPMQueryRB.getString("restrictColumnWidth").equals( "TRUE" ) )
        {
		for (int i=0; i<jtab.getColumnCount(); i++)
		{
			setPrefSizeColumnHeader(i);
		}
	}
	else
	{
		for (int i=0; i<jtab.getColumnCount(); i++)
		{
			setPrefSizeTableColumn(i);
		}
	}
        
    }


  /**
   * Like setPrefSizeTableColumn, but each cell is cut to widthSet characters before measuring,
   * while the header name is measured in full. Example: with widthSet 20, a 35-character cell is
   * measured as its first 20.
   */
  private void setPrefSizeColumnHeader(int colIndex)
   {
	// Limitation de la largeur des colonnes des résultats de recherche.
	if (colIndex <0 || colIndex>= resultModel.getColumnCount()) return;

	// widthSet must be an integer resource, or parseInt throws NumberFormatException.
	int maxWidth = Integer.parseInt(VpmLanguage.VPMQueryRB.getString("widthSet"));

	// Stays -1 when there are no rows, so the header width decides.
	int wmax=-1;

	int nbrows = resultModel.getRowCount();
	String got="";
	FontMetrics fm = resultTable.getFontMetrics(resultTable.getFont());

	String columnName = resultTable.getColumnName(colIndex);

	// recherche largeur max de la vue
	for (int i=0; i< nbrows; i++)
	{
		got = (String) resultModel.getValueAt(i,colIndex);
		if ( got.length() > maxWidth)
		{
			StringBuffer test = new StringBuffer( got );
			test.setLength( maxWidth );
			got = test.toString();
		}
		wmax = Math.max( fm.stringWidth(got), wmax);
	}
	int preferedWidth = Math.max( wmax, resultTable.getTableHeader().getFontMetrics(resultTable.getTableHeader().getFont()).stringWidth(columnName) );
	
	// Ten pixels of margin beyond the widest text.
	preferedWidth += 10;
	TableColumn column = resultTable.getColumnModel().getColumn(colIndex);
	column.setPreferredWidth( preferedWidth );
	column.setWidth(preferedWidth);
   }


    /** Mouse listener on the result table **/
    // Inner class
    private static class ResultMouseListener extends MouseAdapter
    {
		/**
		 * Handles clicks on the result table: right click shows the context popup, a single left
		 * click fires Row Selected and a double left click notifies the double-click listeners.
		 */
		private final SearchResultPanel searchPanel;
        private JTable myTable;
		private Vector Listeners;

        public ResultMouseListener(SearchResultPanel srcPanel, JTable table)
        {
            super();
            searchPanel = srcPanel;
			this.Listeners = new Vector(0);
            myTable = table;
        }


	public void addDblClickListener(DblClickListener listener)
	{
		Listeners.addElement(listener);
	}
    

	public void removeDblClickListener(DblClickListener listener)
	{
		Listeners.removeElement(listener);
	}
    

        // Overriden from Mouse Adapter
        public void mouseClicked(MouseEvent evt)
        {
    		// Ignores clicks while the preview tab is selected and while no row is selected.
    		if (searchPanel.selectedIndex_ != searchPanel.LIST_IDX) return;

            if(myTable.getSelectedRowCount() == 0) return;

        	// Right click (BUTTON3_MASK) opens the popup only while resultPopupState allows it. The
        	// menu is rebuilt by the context-menu listeners on every such click.
        	if ( (evt.isPopupTrigger() || evt.getModifiers() == MouseEvent.BUTTON3_MASK) && searchPanel.resultPopupState )
        	{
                // Rebuilds the popup each time so the listeners can fill it for the current
                // selection.
                searchPanel.setResultPopup();
	
                Point loc = VpmUtilities.popUpMenuDisplayLocation(
                                    searchPanel.resultPopup, 
                                    (Component)evt.getSource(), 
                                    evt.getX(), 
                                    evt.getY());
	
                searchPanel.resultPopup.show((Component)evt.getSource(), loc.x, loc.y);
        	}

    		// Modifiers are compared by equality, so only a plain left click counts. A double
    		// click also delivers a first event with count 1, so Row Selected fires before Double
    		// Click.
    		if (((evt.getClickCount() == 1 ) )  && (evt.getModifiers() == MouseEvent.BUTTON1_MASK))
    		{
                if (myTable.getSelectedRowCount() > 0)
                {
                searchPanel.fireAction("Row Selected");        
                }
			}
			else if (((evt.getClickCount() == 2 ) )  && (evt.getModifiers() == MouseEvent.BUTTON1_MASK))
		    {
				Vector lists;
				int i;
				synchronized(this)
				{
					lists = (Vector) this.Listeners.clone();
				}
		
				// The event source is this listener, not the panel, and its command is Double
				// Click.
				ActionEvent myActionEvent = new ActionEvent(this,0,"Double Click");
				for (i=0; i<lists.size(); i++)
				{
					((DblClickListener)lists.elementAt(i)).doubleClickPerformed(myActionEvent);
				}
			}
        }
    }

    // Inner class
    private static class ResultTableModel extends DefaultTableModel implements SortableObjectsInterface
    {
		/**
		 * Read-only table model that also serves as the sort target: QSortGeneric reads keys from
		 * column sortColumn and swaps rows together with their graphics attributes and query data.
		 */
		private final SearchResultPanel searchPanel;
        private UESearchResultGA[] myGAs;

        public ResultTableModel(SearchResultPanel xsrcPanel)
        {
            super();
            searchPanel = xsrcPanel;
            myGAs = null;
        }

        public ResultTableModel(SearchResultPanel xsrcPanel, int nbRow, int nbCol)
        {
            super(nbRow, nbCol);
            searchPanel = xsrcPanel;
            myGAs = null;
        }

        public void setGraphicsAttributs(UESearchResultGA[] GAs)
        {
            myGAs = GAs;
        }

        /**
         * No cell can be edited.
         */
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        /**
         * Clears the rows directly and fires one deletion for 0..n-1; an empty model fires
         * nothing, and column identifiers are kept.
         */
        public void removeAll()
    	{
    	    int nbRow=this.getRowCount();
    	
    	    if (nbRow > 0)
    	    {
				this.dataVector.removeAllElements();
				fireTableRowsDeleted(0,nbRow-1); 
    	    }
    	}

    	// SortableObjectsInterface interface methods
        public Object getObjectChildAt(Object obj, int index)
        {
            // The obj argument is not used; the sort key is the cell in row index of column
            // sortColumn.
            return this.getValueAt(index,searchPanel.sortColumn);
        }

        public int getObjectSize(Object obj)
        {
            return this.getRowCount();
        }

        /**
         * Swaps two rows with two moves and needs index1 < index2. Example rows A B C D with 0 and
         * 2: moveRow(0,0,2) gives B C A D, then moveRow(1,1,0) gives C B A D.
         */
        public void swapObjects(Object obj,int index1, int index2)
    	{
            moveRow(index1, index1, index2);
            moveRow(index2-1, index2-1, index1);	
            // Graphics attributes and query data are swapped too, so the user exit's colors and
            // the export or preview stay aligned with the rows.
            if(myGAs != null)
            {
                UESearchResultGA temp = myGAs[index1];
                myGAs[index1] = myGAs[index2];
                myGAs[index2] = temp;
            }
            // The type of element 0 decides: XNode entries are swapped in the Vector, otherwise
            // the rows of the one QueryResultLT are swapped in place.
            if(searchPanel.queryResult.elementAt(0) instanceof XNode)
            {
                Object temp = searchPanel.queryResult.elementAt(index1);
                searchPanel.queryResult.setElementAt(searchPanel.queryResult.elementAt(index2),index1);
                searchPanel.queryResult.setElementAt(temp,index2);
            }
            else
            {
                QueryResultLT qrt = (QueryResultLT) searchPanel.queryResult.elementAt(0);
                QueryRow tmpRow = qrt.Rows[index1];
                qrt.Rows[index1] = qrt.Rows[index2];
                qrt.Rows[index2] = tmpRow; 
            }
    	}
    }

    // Inner class
    private static class HeaderMouseListener extends MouseAdapter  implements ActionListener
    {
        /**
         * Handles header clicks and the sorting popup's menu items for the same table.
         */
        private JTable myTable;
		private final SearchResultPanel searchPanel;

        public HeaderMouseListener(SearchResultPanel srcPanel, JTable table)
        {
            super();
            searchPanel = srcPanel;
            myTable = table;
        }

   
        /**
         * BUTTON3_MASK is the right button and BUTTON1_MASK the left button with no modifier key held.
         * They are compared by equality, so a Ctrl- or Shift-click does nothing here. A right
         * click records the column for the sorting popup. A left click waits in CountClicksMgt to
         * see whether a second click follows.
         */
        public void mouseClicked(MouseEvent evt)
        {
           if( (evt.isPopupTrigger() || evt.getModifiers() == MouseEvent.BUTTON3_MASK))
            {
                // popup de tri sur la colonne cliquee
                searchPanel.sortColumn = myTable.getTableHeader().columnAtPoint(evt.getPoint());
                // The popup opens at the click point; its items act on the column recorded just
                // above.
                searchPanel.sortingPopup.show((Component)evt.getSource(), evt.getX(),evt.getY());
            }
           else if (((evt.getClickCount() == 1 ) )  && (evt.getModifiers() == MouseEvent.BUTTON1_MASK))
        	    {
        		searchPanel.twoClicks = false;
                // Each single click starts a new CountClicksMgt thread, which decides after a
                // delay whether a second click followed.
                searchPanel.new CountClicksMgt(evt, myTable);
        	    }
        	    else if (((evt.getClickCount() == 2 ) )  && (evt.getModifiers() == MouseEvent.BUTTON1_MASK))
        	    {
        		searchPanel.twoClicks = true;
        	    }
        }

        /**
         * Ascending and descending sort the recorded column; the fit items resize it or all
         * columns and then refresh the table.
         */
        public void actionPerformed(ActionEvent evt)
        {
            if(evt.getActionCommand().equals(searchPanel.strSortAsc))
        	{
        		searchPanel.sortByColumn(true);
        	}
        	else
        	if(evt.getActionCommand().equals(searchPanel.strSortDes))
        	{
        		searchPanel.sortByColumn(false);
        	}
        	else
        	if(evt.getActionCommand().equals(searchPanel.strFitColumn))
        	{
				// Only the column recorded by the last right click is refitted.
				searchPanel.setPrefSizeTableColumn(searchPanel.sortColumn);
				searchPanel.updateTable();
			}
        	else
        	if(evt.getActionCommand().equals(searchPanel.strFitAllColumns))
        	{
                searchPanel.setColTabToPrefSize(myTable);
				searchPanel.updateTable();
        	}
    	}

  }

    /**
     * Inner class that tells a single header click from a double one. It sleeps 250 ms on its own
     * thread, then, on the event thread, fits the column if twoClicks was set and otherwise sorts
     * it in the sortModeUp direction.
     */
    private class CountClicksMgt implements Runnable
    {
        private Thread running = null;
		private JTable myTable;
        private MouseEvent myEvent;

	public CountClicksMgt(MouseEvent evt, JTable table)
	{
            myEvent = evt;
	    myTable = table;
            running = new Thread(this);
            running.start();
	}

	public void run()
	{
            try
            {
                // A second click must arrive within these 250 ms to be treated as a double click.
                Thread.sleep(250);
                SwingUtilities.invokeLater(new Runnable()
                {
                public void run()
                {
                // The column is read from the saved first click, so it stays the same even if the
                // mouse has moved since.
                sortColumn = myTable.getTableHeader().columnAtPoint(myEvent.getPoint());
                if( twoClicks )
                {
                    setPrefSizeTableColumn(sortColumn);
              	    updateTable();
                    }
        	else
                    {
                    sortByColumn(sortModeUp);
                    }
                }
                });
                running.stop();
                running = null;
	    }
		catch (InterruptedException e) 
		{
	    }
        }
    	
	}
    
    
    /**
     * Runs the command buttons for one panel. Because the buttons are static, a click reaches the
     * CommandListener of every panel still attached, and each acts on its own panel.
     */
    private class CommandListener implements ActionListener
	{
		private SearchResultPanel mySource;
		private ResultTable myTable;
	
		public CommandListener(SearchResultPanel src, ResultTable table)
		{
			mySource = src;
			myTable = table;
		}
	
		public void actionPerformed(ActionEvent ev)
		{
			// Clear empties this panel, find opens a search dialog on its table, and export opens
			// an export dialog on the stored queryResult.
			if (ev.getSource() == clearButton)
			{
				mySource.ClearRows();
			}
			else if (ev.getSource() == findButton)
			{
				SearchStringIn dialog = new SearchStringIn(mySource,myTable);
			}
			else if (ev.getSource() == exportButton)
			{
				ExportToFile dialog = new ExportToFile( mySource, queryResult );
		    	} 
		}
	}

    /**
     * Sorts the whole model on sortColumn; true means ascending, as in the popup's ascending item.
     */
    private void sortByColumn(boolean mode)
    {
        CommonSupport.showWaitingCursor();

        // QSortGeneric works through the model's SortableObjectsInterface methods and compares
        // with compareWrtFormat on itself.
        QSortGeneric sortAll = new QSortGeneric(this.resultModel);
        sortAll.setInstanceObject(sortAll);
        sortAll.setCompareMethod("compareWrtFormat");
        sortAll.setSortMode(mode);
        sortAll.startSort();
        // Example: sortModeUp starts false, so the first left click sorts descending, sets it
        // true, and the next click sorts ascending.
        sortModeUp = !mode;

        CommonSupport.hideWaitingCursor();

    }


    /**
     * Revalidates and repaints the table, header and scroll pane so width changes show at once.
     */
    private void updateTable()
    {
        resultTable.revalidate();
        resultTable.repaint();
        resultTable.getTableHeader().revalidate();
        resultTable.getTableHeader().repaint();
        resultScroll.revalidate();
        resultScroll.repaint();
    }



    /**
     * Sets the column width to the widest full cell text or the header name, in pixels of their
     * fonts, plus 10. Indices outside the model are ignored, including -1 from a click beyond the
     * last column.
     */
    private void setPrefSizeTableColumn(int colIndex)
    {
        // adjust column width to the maximum content length of resultModel ( rows )

        if (colIndex <0 || colIndex>= resultModel.getColumnCount()) return;

        // Stays -1 with no rows, so the header width decides.
        int wmax=-1;

        int nbrows = resultModel.getRowCount();
        String got="";
        FontMetrics fm = resultTable.getFontMetrics(resultTable.getFont());

        // recherche largeur max de la vue
        for (int i=0; i< nbrows; i++)
        {
            got = (String) resultModel.getValueAt(i,colIndex);
            wmax = Math.max( fm.stringWidth(got), wmax);
        }

        String columnName = resultTable.getColumnName(colIndex);

        // recherche largeur max du Header
        wmax = Math.max( wmax, resultTable.getTableHeader().getFontMetrics(resultTable.getTableHeader().getFont()).stringWidth(columnName) );

        // Marge ecart Header
        wmax +=10;
        // Both preferred and current width are set, since auto resize is off and nothing else
        // adjusts them.
        TableColumn column = resultTable.getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(wmax);
        column.setWidth(wmax);

    }

    /**
     * When the columns are narrower than the panel, the gap is shared among resizable columns
     * other than colIndex. Example: panel 800, columns 500, 3 resizable gives 300/3+1 = 101 extra
     * each.
     */
    private void setColumnWidths(int colIndex)
    {
        int t_width = this.getSize().width; 
        int c_width = resultTable.getColumnModel().getTotalColumnWidth();
        if(c_width < t_width)
        {
            int col_cnt=0;
            for(int j=0;j<resultTable.getColumnCount();j++)
            {
                if(resultTable.getColumnModel().getColumn(j).getResizable()) col_cnt++;
            }
            int stretchsize = ((t_width-c_width)/col_cnt) + 1;
    
            for(int j=0;j<resultTable.getColumnCount();j++)
            {
                if(j == colIndex) continue;
                if(resultTable.getColumnModel().getColumn(j).getResizable())
                {
                    TableColumn column = resultTable.getColumnModel().getColumn(j);
                    column.setPreferredWidth(column.getPreferredWidth()+stretchsize);
                    column.setWidth(column.getWidth()+stretchsize);
                }
            }
        }
    }

	/**
	 * Tracks the selected tab. Entering the preview shows the results as thumbnails, disables find
	 * and redisplays only when the results or page changed; returning to the list enables find.
	 */
	public void stateChanged(ChangeEvent ev)
	{
		if (ev.getSource() instanceof JTabbedPane)
		{
			selectedIndex_ = ((JTabbedPane)ev.getSource()).getSelectedIndex();
			if (selectedIndex_ == PREVIEW_IDX)
			{

			  CommonSupport.showWaitingCursor();
			  // An empty queryResult shows nothing and leaves the find button as it was.
			  Vector original_qryResult = queryResult;
        		  if (original_qryResult.size() > 0)
        		  {
        		    // A QueryResultLT is turned into XNode for the thumbnails; an XNode result
        		    // raises ClassCastException and is used as it is.
        		    try
        		    {
        		    	// conversion QueryResultLT -> XNodes
                        QueryResultLT qrt = (QueryResultLT) original_qryResult.elementAt(0);
        		      	original_qryResult = new Vector();
        		      	XNode[] array = qrt.getListOfXNode();
        		    	for(int i=0;i<array.length;i++)
        		      		{
        		      		original_qryResult.addElement(array[i]);
        		      		}
        			}
    		    	catch(ClassCastException e) {}

				// aVal is 1 when the cache holds the same number of results and each pair has
				// equal first-attribute text.
				int aVal = 0;
                
				if (lastDisplayedResults != null)
				{
				  SearchResultPanelTrace.println("VRO: SearchResultPanel.stateChanged - (lastDisplayedResults != null)");
				  if (lastDisplayedResults.size() == original_qryResult.size())
				   {
				     aVal = 1;
				     int resultsSize = lastDisplayedResults.size();
				     for (int i = 0; i < resultsSize; i++)
				      {
				        XNode xNode1 = (XNode)lastDisplayedResults.elementAt(i);
				        XNode xNode2  = (XNode)original_qryResult.elementAt(i);

				        // Results are compared by the string form of the first attribute of their
				        // first node only.
				        String tmpStr1 = VpmUtilities.convertAnyToString(xNode1.Nodes[0].AttributeList[0].Value);
				        String tmpStr2 = VpmUtilities.convertAnyToString(xNode2.Nodes[0].AttributeList[0].Value);

				        if (xNode1 != null && xNode2 != null)
				          SearchResultPanelTrace.println( "VRO: SearchResultPanel.stateChanged - tmpStr1/tmpStr2 = "+tmpStr1+"/"+tmpStr2);
						if ( !tmpStr1.equals(tmpStr2) )
						{
				          SearchResultPanelTrace.println("VRO: SearchResultPanel.stateChanged - tempStr1 != tmpStr2");
						  aVal = 0;
						  break;
						}
				      }
				  }
				}

				// Thumbnails are rebuilt when the results differ or the page changed, and the
				// cache is updated to match.
				if (aVal == 0 || lastDisplayedPage != currentPage)
				{
				  SearchResultPanelTrace.println("VRO: SearchResultPanel.stateChanged - (!sameResults) && (lastDisplayedPage != currentPage)");
				  lastDisplayedResults   = original_qryResult;
				  lastDisplayedPage = currentPage;
                  
				  thumbnailPanel.display(original_qryResult);
				}
                // Find searches the table only, so it is disabled while the preview tab is shown.
                findButton.setEnabled(false);
              }
			  CommonSupport.hideWaitingCursor();
			}
			else if (selectedIndex_ == LIST_IDX)
			{
			    findButton.setEnabled(true);
			}

		}
	}

    /**
     * Selects every thumbnail in the preview tab, otherwise every table row.
     */
    public void selectAll()
    {
    	if (selectedIndex_ == PREVIEW_IDX)
    	{
			thumbnailPanel.selectAll();
		}
		else
		{
    		this.getTable().selectAll();
    	}
    }
	
    // Tri auto des résultats sur la colonne 0
    public void setSortSearchResults( boolean a_bFlag )
    {
        SortSearchResults = a_bFlag;
    }

    public boolean getSortSearchResults( )
    {
        return SortSearchResults ;
    }
	
	/**
	 * Besides storing the total, this arms the page-style title for the next displayResults.
	 */
	public void setTotalNumberOfResults( int aVal )
	{
		totalNumberOfResults = aVal;
		displayFetchQueryText = true;
	}
		
	public int getTotalNumberOfResults()
	{
		return totalNumberOfResults;
	}

  public  void setTheResultsPerPage(int var)
  {
  	SearchResultPanelTrace.println("VRO: SearchResultPanel.setTheResultsPerPage()");
  	resultsPerPage = var;
  }
  
  /**
   * Shown in the page-style title and its tool tip, or once when both labels are equal.
   */
  public void setRangeLabels( String lowerRangeLabel, String upperRangeLabel )
  {
  	this.lowerRangeLabel = lowerRangeLabel;
  	this.upperRangeLabel = upperRangeLabel;
  }
  
}

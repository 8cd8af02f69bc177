package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.editor.ComboBoxEditor;
import com.lanvebex.vpm.base.awt.editor.ListEditor;
import com.lanvebex.vpm.base.awt.editor.TextEditor;
import com.lanvebex.vpm.base.util.IntegerTable;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.custoEvent;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 *
 * a spread sheet
 */
public class CATTableTree extends CATTableTreeMask implements KeyListener, MouseMotionListener, MouseListener, 
							PropertyChangeListener, ItemListener, custoListener, custoSource {
	public static final Cursor E_resizeCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
	public static final Cursor S_resizeCursor = new Cursor(Cursor.S_RESIZE_CURSOR);
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * -1 while no resize cursor is shown, 0 for the column header and 1 for the line header; the
	 * cursor is only changed when this state changes.
	 */
	private int resizeCursorActif = -1;
	
	/**
	 * Select by line.
	 */
	public static final int LINE = 1;
	/**
	 * Select by column.
	 */
	public static final int COLUMN = 2;
	
	static final int MINIMUM_SIZE=10;	
	
	boolean selected = false;
	
	boolean titleColumnfixed=false;
	boolean titleLinefixed=false;
	
	boolean titlevertical=true;
	boolean titlehorizontal=true;
	
	boolean selectable=true;
	
	public boolean useSheetAsTree = false;
	
	//In the sheet, there can only be ONE CellTree.
	//We remember the column in which it is.
	private int treePositionInSheet = -1;
	
	private int selectiontype=LINE;	
	/**
	 * contient tous les objets (CATCell) d'une ligne:
	 * Vector (of Vector-s) of CATCells (CATCellString, CATCellList...)
	 */
	Vector lines;
	
	/**
	 * contient tous les objets (CATCell) d'une colonne:
	 * Vector (of Vector-s) of CATCells (CATCellString, CATCellList...)
	 */
	Vector columns;

	/**
	 * Vector of CATCellTitle associated with lines.
	 */
	Vector linetitles;
	
	/** 
	 * Vector of CATCellTitle associated with columns
	 */
	Vector columntitles;
	
	/**
	 * Vector of CATCellMacro associated with columns: the macros 
	 * of the columns of the sheet
	 */
	Vector macrostitles;

	/**
	 * Mapping des lignes a l'ecran
	 */
	IntegerTable linesMapping;
       /**
        * Mapping des colonnes a l'ecran
	*/
	IntegerTable columnsMapping;

	//all selected cells.
	Vector selection;
	Vector selectiontitle;
	//all unselected cells (formerly selected).
	Vector lostSelections;
	
	JScrollBar scrollvertical;
	JScrollBar scrollhorizontal;
	CATCellCorner	angle = new CATCellCorner();

	JPopupMenu JPopupLine = null;
	String s_JPopupLine;
	JPopupMenu JPopupColumn = null;
	String s_JPopupColumn;
	JPopupMenu JPopupCell = null;
	String s_JPopupCell;
	
	Action popup_to_line_Action=null;
	
	boolean modeLineSelected;
	
	int	SelectionMode=LINE;

	int minwidth=20;
	
	Selection Currentselection;
	
	boolean multiselect=true;
	
	//permet le dessin a la fois d'une liste et d'un arbre
	CATTableTree masterSheet=null;
	
	/** Sheet children. */  
	private Vector childTable= null;
	
	
	private CATTableTree actifChild=null;
	
	
	private boolean disableVerticalScroll =false;
	
	private boolean disableHorizontalScroll =false;

	private boolean disableColumnView=false;

	private Dimension PREF_SIZE=null;

	/**
	 * Static, so one minimum size object is shared by every sheet.
	 */
	private static Dimension MIN_SIZE=null;

	
	private Cell clickOnThisCell=null;
	
	/**
	 * Model index of the line chosen by a plain click, or -1. A repeated plain click on that line
	 * is ignored.
	 */
	private int noLineSelected=-1;
	
	/** Expand Cell depth: default is 0, which means only the "+" node is
		expanded (this is also called "partial expansion"). Value 1 will
		also expand the first level of children of the "+" node. */
	private int myExpandDepth=0;
	
	JPanel workzone;
	CATPanelView  columnHeader;
	CATPanelView  lineHeader;

	/**
	 * view de la workzone
	 */
	private JViewport myView;

	/**
	 * view de la columnHeader
	 */
	private JViewport myColumnHeader;

	/**
	 * view de la lineHeader
	 */
	private JViewport myLineHeader;
	
	protected ChangeListener vsbListener = new VSBListener();
	protected ChangeListener hsbListener = new HSBListener();
	protected ChangeListener viewportListener = new ViewportListener();
	
	private boolean scrollhorizontalVisible=false;

	private boolean scrollverticalVisible=false;

	CATCellTitle TitleColumnDragged;
	CATCellTitle TitleLineDragged;


	/**
	 * x holds the display position of the column being resized.
	 */
	Point PointColumnDragged=new Point(-1,-1);
	
	/**
	 * point of line of Title of line  dragged ( first Cell is (0,0) )
	 */
	Point PointLineDragged=new Point(-1,-1);

	CATTableLayout myLayout;
	
	boolean preferredLayoutDid=false;
	
	int syncPoxy=-1;
	
	int yRefrehPosition=-1;
		
	private boolean openEditorInCell=false;

	private editorInterface myeditor=null;
	private TextEditor JTextEditor=null;
	private ComboBoxEditor JComboBoxEditor=null;
	private ListEditor JListEditor=null;
	private Font defaultFont;
	private ModifRenderer myModifRenderer;
	private BitSet valueSelection= new BitSet(32);
	/**
	 * Anchors of the shift range, as display positions; -1 until set.
	 */
	private int MinSelection=-1;
	private int MaxSelection=-1;
	
	 /** result of getCellCoordOnColumn() */
	private Point resultCoordOnColumn;
	 /** object needed by getColumnIndex() */
	private Point pGetColumnIndex;
	private int tempMouseY=0;
	private boolean tempMouseMove=false;
	private ToolTipManager toolTipManager;
	private boolean propagateOnChildren=true;
	private Rectangle rectangleCoordOnLine;
	private Vector CtxtMenuListeners = null;
	private Trace trace = Trace.getInstance("CATTableTree");

	private boolean isExpansionAllowed=true;
	/**
	 * Static, so the widths read through ReadColWidths are shared by every sheet.
	 */
	private static Hashtable r_colWidths = new Hashtable();
    private EventListenerList listenerList;

	/**
	 * Construct a new CATTableTree with 0 columns and 0 lines.
	 */
	public CATTableTree() {
		this(0,0);
	}
	/**
	 * Creates a new CATTableTree with one column.
	 * @param columnTitleString the title of the first column
	 */
	public CATTableTree(String columnTitleString) {
		this(1,0);
		getTitleColumn(0).setText(columnTitleString);
	}
	
	/**
	 * Construct a new CATTableTree with columnCount columns and rowCount lines.
	 * @param columnCount number of columns.
	 * @param rowCount number of lines.
	 * 
	 */
	public CATTableTree(int columnCount,int rowCount) {
		this(columnCount, rowCount, false, false);
	}
	
	/**
	* Construct a new CATTableTree with columnCount columns and rowCount lines
	* and specified horizontal and vertical scroll visibility.
	* @param columnCount number of columns.
	* @param rowCount number of lines.
	* @param disableHorizontalScroll true if horizontal scroll is not visible.
	* @param disableVerticalScroll true if vertical scroll is not visible.
	*/
	public CATTableTree(int columnCount,int rowCount,boolean disableHorizontalScroll,boolean disableVerticalScroll) {	
		// Both registrations are undone in removeAllListeners.
		Hookup.addPublisher(this);
		Hookup.subscribe(this, "com.lanvebex.vpm.event.custoListener");

		defaultFont = new Font("Dialog", Font.PLAIN, 12);
		myModifRenderer = new ModifRenderer(new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize()), Color.black, false);
		this.disableHorizontalScroll=disableHorizontalScroll;
		this.disableVerticalScroll=disableVerticalScroll;
		int i,j;
		
		//empty cells of each line.
		Vector content = new Vector(rowCount);
		
		//column titles.
		Vector columnTitles= new Vector(columnCount);
		
		//line titles.
		Vector lineTitles=new Vector(rowCount);
		
		for(j=0;j<rowCount;j++){			
			lineTitles.addElement(new CATCellTitle("",defaultFont));
			content.addElement(new Vector(columnCount));
			// Counts down, giving each row columnCount empty string cells.
			for(i=columnCount;--i>=0;)
				((Vector)content.lastElement()).addElement(new CATCellString(""));
		}
		
		for(i=0;i<columnCount;i++)
			columnTitles.addElement(new CATCellTitle("",defaultFont));

		init(lineTitles,columnTitles,content);
		
		angle.addMouseListener(this);		
	}

	/**
	 * The argument must not be null; the tree is repainted only when the renderer differs.
	 */
	public void setModifRenderer(ModifRenderer myModifRenderer){
		if (!myModifRenderer.equals(this.myModifRenderer)) {
			this.myModifRenderer = myModifRenderer;
			UpdateTree();
		}
	}

	public ModifRenderer getModifRenderer(){
		return myModifRenderer;
	}
		
	public void setFont(Font font) {
		defaultFont = font;
		if (angle != null){
			angle.setFont(defaultFont);
		}
		if (columnHeader != null){
			((JComponent)columnHeader).setFont(defaultFont);
		}
		if (lineHeader != null) {
			((JComponent)lineHeader).setFont(defaultFont);
		}
		if (workzone != null) {
			workzone.setFont(defaultFont);
		}
	}

	public Font getFont() {
	    return defaultFont;
	}

	public void setDisableColumnView(boolean disableColumnView) {
		this.disableColumnView = disableColumnView;
		if (disableColumnView) {
			// Layout keys as used in init: 1 column header, 2 line header, 3 view, 100 corner, 200
			// vertical bar, 300 horizontal bar.
			myLayout.removeCATTableTreeComponent(1);
			myLayout.removeCATTableTreeComponent(100);
		} else {
			myLayout.addCATTableTreeComponent(1, myColumnHeader);
			myLayout.addCATTableTreeComponent(100,  angle);
			add(myColumnHeader);
			add(angle);
		}
		revalidate();
		repaint();
	}

    public boolean isDisableColumnView() { return disableColumnView; }

	public boolean isDisableVerticalScroll(){
		return disableVerticalScroll;
	}

	public void setDisableVerticalScroll(boolean b){
		// A sheet built with the vertical bar disabled has no scrollbar, so this call does nothing
		// for it.
		if (scrollvertical==null || disableVerticalScroll == b) {
			return;
		}
		disableVerticalScroll=b;
		if (disableVerticalScroll) {
			myLayout.removeCATTableTreeComponent(200);
		} else {
			add(scrollvertical);
			myLayout.addCATTableTreeComponent(200, scrollvertical);
		}
		revalidate();
		repaint();
		myView.repaint();
	}
	
	public boolean isDisableHorizontalScroll(){
		return disableHorizontalScroll;
	}
	
	public void setDisableHorizontalScroll(boolean b){
		// Only the flag changes; no bar is created or removed.
		disableHorizontalScroll=b;
	}

	/**
	 *  Set master sheet.

	 * @param	master	The new MaterSheet value
	 */
	public void setMasterSheet(CATTableTree master){
		masterSheet=master;
	}
	
	public void setTreePosition(int position){
		treePositionInSheet = position;
	}
	
	public void setUpdateTreeHeightPosition(Cell c){
      Point pPointOnLine;
      // position de celle ci par rapport au mapping
      pPointOnLine = getCellCoordOnLine(new Point(0, c.getBounds().y+angle.getSize().height));
      // Turns the cell's y into its model line and then into its display position; nothing is
      // updated when the line is not mapped.
      yRefrehPosition = getPositionInSheet(new Integer(pPointOnLine.y));
      if (yRefrehPosition != -1)
        updateHeight(yRefrehPosition);
          
	}
	
	public void setExpansionAllowed(boolean b) {
		isExpansionAllowed = b;
	}
	
	/**
	 * Set children (tables).
	 * @param child	The child
	 */
	public void setChild(CATTableTree child){
		if (childTable == null){
			childTable = new Vector(2);
		}
		// The child's masterSheet is not set here, so setMasterSheet must also be called on the
		// child.
		childTable.addElement(child);
	}

	/**
	 * Remove child (table).
	 * @param  child	The child
	 * @return true is the child was removed
	 */
	public boolean removeChild(CATTableTree child){
		if (child == null){
			return false;
		}
		if (childTable != null) {	
			int size=childTable.size();
			for (int i=0;i<size;i++) {
				// Compared by identity. Clearing masterSheet makes the former child use its own
				// line mapping again.
				if ((CATTableTree)childTable.elementAt(i)==child){
					((CATTableTree)childTable.elementAt(i)).masterSheet=null;
					childTable.removeElement(child);
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Remove all children from table
	 *
	 */
	public void removeAllChildren() {
		if (childTable != null) {	
			int size=childTable.size();
			for (int i=0;i<size;i++) {
				((CATTableTree)childTable.elementAt(i)).masterSheet=null;
			}
			childTable.removeAllElements();
		}
	}
	
	/**
	 * Set actif child.
	 * the children could be dispatched on tabbedPanels
	 *
	 * @param	child	The active child
	 */
	public void setActifChild(CATTableTree child){
		actifChild=child;
	}

	/**
	 * Gets the view of the table tree.
	 * The view is the only visible part in the JTable Tree which contains
	 * rows and columns of Cell-s: thus, the view does not contain the vertical and 
	 * horizontal scrollbars or column headers.
	 * 
	 * @return the view which contains rows and columns in the sheet.
	 */
	public JViewport getView() {
		return myView; 
	}
	
	/**
	 * Gets the viewport border in the sheet.
	 * @return the viewport border, or null if one has not been defined.
	 */
	public Border getViewportBorder() {
		return null;
	}
	
	/**
	 * Builds the model and wires the layout. Each cell object is stored twice: once in its row
	 * vector in lines and once in its column vector in columns, so every structural change must
	 * update both. linesMapping and columnsMapping list model indices in display order, so screen
	 * position i shows line linesMapping[i]. When masterSheet is set, the line methods read the
	 * master's mapping instead of this sheet's own.
	 */
	void init(Vector linetitles,Vector columntitles,Vector content) {
		int i,j;

		macrostitles=new Vector(20);
		lines=new Vector(30);
		columns=new Vector(20);
		linesMapping=new IntegerTable(30);
		columnsMapping=new IntegerTable(30);

		selection=new Vector();
		selectiontitle=new Vector();
		lostSelections = new Vector();
		Currentselection=new Selection(SelectionMode,selection,selectiontitle);

		if (!disableVerticalScroll) {
			scrollvertical=new JScrollBar(JScrollBar.VERTICAL);
			scrollvertical.getModel().addChangeListener(vsbListener);                                                        
			scrollvertical.setVisible(false);
		}
		if (!disableHorizontalScroll) {
			scrollhorizontal=new JScrollBar(JScrollBar.HORIZONTAL);
			scrollhorizontal.getModel().addChangeListener(hsbListener);                                                        
			scrollhorizontal.setVisible(false);
		}
		Image bgImage = ImageLoader.loadImagefromClassRoot("Resources/hTitleBackground.jpg");
		ImageLoader.waitForImage(bgImage);
		columnHeader = new ColumnHeaderPanel(this, bgImage);
		((Container)columnHeader).setLayout(null);
		lineHeader = new LineHeaderPanel(this);
		((Container)lineHeader).setLayout(null);
		workzone = new WorkzonePanel(this);
		workzone.setLayout(null);
		workzone.setName("CATTableTree");

		// Enable tooltips.
		toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.registerComponent(workzone);

		workzone.addMouseMotionListener(this);
		workzone.addMouseListener(this);
		workzone.addKeyListener(this);
		
		((Component)columnHeader).addMouseMotionListener(this);
		((Component)columnHeader).addMouseListener(this);

		((Component)lineHeader).addMouseMotionListener(this);
		((Component)lineHeader).addMouseListener(this);
		
		myView = new JViewport();
		myView.setView(workzone);
		myView.addChangeListener(viewportListener);

		myColumnHeader = new JViewport();
		myColumnHeader.setView(columnHeader);
		myColumnHeader.setName("myColumnHeader");
		
		myLineHeader = new JViewport();
		myLineHeader.setView(lineHeader);
		myLineHeader.setName("myLineHeader");
		
		myLayout = new CATTableLayout();
		setLayout(myLayout);
		add(angle);
		add(myColumnHeader);
		add(myLineHeader);
		if (!disableVerticalScroll) {
			add(scrollvertical);
		}
		if (!disableHorizontalScroll) {
			add(scrollhorizontal);
		}
		add(myView);

		if (!disableVerticalScroll) {
			myLayout.addCATTableTreeComponent(200, scrollvertical);
		}
		if (!disableHorizontalScroll) {
			myLayout.addCATTableTreeComponent(300, scrollhorizontal);
		}
		myLayout.addCATTableTreeComponent(1, myColumnHeader);
		myLayout.addCATTableTreeComponent(2, myLineHeader);
		myLayout.addCATTableTreeComponent(3, myView);
		myLayout.addCATTableTreeComponent(100, angle);

		repaint();

		this.linetitles = linetitles;
		i=this.linetitles.size();
		for(j=0;j<i;j++){
			CATCellTitle W = (CATCellTitle)this.linetitles.elementAt(j);
			// During construction masterSheet is still null, so each existing line is mapped to
			// itself: n lines give the mapping 0..n-1.
			if (masterSheet==null) linesMapping.addElement(new Integer(j));
		}
		
		this.columntitles = columntitles;
		i=this.columntitles.size();
		for(j=0;j<i;j++){
			CATCell CatW = (CATCellTitle)this.columntitles.elementAt(j);
			columnsMapping.addElement(new Integer(j));
			CATCellMacro CATW = new CATCellMacro(null);
			CATW.setSize(CatW.getSize().width,CatW.getSize().height);
			macrostitles.addElement(CATW);
		}
		repaintTitleInColumn();

		i=content.size();
		j=0;
		// The column count is taken from the first row, so every row of content must hold at least
		// that many cells.
		if (content.size() >0) j=((Vector)content.firstElement()).size();
		for(int u=0;u<i;u++){
			lines.addElement(new Vector());
			for(int w=0;w<j;w++)
				((Vector)lines.elementAt(u)).addElement(((Vector)content.elementAt(u)).elementAt(w));
		}
        
        int linecount=lines.size();
        
		// The column vectors reuse the cell objects of the row vectors, so a change made through
		// one is seen through the other.
		for(i=0;i<columntitles.size();i++){
			columns.addElement(new Vector());
			for(int n=0;n<linecount;n++){
				Cell c=(Cell)((Vector)lines.elementAt(n)).elementAt(i);
				((Vector)columns.elementAt(i)).addElement(c);
			}
		}
	}
	
	/**
	* Gets the height of the tree view
	* @return An int which is the height of the tree view
	*/
	int getHeightView() {		
		int h=400;
		int n=0;
		if (masterSheet!=null) n=masterSheet.linesMapping.size();
		else n=linesMapping.size();
		// With no mapped line, the height is 400.
		if (n==0) {
			return h;
		}
	   int lastposition;
		if (masterSheet!=null) lastposition=masterSheet.linesMapping.lastElement();
		else lastposition=linesMapping.lastElement();
		if (lastposition<linetitles.size()){
			CATCellTitle b;
			if (masterSheet!=null) b=(CATCellTitle)masterSheet.linetitles.elementAt(lastposition);
			else b=(CATCellTitle)linetitles.elementAt(lastposition);
			h=b.getBounds().height+b.getBounds().y;
			// A child whose master shows a horizontal bar while the child has none is made taller
			// by the bar's height, so both views scroll over the same range.
			if (masterSheet!=null && masterSheet.scrollhorizontal!=null && masterSheet.scrollhorizontal.isVisible()
					&& (scrollhorizontal==null || !scrollhorizontal.isVisible())){
				h=h+masterSheet.scrollhorizontal.getSize().height;
			}
		}
		return h;
	}
	
	/**
	* Gets the width of the tree view
	* @return An int which is the width of the tree view
	*/

	int getWidthView() {
		int w=200;
		if (columnsMapping.size()==0){
			return w;
		}
		int lastposition=columnsMapping.lastElement();
		if (lastposition<columntitles.size()){
			CATCellTitle b=(CATCellTitle)columntitles.elementAt(lastposition);
			w=b.getBounds().width+b.getBounds().x;
		}
		return w;
	}
	
	/**
	 * Gets the CATCellCorner of the table.
	 * This is the cell which is displayed in the extreme top left hand corner of the table.
	 * @return the top-left hand corner of the table.
	 */
	public CATCellCorner getCorner() {
		return angle;
	}

/**
 * Set Multi Select allowed.
 *
 * @param	b	The new MultiSelect value
 */
	public void setMultiSelect(boolean b){
		multiselect=b;
	}

/**
 * Return is multiple selection is allowed
 * @return True if Multiple Selection allowed
 */
	public boolean isMultiSelect(){
		return multiselect;
	}
                                   
/**
 * Set the selection mode.
 *
 * @param	mode	The new SelectionMode value
 */
	public void setSelectionMode(int mode){
		selectiontype=mode;
	}
                                   
/**
 * Returns selectiontype value (LINE or COLUMN).
 *
 * @return	The SelectionMode value
 */
	public int getSelectionMode(){
		return selectiontype;
	}

/**
 * Return the Current Selection object
 *
 * @return	Current Selection
 */
	public Selection getSelection(){
		return Currentselection;
	}

/**
 * Make a selection
 *
 * @param	mode	LINE or COLUMN
 * @param	idx	index of the line or column
 * @param	unselect	true if the selection is unselected
 */
	public void select(int mode,int idx,boolean unselect){
		select(mode,idx,unselect,true);
	}

/**
 * Make a selection
 *
 * @param	mode	LINE or COLUMN
 * @param	idx	index of the line or column
 * @param	unselect	true if the selection is unselected
 * @param	repaint	force do repaint
 */
	public void select(int mode,int idx, boolean unselect,boolean repaint) {
		//modif d'optimisation
		if (mode==LINE && noLineSelected==idx && !unselect) return;

		Vector v;
		boolean selectState;
		
		// A repeated plain selection of the same line has already returned above. Unless unselect
		// is true and the mode is unchanged, the previous selection is cleared with no repaint and
		// no events.
		if (!unselect || mode!=SelectionMode) unselectAll(false,false);
		removeEditor();
		SelectionMode=mode;
		selectState=true;
		lostSelections.removeAllElements();
		if ((mode==LINE)&&(idx<lines.size())){
			v=(Vector)lines.elementAt(idx);
			// selectatitle toggles the title, so the same call deselects an already selected line
			// or column.
			selectState=selectatitle((CATCellTitle)linetitles.elementAt(idx));
			//used to make difference between collapse/expand and selection.
			if (!unselect) noLineSelected=idx;
			else noLineSelected=-1;
		}
		else if ((mode==COLUMN)&&(idx<columns.size())) {
			v = (Vector)columns.elementAt(idx);
			selectState=selectatitle((CATCellTitle)columntitles.elementAt(idx));
		}
		else v=new Vector();
		
		int vsize=v.size();
		for(int l=0;l<vsize;l++){
			Cell aCell=(Cell)v.elementAt(l);
			aCell.setSelected(selectState);
			if (selectState) selection.addElement(aCell);
			else{
				lostSelections.addElement(aCell);
				selection.removeElement(aCell);
			}
		}
		//fire selection - lost and copy vectors.
		firePropertyChange("Selection",Currentselection,Currentselection=new Selection(SelectionMode,selection,selectiontitle));
		//fire lost selection.
		firePropertyChange("LostSelection",Currentselection,Currentselection=new Selection(LINE,lostSelections,null));

        if (childTable != null && propagateOnChildren) {	
			int size=childTable.size();
			for (int i=0;i<size;i++) {
				((CATTableTree)childTable.elementAt(i)).select(mode,idx,unselect,repaint);
			}
		}
                
        if (repaint) {    
    		switch (SelectionMode) {
    			case LINE:
    				workzone.repaint();
    				((Component)lineHeader).repaint();
    				break;
    			case COLUMN:
    				workzone.repaint();
    				((Component)columnHeader).repaint();
    				break;
    			default:
    		        repaint();
    		 }
        }
	}

	/**
	 * Enables or disables the propagation of the selection to the children.
 	 */
	public void setPropagationInChildren(boolean b){
		propagateOnChildren=b;
	}
	
/**
 * Select cell by title
 *
 * @param	title	the title to select
 * @return true if selected, false if unselected
 */
	private final boolean selectatitle(CATCellTitle title){
		// Toggles the title and its membership in selectiontitle, and returns the new state.
		if (title.isSelected()) {
			title.setSelected(false);
			selectiontitle.removeElement(title);
			return false;
		}
		else {
			title.setSelected(true);
			selectiontitle.addElement(title);
			return true;
		}
	}

/**
 * Return vector of lines index or columns index with their position in mapping.
 *
 * @param	v	Ordered vector of selections
 * @param	mode	LINE could LINE or COLUMN
 *
 * @return	Vector of index position
 */
	public Vector getIndex(Vector v,int mode){
		// For each element of v, the result holds its index in lines or columns in the order of v,
		// with -1 where the element is not found; any other mode gives an empty vector.
		int sizev,j;
		Vector res=new Vector();
		if (mode==LINE) {
			sizev=v.size();
			j=sizev+1;
			while (--j>0) res.addElement(new Integer(lines.indexOf(v.elementAt(sizev-j))));
		}
		if (mode==COLUMN) {
			sizev=v.size();
			j=sizev+1;
			while (--j>0) res.addElement(new Integer(columns.indexOf(v.elementAt(sizev-j))));
			return res;
		}

		return res;
	}

/**
 * Remove the cells of a line from the selection.
 * Called when deleting a row from table for example.
 */
	public void removeInSelection(int linenumber){	
		Vector vline;
		int sizev,j;

		// Only the selection vector changes; the cells keep their selected flag and the line title
		// stays selected.
		if (linenumber>=lines.size()) return;		

		vline=(Vector)lines.elementAt(linenumber);
		sizev=vline.size();
		j=sizev+1;
		while (--j>0){
			Cell aCell=(Cell)vline.elementAt(sizev-j);
			selection.removeElement(aCell);
		}
		if (selection.size()==0)  noLineSelected=-1;
		firePropertyChange("Selection",Currentselection,Currentselection=new Selection(LINE,selection,selectiontitle));
	}

/**
 * Unselect a line.
 *
 * @param	linenumber	The line number
 */
	public void unselectLine(int linenumber){
		if (linenumber>=lines.size()) return;
		Vector vline=(Vector)lines.elementAt(linenumber);
		boolean selectState=selectatitle((CATCellTitle)linetitles.elementAt(linenumber));
		int sizev=vline.size();
		int j=sizev+1;
		while (--j>0){
			Cell aCell = (Cell)vline.elementAt(sizev-j);
			aCell.setSelected(selectState);
			if (selectState)
				selection.addElement(aCell);
            else
				selection.removeElement(aCell);
		}
		firePropertyChange("Selection",Currentselection,Currentselection=new Selection(LINE,selection,selectiontitle));
	}

/**
 * Unselect everything and fire an event.
 */
	public void unselectAll(){
		unselectAll(true,true);
	}

/**
 * Remove the selection.
 *
 * @param	repaint	true if you want to repaint the table
 * @param	fire	true if you want to fire an event in the listeners
 */
	private void unselectAll(boolean repaint,boolean fire){
		int sizev=selection.size();
		lostSelections.removeAllElements();
		for(int l=0;l<sizev;l++){
			Cell aCell=(Cell)selection.elementAt(l);
			lostSelections.addElement(aCell);
			aCell.setSelected(false);
		}
		selection.removeAllElements();
		int sizet=selectiontitle.size();
		for(int t=0;t<sizet;t++){
			CATCellTitle aCellT=(CATCellTitle)selectiontitle.elementAt(t);
			aCellT.setSelected(false);
		}
		selectiontitle.removeAllElements();
		noLineSelected=-1;
		if (fire){
			// Java evaluates the old value before the assignment in the argument list, so each
			// event carries the previous Currentselection. After the second call, Currentselection
			// holds the lost-selection object.
			firePropertyChange("Selection",Currentselection,Currentselection=new Selection());
			firePropertyChange("LostSelection",Currentselection,Currentselection=new Selection(LINE,lostSelections,null));
		}
		if (repaint){
            // Repaint follows selectiontype, not the mode of the last selection.
            switch (selectiontype) {
                case LINE:
                    workzone.repaint();
                    ((Component)lineHeader).repaint();
                    break;
                case COLUMN:
                    workzone.repaint();
                    ((Component)columnHeader).repaint();
                    break;
                default:
                    repaint();
            }
		}
	}

/**
 * Name looks like deselectSelection but does not propagate
 * to the other sheets, so that there is no recursive calls.
 */
	void deselectSelectionInOtherSheet(){
		unselectAll();
		workzone.repaint();
	}

/**
 * Unselect all in this sheet and in others sheets.
 */
	public void deselectSelection(){
		unselectAll();
		workzone.repaint();				
		if (childTable != null) {
			int size=childTable.size();
			for (int i=0;i<size;i++) {
				((CATTableTree)childTable.elementAt(i)).deselectSelectionInOtherSheet();
			}
		}
		if (masterSheet!=null){
			masterSheet.deselectSelectionInOtherSheet();
		}
	}

/**
 * Hide the title at the given location.
 *
 * @param	pos	Point which the x is the index column and the y the line index (-1 means the title is not visible)
 */
	public void hideTitle(Point pos){
		if (pos.x<0){
			if (masterSheet==null) linesMapping.removeElement(new Integer(pos.y));
			Vector vtemp=(Vector)lines.elementAt(pos.y);
			for (int i=0;i<vtemp.size();i++){
				((Cell)vtemp.elementAt(i)).setVisible(false);
			}
			((CATCellTitle)linetitles.elementAt(pos.y)).setVisible(false);
		}
		if ((pos.y<0)){				
			columnsMapping.removeElement(new Integer(pos.x));
			Vector vtemp = (Vector)columns.elementAt(pos.x);
			for (int i=0;i<vtemp.size();i++){
				((Cell)vtemp.elementAt(i)).setVisible(false);
			}
			((CATCellTitle)columntitles.elementAt(pos.x)).setVisible(false);
			((CATCellMacro)macrostitles.elementAt(pos.x)).setVisible(false);				
		}
		refreshViews();
	}

    /**
    * Set whether columns should move (horizontal scrolling) or be frozen.
    * @param fixed true if columns should shift left and right to show cells.
    */	
    public void setColumnFixed(boolean fixed) {
    	titleColumnfixed=fixed;
    }
    public boolean isColumnFixed() { return titleColumnfixed; }

    /**
    * Set whether lines should move (vertical scrolling) or be frozen.
    * @param fixed true if lines should move up or down to show cells.
    */
    public void setLineFixed(boolean fixed) {
    	titleLinefixed=fixed;	
    }
    public boolean isLineFixed() { return titleLinefixed; }

	/**
	 * Set whether table column titles should be visible or not.
	 * @param visible true if columns titles should be visible.
	 */
	public void setColumnTitleVisible(boolean visible) {
		titlehorizontal=visible;
	}

	/**
	 * Set whether line titles should be visible or not.
	 * @param visible true if line titles should be visible.  

	 */
	
	public void setLineTitleVisible(boolean visible) {
		titlevertical=visible;
		if (!titlevertical){
			myLayout.removeCATTableTreeComponent(2);
			// Hiding the line titles leaves the corner 0 wide, and showing them makes it 20 wide;
			// its height stays 25.
			angle.setSize(0,25);
		}
		else {
			add(myLineHeader);
			myLayout.addCATTableTreeComponent(2, myLineHeader);
			angle.setSize(20,25);
		}
		refreshViews();
	}

    /**
    * Set whether this table can be select anything.
    * @param selectable true if table is selectable.
    */
    public void setSelectable(boolean selectable) {
    	this.selectable=selectable;
    }

	/** 
	 * Get the number of rows in the sheet
	 * @return the number of rows in the sheet.
	 */
	public int getNumRow() { return lines.size();}

	/** 
	 * Get the number of columns in the sheet.
	 * @return the number of columns in the sheet.
	 */
	public int getNumColumns() { return columntitles.size();}

	/** 
	 * Return the Cell at Position 'pos' if it exists.
	 * @param pos	cell to get
	 * @return the specified cell if it exists, or null, if it doesn't.
	 */
	public Cell getCell(Point pos) {
		// pos is shifted in place by the corner size, turning workzone coordinates into sheet
		// coordinates, so the caller's point is changed.
		pos.x+=angle.getSize().width;
		pos.y+=angle.getSize().height;
		Point p2=getCellCoord(pos); 
	    return(getCell(p2.x, p2.y));
	}
	
	/** 
	 * Return the object at position (x,y) if it exists.
	 * @return the specified object at position (x,y) , or null, if it doesn't exist.
	 */
	public Cell getCell(int x,int y) {
		// x is the model column and y the model line; either one out of range gives null.
		if((x<columns.size()) && (x>=0)&&(y<lines.size()) && (y >=0))
			return ((Cell)(((Vector)columns.elementAt(x)).elementAt(y)));
		else return null;
	}

	/** 
	 * Return the next object in the sheet.
	 * @param column	The column value
	 * @param line	The line value
	 * @return the next object (Cell) in the sheet if exists, else return null.
	 */
	public Cell getNextCell(int column, int line) {
		// column and line are model indices. The result is the cell in the next displayed column,
		// or null when column is the last mapped one or is not mapped.
		int idx = -1;
		Cell aCell=null;
		if (column!=-1) idx = columnsMapping.indexOf(new Integer(column));
		if ((idx!=-1)&&(idx+1<columnsMapping.size())&&(column!=-1)) {
			int cCol=columnsMapping.elementAt(idx+1).intValue();
			if ((cCol!=-1) && (line!=-1))
				aCell=((Cell)(((Vector)columns.elementAt(cCol)).elementAt(line)));
			return (aCell);
		}
		else return null;
	}
	
	/**
	 * The row must hold exactly one cell per column; otherwise the sizes are traced, nothing
	 * changes and -1 is returned. The vector itself becomes the stored row, and each cell gets the
	 * sheet's font and renderer. In a child sheet the row is added but -1 is returned and no
	 * mapping entry is made, because its lines are mapped through the master.
	 */
	int rapidaddRow(Vector vector){
		CATCell cell;
		int line=-1;
		Vector objectLine=vector;
		if (objectLine.size()!=columns.size()){
			trace.println("vector.size()="+objectLine.size()+" columns.size()="+columns.size());
			return line;
		}
		lines.addElement(objectLine);
		if (masterSheet==null){
			line=lines.size()-1;
			linesMapping.addElement(new Integer(line));
		}

		int sizec=columns.size();
		int w=sizec+1;
		while (--w>0) {
			cell=(CATCell)objectLine.elementAt(sizec-w);
			cell.setFont(defaultFont);
			cell.setModifRenderer(myModifRenderer);
			((Vector)columns.elementAt(sizec-w)).addElement(cell);
		}
		CATCellTitle titleTree=new CATCellTitle("",defaultFont);		
		linetitles.addElement(titleTree);
		// In tree mode the new line title is 20 wide. Its height follows the tree cell of the row,
		// else the master's last line title, else 20.
		if (useSheetAsTree){
			if (treePositionInSheet!=-1){
				Cell mcl=(Cell)objectLine.elementAt(treePositionInSheet);
				titleTree.setSize(20,mcl.getSize().height);
			} else {
				if (masterSheet!=null && masterSheet.treePositionInSheet!=-1){
					titleTree.setSize(20,((CATCellTitle)masterSheet.linetitles.lastElement()).getSize().height);
				} else {
					titleTree.setSize(20,20);
				}
			}
		}	
		return line;
	}

	/**
	 * Add a row at the end of the sheet.
	 *
	 * @param	vector	vector of lines
	 *
	 * @return	The line index
	 */
	public int addRow(Vector vector){				
		int line=rapidaddRow(vector);
		refreshAddRow();
		return line;
	}

	/**
	 * Add a row at the end of the sheet.
	 *
	 * @param	vector	vector of lines
	 * @param	refresh	call the refresh function 
	 *
	 * @return	The line index
	 */
	public int addRow(Vector vector,boolean refresh){		
		int line=rapidaddRow(vector);
		if (refresh){
			refreshAddRow();
		}		
		return line;
	}

	// Void row with columns.size() cells
	public int addRow(){
		Vector objectLine=new Vector();
		int j=columns.size();
		for (int i=0;i<j;i++) objectLine.addElement(new CATCellString(""));
		int line=rapidaddRow(objectLine);
		refreshAddRow();
		return line;
	}

	/**
	 * The row is always appended at model index lines.size()-1, and its mapping entry is then
	 * moved from the end to display position line. A child sheet leaves the mapping alone and
	 * returns -1.
	 */
	private final int interninsertRow(Vector vector,int line){
		int snum=-1;
		//instant creation of a line (without refreshing)
		rapidaddRow(vector);
		if (masterSheet==null){
			snum=linesMapping.size();
			//add at the end by default
			//if specified position is lower than current number of lines,
			//insert in list.
			if (snum>line){
				// With five lines and line=2, the new row gets index 5, and the mapping
				// 0,1,2,3,4,5 becomes 0,1,5,2,3,4; the value returned is 5. When line is at or
				// beyond the end, the entry stays last.
				linesMapping.removeElementAt(--snum);
				linesMapping.insertElementAt(new Integer(lines.size()-1),line);
			}
		}
		return(snum);
	}
		
	/**
	 * Inserts a new row at line.
	 * Autoresizing.
	 *
	 * @param	vector	vector of lines
	 * @param	line	Number of the line we want to insert
	 *
	 * @return	The line index
	 */
	public int insertRow(Vector vector,int line){
		return insertRow(vector,line,true);
	}

	/**
	 * Inserts a new row at line.
	 * 
	 *
	 * @param	vector	vector of lines
	 * @param	line	Number of the line we want to insert
	 * @param	autoresize	resize the table to the initial preferred values
	 *
	 * @return	The line index
	 */
	public int insertRow(Vector vector,int line,boolean autoresize){
		int l=interninsertRow(vector,line);
		if (autoresize){
			repaintResizeLineTitle(line,line);
		}
		return l;
	}

	/**
	 * Inserts a new row at line with columns.size() void strings attached.
	 *
	 * @param	line	Number of the line we want to insert
	 *
	 * @return	The line index
	 */
	public int insertRow(int line){
		Vector objectLine;
		int j=columns.size();
		objectLine=new Vector(j);
		while (j-->0) objectLine.addElement(new CATCellString(""));
		return insertRow(objectLine,line,true);
	}

	void delarow(int line){	
		if (line>=linetitles.size()) return;
		if (((CATCellTitle)linetitles.elementAt(line)).isSelected()) {				
			removeInSelection(line);
		}
		linetitles.removeElementAt(line);
		lines.removeElementAt(line);
		int size = columns.size();
		int w=size+1;
		while (--w>0){
			((Vector)columns.elementAt(size-w)).removeElementAt(line);
		}
		// Model indices above the deleted line shift down by one so the mapping keeps pointing at
		// the same rows. For example, deleting line 1 from the mapping 0,2,1,3 removes the entry 1
		// and turns 2 and 3 into 1 and 2, giving 0,1,2.
		if (masterSheet==null){
			 //to reassign the index...
			linesMapping.removeElement(new Integer(line));		
			int sizemapping=linesMapping.size();
			int k=sizemapping+1;
			while (--k>0){
				int cValue =linesMapping.elementAt(sizemapping-k).intValue();
				if (cValue>line){
					linesMapping.setElementAt(new Integer(--cValue),sizemapping-k);
				}
			}
		}
	}

	/**
	 * Update de delete row
	 *
	 * @param	line	The line index to delete
	 */
	public void updateDeleteRow(int line){
		repaintResizeLineTitle(line,line);		
		((Component)lineHeader).repaint();
		workzone.repaint();
	}

	/**
	 * Deletes a row.
	 *
	 * @param	line	The line index to delete
	 * @param	refresh	Refresh for affichage
	 */
	public void deleteRow(int line,boolean refresh){
		delarow(line);
		if (refresh) {
			repaintResizeLineTitle(line,line);
			updateHeightInViews();
		}
		if (myeditor!=null){
			removeEditor(true);
		}
	}
	
	/**
	 * Delete a row in the Sheet
	 * @param	vector	Vector where the row to delete is.
	**/
	public void deleteRow(Vector vector){
		int line = lines.indexOf(vector);
		deleteRow(line,true);
		updateDeleteRow(line);
	}

	void delacolumn(int idx){
		if(columns.size() > 0){
			columns.removeElementAt(idx);
			for(int i=0;i < lines.size();i++){
				((Vector)lines.elementAt(i)).removeElementAt(idx);
			}
			columntitles.removeElementAt(idx);
			macrostitles.removeElementAt(idx);
			if (columnsMapping.indexOf(new Integer(idx))!=-1) columnsMapping.removeElement(new Integer(idx));			
			// Same renumbering as for lines: deleting column 1 from 0,1,2,3 leaves 0,2,3, which
			// becomes 0,1,2.
			for(int i=0;i < columnsMapping.size();i++){
				int cValue =columnsMapping.elementAt(i).intValue();
				if (cValue>idx) columnsMapping.setElementAt(new Integer(--cValue),i);
			}			
		}
		else trace.println("[deletecolumn] I need one column.");
	}
	
	CATCellTitle rapidaddColumn(Vector cVect,MacroInterface macro){
		Cell cell;
		if (cVect.size() != lines.size()){
			trace.println("[Sheet.addColumn] Number of lines invalid in the new Column");
			return null;
		}
		Vector Cells=cVect;
		columns.addElement(Cells);
		int ln=Cells.size();
		for(int i=0;i<ln;i++) {
			cell=(Cell)Cells.elementAt(i);
			((Vector)lines.elementAt(i)).addElement(cell);
		}

		CATCellTitle WT = new CATCellTitle("", defaultFont);
		WT.setShowBorders(true);
		columntitles.addElement(WT);
		CATCellMacro Cw=new CATCellMacro(macro);

		macrostitles.addElement(Cw);
		columnsMapping.addElement(new Integer(columntitles.size()-1));
		return WT;
	}
						
	//ajout d'une colonne procedural ( vide par defaut )
	public CATCellTitle addColumn(Vector cVect) {
		return addColumn(cVect,true,null);
	}

	//ajout d'une colonne procedural ( vide par defaut )
	public CATCellTitle addColumn(Vector cVect,boolean refresh) {
		return addColumn(cVect,refresh,null);
	}

	//ajout d'une colonne procedural ( vide par defaut )
	public CATCellTitle addColumn(Vector cVect,boolean refresh,MacroInterface macro){
		if (cVect==null){
			cVect=new Vector();
			int sizev=lines.size();
			for (int i=0;i<sizev;i++){
				cVect.addElement(new CATCellString(""));
			}
		}			
		CATCellTitle WT=rapidaddColumn(cVect,macro);
		if (refresh) refreshAddColumn();
		return WT;
	}

	//ajout simple d'une colonne procedural ( vide par defaut )
	public CATCellTitle addColumn(){
		return addColumn(null,true,null);
	}

	//ajout simple d'une colonne procedural ( vide par defaut )
	public CATCellTitle addColumn(boolean refresh){
		return addColumn(null,refresh,null);
	}

	//ajout d'une colonne procedural ( vide par defaut )
	public CATCellTitle addColumn(MacroInterface macro,boolean refresh){
		return addColumn(null,refresh,macro);
	}

	/**
	 * Removes all rows and clear Current Selection and executes a Refresh.
	 */
	public void removeAllRows(boolean refresh){
		int i=lines.size();
		int size=lines.size();
	        // Rows are removed from the last one down, so each removeElementAt in the column
	        // vectors leaves the indices still to be removed valid.
	        int j=size;
		while (--j>=0) delAllRows(j);
		lines.removeAllElements();
		if (masterSheet==null) linesMapping.removeAllElements();
		linetitles.removeAllElements();
		selection.removeAllElements();
		selectiontitle.removeAllElements();
		Currentselection=null;
		noLineSelected=-1;
		clickOnThisCell=null;
		if (refresh) refresh();
	}

	public void removeAllRows(){
		int i=lines.size();
		int size=lines.size();
 	        int j=size;
		while (--j>=0) delAllRows(j);
		lines.removeAllElements();
	        if (masterSheet==null) linesMapping.removeAllElements();
		linetitles.removeAllElements();
		refresh();
	}

	void delAllRows(int line){	
	
		int size = columns.size();
		int  w = size + 1;
		while (--w > 0){
			((Vector)columns.elementAt(size-w)).removeElementAt(line);
		}
		CATCellTitle thetree=(CATCellTitle)linetitles.elementAt(line);
	}

	public void removeAllColumns()
	{
		// Columns are deleted from the last one down, because delacolumn renumbers the remaining
		// model indices.
		for(int i = columns.size()-1;i >= 0;i--){
			delacolumn(i);                           
		}
		refreshViews();
	}

	/**
	 * Return a line in a table based on its cell separated according to the header.
	 *
	 * @param	index	The index of the line
	 *
	 * @return	The line
	 */
	public Vector getRow(int index){
		return (Vector)lines.elementAt(index);
	}

	/**
	 * Return the index of a line in a table based on cell into it
	 *
	 * @param	c	The cell
	 *
	 * @return	The line index of cell, return -1 if not found
	 */
	public int getLineIndex(Cell c){
		// Gives the model line index from the cell's y, or -1.
		Rectangle r=c.getBounds();
		Point p=new Point(0,r.y+angle.getSize().height);
		Point pPointOnLine = getCellCoordOnLine(p);
		return pPointOnLine.y;
	}

	/**
	 * Return a column in a table
	 *
	 * @param	index	The index of the column
	 *
	 * @return	The column
	 */
	public Vector getColumn(int index){
		return (Vector)columns.elementAt(index);
	}

	/**
	 * Return the index of a column based on cell into it
	 *
	 * @param	c	The cell
	 *
	 * @return	The column index of cell, return -1 if not found
	 */
	public int getColumnIndex(Cell c){
		return getColumnIndex(c.getBounds());
	}

	public int getColumnIndex(Rectangle r){
		// The point is kept in a field and reused; the result is a model column index, or -1.
		if (pGetColumnIndex == null) {
      		pGetColumnIndex = new Point(r.x+angle.getSize().width,0);
		} else {
      		pGetColumnIndex.x = r.x+angle.getSize().width;
      		pGetColumnIndex.y = 0;
		}
		return(getCellCoordOnColumn(pGetColumnIndex).x);
	}

	/**
	 * Return the objects stored in a column, if they are displayed 
	 * on screen.
	 * @param index column number starting from 0.
	 * @return a Vector containing the objects present in the column on screen.
	 */
	public Vector getColumnValues(int index){
		Vector returnV = new Vector(10);
		Vector columnV = (Vector)columns.elementAt(index);
		int numlines;
		// Cells come in display order, skipping lines whose title has zero height.
		if (masterSheet!=null) numlines = masterSheet.linesMapping.size();
		else numlines = linesMapping.size();
		for (int i=0;i < numlines;i++){
			int cLine=i;
			if (masterSheet!=null) cLine=masterSheet.linesMapping.elementAt(i).intValue();
			else cLine=linesMapping.elementAt(i).intValue();
			if (((CATCellTitle)linetitles.elementAt(cLine)).getSize().height!=0)
				returnV.addElement(columnV.elementAt(cLine));
		}
		return returnV;
	}

	public Vector getMappingColumn(int index){
		return getMappingColumn(index,true);
	}
	
	public Vector getMappingColumn(int index,boolean onLy){
		// Walks the mapping for as many positions as the column has cells, so the mapping must
		// list every line. With onLy true, zero-height cells are left out.
		Vector vInter = (Vector)columns.elementAt(index);
		Vector result = new Vector(vInter.size());
		int vSize=vInter.size();
		for (int i=0;i < vSize;i++){
			int cLine=i;
			if (masterSheet!=null) cLine=masterSheet.linesMapping.elementAt(i).intValue();
			else cLine=linesMapping.elementAt(i).intValue();
			Cell current=(Cell)vInter.elementAt(cLine);
			if (current.getSize().height!=0||!onLy){
				result.addElement(current);
			}
		}
		return result;	
	}

	/**
	 * Return the position of a line in the sheet based on the line index 
	 *
	 * @param	i	The Integer of the line index
	 *
	 * @return	The position in the sheet, return -1 if not found
	 */
	public int getPositionInSheet(Integer i) {
		// Turns a model line index into its display position, or -1.
		int cLine = -1;
		if (masterSheet!=null){
			cLine=masterSheet.linesMapping.indexOf(i);
		}
		else 
			cLine=linesMapping.indexOf(i);
		return cLine;
	}
	
	/**
	 * Return the position of a line in the mapping based on relative position
	 *
	 * @param	i	The Integer of the line index
	 *
	 * @return	The relative position
	 */
	public int getRelativePosition(int i){
		// Turns a display position into a model line index; i must be a valid position.
		int res=-1;
		if (masterSheet!=null){
			res=masterSheet.linesMapping.elementAt(i).intValue();
		}

		else
			res=linesMapping.elementAt(i).intValue();
		return res;
	}
	
        /**
	 * Return the vector of lines.
	 *
	 * @return	The line vector
	 */
	public Vector getLines(){
		return lines;
	}
	
	/**
	 * Refresh table.
	 *
	 */
	public void refresh() {
		refreshViews();
		if (actifChild!=null) actifChild.refresh();
	}

	public void UpdateTree(){
		workzone.repaint();
	}
	
	/**
	 * Update Graphic
	 */
	public void refreshAddRow(){
		// Lays out only the last mapped line, which is where rapidaddRow puts a new line.
		if (masterSheet!=null)	addLineInGraph(masterSheet.linesMapping.size()-1);
		else addLineInGraph(linesMapping.size()-1);
	}

	/**
	 * Update graphic
	 */
	public void refreshAddColumn(){		
		addColumnInGraph(columnsMapping.size()-1);
	}

	/**
	 * Return a title column in a table (columntitles)
	 *
	 * @param m_name	The index of the column
	 *
	 * @return	The column
	 */
	public CATCellTitle getTitleColumn(int m_name)
	{
		return (CATCellTitle)columntitles.elementAt(m_name);
	}

	public Vector getTitlesColumn(){
		return columntitles;
	}

	/**
	 * Return a title line in a table (linestitles)
	 *
	 * @param m_name	The index of the line
	 *
	 * @return	The line
	 */
	public CATCellTitle getTitleLine(int m_name){
		return (CATCellTitle)linetitles.elementAt(m_name);
	}


	/**
	 * Return the size of a title line in a table (linestitles)
	 *
	 * @return	the size of linetitles
	 */
	public int getTitleLinesSize() {
		return(linetitles.size());
	}

	/**
	 * Make position on lines (x=-1)
	 */
	Point getCellCoordOnLine(Point p){
		// Returns the model line index whose title contains p in y, or -1; x is always -1. p is in
		// sheet coordinates that include the corner height. Titles are stacked in display order
		// starting below the corner, and zero-height titles take no room. For example, with a
		// corner 25 high and titles 20, 0 and 30 high, the first line covers y 25..44 and the
		// third covers 45..74. p.x must lie inside the title width, which is why callers pass 0.
		Point cur=new Point(-1,-1);
                if (linetitles.size() == 0) return(cur);
		// The rectangle is kept in a field and reset on each call instead of being allocated
		// again.
		if (rectangleCoordOnLine == null) {
			rectangleCoordOnLine = new Rectangle(0,angle.getSize().height,0,0);
		} else {
			rectangleCoordOnLine.x = 0;
			rectangleCoordOnLine.y = angle.getSize().height;
			rectangleCoordOnLine.width = 0;
			rectangleCoordOnLine.height = 0;
		}
              //test l'indexation des lignes par rapport aux lignes visibles.
      		int sizemapping;
		if (masterSheet!=null) sizemapping=masterSheet.linesMapping.size();
		else sizemapping=linesMapping.size();
      		for (int i=0;i<sizemapping && cur.y==-1;i++){    
			int cLine=0;
			if (masterSheet!=null) cLine=masterSheet.linesMapping.elementAt(i).intValue();
			else cLine=linesMapping.elementAt(i).intValue();
			CATCell c=(CATCellTitle)linetitles.elementAt(cLine);
			if (c.getSize().height>0){
				rectangleCoordOnLine.width=c.getBounds().width;
				rectangleCoordOnLine.height=c.getBounds().height;
				rectangleCoordOnLine.x=0;
				if (rectangleCoordOnLine.contains(p)){
					//la cible x est inchangee.
					cur.y=cLine;
				}
				rectangleCoordOnLine.y+=rectangleCoordOnLine.height;
			}
                }    
		return cur;
	}

	Point getCellMacroOnColumn(Point p){
		Point cur=new Point(-1,-1);
		// The macro row is searched from y 25, below the column titles; x of the result is a model
		// column index.
		Rectangle r=new Rectangle(angle.getSize().width,25,0,0);
		int sizemapping=columnsMapping.size();
		for (int i=0;i<sizemapping&&cur.x==-1;i++){
			int cColumn=columnsMapping.elementAt(i).intValue();
			CATCell c=(CATCellMacro)macrostitles.elementAt(cColumn);
			if (c.getSize().width>0){
				r.width=c.getSize().width;
				r.height=c.getSize().height;
				if (r.contains(p)){
					//la cible y est inchangee.
					cur.x=cColumn;
				}
				else r.x+=r.width;
			}
		}
		return cur;
	}

	Point getCellCoordOnColumn(Point p){
		// The returned point is a field, so the next call overwrites it; read x before calling
		// again. Columns are laid out from the corner width, zero-width titles are skipped, and y
		// is always -1.
		int sizemapping = columnsMapping.size();
		if (resultCoordOnColumn == null) {
			resultCoordOnColumn = new Point(-1,-1);
		} else {
			resultCoordOnColumn.x = -1;
			resultCoordOnColumn.y = -1;
		}
		Rectangle r=new Rectangle(angle.getSize().width, 0, 0, 0);
		int cColumn=0;
      		for (int i=0;i<sizemapping && resultCoordOnColumn.x==-1;i++){
			cColumn=columnsMapping.elementAt(i).intValue();
        		CATCell c=(CATCell)columntitles.elementAt(cColumn);
			if (c.getSize().width>0) {
				r.width=c.getSize().width;
				r.height=c.getSize().height;
				if (r.contains(p)){
					resultCoordOnColumn.x = cColumn;
				}
				else r.x+=r.width;
			}
		}
		return resultCoordOnColumn;
	}
	
	/**
	 * Make position on grid
	 */
	Point getCellCoord(Point p){
		// p is changed in place: on return p.y is 0 and p.x keeps its value. The line comes from
		// the y and the column from the x, both as model indices.
		int m = p.x;
		int n = p.y;
		p.x = 0;
		p.y = n;
		Point p1=getCellCoordOnLine(p);	
		p.x = m;
		p.y = 0;
		p1.x=getCellCoordOnColumn(p).x;
		return p1;
	}

	/**
	 * Keep Label for cell popup
	 */
	public void setPopupMenuCellName(String label){
		trace.println("CATTableTree - setPopupMenuCellName("+label+")");
		s_JPopupCell=label;
	}
	
	/**
	 * Keep Label for column popup
	 */
	public void setPopupMenuColumnName(String label){
		trace.println("CATTableTree - setPopupMenuColumnName("+label+")");
		s_JPopupColumn=label;
	}

	/**
	 * Keep Label for line popup
	 */
	public void setPopupMenuLineName(String s,boolean modeLineSelected) {
		trace.println("CATTableTree - setPopupMenuLineName("+s+")");
		s_JPopupLine = s;
		this.modeLineSelected = modeLineSelected;
	}

	/**
	 * Add a PopupMenu to the cell
	 */
	public void addtoCell(JPopupMenu p){
		trace.println("CATTableTree - addtoCell()");
		JPopupCell=p;
	}

	/**
	 * Add a PopupMenu to the column title
	 */
	public void addtoColumnTitle(JPopupMenu p){
		trace.println("CATTableTree - addtoColumnTitle(pop)");
		JPopupColumn=p;
		modeLineSelected=false;
	}

	/**
	 * Add a PopupMenu to the column title
	 */
	public void addtoColumnTitle(JPopupMenu p,boolean mode){
		trace.println("CATTableTree - addtoColumnTitle(pop,mode)");
		JPopupColumn=p;
		modeLineSelected=mode;
	}

	/**
	 * Add a PopupMenu to the line title
	 * @param p	The PopupMenu to add
	 */
	public void addtoLineTitle(JPopupMenu p) {
		trace.println("CATTableTree - addtoLineTitle(pop)");
		JPopupLine=p;
		modeLineSelected=false;
	}

	/**
	 * Add a PopupMenu to the line title
	 *
	 * @param	p	The PopupMenu to add
	 * @param	mode	Mode line selected
	 */
	public void addtoLineTitle(JPopupMenu p,boolean mode) {
		trace.println("CATTableTree - addtoLineTitle(pop,mode)");
		JPopupLine=p;
		modeLineSelected=mode;
	}

	/**
	 * Update Height of Table
	 */
	public void updateHeight(){
		updateHeight(0);
	}
	
	/**
	 * Update Height of Table to specified line.
	 * @param line specifies first line to update in the table.
	 */
	public void updateHeight(int line ){
		// line is a display position; every line from there on is resized, and the titles are then
		// restacked from that position.
		int sizemapping;
		if (masterSheet!=null) sizemapping=masterSheet.linesMapping.size();
		else sizemapping=linesMapping.size();
		for (int i=line;i<sizemapping;i++) {
			if (useSheetAsTree) simplePreferredHeightCell(i);
			else preferredheight(getRelativePosition(i));
		}
		repaintResizeLineTitle(line,line,false);
		updateHeightInViews();
		if (actifChild!=null){
			actifChild.repaintResizeLineTitle(line,line,false);
			actifChild.updateHeightInViews();
		}
	}

	protected void updateWidthInViews() {
		// The view is never narrower than the viewport, so the workzone always fills it.
		int widthsize= getWidthView();
		if (myView.getExtentSize().width>widthsize) widthsize = myView.getExtentSize().width;
		myView.setViewSize(new Dimension(widthsize,myView.getExtentSize().height));
		myColumnHeader.setViewSize(new Dimension(widthsize,angle.getSize().height));
		revalidate();
		repaint();
	}
	
	protected void updateHeightInViews() {
		// The view is never shorter than the viewport, for the same reason.
		int heightsize=getHeightView();
		if (myView.getExtentSize().height>heightsize) heightsize = myView.getExtentSize().height;
		myView.setViewSize(new Dimension(myView.getExtentSize().width,heightsize));
		myLineHeader.setViewSize(new Dimension(angle.getSize().width,heightsize));
		revalidate();
		repaint();
	}

	protected void refreshViews() {
		revalidate();
		repaint();
	}

    /**
    * Auto size each column to fit its header and data cells.
    */
	public void preferredColumnLayout() {
		int sizemapping=columnsMapping.size();
		for(int i=0;i<sizemapping;i++)
			preferredwidth(i,false);
		repaintResizeColumnTitle(0,0);
	}

    /**
    * Auto size each column to fit its header and data cells,
    * then the lines of the table too.
    */
	public void preferredLayout(){
		int sizemapping=columnsMapping.size();
		for(int i=0;i<sizemapping;i++)
			preferredwidth(i,false);
		repaintTitleInColumn();
		updateHeight();
		updateWidthInViews();
		preferredLayoutDid=true;
	}
	
	public boolean ispreferredLayoutDid(){
		return preferredLayoutDid;
	}

	public void preferredwidth(int posinmapping){
		preferredwidth(posinmapping, true);
	}
	
	/**
	 * Autoadjust Width of a titleColumn and his cell in the column
	 *
	 * @param	posinmapping	The position in columnMapping
	 * @param	repaint	Refresh graphic
	 */
	public void preferredwidth(int posinmapping,boolean repaint) {
		int max,temp;

		int cColumn=columnsMapping.elementAt(posinmapping).intValue();
		CATCellTitle titlecolumn=(CATCellTitle)columntitles.elementAt(cColumn);
		max=titlecolumn.getPreferredSize().width;
		
		Vector vInter=(Vector)columns.elementAt(cColumn);
		int maxsize=lines.size();
		for (int i=0;i<maxsize;i++){
			Cell acell=(Cell)vInter.elementAt(i);
				if ((temp=acell.getPreferredSize().width)>max) {
					max=temp;
				}
		}
		titlecolumn.setSize(max,titlecolumn.getSize().height);
		if (repaint) repaintResizeColumnTitle(posinmapping,posinmapping);
	}

	/**
	 * Return the minimun size in the line
	 *
	 * @param	line	The index of the line
	 * @return	The minimun size (in height)
	 */
	public int getMinimunHeightCell(int line){

        // Returns -1 when there are no columns, and stops as soon as a height of 0 is found.
        int minsize = -1;
		Vector vcInter=(Vector)lines.elementAt(line);	     
		int sizemax=columns.size();
		for (int i=0;i<sizemax&&minsize!=0;i++){					
			if (i==0) minsize=((Cell)vcInter.elementAt(i)).getPreferredSize().height;
			else {
				int nextsize=((Cell)vcInter.elementAt(i)).getPreferredSize().height;
				if (nextsize<minsize) minsize=nextsize;
			}
		}	
        
		return minsize;
	}

	/**
	 * Adjusts the height of a line title to the size of the tree cell
	 * (or of the master sheet's line title).
	 * @param	line	The index of the line
	 *
	 */
	private void simplePreferredHeightCell(int line){
		// line is a display position. A child copies the size of the master's title for the same
		// model line; otherwise only the height follows the tree cell. The call is repeated on the
		// active child.
		if (linetitles.size() == 0) return;
		int sizemapping;
		if (masterSheet!=null) sizemapping=masterSheet.linesMapping.size();
		else sizemapping=linesMapping.size();
		
		if (line<sizemapping) {
			//select vector of cells of the tree (to set correct size)
			Vector mcl = null;
			if (treePositionInSheet!=-1){
				mcl = getColumn(treePositionInSheet);
			}
			int cLine=0;
			if (masterSheet!=null) cLine=masterSheet.linesMapping.elementAt(line).intValue();
			else cLine=linesMapping.elementAt(line).intValue();
			CATCellTitle cTreeTitle = (CATCellTitle)linetitles.elementAt(cLine);
			
			//the size of the linetitle is first synchronized with the master line title size.
			if (masterSheet!=null){
				CATCell master=(CATCellTitle)masterSheet.linetitles.elementAt(cLine);
				cTreeTitle.setSize(master.getSize().width,master.getSize().height);
			} else if (mcl != null){			
				Cell master=(Cell)mcl.elementAt(cLine);
				cTreeTitle.setSize(cTreeTitle.getSize().width,master.getSize().height);
			}
			if (actifChild!=null) actifChild.simplePreferredHeightCell(line);
		}
	}
	
	/**
	 * Autoadjust Height to display the cells in the line
	 *
	 * @param	line	The index of the line
	 */
	public void preferredheight(int line){
		// line is a model index. The width is kept, and the height becomes the largest preferred
		// height of the title and the cells of the row.
		CATCellTitle title=(CATCellTitle)linetitles.elementAt(line);

		int max=title.getPreferredSize().height;

		int titlewidth=title.getSize().width;

		Vector vInter=(Vector)lines.elementAt(line);	     
		int maxsize=columns.size();

		for (int i=0;i<maxsize ;i++){
			Cell acell=(Cell)vInter.elementAt(i);
			int nextsize;
			if ((nextsize=acell.getPreferredSize().height)>max) {
				max=nextsize;
			}
		}
		title.setSize(titlewidth,max);
	}

	public void updateChildWithMaster() {
		if (masterSheet!=null){
			Point pMaster=masterSheet.myView.getViewPosition();
			// Compares the master's view position with this sheet's own vertical bar value, so
			// scrollvertical must exist here.
			if (pMaster.y!=scrollvertical.getModel().getValue()) {
				Point p=myView.getViewPosition();
				p.y=pMaster.y;
				myView.setViewPosition(p);
				p=myLineHeader.getViewPosition();
				p.y=pMaster.y;
				myLineHeader.setViewPosition(p);
			}
		}
	}
	private void update(){
		paint(getGraphics());
	}

        public void paint(Graphics g){ 
          if (!isVisible())
            return;
          // The active child is repainted together with this sheet so both show the same lines.
          if (actifChild!=null) actifChild.repaint();
           super.paint(g);
        } 

	/**
	 * Update workzone and add the title a the line indexed by idx
	 *
	 * @param	idx	The index of the line
	 */
	public void addLineInGraph(int idx){
		// idx is a display position. The title is stacked right under the previous mapped title,
		// using the width of the first title, or minwidth when there is none.
		int width=minwidth;
                if (linetitles.size() > 0) width = ((CATCellTitle)linetitles.elementAt(0)).getSize().width;
		
		int cIdx=0;
		if (masterSheet!=null) cIdx=masterSheet.linesMapping.elementAt(idx).intValue();
		else cIdx=linesMapping.elementAt(idx).intValue();
		
		CATCell ncell=(CATCellTitle)linetitles.elementAt(cIdx);		
		Rectangle lline=new Rectangle(0,0,width,ncell.getSize().height);

		if (idx>0) {
			int ctempInter;
			if (masterSheet!=null) ctempInter=masterSheet.linesMapping.elementAt(idx-1).intValue();
			else ctempInter=linesMapping.elementAt(idx-1).intValue();
			CATCell pposition=(CATCellTitle)linetitles.elementAt(ctempInter);
			lline.y=pposition.getBounds().y+pposition.getSize().height;
		}
		ncell.setBounds(lline);
		updateHeightInViews();
	}

    /**
    * Resize the title column specified and all its data column to its preferred size.
    * Repaint all the columns in the table starting at the position specified.
    * Updates the size of the viewport.
    * @param startposinmapping specifies the column to resize in the table, from column number to end of columns.
    * @param endposinmapping 
    */
	protected void repaintResizeColumnTitle(int startposinmapping,int endposinmapping) {
		// Collects the current width of each mapped column under its attribute name; columns
		// without a name are not stored.
		Hashtable w_mapColWidths = new Hashtable(columnsMapping.size());
		boolean modifiedColumn = false;
		
		int height=0;
		if (columntitles.size() > 0) height = ((CATCellTitle)columntitles.elementAt(0)).getSize().height;
		Rectangle lline=new Rectangle(0,0,0,height);
		int sizemapping=columnsMapping.size(); 
		
		for (int i=0;i<sizemapping;i++){
			int cColumn=columnsMapping.elementAt(i).intValue();
			CATCellTitle title = (CATCellTitle)columntitles.elementAt(cColumn);
			String columnName = title.getAttributName();
			if (columnName != null)
				w_mapColWidths.put(columnName, new Integer(title.getSize().width));
		}
		
		// Only a full relayout, called as (0,0), applies the widths read from r_colWidths.
		// Integer.hashCode returns the int value, so hashCode reads the stored width. Every named
		// column must then have an entry in r_colWidths.
		if (startposinmapping == 0 && endposinmapping == 0 &&
			(r_colWidths != null) && (r_colWidths.keys().hasMoreElements()))
		{
			Enumeration e_cols = w_mapColWidths.keys();
			while (e_cols.hasMoreElements()) {
				modifiedColumn = true;
				String w_colname = e_cols.nextElement().toString();
				int old_w = w_mapColWidths.get(w_colname).hashCode();
				int new_w = r_colWidths.get(w_colname).hashCode();
				if (new_w != old_w) {
					w_mapColWidths.put(w_colname,new Integer(new_w));
				}
			}
		}
		// The resulting widths are published as WriteColWidths to the custoListener listeners
		// before the titles are moved.
		firecustoEvent(new custoEvent(w_mapColWidths, "WriteColWidths", 0));
		
		// When start and end differ, layout begins at the right edge of the start column;
		// otherwise it begins at the right edge of the column before start, or at 0. For example,
		// a resize drag on display position 2 calls (2,3), so column 3 starts where column 2 ends.
		if (startposinmapping != endposinmapping){
			int cColumn=columnsMapping.elementAt(startposinmapping).intValue();
        		CATCell precedentc=(CATCellTitle)columntitles.elementAt(cColumn);
			lline.x=precedentc.getBounds().x+precedentc.getSize().width;
		}
		else {
			if (startposinmapping>0){
				int cColumn=columnsMapping.elementAt(startposinmapping-1).intValue();
				CATCell precedentc=(CATCellTitle)columntitles.elementAt(cColumn);
				lline.x=precedentc.getBounds().x+precedentc.getSize().width;
			}
			else lline.x=0;
		}
		
		int size=columnsMapping.size();
		for (int i=endposinmapping;i<size;i++) {
			int cColumn=columnsMapping.elementAt(i).intValue();
			CATCellTitle ncell=(CATCellTitle)columntitles.elementAt(cColumn);
			// Once r_colWidths has been applied, every mapped title needs an attribute name
			// present in the map.
			if (!modifiedColumn) {
				lline.width=ncell.getSize().width;
			} else {
				lline.width = w_mapColWidths.get(ncell.getAttributName()).hashCode();
			}
			ncell.setBounds(lline);
			lline.x+=lline.width;
		}
		updateWidthInViews();
	}
	
	/**
	 * Update workzone and modify the title form the line Index to the line endpos
	 *
	 * @param	startposinmapping	The start index of the line
	 * @param	endposinmapping	The end index of the line needed to be repaint
	 */
	public void repaintLines(int startposinmapping,int endposinmapping) {
		repaintResizeLineTitle(startposinmapping,endposinmapping,false);
		updateHeightInViews();
	}
		
	private final void repaintResizeLineTitle(int startposinmapping, int endposinmapping) {
		repaintResizeLineTitle(startposinmapping, endposinmapping, true);
	}

	private final void repaintResizeLineTitle(int startposinmapping, int endposinmapping, boolean refresh) {
                if (linetitles.size() == 0) return;
		Rectangle lline;
		int width=minwidth;
		CATCell precedentc,ncell;
                if (linetitles.size() > 0) width = ((CATCellTitle)linetitles.elementAt(0)).getSize().width;
		lline=new Rectangle(0,0,0,0);

		int cLine,sizemapping;//pour le mapping general
		// Same start rule as for columns: after the start line when start and end differ, else
		// after the line before start, or at 0.
		if (startposinmapping!=endposinmapping){
			if (masterSheet!=null) cLine=masterSheet.linesMapping.elementAt(startposinmapping).intValue();
			else cLine=linesMapping.elementAt(startposinmapping).intValue();
        		precedentc=(CATCellTitle)linetitles.elementAt(cLine);
			lline.y=precedentc.getBounds().y+precedentc.getSize().height;
		}
		else {
			if (startposinmapping>0){
				int ctempInter;
				if (masterSheet!=null) ctempInter=masterSheet.linesMapping.elementAt(startposinmapping-1).intValue();
				else ctempInter=linesMapping.elementAt(startposinmapping-1).intValue();
				precedentc=(CATCellTitle)linetitles.elementAt(ctempInter);				
				lline.y=precedentc.getBounds().y+precedentc.getSize().height;
				
			}
			else lline.y=0;
		}
		//vector of cells of the tree (to set correct size)
		Vector mcl = null;
		if (masterSheet!=null) sizemapping=masterSheet.linesMapping.size();
		else sizemapping=linesMapping.size();
		
		// The tree cell of each line is moved to its title's y and height, so the tree column
		// stays aligned with the line titles.
		if (treePositionInSheet!=-1){
			mcl = getColumn(treePositionInSheet);
		}
		for(int i=endposinmapping;i<sizemapping;i++){
			if (masterSheet!=null) cLine=masterSheet.linesMapping.elementAt(i).intValue();
			else cLine=linesMapping.elementAt(i).intValue();
			ncell = (CATCellTitle)linetitles.elementAt(cLine);
				lline.width = width;
				lline.height = ncell.getSize().height;
				ncell.setBounds(lline);
				if (mcl != null){
					//update Tree cell
					Cell c = (Cell)mcl.elementAt(cLine);
					c.setBounds(c.getBounds().x, lline.y,
						c.getBounds().width, lline.height);					
				}
				lline.y += lline.height;
		}
		if (refresh) refreshViews();
	}


	public void addColumnInGraph(int idx){
		int height = 0;
		if (columntitles.size() > 0) height = ((CATCellTitle)columntitles.elementAt(0)).getSize().height;
		
		// idx is a display position; the title is placed right after the previous mapped column.
		int cIdx=columnsMapping.elementAt(idx).intValue();
		CATCell ncell=(CATCellTitle)columntitles.elementAt(cIdx);		
		Rectangle lline=new Rectangle(0,0,ncell.getSize().width,height);

		if (idx>0) {
			int ctempInter;
				ctempInter=columnsMapping.elementAt(idx-1).intValue();
			CATCell pposition = (CATCellTitle)columntitles.elementAt(ctempInter);
			lline.x=pposition.getBounds().x+pposition.getSize().width;
		}
		ncell.setBounds(lline);
		updateWidthInViews();
	}
	
        public void repaintTitleInColumn() {
		Rectangle lline=new Rectangle(0,0,0,0);
		int sizemapping=columnsMapping.size(); 
		lline.height=0;
                if (columntitles.size() > 0) lline.height = ((CATCellTitle)columntitles.elementAt(0)).getSize().height;
		for (int i=0;i<sizemapping;i++) {
			CATCellTitle ncell=(CATCellTitle)columntitles.elementAt(columnsMapping.elementAt(i).intValue());
			lline.width=ncell.getSize().width;
			ncell.setBounds(lline);
			lline.x+=lline.width;
		}
		refreshViews();
	}

	public Dimension getMinimumSize(){
	  synchronized (getTreeLock()) {
			// MIN_SIZE is static and shared by all sheets.
			if (MIN_SIZE == null) {
				MIN_SIZE = new Dimension(80,80);
			}
			return MIN_SIZE;
        }
	}
  
	/**
	* Get the preferred size of this tree.
	* @return the tree's preferred size.
	*/
	public Dimension getPreferredSize(){
		synchronized (getTreeLock()) {
			if (PREF_SIZE == null) {
				PREF_SIZE = new Dimension(150,200);
			}
			return PREF_SIZE;
        }
	}  

		/**
         * Resizes this component so that it has width <code>d.width</code>
         * and height <code>d.height</code>.
		 * @param d new Dimension to resize
		 */
	public void setSize(Dimension d){
			// setSize and setBounds also record the size as the preferred size, so the layout
			// keeps the last size given.
			super.setSize(d);
			setPreferredSize(d);
        }


	public void setPreferredSize(Dimension newPref){
			setPreferredSize(newPref.width, newPref.height);
	}

	public void setPreferredSize(int width, int height){
		// PREF_SIZE is the object that getPreferredSize returned, so earlier callers see the new
		// values.
		if (PREF_SIZE == null){
			PREF_SIZE = new Dimension(width, height);
		} else {
			PREF_SIZE.width = width;
			PREF_SIZE.height = height;
		}
	}
	
	
	/**
     * Moves and resizes this component. The new location of the top-left
     * corner is specified by <code>x</code> and <code>y</code>, and the
     * new size is specified by <code>width</code> and <code>height</code>.
     * @param x the new <i>x</i> coordinate of this component
     * @param y the new <i>y</i> coordinate of this component
     * @param width the new <code>width</code> of this component
     * @param height the new <code>height</code> of this component
     */
	public void setBounds(int x, int y, int width, int height){
			super.setBounds(x, y, width, height);
			setPreferredSize(width, height);
	}
	
	/**
	* Scrolls this table's view horizontally.
	*/
	public void valuateHorizontalScroll() {
		if (isDisableHorizontalScroll()) return;
		Dimension extentSize;
		Dimension viewSize;
		Point     viewPosition;
		if(myView != null)
		{
			extentSize   = myView.getExtentSize();
			viewSize     = myView.getViewSize();
			viewPosition = myView.getViewPosition();
			if (scrollhorizontal!=null){
				int maxhscroller = extentSize.width;
				int max          = viewSize.width;
				// The value is clamped to 0..max-extent: an extent of 300, a view of 500 and a
				// position of 250 give 200.
				int value        = Math.max(0, Math.min(viewPosition.x, max - maxhscroller));
				// Returns when the model already holds these values, so no change event is fired
				// and the scrollbar and viewport listeners do not keep calling each other.
				if((max == scrollhorizontal.getModel().getMaximum()) 
					&& (value == scrollhorizontal.getModel().getValue()) 
					&& (maxhscroller == scrollhorizontal.getModel().getExtent()))
				{
					return;
				}
				// When the view fits, the bar is hidden and the vertical position is pushed to the
				// child or the master.
				if ((max-maxhscroller)<=0) {
					scrollhorizontal.setVisible(false);
					scrollhorizontalVisible=false;
					synchronizeVerticalViews();
					return;
				}
				if (!scrollhorizontalVisible){
					scrollhorizontal.setVisible(true);
				}
				scrollhorizontal.setUnitIncrement(30);
				scrollhorizontal.setBlockIncrement(60);
				scrollhorizontal.setValues(value,maxhscroller, 0, max);
			}
		
		}	
	
	}
	
	/**
	* Scrolls this table's view vertically.
	*/ 
	public void valuateVerticalScroll() {
		if (isDisableVerticalScroll()) return;
		Dimension extentSize;
		Dimension viewSize;
		Point viewPosition;
		int max;
		
		if(myView != null)
		{
			extentSize    = myView.getExtentSize();
			viewSize      = myView.getViewSize();
			viewPosition  = myView.getViewPosition();
			if (scrollvertical!=null){
				int maxvscroller = extentSize.height;
				max  = viewSize.height;
				int value        =Math.max(0, Math.min(viewPosition.y, max - maxvscroller));
				if((max == scrollvertical.getModel().getMaximum()) 
					&& (value == scrollvertical.getModel().getValue()) 
					&& (maxvscroller == scrollvertical.getModel().getExtent())) 
					return;
				if ((max-maxvscroller)<=0) {
					scrollvertical.setVisible(false);
					scrollverticalVisible=false;
					return;
				}
				if (!scrollverticalVisible){
					scrollvertical.setVisible(true);
				}
				scrollvertical.setValues(value,maxvscroller, 0, max);
				scrollvertical.setUnitIncrement(30);
				scrollvertical.setBlockIncrement(60);
			}
		}
	}	

	/**
	 * The active child is aligned first; only a sheet without an active child aligns its master.
	 */
	private final void synchronizeVerticalViews() {
		if (actifChild!=null && actifChild.scrollvertical!=null){
			if (myView.getViewPosition().y!=actifChild.myView.getViewPosition().y)
				actifChild.scrollvertical.setValue(myView.getViewPosition().y);
		}
		else {
			if (masterSheet!=null && masterSheet.scrollvertical!=null){
				if (myView.getViewPosition().y!=masterSheet.myView.getViewPosition().y)
					masterSheet.scrollvertical.setValue(myView.getViewPosition().y);			
			}
		}
	}

	public void Computescroll() {	
		valuateHorizontalScroll();
		valuateVerticalScroll();
	}

	public void updateVerticalScrollBar(int value){
		if (scrollvertical != null){
			scrollvertical.setValue(value);
		}
	}
									
	public void updateVerticalScroll(int value) {
		if (myView != null){
			Point p = myView.getViewPosition();
			p.y = value;
			myView.setViewPosition(p);
		
			p = myLineHeader.getViewPosition();
			p.y = value;
			myLineHeader.setViewPosition(p);
			// A master whose vertical bar is disabled has no bar to follow, so this child moves it
			// directly.
			if (masterSheet!=null && masterSheet.isDisableVerticalScroll())
				masterSheet.updateVerticalScroll(value);
			firePropertyChange("UpdateVerticalScroll", null, new Integer(value));
		}
	}	

	private void updateHorizontalScroll(int value){
		if (myView != null){
			Point p = myView.getViewPosition();
			p.x = value;
			myView.setViewPosition(p);
		
			p = myColumnHeader.getViewPosition();
			p.x = value;
			myColumnHeader.setViewPosition(p);			

			// An active child with its horizontal bar disabled is moved along with this sheet.
			if (actifChild!=null && actifChild.isDisableHorizontalScroll())
				actifChild.updateHorizontalScroll(value);
		}
	}	

	/**
	 * Set order of the lines of the Table.
	 *
	 * @param	order	the array of integer representing order of lines in sheet
	 * @param	refresh	Refresh graphic
	 */
	public final void resetSort( Object[] order, boolean refresh){		
		// order holds Integer model line indices in the new display order and replaces the
		// mapping. Titles are moved to y=(i-hidden)*20, which assumes rows 20 high, where hidden
		// counts the zero-height titles met so far. For example, heights 20, 0 and 20 give y 0, 20
		// and 20.
		int nombre=order.length;									
		
		linesMapping.removeAllElements();
		int hidden=0;
	
		for (int i=0;i<nombre;i++) {
			Integer posiObj=(Integer)order[i];
			int position=posiObj.intValue();
			CATCellTitle title=(CATCellTitle)linetitles.elementAt(position);									
			
			if (hidden<=i){
  				title.setBounds(title.getBounds().x,(i-hidden)*20,title.getBounds().width,title.getBounds().height);
 			}
			if (title.getBounds().height==0)  hidden++;
			linesMapping.addElement(posiObj);
    		}//end of for loop.
		if (refresh) refresh();
	}

    /**
    * Auto sort list.
    * @param order specifies the order.
    */
	public void Sort(int order){
		int mappingSize;
		int status;
        // Needs the tree column set by setTreePosition, and every cell of that column must be a
        // CellTree. Only this sheet's own linesMapping is sorted.
        if (treePositionInSheet==-1){
        		trace.println("Error tree position in Table == -1 use setTreePosition");
        		return;
        }
		mappingSize = linesMapping.size();
		Vector masterTree = getColumn(treePositionInSheet);
		CellTreeComparator comp = new CellTreeComparator(order);
		Vector sorted = new Vector(0);
		// Insertion sort: each cell goes before the first sorted cell it does not compare greater
		// than, so among equal cells the later line ends up first. Each cell's weight is set to
		// its current display position before it is compared.
		for (int i = 0; i < mappingSize; i++) {
			int vecPos = linesMapping.elementAt(i).intValue();
			CellTree celltree = (CellTree)masterTree.elementAt(vecPos);
			celltree.setWeight(i);
			int pos = 0;
			while (pos < sorted.size()) {
				status = comp.compare(celltree, ((CellTree)sorted.elementAt(pos)));
				if (status > 0)
					pos++;
				else
					break;
			}
			sorted.insertElementAt(celltree, pos);
		}
		Vector allcells = new Vector();
		Vector similar = new Vector();

		// Lines whose tree cells are equal by indexOf are gathered in one group of similar,
		// keeping their display order.
		for (int i = 0; i < mappingSize; i++) {
			int vecPos = linesMapping.elementAt(i).intValue();
			CellTree celltree = ((CellTree)masterTree.elementAt(vecPos));
			celltree.setWeight(i);
			int pos = allcells.indexOf(celltree);
			if (pos == -1) {
				similar.addElement(new Vector());
				allcells.addElement(celltree);
				((Vector)similar.elementAt(similar.size()-1)).addElement(linesMapping.elementAt(i));
			}
			else {
				//sinon, on rajoute l'entrée dans la ligne pos de similar:
				((Vector)similar.elementAt(pos)).addElement(linesMapping.elementAt(i));
			}
		}
		for (int i = 0; i < mappingSize; i++) {
			int vecPos = linesMapping.elementAt(i).intValue();
			((CellTree)masterTree.elementAt(vecPos)).setSorted(order);
		}
		Object[] position=new Object[mappingSize];
		//the same index walks the sorted cells and fills the positions:
		//lines sharing the same cell are put together.
		for (int i = 0; i < mappingSize; ) {
			int pos = allcells.indexOf(sorted.elementAt(i));
			int size = ((Vector)similar.elementAt(pos)).size();
			for (int k = 0; k < size; k++) {
				position[i] = ((Vector)similar.elementAt(pos)).elementAt(k);
        		i++;
			}
		}
		//On effectue la manipulation.
		int nombre=position.length;
		// Same rebuild of the mapping and the title positions as in resetSort, again assuming
		// 20-pixel rows.
		linesMapping.removeAllElements();
		int hidden=0;

       		for (int i=0;i<nombre;i++) {
		        Integer posiObj=(Integer)position[i];
		        int position2=posiObj.intValue();
    		        CATCellTitle title=(CATCellTitle)linetitles.elementAt(position2);

			if (hidden<=i){
  				title.setBounds(title.getBounds().x,(i-hidden)*20,title.getBounds().width,title.getBounds().height);
 			 }

			 if (title.getBounds().height==0)  hidden++;
			 linesMapping.addElement(posiObj);
      		}//end of for loop.
		refresh();
	}

	/**
	 * @param e	MouseEvent
	 */
	public void mouseReleased(MouseEvent e) {		
		if (e.getSource() == angle);
		else if ((TitleColumnDragged!=null)) 
			firePropertyChange("TitleColumn_Widthdragged",null,columntitles);
	}
	
	/**
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		requestFocus();
		if (e.getSource() == angle);
		else if (e.getSource() == columnHeader) {
			mouseClickedOnColumnHeader(e);
		} else if (e.getSource() == lineHeader) {
			mouseClickedOnLineHeader(e);
		} else {
			mouseClickedOnWorkzoneHeader(e);
		}
	}
	
    /**
    * Process mouseClicked events on the table's column header.
    */
	private final void mouseClickedOnColumnHeader(MouseEvent e) {
		// Turns the popup position into this component's coordinates: the corner width is added
		// while the column header is shown, and the horizontal scroll is subtracted.
		if (e.isPopupTrigger()||(e.getModifiers() == InputEvent.BUTTON3_MASK)){
			int sx=e.getX();
			// l'origine x est decalee de la largeur occupee par l'angle
			if (!disableColumnView) sx+=angle.getSize().width;
			showColumnMenu(sx-myView.getViewPosition().x,e.getY());
		}
	}

    /**
    * Process mouseClicked events on the table's line header.
    */	
	private final void mouseClickedOnLineHeader(MouseEvent e) {
		if (e.isPopupTrigger()||(e.getModifiers() == InputEvent.BUTTON3_MASK)){
			int sy=e.getY();
			if (!disableColumnView) sy+=angle.getSize().height;
			showLineMenu(e.getX(),sy-myView.getViewPosition().y);
        }
	}
	
    /**
    * Process mouseClicked events on the table's lines.  These events include popup menus and
    * double-clicks on cells in the table.
    */
	protected void mouseClickedOnWorkzoneHeader(MouseEvent e) {
		Point p;
		if (e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
			p = e.getPoint();
			p.x += angle.getSize().width;
			p.y += angle.getSize().height;
			Point p2 = getCellCoord(p);
			// The cell menu only appears over a selected cell.
			if(p2.x>=0 && p2.y >=0 && getCell(p2.x,p2.y).isSelected()){
				int sY = e.getY();
				if (!disableColumnView) {
					sY += angle.getSize().height;
				}
				int sX = e.getX();
				if (!disableColumnView) {
					sX += angle.getSize().width;
				}
				showCellMenu(sX - myView.getViewPosition().x, sY - myView.getViewPosition().y);
			}
		} else if (e.getClickCount() == 2) {
			p = e.getPoint();
			p.x += angle.getSize().width;
			p.y += angle.getSize().height;
			Point p2 = getCellCoord(p);
			Cell c=getCell(p2.x,p2.y);
			if (c instanceof CellTree){
				CellTree t= (CellTree)c;
				if(t!=null && t.selectCellTree(e.getPoint()))
				{
					firePropertyChange("Double click",null,t);
				}
			}			
		}//if is not popup=end
	}
	
	/**
	 * @param e	MouseEvent
	 */
	public void mouseDragged(MouseEvent e) {
		if (e.getSource() == angle);
		else if (e.getSource() == columnHeader)  {
			if (TitleColumnDragged!=null) mouseDraggedOnColumnHeader(e);
		} else if (e.getSource() == lineHeader) {
			if (TitleLineDragged!=null) mouseDraggedOnLineHeader(e);
		} else {
			mouseDraggedOnWorkzoneHeader(e);
		}
	}
	
    /**
    * Control the vertical scroll bar when dragging in the workzone.
    * @param event MouseEvent of the drag.
    */
	protected void mouseDraggedOnWorkzoneHeader(MouseEvent event) {
		// Only every second drag event scrolls, by 30 pixels in the direction of the drag since
		// the recorded event. A sheet with its vertical bar disabled scrolls the active child's
		// bar instead.
		if (!tempMouseMove) {
			tempMouseY=event.getY();
			tempMouseMove=true;
		} else {
			tempMouseMove=false;
			if (isDisableVerticalScroll()) {
				if (!(actifChild==null) && !actifChild.isDisableVerticalScroll() && actifChild.scrollvertical.isVisible()){
					int value=actifChild.scrollvertical.getValue()-30;
					if (tempMouseY<event.getY()) {
						value=actifChild.scrollvertical.getValue()+30;
					}
					actifChild.scrollvertical.setValue(value);
				}
			} else { 
				if (scrollvertical.isVisible()) {
					int value=scrollvertical.getValue()-30;
					if (tempMouseY<event.getY()) value=scrollvertical.getValue()+30;
					scrollvertical.setValue(value);
				}
			}
		}
	}
        
	/**
	 * @param e MouseEvent for resizing a column title.
	 */
	protected void mouseDraggedOnColumnHeader(MouseEvent e) {
		int x=e.getX();
		Rectangle r = TitleColumnDragged.getBounds();
		r.width=x-r.x;
		// Columns cannot be dragged narrower than 10 pixels.
		if (r.width<10) r.width=10;
		TitleColumnDragged.setSize(r.width,r.height);
		//gestion de l'editor si ouvert

		if (myeditor!=null && myeditor.getColumnNumber()<=PointColumnDragged.x){
			removeEditor(true);
		}
		repaintResizeColumnTitle(PointColumnDragged.x,PointColumnDragged.x+1);
	}

	protected void mouseDraggedOnLineHeader(MouseEvent e) {
		int y=e.getY();
		Rectangle r=TitleLineDragged.getBounds();
		r.height=y-r.y;
		if (r.height<10) r.height=10;
		TitleLineDragged.setSize(r.width,r.height);
		repaintResizeLineTitle(PointLineDragged.y,PointLineDragged.y+1);
	}

	/**
	 * @param e MouseEvent for modifyPointeyer from a workzone, a lineheader or a columnheader
	 */
	public void mouseMoved(MouseEvent e){
		if (e.getSource() == angle);
		else if ((e.getSource() == columnHeader) && !titleColumnfixed) {
			mouseMovedOnColumnHeader(e);
		} else if ((e.getSource() == lineHeader) && !titleLinefixed) {
			mouseMovedOnLineHeader(e);
		} else {
			reinitializeCursor();
		}
	}
	
    /**
    * Processes mouse movement events over column headers, i.e. resizing events.
    */
	protected void mouseMovedOnColumnHeader(MouseEvent e){
		Point p2,p;
		// The resize zone is 8 pixels on either side of the title's right edge; hovering there
		// arms TitleColumnDragged and records its display position.
		int deltaToResize = 8;
		int x = e.getX()+angle.getSize().width;
		p = e.getPoint();
		p.x = x;
		p2 = getCellCoordOnColumn(p);
		if (p2.x >= 0) {
			CATCellTitle c;
			c = (CATCellTitle)columntitles.elementAt(p2.x);
			//selection de la limite de resize du cursor
			int cell_width = c.getBounds().x+c.getBounds().width+angle.getSize().width;
			if ((x >= cell_width-deltaToResize && x <= cell_width+deltaToResize) && c.canResizeTitle()) {
				TitleLineDragged = null;
				TitleColumnDragged = c;
				PointColumnDragged.x = columnsMapping.indexOf(new Integer(p2.x));
				if (resizeCursorActif != 0) {
					reinitializeCursor();
					((Component)columnHeader).setCursor(E_resizeCursor);
					resizeCursorActif = 0;
				}
			} else {
				reinitializeCursor();
			}
        	} else {
			reinitializeCursor();
		}
	}

    /**
    * Processes mouse movement events over line headers, i.e. resizing events.
    */
	protected void mouseMovedOnLineHeader(MouseEvent e){
		Point p2,p;
		int deltaToResize = 5;
		int y = e.getY()+angle.getSize().height;
		p = e.getPoint();
		p.y = y;
		p2 = getCellCoordOnLine(p);
		if (p2.y >= 0) {
			CATCellTitle  c = (CATCellTitle)linetitles.elementAt(p2.y);
			//selection de la limite de resize du cursor
			int cell_height = c.getBounds().y+c.getBounds().height+angle.getSize().height;	
			if (y >= cell_height-deltaToResize && y <= cell_height+deltaToResize) {
				TitleColumnDragged = null;
				TitleLineDragged = c;
				if(masterSheet!=null){
					PointLineDragged.y=masterSheet.linesMapping.indexOf(new Integer(p2.y));
				}
				else PointLineDragged.y=linesMapping.indexOf(new Integer(p2.y));
				if (resizeCursorActif != 1) {
					reinitializeCursor();
					((Component)lineHeader).setCursor(S_resizeCursor);
					resizeCursorActif = 1;
				}
			} else {
				reinitializeCursor();
			}
		} else {
			reinitializeCursor();
		}
	}

	private void reinitializeCursor() {
		// Both drags are always disarmed, even when no resize cursor is shown.
		TitleColumnDragged = null;
		TitleLineDragged = null;
		if (resizeCursorActif == -1) return;	
		switch (resizeCursorActif) {
			case 0:
				((Component)columnHeader).setCursor(defaultCursor);
				break;
			case 1:
				((Component)lineHeader).setCursor(defaultCursor);
				break;
		}
		resizeCursorActif = -1;
	}

	/**
	 * @param customMenu JPopupMenu showed
	 */
	public void showLineMenu(JPopupMenu customMenu, int x, int y) {
		trace.println("CATTableTree - showLineMenu(customMenu, x, y)");
		// A custom menu is refused once any built-in menu exists; showLineMenu(x,y),
		// showColumnMenu and showCellMenu each keep the menu they build.
		if (JPopupLine != null) {
			trace.println("Impossible there is a JPopupMenu on line");
			return;
		}
		if (JPopupColumn != null) {
			trace.println("Impossible there is a JPopupMenu on column");
			return;
		}
		if (JPopupCell != null) {
			trace.println("Impossible there is a JPopupMenu on cell");
			return;
		}		
		VpmUtilities.showPopupMenuInScreen(customMenu,this,x,y);
	}

	/**
	 * Shows the popup menu of the lines.
	 */
	public void showLineMenu(int x, int y) {
		trace.println("CATTableTree - showLineMenu(x, y)");
		// In modeLineSelected, no line menu appears while nothing is selected.
		if (modeLineSelected && selection.size()==0) return;
		if (s_JPopupLine!=null && s_JPopupLine.length()>0) {
			JPopupLine = buildJPopupMenu(s_JPopupLine);
			showJPopupMenu(x,y);
			return;
	   	}
	   	else return;
	}

	private void showColumnMenu(int x, int y) {
		trace.println("CATTableTree - showColumnMenu(x, y)");
		if (s_JPopupColumn!=null && s_JPopupColumn.length()>0) {
			JPopupColumn = buildJPopupMenu(s_JPopupColumn);
			VpmUtilities.showPopupMenuInScreen(JPopupColumn,this,x,y);
			return;
		}
		else return;
	}

	private final JPopupMenu buildJPopupMenu(String label){
		trace.println("CATTableTree - buildJPopupMenu("+label+")");
        // A new menu is built on each call and filled synchronously by the contextual menu
        // listeners; without listeners it stays empty.
        CATJPopupMenu tempJPopupMenu = new CATJPopupMenu();
        tempJPopupMenu.setLabel(label);
		//the listeners fill the menu
		fireContextualEvent(new ContextualMenuEvent(this, tempJPopupMenu, label));
		return(tempJPopupMenu);
	}

	private void showCellMenu(int x, int y) {
		trace.println("CATTableTree - showCellMenu(x, y)");
		if (JPopupCell != null)
			trace.println("CATTableTree - showCellMenu() - current popup: " + JPopupCell.getLabel());
		else
			trace.println("CATTableTree - showCellMenu() - current popup is null.");
		trace.println("CATTableTree - showCellMenu() - popup needed: " + s_JPopupCell);
		if (s_JPopupCell!=null && s_JPopupCell.length() > 0)
		{
			JPopupCell = buildJPopupMenu(s_JPopupCell);
				VpmUtilities.showPopupMenuInScreen(JPopupCell,this,x,y);
			return;
		}
	}
	
	private void showJPopupMenu(int x, int y) {	
		trace.println("CATTableTree - showJPopupMenu()");
			VpmUtilities.showPopupMenuInScreen(JPopupLine,this,x,y);
	}
	

	/**
	 * Finds the next line whose cell in the column matches the filter
	 * (a leading or trailing * is a wildcard).
	 */
	public int findIn(String sfind,int line, int column){
		return findIn(sfind,line,column,false,false);
	}

	/**
	 * Finds the next line whose cell in the column matches the filter
	 * (a leading or trailing * is a wildcard).
	 */
	public int findIn(String sfind,int line, int column,boolean select,boolean sensitive){
		boolean found=false;
		int newline=-1;
		Vector c=(Vector)columns.elementAt(column);
		int posmapping=0,iline=0;
		CATCell cc;
		int mode=0;
		// "*ab*" searches for "ab" in mode 3, "ab*" in mode 1, "*ab" in mode 2, and text without a
		// star in mode 0; a lone "*" becomes the empty string. Cell texts are lowercased when not
		// sensitive but sfind is not, so a case-insensitive search needs a lowercase sfind.
		int sLength=sfind.length();
		boolean filter1 = sfind.startsWith("*");
		boolean filter2 = sfind.endsWith("*");
		if (filter1 && filter2){
			if (sLength<2) sfind="";
			else sfind=sfind.substring(1,sLength-1);
			mode=3;
		}
		else if (filter2){
			if (sLength==1) sfind="";
			else sfind = sfind.substring(0,sLength-1);
			mode=1;
		}
		else if (filter1){
		 	if (sLength==1) sfind="";
			else sfind = sfind.substring(1,sLength);
			mode=2;
		}		
		
		// The search starts at the display position after line; the result is the display position
		// found, or -1.
		iline=line+1;
		int sizemapping;
		if (masterSheet!=null) sizemapping=masterSheet.linesMapping.size();
		else sizemapping=linesMapping.size();
		
		while(iline<sizemapping && !found){
			if (masterSheet!=null) posmapping=masterSheet.linesMapping.elementAt(iline).intValue();
			else posmapping=linesMapping.elementAt(iline).intValue();
			
			cc=(CATCell)c.elementAt(posmapping);
			// Cells of attribute type 5 are read as lists, and a match on any of their values
			// counts.
			switch(cc.getAttributType()){
				case 5:
					Object[] objects=((CATCellList)cc).getValues();
					int number=objects.length;
					//on parcourt les valeurs
					for (int inumber=0;inumber<number && !found;inumber++){
						String s=objects[inumber].toString();
						if (!sensitive) s = s.toLowerCase();
						found = VpmUtilities.isInFilter(s,sfind,mode);
					}
				break; 
				default:
					String s=cc.toString();
					if (!sensitive) s=s.toLowerCase();
					found = VpmUtilities.isInFilter(s,sfind,mode);
			}
			if (found) newline=iline;
			iline++;
		}
		if (found){
            // posmapping is the model line of the match; a line that is already selected is left
            // as it is.
            if (!(((CATCellTitle)linetitles.elementAt(posmapping)).isSelected()))
				operateSelection(new Point(0,posmapping),select,false);
		}
		return newline;
	}
		
	/**
	* Handle mouse pressed events on the spreadsheet.
	* @param e MouseEvent representing the pressed event.
	*/
	public void mousePressed(MouseEvent e) {
		if (e.getSource() == angle){
			selectCorner();
			e.consume();
		}
		else if (e.getSource() == columnHeader) { 
			mousePressedOnColumnHeader(e);
		}
		else if(e.getSource() == lineHeader) {
			mousePressedOnLineHeader(e);
		} else {
			mousePressedOnWorkzoneHeader(e);
		}
	}
	
	/**
	 * Toggles the corner height between 25 and 50, on this sheet and its children, so their
	 * headers stay aligned.
	 */
	private final void selectCorner(){
		angle.setSelected(!angle.isSelected());
		int w=(angle.isSelected())?50:25;
		angle.setSize(20,w);
		if (childTable!=null){
			int size=childTable.size();
			for (int i=0;i<size;i++) {
				((CATTableTree)childTable.elementAt(i)).angle.setSize(20,w);
			}
		}
		updateHeightInViews();
		updateWidthInViews();
		if (actifChild!=null) {
			actifChild.updateHeightInViews();
			actifChild.updateWidthInViews();
		}
	}
	/**
	* Col Header mousePressed: Handle double-click to resize columns,
	* sorting on columns and selection of columns.
	* @param e MouseEvent to manage.
	*/
	protected void mousePressedOnColumnHeader(MouseEvent e) {
		boolean ctrl = (e.isControlDown() & isMultiSelect());
		boolean shift = (e.isShiftDown() & isMultiSelect());

		Point p = e.getPoint();
		p.x+=angle.getSize().width;
		Point p2 = getCellCoordOnColumn(p);

		// A double click while a resize is armed autosizes that column; PointColumnDragged.x is
		// its display position.
		if (e.getClickCount()==2 && (TitleColumnDragged!=null)) {
			preferredwidth(PointColumnDragged.x);
			firePropertyChange("TitleColumn_PreferredSize",null,new Integer(PointColumnDragged.x));
		} else if (p2.x>=0) {
			CATCellTitle c = (CATCellTitle)columntitles.elementAt(p2.x);
			boolean isPopUp = e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK);
			// A popup click on a selected title keeps the selection. Any other click selects the
			// column in COLUMN mode, or sorts when the title is sorted.
			if (!isPopUp || !c.isSelected()) {
				c.clicOnCell();
				if ((selectiontype==COLUMN)&& selectable) operateSelection(p2,ctrl,shift);
				else if (c.isSorted()) Sort(1);
			}
		}
		else {
			// A click outside the column titles may hit a macro cell.
			Point p22=e.getPoint();
			p22.x+=angle.getSize().width;
			Point p23=getCellMacroOnColumn(p22);
			if (p23.x>=0) {
				CATCellMacro c=(CATCellMacro) macrostitles.elementAt(p23.x);
				if (c.isRunMacro(e.getPoint())) {
					c.runMacro(p23.x);
					((Component)columnHeader).repaint();
				}
			}
		}
	}

    /**
    * Line Header mousePressed: handle clicks into the lines to select rows in the table.
    * @param e MouseEvent to manage.
    */
	protected void mousePressedOnLineHeader(MouseEvent e) {
        Point p2;
		boolean ctrl = (e.isControlDown() & isMultiSelect());
		boolean shift = (e.isShiftDown() & isMultiSelect());
		Point p = e.getPoint(); 
		p.y+=angle.getSize().height;
		p2=getCellCoordOnLine(p);
		
		if (p2.y>=0) {
			CATCellTitle c= (CATCellTitle)linetitles.elementAt(p2.y);
			// A popup click on a selected line title keeps the selection.
			if (e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK)){
				if (c.isSelected()) return;
			}
			c.clicOnCell();
			if ((selectiontype==LINE)&& selectable) operateSelection(p2,ctrl,shift);
		}
	}

	/**
	 * Worksheet mousePressed: handles Popups, cell selection, drag and drop, expansion of trees.
	 * @param e MouseEvent to handle.
	 */
	protected void mousePressedOnWorkzoneHeader(MouseEvent e) {
		boolean ctrl = (e.isControlDown() & isMultiSelect());
		boolean shift = (e.isShiftDown() & isMultiSelect());
		Point p = e.getPoint();
		p.x+=angle.getSize().width;
		p.y+=angle.getSize().height;
		Point p2 = getCellCoord(p);
		if(p2.x>=0 && p2.y >=0) {
			clickOnThisCell = getCell(p2.x,p2.y);
			//pas de click si les cellules sont hors ecran.
			if (clickOnThisCell==null) return;
			boolean isPopUpTrigger=false;
			if (e.isPopupTrigger() || e.getModifiers()==InputEvent.BUTTON3_MASK){
				isPopUpTrigger=true;
			}
			boolean mayExpand=true;
			// ne deselectionner que si necessaire
			if (isPopUpTrigger && clickOnThisCell.isSelected()) return;			
			if (clickOnThisCell instanceof CellTree && (!isPopUpTrigger||!clickOnThisCell.isSelected())) {
				// When selectCellTree returns false, the node is opened with myExpandDepth and no
				// selection is made.
				mayExpand = ((CellTree)clickOnThisCell).selectCellTree(e.getPoint());
				if (!mayExpand) {
					//Aucune selection ou pas d'expansion.
					if (!isExpansionAllowed) return;
					((CellTree)clickOnThisCell).openCellTree(myExpandDepth);
					firePropertyChange("ExpandOrCollapseCell", new Integer(myExpandDepth), clickOnThisCell);
				}
			}
			if (mayExpand)
			{
				if (clickOnThisCell instanceof CATCellList){
					if (((CATCellList)clickOnThisCell).selectArrow(e.getPoint()) && !isPopUpTrigger){
						if (((CATCellList)clickOnThisCell).openList())
							showEditor();
						else removeEditor();
					}
					else operateSelection(p2,ctrl,shift);
				}
				else {
					if (isPopUpTrigger && clickOnThisCell.isSelected()){
						operateSelection(p2,ctrl,shift);
					}
					else if (!clickOnThisCell.isSelected() || !clickOnThisCell.isEditable()){
						operateSelection(p2,ctrl,shift);
					} else {
						//it is editable and it is selected.
						if (clickOnThisCell instanceof CATCellString) showEditor();
					}
				}
			}			
		}
		else {
			// A click outside any cell clears this sheet and its master, or this sheet's children
			// when it has no master.
			unselectAll();
			if (masterSheet!=null){
				masterSheet.unselectAll();
			}
			else {
				if (childTable != null) {	
					int size=childTable.size();
					for (int i=0;i<size;i++) {
						((CATTableTree)childTable.elementAt(i)).unselectAll();
					}
				}
			}
		}
	}
	
       /**
	*
	* Selects the lines of the given cells of a tree.
	*
	* @param	cells	an array of CellTree to select
	* @param	doMulti	CTRL-Pressed
	* @param	doLink	SHIFT-Pressed
	* @return	True if at least one line has been selected
	*/
        public boolean operateSelection(CellTree[] cells, boolean doMulti, boolean doLink) {
		// Cells are located by their y; cells not on a visible line are skipped (a hidden line has
		// no height: its y is that of the next visible line). The selection events are fired
		// once, after all cells.
		boolean result = false;
		int size = cells.length;
		Point p = new Point(0,0);
		for (int i = 0; i < size; i++) {
			p.x = 0;
			p.y = ((Cell)cells[i]).getBounds().y + angle.getSize().height;
			p = getCellCoordOnLine(p);
			if (p.y != -1 && ((Cell)cells[i]).getBounds().height > 0) {
				doSelection(p,doMulti,doLink);
				result = true;
			}
		}
		//fire selection - lost and copy vectors.
		firePropertyChange("Selection",Currentselection,Currentselection=new Selection(selectiontype,selection,selectiontitle));
		//fire lost selection.
		firePropertyChange("LostSelection",Currentselection,Currentselection=new Selection(selectiontype,lostSelections,null));
		workzone.repaint();
		if (selectiontype==LINE) ((Component)lineHeader).repaint();
		else ((Component)columnHeader).repaint();
        return result;
	}

	private final void doSelection(Point p,boolean doMulti, boolean doLink) {
		if (selectiontype==LINE && selectable){
			putMinMaxSelection(p.y,doMulti,doLink);
			if (doLink){
				deselectSelection();
				//called with true instead of doMulti in order to operate multiselection
				//on children tables
				for (int i=MinSelection;i<=MaxSelection;i++){
					if (masterSheet==null)
						doSelect(LINE,linesMapping.elementAt(i).intValue(),true);
					else masterSheet.doSelect(LINE,masterSheet.linesMapping.elementAt(i).intValue(),true);
				}
			}
			else {
				if (!doMulti && noLineSelected==p.y) return;
				if (masterSheet==null) doSelect(LINE,p.y,doMulti);
				else masterSheet.doSelect(LINE,p.y,doMulti);
			}
		}
		else if (selectiontype==COLUMN && selectable) doSelect(COLUMN,p.x,doMulti);
	}
        	
	/**
	 * Select element on sheet
	 * Executed on parent sheet but also on children sheets.
	 * @param	mode	Type of element (LINE or COLUMN)
	 * @param	index	Index selected
	 * @param	doMulti  was ctrl pressed during mouse action ?	 
	 */
	private final void doSelect(int mode,int index,boolean doMulti) {
        if (mode==LINE && noLineSelected == index && !doMulti)
			return;
		// Without ctrl, or when switching between LINE and COLUMN, the previous selection is
		// cleared first, with no repaint and no events.
		Vector v;
		boolean selectState;
		// doMulti was not pressed.
		if (!doMulti || mode!=SelectionMode) unselectAll(false,false);
		removeEditor();
		SelectionMode=mode;
		selectState=true;
		lostSelections.removeAllElements();
		if ((mode==LINE)&&(index<lines.size())){
			v=(Vector)lines.elementAt(index);
			selectState=selectatitle((CATCellTitle)linetitles.elementAt(index));
			//used to make difference between collapse/expand and selection.
			if (!doMulti) noLineSelected=index;
			else noLineSelected=-1;
		}
		else if ((mode==COLUMN)&&(index<columns.size())) {
			v = (Vector)columns.elementAt(index);
			selectState=selectatitle((CATCellTitle)columntitles.elementAt(index));
		}
		else v=new Vector();
		int vsize=v.size();
		//on verifie si les cellules sont visibles 
		//si elles ne sont pas visible on ne fait pas modifier la selection 
		
		boolean w_mayselect = true;
		// If any cell of the row or column is invisible, a new selection is undone by toggling the
		// title back, so partly hidden rows cannot be selected; unselecting still goes through.
		for(int l=0;l<vsize;l++){
			Cell aCell=(Cell)v.elementAt(l);	
			w_mayselect = (w_mayselect)&&(aCell.isVisible());
		}
		
		if (!w_mayselect && selectState){
			if (mode==LINE &&(index<lines.size())){
				selectState=selectatitle((CATCellTitle)linetitles.elementAt(index));
			}
			else if ((mode==COLUMN)&&(index<columns.size())) {				
				selectState=selectatitle((CATCellTitle)columntitles.elementAt(index));
			}
		}

		for(int l=0;l<vsize;l++){
			Cell aCell=(Cell)v.elementAt(l);
			aCell.setSelected(selectState);
			if (selectState) selection.addElement(aCell);
			else{
				lostSelections.addElement(aCell);
				selection.removeElement(aCell);
			}
		}
		// Children get the same index and flags, so their rows must match the model indices of
		// this sheet.
		if (childTable != null && propagateOnChildren) {
			for (int i = 0; i < childTable.size(); i++) {
				((CATTableTree)childTable.elementAt(i)).doSelect(mode, index,doMulti);
			}
		}
	}
	
	/**
	 * Return a boolean to know if the values is selected.
	 * @param c Cell which is tested to know it is selected or no
	 * @return True if Cell is selected
  	 */
	
	public boolean isSelected(Cell c){
		if(selection !=null && selection.size() != 0 ) {
			return(selection.contains(c));
		} else {
			return false;
		}
	}
	
	/**
	 * Operate selection (select) of a Cell
	 * @param c Cell selected 
	 * @param ctrl CTRL-Pressed
	 * @param shift SHIFT-Pressed
 	 */
	public boolean operateSelection(Cell c,boolean ctrl,boolean shift){
		return operateSelection(c,ctrl,shift,true);	
	}
	
	/**
	 * Operate selection (select) of a Cell with a choice to fire the selection or not
	 * @param c Cell selected 
	 * @param ctrl CTRL-Pressed
	 * @param shift SHIFT-Pressed
	 * @param refresh we want to fire the selection events or not
	 */
	public boolean operateSelection(Cell c,boolean ctrl,boolean shift, boolean refresh){
		boolean result = false;
		// The cell is located by its y; a cell not on a visible line selects nothing and gives
		// false.
		Point p2=getCellCoordOnLine(new Point(0,c.getBounds().y+angle.getSize().height));
		if (p2.y!=-1){
			//je fais une selection ponctuelle
			operateSelection(p2,ctrl,shift,refresh);
			result = true;
		}
		return result;
	}

	/**
		Try to select cells and return true if selection has been successuly completed.
		@param p coordinates of the cell
		@param doMulti CTRL-Pressed
		@param doLink SHIFT-Pressed
	*/
	public boolean operateSelection(Point p,boolean doMulti,boolean doLink) {
			return operateSelection(p,doMulti,doLink,true);	
	}

	/**
		Try to select cells and return true if selection has been successuly completed.
		@param p coordinates of the cell
		@param doMulti CTRL-Pressed
		@param doLink SHIFT-Pressed
		@param refresh fire the selection events
	*/
	public boolean operateSelection(Point p,boolean doMulti,boolean doLink,boolean refresh) {
		boolean result = false;
		// With shift, every display position from MinSelection to MaxSelection is translated
		// through the mapping and selected additively.
		if (selectiontype==LINE && selectable){
			putMinMaxSelection(p.y,doMulti,doLink);
			if (doLink){
				deselectSelection();
				for (int i=MinSelection;i<=MaxSelection;i++){
					if (masterSheet==null)
						doSelect(LINE,linesMapping.elementAt(i).intValue(),true);
					else masterSheet.doSelect(LINE,masterSheet.linesMapping.elementAt(i).intValue(),true);
					result = true;
				}
			}
			else {
				if (!doMulti){
					if (noLineSelected!=p.y){
						if (masterSheet==null)
							doSelect(LINE,p.y,doMulti);
						else masterSheet.doSelect(LINE,p.y,doMulti);
						result = true;
					}
				}
				else {
					if (masterSheet==null)
						doSelect(LINE,p.y,doMulti);
					else masterSheet.doSelect(LINE,p.y,doMulti);
					result = true;
				}
			}
			if (refresh){
				//fire selection - lost and copy vectors.
				firePropertyChange("Selection",Currentselection,Currentselection=new Selection(selectiontype,selection,selectiontitle));
				//fire lost selection.
				firePropertyChange("LostSelection",Currentselection,Currentselection=new Selection(selectiontype,lostSelections,null));
				if (masterSheet!=null){
					masterSheet.firePropertyChange("Selection",masterSheet.Currentselection,Currentselection=new Selection(selectiontype,masterSheet.selection,selectiontitle));
					masterSheet.firePropertyChange("LostSelection",masterSheet.Currentselection,Currentselection=new Selection(selectiontype,masterSheet.lostSelections,null));
				}
			}
		}
		else if (selectiontype==COLUMN && selectable){
			select(COLUMN,p.x,doMulti);
			result = true;
		}
		workzone.repaint();
		if (masterSheet!=null && masterSheet.workzone!=null){
			masterSheet.workzone.repaint();
		}
		if (selectiontype==LINE) ((Component)lineHeader).repaint();
		else ((Component)columnHeader).repaint();
		return result;
	}

	/**
	->Nouveau SelectionMode=LIGNE
	 shift		sans ctrl 			=> selection de minsel à ligne cliquee
	 ctrl			 et	minsel=-1	=> selection de minsel a ligne cliquee
	 ctrl							=> selection de ligne cliquee
	 ctrl et shift						=> selection de minsel à ligne cliquee
	*/
	private final void putMinMaxSelection(int selLine,boolean doMulti,boolean doLink){
		// MinSelection and MaxSelection are display positions. For example, a plain click on
		// position 3 gives 3..3, a shift-click on 7 then gives 3..7, and a shift-click on 1 then
		// gives 1..7; shift only widens the range. A plain click resets both ends to the clicked
		// position, while ctrl moves only MinSelection.
		int temp=indexLine(new Integer(selLine));
		if (MinSelection!=-1 && doLink) {
			if (MaxSelection==-1) {
				if (temp > MinSelection)
					MaxSelection=temp;
				else{
					MaxSelection=MinSelection;
					MinSelection=temp;
				}
			} else {
				// correction systematique si la selection min>max :
				if (MinSelection>MaxSelection && MaxSelection>-1) MaxSelection=MinSelection;
				if (temp>MaxSelection){
					MaxSelection=temp;
				}
				else if (temp>-1 && temp<MinSelection) MinSelection=temp;
			}
		}
		else {
			MinSelection=temp;
			if (!doMulti) MaxSelection=MinSelection;
		}
	}

	/**
	 * Turns a model line index into a display position, through the master's mapping for a child.
	 */
	private final int indexLine(Integer selLine) {
		int l=-1;
		if (masterSheet!=null){
			l=masterSheet.linesMapping.indexOf(selLine);
		}
		else l=linesMapping.indexOf(selLine);
		return l;
	}
	
	/**
	 * @param e MouseEvent
	 */
	public void mouseExited(MouseEvent e) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * @param e MouseEvent
	 */
	public void mouseEntered(MouseEvent e) {
	}


	/**	
	 * Receive a message from the editor; the destination of the message is 
	 * the cell where the editor is placed: This is the case when the 
	 * user modifies the contents of a text cell with the editor
	 */
	public void propertyChange(PropertyChangeEvent e){
		if (e.getPropertyName().equals("EditorValue")){			
			//ce message provient de l'editeur
			if (myeditor!=null)
				firePropertyChange("UpdateEditor",myeditor,e.getNewValue());
		}
		else if (e.getPropertyName().equals("Expand Depth")){
			myExpandDepth=((Integer)e.getNewValue()).intValue();
		}
	}

	/**
	 * Show the type of editor to show for a Cell
	 */
	private void showEditor() {
		// A cell's own editor wins; otherwise attribute type 3 gets the combo box, type 5 the
		// list, and anything else the text field. Except for lists, the clicked cell must be a
		// CATCellString. The column is recorded as a display position and the line as a model
		// index.
		if(myeditor != null && myeditor.getCellParent() != null) {
			removeEditor();
		}
		if (((CATCell) clickOnThisCell).getEditor() != null) {
			showEditor(((CATCell) clickOnThisCell).getEditor());
		} else {
			switch(clickOnThisCell.getAttributType()) {
				case 3:
					showJComboBoxEditor();
					break;
				case 5:
					showJListEditor();
					break;
				default:
					showJTextFieldEditor();
			}
		}
		if (myeditor!=null){
			Point P=getCellCoord(new Point(clickOnThisCell.getBounds().x+angle.getSize().width,clickOnThisCell.getBounds().y+angle.getSize().height));
			myeditor.setColumnNumber(columnsMapping.indexOf(new Integer(P.x)));
			myeditor.setLineNumber(P.y);
		}
	}
	
	private final void showEditor(editorInterface editor) {

		myeditor = editor;
		myeditor.addPropertyChangeListener(this);
		myeditor.setCellParent((CATCell)clickOnThisCell);
		myeditor.setText(((CATCellString)clickOnThisCell).getString());
		Rectangle r = clickOnThisCell.getBounds();
		Graphics graph = workzone.getGraphics();
		myeditor.showEditor(r,workzone,graph);
		workzone.repaint();
	}

	
	private void showJListEditor(){
		if (JListEditor == null) {
			JListEditor = new ListEditor();
		}
		JListEditor.setValues(((CATCellList) clickOnThisCell).getValues());
		JListEditor.resetModify();
		myeditor = JListEditor;			
		myeditor.setCellParent((CATCell)clickOnThisCell);
		Rectangle r = clickOnThisCell.getBounds();
		Graphics graph = workzone.getGraphics();
		myeditor.showEditor(r,workzone,graph);
		workzone.repaint();
	}

	private void showJComboBoxEditor(){
		if (JComboBoxEditor==null){
			JComboBoxEditor= new ComboBoxEditor();
		}
		myeditor=JComboBoxEditor;
		myeditor.setCellParent((CATCell)clickOnThisCell);
		// The item listener is off while the initial text is set, so setting it cannot reach
		// itemStateChanged, which closes the editor.
		JComboBoxEditor.removeItemListener(this);
		myeditor.setText(((CATCellString)clickOnThisCell).getString());
		JComboBoxEditor.addItemListener(this);
		Rectangle r = clickOnThisCell.getBounds();
		Graphics graph = workzone.getGraphics();
		myeditor.showEditor(r,workzone,graph);
	}

	private void showJTextFieldEditor(){
		if (JTextEditor==null){			
			JTextEditor = new TextEditor();
			// Added once, when the text editor is created, so Tab and Enter reach keyPressed.
			JTextEditor.addKeyListener(this);
		}
		myeditor = JTextEditor;
		myeditor.setCellParent((CATCell)clickOnThisCell);
		myeditor.setType(((CATCellString)clickOnThisCell).getAttributType());
		myeditor.setText(((CATCellString)clickOnThisCell).getString());
		Rectangle r = clickOnThisCell.getBounds();
		Graphics graph = workzone.getGraphics();
		myeditor.showEditor(r,workzone,graph);
	}
	
	public void removeEditor(){
		removeEditor(true);
	}
	
	/**	
	 * Remove the editor part of a cell
	 */
	public void removeEditor(boolean autoUpdate){
		// With autoUpdate false the edited value is dropped; otherwise a changed value is written
		// into the cell and announced as "Update cell".
		if (myeditor!=null){
			myeditor.hideEditor(workzone);			
			CATCell parent=myeditor.getCellParent();
			if (parent instanceof CATCellString) {
				CATCellString c = (CATCellString)parent;
				if(!(c.getString().equals(myeditor.getText())) && autoUpdate){
					c.setLabel(myeditor.getText());
					firePropertyChange("Update cell",null,c);
				}
			}
			else if (parent instanceof CATCellList) {
				CATCellList c = (CATCellList) parent;
				if ((((ListEditor)myeditor).isModify()) && (autoUpdate)){
					//message update
					c.setValues(((ListEditor)myeditor).getValues());
					firePropertyChange("Update cell",null,c);
				}
				//doit etre fait apres l'update
				c.setCloseArrow();
				workzone.repaint();
			}
			if (myeditor!=null){
				myeditor.setCellParent(null);		
				myeditor.removePropertyChangeListener(this);
			}
			myeditor=null;
		}
	}

	/**
	 * Property Change any change of the editor value (for a TextField)
	 */
	public void itemStateChanged(ItemEvent e){
		// Choosing an item in the combo box commits it and closes the editor.
		if(e.getStateChange() == ItemEvent.SELECTED) {
			removeEditor();
			workzone.repaint();
		}
	}

	public void keyPressed(KeyEvent ke) {
		if ((ke.getSource() instanceof TextEditor) && (ke.getID() == KeyEvent.KEY_PRESSED)){
			switch(ke.getKeyCode())	{
				case KeyEvent.VK_TAB : {
					//tab cycling between cells:
                    Point P;
					Cell c=myeditor.getCellParent();
					int w_titleDoesNotInclude;
					boolean w_mayselect=false;
					if (c!=null){
						P=getCellCoord(new Point(c.getBounds().x+angle.getSize().width,c.getBounds().y+angle.getSize().height));
                        Cell next=null;
                        // Steps through the next mapped columns of the same line until an editable
                        // string cell is found or the end of the mapping is reached.
                        do {
							next=getNextCell(P.x,P.y);
    	                    P=new Point(P.x+1,P.y);
							if ((next!=null) && (next.isEditable()) && (next instanceof CATCellString)) w_mayselect=true;
							if (!(P.x==-1)){
								w_titleDoesNotInclude=columnsMapping.indexOf(new Integer(P.x));
								if (w_titleDoesNotInclude==-1 || w_titleDoesNotInclude+1>=columnsMapping.size()) w_mayselect=true;
						    }
						} while (!w_mayselect);
						if (next!=null && !(c==next)){
							clickOnThisCell=next;
							// A cell that was never painted has empty bounds, so its bounds are
							// rebuilt from its column title and line title before the editor is
							// placed.
							if (clickOnThisCell.getBounds().width==0 && clickOnThisCell.getBounds().x==0 &&
								clickOnThisCell.getBounds().y==0 && clickOnThisCell.getBounds().height==0){
								  //recalcule la position!!!
								  int cColumn=columnsMapping.elementAt(P.x-1).intValue();
								  CATCell title=(CATCellTitle)columntitles.elementAt(cColumn);
                                  CATCell emptyCell=null;
									 int cLine=0;
									 if (masterSheet!=null) cLine=masterSheet.linesMapping.elementAt(P.y).intValue();
									 else cLine=linesMapping.elementAt(P.y).intValue();
									 if (masterSheet!=null) emptyCell=(CATCellTitle) masterSheet.linetitles.elementAt(cLine);
									 else emptyCell=(CATCellTitle) linetitles.elementAt(cLine);
								     clickOnThisCell.setBounds(title.getBounds().x,emptyCell.getBounds().y,title.getBounds().width,emptyCell.getBounds().height);
							}
							if (clickOnThisCell instanceof CATCellString) showEditor();
							//en fonction du rectangle de la cellule
							//et de la scrollbar horizontale
							int x2by=clickOnThisCell.getBounds().x+clickOnThisCell.getBounds().width;
							if (scrollhorizontal!=null){
    						    	Rectangle rbis=workzone.getVisibleRect();
				                    // Scrolls so the cell's right edge becomes visible: a visible
				                    // x of 100, a width of 400 and a right edge at 550 give the
				                    // value 150.
				                    if (x2by>rbis.width+rbis.x){
        					 	    	int test=(x2by-(rbis.width+rbis.x))+rbis.x;
		                            	scrollhorizontal.setValue(test);
					            }
		                    }
					    ke.consume();
	                }
					}
				break;
				}
				case KeyEvent.VK_ENTER :
					removeEditor();
					workzone.repaint();
					break;
			}
		}
	}
	
	
	public void keyReleased(KeyEvent ke) {
	}
	
	public void keyTyped(KeyEvent ke) {
	}
	
	
	/**
	 * Undoes the registrations made by the constructor and init. r_colWidths is static, so this
	 * clears the widths for every sheet. angle becomes null and most methods read it, so the sheet
	 * cannot be used afterwards.
	 */
	public void removeAllListeners() {
		toolTipManager.unregisterComponent(workzone);
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.custoListener");
		Hookup.removePublisher(this);
		r_colWidths.clear();

		myView.remove(workzone);
		workzone.removeMouseMotionListener(this);
		workzone.removeMouseListener(this);
		workzone.removeKeyListener(this);
		
		myColumnHeader.remove(columnHeader);
		((Component)columnHeader).removeMouseMotionListener(this);
		((Component)columnHeader).removeMouseListener(this);
		
		myLineHeader.remove(lineHeader);
		((Component)lineHeader).removeMouseMotionListener(this);
		((Component)lineHeader).removeMouseListener(this);
		if (scrollvertical != null) {
			scrollvertical.getModel().removeChangeListener(vsbListener);
		}
		if (scrollhorizontal != null) {
			scrollhorizontal.getModel().removeChangeListener(hsbListener);
		}
		myView.removeChangeListener(viewportListener);

		int size = linetitles.size();

		if (JTextEditor!=null){
			JTextEditor.removeKeyListener(this);
		}

		angle.removeMouseListener(this);
		angle=null;
		macrostitles.removeAllElements();
	}

    /**
    * Add a contextual menu listener: this is usually called by the owner
    * in order to create their contextual menu.
    */
	public synchronized void addContextualMenuListener (ContextualMenuListener l) {
		if (CtxtMenuListeners == null)
			CtxtMenuListeners = new Vector(2);
		CtxtMenuListeners.addElement(l);
	}
	
	public boolean hasContextualMenuListener() {
		if((CtxtMenuListeners == null) || (CtxtMenuListeners.size() == 0))
			return(false);
		else
			return(true);
	}
	
	public synchronized void removeContextualMenuListener (
							ContextualMenuListener l) {
		if (CtxtMenuListeners == null)
			return;
		CtxtMenuListeners.removeElement(l);
	}
	
	public void fireContextualEvent (ContextualMenuEvent e) {
		if(CtxtMenuListeners == null) return;
		Vector targets;
		synchronized (this){
			// Listeners are copied under the lock, so a listener may add or remove listeners while
			// the event is delivered.
			targets = (Vector)CtxtMenuListeners.clone();
		}
		for (int i = 0 ; i < targets.size() ; i++) {
			ContextualMenuListener target = 
				(ContextualMenuListener)targets.elementAt(i);
			target.contextualMenuCreationAsked(e); 
		}
	}
									
    /**
    * Gets the number of lines in the mapping in the table, i.e. the number
    * of lines currently visible in the table
    * @return the number of lines in the table's mapping.
    */
	public int getLength() {
		Vector v = getMappingColumn(0);
		if(v != null) {
			return(v.size());
		} else {
			return(0);
		}
	}
	
	public WorkzoneInterface getWorkzone() {
		return((WorkzoneInterface)workzone);
	}
    
	public Vector getTreeCells() {
		Vector v = getMappingColumn(4);
		Vector v_tree = new Vector();
		for(int i = 0; i < v.size(); i++) {
			v_tree.addElement((Cell)v.elementAt(i));
		}
		return(v_tree);
	}
	
	/** Expands the cell given that it is a CellTree type cell */
	public boolean expand(Cell t) {
		boolean res = false;
		if(t == null) {
			trace.println("WINRUNNER CATTableTree: Cell is null, not expanding.");
			return(res);
		}
		if(t instanceof CellTree) {
			CellTree t1 = (CellTree)t;
			if(!t1.isExpandedNode()){
				t1.openCellTree(1);
				res = true;
				trace.println("WINRUNNER CATTableTree: Cell was expanded.");
			} else {
				res = true;
				trace.println("WINRUNNER CATTableTree: Cell is already expanded, not expanding again, but still returning true.");
			}
		} else { trace.println("WINRUNNER CATTableTree: Cell is not a CellTree, not expanding."); }
		return(res);
	}
	
	/** Collapses the cell given that it is a CellTree type cell */
	public boolean collapse(Cell t) {
		boolean res = false;
		if(t == null) {
			trace.println("WINRUNNER CATTableTree: Cell is null, not collapsing.");
			return(res);
		}
		if(t instanceof CellTree) {
			CellTree t1 = (CellTree)t;
			if(t1.isExpandedNode()){
				t1.openCellTree(1);
				res = true;
				trace.println("WINRUNNER CATTableTree: Cell was successfully collapsed.");
			} else {
				res = true;
				trace.println("WINRUNNER CATTableTree: Cell is already collapsed, not collapsing again, but still returning true.");
			}
		} else { trace.println("WINRUNNER CATTableTree: Cell is not a CellTree, not collapsing."); }
		return(res);
	}
	
	/** Returns the path to the cell in a given CATTableTree that must be a
		CellTree. If not, returns an empty Vector, and thus we know the cell
		is not a tree. The path is represented as a vector of 
		CellTree-s, as returned by the cell. */
	
	public Vector getPath(Cell c) {
		Vector res = new Vector();
		if(c == null) {
			return(res);
		}
		if(c instanceof CellTree) {
			CellTree t = (CellTree)c;
			CellTree[] tpath = t.getCellTreePath();
			for(int i = 0; tpath != null && i < tpath.length; i++) {
				res.addElement(tpath[i]);
			}
		} else { return(res); }
		return(res);
	}
	
	/** Returns true or false according to whether the Cell is a CellTree
		and if so if its held node is extended or not. */
	public boolean isExpanded(Cell c) {
		boolean res = false;
		if(c == null) {
			return(res);
		}
		if(c instanceof CellTree) {
			CellTree t = (CellTree)c;
			return(t.isExpandedNode());
		}
		return(res);
	}
	
	/** Returns true if vertical scrollbar is visible, false otherwise. */
	public boolean isVerticalScrollBarVisible() {
		return(scrollvertical.isVisible());
	}
	
	/** Returns an Integer representing the Y coordinate of a line in the Sheet. */
	public Integer getYCoordinate(int i) {
		int cLine=linesMapping.elementAt(i).intValue();
        CATCell c=(CATCellTitle)linetitles.elementAt(cLine);
		return(new Integer(c.getBounds().y));
	}

	public void addcustoListener(custoListener l) {
		if (listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(custoListener.class, l);
	}

	public void removecustoListener(custoListener l) {
		listenerList.remove(custoListener.class, l);
	}

	public void firecustoEvent(custoEvent e) {
		// listenerList is only created by addcustoListener. EventListenerList stores class and
		// listener pairs, hence the step of 2 from the end.
		Object[] listeners = listenerList.getListenerList();
		trace.println("+++++++++ Listeners for custoEvents. Nb="+listeners.length);
		for (int i = listeners.length-2; i >= 0; i -= 2) {
			if (listeners[i] == custoListener.class)
				((custoListener)listeners[i+1]).custoPerformed(e);
		}
	}

	public void custoPerformed(custoEvent e) {
		// ReadColWidths replaces the static width table for all sheets; the event source must be a
		// Hashtable mapping column names to Integer widths.
		if (e.getObjectName().equals("ReadColWidths"))
			r_colWidths = (Hashtable)e.getSource();
	}

	protected class HSBListener implements ChangeListener, Serializable{
		public void stateChanged(ChangeEvent e) {
			if (myView != null){
				BoundedRangeModel brm = (BoundedRangeModel)(e.getSource());
				updateHorizontalScroll(brm.getValue());
			}
		} // end of stateChanged()
	}
	
	protected class VSBListener implements ChangeListener, Serializable{
		public void stateChanged(ChangeEvent e) {
			if (myView != null){
				BoundedRangeModel brm = (BoundedRangeModel)(e.getSource());
				updateVerticalScroll(brm.getValue());
			}
		} // end of stateChanged()
	}
	
	protected class ViewportListener implements ChangeListener, Serializable{
		public void stateChanged(ChangeEvent e) {
			Computescroll();
		} // end of stateChanged()
	}
	
	static class SortableCells extends Vector implements SortableObjectsInterface{
		private final CATTableTree tree;
		
		public SortableCells(final CATTableTree tree){
			this.tree = tree;
		}
		
		public Object getObjectChildAt(Object sortedObject,int index){
			return elementAt(index);
		}
		
		public int getObjectSize(Object sortedObject){
			return size();
		}
		
		public void swapObjects(Object sortedObject,int index,int otherIndex){
			Object obj = elementAt(index);
			setElementAt(elementAt(otherIndex),index);
			setElementAt(obj,otherIndex);
		}
	}
	
	static class WorkzonePanel extends JPanel implements WorkzoneInterface {
		
		private Dimension myDim;
		private Dimension myMinimumSize;
		
		private final CATTableTree tree;
		
		WorkzonePanel(final CATTableTree tree) {
			this.tree=tree;
			myDim = new Dimension(0,0);
			myMinimumSize = new Dimension(200,400);
		}
		
		public CATTableTreeMask getTree() {
			return(tree);
		}
		
	    public void update(Graphics g) {
			paint(g);
		}
	    
		public void paint(Graphics g) {
			super.paint(g);
			repaintWorkzone(g);
		}
		
	    public Dimension getMaximumSize(JComponent j){
			return getPreferredSize();
		}
		
		public Dimension getMimimumSize(JComponent j){
			synchronized (getTreeLock()) {
				return myMinimumSize;
			}
		}
	    
		/**
		 * The same Dimension object is returned each time, refreshed from the current view size.
		 */
		public Dimension getPreferredSize() {
			synchronized (getTreeLock()) {
				myDim.width = tree.getWidthView();
				myDim.height = tree.getHeightView();
				return myDim;
			}
		}

	    /**
	     * Tooltips come from the cell under the mouse, and only in tree mode; the point is shifted
	     * by the corner size like the other lookups.
	     */
	    public String getToolTipText(MouseEvent event) {
	    	String tooltipText = null;
			if (tree.useSheetAsTree) {
      			Point location = event.getPoint();
      			location.x += tree.angle.getSize().width;
      			location.y += tree.angle.getSize().height;
      			Point coordinates = tree.getCellCoord(location);
      			if(coordinates.x >= 0 && coordinates.y >= 0) {
      				tooltipText = tree.getCell(coordinates.x, coordinates.y).getToolTip();
      			}
			}
      		return(tooltipText);
      	}

		/**
		 * Paints the visible cells, column by column, stopping as soon as
		 * a column (or a line) goes out of the visible area.
		 */
	    private void repaintWorkzone(Graphics g) {    
    		int w_columnsize=tree.columnsMapping.size();
	    	int w_sizemapping;
		    if (tree.masterSheet!=null) w_sizemapping=tree.masterSheet.linesMapping.size();
		    else w_sizemapping=tree.linesMapping.size();
            Rectangle rectg = getVisibleRect();
            
			// Painting starts at display position rectg.y/25. With rows no taller than 25 this is
			// at or before the first visible row: at y=100 with 20-pixel rows it starts at 4,
			// while row 5 is the first visible. Taller rows could make it start past the first
			// visible row.
			int currentLine=rectg.y/25;
			boolean columnPainted=false;
			boolean columnsDone=false;
			
			int maxTitleLines=tree.linetitles.size();
			int maxTitleColumns=tree.columntitles.size();
	    	for (int w_col=0;w_col<w_columnsize && !columnsDone;w_col++) {
				int w_columnMapping = tree.columnsMapping.elementAt(w_col).intValue();
		 		if (w_columnMapping<maxTitleColumns) {
					Rectangle rectcT=((CATCellTitle)tree.columntitles.elementAt(w_columnMapping)).getBounds();
	            	if (rectcT.width>0){
						int left=rectg.x>rectcT.x?rectg.x:rectcT.x;
						int right=rectg.x+rectg.width<rectcT.x+rectcT.width
							?rectg.x+rectg.width:rectcT.x+rectcT.width;
						// Only columns that overlap the visible rectangle are painted.
						if (right-left>0) {
							Vector w_mcolumn=(Vector)tree.columns.elementAt(w_columnMapping);
							boolean linesDone=false;
							boolean linePainted=false;
							for (int mappingPos=currentLine;mappingPos<w_sizemapping && !linesDone;mappingPos++) {
								int cLine;
								if (tree.masterSheet!=null) cLine=tree.masterSheet.linesMapping.elementAt(mappingPos).intValue();
								else cLine=tree.linesMapping.elementAt(mappingPos).intValue();
								if (cLine<maxTitleLines) {
									CATCell titleline;
									if (tree.masterSheet!=null) titleline=(CATCellTitle)tree.masterSheet.linetitles.elementAt(cLine);
									else titleline=(CATCellTitle)tree.linetitles.elementAt(cLine);
									Rectangle rectlT=titleline.getBounds();
									if (rectlT.height>0) {
										int top=rectg.y>rectlT.y?rectg.y:rectlT.y;
										int bottom=rectg.y+rectg.height<rectlT.y+rectlT.height
											?rectg.y+rectg.height:rectlT.y+rectlT.height;
										if (bottom-top>0) {
											CATCell cell=(CATCell)w_mcolumn.elementAt(cLine);
											cell.setFont(tree.defaultFont);
											cell.setModifRenderer(tree.myModifRenderer);
											if (!cell.isSelected()) {
												cell.setBackground(getBackground());
												cell.setForeground(getForeground());
											}
											// Cells that are not child components of the panel are
											// placed from their column and line titles and painted
											// by hand under a clip.
											if (cell.getParent()!=this) {
												cell.setBounds(rectcT.x,rectlT.y,rectcT.width,rectlT.height);
												if (tree.myeditor!=null) {
													// With the list editor open, only the part of the
													// cell beside the editor is painted; a cell under
													// any other editor is not painted at all.
													if (tree.JListEditor!=null && tree.myeditor==tree.JListEditor) {
														//the cell is painted around the list editor
														Rectangle rEditor=tree.myeditor.getBounds();
														int eLeft=rEditor.x>rectcT.x?rEditor.x:rectcT.x;
														int eRight=rEditor.x+rEditor.width<rectcT.x+rectcT.width
															?rEditor.x+rEditor.width:rectcT.x+rectcT.width;
														int eTop=rEditor.y>rectlT.y?rEditor.y:rectlT.y;
														int eBottom=rEditor.y+rEditor.height<rectlT.y+rectlT.height
															?rEditor.y+rEditor.height:rectlT.y+rectlT.height;
														if (eRight-eLeft>0 && eBottom-eTop>0) {
															if (eRight-eLeft!=rectcT.width) {
																if (eRight-eLeft>0) {
																	if (rectcT.x<rEditor.x) {
																		g.setClip(rectcT.x,rectlT.y,rEditor.x-rectcT.x,rectlT.height);
																	} else {
																		g.setClip(rEditor.x+rEditor.width,rectlT.y,
																			rectcT.x+rectcT.width-(rEditor.x+rEditor.width),rectlT.height);
																	}
																}
																cell.paint(g,cell.getBounds());
															}
														} else {
															g.setClip(left,top,right-left,bottom-top);
															cell.paint(g,cell.getBounds());
														}
													} else if (tree.myeditor.getCellParent()!=cell) {
														g.setClip(left,top,right-left,bottom-top);
														cell.paint(g,cell.getBounds());
													}
												} else {
													g.setClip(left,top,right-left,bottom-top);
													cell.paint(g,cell.getBounds());
												}
												linePainted=true;
											}
										} else if (linePainted) {
											// Same early stop for lines, which are stacked top to
											// bottom.
											linesDone=true;
										}
									}
								}
							}
							columnPainted=true;
						} else if (columnPainted) {
							// Mapped columns are laid out left to right, so the first column
							// outside the visible area after a painted one ends the loop.
							columnsDone=true;
						}
					}
				}
			}
		} //end repaintworkzone
	}
}

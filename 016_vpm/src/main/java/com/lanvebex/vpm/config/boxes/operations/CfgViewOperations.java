/*
 * Builds and drives a Swing table that assigns changes to modifications: each row is a Change from
 * _changes and each column is a mod leaf in a header tree of root, group node, CV node and mod
 * node, whose leaf order matches the column order of MyTableModel._data. Checkbox cells record the
 * assignment, and tableChanged keeps at most one checked column per row and one CV per checked
 * column. buildModsTree must run first, because it creates the model, table, tree, group map and,
 * through init, the panel, message bar and bird's-eye corner. addMod and removeTreeNode change the
 * tree first and then rebuild _data around the new column count before reinstalling renderers. The
 * corner panel draws a small rectangle that follows the scroll bars and moves them when dragged,
 * and getModifForChange creates mods on the fly for columns that have no CV, caching them per name
 * and queuing them for addNewMods.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktopquery.vdk0query.components.EntitySearchButton;
import com.lanvebex.enovdesktopquery.vdk0query.components.SingleLightEntityResultDisplay;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeListener;
import com.lanvebex.vpm.config.boxes.find.CfgViewFindInTable;
import com.lanvebex.vpm.config.boxes.sort.CfgViewSortTable;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableInteger;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.misc.CfgMessage;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.Change;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.GrisnessTableCellRenderer;
import com.lanvebex.vpm.xswing.JLabelMLUI;
import com.lanvebex.vpm.xswing.JMultiLineToolTip;
import com.lanvebex.vpm.xswing.JTableRC;
import com.lanvebex.vpm.xswing.JTableTMLRC;
import com.lanvebex.vpm.xswing.JTipCursor;
import com.lanvebex.vpm.xswing.RowAttributeNullItemException;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
** class CfgViewOperations
 * view assigning the operations (changes) to modifications
***************************************************/
public class CfgViewOperations
   implements CfgEffectivityListener, TableModelListener, LogonListener, AdjustmentListener {

   /**
    * Draws every cell with one of the two shared checkboxes, _checked or _unchecked, instead of
    * the component from super, so every call must set all the colors and the tooltip again before
    * returning it.
    */
   public class MyTableCellRenderer extends GrisnessTableCellRenderer {
   
      public MyTableCellRenderer () {
      
         super();
      }
   
      /**
       * The value must be a Boolean, which getColumnClass declares for every column; the cast
       * fails for any other type.
       */
      public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      
         // Picks the shared checkbox that matches the cell's state; the same instance is returned
         // for every cell with that state.
         MultiLineToolTipedCheckBox aCheckBox = null;
      
         if (((Boolean) value).booleanValue()) {
            aCheckBox = _checked;
         }
         else {
            aCheckBox = _unchecked;
         }
      
         // The component from super is used only to read the default colors for this cell and is
         // not returned.
         Component aComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
         Color cellBGColor = aComponent.getBackground();
         Color cellFGColor = aComponent.getForeground();
      
         if (isSelected) {
            // Selected cells copy the table's selection colors so the checkbox blends with the
            // selected row.
            aCheckBox.setBackground(((JTable) _table).getSelectionBackground());
            aCheckBox.setForeground(((JTable) _table).getSelectionForeground());
         }
         else {
            aCheckBox.setBackground(cellBGColor);
            aCheckBox.setForeground(cellFGColor);
         }
      
         // These checks run in order and later ones override earlier colors: selection or cell,
         // then black for non-editable cells, then the highlight color last.
         if (!_MyModel.isCellEditable(row, col)) {
            // Black in both colors marks cells whose row belongs to a different CV than the
            // column, as decided by isCellEditable.
            aCheckBox.setBackground(java.awt.Color.black);
            aCheckBox.setForeground(java.awt.Color.black);
         }
      
         // Highlighted rows are checked after the black step, so a highlighted, non-editable cell
         // shows the highlight color.
         if (((AbstractTableModelFSTRC) _MyModel).isRowHighlighted(row)) {
            aCheckBox.setBackground(_MyModel.getHighlightColor());
            aCheckBox.setForeground(_MyModel.getHighlightColor());
         }
      
         // The tooltip is the effectivity string stored on the column's XBaseObject, shown over
         // several lines through MultiLineToolTipedCheckBox.
         aCheckBox.setToolTipText(getXBaseObjectAt(col)._orexp);
         aCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
         return aCheckBox;
      }
   
   }
   
   /**
    * Reached through the Hookup subscription made in the constructor; the whole effectivity
    * refresh happens in updateAllModsEffectivity.
    */
   public void CfgEffectivityPerformed (CfgEffectivityEvent evt) {
   
      updateAllModsEffectivity(evt);
   
   }
   
   /**
    * Cache entry for one mod name in getModifForChange: it keeps the first mod created for that
    * name and the list of CV uids for which a mod has been created.
    */
   private class MyBytes {
      /**
       * Holds byte[] CV uids, compared by content, never by reference.
       */
      private Vector _bytes;
      private BaseObject _mod;
   
      public MyBytes (BaseObject theMod) {
      
         _bytes = new Vector();
         _mod = theMod;
      }
   
      public BaseObject getMod () {
      
         return _mod;
      
      }
   
   
      /**
       * A uid already present by content is not added again, so the list holds no duplicates.
       */
      public void add (byte[] cv) {
      
         if (!contains(cv)) {
            _bytes.addElement(cv);
         }
      }
   
      /**
       * Linear scan with areByteArraysEqual; two different arrays with equal bytes count as the
       * same CV.
       */
      public boolean contains (byte[] cv) {
      
         for (int i = 0; i < _bytes.size(); i++) {
            if (ConfigurationServices.areByteArraysEqual(cv, (byte[]) _bytes.elementAt(i)))
               return true;
         }
      
         return false;
      }
   
   }
   
   /**
   ** class XBaseObject
      * this class wraps a BaseObject
      *	it allows to store more informations
   ******************************************/
   class XBaseObject {
   
      /**
       * The wrapped object may be null for CV nodes built without a context, and toString then
       * prints "No Name".
       */
      private BaseObject _baseObject = null;
      /**
       * Effectivity string shown in the header hover label and the cell tooltip; set by addMod,
       * editMod and updateAllModsEffectivity.
       */
      private String _orexp = null;
      /**
       * Group mod name the column was added under, shown as "Act. :" in the header hover label.
       */
      private String _actionName = null;
      /**
       * CV uid of the column; it stays null for the marker, ghost mods, typeless mods and tree
       * nodes above the leaves, and null means the cell is editable in every row and the mod is
       * created on the fly in getModifForChange.
       */
      private byte[] _uidCV = null;
      /**
       * The context object itself, kept alongside its uid and returned by getCV.
       */
      private CfgSOContext _cv = null;
      /**
       * True only for the marker column; getModifForChange returns _mark for rows checked in it.
       */
      private boolean _isMarker = false;
   
      /****************************************
      * constructor 
      ***************************************/
      public XBaseObject (BaseObject baseObject, CfgSOContext cv) {
      
         // When cv is null, _uidCV keeps its null default, which marks the column as having no CV.
         _baseObject = baseObject;
         if (cv != null)
            _uidCV = cv.getUid();
         _cv = cv;
         _isMarker = false;
      }
   
      /*******************************************
      * make this Modif as a Marker
      *********************************************/
   
      public void setMarker () {
      
         // After this call getModifForChange returns the shared _mark for any row checked in this
         // column.
         _isMarker = true;
      
      }
   
   
      /*******************************************
      * basic setters
      ********************************************/
   
      public void setBaseObject (BaseObject baseObject) {
      
         // Used by editMod to swap the column's mod without touching its CV uid.
         _baseObject = baseObject;
      
      }
   
      public void setOrexp (String orexp) {
      
         _orexp = orexp;
      
      }
   
      public void setActionName (String actionName) {
      
         _actionName = actionName;
      
      }
   
      /*********************************************
      ** basic getter
      ****************************************/
   
      public boolean getMarkerState () {
      
         return _isMarker;
      
      }
   
      public CfgSOContext getCV () {
      
         return _cv;
      }
   
      public BaseObject getBaseObject () {
      
         return _baseObject;
      }
      
      public String getOrexp () {
      
         return _orexp;
      }
   
      public String getActionName () {
      
         return _actionName;
      }
   
   
   
      /***************************************
      * toString
         * display the mod or the Label (VPM)
      ***************************************/
   
      public String toString () {
      
         // Names of ENOVIA_EFF_MOD objects, which is the type addMod gives to CV nodes, are
         // shortened and stacked one character per line for the narrow vertical header; all other
         // objects print their name as it is.
         if (_baseObject != null) {
            if (_baseObject.type != null) {
               if (_baseObject.type.equals("ENOVIA_EFF_MOD")) {
                  String aString = _baseObject.name;
               	
                  // Shortens only when a positive limit is set; for example with a limit of 8,
                  // "ABCDEFGHIJKL" gives a half of (8-2)/2 = 3 and becomes "ABC..JKL", 8
                  // characters.
                  if  ((aString.length() > _maxModNameLength) && (_maxModNameLength > 0)) {
                     int demimod = (_maxModNameLength - 2) / 2;
                     aString = aString.substring(0, demimod) + ".." +
                        aString.substring((aString.length() - demimod), (aString.length()));
                  }
               	
                  // one character per line for the vertical header
                  StringBuffer Buffer = new StringBuffer(aString);
               	
                  // Inserting from the end keeps earlier indexes valid, so "ABC" becomes "A\nB\nC"
                  // with a newline between each pair of characters.
                  for (int i = Buffer.length() - 1; i >= 1; i--)
                     Buffer.insert(i, '\n');
               	
                  return Buffer.toString();
               
               }
               else
                  return _baseObject.name;
            
            
            }
            else
               return new String("No Name");
         }
         else
            return new String("No Name");
      }
   
   }
   
   /**
    * Takes effect the next time the headers are painted; a value of 0 or below turns shortening
    * off.
    */
   public void setMaxModNameLength (int aLength) {
   
      _maxModNameLength = aLength;
   
   }
   
   public int getMaxModNameLength () {
   
      return (_maxModNameLength);
   
   }
   
   
   
   
   /** the table **/
   public JTableTMLRC _table;
   //* changes shown in the rows
   public Change[] _changes = new Change[0];
   //* General Panel
   public JPanel _panel;
   /** Message panel **/
   public CfgMessage _cfgMessage = null;
   /** Search Button **/
   public JButton _searchButton = null;
   /**
    * Filled in init with the "search for mods" and "search for actions" entries and shows a
    * multi-line tooltip.
    */
   public JComboBox _searchCombo = null;
   
   /** User Selecting Display **/
   private EntitySearchButton _userSearchButton = null;
   /**
    * Created with the object, so the null checks in getUserID and setUserID pass unless something
    * clears it.
    */
   private SingleLightEntityResultDisplay _userDisplay = new SingleLightEntityResultDisplay();
   /**
    * Set in upper case by logonPerformed and copied into _userDisplay when init builds the panel.
    */
   private String _userID = null;
   /**
    * Entity type handed to EntitySearchButton so the user search looks for persons.
    */
   private final String PERSON_ENTITY_TYPE = "ENOVIA_RscPerson";
   /** User Selection Radio Buttons **/
   public JRadioButton _userNameRadioButton = null;
   /**
    * Created anew by every init call, unlike _userNameRadioButton, which is kept if already set.
    */
   public JRadioButton _allUsersRadioButton = null;
   
   /** Trace for tracing Effectiveness **/
   private CfgTraces CfgSessionEffectivityTrace = CfgTraces.getInstance("CfgSessionEffectivityTrace");
   private CfgTraces settings = CfgTraces.getInstance("CfgSettings");
   
   /**
    * While true, init places the user and search panel in the toolbar.
    */
   private boolean _devR8 = true;
   
   /** vector containing all highlihted rows **/
   private Vector _highlights = new Vector();
   private int _currentHighlight = -1;
   /** FindinTable Frame **/
   private CfgViewFindInTable _findFrame = null;
   
   /**
    * Created in buildModsTree, so showSortPanel and hideSortPanel need that call first, as do the
    * find panel methods.
    */
   private CfgViewSortTable _sortFrame = null;
   /** Hastable of effectivity per Modifs name **/
   private Hashtable _effectivities = new Hashtable();
   
   /** HashTable for creating modifications on the fly **/
   private Hashtable _myBytesHashtable = new Hashtable();
   /** store this array of mods which have been created on the fly **/
   /** they will be added when necessary **/
   private Vector _newMods = new Vector();
   /**
    * Name of the CV node for ghost mods and group name for mods added by addNewMods.
    */
   private String _noGroupMod = new String(" ----- ");
   //* String for default message
   private String _defaultMessage = new String("Assign the operations to mods");
   private String _pasteActions = new String("Right Click to Create a Modification or Paste Actions or mods");
   private String _searchForActions = CfgNLS.getNLS("SearchForActions");
   private String _searchForMods = CfgNLS.getNLS("SearchForMods");
   /**
    * Package-private because the header listener in the static MyTableModel reads it through its
    * back reference.
    */
   String _doubleClick = CfgNLS.getNLS("DoubleClick");
   private String _shiftDoubleClick = CfgNLS.getNLS("ShiftDoubleClick");
   private String _birdEyeTitle = CfgNLS.getNLS("BirdEye");
   
   /**
    * Shown in the message bar when the mouse leaves the table header.
    */
   String _ReadyString = CfgNLS.getNLS("Ready");
   private String _FindFrameTitle = CfgNLS.getNLS("FindFrameTitle");
   private String _ModExistsStart = CfgNLS.getNLS("ModExistsStart");
   private String _ModExistsEnd = CfgNLS.getNLS("ModExistsEnd");
   private String _OperSearchToolTip = CfgNLS.getNLS("OperSearchToolTip");
   private String _OperActToolTip = CfgNLS.getNLS("OperActToolTip");
   
   // Images for translation
   Image _translate = ImageLoader.loadImagefromClassRoot("Resources/translate.gif");
   /**
    * Drawn centered in the bird's-eye rectangle while the mouse is up; _translate replaces it
    * while a button is held.
    */
   Image _loupe = ImageLoader.loadImagefromClassRoot("Resources/loupe.gif");
   
   /** ensure we have a real empty string (not NLS'ed) **/
   private String _emptyString = new String();
   //* String for marker
   private String _markerString = CfgNLS.getNLS("Marker");
   
   /** the corner panel **/
   JPanel _corner = null;
   // Birds Eye Bed coordonates and dimension
   int _x = 0;
   /**
    * _x and _y give the top-left corner of the bird's-eye rectangle in corner-panel pixels; init
    * and computeRect replace the placeholder size of 5.
    */
   int _y = 0;
   int _width = 5;
   int _height = 5;
   /**
    * Left margin and top margin of the corner panel, used as offsets in every mapping between
    * rectangle and scroll bars.
    */
   int _xgap = 20;
   int _ygap = 20;
   /**
    * Height of the strip painted under the top margin; the rectangle cannot rise above _ygap +
    * _border.
    */
   int _border = 20;
   /**
    * Taken from _scrollPane in init; this object listens to both for adjustment events.
    */
   private JScrollBar _horizontalScrollBar;
   private JScrollBar _verticalScrollBar;
   // Click flag
   boolean _mousePressed = false;
   /** the ScrollPane **/
   private JScrollPane _scrollPane;
   // MyModel global
   private MyTableModel _MyModel;
   /** Checked box **/
   private MultiLineToolTipedCheckBox _checked = new MultiLineToolTipedCheckBox(this, "", true);
   /** Unchecked box **/
   private MultiLineToolTipedCheckBox _unchecked = new MultiLineToolTipedCheckBox(this, "", false);
   /** label containig Action and Ordering expression names when the mouse is on lhe headers **/
   JLabel _actionNameLabel = new JLabel("???");
   /** nb columns occupied **/
   private final int _nbColumnsOccupied = 0;
   /** Root of the Header Trees **/
   private ArboMutableTreeNodeHeader _root = null;
   /** hashtable of the modifications groups **/
   private Hashtable _groupMods = null;
   /** Number of Caracter used to print the Mod in the headers **/
   private int _maxModNameLength = 8;
   /** marker mod **/
   private BaseObject _mark = null;
   /**
    * Set from the sort menu; while true tableChanged reads the row from the table's current row
    * index instead of the event.
    */
   private boolean SortClicked = false;
   
   
   /**
    * Registers for effectivity and logon events; no widget exists until buildModsTree runs.
    */
   public CfgViewOperations () {
   
      //	Register with hookup to become a listener for any CfgEffectivityEvent
      Hookup.subscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
      	
      //	Register with hookup to become a listener for any LogonEvent
      Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
   }
   
   /**
   ** return the maximum dimensions wanted
   *******************************************/
   
   public Dimension getViewDimension () {
   
      // Width is fixed at 600; the height is header + 20 per change + 150, so header 20 and 10
      // changes give 370, while 40 changes give 970, capped to 800.
      int width = 600;
   
      int viewHeight = ((JTable) _table).getTableHeader().getHeight();
      int rowHeight =20;
      int height = viewHeight + (_changes.length * rowHeight) + 150;
      if (height > 800) {
         height = 800;
      }
      return new Dimension(width, height);
   }
   
   
   /**
   ** return the marker mod
   ******************************************/
   
   public BaseObject getMarkerMod () {
      return _mark;
   }
   
   /**
    * Unlike getEffectivityForMod, an unknown name gives an empty Vector instead of null.
    */
   public Vector getSavedEffectivityForMod (String modName) {
   
      Vector returnVect = (Vector) _effectivities.get(modName);
   
      if (returnVect == null) {
         returnVect = new Vector();
      }
   
      return returnVect;
   
   }
   
   /**
    * Returns null for a name never passed to saveEffectivityForMod.
    */
   public Vector getEffectivityForMod (String theModName) {
   
      return (Vector) _effectivities.get(theModName);
   
   }
   
   /**
    * True only for names saved through saveEffectivityForMod, not for mods merely shown as
    * columns.
    */
   public boolean isModNameAlreadyUsed (String theModName) {
   
      return _effectivities.containsKey(theModName);
   
   }
   
   public Component getGUI () {
      return _panel;
   }
   
   /**
    * One entry per table row: the index of the first checked column, or -1 when the row has none.
    */
   public int[] getCellsStatus () {
      int nb = ((JTable) _table).getRowCount();
      int[] cellsStatus = new int[nb];
   
      for (int row = 0; row < nb; row++) {
      
         cellsStatus[row] = getRowStatus(row);
      }
   
      return cellsStatus;
   }
   
   /**
   ** return the modification assigned to a change,
   ** creating it on the fly for the change's CV when needed
   ***********************************************/
   public BaseObject getModifForChange (int row) {
   
      // Gets the row's first checked column; with none the result is null, the marker column gives
      // _mark, a column with a CV gives its own mod, and a column without a CV creates a mod for
      // the row's CV.
      BaseObject returnValue = null;
      XBaseObject iXb = null;
      int iStatus = getRowStatus(row);
      if (iStatus != -1) {
         iXb = getXBaseObjectAt(iStatus);
         if (iXb.getMarkerState()) {
            returnValue = _mark;
         }
         else {
            if (iXb._uidCV == null) {
            
               // The new mod is created for the CV of this change, so the same column can produce
               // one mod per CV.
               byte[] iCV = _changes[row].cv.uid;			
            
               String iStr = new String(iXb._baseObject.name);
               // The cache is keyed by the column's mod name, so all rows checked in one CV-less
               // column share an entry.
               MyBytes iMyBytes = (MyBytes) _myBytesHashtable.get(iStr);
            
               boolean createdNow = false;
               // First use of this name: create the modification with the effectivity saved under
               // that name and start a cache entry holding it.
               if (iMyBytes == null) {
                  NlsXEffectivityValues[] eff = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(getEffectivityForMod(iXb._baseObject.name));
                  NlsBaseObject iNlsBaseObj = CfgMngModifications.createModification(iXb._baseObject.name, eff, iCV);
                  if (iNlsBaseObj == null) {
                     // A failed creation returns null before anything is cached or queued, so a
                     // later call retries.
                     return null;
                  }
                  returnValue = CfgNLSConversionServices.convert(iNlsBaseObj);
                  createdNow = true;
                  iMyBytes = new MyBytes(returnValue);
               }
            
               // Example: column M1, row 0 with CV A creates mod1 and caches [A]; row 1 with CV A
               // finds A and returns mod1; row 2 with CV B records B, creates mod2 and returns it.
               if (!iMyBytes.contains(iCV)) {
                  iMyBytes.add(iCV);
                  _myBytesHashtable.put(iStr, iMyBytes);
               
                  // The cache entry already existed for another CV, so a second creation call is
                  // made for this new CV.
                  if (createdNow == false) {
                     NlsXEffectivityValues[] eff = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(getEffectivityForMod(iXb._baseObject.name));
                     NlsBaseObject iNlsBaseObj = CfgMngModifications.createModification(iXb._baseObject.name, eff, iCV);
                     if (iNlsBaseObj == null) {
                        return null;
                     }
                     returnValue = CfgNLSConversionServices.convert(iNlsBaseObj);
                  }
               
                  // Every mod created here is queued in _newMods so addNewMods can later show it
                  // as a column.
                  _newMods.addElement(returnValue);
               }
               else {
                  // The CV was seen before: the cache entry's mod is returned, which is the one
                  // created when the entry was first made.
                  returnValue = iMyBytes.getMod();
               }
            
            }
            else {
            
               // Columns with a CV already stand for a real mod, which is returned without any
               // creation.
               returnValue = getModifAt(iStatus);
            }
         
         }
      }
   
      return returnValue;
   
   }
   
   
   /**
    * Collects the names of columns that have no checked row and no CV uid, leaving out the marker
    * column.
    */
   public Vector getModifsNonUsedForChanges () {
   
      CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- Welcome --");
   
      Vector returnVector = new Vector();
      // Counts columns through the table view, while getModifAt indexes header leaves, which match
      // model columns.
      int aNbCols = ((JTable) _table).getColumnCount();
   	
   	
      CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- cols=" + aNbCols);
   	
      for (int c = 0; c < aNbCols; c++) {
         // This trace calls getModifAt on every column before the filter, so a leaf without an
         // XBaseObject fails here too.
         CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- col=" + c + ", ModName=" + getModifAt(c).name);
   		
      
         if (isColumnUncheckedAndNotCreated(c)) {
            BaseObject iModif = getModifAt(c);
         
            // The marker also has a null CV uid, so identity with _mark is what keeps it out of
            // the result.
            if (iModif != getMarkerMod())
               returnVector.addElement(iModif.name);
         
         }
      }
   
      CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- Bye Bye --");
      return returnVector;
   
   }
   
   
   /**
   ** basic getters
   *******************************************/
   
   public BaseObject getModifAt (int col) {
   
      // Column index and header-leaf index are the same, as getXBaseObjectAt assumes.
      return getXBaseObjectAt(col).getBaseObject();
   }
   
   public String getActionNameAt (int col) {
   
      return getXBaseObjectAt(col).getActionName();
   }
   
   public byte[] getCVAt (int col) {
   
      // Null for columns without a CV, such as the marker and ghost mods.
      return getXBaseObjectAt(col)._uidCV;
   }
   
   public XBaseObject getXBaseObjectAt (int col) {
      // Fails with a ClassCastException if the leaf's user object is not an XBaseObject.
      return (XBaseObject) (((DefaultMutableTreeNode) _root.getLeafAt(col)).getUserObject());
   }
   
   
   /**
    * Matches by mod name alone and returns the first leaf with that name, even if a later leaf
    * holds the same name under another CV; -1 when none matches.
    */
   public int getColumnForMod (BaseObject mod) {
   
      Vector aVect = _root.getLeaves();
   
      for (int i = 0; i < aVect.size(); i++) {
         ArboMutableTreeNodeHeader tempAMTNH = (ArboMutableTreeNodeHeader) aVect.elementAt(i);
         Object fils = tempAMTNH.getUserObject();
      
         if (fils instanceof XBaseObject) {
            if (((XBaseObject) fils).getBaseObject().name.equals(mod.name)) {
               return i;
            }
         }
      }
   
      return -1;
   }
   
   /**
    * Returns only mods whose columns carry a CV uid, so the marker, ghost and typeless mods are
    * left out; with an empty root the result is an empty array.
    */
   public BaseObject[] getAllMods () {
   
      Vector aVect = _root.getLeaves();
      ArboMutableTreeNodeHeader[] resultArray = new ArboMutableTreeNodeHeader[aVect.size()];
      BaseObject[] theReturn = new BaseObject[0];
      Vector theReturnVector = new Vector();
   
      if(((DefaultMutableTreeNode)_root).getChildCount() > 0)
   {
   	   
   	aVect.copyInto(resultArray);
   	for(int i = 0; i < resultArray.length; i++)
   	{			
   		// Leaves holding anything other than an XBaseObject are reported on the console and
   		// skipped.
   		if((((DefaultMutableTreeNode)resultArray[i]).getUserObject()) instanceof XBaseObject)
   		{
   			XBaseObject aNodeObject = (XBaseObject)((DefaultMutableTreeNode)resultArray[i]).getUserObject();
   			if(aNodeObject._uidCV != null)
   				theReturnVector.addElement(aNodeObject.getBaseObject());
   		
   		}
   		else
   			System.out.println("ERROR WITH NODE : "+ (((DefaultMutableTreeNode)resultArray[i]).getUserObject()));
   		
   		}
   	theReturn = new BaseObject[theReturnVector.size()];
   	theReturnVector.copyInto(theReturn);
   
   }
   	return theReturn;
   }
   
   /**
    * Unlike getAllMods, every leaf is returned, including the marker and CV-less columns.
    */
   public XBaseObject[] getAllXBaseObjects () {
   
      Vector aVect = _root.getLeaves();
      XBaseObject[] theReturn;
   
      if (((DefaultMutableTreeNode) _root).getChildCount() > 0) {
         theReturn = new XBaseObject[aVect.size()];
         for (int i = 0; i < theReturn.length; i++) {
            // The cast to XBaseObject throws if a leaf holds another kind of object.
            DefaultMutableTreeNode aNode = (ArboMutableTreeNodeHeader) aVect.elementAt(i);
            theReturn[i] = (XBaseObject) aNode.getUserObject();
         }
         return theReturn;
      }
   
      theReturn = new XBaseObject[0];
      return theReturn;
   }
   
   /**
   ** keep a single checked mod per change, and a checked mod
   ** only for the changes of the same CV
   *****************************************/
   public void tableChanged (TableModelEvent evt) {
   
      // With no columns left the table is given a zero-width size tall enough for all rows;
      // otherwise the preferred size is cleared so the table sizes itself.
      if (_MyModel.getColumnCount() == 0) {
         ((JComponent) _table).setPreferredSize(new Dimension(0, _MyModel.getRowCount() * ((JTable) _table).getRowHeight()));
      }
      else {
         ((JComponent) _table).setPreferredSize(null);
      }
   
      int row;
      // After a sort the event row may not be the row the user clicked, so the table's current row
      // index is used instead.
      if (getSortClicked()) {
         row = ((JTableRC) _table).getCurrentrowindex();
      }
      else {
         row = evt.getFirstRow();
      }
      int col = evt.getColumn();
   
      // Events for the header row or for all columns carry -1 and are ignored, as are unchecks,
      // since only a newly checked cell needs enforcement.
      if (row >= 0 && col >= 0) {
         if (((Boolean) _MyModel.getValueAt(row, col)).booleanValue()) {
            // Removing this listener keeps the setValueAt calls below from re-entering
            // tableChanged; it is added back at the end of the block.
            _MyModel.removeTableModelListener(this);
         
            // First rule: a row keeps a single checked column, so every other check in the row is
            // cleared.
            for (int c = 0; c < _MyModel.getColumnCount(); c++) {
               if (c != col && ((Boolean) _MyModel.getValueAt(row, c)).booleanValue()) {
                  _MyModel.setValueAt(new Boolean(false), row, c);
                  _MyModel.fireTableCellUpdated(row, c);
               }
            }
         
            // Second rule: a checked column serves one CV; for example checking row 2 (CV A) in
            // column 3 unchecks column 3 in every row whose CV differs from A, while other rows of
            // CV A stay checked.
            byte[] rowCV = _changes[row].cv.uid;
            int length = rowCV.length;
            for (int r = 0; r < _MyModel.getRowCount(); r++) {
               if (r != row && ((Boolean) _MyModel.getValueAt(r, col)).booleanValue()) {
                  boolean sameCV = true;
                  byte[] otherCV = _changes[r].cv.uid;
                  // Compares byte by byte over the length of the edited row's uid and stops at the
                  // first difference.
                  for (int k = 0; k < length; k++) {
                     if (rowCV[k] != otherCV[k]) {
                        sameCV = false;
                        break;
                     }
                  }
                  if (!sameCV) {
                     _MyModel.setValueAt(new Boolean(false), r, col);
                     _MyModel.fireTableCellUpdated(r, col);
                  }
               }
            }
         
            _MyModel.addTableModelListener(this);
         }
      }
   }
   
   public void showFindPanel () {
      // _findFrame is created in buildModsTree, so calling this earlier throws a
      // NullPointerException.
      _findFrame.show();
   }
   
   public void hideFindPanel () {
      _findFrame.setVisible(false);
   }
   
   public void showSortPanel () {
      _sortFrame.show();
   }
   
   public void hideSortPanel () {
      _sortFrame.setVisible(false);
   }
   
   public void adjustmentValueChanged (AdjustmentEvent evt) {
   
      // Each event changes one bar; the other bar's current value is read so the rectangle is
      // placed on both axes.
      if (evt.getSource().equals(_horizontalScrollBar)) {
         scrollBarMoved(_verticalScrollBar.getValue(), evt.getValue());
      }
      if (evt.getSource().equals(_verticalScrollBar)) {
         scrollBarMoved(evt.getValue(), _horizontalScrollBar.getValue());
      }
   }
   
   public void saveEffectivityForMod (String modName, Vector effectivity) {
   
      // Replaces any earlier effectivity stored under the same name.
      _effectivities.remove(modName);
      _effectivities.put(modName, effectivity);
   }
   
   /**
   ** refresh the effectivity of all the mods and remove the mods
   ** which no longer belong to their group mod
   *****************************************/
   public void updateAllModsEffectivity (CfgEffectivityEvent evt) {
   
      // Refreshes the effectivity string of every column except the marker, then removes from each
      // configured object's group the mods the server no longer puts in that group.
      CfgSessionEffectivityTrace.println("CfgViewOperations::updateAllModsEffectivity -- Welcome --");
      _cfgMessage.launchCommand(CfgNLS.getNLS("updatingMods"));
      CfgStaticModel.getCfgModel();
   
      XBaseObject[] allXMods = getAllXBaseObjects();
      for (int i = 0; i < allXMods.length; i++) {
         BaseObject aMod = allXMods[i].getBaseObject();
         if (aMod != _mark) {
            allXMods[i]._orexp = CfgMngModifications.getModEffAsStr(aMod.uid);
         }
      }
      _cfgMessage.commandOK();
   
      // Each configured object's info is used as the key into _groupMods to find its group node.
      Vector configured = evt.getConfigured();
      CfgSessionEffectivityTrace.println("Nombre d'objets dans l'evt : " + configured.size());
   
      for (int i = 0; i < configured.size(); i++) {
         BaseObject aConfigured = ((CfgConfigured) configured.elementAt(i)).getConfiguredObject();
         CfgSessionEffectivityTrace.println("Nom objet courant :" + aConfigured.name);
         CfgSessionEffectivityTrace.println("Info objet courant:" + aConfigured.info);
         CfgSessionEffectivityTrace.println("Recherche du group mod portant le nom " + aConfigured.info);
      
         DefaultMutableTreeNode groupNode = (ArboMutableTreeNodeHeader) _groupMods.get(aConfigured.info);
         if (groupNode != null) {
            CfgSessionEffectivityTrace.println("Group mod trouv\u00e9");
            BaseObject groupMod = ((XBaseObject) groupNode.getUserObject()).getBaseObject();
            Enumeration cvNodes = groupNode.children();
            CfgSessionEffectivityTrace.println("Recherche des fils du groupmod");
            while (cvNodes.hasMoreElements()) {
               DefaultMutableTreeNode cvNode = (ArboMutableTreeNodeHeader) cvNodes.nextElement();
               Enumeration modNodes = cvNode.children();
               while (modNodes.hasMoreElements()) {
                  ArboMutableTreeNodeHeader modNode = (ArboMutableTreeNodeHeader) modNodes.nextElement();
                  BaseObject aMod = ((XBaseObject) ((DefaultMutableTreeNode) modNode).getUserObject()).getBaseObject();
                  CfgSessionEffectivityTrace.println("Recherche du group mod de la mod " + aMod.name + " de type " + aMod.type);
                  // Asks the server for the group mod of each mod under the group, walking through
                  // every CV node.
                  BaseObject modGroupMod = CfgNLSConversionServices.convert(CfgMngGroupModif.getGroupModForPV(CfgNLSConversionServices.convert(aMod)));
                  CfgSessionEffectivityTrace.println("Nom du group mod de la mod " + modGroupMod.info);
               
                  // A mod whose server group name differs from the group node's name loses its
                  // column and node.
                  if (!modGroupMod.info.equals(groupMod.name)) {
                     _cfgMessage.launchCommand(CfgNLS.getNLS("removingMods") + aMod.name);
                     String aStatusString = removeTreeNode(modNode);
                     // Removing a node changes the child list, so the enumeration restarts from
                     // the first child; mods already checked are checked again.
                     modNodes = cvNode.children();
                     _cfgMessage.commandOK(aStatusString);
                  }
               }
            }
         }
      }
   
      CfgSessionEffectivityTrace.println("CfgViewOperations::updateAllModsEffectivity -- Welcome --");
   }
   
   public void editMod (BaseObject mod, int col) {
   
      // Replaces the column's mod and sets its effectivity string to the new mod's info; the CV
      // uid and the table are left as they are.
      XBaseObject xMod = getXBaseObjectAt(col);
      xMod.setOrexp(mod.info);
      xMod.setBaseObject(mod);
   }
   
   /**
   ** remove the whole group mod containing the column
   *****************************************/
   public void removeAction (int col) {
   
      // Starts from the CV node that holds the column and counts its mods, recording the column of
      // the last one.
      DefaultMutableTreeNode cvNode = (ArboMutableTreeNodeHeader) ((DefaultMutableTreeNode) _root.getLeafAt(col)).getParent();
      Enumeration modNodes = cvNode.children();
      int nbMods = 0;
      int lastCol = 0;
      while (modNodes.hasMoreElements()) {
         nbMods++;
         lastCol = getColumnForMod(((XBaseObject) ((ArboMutableTreeNodeHeader) modNodes.nextElement()).getUserObject()).getBaseObject());
      }
   
      ArboMutableTreeNodeHeader groupNode = (ArboMutableTreeNodeHeader) cvNode.getParent();
      // The group is forgotten in _groupMods and the CV node and group node leave the tree before
      // the data is shrunk.
      BaseObject groupMod = ((XBaseObject) ((DefaultMutableTreeNode) groupNode).getUserObject()).getBaseObject();
      _groupMods.remove(groupMod.name);
      groupNode.remove(cvNode);
      _root.remove(groupNode);
      // Assumes the CV node's columns are contiguous: mods at columns 4, 5 and 6 give 3 mods and a
      // last column of 6, so removal starts at 6 + 1 - 3 = 4 with width 3.
      removeColumnsFromModel(lastCol + 1 - nbMods, nbMods);
      updateTableModel(_MyModel);
   }
   
   public void removeColumn (int col) {
   
      // Removes one mod column; the message bar reports a checked row of that column, if any.
      ArboMutableTreeNodeHeader modNode = _root.getLeafAt(col);
      BaseObject aMod = getModifAt(col);
      _cfgMessage.launchCommand(CfgNLS.getNLS("removingMods") + aMod.name);
      String aStatusString = removeTreeNode(modNode);
      _cfgMessage.commandOK(aStatusString);
   }
   
   public void addMarkerMod () {
   
      // The marker is a local BaseObject with an empty uid and type "MARKER"; it is not created on
      // the server.
      _mark = new BaseObject();
      _mark.name = _markerString;
      _mark.type = new String("MARKER");
      _mark.uid = new byte[0];
      // A null action name gives it a group named after the marker string, inserted as the root's
      // first child so its column comes first, which fillView relies on when it checks column 0.
      addMod(_mark, null, false, true);
   }
   
   /**
   ** add a mod as a new column under its group mod and CV
   *****************************************/
   public void addMod (BaseObject mod, String actionName, boolean isGhost, boolean isMarker) {
   
      // A null mod is ignored after a trace.
      if (mod == null) {
         CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- la mod est null --");
         return;
      }
      CfgSessionEffectivityTrace.println("marker :" + isMarker);
      CfgSessionEffectivityTrace.println("fantome :" + isGhost);
      if (mod == null) {
         CfgSessionEffectivityTrace.println("mod is null");
      }
   
      String modName = mod.name;
      CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- Welcome --");
      CfgSessionEffectivityTrace.println("Adding mod " + modName);
   
      CfgSOContext cvForMod = null;
      // Only real mods with a type look up their CV context; the marker, ghost mods and typeless
      // mods keep a null CV.
      if (!isMarker && !isGhost) {
         String modType = mod.type;
         byte[] modUid = mod.uid;
         if (null != modType) {
            cvForMod = CfgMngGroupModif.getContext(modUid);
            // A mod with no CV context is not added at all.
            if (cvForMod == null) {
               CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- cvForMod est null --");
               return;
            }
            CfgSessionEffectivityTrace.println("CfgViewOperations::addMod productName is : " + cvForMod.getInfo());
            CfgSessionEffectivityTrace.println("CfgViewOperations::addMod cvForModName is : " + cvForMod);
         
            XBaseObject[] allXMods = getAllXBaseObjects();
            for (int i = 0; i < allXMods.length; i++) {
               // A mod with the same name and the same CV already has a column, so a message is
               // shown and nothing is added; the same name under another CV is accepted.
               if (allXMods[i]._baseObject.name.equals(modName)
                     && ConfigurationServices.areByteArraysEqual(cvForMod.getUid(), allXMods[i]._uidCV)) {
                  CfgSessionEffectivityTrace.println("## The mod already exists");
                  CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- ByeBye --");
                  _cfgMessage.displayMessage(_ModExistsStart + " " + modName + " " + _ModExistsEnd);
                  return;
               }
            }
         }
      }
   
      ArboMutableTreeNodeHeader groupNode = null;
      // A null actionName skips the group lookup, so each such call builds a new group node named
      // after the marker string.
      if (actionName == null) {
         actionName = _markerString;
      }
      else {
         groupNode = (ArboMutableTreeNodeHeader) _groupMods.get(actionName);
      }
   
      XBaseObject xMod = new XBaseObject(mod, cvForMod);
      CfgStaticModel.getCfgModel();
      // Real mods read their effectivity string from the server, ghost mods use their info, and
      // the marker gets no string but the marker flag.
      if (!isMarker) {
         if (!isGhost) {
            xMod.setOrexp(CfgMngModifications.getModEffAsStr(mod.uid));
         }
         else {
            xMod.setOrexp(mod.info);
         }
      }
      else {
         xMod.setMarker();
      }
      xMod.setActionName(actionName);
      ArboMutableTreeNodeHeader modNode = new ArboMutableTreeNodeHeader(xMod);
   
      ArboMutableTreeNodeHeader cvNode;
      // A non-ghost mod gets a fresh CV node of type ENOVIA_EFF_MOD built from its context;
      // without a context the node wraps null and prints "No Name".
      if (!isGhost) {
         CfgSessionEffectivityTrace.println("fantome1");
         BaseObject cvObject = null;
         if (null != cvForMod) {
            CfgSessionEffectivityTrace.println("cvForMod not null");
            cvObject = new BaseObject();
            cvObject.type = new String("ENOVIA_EFF_MOD");
            cvObject.name = cvForMod.getContextName();
            cvObject.info = cvForMod.getInfo();
            cvObject.uid = cvForMod.getUid();
         }
         cvNode = new ArboMutableTreeNodeHeader(new XBaseObject(cvObject, null));
      }
      else {
         CfgSessionEffectivityTrace.println("fantome2");
         // Ghost mods sit under a CV node named by _noGroupMod instead of a real context.
         BaseObject cvObject = new BaseObject();
         cvObject.type = new String("ENOVIA_CFGABLE_OBJECT");
         cvObject.name = _noGroupMod;
         cvNode = new ArboMutableTreeNodeHeader(new XBaseObject(cvObject, null));
      }
   
      // An unknown group name creates a group node holding the new CV node; the marker's group
      // goes first among the root's children, others go last.
      if (groupNode == null) {
         CfgSessionEffectivityTrace.println("On ajoute la mod a un nouveau group mod");
         BaseObject groupObject = new BaseObject();
         groupObject.type = _emptyString;
         groupObject.name = actionName;
         ArboMutableTreeNodeHeader newGroupNode = new ArboMutableTreeNodeHeader(new XBaseObject(groupObject, null));
         _groupMods.put(actionName, newGroupNode);
         newGroupNode.add(cvNode);
         if (isMarker) {
            ((DefaultMutableTreeNode) _root).insert(newGroupNode, 0);
         }
         else {
            _root.add(newGroupNode);
         }
      }
      else if (!isMarker) {
         // In an existing group, a real mod reuses the CV node whose name equals the context's
         // name, else the fresh CV node is added; the cast to CATSpecObject requires the context
         // to be one.
         if (!isGhost) {
            // reuse the existing node of the same CV
            Enumeration cvNodes = ((DefaultMutableTreeNode) groupNode).children();
            if (cvNodes != null) {
               while (cvNodes.hasMoreElements()) {
                  ArboMutableTreeNodeHeader aCvNode = (ArboMutableTreeNodeHeader) cvNodes.nextElement();
                  if (((XBaseObject) ((DefaultMutableTreeNode) aCvNode).getUserObject())._baseObject.name
                        .equals(((CATSpecObject) cvForMod).getName())) {
                     cvNode = aCvNode;
                     break;
                  }
               }
            }
            groupNode.add(cvNode);
         }
         else {
            // A ghost mod in an existing group goes under the group's first CV node.
            cvNode = (ArboMutableTreeNodeHeader) ((DefaultMutableTreeNode) groupNode).children().nextElement();
         }
      }
      cvNode.add(modNode);
   
      // insert an unchecked column for the new mod
      int nbRow = _MyModel.getRowCount();
      // The model's column count is read after the leaf was added; for old columns [a, b, c] and a
      // new leaf at index 1 the rows become [a, false, b, c], the later columns shifting right by
      // one.
      int lastCol = _MyModel.getColumnCount() - 1;
      Object[][] newData = new Object[nbRow][lastCol + 1];
      // The mod's leaf index decides where the unchecked column is inserted, so data and headers
      // stay aligned.
      int modCol = getColumnForMod(mod);
      for (int i = 0; i < nbRow; i++) {
         for (int j = 0; j < modCol; j++) {
            newData[i][j] = _MyModel._data[i][j];
         }
         newData[i][modCol] = new Boolean(false);
         for (int j = modCol + 1; j < lastCol + 1; j++) {
            newData[i][j] = _MyModel._data[i][j - 1];
         }
      }
      _MyModel._data = newData;
   
      ((JComponent) _table).setPreferredSize(null);
      // Renderers are reinstalled because the column model now has a new column.
      updateTableModel(_MyModel);
      _scrollPane.validate();
      CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- ByeBye --");
   }
   
   public void addGroupMod (String groupModName, BaseObject[] mods) {
   
      CfgSessionEffectivityTrace.println("CfgViewOperations::addGroupMod -- Welcome --");
      CfgSessionEffectivityTrace.println("Adding group mod " + groupModName + " containing " + mods.length + " mods.");
      // Each mod goes through addMod with the same group name, so its checks and duplicate rule
      // apply one by one.
      for (int i = 0; i < mods.length; i++) {
         addMod(mods[i], groupModName, false, false);
      }
   }
   
   /**
   ** fill the rows with the changes
   *****************************************/
   public void fillView (Change[] changes) {
   
      // _MyModel must already exist, which buildModsTree ensures before it calls this.
      _changes = changes;
      // The listener is off while the data is replaced, so no cell event reaches tableChanged
      // during the reset.
      _MyModel.removeTableModelListener(this);
   
      int nbRow = changes.length;
      int nbCol = _MyModel.getColumnCount();
      // Rows are rebuilt from scratch: one row name per change and every cell unchecked across the
      // current columns.
      _MyModel._rowNames = new String[nbRow];
      _MyModel._data = new Object[nbRow][nbCol];
      for (int i = 0; i < nbRow; i++) {
         for (int j = 0; j < nbCol; j++) {
            _MyModel._data[i][j] = new Boolean(false);
         }
      }
   
      if (nbCol == 0) {
         ((JComponent) _table).setPreferredSize(new Dimension(0, nbRow * ((JTable) _table).getRowHeight()));
      }
      else {
         ((JComponent) _table).setPreferredSize(null);
      }
   
      boolean hasMarkedChange = false;
      boolean[] markedRows = new boolean[changes.length];
      for (int row = 0; row < changes.length; row++) {
         String op = changes[row].op;
         String opNls = CfgNLS.getNLS(op);
         // A row name joins the NLS name of the operation and the name of the first operand.
         _MyModel._rowNames[row] = opNls + " " + changes[row].obj1.name;
      
         // these changes are assigned to the marker mod
         if (op.equals("Rep") || op.equals("Cut") || op.equals("Mov")) {
            hasMarkedChange = true;
            markedRows[row] = true;
         }
      
         RowAttributesRC attributes = new RowAttributesRC();
         // Each attribute has its own try, so one null item is reported on the console and skipped
         // without losing the other attributes.
         try {
            attributes.addAttribute("USER", new ComparableString(changes[row].operation));
         }
         catch (RowAttributeNullItemException e) {
            System.out.println("USER is null !!");
         }
         try {
            attributes.addAttribute("CV", new ComparableString(changes[row].cv.name));
         }
         catch (RowAttributeNullItemException e) {
            System.out.println("CV is null !!");
         }
         try {
            attributes.addAttribute("OPERATION", new ComparableString(opNls));
         }
         catch (RowAttributeNullItemException e) {
            System.out.println("OPERATION is null !!");
         }
         try {
            attributes.addAttribute("OPERAND1", new ComparableString(changes[row].obj1.name));
         }
         catch (RowAttributeNullItemException e) {
            System.out.println("OPERAND1 is null !!");
         }
         try {
            attributes.addAttribute("OPERAND2", new ComparableString(changes[row].obj2.name));
         }
         catch (RowAttributeNullItemException e) {
            System.out.println("OPERAND2 is null !!");
         }
         try {
            attributes.addAttribute("NBOP", new CfgImplComparableInteger(new Integer(changes[row].id)));
         }
         catch (RowAttributeNullItemException e) {
            System.out.println("NBOP is null !!");
         }
         // Attributes are appended to _attributes; getRowAttributes(row) reads them back by
         // position.
         _MyModel._attributes.addElement(attributes);
      }
   
      if (hasMarkedChange) {
         // The marker column is added on first need; addMod widens every row, so column 0 exists
         // before it is checked.
         if (getMarkerMod() == null) {
            addMarkerMod();
         }
         for (int row = 0; row < markedRows.length; row++) {
            if (markedRows[row]) {
               // Column 0 is assumed to be the marker, which holds while its group is the root's
               // first child.
               _MyModel._data[row][0] = new Boolean(true);
            }
         }
      }
   
      // A TableModelEvent with row HEADER_ROW tells the table the structure changed, so it rebuilds
      // itself from the new data.
      _MyModel.addTableModelListener(this);
      ((JTableRC) _table).tableChanged(new TableModelEvent(_MyModel, TableModelEvent.HEADER_ROW));
   }
   
   public void highlightRow (int row) {
   
      ((JTable) _table).setRowSelectionInterval(row, row);
      // The row is both selected in the table and recorded in the model as the selected row before
      // the pane repaints.
      _MyModel.setRowSelected(row);
      _scrollPane.validate();
      _scrollPane.repaint();
   }
   
   /**
   ** build the table and the header tree of the mods
   *****************************************/
   public void buildModsTree (Change[] changes, BaseObject[] mods) {
   
      // Order matters: the model and tree root come first, init needs the table, fillView creates
      // the rows before addMod widens them, and the find and sort frames are built on the finished
      // model.
      _groupMods = new Hashtable();
      int nbMods = mods.length;
      _MyModel = new MyTableModel(this);
      // The root of the header tree is owned by the model, so the tree and the column count stay
      // in step.
      _root = _MyModel.getColumnTree();
   
      BaseObject rootObject = new BaseObject();
      rootObject.type = new String("Root");
      rootObject.name = new String("Modifications");
      ((DefaultMutableTreeNode) _root).setUserObject(new XBaseObject(rootObject, null));
   
      _table = new JTableTMLRC(_MyModel);
      ((JTable) _table).setCellSelectionEnabled(true);
      init();
      fillView(changes);
   
      for (int i = 0; i < nbMods; i++) {
         // the group mod name is the first token of the info
         StringTokenizer aTokenizer = new StringTokenizer(mods[i].info, "|");
         String groupModName;
         try {
            // For info "GM1|xyz" the group is "GM1"; info with no token at all puts the mod in a
            // group named "ERROR".
            groupModName = aTokenizer.nextToken();
         }
         catch (NoSuchElementException e) {
            groupModName = new String("ERROR");
         }
         addMod(mods[i], groupModName, false, false);
      }
   
      _findFrame = new CfgViewFindInTable(_MyModel, _scrollPane);
      _sortFrame = new CfgViewSortTable(_MyModel, _scrollPane);
      // Renderers are installed once more for the columns added by the loop.
      updateTableModel(_MyModel);
      _scrollPane.validate();
   }
   
   public void addNewMods () {
   
      // Each queued mod goes under the _noGroupMod group; the queue is not cleared, so a second
      // call resubmits them and addMod's name-and-CV check reports those already shown.
      for (int i = 0; i < _newMods.size(); i++) {
         addMod((BaseObject) _newMods.elementAt(i), _noGroupMod, false, false);
      }
   }
   
   public void checkRowForMod (BaseObject mod, int row) {
   
      // The column is found by mod name; setting the cell fires an event that tableChanged
      // enforces.
      int col = getColumnForMod(mod);
      _MyModel.setValueAt(new Boolean(true), row, col);
   }
   
   protected void setContextualAdapter () {
   }
   
   private int getRowStatus (int row) {
      int nbGlobalCols = ((JTable) _table).getColumnCount();
      for (int c = 0; c < nbGlobalCols; c++) {
         // The view row is mapped through the model's inverse row mapping before the table is
         // read, and the first checked column is returned.
         int rewRow = _MyModel.getInverseRowMapping(row);
      	
         if (((Boolean) ((JTableRC) _table).getValueAt(rewRow, c)).equals(Boolean.TRUE)) {
            return c;
         }
      }
   
      return -1;
   }
   
   private boolean isColumnUncheckedAndNotCreated (int col) {
   
   
      // True only when no row is checked in the column and the column has no CV uid.
      boolean returnValue = true;
   
      // this Mod is not used for a Change in the tree
      int nbRows = ((JTable) _table).getRowCount();
   
      // retrieve the mod for this col
      XBaseObject iXb = getXBaseObjectAt(col);
   
   
      for (int row = 0; row < nbRows; row++) {
      
      	
         if (((Boolean) ((JTableRC) _table).getValueAt(row, col)).equals(Boolean.TRUE)) {
            returnValue = false;
            break;
         }
      }
   
      // A column with a CV stands for an existing mod, so it never counts as unused here.
      if (iXb._uidCV != null) {
         returnValue = false;
      }
   
   
      return returnValue;
   }
   
   
   ///////////////////////////////////////////////////////////////////////////////
   //private methods  ---- PRIVATE METHODS ---- PRIVATE METHODS -----
   ///////////////////////////////////////////////////////////////////////////////
   private int getCornerWidth () {
      // Usable width of the corner panel: its width minus the left margin, so a 120 pixel wide
      // corner gives 100.
      return (_corner.getWidth() - _xgap);
   }
   
   private int getCornerHeight () {
      // Usable height: its height minus the top margin and the strip, so a 100 pixel high corner
      // gives 100 - 20 - 20 = 60.
      return (_corner.getHeight() - _ygap - _border);
   }
   
   /***********************************
   ** initTable
      * Create the proper cell renderer
      * for the JTableRC
   ************************************/
   private void initTable () {
   
      for (int c = 0; c < _MyModel.getColumnCount(); c++) {
         // Each column gets its own renderer instance, though all of them draw with the two shared
         // checkboxes.
         MyTableCellRenderer aColorRenderer = new MyTableCellRenderer();
         ((JTable) _table).getColumnModel().getColumn(c).setCellRenderer(aColorRenderer);
      
         TableCellRenderer aRenderer = ((JTable) _table).getColumnModel().getColumn(c).getHeaderRenderer();
         if (aRenderer instanceof DefaultTableCellRenderer) {
         }
      }
   
      // Adds the double-click check and uncheck and the hover label to the table header.
      _MyModel.addMouseListenerToHeaderInTable(_table);
   
   }
   
   /***********************************************
   ** init
      * Initialisation method
   ******************************************/
   
   private void init () {
   
      // The table and its renderers are set up before the scroll pane wraps the table.
      initTable();
      _actionNameLabel.setUI(new JLabelMLUI());
      _actionNameLabel.setBackground(java.awt.Color.blue);
      _actionNameLabel.setForeground(java.awt.Color.white);
      _actionNameLabel.setBorder(new EtchedBorder());
      _actionNameLabel.setOpaque(true);
   
      _scrollPane = new JScrollPane(_table);
   	
      _corner = new JPanel() {
            public void paint (Graphics g) {
            	
               // Until the rectangle has been placed, computeRect(0, 0) clamps it to the top-left
               // of the usable area at (_xgap, _ygap + _border).
               if ((_x == 0) && (_y == 0))
                  computeRect(0, 0);
            	
               super.paint(g);
            	
               g.setColor(((JTable) _table).getTableHeader().getBackground());
            	
            	
               // Two bands in the header color stand for the column header strip at the top and
               // the row header strip on the left.
               g.fillRect(_xgap, _ygap, _corner.getWidth() - 5, _border);
               g.fillRect(5, _ygap + _border, _xgap - 5, _corner.getHeight() - 5);
            	
               // First paint the actual desired view rectangle
               g.setColor(java.awt.Color.black);
               g.drawRect(_x, _y, _width, _height);
            	
               // icon in the middle of the rectangle
               if (!_mousePressed) {
                  // The icon is centered in the rectangle using the image's own size.
                  g.drawImage(_loupe, _x + _width/2 - _loupe.getWidth(null)/2, _y + _height/2 - _loupe.getHeight(null)/2, null);
               }
               else {
                  g.drawImage(_translate, _x + _width/2 - _translate.getWidth(null)/2, _y + _height/2 - _translate.getHeight(null)/2, null);
               }
            }
         };
   	
      _corner.setBorder(new TitledBorder(_birdEyeTitle));
      // Dragging moves only the rectangle; the press and release listener sets _mousePressed and
      // scrolls the table on release.
      MotionListener myMotionListener = new MotionListener(this);
      _corner.addMouseMotionListener(myMotionListener);
      ScrollListener myScrollListener = new ScrollListener(this);
      _corner.addMouseListener(myScrollListener);
   
      _scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, _corner);
   
      //////////////
      //USER panel//
      //////////////
      JPanel viewPanel = new JPanel();
      JLabel viewLabel = new JLabel(CfgNLS.getNLS("ViewChangesFor") + " : ");
      JPanel userPanel = new JPanel();
      GridBagLayout usergblayout = new GridBagLayout();
      GridBagConstraints userPanel_gbc = new GridBagConstraints();
   
      userPanel.setLayout(usergblayout);
   
      // An existing radio button is kept, so a caller may set _userNameRadioButton before the view
      // is built.
      if (_userNameRadioButton == null) {
         _userNameRadioButton = new JRadioButton();
      }
   
      userPanel_gbc.gridx = 0;
      userPanel_gbc.gridy = 0;
      userPanel_gbc.gridwidth = 1;
      userPanel_gbc.gridheight = 1;
      userPanel_gbc.anchor = GridBagConstraints.WEST;
      userPanel_gbc.fill = GridBagConstraints.NONE;
      usergblayout.setConstraints(_userNameRadioButton, userPanel_gbc);
      userPanel.add(_userNameRadioButton);
   
      System.out.println("Setting text on user display:" + _userID);
      _userDisplay.setText(_userID);
      _userDisplay.setEditable(false);
      JPanel searchuserpanel;
      // The search button writes the chosen person into _userDisplay, which getUserID reads.
      _userSearchButton = new EntitySearchButton(PERSON_ENTITY_TYPE, _userDisplay);
      _userSearchButton.setToolTipText(_OperSearchToolTip);
   
      searchuserpanel = createSearchableTextFieldPanel(_userDisplay, _userSearchButton);
      userPanel_gbc.gridx = 1;
      userPanel_gbc.gridy = 0;
      userPanel_gbc.gridwidth = 2;
      usergblayout.setConstraints(searchuserpanel, userPanel_gbc);
      userPanel.add(searchuserpanel);
   
      GridBagLayout viewgblayout = new GridBagLayout();
      GridBagConstraints viewPanel_gbc = new GridBagConstraints();
   
      viewPanel.setLayout(viewgblayout);
   
      // The layout puts the label and user panel on grid row 0, the all-users button on row 1, and
      // the search label, combo and button on row 3.
      _allUsersRadioButton = new JRadioButton(CfgNLS.getNLS("AllUsers"));
      viewPanel_gbc.gridwidth = 1;
      viewPanel_gbc.gridx = 0;
      viewPanel_gbc.gridy = 0;
      viewPanel_gbc.anchor = GridBagConstraints.WEST;
      viewPanel_gbc.fill = GridBagConstraints.NONE;
      viewgblayout.setConstraints(viewLabel, viewPanel_gbc);
      viewPanel.add(viewLabel);			
   
      viewPanel_gbc.gridx = 1;
      viewPanel_gbc.gridwidth = 3;
      viewgblayout.setConstraints(userPanel, viewPanel_gbc);
      viewPanel.add(userPanel);
   	
      viewPanel_gbc.gridy = 1;
      viewgblayout.setConstraints(_allUsersRadioButton, viewPanel_gbc);
      viewPanel.add(_allUsersRadioButton);
   	
      ////////////
      //Toolbar button//
      ///////////////////
   
      Image image1 = ImageLoader.loadImagefromClassRoot("Resources/find.gif");
      // Waits for the image to load before building the icon.
      ImageLoader.waitForImage(image1);
   	
      _searchButton = new JButton(new ImageIcon(image1));
      _searchCombo = new JComboBox() {
         
         // multiline tooltip
         public JToolTip createToolTip()   {
            // Supplies a multi-line tooltip so the combo's tooltip text can span several lines.
            JToolTip tip = new JMultiLineToolTip();
            tip.setComponent(this);
            return tip;
         }}
      ;
   	
   	_searchCombo.setToolTipText(CfgNLS.getNLS("OperActToolTip"));
   	
      // Two entries, searching for mods and searching for actions.
      _searchCombo.addItem(_searchForMods);
      _searchCombo.addItem(_searchForActions);
   
   	
      _panel = new JPanel();
      _panel.setLayout(new BorderLayout());
   		
   	
   	JLabel searchLabel = new JLabel(CfgNLS.getNLS("Search") + " : ");
   	
   viewPanel_gbc.gridx = 0;
      viewPanel_gbc.gridy = 3;
      viewPanel_gbc.gridwidth = 1;
      viewgblayout.setConstraints(searchLabel, viewPanel_gbc);
      viewPanel.add(searchLabel);		
   	
   viewPanel_gbc.gridx = 1;
      viewgblayout.setConstraints(_searchCombo, viewPanel_gbc);
      viewPanel.add(_searchCombo);		
   			
   viewPanel_gbc.gridx = 3;
      viewgblayout.setConstraints(_searchButton, viewPanel_gbc);
      viewPanel.add(_searchButton);		
   	
   	
   JPanel toolBar = new JPanel();
   	toolBar.setLayout(new BorderLayout());
      if (_devR8) {toolBar.add(viewPanel, BorderLayout.WEST);}
   		
      _panel.add(toolBar, BorderLayout.NORTH);
   	
      _panel.add(_scrollPane, BorderLayout.CENTER);
   	
      // The message bar is created here, so methods that write to _cfgMessage, such as addMod,
      // need init to have run.
      _cfgMessage = new CfgMessage();
   	
   	_panel.add( _cfgMessage.getLabel(),BorderLayout.SOUTH);
   	
      _horizontalScrollBar = _scrollPane.getHorizontalScrollBar();
      _verticalScrollBar = _scrollPane.getVerticalScrollBar();
      // Both bars report their moves to adjustmentValueChanged, which keeps the rectangle in step.
      _horizontalScrollBar.addAdjustmentListener(this);
      _verticalScrollBar.addAdjustmentListener(this);
   	
      int cornerWidth = getCornerWidth();
      int cornerHeight = getCornerHeight();
   
      try {
         // The rectangle's size is the usable corner size times the visible fraction; a width of
         // 100 with 300 of 1200 visible gives 25.
         _width = cornerWidth * _horizontalScrollBar.getVisibleAmount() / _horizontalScrollBar.getMaximum();
         _height = cornerHeight * _verticalScrollBar.getVisibleAmount() / _verticalScrollBar.getMaximum();
      }
      catch (ArithmeticException ae) {
         // A scroll bar maximum of 0 makes the integer division throw, and the rectangle is then
         // sized 0 by 0.
         _width = 0;
         _height = 0;
      }
   	
      // From here on every cell change goes through tableChanged.
      _MyModel.addTableModelListener(this);
   	
      ImageLoader.waitForImage(_loupe);
      ImageLoader.waitForImage(_translate);
   
      // Paints the corner at once so the rectangle shows without waiting for a repaint.
      _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());
   }
   
   
   private JPanel createSearchableTextFieldPanel (JTextField textDisplay, JButton searchButton) {
   
      JPanel returnValue = new JPanel();
      GridBagLayout gblayout = new GridBagLayout();
      GridBagConstraints textPanel_gbc = new GridBagConstraints();
   
      returnValue.setLayout(gblayout);
   
      // The text field is placed at grid column 0 and the button at column 2, with nothing in
      // column 1.
      textPanel_gbc.gridx = 0;
      textPanel_gbc.gridy = 0;
   
      gblayout.setConstraints(textDisplay, textPanel_gbc);
      returnValue.add(textDisplay);
      textPanel_gbc.gridx = 2;
      gblayout.setConstraints(searchButton, textPanel_gbc);
      returnValue.add(searchButton);
   
      return returnValue;
   }
   
   /**
   ** remove a mod node, and its parents when they become empty
   *****************************************/
   private String removeTreeNode (ArboMutableTreeNodeHeader mod) {
   
      // Stays empty when no row is checked in the column.
      String aStatusString = _emptyString;
   	
      // The column is found by the mod's name, before the node leaves the tree.
      int col= getColumnForMod(((XBaseObject) ((DefaultMutableTreeNode) mod).getUserObject()).getBaseObject());
      
      int aNumberOfRows = ((JTable) _table).getRowCount();
   	
      // The loop keeps going, so the status names the last checked row index.
      for (int row = 0; row < aNumberOfRows; row++) {
         if (((Boolean) ((JTableRC) _table).getValueAt(row, col)).equals(Boolean.TRUE))        
            aStatusString = new String("(" + CfgNLS.getNLS("selectedChange") + " " + row + ")");
      }
   
   
      ArboMutableTreeNodeHeader parent = (ArboMutableTreeNodeHeader) ((DefaultMutableTreeNode)mod).getParent();
      // Empty parents are removed upward: an empty CV node leaves its group, and an empty group
      // leaves the root and _groupMods.
      parent.remove(mod);
      if(parent.getChildCount() == 0)
   	{
   		ArboMutableTreeNodeHeader grandParent = (ArboMutableTreeNodeHeader) ((DefaultMutableTreeNode)parent).getParent();
   		grandParent.remove(parent);
   		if(grandParent.getChildCount() == 0)
   		{
   			_root.remove(grandParent);
   			XBaseObject xBase = (XBaseObject) ((DefaultMutableTreeNode)grandParent).getUserObject();
   			BaseObject grpModBase = xBase.getBaseObject();
   			_groupMods.remove(grpModBase.name);
   		}
   	
   	}
   	
   	// The data shrinks after the tree change, so the model's column count already excludes the
   	// removed leaf.
   	removeColumnsFromModel(col, 1);
   	updateTableModel(_MyModel);
   	
   
   return (aStatusString);
   
   }
   
   private void updateTableModel (MyTableModel model) {
      // Installs a new MyTableCellRenderer on every column of the current column model, as
      // initTable does; it runs after every column addition or removal.
      for (int c = 0; c < _MyModel.getColumnCount(); c++) {
         MyTableCellRenderer aColorRenderer = new MyTableCellRenderer();
         ((JTable) _table).getColumnModel().getColumn(c).setCellRenderer(aColorRenderer);
      
         TableCellRenderer aRenderer = ((JTable) _table).getColumnModel().getColumn(c).getHeaderRenderer();
         if (aRenderer instanceof DefaultTableCellRenderer) {                
            // The result is discarded; it only reads the column's XBaseObject.
            getXBaseObjectAt(c);
         }
      }
   
   }
   
   private void removeColumnsFromModel (int startCol, int width) {
   
   
      // Example: after the leaf of old column 2 of 5 leaves the tree the count is 4, so newData
      // keeps old columns 0 and 1 and takes new 2 and 3 from old 3 and 4.
      int nbRow = _MyModel.getRowCount();
      int nbCol = ((AbstractTableModelTRC) _MyModel).getColumnCount();
   
      int newCol = nbCol;
   
      Object[][] newData = new Object[nbRow][newCol];
   	
   	//on reconstruit un tableau de data
      for (int i = 0; i < nbRow; i++) {
      
      	//copie des premieres colonnes avant startCol
         for (int j = 0; (j < startCol) && (j < nbCol); j++) {
         
            newData[i][j] = _MyModel._data[i][j];
         
         }
      
      	//copie des autres colonnes situees apres startCol+width
         for (int j = startCol; j < nbCol; j++) {
         
            // Reads width columns ahead of the target, so the old array must be nbCol + width
            // columns wide.
            newData[i][j] = _MyModel._data[i][j + width];
         
         }
      }
   	
      //On met a jour le JTable si le tableau devient vide
   	if(nbCol==0)
   			((JComponent)_table).setPreferredSize(new Dimension(0, (nbRow*((JTable) _table).getRowHeight())));
      
      //On affecte les nouvelles donnees au modele
      _MyModel._data = newData;
   
   }
   
   
   /**
    * The vertical value comes first, which is the order adjustmentValueChanged passes them in.
    */
   private void scrollBarMoved (int verticalValue, int horizontalValue) {
   
      // Maps scroll values into the corner: with a usable width of 100, a maximum of 1200 and a
      // value of 600, _x becomes 20 + 100 * 600 / 1200 = 70.
      int cornerWidth = getCornerWidth();
      int cornerHeight = getCornerHeight();
   
   
      try {
         _width = cornerWidth * _horizontalScrollBar.getVisibleAmount() / _horizontalScrollBar.getMaximum();
         _height = cornerHeight * _verticalScrollBar.getVisibleAmount() / _verticalScrollBar.getMaximum();
         _x = _xgap + cornerWidth * horizontalValue / _horizontalScrollBar.getMaximum();
         // The vertical offset also skips the top strip, matching the clamp in computeRect.
         _y = _ygap + _border + cornerHeight * verticalValue / _verticalScrollBar.getMaximum();
      	
         // Any exception, such as a maximum of 0, ends the update before this repaint.
         _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());
      }
      catch (Exception ex) {}
   }
   
   private void updateScrollBars (int x, int y) {
   
   
      // The rectangle is placed first so the bars can be set from its clamped position.
      computeRect(x, y);
      int cornerWidth = getCornerWidth();
      int cornerHeight = getCornerHeight();
   
      _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());
   	
      // The listeners are off while the values are set, so the bar events do not move the
      // rectangle back through scrollBarMoved.
      _horizontalScrollBar.removeAdjustmentListener(this);
      _verticalScrollBar.removeAdjustmentListener(this);
   	
      // Inverse of scrollBarMoved: _x of 70 with _xgap 20, usable width 100 and maximum 1200 gives
      // 1200 * 50 / 100 = 600.
      _horizontalScrollBar.setValue(_horizontalScrollBar.getMaximum() * (_x - _xgap) / cornerWidth);
      _verticalScrollBar.setValue(_verticalScrollBar.getMaximum() * (_y - _ygap - _border) / cornerHeight);
      _horizontalScrollBar.addAdjustmentListener(this);
      _verticalScrollBar.addAdjustmentListener(this);
   	
   
   }
   
   final void computeRect (int x, int y) {
   
      int cornerWidth = getCornerWidth();
      int cornerHeight = getCornerHeight();
   
      // The size follows the visible fraction of each bar, as in init.
      int newwidth = cornerWidth * _horizontalScrollBar.getVisibleAmount() / _horizontalScrollBar.getMaximum();
      int newheight = cornerHeight * _verticalScrollBar.getVisibleAmount() / _verticalScrollBar.getMaximum();
      int newx = x;
      int newy = y;
      // The click point is the center; near the right edge it is pulled back so that, with a
      // corner 120 wide and a width of 25, x = 118 becomes 120 - 12 = 108 and then 96 after
      // centering.
      if (x + newwidth / 2 > _corner.getWidth())
         newx = _corner.getWidth() - newwidth / 2;
      if (y + newheight / 2 > _corner.getHeight())
         newy = _corner.getHeight() - newheight / 2;
   
      // Shifts from center to top-left, so a click at x = 10 becomes -2, which is then clamped to
      // _xgap.
      newx = newx - newwidth / 2; //remove half the width
      newy = newy - newheight / 2;
   
      if (newx < _xgap) newx = _xgap;
      if (newy < _ygap + _border) newy = _ygap + _border;
   	
      _x = newx;
      _y = newy;
      _width = newwidth;
      _height = newheight;
   
   }
   
   /**
    * Called while dragging: the rectangle moves but the scroll bars stay put until the mouse is
    * released.
    */
   private void visibleRectMoved (int x, int y) {
   
      computeRect(x, y);
      _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());
   }
   
   /**
    * Static class, so it reaches the view only through the reference passed to its constructor.
    */
   static class MotionListener
      extends MouseMotionAdapter {
   	
      CfgViewOperations operation = null;
   	
      public void mouseDragged (MouseEvent event) {
         // Each drag position recenters the rectangle on the pointer.
         operation.visibleRectMoved(event.getX(), event.getY());
      }
   	
      public void mouseMoved (MouseEvent event) {
      }
   
   	MotionListener(CfgViewOperations op)
   	{
   		operation = op;
   	}	
   }
   
   /**
    * The press switches the center icon to _translate; the release scrolls the table to the
    * rectangle and switches it back.
    */
   static class ScrollListener extends MouseAdapter {
   	CfgViewOperations operation = null;
   	
      public void mousePressed (MouseEvent event) {
         operation._mousePressed = true;
         operation._corner.paintImmediately(0, 0, operation._corner.getWidth(), operation._corner.getHeight());
      }
   
      public void mouseReleased (MouseEvent event) {
         // The scroll bars are set from the release point before the flag is cleared and the
         // corner repainted.
         operation.updateScrollBars(event.getX(), event.getY());
         operation._mousePressed = false;
         operation._corner.paintImmediately(0, 0, operation._corner.getWidth(), operation._corner.getHeight());
      }
   
   	ScrollListener(CfgViewOperations op)
   	{
   		operation = op;
   	}
   }
   
   
   /**
    * Holds the row names, the cell grid and the row attributes; rows are counted by _rowNames and
    * every access goes through the row mapping of the base class.
    */
   static class MyTableModel extends AbstractTableModelFSTRC {
   
      /**
       * One RowAttributesRC per row added by fillView, read by getRowAttributes.
       */
      public Vector _attributes;
      String[] _rowNames;
      /**
       * Indexed as _data[modelRow][column] and rebuilt by fillView, addMod and
       * removeColumnsFromModel; all cells hold Booleans.
       */
      Object[][] _data;
   	
   	CfgViewOperations operation = null; 
   
      public MyTableModel (CfgViewOperations op) {
         super();
      	operation = op;
         _attributes = null;
         _rowNames = null;
         _data = null;
         _rowNames = new String[0];
         _data = new Object[0][0];
         _attributes = new Vector();
      }
   
   
      public void setValueAt (Object value, int row, int col) {
   
         // The row is translated through the row mapping, and the event fires with the translated
         // row.
         int translatedRow = getRowMapping(row);
      
         // The Integer branch applies only when the column's first-row cell is an Integer; a value
         // that fails to parse is dropped without an event, and Boolean cells take the value
         // directly.
         if (_data[0][col] instanceof Integer && !(value instanceof Integer)) {
            try {
               Integer aColValue = new Integer(value.toString());
               _data[translatedRow][col] = aColValue;
               fireTableCellUpdated(translatedRow, col);
            }
            catch (NumberFormatException exception) {}
         }
         else {
            _data[translatedRow][col] = value;
            fireTableCellUpdated(translatedRow, col);
         }
      }
   
      public RowAttributesRC getRowAttributes (int row) {
         return (RowAttributesRC) _attributes.elementAt(row);
      }
   
      public Color getHighlightColor () {
      
         // A darker shade of the table's selection background, so highlighted rows differ from
         // selected ones.
         return ((JTable) operation._table).getSelectionBackground().darker();
      }
   
      public int getRowCount () {
         // A null name array counts as no rows.
         if (_rowNames == null)
            return 0;
         else
            return _rowNames.length;
      }
   
      public String getRowName (int row) {
      	
      	int translatedRow = getRowMapping(row);
      
         if (translatedRow < _rowNames.length) {
            return _rowNames[translatedRow];
         }
      
         // A row past the name array gets a placeholder name with its index.
         return new String("Default row name " + translatedRow);
      }
   
      public Object getValueAt (int row, int col) {
   
      
      	int translatedRow = getRowMapping(row);
         try {
            // An index out of range is printed with a stack trace and read as unchecked.
            return _data[translatedRow][col];
         }
         catch (Exception anException) {
         	
         	System.out.println("Exception pour ligne "+translatedRow+ " et colonne "+col);
         	anException.printStackTrace();
         
            return new Boolean(false);
         }
      }
   
      public Class getColumnClass (int col) {
         // Every column reports Boolean, so JTable shows and edits the cells as checkboxes.
         Boolean aBool = new Boolean(false);
         return aBool.getClass();
      }
   
      public boolean isCellEditable (int row, int col) {
      
      
         int translatedRow = getRowMapping(row);
      
         // The column is read from the header tree while the row goes through the row mapping.
         XBaseObject mod = operation.getXBaseObjectAt(col);
         byte[] uid = mod._uidCV;
      
         // A column without a CV is editable in every row; otherwise only rows whose change has
         // the same CV uid, so a column of CV A accepts rows of CV A and refuses CV B.
         if (uid == null) {
            return true;
         }
      
         return ConfigurationServices.areByteArraysEqual(uid, operation._changes[translatedRow].cv.uid);
      
      }
   
      public void addMouseListenerToHeaderInTable (JTable table) {
         final JTable table1 = table;
         table1.setColumnSelectionAllowed(false);
         JTableHeader tableHeader = table1.getTableHeader();
         tableHeader.addMouseListener(new MouseAdapter() {
         
         
            public void mouseClicked (MouseEvent e) {
               TableColumnModel tableModel = table1.getColumnModel();
               // The x position is turned into a view column and then into a model column, so the
               // action hits the right mod after columns are reordered.
               int column = tableModel.getColumnIndexAtX(e.getX());
               int modelColumn = table1.convertColumnIndexToModel(column);
               if (modelColumn > -1) {
                  int modifiers = e.getModifiers();
                  int shiftClick = modifiers & InputEvent.SHIFT_MASK;
                  // A double-click without Shift checks the column and a double-click with Shift
                  // unchecks it.
                  if ((e.getClickCount() == 2) && (shiftClick == 0)) {
                     checkColumn(modelColumn);
                  }
                  else if ((e.getClickCount() == 2) && (shiftClick != 0)) {
                     uncheckColumn(modelColumn);
                  }
               }
            
            }
         
            public void mouseEntered (MouseEvent e) {
            
               operation._cfgMessage.displayMessage(operation._doubleClick);
   			}
            		
            public void mouseExited (MouseEvent e) {
            
            	operation._cfgMessage.displayMessage( operation._ReadyString);
            }
         
         });
         tableHeader.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged (MouseEvent e) {
            }
         
            public void mouseMoved (MouseEvent e) {
               // Hovering over a column writes its action name and effectivity on two lines of the
               // floating label.
               TableColumnModel tableModel = ((JTable) operation._table).getColumnModel();
               int column = tableModel.getColumnIndexAtX(e.getX());
               int modelColumn = table1.convertColumnIndexToModel(column);
               if (modelColumn > -1) {
               
                  XBaseObject xMod = operation.getXBaseObjectAt(modelColumn);
               	
                  String actionNameStr = new String("Act. : " + xMod.getActionName());
                  String orexpStr = new String("Eff. : " + xMod.getOrexp());
                  operation._actionNameLabel.setText(actionNameStr + "\n" + orexpStr);
               
                  Font f = operation._actionNameLabel.getFont();
                  FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
                  int wTemp = 0;
                  wTemp = SwingUtilities.computeStringWidth(fm, actionNameStr);
                  int wTemp1 = 0;
                  wTemp1 = SwingUtilities.computeStringWidth(fm, orexpStr);
               	
                  // The label is 5 pixels wider than the longer line, so lines of 80 and 120
                  // pixels give 125, with a fixed height of 50.
                  int theCurrentLabelWidth = 50;
               
                  if (wTemp < wTemp1) {
                     theCurrentLabelWidth = wTemp1 + 5;
                  }
                  else {
                     theCurrentLabelWidth = wTemp + 5;
                  }
                  operation._actionNameLabel.setPreferredSize(new Dimension(theCurrentLabelWidth, 50));
               }
            }
         });
         new JTipCursor(tableHeader,operation._actionNameLabel);
      }
   
      public void checkColumn (int col) {
         int nbRows = getRowCount();
         for (int aCurrentRow = 0; aCurrentRow < nbRows; aCurrentRow++) {
            // Only editable cells are checked; each check fires an event that tableChanged
            // handles, clearing the row's other columns and this column in rows of other CVs.
            if (operation._MyModel.isCellEditable(aCurrentRow, col)) {
               setValueAt(new Boolean(true), aCurrentRow, col);
            }
         }
      
         // Paints at once so the checks show before the hint reaches the message bar.
         operation._panel.paintImmediately(0, 0, operation._panel.getWidth(), operation._panel.getHeight());
      
         operation._cfgMessage.displayMessage(operation._shiftDoubleClick);   
         }
   
      public void uncheckColumn (int col) {
         int nbRows = getRowCount();
         for (int aCurrentRow = 0; aCurrentRow < nbRows; aCurrentRow++) {
            // Unchecks every row, editable or not; tableChanged ignores unchecks, so nothing else
            // changes.
            setValueAt(new Boolean(false), aCurrentRow, col);
         }
      
         operation._panel.paintImmediately(0, 0, operation._panel.getWidth(), operation._panel.getHeight());
      }
   
   
   
      private void printDebugData () {
         // Prints the grid row by row to the console.
         int numRows = getRowCount();
         int numCols = ((AbstractTableModelTRC) this).getColumnCount();
      
         for (int i = 0; i < numRows; i++) {
            System.out.print("    row " + i + ":");
            for (int j = 0; j < numCols; j++) {
               System.out.print("  " + _data[i][j]);
            }
            System.out.println();
         }
         System.out.println("--------------------------");
      }
   
   }
   
   /**
    * The renderer shares two instances of this checkbox; the only change from JCheckBox is a
    * multi-line tooltip for the effectivity text.
    */
   static class MultiLineToolTipedCheckBox extends JCheckBox {
      
      CfgViewOperations operation = null; 
      
      public MultiLineToolTipedCheckBox (CfgViewOperations op) {
         super();
      	operation = op;
      }
   
      public MultiLineToolTipedCheckBox (CfgViewOperations op, String text, boolean selected) {
         super(text, selected);
      	operation = op;
      }
      
      public JToolTip createToolTip()  {
         JToolTip tip = new JMultiLineToolTip();
         tip.setComponent(this);
         return tip;
      }
   }
   
   /*******************************************
   * logonPerformed
   ***************************************************/
   
   public void logonPerformed (LogonEvent evt) {
   
      // Get the LogonEvent
      _userID = CommonSupport.getLogonEvent().getUserName().toUpperCase();
   
   }
   
   public String getUserID () {
   
      // The text shown in the display wins over the value stored at logon.
      if (_userDisplay != null) {
         _userID = _userDisplay.getText();
      }
   	
      return _userID;
   }
   
   /*******************************************
   * setUserID
   ***************************************************/
   public void setUserID (String theUserName) {
      // The display and the stored value are both updated, so getUserID returns the new name.
      if (_userDisplay != null) {
         _userDisplay.setText(theUserName);
         _userDisplay.repaint();
      }
   	
      _userID = theUserName;
   }
   
   
   public void addUserChangeListener (SingleEntityChangeListener changeListener) {
      if (_userDisplay != null) {
         // Listeners hear when the person in _userDisplay changes.
         _userDisplay.addEntityChangeListener(changeListener);
      }
   }
   
   public void removeUserChangeListener (SingleEntityChangeListener changeListener) {
   
      if (_userDisplay != null) {
         _userDisplay.removeEntityChangeListener(changeListener);
      }
   
   }
   
   /*** get the checked column of a row ***/
   public int getColSelectedrow (int row) {
   
      // Reads the model directly, so the row goes through the model's row mapping rather than
      // through the table; -1 when no column is checked.
      int nbcol = ((AbstractTableModelTRC) _MyModel).getColumnCount();
   
      for (int z = 0; z < nbcol; z++) {
         if (((Boolean) _MyModel.getValueAt(row, z)).booleanValue()) {
         
            return z;
         }
      }
   
      return -1;
   }
   
   public void firetablestructChange () {
   
      // Tells listeners the whole structure changed; before buildModsTree there is no model and
      // nothing happens.
      if (_MyModel != null) {
         _MyModel.fireTableStructureChanged();
      } else return;
   }
   
   // set the flag SortClicked when item
   // in the sort menu is selected
   public void setSortClicked (boolean f) {
   
      // While true, tableChanged uses the table's current row index instead of the event's row.
      SortClicked = f;
   }
   // to indicate if item in the sort menu is selected.
   public boolean getSortClicked () 
   {
   
      return SortClicked;
   }
   
   // uncheck all the columns of a row
   public void resetTableColumns (int i) {
   
      // A negative row is ignored; each uncheck fires an event that tableChanged passes over.
      if(i<0) return;
      for (int j = 0; j < ((AbstractTableModelTRC) _MyModel).getColumnCount(); j++) {
         if (((Boolean) _MyModel.getValueAt(i, j)).booleanValue()) {
            _MyModel.setValueAt(new Boolean(false), i, j);
         }
      }
   
   }
   
}

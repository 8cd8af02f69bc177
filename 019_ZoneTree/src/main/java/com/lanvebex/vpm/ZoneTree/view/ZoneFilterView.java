/*
 * Presents a zone filter as a Swing panel: a table of zones, each paired with one of four
 * containment kinds, plus toolbar buttons to paste zones from the shared clipboard, cut selected
 * rows onto it, search for zones in a query dialog and clear the list. getFilterRep builds the
 * panel once and fills myTableModel either from a saved GenericContainer or from the ZoneFilter
 * array the filter model holds for the current product. setFilter writes the rows back by first
 * resetting the product's zone filter and then setting one filter or an OR sequence. Button and
 * dialog events go to small nested action classes that each keep the view as adaptee and act on
 * its fields, and getGenericContainer takes the snapshot that Cancel restores.
 */
package com.lanvebex.vpm.ZoneTree.view;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.volumeType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.omg.CORBA.Any;

/**
 * A filterTreeNode that also listens for clipboard property changes, for selection changes from
 * both the table and the search controller, and owns the clipboard contents after a cut.
 */
public class ZoneFilterView extends filterTreeNode implements PropertyChangeListener, ListSelectionListener,
ClipboardOwner
{
	protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("zoneFilter");
	protected final String strFilterActived = 
	VpmLanguage.VPMProductEditorRB.getString("filterActivated");
	/**
	 * Built on the first getFilterRep call; while it is null, isFilterDefined, resetFilterView and
	 * setFilter take their no-view branches.
	 */
	private DMUFilterPanel view = null ; 
	private JPanel warningPanel = null ;
	private JTable myTable ; 
	private myTableModel myTModel ;
	/**
	 * The four kind labels shown in the combo box; label index i stands for volumeType type i+1, a
	 * mapping used by setValueAt and getValueAt.
	 */
	String [] colFP = {VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"), 
	VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"),VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"),
	VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem")};
	private JButton paste , cut ;
	private JButton search , reset ;
	/**
	 * A new dialog is created by each callSearchAction and disposed by exitDialog.
	 */
	OKCancelCommandDialog dialog ;
	/**
	 * Found once by walking up the view's parent chain, then reused for every later search dialog.
	 */
	Frame myFrame = null ;
	private JCheckBox actifCheck ;
	/**
	 * Snapshot taken when getFilterRep is called again on an existing view; the Cancel button
	 * restores it together with myFilterActivated.
	 */
	private GenericContainer mySaveFilter ;
	private boolean myFilterActivated ;
	/**
	 * Set by checkClipBoard when the clipboard holds nodes; when non-null, pasteAction reads these
	 * nodes instead of cut volumeType entries, and SendToClipboard clears it.
	 */
	XNodeFlavor [] xNodeFlavors = null;

	/**
	 * Created on the first search and reused afterwards; it is also a source of selection events
	 * for valueChanged.
	 */
	SearchController qryCtrl = null ;

	public ZoneFilterView()
	{
		super();
		// isFilterDefined passes this type string to the filter model when no view exists.
		this.setFilterType("ZoneFilter");
		this.setDefaultName(TITLE);
	}
	/**
	 * The default name also serves as the banner title in buildZoneView.
	 */
	public String toString(){
		return super.defaultName ;
	}

	/**
	 * @see filterTreeNode#getFilterString()
	 */
	public String getFilterString()
	{
		// Short form only: the text reports whether the filter is activated, never the zones
		// themselves.
		return computeFilterString(true);
	}
	/**
	 * With short_string false, each row contributes a parenthesised "kind name" pair followed by
	 * the operator, e.g. two rows give "(A z1)  &  (B z2)"; an inactive filter gives the
	 * not-defined text whatever the rows are.
	 */
	private String computeFilterString(boolean short_string)
	{
		String filter_string ="" ;
		if (!isFilterActivated())
			filter_string = VpmLanguage.VPMProductEditorRB.getString("zoneFilterNotDefined") ;
		else if (short_string)
			filter_string = VpmLanguage.VPMProductEditorRB.getString("zoneFilterDefined") ;
		else
		{
			String openParenthesis = "(" ;
			String closeParenthesis = ")" ;
			String operator = "  &  " ;
			if (myTModel != null)
			{
				for (int indexZones = 0; indexZones < myTModel.getRowCount(); indexZones++)
					filter_string += (openParenthesis + myTModel.getValueAt(indexZones , indexZones+1) + " "+myTModel.getValueAt(indexZones , 0) + closeParenthesis + operator);
				// An empty table leaves the string empty, so the trailing operator is cut only
				// when at least one row was written.
				if (!filter_string.equals(""))	
					filter_string = filter_string.substring(0,filter_string.length()-operator.length()); // remove the last Operator
			}
		}

		return filter_string;
	}

	/**
	 * @see filterTreeNode#getFilterRep()
	 */
	public Component getFilterRep()
	{
		// Without a saved container and without a current product, a warning panel is returned and
		// no view is built.
		if (super.myGenericContainer == null)
		{
			if ((super.myCurrentConfigContext.getCurrentProduct()) == null)
			{
				if (warningPanel==null)
				{
					warningPanel = new JPanel();
					JLabel labelWarn = new JLabel("Select on DMU Node a Product Root Class");
					warningPanel.add(labelWarn);
				}		
				return warningPanel;
			}
		}
		else
		{
			if (super.myCurrentConfigContext != null){
				// rootID is the UUID of the last node entry, as written by getGenericContainer,
				// and together with rootType it selects the product to filter.
				byte [] rootUUID =  (byte [])(super.myGenericContainer.getInTheList("rootID"));
				String rootType = (String)(super.myGenericContainer.getInTheList("rootType"));
				XNode theXNode = this.getFilterModel().getXNode(rootUUID,rootType) ;
				DefaultVpmXNode dvxn = new DefaultVpmXNode(theXNode);
				super.myCurrentConfigContext.setCurrentProduct(dvxn) ; 
			}
			// Cleared after use so that the container selects the product only once.
			super.myGenericContainer = null ;
		}
		// The return value is discarded; displayCurrentFilter and setFilter then read filterModel
		// directly.
		this.getFilterModel();
		// First call: build the panel, register for clipboard changes and load the rows; later
		// calls only take the Cancel snapshot.
		if (view == null)
		{
			view = buildZoneView() ;
			VPMClipboard.clipboard.addPropertyChangeListener(this);
			try
			{
				// filter_reset is set by resetFilterView when no view existed yet, so the table
				// starts empty instead of loading the stored zones.
				if (super.filter_reset == false)
				{
				  displayCurrentFilter();
				  }
				else
				  resetFilterView();
				// The check box is ticked only when rows were loaded and the inherited flag
				// already says activated.
				filterActived(isFilterDefined() && super.filter_activated == true  );
			}
			catch(Exception e)
			{
				e.printStackTrace(); CommonSupport.sendNonAckMessage(0, e.getMessage());
			}
		}
		else {
			mySaveFilter = getGenericContainer() ;
			myFilterActivated = isFilterActivated();
		}
		// Cut stays disabled until valueChanged sees a row selection; reset is enabled only when
		// rows exist.
		if (myTModel.getRowCount() > 0)
		{
			cut.setEnabled(false);
			reset.setEnabled(true);
		}
		else
		{
			cut.setEnabled(false);
			reset.setEnabled(false);

		}
		return view;
	}
	/**
	 * Creates paste and cut disabled, search enabled and reset disabled, then wraps the toolbar
	 * and the table in a DMUFilterPanel whose OK, Cancel and Reset buttons share one
	 * DMUFilterAction.
	 */
	protected DMUFilterPanel buildZoneView()
	{
		//---------------------------- all the buttons
		JToolBar toolbar = new JToolBar();
	
		String iconPath2 = "Resources/cmdPaste.gif";
		ImageIcon ii = new ImageIcon(ImageLoader.loadImagefromClassRoot(iconPath2));
		paste = new JButton(ii);
		paste.setEnabled(false);
		paste.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
		paste.addActionListener( new pasteAction(this));

		iconPath2 = "Resources/cmdCut.gif";
		ii = new ImageIcon(ImageLoader.loadImagefromClassRoot(iconPath2));
		cut = new JButton(ii);
		cut.setEnabled(false);
		cut.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_cut"));
		cut.addActionListener( new cutAction(this));
	
		iconPath2 = "Resources/Find.gif";
		ii = new ImageIcon(ImageLoader.loadImagefromClassRoot(iconPath2));
		search = new JButton(ii);
		search.setEnabled(true);
		search.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_findPart"));
		search.addActionListener( new searchAction(this));

		iconPath2 = "Resources/cmdRemove.gif";
		ii = new ImageIcon(ImageLoader.loadImagefromClassRoot(iconPath2));
		reset = new JButton(ii);
		reset.setEnabled(false);
		reset.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_reset"));
		reset.addActionListener( new resetAction(this));

		toolbar.add(paste);
		toolbar.add(cut);
		toolbar.add(search);
		toolbar.add(reset);
		
		Box verticalBox = new Box(BoxLayout.Y_AXIS);

		Box horizontalBox = new Box(BoxLayout.X_AXIS);

		actifCheck = new JCheckBox(strFilterActived);
		actifCheck.addActionListener( new activateFilterAction(this));
		horizontalBox.add(actifCheck);
		horizontalBox.add(Box.createHorizontalGlue());
		
		myTModel = new myTableModel(this);
		myTable = new JTable(myTModel);
		myTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		myTable.getSelectionModel().addListSelectionListener(this);
		//using comboBox on Cols
		TableColumn colIsFP = myTable.getColumnModel().getColumn(1);
		JComboBox cbIsFP = new JComboBox(colFP);
		colIsFP.setCellEditor(new DefaultCellEditor(cbIsFP));

		verticalBox.add(Box.createVerticalStrut(10));
		verticalBox.add(new JScrollPane(myTable));
		verticalBox.add(Box.createVerticalStrut(10));

		verticalBox.add(Box.createVerticalGlue());

		JPanel bodyPart = new JPanel(new BorderLayout());
		bodyPart.add(toolbar,BorderLayout.NORTH);
		bodyPart.add(verticalBox, BorderLayout.CENTER);
		//---------------------------OK, Cancel and Reset
		DMUFilterPanel dmup = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL,DMUFilterPanel.createDMUFilterBanner(this.toString()),bodyPart);

		DMUFilterAction dmufa = new DMUFilterAction(this);
		dmup.getOKButton().addActionListener(dmufa);
		dmup.getOKButton().setEnabled(true);
		dmup.getCancelButton().addActionListener(dmufa);
		dmup.getCancelButton().setEnabled(true); 
		dmup.getResetButton().addActionListener(dmufa);
		dmup.getResetButton().setEnabled(true);
		//-------- check clipboard to know if paste is enabled
		checkClipBoard() ;		
		return dmup;

	}
	/**
	 * The check box is updated only when the view exists, while the inherited flag is always set.
	 */
	public void filterActived(boolean activated)
	{
		if (view != null)
			actifCheck.setSelected(activated);
		super.filter_activated = activated;
	}
	/**
	 * Besides the local flag, the filter model's activation state is changed for the current
	 * product's node; with no current product only the local flag changes.
	 */
	public void activateFilter(boolean activated)
	{
		filterActived(activated);
		if (super.myCurrentConfigContext.getCurrentProduct()!=null)
			this.getFilterModel().activateZoneFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode(), activated);
	}
	/**
	 * Clears the zone filter stored for the current product's node; this requires a current
	 * product.
	 */
	public void applyReset()
	{
		this.getFilterModel() ;
		if (super.filterModel != null)
			super.filterModel.resetZoneFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode());
	}

	/**
	 * With a view, the answer is whether the table has rows; without one, the filter model is
	 * asked, unless a reset is pending.
	 */
	public boolean isFilterDefined()
	{
		// Dialog
		if (view != null)
		{
			return myTModel.getRowCount() > 0 ;
		}
		// No View
		else return (super.filter_reset == false && this.getFilterModel().isFilterDefined(super.myCurrentConfigContext.getCurrentProduct(),this.getFilterType()));
	}
	/**
	 * With a view, the table is emptied and the filter deactivated at once; without one,
	 * filter_reset is only marked, so getFilterRep later starts empty and isFilterDefined returns
	 * false.
	 */
	public void resetFilterView()
	{
		if (view != null)
		{
			myTModel.removeAllElements();
			super.filter_reset = false ;
			actifCheck.setSelected(false);
			super.filter_activated = false ;
		}// Dialog
		else super.filter_reset = true ;
	}
	/**
	 * Acts only when the view exists. The reset comes first so the stored filter ends up matching
	 * the table exactly: zero rows leave no zone filter, one row uses setZoneFilter and several
	 * rows use setSeqZoneFilter combined with "OR".
	 */
	public void setFilter()
	{
		if (view != null)
		{
			applyReset() ;
			ZoneFilter [] allZoneFilter = myTModel.getAllZonesFilter() ;
			int nbFilters = allZoneFilter.length ;
			if (nbFilters == 1 )
				this.filterModel.setZoneFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode(),allZoneFilter[0]);
			else if (nbFilters > 1 )
				this.filterModel.setSeqZoneFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode(), allZoneFilter, "OR") ;

		}// Dialog
	}
	/**
	 * Appends rows without clearing the table, so callers empty it first, as the Cancel branch
	 * does through resetFilterView.
	 */
	public void displayCurrentFilter() throws Exception
	{

		if (super.myGenericContainer != null)
		{
			// The "Zones" entry is the Vector of volumeType copies written by getGenericContainer.
			Vector Zones = (Vector)super.myGenericContainer.getInTheList("Zones");
			for (int i = 0 ; i<Zones.size() ; i++)
				myTModel.addZone((volumeType)Zones.elementAt(i)) ;
		}
		else { // read the zones from the filter model
			ZoneFilter[] allZoneFilter = this.filterModel.getZoneFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode());
			if (allZoneFilter == null || allZoneFilter.length<=0)
				return ;
			int nbZones = allZoneFilter.length;
			for (int i = 0; i < nbZones; i++) {
				// Each stored zone is resolved to a node by UUID and type; zones whose lookup
				// returns null are skipped, so the table can hold fewer rows than the stored
				// array.
				XNode zone = this.filterModel.getXNode(allZoneFilter[i].zone.UUID, allZoneFilter[i].zone.Type);
				if (zone != null)
				{
					volumeType my = new volumeType(zone , allZoneFilter[i].kindSelect) ;
					myTModel.addZone(my);
				}
			}
		}
	}


	/**
	 * Only the "VPMUsualDesktop" property re-evaluates whether paste is enabled.
	 */
	public void propertyChange(PropertyChangeEvent vce)
	{
		if (vce.getPropertyName().equals("VPMUsualDesktop"))
			checkClipBoard() ;

	}
	/**
	 * After a cut nothing is held locally, so there is nothing to release when another owner
	 * replaces the clipboard contents.
	 */
	public void lostOwnership(Clipboard clip, Transferable cont)
	{
	}
	/**
	 * Receives events from both the table's selection model and the search controller, and
	 * recomputes cut and reset on either.
	 */
	public void valueChanged(ListSelectionEvent e)
	{

		if (myTModel.getRowCount() > 0)
		{
			cut.setEnabled(false);
			reset.setEnabled(true);
		}
		else
		{
			cut.setEnabled(false);
			reset.setEnabled(false);

		}
		// Cut is enabled only while at least one row is selected.
		if (myTable.getSelectedRowCount() > 0 )
		{
			cut.setEnabled(true);
		}

		// Table events stop here; only search-controller events go on to update the dialog's OK
		// button.
		if (e.getSource() == myTable.getSelectionModel())
		{
			return ;
		}
		//OK , so the source is from search


		if (qryCtrl != null && qryCtrl.getSelection()!=null && qryCtrl.getSelection().size() == 0)
		{
			// An empty search selection keeps OK disabled, so applySelection is not reached with
			// nothing chosen.
			dialog.OKButton.setEnabled(false) ;
		}
		else 
		{
			dialog.OKButton.setEnabled(true) ;
		}

	}

	/**
	 * Enables paste when the clipboard holds zone nodes: a single node must be of the zone type,
	 * and a sequence must contain only zone-type nodes. For example, three nodes with one of
	 * another type disable paste.
	 */
	private void checkClipBoard()
	{   // first check if we can paste
		Transferable clipboard = VPMClipboard.clipboard.getContents(this);
		if (clipboard==null)
			return;
		if (clipboard.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		{
			xNodeFlavors=null;
			try {
				// A single node is wrapped in a one-element array so that pasteAction loops over
				// both flavours in the same way.
				xNodeFlavors = new XNodeFlavor[1];
				xNodeFlavors[0]=(XNodeFlavor)clipboard.getTransferData(VPMDatasFlavor.XnodeFlavor);
			}
			catch (Exception exce){return;
			}
			//if a zone leave paste enabled
			if (xNodeFlavors != null)
			{
				String types = xNodeFlavors[0].getType() ;
				if ((types.equals("ENOVIA_VPMZone")))
				{
					if (paste != null)
						paste.setEnabled(true);
				}else if (paste != null)
					paste.setEnabled(false);
			}
		}
		// This check runs after the single-node one, so when both flavours are offered the
		// sequence result decides paste.
		if (clipboard.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
		{
			xNodeFlavors=null;
			try {
				xNodeFlavors = (XNodeFlavor[])clipboard.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
			}
			catch (Exception exce){
				return;
			}
			//if a zone leave paste enabled
			if (xNodeFlavors != null)
			{
				boolean noValidPasteThing = false;
				String types ;
				for (int i = 0; i < xNodeFlavors.length; i++)
				{	types = xNodeFlavors[i].getType() ;
				if (!(types.equals("ENOVIA_VPMZone")))
					noValidPasteThing = true;
				}
				if (paste != null)
					paste.setEnabled(!noValidPasteThing);
				return;
			}

		}
	}
	/**
	 * Keeps its rows in its own Vector of volumeType instead of the inherited storage. Column 0
	 * shows the zone name and cannot be edited; column 1 shows the kind label and is edited
	 * through the combo box.
	 */
	protected static class myTableModel extends DefaultTableModel
	{
		String []colsName ;
		Vector zones ;
		private final ZoneFilterView	adaptee;

		/**
		 * Uses the given Vector itself as row storage.
		 */
		public myTableModel(ZoneFilterView enclosing,Vector theZones)
		{
			super() ;
			adaptee = enclosing ;
			colsName = new String [2] ;
			colsName[0]=VpmLanguage.VPMProductEditorRB.getString("zones");
			colsName[1]=VpmLanguage.VPMProductEditorRB.getString("fullyPartly");
			zones=theZones ;
		}
		public myTableModel(ZoneFilterView enclosing)
		{
			adaptee = enclosing ;
			colsName = new String [2] ;
			colsName[0] =VpmLanguage.VPMProductEditorRB.getString("zones") ;
			colsName[1] =VpmLanguage.VPMProductEditorRB.getString("fullyPartly") ;
			zones=new Vector(0);
		}
		public Vector getZones()
		{
			return zones;
		}
		/**
		 * Rebuilds one ZoneFilter per row, in row order, by looking up each zone's node by key and
		 * converting its first Nodes entry together with the row's type number.
		 */
		public ZoneFilter[] getAllZonesFilter(){
			int nb = zones.size();
			ZoneFilter[] allZoneFilter = new ZoneFilter[nb];
			for (int j = 0; j<nb; j++)
			{
				volumeType vt = (volumeType)zones.elementAt(j);
				BObjectKey bO = vt.getKey();
				XNode xNode = adaptee.getFilterModel().getXNode(bO.UUID,bO.object_type);
				Node n = xNode.Nodes[0];
				allZoneFilter[j] = new ZoneFilter(n.convertToNlsNode(),vt.getType());
			}
			return allZoneFilter;
		}
		public void removeAllElements()
		{
			zones.removeAllElements() ;
			fireTableDataChanged() ;
		}
		public void removeElement(volumeType elem)
		{
			// The index is taken before removal so that the delete event reports the row the
			// element occupied; indexOf matches by equals.
			int index = zones.indexOf(elem) ;
			zones.removeElement(elem) ;
			fireTableRowsDeleted(index,index) ;

		}
		/**
		 * Duplicates are not checked, so pasting the same zone twice gives two rows.
		 */
		public void  addZone(volumeType zone)
		{
			zones.addElement(zone) ;
			fireTableRowsInserted(zones.size()-1,zones.size()-1) ;
		}

		public volumeType getZone(int row)
		{

			return (volumeType)zones.elementAt(row) ;
		}
		public int getColumnCount()
		{
			return colsName.length ;
		}
		public String getColumnName(int columns)
		{
			return colsName[columns] ;
		}
		/**
		 * Maps the chosen label back to its colFP index and stores index+1 as the type; for
		 * example, the third label (index 2) is stored as type 3. The columns argument is not
		 * used.
		 */
		public void setValueAt(Object value, int row, int columns)
		{

			int indexComboBox = -1 ;
			String val =  value.toString() ;
			int colFPL = adaptee.colFP.length ;

			for (int i = 0 ; i < colFPL && indexComboBox == -1 ; i++)
				if (adaptee.colFP[i].equals(val))
					indexComboBox = i ;

			volumeType myVolumeTypeTmpModif = (volumeType)zones.elementAt(row) ;
			myVolumeTypeTmpModif.setType(indexComboBox+1) ; // [ 0 , 1 , 2 , 3 ] => [1 2 3 4]
		}

		public int getRowCount()
		{
			// Returns 0 while zones is unset.
			if (zones == null)
				return 0 ;	
			return zones.size() ;
		}
		public boolean isCellEditable(int row, int columns)
		{	if (columns == 0)
		return false ;
		else return true ;

		}

		public Object getValueAt(int row, int columns)
		{
			volumeType myVolumeTypeTmp = (volumeType)(zones.elementAt(row)) ;
			if (columns == 0) return myVolumeTypeTmp.getName();
			else return adaptee.colFP[myVolumeTypeTmp.getType()-1] ;// type start at 1	
		}
	}
	static class activateFilterAction extends AbstractAction
	{	private final ZoneFilterView	adaptee;

	activateFilterAction (ZoneFilterView ad)
	{
		adaptee = ad ;
	}	
	public void actionPerformed (ActionEvent ae)
	{
		// Ticking the box on an empty table sets the flag to false, and filterActived then unticks
		// the box again.
		adaptee.filterActived(adaptee.actifCheck.isSelected() && adaptee.isFilterDefined());
	}
	}

	static class pasteAction extends AbstractAction
	{	private final ZoneFilterView	adaptee;

	pasteAction (ZoneFilterView ad)
	{
		adaptee = ad ;
	}	
	/**
	 * Two sources: nodes recorded by checkClipBoard, each resolved by the UUID in the last entry
	 * of its node flavour and added as type 1; otherwise the volumeType Vector left by a cut,
	 * whose entries are added with their kinds unchanged.
	 */
	public void actionPerformed (ActionEvent ae)
	{
		//        		check if data from tree (copy) or from clip (cut)
		if (adaptee.xNodeFlavors != null)
		{
			for (int i = 0; i < adaptee.xNodeFlavors.length; i++)            		
			{
				int length = adaptee.xNodeFlavors[i].getNodeFlavor().length;
				XNode xNode = adaptee.getFilterModel().getXNode(adaptee.xNodeFlavors[i].getNodeFlavor()[length-1].s_uuid, adaptee.xNodeFlavors[i].getType());
				adaptee.myTModel.addZone(new volumeType(xNode,1));            	
			}
		}//****************************** OK, so it is from clip     		
		else {
			Transferable clipboard = VPMClipboard.clipboard.getContents(this);
			if (clipboard==null)
			{
				System.out.println("ERROR! no data to paste"); 
				return;
			}
			// check if dataflavor is correct
			if (!(clipboard.isDataFlavorSupported(VPMDatasFlavor.volumeTypeFlavor)))
			{
				System.out.println("ERROR! wrong data on clipboard"); 
				return;
			}
			// get the data
			Object data = null;
			try {
				if (clipboard.isDataFlavorSupported(VPMDatasFlavor.volumeTypeFlavor))
					data = clipboard.getTransferData(VPMDatasFlavor.volumeTypeFlavor);
			}
			catch (Exception e) {e.printStackTrace();}

			Vector v=(Vector)data;
			volumeType[] allZones = null;
			allZones = new volumeType[v.size()];
			for (int i = 0; i<v.size(); i++)
			{
				allZones[i] = (volumeType)v.elementAt(i);
				adaptee.myTModel.addZone(allZones[i]);
			}
			// The cut entries have been consumed, so paste is turned off until the clipboard
			// changes again.
			adaptee.paste.setEnabled(false);
		}// Xnode Flavor OR volumeTypeFlavor
	}
	}

	static class cutAction extends AbstractAction
	{	private final ZoneFilterView	adaptee;

	cutAction (ZoneFilterView ad)
	{
		adaptee = ad ;
	}	
	public void actionPerformed (ActionEvent ae)
	{
		// Rows are collected as objects before anything is removed, because removing by index
		// would shift later rows; for example, with rows 1 and 3 selected, old row 3 becomes row 2
		// once row 1 is gone.
		int[] rowsS = adaptee.myTable.getSelectedRows() ;
		int nb = rowsS.length ;
		volumeType[] myVolumeTypeSelected = new volumeType[nb] ;
		for (int rowcpt=0; rowcpt<nb; rowcpt++)
		{
			myVolumeTypeSelected[rowcpt] = adaptee.myTModel.getZone(rowsS[rowcpt]);
		}
		for (int i=0 ; i< nb; ++i)
			adaptee.myTModel.removeElement(myVolumeTypeSelected[i]) ;

		// When no selection or no rows remain, cut and reset go off and paste comes on, since the
		// cut zones are now on the clipboard.
		if((adaptee.myTable.getSelectedRow()==-1)||(adaptee.myTModel.getRowCount()==0))
		{
			adaptee.cut.setEnabled(false);
			adaptee.reset.setEnabled(false);
			adaptee.paste.setEnabled(true);
		}			
		adaptee.SendToClipboard(myVolumeTypeSelected) ;	
	}
	}
	/**
	 * Puts the cut zones on the clipboard with this view as owner, and clears xNodeFlavors so that
	 * the next paste takes the volumeType branch.
	 */
	private void SendToClipboard(volumeType[] cutOnes)
	{
		// put the cut zones on the clipboard
		Vector v = new Vector();
		for (int i =0; i< cutOnes.length; i++)
			v.addElement(cutOnes[i]);
		VolumeTypeFlavor volumeTypeFlavorRep = new VolumeTypeFlavor(v);
		xNodeFlavors = null;
		VPMClipboard.clipboard.setContents(volumeTypeFlavorRep, this);

	}
	static class resetAction extends AbstractAction
	{	private final ZoneFilterView	adaptee;
	resetAction (ZoneFilterView ad)
	{
		adaptee = ad ;
	}	
	public void actionPerformed (ActionEvent ae)
	{	
		// Only the table and the local flags are cleared here; the filter model is written only
		// through setFilter.
		adaptee.resetFilterView() ;
		if (adaptee.myTModel.getRowCount()==0)
		{
			adaptee.cut.setEnabled(false);
			adaptee.reset.setEnabled(false);
		}
	}
	}
	static class searchAction extends AbstractAction
	{	    	private final ZoneFilterView	adaptee;
	searchAction (ZoneFilterView ad)
	{
		adaptee = ad ;
	}	
	public void actionPerformed (ActionEvent ae)
	{
		adaptee.callSearchAction();

	}
	}
	//--------------------Search function ---------------------
	private void callSearchAction()
	{
		if (myFrame == null)
		{
			// The view exists at this point, so its parent chain is walked directly and the
			// mySaveFilter and myFilterActivated snapshot used by Cancel is kept.
			Component myComponent = view;
			Component res = myComponent.getParent();
			// The loop keeps overwriting myFrame, so the outermost Frame in the parent chain wins.
			while (res!= null)
			{
				if (res instanceof Frame)
					myFrame = (Frame)res;
				res = res.getParent();
			}
			if (myFrame == null)
			{
				System.out.println("Impossible my window is null");
				return ;
			}
		}

		// Created and wired only once, so this view is registered as a selection listener a single
		// time.
		if (qryCtrl == null)
		{	qryCtrl = new SearchController (super.myCurrentConfigContext.getClientID(), super.myCurrentConfigContext.getServerHost());
		qryCtrl.setQueryTypesVisible(false) ;
		qryCtrl.addSelectionListener(this) ;
		qryCtrl.setCurrentObjectType("ENOVIA_VPMZone");
		((SearchFilterCATlet)qryCtrl.getFilterRep()).ZoneSearch = true ;

		}
		//-------------------------------------

		String rootName = super.myCurrentConfigContext.getCurrentProduct().getNode().Name ;
		AttributeIDL myIDLV_ID = new AttributeIDL();
		myIDLV_ID.attributename = "V_ID";
		myIDLV_ID.vpmtype = 20;
		myIDLV_ID.type = AttributeIDLHelper.type();
		myIDLV_ID.value = ORB.init().create_any();
		myIDLV_ID.values = new Any [0];
		myIDLV_ID.authorizedvalues = new String [0];
		myIDLV_ID.helpvalues = new String[0];

		// The name becomes a prefix pattern, e.g. "ROOT" becomes "ROOT*" for the "START WITH"
		// condition.
		rootName+= "*";
		QueryAttribFilter filterAttrib= new QueryAttribFilter(myIDLV_ID, "ENOVIA_VPMZone","START WITH",rootName);
		filterAttrib.theString = (rootName) ;
		filterAttrib.rowIndex = 1 ;
		Vector mycolFPFiltersVec = new Vector(1) ;
		mycolFPFiltersVec.addElement(filterAttrib);

		Vector mycolFPConditionVec = new Vector(1) ;
		mycolFPConditionVec.addElement(mycolFPFiltersVec) ;

		

		Vector mycolFPFilterSeq = new Vector(1) ;
		mycolFPFilterSeq.addElement(mycolFPConditionVec) ;

		// The query is built from the single attribute filter vector.
		QueryStorage myQStorage = new QueryStorage("ENOVIA_VPMZone", null ,  null ,mycolFPFiltersVec ) ;

		qryCtrl.setFilter(myQStorage);


		// Creation of the OK Cancel command dialog
		dialog = new OKCancelCommandDialog(myFrame,VpmLanguage.VPMProductEditorRB.getString("zoneFilter_searchOn")+" "+"ENOVIA_VPMZone");
		// To know what Query is Launch
		ActionListener okAction = new OKSearchAction(this);
		AbstractAction aa = (AbstractAction) okAction;
		// The OK action is tagged with the queried type under "QueryOn".
		aa.putValue("QueryOn","ENOVIA_VPMZone");
		dialog.OKButton.addActionListener(aa);
		dialog.cancelButton.addActionListener(new CancelSearchAction(this));
		// OK stays disabled until valueChanged sees a non-empty search selection.
		dialog.OKButton.setEnabled(false);

		// Add the CATLet to the Content Panel
		dialog.getContentPane().add("Center",qryCtrl.getGUI());

		// launch the dialog
		dialog.linkToComponent(myFrame);
		dialog.centerDialog();
		dialog.setSize(new Dimension(800,600));
		dialog.show();       
	}
	static class OKSearchAction extends AbstractAction
	{	private final ZoneFilterView	adaptee;
	OKSearchAction (ZoneFilterView ad)
	{
		adaptee = ad ;
	}	
	public void actionPerformed (ActionEvent ae)
	{
		// Selected zones are added before the selection is cleared, because applySelection reads
		// qryCtrl's selection.
		adaptee.applySelection();
		adaptee.qryCtrl.clearSelection();
		adaptee.exitDialog();

	}
	}
	static class CancelSearchAction extends AbstractAction
	{    	private final ZoneFilterView	adaptee;
	CancelSearchAction (ZoneFilterView ad)
	{
		adaptee = ad ;
	}	
	public void actionPerformed (ActionEvent ae)
	{
		// Nothing is added; the selection is cleared so the next search starts empty.
		adaptee.qryCtrl.clearSelection();
		adaptee.exitDialog();
	}
	}
	/**
	 * Each node selected in the search becomes a row of type 1, the first kind label; reset is
	 * enabled while cut waits for a row selection.
	 */
	protected void applySelection()
	{
		XNode xnode;
		int sizeSelection = qryCtrl.getSelection().size();
		for (int i=0; i< sizeSelection; i++)
		{
			xnode = (XNode)qryCtrl.getSelection().elementAt(i);
			myTModel.addZone(new volumeType(xnode, 1 ));
		}
		if (myTModel.getRowCount() > 0 )
		{
			cut.setEnabled(false);
			reset.setEnabled(true);
		}
	}
	protected void exitDialog()
	{
		dialog.setVisible(false);
		dialog.unlinkToComponent(myFrame);
		// The controller's GUI is removed before disposal so the same GUI can be added to the next
		// search dialog.
		dialog.getContentPane().remove(qryCtrl.getGUI());
		dialog.dispose();
	}	    

	/**
	 * OK sets activation from whether rows exist and fires "End Filter"; Reset only clears the
	 * table; Cancel restores the snapshot taken in getFilterRep, if there is one, and also fires
	 * "End Filter".
	 */
	private class DMUFilterAction implements ActionListener {
		private filterTreeNode myFilter = null ;

		public DMUFilterAction(filterTreeNode ft)
		{
			this.myFilter = ft ;
		}
		public void actionPerformed(ActionEvent ae)
		{

			if (ae.getSource() == view.getOKButton())
			{
				filterActived(isFilterDefined());
				view.firePropertyChange("End Filter",null,this.myFilter);
			}
			else if (ae.getSource() == view.getResetButton())
			{
				resetFilterView();
			}
			else if (ae.getSource() == view.getCancelButton())
			{
				if (mySaveFilter!=null)
				{   
					// The table is emptied first because displayCurrentFilter only appends rows,
					// and the snapshot is handed back as the current container before the rows are
					// reloaded.
					resetFilterView() ;
					this.myFilter.setCurrentContainer(mySaveFilter) ;
					try {
						displayCurrentFilter();
						filterActived(myFilterActivated);
					}
					catch(Exception e){e.printStackTrace(); CommonSupport.sendNonAckMessage(0, e.getMessage());}

				}
				view.firePropertyChange("End Filter",null,this.myFilter);
			}
		}
	}

	/**
	 * Records the view and extended class names, the root node's last UUID and its type when a
	 * product is current, and copies of the table's zones when the table exists.
	 */
	public  GenericContainer getGenericContainer()
	{
		GenericContainer gc = new GenericContainer();
		gc.setInTheList("ViewRep", new String("com.lanvebex.vpm.ZoneTree.view.ZoneFilterView"));
		gc.setInTheList("Extended", new String("com.lanvebex.vpm.ZoneTree.util.ZoneFilterExtended"));
		//cf ZoneFilterExtended
		if (super.myCurrentConfigContext.getCurrentProduct()!= null)
		{
			XNode xNode = super.myCurrentConfigContext.getCurrentProduct().getXNode() ; 
			gc.setInTheList("rootID", xNode.Nodes[xNode.Nodes.length-1].UUID);
			gc.setInTheList("rootType", xNode.Type);
		}
		if (myTModel != null)
		{
			Vector v =  myTModel.getZones();
			// The snapshot holds its own volumeType objects, so a later type change in
			// setValueAt does not show in this snapshot.
			Vector copy = new Vector(v.size());
			for (int i = 0; i < v.size(); i++)
			{
				volumeType vt = (volumeType)v.elementAt(i);
				BObjectKey bO = vt.getKey();
				copy.addElement(new volumeType(this.getFilterModel().getXNode(bO.UUID,bO.object_type), vt.getType()));
			}
			gc.setInTheList("Zones", copy);
		}
		return gc ;
	}

}

/*
 * Connects a search filter view to a query model and acts as the controller between them. The view
 * reports user actions and property changes to this object, which runs queries, counts and paging
 * on the model and passes selected events on to its own listeners. The view and model are built
 * together, either in the constructor when a client id and server host are given or later in
 * getRep. Most methods use myView or myModel without a null check, so they must not be called
 * before that point. Criteria go from the view through buildFilters, which adds the stored
 * advFilters, into the model. QueryStorage snapshots save and restore the object type, the filters
 * and the case-sensitivity flag.
 */
package com.lanvebex.vpm.Search.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModelBase;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.ActionCriteriaController;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.AdvSearchInterface;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Registered on its own view as both action listener and property-change listener, so
 * actionPerformed and propertyChange are where all view events arrive.
 */
public class SearchFilterCATlet extends EnovJCATlet implements
                                                           ActionListener,
                                                           SearchFilterInterface {

	//Constantes de debugage
	private ENOVTrace QueryTrace = ENOVTrace.getInstance("Query_Trace");
	/**
	 * Both trace fields use the same "Query_Trace" channel, so enabling that one channel shows the
	 * messages of both.
	 */
	private ENOVTrace vpmQueryModelTrace = ENOVTrace.getInstance("Query_Trace");
    /**
     * Localized prefix placed before the current object type in the status messages for "Cleared
     * Results".
     */
    protected final String strCurObj = 
      VpmLanguage.VPMQueryRB.getString("cur_obj");
	/**
	 * Set true on "Query Started" and false on "Query Over" or "Count Over"; showResultMessages
	 * prints the result count only while this is true.
	 */
	protected boolean running;
	/**
	 * Replaced as a whole by saveAdvActQueryFilters and returned as the same vector by
	 * getAdvActQueryFilters.
	 */
	protected Vector advActFilters = new Vector(0);
	/**
	 * Extra criteria that buildFilters appends to every criteria set from the view. setFilter and
	 * executeQuery(String, QueryStorage) replace it. clearFilter empties it only in simple mode
	 * and only when neither actionSearch nor ZoneSearch is set.
	 */
	protected Vector advFilters = new Vector(0);
	/**
	 * Type name returned by getCurrentObjectType only while no view exists; getRep reapplies it
	 * when no storage is pending.
	 */
	protected String currentObject = "";
	/**
	 * Last storage given to setCurrentStorage; getRep replays it once the view is built, and it
	 * takes precedence over currentObject.
	 */
	protected QueryStorage currentStorage;
	protected String myClientID;
	protected String myServerHost;
	protected SearchFilterView myView;
	protected VPMQueryModel myModel;
	protected SettingRepository myRepos;
	/**
	 * Shared result slot: getSelectCount and getNumberItems write it, and getCountItem reads it
	 * after getSelectCount has filled it.
	 */
	protected int Count = 0;
	/**
	 * When non-null, this compound object is used instead of the plain type name by
	 * setCurrentObject, buildQueryStorage, executeQuery and getNumberItems.
	 */
	protected CompoundQueryObject myCompoundObject;
  /**
   * Status messages are forwarded to this context only when it is also an EnovJCATlet.
   */
  protected VPMCurrentConfigContext myConfigContext;
  private boolean myFilterOnly = false;
  private boolean myBannerVisibility = true;
  /**
   * Static, so every instance shares the icon; the first call to initFilterRep loads it.
   */
  private static ImageIcon waitIcon = null;
  private EnovJCATlet masterCATlet;
  private SettingRepository settings;
  private JLabel waitSymbol;
  /**
   * Previous status message; it is hidden before the next one is shown.
   */
  private String lastStatusBarMsg = "";
  /**
   * Guards the one-time setup in getRep so the subscription and GUI add are not repeated.
   */
  private boolean repBuilt = false;

	//Action Search option
	private boolean searchFromDBOnly = false;

	/**
	 * Together with ZoneSearch, keeps clearFilter from emptying advFilters.
	 */
	public boolean actionSearch = false;

	public QueryStorage _curQueryStorage = null;
	public SearchController _curSearchCntrler = null;
	public boolean ZoneSearch = false;

	private final int PAGE_BTN1 = 1;
	private final int PAGE_BTN2 = 2;
	private final int PAGE_BTN3 = 3;
	private final int PAGE_BTN4 = 4;
	private final int PAGE_BTN5 = 5;

	/**
	 * Passes nulls, so initFilterRep is skipped and the view and model are built only when getRep
	 * is first called.
	 */
	public SearchFilterCATlet(){
		this(null, null);
	}
	
	/**
	 * Sizes the model and view arrays to one slot each and makes this object its own master. It
	 * builds the view and model at once only when both connection strings are non-null.
	 */
	public SearchFilterCATlet(String clientID, String serverHost) {
		super(false);
		QueryTrace.printlnIn("SearchFilterCATlet / SearchFilterCATlet with param");
		setLayout(new BorderLayout());
		setWorkshopFilename("VPMSearchFilterCATlet.workshop");
		models = new Model[1];
		views = new ViewInterface[1];
		myClientID = clientID;
		myServerHost = serverHost;
		// Must come before initFilterRep, which passes getMasterCATlet() to the view; with this
		// order the view receives this object as its master.
		setMasterCATlet(this);
		if (myClientID != null && myServerHost != null) {
			initFilterRep();
		}
		// The DB-only option is read once, from the active level at construction time.
		if (CATLevel.getInstance().isActiveLevel("Search_DBOnly")) {
			this.searchFromDBOnly = true;
		}

		QueryTrace.println("searchFromDBOnly is " + this.searchFromDBOnly);
    setPreferredSize( new Dimension(250,250));
		QueryTrace.printlnOut();
	}

	//Action Search option
	public boolean searchFromDBOnly()
	{
		return this.searchFromDBOnly;
	}

	/**
	 * When no model exists yet, the listener is dropped and is not added later.
	 */
	public void addPropertyChangeListenerForScripts(PropertyChangeListener lis) {
	    if( myModel != null ){
	      myModel.addPropertyChangeListener(lis);
	    }
	}

	public void removePropertyChangeListenerForScripts(PropertyChangeListener lis) {
	    if( myModel != null ){
	      myModel.removePropertyChangeListener(lis);
	    }
	}

	/**
	 * Subtracts the model's start timestamp from its finish timestamp; for example, a start of
	 * 1000 and a finish of 1450 give 450. The cast needs myModel to be set and to be a
	 * VPMQueryModelBase.
	 */
	public long getExecutionTime(){
		VPMQueryModelBase model = (VPMQueryModelBase)myModel;
		long wallTime = model.getQueryFinishTime() - model.getQueryStartTime();
		return wallTime;
	}

	/**
	 * Wires the view as a listener of both this object and the model before setModel. It fills the
	 * single model and view slots, then loads settings, which need both objects to exist. Last, it
	 * builds the animated wait label.
	 */
	protected void initFilterRep() {
		QueryTrace.printlnIn("SearchFilterCATlet / initFilterRep");
		CommonSupport.showWaitingCursor();
		myView = new SearchFilterView();
		myView.addActionListener(this);
		myView.addPropertyChangeListener(this);
		myView.setMasterCATlet(getMasterCATlet());
		myModel = new VPMQueryModel(myClientID, myServerHost);
		myModel.addPropertyChangeListener(myView);
		myView.setModel(myModel);
		myModel.getVisibleSearchInfo();
		views[0] = myView;
		models[0] = myModel;
		// Must follow model and view creation, because getSetSettings pushes values into both.
		getSetSettings();

		// Loaded only once per process, because the icon is static.
		if (waitIcon == null) {
			Image image = ImageLoader.loadImagefromClassRoot("Resources/Clock_Animated.gif");
			// Blocks until the image is loaded, so the ImageIcon wraps a complete image.
			ImageLoader.waitForImage(image);
			waitIcon = new ImageIcon(image);
		}
		// imageUpdate returns false only when the flags are exactly ERROR, which stops further
		// notifications. Every other value keeps the animated image delivering updates.
		waitSymbol = new JLabel(waitIcon, JLabel.LEFT) {
			public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
				boolean keepUpdating;
				String toolTipText = null;
				if (infoflags == 0) {
					if (isShowing()) {
						toolTipText = VpmLanguage.VPMQueryRB.getString("query_2");
					}
					keepUpdating = true;
				} else if (infoflags == ImageObserver.ERROR) {
					toolTipText = getToolTipText();
					keepUpdating = false;
				} else {
					keepUpdating = true;
				}
				return keepUpdating;
			}
		};
		// Makes the animated image notify this label, so the overridden imageUpdate receives each
		// frame update.
		waitIcon.setImageObserver(waitSymbol);
		waitSymbol.setOpaque(true);
		CommonSupport.hideWaitingCursor();
		QueryTrace.printlnOut();
	}

	/**
	 * Needs the view, so it must not be called before initFilterRep.
	 */
	public void setFilterTableFocus() {
		vpmQueryModelTrace.println("SearchFilterCATlet.setFilterTableFocus");
		myView.setFilterTableFocus();
	}

	/**
	 * Undoes initFilterRep and getRep. It releases the settings repository, detaches the listeners
	 * that were added there, removes the view's GUI and cleans up the model. The model is created
	 * together with the view in initFilterRep, so it exists whenever the view does.
	 */
	public void cleanup() {
		vpmQueryModelTrace.println("SearchFilterCATlet / cleanup");
		if (myRepos != null) {
			myRepos.release();
		}
		if (myView != null) {
			myView.cleanup();
			myModel.removePropertyChangeListener(myView);
			myView.removePropertyChangeListener(this);
			myView.removeActionListener(this);
			remove(myView.getGUI());
		}
		if (myModel != null) {
			myModel.cleanup();
		}
		// removePublisher and unsubscribe reverse the addPublisher and subscribe calls in getRep,
		// using the same topic string.
		Hookup.getGlobalHookup();
		Hookup.removePublisher(this);
		Hookup.getGlobalHookup();
		Hookup.unsubscribe(this, "java.awt.event.ActionListener");
	}

	/*activate should be never called from outside*/
	protected void activate() {
		// Pushes the stored filter-only and banner flags into the view, as getRep does; needs
		// myView.
		vpmQueryModelTrace.println("SearchFilterCATlet / activate");
		this.myView.setFilterOnly(this.myFilterOnly);
		this.myView.setVisibleBanner(this.myBannerVisibility);
	}

	protected void deactivate() {
	}

	public void init() {
	}

	/**
	 * Only stores the object. It takes effect at the next setCurrentObject, buildQueryStorage,
	 * executeQuery or getNumberItems call.
	 */
	public void setCompoundObject(CompoundQueryObject myCompound) {
		vpmQueryModelTrace.println("SearchFilterCATlet / setCompoundObject");
		myCompoundObject = myCompound;
	}

	/**
	 * Updates the stored client id and host. A model that already exists is not given the new
	 * values here; only a later initFilterRep, called from getRep when there is no view, uses
	 * them.
	 */
	public void setCurrentConfigContext(VPMCurrentConfigContext cfg) {
		vpmQueryModelTrace.println("SearchFilterCATlet / setCurrentConfigContext");
		myClientID = cfg.getClientID();
		myServerHost = cfg.getServerHost();
		myConfigContext = cfg;
	}

	public EnovJCATlet getMasterCATlet() {
		return masterCATlet;
	}

	public void setMasterCATlet(EnovJCATlet catlet) {
		masterCATlet = catlet;
	}

	/**
	 * Returns this component itself as the representation.
	 */
	public JComponent getRep() {
		QueryTrace.printlnIn("SearchFilterCATlet / getRep");
		// Runs only on the first call. A view built by the constructor is reused; the Hookup
		// subscription, the GUI add and the restore below still run.
		if (!repBuilt) {
			repBuilt = true;
			if (myView == null) {
				initFilterRep();
			}
			Hookup.getGlobalHookup();
			Hookup.subscribe(this, "java.awt.event.ActionListener");
			Hookup.getGlobalHookup();
			Hookup.addPublisher(this);
			// Adds the view's GUI with BorderLayout's default placement, which is the center.
			add(views[0].getGUI());
			updateCATletName("SearchFilterResult");
			setMenubarVisible(false);
			setStatusBarVisible(false);
			validate();
			// Replays state set before the view existed. A pending storage wins; otherwise the
			// stored object name is reapplied.
			if (currentStorage != null) {
				setCurrentStorage(currentStorage);
			} else {
				setCurrentObject(currentObject);
			}
		}
		// Applied on every call, so flags changed after the first call still reach the view.
		myView.setFilterOnly(myFilterOnly);
		myView.setVisibleBanner(myBannerVisibility);
		QueryTrace.printlnOut();
		return this;
	}

	protected void updateCATletName(String s) {
		setName(s);
	}

	/**
	 * Only stored; the view receives it at the next getRep or activate.
	 */
	public void setFilterOnly(boolean bool) {
		this.myFilterOnly = bool;
	}

	/**
	 * Only stored; the view receives it at the next getRep or activate.
	 */
	public void setVisibleBanner(boolean bool) {
		this.myBannerVisibility = bool;
	}

	public void setCurrentObject(String s) {
		// Needs both myView and myModel. currentObject is assigned before the comparison, but
		// while a view exists getCurrentObjectType reads the view's type, not this field.
		QueryTrace.printlnIn("SearchFilterCATlet / setCurrentObject");
		currentObject = s;
		updateCATletName(currentObject);
		if (s != getCurrentObjectType()) {
			// The view gets the compound object when one is set. The model always receives
			// myCompoundObject, even when it is null, before it fetches the attributes of s.
			if (myCompoundObject == null) {
				myView.setCurObjectType(s);
			} else {
				myView.setCurObjectType(myCompoundObject);
			}
			myModel.setCompoundObject(myCompoundObject);
			myModel.getObjectAttributes(s);
		}
		QueryTrace.printlnOut();
	}

	private void createFilterView() {
		vpmQueryModelTrace.println("SearchFilterCATlet / createFilterView");
		myView = new SearchFilterView();
		myView.addActionListener(this);
		myView.addPropertyChangeListener(this);
		myView.setMasterCATlet(getMasterCATlet());
		views[0] = myView;
		getSetSettings();
	}

	/**
	 * Stores the storage and renames the component even without a view, so getRep can apply the
	 * storage later.
	 */
	public void setCurrentStorage(QueryStorage storage) {
		vpmQueryModelTrace.println("SearchFilterCATlet / setCurrentStorage");
		currentStorage = storage;
		updateCATletName(storage.object);
		// Without a view yet (a saved filter reopened), getRep applies the storage once it builds
		// the view.
		if (myView == null) {
			return;
		}
		String object = storage.object;
		Vector filter = storage.filters;
		Vector results = storage.results;
		Vector advCrit = storage.advCrit;
		CompoundQueryObject qo = storage.myCompound;
		vpmQueryModelTrace.println("SearchFilterCATlet / setCurrentStorage ");
		vpmQueryModelTrace.println("\t opening object, C'set quoi? = " + object);
		if (filter == null) {
			vpmQueryModelTrace.println("\t opening null filters");
		} else {
			vpmQueryModelTrace.println("\t opening filters size = " + filter.size());
		}
		if (advCrit == null) {
			vpmQueryModelTrace.println("\t null advCrit after open");
		} else {
			vpmQueryModelTrace.println("\t opening advCrit size = " + advCrit.size());
		}
		// With a compound object, the call goes through setCompoundObject and setCurrentObject so
		// the model is updated too. Otherwise only the view's object type changes.
		if (qo != null) {
			setCompoundObject(qo);
			setCurrentObject(object);
		} else {
			myView.setCurObjectType(object);
		}
		// Filters are matched against the model's attribute list for the stored object. Case
		// sensitivity is restored whether or not filters exist.
		if (filter != null) {
			myView.setFilter(storage, myModel.getListOfAttributes(object));
		}
		myView.setCaseSensitive(storage.getCaseSensitive());
	}

	/**
	 * Packs a fresh snapshot under "QueryStorage" next to two class names. setCurrentContainer
	 * reads the same key back.
	 */
	public GenericContainer getGenericContainer() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getGenericContainer");
		GenericContainer gc = new GenericContainer();
		gc.setInTheList("ViewRep", new String("com.lanvebex.vpm.Search.catlet.SearchFilterCATlet"));
		gc.setInTheList("Extended", new String("com.lanvebex.vpm.product.command.view.AttributeFilterExtended"));
		QueryStorage qs = buildQueryStorage();
		gc.setInTheList("QueryStorage", qs);
		return gc;
	}

	/**
	 * A null container is ignored; otherwise its stored QueryStorage goes through
	 * setCurrentStorage.
	 */
	public void setCurrentContainer(GenericContainer gc) {
		vpmQueryModelTrace.println("SearchFilterCATlet / setCurrentContainer");
		if (gc != null) {
			QueryStorage qs = (QueryStorage) gc.getInTheList("QueryStorage");
			setCurrentStorage(qs);
		}
	}

	public void updateViews(Vector vector) {
	}

	/**
	 * Unlike setCurrentStorage, this leaves the object type as it is. advFilters becomes
	 * qs.advCrit even when that is null, which buildFilters treats as "no extra criteria". The
	 * compound object reaches the model only when it is non-null.
	 */
	public void setFilter(QueryStorage qs) {
		vpmQueryModelTrace.println("SearchFilterCATlet / setFilter");
		advFilters = qs.advCrit;
		if (qs.myCompound != null) {
			myModel.setCompoundObject(qs.myCompound);
		}
		myView.setFilter(qs, myModel.getListOfAttributes(qs.object));
		myView.setCaseSensitive(qs.getCaseSensitive());
	}

	/**
	 * Builds a new snapshot on each call.
	 */
	public QueryStorage getFilter() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getFilter");
		return buildQueryStorage();
	}

	public void clearFilter() {
		vpmQueryModelTrace.println("SearchFilterCATlet / clearFilter");
		if (!myView.isAdvancedMode()) {
			//empty advFilters only when it is no action query and not zone query
			if (!actionSearch && !ZoneSearch && advFilters != null)
				advFilters.removeAllElements();
			((SearchFilterPanel) myView.getGUI()).reset();
		} else {
			// In advanced mode the advanced panel clears its own criteria. The panel is then reset
			// and its status text blanked. The cast requires the view's GUI to be a
			// SearchFilterPanel.
			getAdvInstance().clearFilter();
			((SearchFilterPanel) myView.getGUI()).reset();
			((SearchFilterPanel) myView.getGUI()).displayStatusBar("");
		}
	}

	public AdvSearchInterface getAdvInstance() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getAdvInstance");
		return myView.getAdvInstance();
	}

	/**
	 * Replaces advFilters with the storage's advanced criteria, merges them into the view criteria
	 * through buildFilters, and runs the query with val. The other storage fields are not used.
	 */
	public XNode[] executeQuery(String val, QueryStorage qs) {
		vpmQueryModelTrace.println("SearchFilterCATlet / executeQuery");
		advFilters = qs.advCrit;
		return myModel.executeQueryOn(buildFilters(null), val);
	}

	public void setFilterIDL(DescriptionFilterIDL[] filtersIDL) {
		vpmQueryModelTrace.println("SearchFilterCATlet / setFilterIDL");
		// Rebuilds the view's criteria from IDL filters, using the attribute list of the current
		// object type.
		myView.setFilterIDL(filtersIDL, myModel.getListOfAttributes(getCurrentObjectType()));
	}

	/**
	 * In simple-query state, the filters come from the view's simple criteria and version mode.
	 * Otherwise they come from the view's criteria table, and the result is null when that table
	 * gives null. advFilters are not added here, unlike in buildFilters.
	 */
	public DescriptionFilterIDL[] getFilterIDL() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getFilterIDL");
		DescriptionFilterIDL[] filtersIDL = null;
		if (myView.getEZQueryState()) {
			vpmQueryModelTrace.println(" SearchFilterCATlet / getFilterIDL -> for simple Query");
			filtersIDL = myModel.buildEZQueryFilters(getCurrentObjectType(), myView.getQueryCriteria(), myView.getVersionMode());

		} else {
			vpmQueryModelTrace.println("SearchFilterCATlet / getFilterIDL -> for intermediate query");
			Vector filter = myView.getCriteria();
			if ((filter != null)) {
				filtersIDL = myModel.buildQueryFilters(filter);
			}
		}
		return filtersIDL;
	}


	public void propertyChange(PropertyChangeEvent evt) {
		vpmQueryModelTrace.println("SearchFilterCATlet / propertyChange: Property name = " + evt.getPropertyName());
		// Search results are re-fired unchanged. The model's current page is then announced as
		// "Set-Page-Number" with 0 as the old value.
		if (evt.getPropertyName().equals("Display Search Results")) {
			firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
			vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - Display Search Results");
			// get the page from the model first, then broadcast the page number so that the filter panel can update
			int pageNum = myModel.getCurrentPage();
			vpmQueryModelTrace.println("KLM:  SearchFilterCATlet.propertyChange - retrieved page from model = " + pageNum);
			firePropertyChange("Set-Page-Number", 0, pageNum);
		}
		else if (evt.getPropertyName().equals("Page Info")) {
			vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - Page Info");
			// "Page Info" and "Reset Page number" are re-fired with a null old value.
			firePropertyChange(evt.getPropertyName(), null, evt.getNewValue());
		} else if (evt.getPropertyName().equals("Reset Page number")) {
			vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - Reset Page number");
			firePropertyChange(evt.getPropertyName(), null, evt.getNewValue());
		} else if (evt.getPropertyName().endsWith("Btn_FQ")) {
			if (evt.getPropertyName().equals("lastRangeBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - lastRangeBtn");
				myModel.fetchMoreResults(0, "fetchTheLast");
			} else if (evt.getPropertyName().equals("firstRangeBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - firstRangeBtn");
				myModel.fetchMoreResults(0, "fetchTheFirst");
			} else if (evt.getPropertyName().equals("firstPageBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - firstPageBtn");
				myModel.fetchMoreResults(1,"nutnhoney");
			} else if (evt.getPropertyName().equals("secondPageBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - secondPageBtn");
				myModel.fetchMoreResults(2,"nutnhoney");
			} else if (evt.getPropertyName().equals("thirdPageBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - thirdPageBtn");
				myModel.fetchMoreResults(3,"nutnhoney");
			} else if (evt.getPropertyName().equals("fourthPageBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - fourthPageBtn");
				myModel.fetchMoreResults(4,"nutnhoney");
			} else if (evt.getPropertyName().equals("fifthPageBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - fifthPageBtn");
				myModel.fetchMoreResults(5,"nutnhoney");
			} else if (evt.getPropertyName().equals("nextRangeBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - nextRangeBtn");
				myModel.fetchMoreResults(0,"fetchTheNext");
			} else if (evt.getPropertyName().equals("previousRangeBtn_FQ")) {
				vpmQueryModelTrace.println("SearchFilterCATlet.propertyChange - previousRangeBtn");
				myModel.fetchMoreResults(0,"fetchThePrevious");
			}

		}
	}

	public void actionPerformed(ActionEvent evt) {
		vpmQueryModelTrace.println("SearchFilterCATlet / actionPerformed");
		// Both setting commands read the new value from the view, write it to the repository, save
		// it, then apply it to the model.
		if (evt.getActionCommand().equals("setIsLIKEDefault")) {
			boolean isLIKEDefault = myView.getIsLIKEDefault();
			myRepos.writeBooleanSetting("DEFAULT_LIKE", isLIKEDefault);
			myRepos.saveRepository();
			myModel.setIsLIKEDefault(isLIKEDefault);
		} else if (evt.getActionCommand().equals("setMaxNumber")) {
			int maxNumber = myView.getMaxNumber();
			myRepos.writeIntSetting("MAX_NUMBER", maxNumber);
			myRepos.saveRepository();
			myModel.setMaxNumber(maxNumber);
		} else if (evt.getActionCommand().equals("Run-Search-Command") || evt.getActionCommand().equals("Run-Count-Command")) { ; } else if (evt.getActionCommand().equals("Clear Results")) {
				clearAllResults();
			} else if (evt.getActionCommand().equals("Double Click") || evt.getActionCommand().equals("Adv Query") || evt.getActionCommand().equals("QObject Over")) { ; } else if (evt.getActionCommand().equals("Unset Selection")) {
					firePropertyChange("Unset Selection", null, null);
				} else if (!evt.getActionCommand().equals("Row Selected") && !evt.getActionCommand().equals("Result AttributeValue") && !evt.getActionCommand().equals("Set Adv Filter")) {
						if (evt.getActionCommand().equals("goFrontYouQuery")) {
							CommonSupport.activateCATlet(this);
						} else if (evt.getActionCommand().equals("QObject Over")) {
								displayMessage(strCurObj + " " + getCurrentObjectType());
							} else if (evt.getActionCommand().equals("Cleared Results")) {
									displayMessage(strCurObj + " " + getCurrentObjectType());
								} else if (evt.getActionCommand().equals("Query Started")) {
										// Set before the message, so later result handling knows a
										// query is in progress.
										running = true;
										displayMessage(VpmLanguage.VPMQueryRB.getString("qry_exec") + " " + getCurrentObjectType());
									} else if (evt.getActionCommand().equals("Query Over")) {
											// Must run before running is cleared, because
											// showResultMessages prints only while running is
											// true.
											showResultMessages();
											running = false;
										} else if (evt.getActionCommand().equals("Count Over")) {
												// The count shown is the size of the model's current
												// result vector.
												int nb = myModel.getXDataVector().size();
												displayMessage(VpmLanguage.VPMQueryRB.getString("qry_res") + nb);
												running = false;
											} else if (evt.getActionCommand().equals("Open Query")) {
													displayMessage("");
												}
		}

	}

	/**
	 * The view holds the authoritative type once it exists; before that, the stored name is used.
	 */
	public String getCurrentObjectType() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getCurrentObjectType");
		if (myView != null) {
			return myView.getCurObjectType();
		} else {
			return currentObject;
		}
	}

	public SearchFilterView getViewPanel() {
		return myView;
	}

	public String[] getObjectTypeList() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getObjectTypeList");
		return myView.getObjectTypeList();
	}

	public void displayMessage(String str) {
		displayStatusBarMessage(str);
	}

	/**
	 * Visibility chosen by the first test is overridden: both branches below hide this component's
	 * own status bar. The message is then shown only through the config context, and only when
	 * that context is an EnovJCATlet.
	 */
	public void displayStatusBarMessage(String val) {
		vpmQueryModelTrace.println("SearchFilterCATlet / displayStatusBarMessage");
		if (val != null && !val.equals("") && val.endsWith(" ") == false) {
			setStatusBarVisible(true);
		} else {
			setStatusBarVisible(false);
		}
		// The previous message is hidden first. It is skipped while it is still the initial empty
		// string.
		if (!lastStatusBarMsg.equals("")) {
			hideStatusBarMessage(lastStatusBarMsg);
		}
		if (myConfigContext instanceof EnovJCATlet) {
			setStatusBarVisible(false);
			((EnovJCATlet) myConfigContext).hideStatusBarMessage(lastStatusBarMsg);
			((EnovJCATlet) myConfigContext).displayStatusBarMessage(val);
		} else {
			setStatusBarVisible(false);
		}
		// Remembered so the next call can hide it.
		lastStatusBarMsg = val;
	}


	public void clearAllResults() {
		myModel.removeAllResults();
	}
	
	/**
	 * Returns false before the view exists. views[0] and myView are the same object once
	 * initFilterRep has run.
	 */
	public Object getIsLIKEDefault() {
		if (views[0] != null) {
			return new Boolean(myView.getIsLIKEDefault());
		}
		return new Boolean(false);
	}

	/**
	 * Updates only the view, not the model or the repository. A non-Boolean argument fails the
	 * cast; the call is ignored before the view exists.
	 */
	public void setIsLIKEDefault(Object obj) {
		if (views[0] != null) {
			myView.setIsLIKEDefault((Boolean) obj);
		}
	}

	/**
	 * Returns 200 before the view exists, the same fallback getSetSettings gives the model.
	 */
	public int getMaxNumber() {
		if (views[0] != null) {
			return myView.getMaxNumber();
		}
		return 200;
	}

	/**
	 * Updates only the view. Persisting to the repository happens in actionPerformed on
	 * "setMaxNumber".
	 */
	public void setMaxNumber(int number) {
		if (views[0] != null) {
			myView.setMaxNumber(number);
		}
	}

	
	/**
	 * Returns 0 before the view exists. Otherwise it reads the repository again on each call and
	 * keeps it in the settings field. A failed read returns the fixed value below.
	 */
	public int getMaxResultsPerPage() {
		vpmQueryModelTrace.println("KLM:  SearchFilterCATlet / getMaxResultsPerPage()");
		int maxResultsPerPage = 0;
		if (views[0] != null) {
			settings = SettingRepository.getRepository ("QuerySettings");
			try {
				maxResultsPerPage = settings.readIntSetting ("MAX_RESULTS_PER_PAGE");
			} catch (SettingException e) {
				vpmQueryModelTrace.println( "KLM: SearchFilterCATlet / getMaxNumber - ERROR: SettingsException - will default the results per page to -1 ..." );
				maxResultsPerPage = 1000000;
			}
		}
		return maxResultsPerPage;
	}
	
	
	/**
	 * Writes through myRepos, so it needs getSetSettings to have run. Listeners are notified only
	 * after the save.
	 */
	public void setMaxResultsPerPage(int number) {
		vpmQueryModelTrace.println("KLM:  SearchFilterCATlet / setMaxResultsPerPage()");
		myRepos.writeIntSetting("MAX_RESULTS_PER_PAGE", number);
		myRepos.saveRepository();
		// number of results per page has changed: notify listeners
		firePropertyChange("Results Per Page Changed", null, null);
	}
	
	

	/**
	 * In simple-query state the simple criteria are converted; otherwise the criteria table is
	 * converted. The compound object takes the place of the type name when one is set. advFilters
	 * and results are not stored.
	 */
	protected QueryStorage buildQueryStorage() {
		vpmQueryModelTrace.println("SearchFilterCATlet / buildQueryStorage");
		QueryStorage qt = null;
		Vector myFilters = null;
		if (myView.getEZQueryState()) {
			myFilters = myModel.convertEZFilterToSerializable(myView.getQueryCriteria());
		} else {
			myFilters = myModel.convertFiltersToSerializable(myView.getCriteria());
		}
		if (myCompoundObject == null) {
			qt = new QueryStorage(getCurrentObjectType(), myFilters, null, null);
		} else {
			qt = new QueryStorage(myCompoundObject, myFilters, null, null);
		}
		qt.setCaseSensitive(myView.isCaseSensitive());
		return qt;
	}

	/**
	 * Reads DEFAULT_LIKE and then MAX_NUMBER in a single try. On success, the LIKE flag goes to
	 * the model and the view, while the maximum goes to the view only. If either read fails, the
	 * catch sets the model to false and 200. For example, DEFAULT_LIKE true with MAX_NUMBER
	 * missing leaves the view showing true and the model set to false.
	 */
	protected void getSetSettings() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getSetSettings");
		myRepos = SettingRepository.getRepository("QuerySettings");
		try {
			boolean value = myRepos.readBooleanSetting("DEFAULT_LIKE");
			myModel.setIsLIKEDefault(value);
			myView.setIsLIKEProperty(value);
			int val = myRepos.readIntSetting("MAX_NUMBER");
			myView.setMaxNumber(val);
		} catch (SettingException _ex) {
			vpmQueryModelTrace.println("SearchController / getSetSettings -> could not get DEFAULT_LIKE settings");
			myModel.setIsLIKEDefault(false);
			myModel.setMaxNumber(200);
		}
	}

	/**
	 * In simple mode the view's case flag is copied to the model first. The query then runs as a
	 * simple query, a lock query or a filter query, checked in that order. Only the filter query
	 * fires "Reset Page number". Advanced mode sends an empty storage for the current object to
	 * the advanced panel.
	 */
	public void executeQuery() {
		vpmQueryModelTrace.println("SearchFilterCATlet / executeQuery");
		if (!myView.isAdvancedMode()) {
			if (myView.isCaseSensitive())
				myModel.setCaseSensitive(true);
			else
				myModel.setCaseSensitive(false);
			if (myView.getEZQueryState()) {
				vpmQueryModelTrace.println("SearchFilterCTAlet / executeQuery -> EZ Query");
				myModel.executeEZQuery(getCurrentObjectType(), myView.getQueryCriteria(), true, myView.getVersionMode());
			} else {
				if ( myView.getLockedByState() ) {
					vpmQueryModelTrace.println("SearchFilterCTAlet / executeQuery -> LOCK  Query");
					myModel.executeLockQuery(getCurrentObjectType(), myView.getLockQueryCriteria());
				} else {
					vpmQueryModelTrace.println("SearchFilterCTAlet / executeQuery -> Query with view filters");
					myModel.executeQuery(buildFilters(null), getCurrentObjectType());
					firePropertyChange("Reset Page number", null, null);
				}
			}
		} else {
			QueryStorage qs = null;
			if (myCompoundObject != null) {
				qs = new QueryStorage(myCompoundObject, null, null, null);
			} else {
				qs = new QueryStorage(getCurrentObjectType(), null, null, null);
			}
			qs.setCaseSensitive(myView.isCaseSensitive());
			getAdvInstance().executeQuery("", qs);
		}
	}

	/**
	 * Forces case-sensitive matching whatever the view's setting, and uses the given filters as
	 * they are.
	 */
	public void executeQuery(Vector filters) {
		vpmQueryModelTrace.println("SearchFilterCATlet / executeQuery");
		myModel.setCaseSensitive(true);
		myModel.executeQuery(filters, getCurrentObjectType());
	}

	/**
	 * The caller's filters are groups of criteria sets. Each set gets the view's current criteria
	 * merged into it, in place, so the caller's inner vectors change. filters3 holds the same
	 * group objects. When the view gives no criteria, the caller's filters run unchanged.
	 */
	public void refineQuery(Vector filters) {
		vpmQueryModelTrace.println("SearchFilterCATlet / refineQuery");
		if (myView.isCaseSensitive()) {
			myModel.setCaseSensitive(true);
		} else {
			myModel.setCaseSensitive(false);
		}
		Vector filters2 = buildFilters(null);
		if (filters2 != null) {
			Vector filters3 = new Vector(filters.size());
			for (int i = 0; i < filters.size(); i++) {
				Vector attrCriteriaGroup1 = (Vector) filters.elementAt(i);
				for (int j = 0; j < attrCriteriaGroup1.size(); j++) {
					refineAttribFilter((Vector) attrCriteriaGroup1.elementAt(j), filters2);
				}
				filters3.addElement(attrCriteriaGroup1);
			}
			myModel.executeQuery(filters3, getCurrentObjectType());
		} else {
			myModel.executeQuery(filters, getCurrentObjectType());
		}
	}


	/**
	 * Checks each view criterion against set1 by attribute name. A new attribute is appended using
	 * the row index of set1's first element, so set1 must not be empty. A clash opens a dialog:
	 * "Ignore" removes the existing entry, choosing the new string replaces it, and choosing the
	 * old string keeps it. For example, set1 holding name=A* on row 2 and a view criterion name=B*
	 * where the user picks B* gives name=B* on row 2.
	 */
	private void refineAttribFilter(Vector attrCriteriaSet1, Vector filters) {
		vpmQueryModelTrace.println("SearchFilterCATlet / refineAttribFilter");
		short rowIndex = ((QueryAttribFilter) attrCriteriaSet1.elementAt(0)).rowIndex;
		for (int f = 0; f < filters.size(); f++) {
			Vector attrCriteriaGroup2 = (Vector) filters.elementAt(f);
			for (int i = 0; i < attrCriteriaGroup2.size(); i++) {
				Vector attrCriteriaSet2 = (Vector) attrCriteriaGroup2.elementAt(i);
				for (int l = 0; l < attrCriteriaSet2.size(); l++) {
					QueryAttribFilter filt2 = (QueryAttribFilter) attrCriteriaSet2.elementAt(l);
					boolean flagConflictFound = false;
					int indexFound = 0;
					// The loop stops at the first name match, so indexFound is the matching
					// position when a clash is found.
					for (int k = 0; k < attrCriteriaSet1.size() && !flagConflictFound; k++) {
						flagConflictFound = ((QueryAttribFilter) attrCriteriaSet1.elementAt(k)).myAttr.attributename.equals(filt2.myAttr.attributename);
						indexFound = k;
					}
					if (!flagConflictFound) {
						attrCriteriaSet1.addElement(new QueryAttribFilter(filt2.myAttr, filt2.theString, rowIndex));
					} else {
						String res[] = askUserAboutCriteriaConflict(filt2.myAttr.attributename, ((QueryAttribFilter) attrCriteriaSet1.elementAt(indexFound)).theString, filt2.theString);
						// Only the chosen text is checked. The Done or Cancel entry is not used,
						// so closing the dialog still applies the selected radio button.
						if (res[1].equals("Ignore")) {
							attrCriteriaSet1.removeElementAt(indexFound);
						} else if (res[1].equals(filt2.theString)) {
							attrCriteriaSet1.setElementAt(new QueryAttribFilter(filt2.myAttr, filt2.theString, rowIndex), indexFound);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the pressed button label and the chosen criterion text. The first radio button
	 * starts selected, and a ButtonGroup cannot be cleared by the user, so the text entry is
	 * always filled.
	 */
	private String[] askUserAboutCriteriaConflict(String attributeName, String crit1, String crit2) {
		vpmQueryModelTrace.println("SearchFilterCATlet / askUserAboutCriteriaConflict");
		Object options[] = new Object[4];
		String result[] = new String[2];
		options[0] = ("Two criteria are specified for the same attribute '" + attributeName + "'.\nPlease select one of the following options:");
		ButtonGroup bg = new ButtonGroup();
		JRadioButton jButt1 = new JRadioButton(crit1, true);
		JRadioButton jButt2 = new JRadioButton(crit2);
		JRadioButton jButt3 = new JRadioButton("Ignore");
		bg.add(jButt1);
		bg.add(jButt2);
		bg.add(jButt3);
		options[1] = jButt1;
		options[2] = jButt2;
		options[3] = jButt3;
		String ButtuntString1 = "Done";
		String ButtuntString2 = "Cancel";
		Object btns[] = { ButtuntString1 };
		// The message array is shown as the text stacked over the three radio buttons. option is 0
		// when "Done" is pressed and -1 when the dialog is closed, and that case is reported as
		// "Cancel".
		int option = JOptionPane.showOptionDialog(myView.getGUI(), options, "Criteria Conflict", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, btns, btns[0]);
		if (option == 0) {
			result[0] = ButtuntString1;
		} else {
			result[0] = ButtuntString2;
		}
		if (jButt1.isSelected()) {
			result[1] = jButt1.getText();
		} else if (jButt2.isSelected()) {
			result[1] = jButt2.getText();
		} else if (jButt3.isSelected()) {
			result[1] = jButt3.getText();
		}
		return result;
	}

	/**
	 * A non-null argument is wrapped as a single group holding one set, [[adv]]. Otherwise it
	 * returns the view's criteria, or null when the view has none. Every advFilters element is
	 * appended to every set. Filters with a non-zero row index are cloned and renumbered to their
	 * group's position plus one, so with two groups the first gets row 1 and the second row 2.
	 */
	public Vector buildFilters(Vector adv) {
		vpmQueryModelTrace.println("SearchFilterCATlet / buildFilters");
		if (adv != null) {
			Vector attrSerial = new Vector();
			attrSerial.addElement(adv);
			Vector element = new Vector();
			element.addElement(attrSerial);
			return element;
		}

		Vector myfilter = myView.getCriteria();
		if (myfilter == null) {
			return null;
		}
		vpmQueryModelTrace.println(" -> advanced query -> filters from view = " + myfilter.size());
		if ((advFilters != null) && (advFilters.size() > 0)) {
			vpmQueryModelTrace.println(" -> advanced filter size = " + advFilters.size());
			// The shallow copy lets renumbered clones replace entries without changing advFilters
			// itself.
			Vector copy = (Vector) advFilters.clone();
			for (int k = 0; k < myfilter.size(); k++) {
				Vector familly = (Vector) myfilter.elementAt(k);
				for (int m = 0; m < familly.size(); m++) {
					Vector attrSerial = (Vector) familly.elementAt(m);
					for (int l = 0; l < advFilters.size(); l++) {
						if (advFilters.elementAt(l) instanceof QueryAttribFilter) {
							QueryAttribFilter qf = (QueryAttribFilter) advFilters.elementAt(l);
							if (qf.rowIndex != 0) {
								QueryAttribFilter qfc = (QueryAttribFilter) qf.clone();
								qfc.rowIndex = (short) (k + 1);
								copy.setElementAt(qfc, l);
							}
						}
						attrSerial.addElement(copy.elementAt(l));
					}
				}
			}
			// The view's own vectors are returned and have been extended in place.
			return myfilter;
		}
		return myfilter;

	}

	// Adv Filter
	public Vector SerializeAdvFilter() {
		return null;
	}

	public void setEnabledSearchMode(String val, boolean flag){
		vpmQueryModelTrace.println("SearchFilterCATlet / setEnabledSearchMode");
		// Passes the mode name and enabled flag straight to the view.
		myView.setEnabledMode(val, flag);
	}

	/**
	 * Simple mode counts through getSelectCount; advanced mode asks the advanced panel with an
	 * empty storage for the current object. Either result is stored in Count and given to the
	 * model as its total result count.
	 */
	public int getNumberItems() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getNumberItems");
		QueryStorage qs = null;
		if (!myView.isAdvancedMode()) {
			Count = getCountItem();
		} else {

			if (myCompoundObject != null) {
				qs = new QueryStorage(myCompoundObject, null, null, null);
			} else {
				qs = new QueryStorage(getCurrentObjectType(), null, null, null);
			}
			qs.setCaseSensitive(myView.isCaseSensitive());
			Count = getAdvInstance().getNumberItems("", qs);
		}
      
        // The replace changes the leading trace tag, so the line is logged with the same tag as
        // the other paging traces.
        vpmQueryModelTrace.println("VRO:  SearchFilterCATlet / getNumberItems - setting Count on the model...".replace("VRO", "KLM"));
        myModel.setTotalResults( Count );

		return Count;
	}

	/**
	 * Runs the count first, then returns the field it filled.
	 */
	public int getCountItem() {
		getSelectCount();
		return Count;
	}

	/**
	 * Copies the view's case flag to the model. It then counts as a simple, lock or filter query,
	 * checked in the same order as executeQuery.
	 */
	protected void getSelectCount() {
		vpmQueryModelTrace.println("SearchFilterCATlet / getSelectCount");
		Count = 0;
		if (myView.isCaseSensitive()) {
			myModel.setCaseSensitive(true);
		} else {
			myModel.setCaseSensitive(false);
		}
		String myCurObject = getCurrentObjectType();
		if(myView.getEZQueryState()){
			Count = myModel.selectCountEZ(myCurObject, myView.getQueryCriteria(), myView.getVersionMode());
		}	else if (myView.getLockedByState()) {
			vpmQueryModelTrace.println(" SearchFilterCatlet - count impemented");
			Count = myModel.selectCountLock(myCurObject, myView.getLockQueryCriteria());
		} else {
			// Null filters go to the model too: it reports them and ends the count with -1.
			Count = myModel.selectCountQuery(buildFilters(null), myCurObject);
		}
	}

	/**
	 * Prints the size of the model's result vector, but only while a query is marked as running.
	 */
	protected void showResultMessages() {
		vpmQueryModelTrace.println("SearchFilterCATlet / showResultMessages");
		VPMQueryModel model = myModel;
		Vector vec = model.getXDataVector();
		int nb = vec.size();
		double qWallTime = ((double)(model.getQueryFinishTime() - model.getQueryStartTime())) / 1000;
		if (running) {
			displayMessage(VpmLanguage.VPMQueryRB.getString("qry_res") + nb);
		}
	}

	protected Vector replaceForUser(Vector val) {
		return val;
	}

	/**
	 * Keeps the criteria vector and shows its text form, built by ActionCriteriaController, in the
	 * view.
	 */
	public void saveAdvActQueryFilters(Vector crit) {
		vpmQueryModelTrace.println("SearchFilterCATlet / saveAdvActQueryFilters");
		advActFilters = crit;
		String crits = ActionCriteriaController.buildFilterRep(crit);
		((SearchFilterView)views[0]).setCriteria(crits);		
	}

	/**
	 * Returns the stored vector itself, not a copy.
	 */
	public Vector getAdvActQueryFilters() {
		return advActFilters;	
	}
	
    /**
	 * Gets the queriedObject attribute of the SearchFilterCATlet object
	 * @return                          The queriedObject value
	 */
	public CompoundQueryObject getQueriedObject() {
		return myCompoundObject;
	}

}

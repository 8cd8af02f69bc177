/*
 * Connects a search filter panel to the query model and to optional per-type advanced search
 * components. Action commands raised by the panel are passed on to this view's own action
 * listeners. Property events from the model are turned into status-bar text, a rebuilt filter
 * table, and new "Page Info", "Display Search Results" and "Clear Results" events for this view's
 * property listeners. The current object type, its compound object, the attribute descriptions and
 * the result vector are held here and shared by these paths. An "ObjectTypes" event must arrive
 * before setCurObjectType(String) or getObjectTypeList is called. In non-advanced mode a model
 * must be set before results arrive.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModelBase;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.VPMSearchRepInterface;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * SearchFilterView.java
 *
 * Vue des Query Models
 */
//......................................................................................................................
public class SearchFilterView implements ViewInterface,ActionListener,PropertyChangeListener {

	//...................................................................................................................
	
	private ENOVTrace QueryTrace	= ENOVTrace.getInstance("Query_Trace");
	
	//...................................................................................................................

	protected java.util.Vector Listeners    	= null;

	/**
	 * Name of the selected object type; set by both setCurObjectType overloads and matched against
	 * the version-capable type names in updateFilterPanel.
	 */
	protected String   currentObject  	 		= "";
	protected String   currentModeler  			= "";
	
	/**
	 * Latest result vector from an "XNodeResults" event; getResult returns it and its size feeds
	 * nbResults.
	 */
	protected java.util.Vector searchResult		= null;
	protected PropertyChangeSupport propertySupport;

	/**
	 * Read through getModel for page totals and range labels when results arrive outside advanced
	 * mode.
	 */
	protected VPMQueryModel theModelOfThisView		= null;


	   	/**
	   	 * Totals copied from the model on each non-advanced result set, then added to
	   	 * pageInfoVector.
	   	 */
	   	int          			 totalNumberOfResults  = 0;
		int                      totalNumberOfPages    = 0;
		/**
		 * Reused for every result set: cleared and refilled with seven entries in a fixed order
		 * that "Page Info" listeners read by position.
		 */
		protected java.util.Vector 	 pageInfoVector = new Vector<>(2);
	
	/**
	 * Set only by an "ObjectTypes" event; the name lookup and the alias list both index into it.
	 */
	protected CompoundQueryObject[] objectTypes;
	/**
	 * Non-null only after setCurObjectType(CompoundQueryObject); the String overload resets it to
	 * null, which changes the old value of result events and the alias used in count messages.
	 */
	protected CompoundQueryObject currentcompoundobject=null;

	/**
	 * Attribute descriptions of the current type; used to build the filter table and passed back
	 * to the panel when criteria are read.
	 */
	protected DescriptionIDL[] objectAttributes;

	protected SearchFilterPanel filterPanel;

	/**
	 * Count of the last result set, reset to 0 when a query starts or the type changes; "Query
	 * Over" checks it to choose the status text.
	 */
	protected long nbResults = 0;
	protected boolean IsLIKEDefault = false;
	/**
	 * Defaults to 200 until one of the two MaxNumber setters is called.
	 */
	protected int MaxNumber = 200;
	
	//....................................................................................................................

	public SearchFilterView() {
		
		// Trace entry and exit calls are paired around each traced method body.
		QueryTrace.printlnIn("SearchFilterView / SearchFilterView");
		
		// The panel is created here and the view owns it; getGUI returns this same instance.
		filterPanel = new SearchFilterPanel();		

		// Every new view starts in intermediate mode, not simple or advanced.
		filterPanel.setSearchMode(SearchFilterPanel.INTERMEDIATE);

		// Registering as the panel's listener lets actionPerformed relay each panel command to
		// this view's listeners.
		filterPanel.addActionListener(this);

		QueryTrace.printlnOut();
	}
	
	//...................................................................................................................
	
	public java.util.Vector getResult() { 
		// Returns null until the first "XNodeResults" event.
		return this.searchResult; 
	}

	//...................................................................................................................
	
	public void setFilterTableFocus() {
		filterPanel.setFilterTableFocus();
	}

	//...................................................................................................................

	public Component getGUI() { 
		// The panel is returned directly, so callers embed the same component this view updates.
		return ((Component)filterPanel); 
	}

	//...................................................................................................................

	public void setIsLIKEProperty(boolean aStatus) { 
		// Silent setter: unlike setIsLIKEDefault it sends no action command.
		IsLIKEDefault = aStatus; 
	}

	//...................................................................................................................
	
	public boolean getIsLIKEDefault() {  
		return IsLIKEDefault; 
	}
	
	//...................................................................................................................

	public void setIsLIKEDefault(boolean aStatus) { 
		// Stores the flag and then notifies action listeners with the command "setIsLIKEDefault",
		// so they can read the new value through the getter.
		IsLIKEDefault = aStatus; 
		fireAction("setIsLIKEDefault");
	}

	//...................................................................................................................

	public void setMaxNumberProperty(int anumber) {  
		// Silent setter; setMaxNumber is the variant that notifies listeners.
		MaxNumber = anumber; 
	}
	
	//...................................................................................................................
	
	public int getMaxNumber() {  
		return MaxNumber; 
	}
	
	//...................................................................................................................

	public void setMaxNumber(int anumber) { 
		// Stores the limit and then fires "setMaxNumber" so listeners can read it back through
		// getMaxNumber.
		MaxNumber = anumber; 
		fireAction("setMaxNumber");
	}

	//...................................................................................................................
	
	public void setFilterOnly(boolean aStatus) {
		
		QueryTrace.printlnIn("SearchFilterView / setFilterOnly");

		((JComponent)filterPanel.runSearchButton).setVisible(!aStatus);
		// Filter-only mode hides both the run button and the selected-object banner; passing false
		// shows them again.
		setVisibleBanner(!aStatus);
		// "Disable-Run-Command" is sent only when entering filter-only mode; leaving it sends no
		// matching command.
		if (aStatus) fireAction("Disable-Run-Command");

		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("setFilterOnly( aStatus is: "+aStatus+" )");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
		System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
     //	En mode Filter only, il faut permettre la recherche de chaine case-sensitive ou insensitive
		filterPanel.caseSensitive.setEnabled(true);
		
		QueryTrace.printlnOut();
		
	}

	//...................................................................................................................
	
	public void setVisibleBanner(boolean aStatus){
		((JComponent)filterPanel.selectedObjectBanner).setVisible(aStatus);
	}

	//...................................................................................................................

	public void fireProperty(String aText, Object old, Object val) {	
		// No-op until a property listener has been added, because the support object is created
		// lazily.
		if (propertySupport!=null) propertySupport.firePropertyChange(aText,old,val);
	}

	/**
	 * Same behaviour as fireProperty; every event this class raises internally goes through this
	 * method.
	 */
	public void firePropertyChange(String aText, Object old, Object val) {
		if (propertySupport!=null) propertySupport.firePropertyChange(aText,old,val);
	}

	//...................................................................................................................

	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Support is created on the first registration with this view as event source.
		if (propertySupport==null) propertySupport = new PropertyChangeSupport(this);	
		propertySupport.addPropertyChangeListener(l);
	}

	//...................................................................................................................
	
	public void removePropertyChangeListener(PropertyChangeListener l) {
		// Removal before any registration is ignored.
		if (propertySupport!=null) propertySupport.removePropertyChangeListener(l);
	}

	//...................................................................................................................
	
	private boolean invalidDateMessageAlreadyShown=false;
	
	//...................................................................................................................

	public void propertyChange(PropertyChangeEvent prop) {

		// Results are cleared on every invalid-date event; only the warning dialog alternates.
		if (prop.getPropertyName().equals("Invalid Date Entered")) {
				
			firePropertyChange("Clear Results", null, null);
			// the warning is shown only every other time
			if (!invalidDateMessageAlreadyShown)
				{
				new WarningMessage(VpmLanguage.VPMQueryRB.getString("invalidDate.WarnMessage"), CommonSupport.getMainFrame());
				invalidDateMessageAlreadyShown=true;
				} else
				{
				invalidDateMessageAlreadyShown=false;
				}
			
		} else {
			// Only stored; the panel is not updated until a type is selected or attributes arrive.
			if (prop.getPropertyName().equals("ObjectTypes")) { objectTypes = (CompoundQueryObject[]) prop.getNewValue();
			} else
			if (prop.getPropertyName().equals("ObjectFamilyData")) {
				// New attribute descriptions rebuild the filter table at once.
				objectAttributes = (DescriptionIDL[]) prop.getNewValue();
				updateFilterPanel();
			} else 
			if (prop.getPropertyName().equals("Clear View")) {
				// nothing to do
			} else
			if (prop.getPropertyName().equals("XNodeResults")) {

				QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults");

				// Holds the vector from the event itself; getResult hands the same object to
				// callers.
				searchResult = (Vector) prop.getNewValue();
				nbResults = (long) searchResult.size();
				
				// Page information is gathered and published only outside advanced mode.
				if ( !isAdvancedMode()){
			 			// Clearing first keeps the positions fixed: total results, total pages,
			 			// current page, current pages array, results per page, then two range
			 			// labels.
			 			pageInfoVector.removeAllElements();
			
						// Recuperation du page Info
						totalNumberOfResults = getModel().getTotalResults();
						QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults: totalNumberOfResults = " + totalNumberOfResults);
						pageInfoVector.addElement(new Integer(totalNumberOfResults));
			
						totalNumberOfPages = getModel().getTotalPages();
						QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults: totalNumberOfPages = " + totalNumberOfPages);
						pageInfoVector.addElement(new Integer(totalNumberOfPages));
			
						int currentPage = getModel().getCurrentPage() ;
						QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults: currentPage = " + currentPage);
						pageInfoVector.addElement(new Integer(currentPage));
			 	
						int currentPages[] = getModel().getCurrentPages() ;
						pageInfoVector.addElement(currentPages);
			
						 // Assumes the model set on this view is a VPMQueryModelBase, since the
						 // cast is needed for results per page and range labels.
						 int theResultsPerPage = ((VPMQueryModelBase) getModel()).getTheResultsPerPage() ;
				 		pageInfoVector.addElement(new Integer(theResultsPerPage));
					 	String rangeLabels[] = new String[2] ;
						rangeLabels = ((VPMQueryModelBase) getModel()).getRangeLabels();
				  	
				 		// The model's range label array must have at least two entries.
				 		pageInfoVector.addElement(rangeLabels[0]);
						pageInfoVector.addElement(rangeLabels[1]);
			  	
			 			// The same vector instance is sent on every result set, so a listener that
			 			// keeps it will see it refilled next time.
			 			firePropertyChange("Page Info", null, pageInfoVector);
				}
			
				// The old value carries the compound object when one was chosen, otherwise the
				// type name string, so listeners can tell which selection produced the results.
				if (currentcompoundobject==null){
					firePropertyChange("Display Search Results", getCurObject(), searchResult);
				} else {
					firePropertyChange("Display Search Results", currentcompoundobject, searchResult);
				}
			} else
			if (prop.getPropertyName().equals("Count Started")) {
			    // Counting has its own clock animation, separate from the one used when a query
			    // runs.
			    filterPanel.animClockOnCount(true);
			    filterPanel.displayStatusBar(VpmLanguage.VPMQueryRB.getString("countStarted.InfoMessage"));
			} else
			if (prop.getPropertyName().equals("Count Over")) {
			    filterPanel.animClockOnCount(false);
				// The count arrives as an Integer in the event's new value.
				Integer result = (Integer) prop.getNewValue();

				String[] messageParams=new String[2];
				// The alias comes from the current compound object, or from the selected banner
				// text when the type was chosen by name.
				messageParams[0]=(currentcompoundobject!=null)?currentcompoundobject.alias:GetSelectedObject();
				// The pattern's placeholder 0 receives the alias and placeholder 1 receives the
				// count, e.g. alias "Part" and count 42.
				messageParams[1]=result.toString();
			    String myFormat = VpmLanguage.VPMQueryRB.getString("countOver.InfoMessage");
				String myMessage=MessageFormat.format(myFormat,messageParams); //permet de mettre dans la chaine les param

				// A negative count stops the clock but leaves the status bar unchanged.
				if (result.intValue()>=0) filterPanel.displayStatusBar(myMessage);
			} else
			if (prop.getPropertyName().equals("Query Started")) {
			            filterPanel.animClockOnRun(true);
			            filterPanel.displayStatusBar(VpmLanguage.VPMQueryRB.getString("queryStarted.InfoMessage"));
			            // Reset so that "Query Over" reports zero unless an "XNodeResults" event
			            // arrives between start and end.
			            nbResults = 0;
			} else
			if (prop.getPropertyName().equals("Query Over")) {
			            filterPanel.animClockOnRun(false);
		    		 	String msg = "";
		    		 	// With no results the status shows the resource text followed by 0;
		    		 	// otherwise it is blanked because the results are already shown.
		    		 	if(nbResults == 0){
		    		 		 msg = VpmLanguage.VPMQueryRB.getString("qry_res");
		    				 filterPanel.displayStatusBar(msg + nbResults);
		    		 	}else{
		    		 		filterPanel.displayStatusBar("   "); // Erase status now results are displayed
		    		 	}
			}
		}
	}

	//...................................................................................................................
	
	protected void updateFilterPanel() {
		
		// Returns without touching the panel when no attribute descriptions are known yet.
		if(objectAttributes == null)return;
		
		QueryTrace.printlnIn("SearchFilterView.updateFilterPanel");
		
		// The panel is reset only when a filter table already exists, so the first build skips it.
		if(filterPanel.getFilterTable()!=null) filterPanel.resetFilterPanel();
	
		QueryTrace.println("updateFilterPanel 1");
		
		boolean versionflag=false;

		// Attributes are added after the reset so the table holds only the current type's
		// descriptions.
		filterPanel.addAttributes(objectAttributes);

		QueryTrace.println("updateFilterPanel 2");

		String atemp=getCurObject();
		// The current type enables the version option when one of these names ends with it; for
		// example "VPMPartVersion" matches "ENOVIA_VPMPartVersion".
		String temp[] = {"ENOVIA_VPMPartVersion","VPMBOPartInstance","ENOVIA_VPMTPFolderVersion","ENOVIA_VPMDocumentRevision"};
		for(int i=0; i<temp.length; i++)
		{
			if(temp[i].endsWith(atemp))
			{
				versionflag=true;
				break;
			}
		}
		// Called on every rebuild, so switching to a type with no match turns the version option
		// off again.
		setEnabledVersion(versionflag);
		filterPanel.revalidate();
		
		QueryTrace.printlnOut();
	}

	//...................................................................................................................

	public void cleanup() {
		filterPanel.cleanup();
		// Detaches this view from the advanced instance the panel currently holds, which
		// isAdvancedModeAvailable registered it on.
		if(getAdvInstance()!=null) ((VPMSearchRepInterface)getAdvInstance()).removePropertyChangeListener(this);
	}

	//...................................................................................................................


	public synchronized void addActionListener(ActionListener l) {
		// The list is created on first use and a listener already present is not added twice.
		if(Listeners == null) Listeners = new java.util.Vector(1);
		if(!Listeners.contains(l)) Listeners.addElement(l);
	}

	//...................................................................................................................
	
	public synchronized void removeActionListener(ActionListener l) {
		// Removing when no listener was ever added is ignored.
		if(Listeners!=null) Listeners.removeElement(l);
	}

	//...................................................................................................................

	public void actionPerformed(ActionEvent ae) {
		// Panel commands are passed on unchanged, but the event source becomes this view.
		fireAction(ae.getActionCommand());
	}

	//...................................................................................................................

	public void fireAction(String aCommand) {
		// Nothing is sent until a listener has been added.
		if(Listeners==null) return;
		java.util.Vector targets;
		// Listeners are called on a copy taken under the lock, so a listener may add or remove
		// listeners during dispatch without affecting this loop.
		synchronized(this) { targets = (java.util.Vector) Listeners.clone(); }
		// Each listener receives the same event, with id 0 and this view as source.
		ActionEvent ae = new ActionEvent(this, 0, aCommand);
		for(int i=0; i<targets.size(); i++) { ((ActionListener) targets.elementAt(i)).actionPerformed(ae); }
	}

	//...................................................................................................................
	
	public String getCurObject() { return currentObject; }
	/**
	 * Returns the modeler of the current type whatever name is passed.
	 */
	public String getModelerNameFor(String aObj){return currentModeler;}

	//...................................................................................................................

	public String [] getObjectTypeList() {
		
		QueryTrace.printlnIn("SearchFilterView / getObjectTypeList");

		// Needs objectTypes from an earlier "ObjectTypes" event; the aliases keep the array order.
		String[] temp = new String[objectTypes.length];
		for(int i=0; i<objectTypes.length; i++) temp[i] = objectTypes[i].alias;
		
		QueryTrace.printlnOut();
		return temp;
	}

	//...................................................................................................................

	public void setCurObjectType(String aObjectName) {

		QueryTrace.printlnIn("SearchFilterView / setCurObjectType");
		// Status text and count are cleared before the type changes so stale results are not
		// reported.
		nbResults = 0;   // Pour raffraichir la barre de status, dans le bas de la fenetre
		filterPanel.displayStatusBar(" ");  // idem
		currentObject = aObjectName;
		// The String overload always drops any compound object, so later events use the type name.
		currentcompoundobject = null;
		
		// Linear search by name; when no entry matches, currentObject still changes but the
		// banner, modeler and advanced mode keep their previous values.
		for(int i=0; i<objectTypes.length; i++) {
			if (objectTypes[i].name.equals(currentObject)) {
				SetSelectedObject(objectTypes[i].alias);
			    currentModeler = objectTypes[i].NameOfModeler;
// refresh advanced mode availability
			    setEnabledMode(SearchFilterPanel.ADVANCED, isAdvancedModeAvailable(currentObject));
				break;
			}
		}
		
		QueryTrace.printlnOut();
	}

	//...................................................................................................................
	//...................................................................................................................

    public void setCurObjectType(CompoundQueryObject aObjectName) {
	QueryTrace.printlnIn("SearchFilterView / setCurObjectType with Compound");
        nbResults = 0;   // Pour raffraichir la barre de status, dans le bas de la fenetre
        filterPanel.displayStatusBar(" ");  // idem
        // Unlike the String overload this needs no objectTypes lookup; name, alias and modeler
        // come from the given object.
        currentObject = aObjectName.name;
		// Kept so results and count messages refer to this compound object.
		currentcompoundobject=aObjectName;
        SetSelectedObject(aObjectName.alias);
        currentModeler = aObjectName.NameOfModeler;
// refresh advanced mode availability
        setEnabledMode(SearchFilterPanel.ADVANCED, isAdvancedModeAvailable(currentObject));
		QueryTrace.printlnOut();
    }

	//...................................................................................................................

   	public void  SetSelectedObject(String aText) { filterPanel.SetSelectedObject(aText); }
		
	//...................................................................................................................
	
	public String GetSelectedObject() { return filterPanel.GetSelectedObject(); }

	//...................................................................................................................
	
	public void repaint() { filterPanel.revalidate(); }

	//...................................................................................................................
	
	public String getCurObjectType() { return currentObject; }

	//...................................................................................................................
	
	public boolean isCaseSensitive() { return filterPanel.isCaseSensitive();  }

	//...................................................................................................................
	
	public void setCaseSensitive(boolean aValue) { filterPanel.setCaseSensitive(aValue); }
	
	//...................................................................................................................

	public boolean getEZQueryState() { return filterPanel.getSearchMode().equals(SearchFilterPanel.SIMPLE); }
	
	//...................................................................................................................

	public boolean getLockedByState() { return filterPanel.getSearchMode().equals(SearchFilterPanel.LOCKED); }

	//...................................................................................................................

	public boolean  isAdvancedMode(){ return filterPanel.getSearchMode().equals(SearchFilterPanel.ADVANCED); }

	//...................................................................................................................
	
	public void setSearchMode(String aMode){ filterPanel.setSearchMode(aMode); }

	//...................................................................................................................
	
	public String getQueryCriteria() { return filterPanel.getSearchText(); }

	//...................................................................................................................

	public String getLockQueryCriteria() { return filterPanel.getLockedByText(); }

	//...................................................................................................................

	public boolean getVersionMode() { return filterPanel.isAllVersions(); }

	//...................................................................................................................
	
	public void setEnabledVersion(boolean aValue)
	{
		filterPanel.setEnabledVersion(aValue);
	}

	//...................................................................................................................

	public void setEnabledMode(String aMode, boolean aValue) {
		filterPanel.setEnabledMode(aMode,aValue);
		// The panel is given the current compound object, which is null after a selection by name.
		filterPanel.setCompoundObject(currentcompoundobject);
	}

	//...................................................................................................................

	public Vector getCriteria() {  return filterPanel.getCriteria(objectAttributes); }

	//...................................................................................................................
	
	public void setCriteria(String aValue) { filterPanel.setSearchText(aValue); }

	//...................................................................................................................
	
	public void setFilter(QueryStorage aFilter, DescriptionIDL[] aData) {
		
		QueryTrace.printlnIn("SearchFilterView / setFilter");
		// Attributes are replaced before the rebuild so the table matches the stored filter's
		// type.
		objectAttributes = aData;
		updateFilterPanel();
		// The stored filter is applied after the rebuild, because the reset in updateFilterPanel
		// would otherwise wipe it.
		filterPanel.setTableFilter(aFilter,objectAttributes);
		
		QueryTrace.printlnOut();
	}

	//...................................................................................................................
	
	public void setFilterIDL(DescriptionFilterIDL[] aFilter, DescriptionIDL[] aData) {
		
		QueryTrace.printlnIn("SearchFilterView / setFilterIDL");
		
		// A non-null result means the filters can be shown as one simple search text.
		AttributeFilterIDL SimpleQueryFilter = isSimpleQueryFilters(aFilter);
		if (SimpleQueryFilter != null) {
		
			QueryTrace.println("SearchFilterView / setFilterIDL -> Simple Filter Query");
			
			// The simple path switches mode and passes only the single attribute filter;
			// objectAttributes and the table are left as they were.
			setSearchMode(SearchFilterPanel.SIMPLE);
			filterPanel.setTableFilterIDL(SimpleQueryFilter);
			
			QueryTrace.printlnOut();
			
		} else {
			
			QueryTrace.println("SearchFilterView / setFilterIDL -> Intermediate Filter Query");
			
			// The intermediate path rebuilds the table for the given attributes before loading all
			// filters into it.
			objectAttributes = aData;
			updateFilterPanel();
			filterPanel.setTableFilterIDL(aFilter,objectAttributes);
			
			QueryTrace.printlnOut();
		}

	}

	//...................................................................................................................
	
	private AttributeFilterIDL isSimpleQueryFilters(DescriptionFilterIDL[] aFilter) {
		
		QueryTrace.printlnIn("SearchFilterView / isSimpleQueryFilters");
		
		// Checks each filter on its own: within a filter, every description needs at least one
		// operand, and its first operand must equal the first operand of that filter's first
		// description.
		for (int c0 = 0; c0 < aFilter.length; c0++) {
		
			DescriptionFilterIDL newFilter = aFilter[c0];
			// Reset for each filter, so different filters may use different operands and still
			// pass.
			String operandRef = "";

			for (int c = 0; c < newFilter.description.length; c++) {
				String[] operands = CorbaServices.convertCorbaStringArrayToStringArray(newFilter.description[c].listOfOperand);

				if (c == 0) {
					if (operands.length == 0) {
						// Each early return closes the trace entry first to keep entry and exit
						// paired.
						QueryTrace.printlnOut();
						return null;
					}
					else{
						operandRef = operands[0];
					}
				} else {
					if (operands.length == 0) {
						QueryTrace.printlnOut();
						return null;
					}

					// Objects.equals also treats two null first operands as equal.
					if (!java.util.Objects.equals(operands[0], operandRef)) {
						QueryTrace.printlnOut();
						return null;
					} else {
						operandRef = operands[0];
					}
				}
			}
		}
		
		QueryTrace.printlnOut();
		// Passing filters give the first filter's first description only when there are at least
		// two filters; a single filter, or none, gives null and takes the intermediate path.
		return (aFilter.length>1)?aFilter[0].description[0]:null;
	}

	//...................................................................................................................
	
	public boolean isAdvancedModeAvailable(String aObjectType) {
		
		QueryTrace.printlnIn("SearchFilterView / isAdvancedModeAvailable");
		
		String theClass = null;

		ExtendedProperties fullPropertyList = null;
		Object mClass;
		try{
			// The property file maps base types to advanced component classes; a failed load is
			// only printed.
			fullPropertyList = new ExtendedProperties("searchClass.properties");
		}catch(IOException e){
			System.out.println(" ===> Error : "+e.getMessage());}
			// With the file, the key is the base type plus ".AdvancedRep" and the default is the
			// type name itself; without it, the class name is the UserExit prefix plus the trimmed
			// type, e.g. "AdvSearch_Part".
			if(fullPropertyList!=null){

				String BaseType =  VPMQueryModel.getBaseType(aObjectType);
				VPMQueryModel.VPMQueryTrace.println("BaseType = " + BaseType);

				theClass =  fullPropertyList.getProperty(	BaseType + ".AdvancedRep", aObjectType);
			}else theClass = "com.lanvebex.vpm.Search.UserExit.AdvSearch_" + aObjectType.trim();
			// A null instance means no class exists for that name, which makes advanced mode
			// unavailable.
			mClass = ClassFactory.createNewInstanceForClassName(theClass.trim());

		QueryTrace.println("==> isAdvancedModeAvailable / theClass = " + theClass + ",  instance is null = "+(mClass==null));
		if(mClass!=null) {  // null dans le cas ou il n'y a pas de classe associee
			((AdvSearchInterface) mClass).setMasterCATlet(getMasterCATlet());
			((AdvSearchInterface) mClass).init();
		    // The panel keeps the instance for this type, and this view listens to it so its
		    // events go through propertyChange.
		    filterPanel.setAdvInstance(aObjectType,mClass);
			((AdvSearchInterface) mClass).addPropertyChangeListener(this);
		}
		
		QueryTrace.printlnOut();
		// The answer comes from whether an instance could be created, and creating it also
		// registers it as a side effect.
		return mClass!=null;

	}

	//....................................................................................................................
	private EnovJCATlet masterCATlet;
	
	/**
	 * Passed to each advanced component when it is created, so it should be set before a type is
	 * selected.
	 */
	public void setMasterCATlet(EnovJCATlet master){
		masterCATlet = master;
	}
	
	public EnovJCATlet getMasterCATlet(){
		return masterCATlet;
	}
	
	
	/**
	 * Enables or disables the buttons that run the search.
	 */
	public void setSearchButtonEnabled(boolean enabled) {
		// The second run button is optional on the panel and is changed only when present.
		filterPanel.runSearchButton.setEnabled(enabled);
		if (filterPanel.runButton != null) filterPanel.runButton.setEnabled(enabled);
	}

	/**
	 * Reads the instance stored by the panel, which isAdvancedModeAvailable sets on success.
	 */
	public AdvSearchInterface getAdvInstance() {
	    return filterPanel.getAdvInstance();
	}

	//....................................................................................................................

	public void setModel(VPMQueryModel aModel) { theModelOfThisView = aModel; }
	/**
	 * Null until setModel is called.
	 */
	public VPMQueryModel getModel() { return theModelOfThisView; }

	//...................................................................................................................
}

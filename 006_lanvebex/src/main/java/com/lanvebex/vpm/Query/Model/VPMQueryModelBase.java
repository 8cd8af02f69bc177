/*
 * Holds the client-side state of a search screen and drives it against the server: it loads the
 * list of compound query objects, selects the current one, loads its attribute descriptions, turns
 * search-panel input into DescriptionFilterIDL arrays, then runs counts, plain queries or paged
 * fetched queries. Results are kept in dataVector and published to views through property-change
 * events ("Query Started", "Query Over", "Clear View", "XNodeResults", "Count Over") and item
 * events on the ItemSelectable side. The normal order is define or getObjectType, then
 * getObjectAttributes or getListOfAttributes, then a build and execute call, because the filter
 * builders read compListAttr and curObj. Subclasses supply the CORBA Any conversions, error
 * dialogs, command creation and the worker-thread query runner. Delete, recover, copy and
 * site-owner operations work on rows of the current results and keep dataVector in step.
 */
package com.lanvebex.vpm.Query.Model;

import IE.Iona.OrbixWeb.CORBA.ORB;
import IE.Iona.OrbixWeb._OrbixWeb;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.unit.DistanceUnitConvertor;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Query.Util.VQMDelegatorInterfaceUtil;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeSerialize;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSerialize;
import com.lanvebex.vpm.base.util.DefineFilterUtilBase;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.singleIDL.command.VDQ_FetchedQuery;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;

/** 
 * This class consists of VPMQuery methods to run a query, to execute query filters, to manage and execute count query and EZ Query, set and get results in the
 * Result Table.
 */
public abstract class VPMQueryModelBase
    extends VpmModel
    implements java.awt.ItemSelectable
{
    /**
     * User message texts are read from the query resource bundle once per instance. strCrashMess
     * is prefixed to CORBA system exception text, strNotFoundMess is shown when a type lookup
     * fails, strNullFilters when a null filter vector is passed, and strModelerFoundMess when a
     * modeler name is given where an object type is expected.
     */
    protected final String strCrashMess = VpmLanguage.VPMQueryRB.getString("crash.ErrMessage");
    protected final String strPrevQMess = VpmLanguage.VPMQueryRB.getString("prevQuery.WarnMessage");
    protected final String strNotFoundMess = VpmLanguage.VPMQueryRB.getString("notFound.ErrMessage");
    protected final String strNullFilters = VpmLanguage.VPMQueryRB.getString("nullFilters.WarnMessage");
    protected final String strWrongResMess = VpmLanguage.VPMQueryRB.getString("wrongResults.ErrMessage");
    protected final String strModelerFoundMess = VpmLanguage.VPMQueryRB.getString("modeler.WarnMessage");
	
    /**
     * Registered ItemListeners. addItemListener and removeItemListener change it under the
     * instance lock, and fireItemEvent works on a clone of it.
     */
    private Vector itemListeners = new Vector();
    /**
     * Names of the compound objects from the last initObjectType call, in server order. It is
     * rebuilt on each call and stays null until the first one.
     */
    private Vector objectType;
    /**
     * Current query results. After a normal query its element 0 is a single QueryResultLT that
     * wraps all rows. After convertToXNodes it holds XNode elements directly. addToDataVector sets
     * it to null when a query returns nothing, so readers check for null.
     */
    protected Vector dataVector = new Vector();
    /**
     * Distinct modeler names gathered from every list passed to initObjectType. Unlike objectType
     * it is not cleared on reload, so names from earlier lists remain until cleanup.
     */
    private Vector modelers = new Vector();
    /**
     * Name of the current query object, or of a simple object when changeCurrentObject matched a
     * simple type. It stays empty until initObjectType picks the first compound, and define skips
     * selection while it is empty.
     */
    public String curObject = "";
    private ENOVTrace VPMQueryTrace = ENOVTrace.getInstance("Performance");
    /**
     * Shared by all instances. The detailed dumps of filters in selectCount and
     * runQuerySansWorkerB run only when this trace is active.
     */
    public static Trace VPMAttribTrace = Trace.getInstance("Query_Attributes_Trace");

    /**
     * Set only by the session-token constructor. When it is non-null, the fetched-query calls use
     * their overloads that take the token.
     */
    protected SessionToken sessionToken;

    // used for computing runtimes for queries
    protected long queryStartTime = 0;
    protected long queryFinishTime = 0;

    
    /**
     * Compound query objects currently known. It is replaced only through setObjectTypes or
     * getVisibleSearchInfo. checkQueryObjType and getCompoundsFromTypeLate load it from the server
     * when it is still null.
     */
    private CompoundQueryObject[] compounds;
    /**
     * Attribute descriptions of the current object, one DescriptionIDL per object taking part in
     * it. It is filled by getAttributes. Every filter builder sizes its result from this array, so
     * it must be loaded before any build call.
     */
    private DescriptionIDL[] compListAttr;
    /**
     * Last attribute list published as "FilterData". It keeps the previous reference so that
     * setCompoundFilterData can tell a real change from a repeat.
     */
    private DescriptionIDL[] compListAttrVector;
    /**
     * Compound selected by changeCurrentObject. The filter builders stamp its name into each
     * filter's objectindex, and the count, fetch and paging calls run against it.
     */
    protected CompoundQueryObject curObj;
    /**
     * Explicit compound set through setCompoundObject. While it is non-null, changeCurrentObject
     * uses it without any lookup, checkQueryObjType tries it first, and
     * convertFiltersToSerializable reads object names from it.
     */
    private CompoundQueryObject compoundobject = null;
    /**
     * Number of filter rows handed to the last executeQuery call.
     */
    private int numRun = 0;
    /**
     * Static, so one setting applies to every instance. When true, buildNewAttribFilterFor turns a
     * parsed EQUAL into LIKE for string and list attribute types.
     */
    private static boolean IsLIKEDefault = false;
    private static int MaxNumber = 200;
    /**
     * Once SetRealObject has been called, executeQueryOn(String, Vector) gives every description
     * filter the stored name instead of the object names from compListAttr. Nothing shown here
     * resets the flag.
     */
    private boolean realobject = false;
    private String _realobject = new  String("");
    private long t_init;
    private long d;
    // Current Mask
    private String CurrentMask = new String("undefined");

    /**
     * Sent to the count command as 0 or 1 and passed to the fetched-query calls, so it takes
     * effect on the next server request.
     */
    protected boolean isCaseSensitive = false;    
    
    // paging of the fetched query results
    int[] listOfRangePositions = null;
    String[] listOfRanges = null;
    /**
     * Filters reused by fetchPage for every page. A subclass must store them through
     * setCurrentFilters before paging.
     */
    protected DescriptionFilterIDL[] curFilters;
    /**
     * Page size sent to InitFetchedQuery. The large default puts every result on one page unless
     * setTheResultsPerPage lowers it.
     */
    protected int resultsPerPage = 1000000;
    private String lowerRangeLabel = ""; 
    private String upperRangeLabel = ""; 

    /**
     * Subclasses supply the conversions between CORBA Any values and Java strings. getAnyValue and
     * getProductAttributeSeq call these hooks inside try blocks, so exceptions thrown here are
     * traced there and do not propagate.
     */
    protected abstract String convertAnyToString(Any anyObject);

    protected abstract String[] convertSequenceToStringArray(Any anyObject);

    protected abstract Any convertStringSeqToAny(String[] values);

    protected abstract Any convertStringToAny(String value);

    /**
     * Error display hooks. displayVPMErrorDialog is used when deleteObjects catches a general
     * exception, and displayErrorMessages is used when a command built by createCommand returns
     * false from execute.
     */
    protected abstract void displayVPMErrorDialog(ENOVGeneralException e);

    protected abstract void displayErrorMessages(ENOVIMessage[] messages);

    /**
     * Runs the query away from the caller's thread. executeQuery and executeEZQuery return right
     * after calling it, and this class fires no "Query Over" afterwards, so the implementation
     * owns result delivery and that event.
     */
    protected abstract void runQueryAvecWorker(DescriptionFilterIDL[] df);

    /**
     * Builds a named server command. Count, XNode fetch, copy, remove, site-owner and
     * external-site requests go through this hook, while recover, modification delete, contextual
     * cut and archive delete use the command factory directly.
     */
    protected abstract ENOVIAppCommand createCommand(String commandName);

    protected abstract VPMNLSAttributeFilterModel getAttributeFilterModel();

    protected abstract DefineFilterUtilBase getFilterUtil();

    /**
     * Constructor for VPMQueryModelBase.
     */
    public VPMQueryModelBase(String name, String server) {
        super(name, server);

    }
    /**
     * Constructor for VPMQueryModelBase.
     * @param ipSessionToken session used for the fetched queries
     */
    public VPMQueryModelBase( SessionToken ipSessionToken) {
    	// Passes null name and server to the base model. The query state is then bound only to the
    	// session token used by the fetched-query calls.
    	super(null,null);
        sessionToken=ipSessionToken;
    }
    /**
     * Empties the four vectors in place but keeps the objects, so later calls that add to them
     * still work. compounds, curObj and the attribute arrays are left as they are.
     */
    public void cleanup() {
        if (itemListeners !=null) {
            itemListeners.removeAllElements();
        }
        if (objectType != null) {
            objectType.removeAllElements();
        }
        if (dataVector != null) {
            dataVector.removeAllElements();
        }
        if (modelers != null) {
            modelers.removeAllElements();
        }
    }

    /**
     * Method for initializing object data.
     *
     */
    public void define(CompoundQueryObject[] anArray) {
        VPMQueryTrace.println("VPMQueryModelBase / define( CompoundQueryObject[] )");
        // initObjectType stores the array in compounds through setObjectTypes and picks a default
        // curObject. The check below therefore sees the new list, and a null array leaves
        // compounds null so that only the trace runs.
        initObjectType(anArray);
        if (compounds != null && !curObject.equals("")) {
            // setCurObjectType fires "Current Object" even when the name is unchanged, so
            // listeners refresh for the selected object.
            setCurObjectType(curObject);
        } else {
            VPMQueryTrace.println("VPM : define -> null Query ObjectTypes , impossible to proceed");
        }
    }
    public void define() { 
    	VPMQueryTrace.printlnIn("VPMQueryModelBase.define");

        // Loads the compound list from the server. This goes through initObjectType, which
        // publishes "ObjectTypes" and defaults curObject before the selection check below.
        getObjectType(); 
        VPMQueryTrace.println("define 1");
        if (compounds != null && !curObject.equals("") ) {
            setCurObjectType(curObject);
            VPMQueryTrace.println("define 2");
        } else {
            VPMQueryTrace.println("VPM : define -> null Query ObjectTypes , impossible to proceed");
        }
        VPMQueryTrace.printlnOut();
    }
    public void SetCurrentMask(String mask) {       
    	// A null mask is ignored and the previous mask is kept. Pass "undefined" to return to the
    	// default "query" mask.
    	if (mask != null) 
    	{
    	  this.CurrentMask = mask;
    	} 
    	return;
    }    
    public String getCurrentMask() {    	
    	return CurrentMask;	
    }    
    public boolean getIsLIKEDefault(){
    	return IsLIKEDefault;
    }
    public void setIsLIKEDefault(boolean aBool){
    	// Writes a static field, so the LIKE default changes for every model instance at once.
    	IsLIKEDefault = aBool;
    	return;
    }
    public int getMaxNumber(){
    	return MaxNumber;
    }
    public void setMaxNumber(int maxNumber){
    	// Static as well. Only this getter and setter touch it in the code shown.
    	MaxNumber = maxNumber;
    	return;
    }

    /*
     * Initialize the Object data after retrieving the data from the server.
     */
    private void initObjectType(CompoundQueryObject[] anArray) {
          VPMQueryTrace.printlnIn("VPMQueryModelBase.initObjectType");
       // objectType is rebuilt on each call while modelers keeps growing, and the indexOf test
       // keeps modeler names unique. Example: compounds A and B with modeler M1 and C with modeler
       // M2 give objectType [A, B, C] and add M1 and M2 once each.
       objectType = new Vector();
        if (anArray != null) {
            for (int k = 0; k < anArray.length; k++) {
                objectType.addElement(anArray[k].name);
                if (modelers.indexOf(anArray[k].NameOfModeler) == -1) {
                    modelers.addElement(anArray[k].NameOfModeler);
                }

            }
            // A default is picked only when nothing is selected yet, so a name chosen earlier
            // survives a reload even if the new list no longer contains it.
            if (curObject.equals("") && anArray.length > 0) {
                curObject = anArray[0].name;
            }
        } else {
            VPMQueryTrace.println("VPM : initObjectType -> NULL list of compound Objects");
        }
          VPMQueryTrace.println("initObjectType 1");
          // Even when anArray is the array already held in compounds, setObjectTypes still
          // notifies listeners, because its else branch passes a null old value.
          setObjectTypes(anArray);
          VPMQueryTrace.printlnOut();

    }
    public void setCaseSensitive(boolean caseSensitive) {
      VPMQueryTrace.println("VPMQueryModelBase / setCaseSensitive");
        // This is not applied to anything already built. It is read when the next count or fetched
        // query is sent.
        isCaseSensitive = caseSensitive;
     
    }
	
    /**
     * used for getting object list from the server
     *
     */
    public void getObjectType() {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.getObjectType");
        long t0 = System.currentTimeMillis();
		
		// A new factory is created on each call, and its result is assigned to compounds before
		// initObjectType. setObjectTypes then sees the same reference and takes its null-old-value
		// branch, so "ObjectTypes" is still delivered.
		compounds = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getCompoundQueryObjects();
        VPMQueryTrace.println("VPMQueryModel / getObjectType, time =" + (System.currentTimeMillis()-t0));
        VPMQueryTrace.println("getObjectType 1");
        initObjectType(compounds);
        VPMQueryTrace.printlnOut();
    }

    /**
     * used for getting the list of all visible search information
     *
     */
    public VisibleSearchInfo[] getVisibleSearchInfo() {

        VPMQueryTrace.println("VPMQueryModelBase.getVisibleSearchInfo");


		
		// The full visible list is returned to the caller, while only the entries of the compound
		// kind are kept in compounds.
		VisibleSearchInfo[] VsearchInfo = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getVisibleEntities();

        int i, count = 0, index = 0;
        int length = VsearchInfo.length;  //cannot invoke directly in for loop
        // type 2 marks a compound query object
        for (i =0; i < length; i++) {

            if (VsearchInfo[i].type == 2 ) {
                count++;
            }

        }
        // A first pass counts the entries so the array can be sized exactly, and a second pass
        // fills it. Example: types [1, 2, 2] give count 2, and compounds holds the BODesc of the
        // second and third entries.
        compounds = new CompoundQueryObject[count];
        for (i =0; i < length; i++) {

            if (VsearchInfo[i].type == 2 ) {
                compounds[index] = VsearchInfo[i].BODesc;
                index++;
            }

        }
        // Publishes the filtered list and defaults curObject to its first name when none is set
        // yet.
        initObjectType(compounds);
        return VsearchInfo;
     }


    /**
     * return the list of modelers
     *
     * @return Vector Object
     */

    public Vector getModelerNames() {

        // Returns the field itself, not a copy, so changes made by the caller show up in the
        // model.
        return modelers;
    }

    /**
     * return the list of Object Types
     *
     * @return Vector Object
     */

    public Vector getObjectTypes() {

        return objectType;
    }

    public CompoundQueryObject[] getListOfCompoundObjects() {
        return compounds;
    }

    /**
     * delivery of the compound objects containing the simple object in entrance
     *
     * @param String objtype : name of a simple object
     * @return Array of CompoundQueryObject - null if not found
     */
    public CompoundQueryObject[] getCompoundsFromTypeLate(String objtype) {
        VPMQueryTrace.println("VPMQueryModelBase / getCompoundsFromTypeLate");
        CompoundQueryObject[] obj = null;

        // The list is loaded on demand, so the first call may reach the server.
        if (compounds == null) {
            getObjectType();
        }
        Vector temp = new Vector();

        // A compound is added once for each entry of its simpleObjects that equals objtype, using
        // an exact match. The result is null rather than an empty array when nothing matches.
        for (int i = 0; i < compounds.length; i++) {
            String[] p1 = compounds[i].simpleObjects;
            for (int j = 0; j < p1.length; j++) {
                if (p1[j].equals(objtype)) {
                    temp.addElement(compounds[i]);
                }
            }
        }
        if (temp.size() > 0) {
            obj = new CompoundQueryObject[temp.size()];
            temp.copyInto(obj);
        }
        return obj;
    }

    /**
     * delivers the alias of the compound objects
     *
     * @return array of String
     */
    public String[] getAliasObjectType() {
        VPMQueryTrace.println("VPMQueryModelBase / getAliasObjectType");
        // Returns an empty array when no list is loaded. Otherwise it holds one alias per
        // compound, in the order of compounds.
        String[] p = new String[0];
        if (compounds != null) {
            p = new String[compounds.length];
            for (int i = 0; i < compounds.length; i++) {
                p[i] = compounds[i].alias;

            }
            return p;
        }
        return p;
    }

    /**
     * Returns a alias according to query object name
     *
     * @param String objectName
     * @return alias of object - empty string if not found
     */
    public String getAliasObjectType(String objectName) {
        VPMQueryTrace.println("VPMQueryModelBase / getAliasObjectType 2");
        String alias = "";
        if (compounds != null) {

            for (int i = 0; i < compounds.length; i++) {

                // objectName must be non-null. The alias of the first compound whose name matches
                // exactly is returned.
                if (objectName.equals(compounds[i].name)) {
                    return compounds[i].alias;
                }
            }

        }
        return alias;
    }


    /**
     * Sets the compound objects and notifies the listeners
     */

    private void setObjectTypes(CompoundQueryObject[] s) {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.setObjectTypes");

        // PropertyChangeSupport drops an event whose old and new values are equal and non-null.
        // The else branch therefore passes null as the old value so that re-setting the same array
        // still reaches listeners. The same pattern is used in setCurObjectType,
        // setCompoundFilterData and setObjectFamilyData.
        if (s != compounds) {
            PropertyChangeSupport tmpChannel = support;
            CompoundQueryObject[] oldValue = compounds;
            compounds = s;
            tmpChannel.firePropertyChange("ObjectTypes", oldValue, compounds);
        } else {
            support.firePropertyChange("ObjectTypes", null, compounds);
        }
        VPMQueryTrace.printlnOut();
    }

    /**
     * Changes the current CE
     *
     */
    public void setCurObjectType(String s) {
        VPMQueryTrace.println("VPMQueryModelBase / setCurObjectType");
        // References are compared, not contents. When the same string object is set again, the
        // null old value in the else branch forces the event out.
        if (s != curObject) {
            PropertyChangeSupport tmpChannel = support;

            String oldValue = curObject;
            curObject = s;
            tmpChannel.firePropertyChange("Current Object", oldValue, s);
        } else {
            support.firePropertyChange("Current Object", null, s);
        }

    }

    /**
     * from CE name -> list of Filters
     * loads the attribute list of the object and fires an item event
     *
     * @param String
     * @return false if the object can not be selected
     */
    private boolean getAttributes(String s) {
        // The object is resolved first, which sets curObj. The attribute request below depends on
        // it, so nothing is loaded and no event fires when resolution fails.
        if (!changeCurrentObject(s)) {
            return false;
        }
        VPMQueryTrace.printlnIn("VPMQueryModelBase.getAttributes");
		  CommonSupport.showWaitingCursor();

		  // send the current mask
        String theMask = new String("query");
        if(!CurrentMask.equals("undefined")){
        	theMask = CurrentMask;        	
        }

		  // The attribute list for curObj replaces compListAttr directly, without a property
		  // event. Listeners learn of it through the item event that follows or through
		  // getObjectAttributes.
		  compListAttr = getAttributeFilterModel().getAttributeList(curObj,theMask);
        createAndFireItemEvent();
CommonSupport.hideWaitingCursor();
        VPMQueryTrace.printlnOut();

        return true;

    }

    /**
     * get the list of all Attributes for ONE Object ( = Description Filter )
     *
     * @return ONE Description Filter (ONE Object)
     * @param String
     */
    public DescriptionIDL[] getListOfAttributes(String curObject) {
        // The result of the selection is not checked. When resolution fails, the previously loaded
        // attribute list is returned unchanged.
        getAttributes(curObject);
        return compListAttr;
    }

    /**
     * get the list of all Description Filters ( -> CE )
     *
     * true if gets the att list of all filters ; false ignoring
     */
    public boolean getObjectAttributes(String s) {
        VPMQueryTrace.println("VPMQueryModelBase / getObjectAttributes");
        boolean check = getAttributes(s);
        if (check) {
            // compListAttr is passed to itself here, so setObjectFamilyData takes its
            // null-old-value branch and always publishes "ObjectFamilyData". setCompoundFilterData
            // then copies the same array into compListAttrVector as "FilterData".
            setObjectFamilyData(compListAttr);
            setCompoundFilterData(compListAttr);
        }
        // returns if the list of DescriptionIDl has ben build -> Attributes
        // from others FILTERS
        return check;
    }

    public void createAndFireItemEvent() {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.createAndFireItemEvent");
        // The item is the name in curObject, which changeCurrentObject may have set to a simple
        // object name rather than the compound name.
        fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, curObject, ItemEvent.SELECTED));
        VPMQueryTrace.printlnOut();
    }

    /**
     * Change the Description Filter (type)
     *
     * @param DescriptionIDL[]
     */
    private void setCompoundFilterData(DescriptionIDL[] da) {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.setCompoundFilterData");
        if (da != compListAttrVector) {
            PropertyChangeSupport tmpChannel = support;
            DescriptionIDL[] oldValue = compListAttrVector;
            compListAttrVector = da;
            tmpChannel.firePropertyChange("FilterData", oldValue, da);
        } else {
            support.firePropertyChange("FilterData", null, compListAttrVector);
        }
        VPMQueryTrace.printlnOut();
    }

    private void setObjectFamilyData(DescriptionIDL[] da) {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.setObjectFamilyData");
        if (da != compListAttr) {
            PropertyChangeSupport tmpChannel = support;
            DescriptionIDL[] oldValue = compListAttr;
            compListAttr = da;
            tmpChannel.firePropertyChange("ObjectFamilyData", oldValue, da);
        } else {
            support.firePropertyChange("ObjectFamilyData", null, compListAttr);
        }
        VPMQueryTrace.printlnOut();
    }

    /**
     * get an XNode result
     *
     * @return the xNode result
     * @param int
     */
    public XNode getXNodeAt(int idx) {

        XNode res = null;
        try {
            // The normal layout is a single QueryResultLT at index 0 that holds all rows, so idx
            // indexes into it. The type of the returned row is overwritten with the current
            // compound name. The result is null when no results are present.
            if (dataVector != null && dataVector.size()>0)
            res = ((QueryResultLT) dataVector.elementAt(0)).getXNode(idx);
            // A row is an object of the current query type, whose name is its XNode type.
            if (res != null && curObj != null)
                res.Type = curObj.name;
        } catch (ClassCastException cce) {
            // A ClassCastException means dataVector holds XNode rows directly, as convertToXNodes
            // leaves it, so idx indexes the vector itself and the type is not overwritten.
            res = (XNode) dataVector.elementAt(idx);
        }
        return res;            

    }

    // Finds the compound object whose name ends the given type;
    // the current compound object is checked first.
    private CompoundQueryObject checkQueryObjType(String objtype) {

        // Matching uses endsWith, so a qualified type matches a compound whose name is its suffix.
        // Example: "PREFIX_Doc" matches a compound named "Doc". The explicit compoundobject is
        // tried first, then the first suffix match in list order wins. A miss shows
        // strNotFoundMess and returns null.
        VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> " + objtype);
        if (compounds == null) {
            VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> load types from the server");
            getObjectType();
        }
        if ((compoundobject != null ) && (objtype.endsWith(compoundobject.name))){
            VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> using current compound object");
            VPMQueryTrace.println("   name = "+compoundobject.name+",  alias = "+compoundobject.alias);
            for (int i = 0; i < compoundobject.simpleObjects.length; i++) {
                VPMQueryTrace.println("   simple object["+i+"] = " + compoundobject.simpleObjects[i]);
            }
            return compoundobject;
        } else {
            for (int i = 0; i < compounds.length; i++) {
                if (objtype.endsWith(compounds[i].name)) {
                    VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> found compound object");
                    return compounds[i];
                }
            }
        }
        // The type has not been found.
        CommonSupport.sendNonAckMessage(1, strNotFoundMess);
        VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> type not found " + objtype);
        return null;
    }
    
	public void setCompoundObject ( CompoundQueryObject aCompound ) {
		// While this is non-null, changeCurrentObject ignores its argument and always selects this
		// compound. Pass null to return to name lookup.
		compoundobject = aCompound;
	} 

    private boolean changeCurrentObject(Object o) {

        VPMQueryTrace.println("VPMQueryModelBase / changeCurrentObject");
        int idx = 0;
        // With an explicit compound the argument is not examined, and the method reports success.
        if ( compoundobject != null ) {
        	curObj = compoundobject;
        	curObject = compoundobject.name;
            VPMQueryTrace.println("");
            VPMQueryTrace.println("=======================================================================");
            VPMQueryTrace.println("  object set to " + compoundobject.name + ",  alias = " + compoundobject.alias);
            for ( int i = 0; i < curObj.simpleObjects.length; i++) {
                VPMQueryTrace.println("\t simple number " + i + " : " + curObj.simpleObjects[i]);
            }
            VPMQueryTrace.println("=======================================================================");
        } else {
	        boolean foundAt = false;
	        boolean foundSimple=false;
	        int status = -1;
	        VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> load types from the server");
	        // Without an explicit compound the list is reloaded from the server on every call,
	        // which also republishes "ObjectTypes".
	        getObjectType();
	        Vector myDataVector = getXDataVector();
	        String myEnv = "";
	        try {
	        	// The environment is read from the first current result, if it is a QueryResultLT.
	        	// With no results myEnv stays empty, so the first pass below only accepts
	        	// compounds whose getEnvironment() equals it.
	        	if ((myDataVector != null) && myDataVector.size()>0) {
		         if  (myDataVector.firstElement() instanceof QueryResultLT) {
		        	VPMQueryTrace.println(" QDV : myDataVector.firstElement() is an instanceof QueryResultLT" );
		        	myEnv  = ((QueryResultLT)myDataVector.elementAt(0)).Environment;
		         }
	        	}
	        } 
	        catch(ClassCastException ex)
	        {
	        	VPMQueryTrace.println(" QDV : ClassCastException : " + myDataVector.firstElement());
	        	System.out.println(ex.getMessage());
	        	ex.printStackTrace();
	        }
	        catch (Exception e) {
	        	VPMQueryTrace.println(" QDV : Exception due to some reason! " );
	        	System.out.println(e.getMessage());
	        	e.printStackTrace();
	        }	        

	        // The argument must be a String. A non-String throws ClassCastException here.
	        String objectToFind = (String) o;
			VPMQueryTrace.println(">>> changeCurrentObject type = " +objectToFind);
	        // First pass: status 0 means an exact alias or name match in the same environment, and
	        // status 1 means the type ends with the compound's last simple object in the same
	        // environment. The loop stops at the first hit, so list order decides between
	        // candidates. simpleObjects must be non-empty for each compound reached.
	        for (idx = 0; idx < compounds.length; idx++) {
					if ((objectToFind.equals(compounds[idx].alias )||objectToFind.equals(compounds[idx].name))&&myEnv.equals(compounds[idx].getEnvironment()) ) {
						foundAt = true;
						status = 0;
						break;
					}
					else if ((objectToFind.endsWith(compounds[idx].simpleObjects[compounds[idx].simpleObjects.length - 1])&&myEnv.equals(compounds[idx].getEnvironment()) )) {
						foundAt = true;
						status = 1;
						break;
					} 
	        }
	        // searched again unless found as a compound
	        if (status != 0) {
	        	System.out.println("Alert : equals didn't found the type, try with endsWith");
		        // The second pass ignores the environment and also accepts suffix matches on alias
		        // and name. It restarts from the first compound, so a status 1 hit from the first
		        // pass can be replaced by an earlier compound whose alias or name ends the type.
		        for (idx = 0; idx < compounds.length; idx++) {

						if ((objectToFind.endsWith(compounds[idx].alias )||objectToFind.endsWith(compounds[idx].name)) ) {
							foundAt = true;
							status = 0;
							break;
						}
						else if ((objectToFind.endsWith(compounds[idx].simpleObjects[compounds[idx].simpleObjects.length - 1]))) {
							foundAt = true;
							status = 1;
							break;
						} 

		        }
	        }
	        if (!foundAt) {
	            // The message distinguishes a modeler name, for which the user is asked to pick an
	            // object type, from an unknown name.
	            if (modelers.indexOf(o) == -1) {
	                CommonSupport.sendNonAckMessage(1, strNotFoundMess);
	                VPMQueryTrace.println("VPM : changeCurrentObject -> object type not found in type list " + o);
	            } else {
	                CommonSupport.sendNonAckMessage(0, strModelerFoundMess);
	                VPMQueryTrace.println("VPM : changeCurrentObject -> type is a modeler, please choose object type : " + o);
	            }
	            return false;
	        } else {
	        	// Example: a compound C with simpleObjects [A, B] and the argument "xB". This
	        	// gives status 1, curObj becomes C and curObject becomes "B", a simple query. An
	        	// argument equal to "C" gives status 0 and curObject "C".
	        	if(status == 1) {
		            // If it equals the last simple object then it is a simple query
		            curObj = compounds[idx];
		            curObject = compounds[idx].simpleObjects[compounds[idx].simpleObjects.length - 1];
	        	}
	        	else if(status == 0) {
		            // Otherwise it is a compound query
		            curObj = compounds[idx];
		            curObject = compounds[idx].name;
	        	}
	        }
        }
        VPMQueryTrace.println("VPM : changeCurrentObject -> setting obj type to " + o);
        return true;
    }

    /**
     * given an object and the list of filters, execute the count
     *
     * @return number of hits
     * @param CompoundQueryObject ,DescriptionFilterIDL[]
     */
    public int selectCount(CompoundQueryObject obj, DescriptionFilterIDL[] df) {
        VPMQueryTrace.println("VPMQueryModelBase / selectCount");

        // The waiting cursor is shown here, and every return path below hides it again.
        CommonSupport.showWaitingCursor();

        int i, j, k;

        int res = -1;
        /*
         * just to see the filters if they are correct
         */
        if (VPMAttribTrace.getActive()) {
            VPMAttribTrace.println("VPM : selectCount -> filter length = " + df.length );
            for (i = 0; i < df.length; i++) {
                VPMAttribTrace.println("VPM : selectCount -> filter("+i+"), nb attrIDL = " + df[i].description.length);
                for (j = 0; j < df[i].description.length; j++) {
                    VPMAttribTrace.println("VPM : selectCount -> filter for " + df[i].name +
                            ", attributename = " + df[i].description[j].filterAttribute.attributename +
                            ", vpmtype = " + df[i].description[j].filterAttribute.vpmtype +
                            ", operands length = " + df[i].description[j].listOfOperand.length+
                            ", JDV->line = "+df[i].description[j].line);
                    for (k = 0; k < df[i].description[j].listOfOperand.length; k++) {
                        VPMAttribTrace.println("VPM : selectCount -> operator = " + df[i].description[j].filterOperator +
                                ", operand["+k+"] = " + df[i].description[j].listOfOperand[k]);
                    }
                }
            }
        }
        VPMQueryTrace.println("VPM : selectCount -> on = "+obj.name);

        
        // The count command takes the query object as Param0, the filter sequence as Param1 and
        // case sensitivity as Param2 (0 for insensitive, 1 for sensitive).
        ENOVIAppCommand  cmd = createCommand("VDQ_SelectCount");
        
        CompoundQueryObjectStreamerLT objStrmr = new CompoundQueryObjectStreamerLT(obj);
        DescriptionFilterSeqStreamerLT lStrmr = new DescriptionFilterSeqStreamerLT(df);
        boolean check;
        
        try 
        { 
          ((ENOVIBaseCommand) cmd).setParameter("Param0",objStrmr);
          ((ENOVIBaseCommand) cmd).setParameter("Param1",lStrmr);
          if ( !isCaseSensitive ) ((ENOVIBaseCommand) cmd).setParameter("Param2", 0);
          else                    ((ENOVIBaseCommand) cmd).setParameter("Param2", 1);
        } 
        catch (ENOVDefinitionAlreadyExistsException e) 
        { 
          System.out.println(e.getMessage()); 
          e.printStackTrace(); 
          CommonSupport.hideWaitingCursor();
          return res; 
        } 

         // true if no error. results retrieve with streamer
         check=cmd.execute();
         
         // A false result from execute means the server reported errors. They are shown through
         // displayErrorMessages and -1 is returned.
         if (!check) 
          {
          /* Display errors messages */ 
          displayErrorMessages(cmd.getMessages()); 
          CommonSupport.hideWaitingCursor();
          return res; 
         } 
        
      
        try 
        {
          // The count comes back as a double and is truncated by the cast. Example: 42.0 becomes
          // 42.
          res =  (int)(((ENOVIBaseCommand) cmd).getDoubleResult("result")); 
        } 
        catch (ENOVNoSuchDefinitionException e) 
        { 
          System.out.println(e.getMessage()); 
          e.printStackTrace(); 
          CommonSupport.hideWaitingCursor();
          return res; 
        } 
        
        CommonSupport.hideWaitingCursor();
        VPMQueryTrace.println("VPM : selectCount -> completed count = " + res);
        return res;
    }

    /**
     * generate the Filters
     * take the vector of JavaDataVector that results from search dialog
     * Allows to populate the vector of Description Filters
     * And so to Query the server
     */
    public DescriptionFilterIDL[] buildQueryFilters(Vector v) {
        // The default keeps version mode on, so no last-version filter is added.
        return buildQueryFilters(v, true);
    }

    /**
     * v is a list of rows. Each row is a Vector with one cell per entry of compListAttr, in the
     * same order, and each cell is a Vector of QueryAttribFilter. Cell j of every row adds filters
     * to df[j], so filters from all rows accumulate per object.
     */
    public DescriptionFilterIDL[] buildQueryFilters(Vector v, boolean versionMode) {
        VPMQueryTrace.println("VPMQueryModelBase / buildQueryFilters");
        VPMQueryTrace.println(" ==> buildQueryFilters(): v.size = " + v.size());
        //Whatever will be the results, one DescriptionFilterIDL per compounds
        //Allows to have a correct switch on tabs even if that contains a null list of filters by object

        DescriptionFilterIDL[] df = new DescriptionFilterIDL[compListAttr.length];

        // One description filter is created per object before any row is read. Objects without
        // criteria still get an empty filter, as the comment above requires.
        for (int i = 0; i < df.length; i++) {
            AttributeFilterIDL[] afl = new AttributeFilterIDL[0];
            DescriptionFilterIDL d = new DescriptionFilterIDL();
            d.name = compListAttr[i].object;
            d.description = new AttributeFilterIDL[0];
            df[i] = d;
        }
        //then populate each filters
        
        for (int i = 0; i < v.size(); i++) {
          Vector aRow = (Vector)v.elementAt(i);
          VPMQueryTrace.println(" >> aRow["+i+"] = "+aRow.size());
          for (int j = 0; j < df.length; j++) {
            Vector aCell = (Vector)aRow.elementAt(j);
            AttributeFilterIDL[] attrList = df[j].description;
            AttributeFilterIDL[] tmp;
            Vector filterV = new Vector(aCell.size());
            for (int k = 0; k < aCell.size(); k++) {
              // A named advanced filter is added as built, even when it has no operands.
              if (!( ((QueryAttribFilter)aCell.elementAt(k)).filterName.equals("")) ) { 
                // Advanced Filter for Action
                VPMQueryTrace.println (" Query for action with advanced filters ...");
                filterV.addElement(buildNewSpecialFilterFor( (QueryAttribFilter)aCell.elementAt(k) ));
              }
              // A string is here, so a filter attribute must be set
              else if ( ! ( ((QueryAttribFilter)aCell.elementAt(k)).theString.equals("")) ) {
                String theString = ((QueryAttribFilter)aCell.elementAt(k)).theString;
                VPMQueryTrace.println(" >> Filter with attribute specified: "+theString+" / Row = "+((QueryAttribFilter)aCell.elementAt(k)).rowIndex);
                // A typed string is parsed into operator and operands. Filters that parse to zero
                // operands are dropped, and entries with neither a filter name nor a string are
                // ignored.
                AttributeFilterIDL aVal = buildNewAttribFilterFor((QueryAttribFilter)aCell.elementAt(k));
                // pb with creating the filter
                if (aVal != null) {
                  VPMQueryTrace.println(" >> attribute with "+aVal.listOfOperand.length+" operand(s)");
                  if (aVal.listOfOperand.length !=0) {
                    filterV.addElement(aVal);
                  }
                }     
                else {
                  // A string that cannot be parsed aborts the whole build with null. Callers test
                  // for null and end the query or count.
                  return null;
                }
              }
            }
            if( (!versionMode) ){
              VPMQueryTrace.println("QPG: VPMQueryModelBase.buildQueryFilters - !VersionMode");
              for(int k=0;k<compListAttr[j].description.length;k++){
                VPMQueryTrace.println("QPG: VPMQueryModelBase.buildQueryFilters - !VersionMode - in FOR");
                // Outside version mode, the first attribute whose name contains "V_version" and
                // that yields operands gets a LASTVERSION filter with operand "NONE". The loop
                // stops after adding it. This block sits inside the row loop, so it runs for each
                // row.
                if ( compListAttr[j].description[k].attributename.indexOf("V_version") >= 0 ) {
                  VPMQueryTrace.println("QPG: VPMQueryModelBase.buildQueryFilters - !VersionMode - in IF");
 
                  AttributeFilterIDL tmp1=buildNewAttribFilterFor(new QueryAttribFilter(compListAttr[j].description[k],"","LASTVERSION","NONE"));
                    if(tmp1.listOfOperand.length!=0){
                      VPMQueryTrace.println("QPG: VPMQueryModelBase.buildQueryFilters - !VersionMode:adding tmp to vect");
                      filterV.addElement(tmp1);
                      break;
                    }
                  }
                }
            }
            // The new filters are appended after the existing ones. Example: 2 filters already on
            // the object plus 1 new filter give an array of 3.
            tmp = new AttributeFilterIDL[attrList.length + filterV.size()];
            System.arraycopy(attrList,0,tmp,0,attrList.length); 
            int index = attrList.length;
            for (int l=0; l < filterV.size(); l++) {
              tmp[index+l] = (AttributeFilterIDL) filterV.elementAt(l);
            }
            df[j].description = tmp;
            VPMQueryTrace.println(" >> built AttrFilterList, length = "+df[j].description.length+" for "+df[j].name);
          }
        }
        VPMQueryTrace.println(" <== buildQueryFilters ...");
        return df;

      }

    public DescriptionFilterIDL[] buildLockQueryFilters(String objectType, String theUser) {

      VPMQueryTrace.println("VPMQueryModelBase / buildLockQueryFilters");
      // An empty user name becomes "*".
      if (theUser.equals("")) {
        VPMQueryTrace.println("VMPQueryModel / buildLockQueryFilters - * replaces an empty string");
        theUser="*";
      }
      DescriptionFilterIDL[] df = new DescriptionFilterIDL[1];
      Vector v = new Vector();
      // the lock filter is set on the first attribute of the first object
      v.addElement(buildNewAttribFilterFor(
        new QueryAttribFilter(compListAttr[0].description[0],"","LOCKEDOBJECTS", theUser ) ));
      AttributeFilterIDL[] tmp1 = new AttributeFilterIDL[v.size()];
      v.copyInto(tmp1);

      DescriptionFilterIDL dtmp = new DescriptionFilterIDL();
      dtmp.name = compListAttr[0].object;
      dtmp.description = tmp1;
      df[0] = dtmp;
      v.removeAllElements();
      return df;
    }

    /**
     * generate the Filters
     * take the String in parameter and the type
     * Allows to populate the vector of Description Filters
     * And so to Query the server under EZ query
     */

    public DescriptionFilterIDL[] buildEZQueryFilters(String objectType, String theString, boolean versionMode) {

      VPMQueryTrace.println("VPMQueryModelBase / buildEZQueryFilters");
      // An empty search string becomes "*".
      if (theString.equals("")) {
        VPMQueryTrace.println("VMPQueryModel / buildEZQueryFilters - * replaces an empty string");
        theString="*";
      }
      int i = 0;
      // pos numbers the filters that are kept and is passed to each QueryAttribFilter. It is not
      // reset between objects, so numbering continues across objects. Example: 2 kept filters on
      // the first object and 1 on the second give positions 1, 2 and 3.
      short pos = 1;
      DescriptionFilterIDL[] df = new DescriptionFilterIDL[compListAttr.length];
      DescriptionFilterIDL dtmp = new DescriptionFilterIDL();
      Vector v = new Vector();
      // ****  Important : compListAttr.length  ==  df.length ...

      for (i = 0; i < compListAttr.length; i++) {
        //loop on attributes
        //if the type of the attribute is a string
        //create an AttribFilter and a Description filter
        v.ensureCapacity(compListAttr[i].description.length);
        for (int j= 0; j < compListAttr[i].description.length; j++) {
          AttributeIDL at1 = compListAttr[i].description[j];
          // Only attributes with vpmtype above 10 take part in the EZ string search, and all
          // others are only traced.
          if (at1.vpmtype > 10) {
            AttributeFilterIDL tmp = buildNewAttribFilterFor(new QueryAttribFilter(compListAttr[i].description[j], theString, pos));
            if (tmp.listOfOperand.length>0) {
              String attributename = at1.attributename;
              // Three fixed object and attribute pairs are multivalued. Their filter is dropped
              // and pos is not advanced, so numbering stays contiguous.
              if ((objectType.equals("ENOVIA_VPMProductSpecification")
                    && attributename.equals("V_specifications"))
                    || (objectType.equals("VPMBOPartInstance")
                    && attributename.equals("V_discipline"))
                    || (objectType.equals("ENOVIA_VPMMPOperationTechnique")
                    && attributename.equals("V_consumed_tools")))
                VPMQueryTrace.println(" -> attribut multivalue : "+attributename);
              else {
                v.addElement(tmp);
                pos++;
              }
            }
          } else {
            VPMQueryTrace.println(" Simple Query / Not a String then Not Used, attribut = "
                  +at1.attributename);
          }
        }
        AttributeFilterIDL[] tmp1;

        dtmp = new DescriptionFilterIDL();
        dtmp.name = compListAttr[i].object;

        // Outside version mode a LASTVERSION filter is added for the first attribute whose name
        // contains "V_version" and that yields operands, and pos advances for it.
        if (!versionMode)
          {for(int k=0;k<compListAttr[i].description.length;k++)
            {if(compListAttr[i].description[k].attributename.indexOf("V_version") >= 0)
              {AttributeFilterIDL tmp=buildNewAttribFilterFor(new QueryAttribFilter(compListAttr[i].description[k],"","LASTVERSION","NONE"));
              if(tmp.listOfOperand.length!=0)
                {v.addElement(tmp);
                pos++;
                break;
                }
              }
            }
          }

        tmp1 = new AttributeFilterIDL[v.size()];


        v.copyInto(tmp1);
        dtmp.description = tmp1;
        df[i] = dtmp;
        // v is reused for the next object, so it must be emptied after its contents are copied
        // into tmp1.
        v.removeAllElements();
      }
      return df;
    }

    /**
     * take the String in parameter, type and gives the
     * equivalent number of objects in return
     *
     */
    public int selectCountEZ(String objectType, String theString, boolean versionMode) {
      VPMQueryTrace.println("VPMQueryModelBase / selectCountEZ");
      // "Count Started" is always matched by a "Count Over" carrying the count as an Integer, or
      // -1 on failure.
      support.firePropertyChange("Count Started",null, null);
      // aType only validates the type here. The count below runs against curObj, which this method
      // does not change, so the current selection and compListAttr must already match objectType.
      CompoundQueryObject aType = checkQueryObjType(objectType);
      int ret = -1;
      if (aType == null) {
        VPMQueryTrace.println("VPMQueryModel:selectCountEZ -> object not found = "+objectType);
        Integer a = new Integer(ret);
        support.firePropertyChange("Count Over",null, a);
        return ret;
      }
      VPMQueryTrace.println("VPMQueryModel:selectCountEZ -> theString = "+theString+", query on "+aType.name);
      DescriptionFilterIDL[] df = buildEZQueryFilters(objectType, theString, versionMode);
      ret = selectCount(curObj, df);
      Integer a = new Integer(ret);
      support.firePropertyChange("Count Over",null, a);
      return ret;
    }

    /**
     * take the String in parameter, type and gives the
     * equivalent number of objects in return
     *
     */
    public int selectCountLock(String objectType, String theUser) {
      VPMQueryTrace.println("VPMQueryModelBase / selectCountLock");
      support.firePropertyChange("Count Started",null, null);
      // Unlike selectCountEZ, the count runs against the compound found here, while the lock
      // filter still comes from compListAttr.
      CompoundQueryObject aType = checkQueryObjType(objectType);
      int ret = -1;
      if (aType == null) {
        VPMQueryTrace.println("VPMQueryModel:selectCountLock -> object not found = "+objectType);
        Integer a = new Integer(ret);
        support.firePropertyChange("Count Over",null, a);
        return ret;
      }
      VPMQueryTrace.println("VPMQueryModel:selectCountLock -> theString = "+theUser+", query on "+aType.name);
      DescriptionFilterIDL[] df = buildLockQueryFilters(objectType, theUser);
      ret = selectCount(aType, df);
      Integer a = new Integer(ret);
      support.firePropertyChange("Count Over",null, a);
      return ret;
    }


    /**
     * take the filters and type and gives the
     * equivalent number of objects in return
     *
     */

    public int selectCountQuery(Vector v, Object o) {
        return selectCountQuery(v, o, true);
    }

    public int selectCountQuery(Vector v, Object o, boolean versionMode) {
      VPMQueryTrace.println("VPMQueryModelBase / selectCountQuery");
      support.firePropertyChange("Count Started",null, null);
      int ret = -1;
      // Each early exit still fires "Count Over" with -1 so that listeners waiting after "Count
      // Started" are released.
      if (v == null) {
        // if null sends a non ack message to the user
        // type of information
        CommonSupport.sendNonAckMessage(0, strNullFilters);
        Integer a = new Integer(ret);
        support.firePropertyChange("Count Over",null, a);
        return ret;
      }
      // Resolving the object sets curObj, which the builder and the count below use. compListAttr
      // is not reloaded here.
      if (!changeCurrentObject(o)) {
        VPMQueryTrace.println("VPM : selectCountQuery -> object can not be changed = "+o);
        Integer a = new Integer(ret);
        support.firePropertyChange("Count Over",null, a);
        return -1;
      }
      DescriptionFilterIDL[] df = buildQueryFilters(v, versionMode);
      if (df == null){
    	  Integer a = new Integer(ret);
    	  support.firePropertyChange("Count Over",null, a);
    	  return ret;
      }
      ret = selectCount(curObj, df);
      Integer a = new Integer(ret);
      support.firePropertyChange("Count Over",null, a);
      return ret;
    }


    /**
     * Runs the lock query in the current thread and fires query is over event
     *
     * @return XNode[] results
     */

    public XNode[] executeLockQuery(String objectType, String theUser) {
      VPMQueryTrace.println("VPMQueryModelBase / executeLockQuery");
      CompoundQueryObject aType = checkQueryObjType(objectType);


      // Old results are cleared before the type check, so an unknown type leaves an empty result
      // list.
      if (dataVector != null) {
        dataVector.removeAllElements();

      }
      support.firePropertyChange("Query Started",null, null);
      queryStartTime = System.currentTimeMillis();
      // An unknown type fires "Query Over" itself and returns null. On success the query run below
      // fires it.
      if (aType == null) {
        queryFinishTime = System.currentTimeMillis();
        support.firePropertyChange("Query Over",null,null);
        return null;
      }
      VPMQueryTrace.println("VPMQueryModel:executeLockQuery -> theUser = "+theUser+", query on "+aType.name);

      DescriptionFilterIDL[] df = buildLockQueryFilters(objectType, theUser);
      XNode[] results = new XNode[0];
      // This runs in the calling thread with publishing turned on, so dataVector and the views are
      // updated before it returns.
      results = runQuerySansWorker(aType, df, true);
      return results;

    }
    /**
     * Runs the EZ query, in a worker thread if requested, and fires query is over event
     *
     * @param boolean, start worker thread
     * @return XNode[] results, empty when run in a worker thread
     */

    public XNode[] executeEZQuery(String objectType, String theString, boolean withWorker, boolean versionMode) {
      VPMQueryTrace.println("VPMQueryModelBase / executeEZQuery");
      CompoundQueryObject aType = checkQueryObjType(objectType);

      if (dataVector != null) {
        dataVector.removeAllElements();

      }
      support.firePropertyChange("Query Started",null, null);
      queryStartTime = System.currentTimeMillis();
      if (aType == null) {
        queryFinishTime = System.currentTimeMillis();
        support.firePropertyChange("Query Over",null,null);
        return null;
      }
      VPMQueryTrace.println("VPMQueryModel:executeEZQuery -> theString = "+theString+", query on "+aType.name);

      DescriptionFilterIDL[] df = buildEZQueryFilters(objectType, theString, versionMode);
      XNode[] results = new XNode[0];
      // Without a worker the results are returned and published here. With a worker the empty
      // array is returned at once, and the subclass runner delivers the results.
      if (!withWorker)
        results = runQuerySansWorker(aType, df, true);
      else {
        runQueryAvecWorker(df);
      }
      return results;

    }
    /**
     * Fires query is over event
     */

    public void EnableQueryButton() {

      // Fires "Query Over" without running anything. Listeners use it to leave the running state.
      support.firePropertyChange("Query Over",null,null);
    }

    /**
     * Runs the query in multithread and fires query is over event
     *
     * @params Vector, query status , results
     */

    public void executeQuery(Vector v, Object o) {
        VPMQueryTrace.println("VPMQueryModelBase / executeQuery");
        support.firePropertyChange("Query Started",null, null);
        // Every early exit fires "Query Over" so that the "Query Started" just fired is always
        // closed.
        if (v == null) {
            // if null sends a non ack message to the user
            // type of information
            CommonSupport.sendNonAckMessage(0, strNullFilters);
            queryFinishTime = System.currentTimeMillis();
            support.firePropertyChange("Query Over",null,null);
            return;
        }
        // o must be a String. The object is resolved again only when it differs from curObject, so
        // compListAttr and curObj from the earlier selection are reused for the same name.
        if (!((String)o).equals(curObject) && !changeCurrentObject(o)) {
            queryFinishTime = System.currentTimeMillis();
            support.firePropertyChange("Query Over",null,null);
            return;
        }

        VPMQueryTrace.println("VPM : executeQuery -> v = "+v.toString());
        if (dataVector != null) {
            dataVector.removeAllElements();

        }
        queryStartTime = System.currentTimeMillis();
        numRun = v.size();
        VPMQueryTrace.println("VPMQueryModel:executeQuery -> number of rows = "+numRun);
        DescriptionFilterIDL[] df = buildQueryFilters(v);
        // A null result means a search string could not be parsed. The query ends without running.
        if (df == null) {
        	support.firePropertyChange("Query Over",null,null);
            return;
        }
        runQueryAvecWorker(df);
    }

    /**
     * Runs the query in one thread
     *
     * @param Vector, Object query status RETURN results
     */

    public XNode[] executeQueryOn(Vector v, Object o) {
        XNode[] res = null;
        QueryResultLT obj = executeQueryOnB(v, o);
        if ( obj == null ) {
            res=null;
        } else {
          // Returns null when the type is unknown or the filters are null, otherwise the rows of
          // the single result.
          res = obj.getListOfXNode();
        }
        return res;
    }

    public QueryResultLT executeQueryOnB(Vector v, Object o) {
        return executeQueryOnB(v, o, true);
    }
    /**
     * Runs the query in one thread
     *
     * @param Vector, Object query status RETURN results
     */

    public QueryResultLT executeQueryOnB(Vector v, Object o, boolean versionMode) {
      VPMQueryTrace.println("VPMQueryModelBase / executeQueryOnB");
      QueryResultLT aResult=null;
      if (v != null ) {
        
        VPMQueryTrace.println("VPM : executeQueryOn -> v = "+v.toString());
        queryStartTime = System.currentTimeMillis();
        
        // checkQueryObjType may return null when the type is unknown, and then no query is run.
        CompoundQueryObject aType = checkQueryObjType((String)o);
        if (aType != null)
          aResult = runQuerySansWorkerB(aType, buildQueryFilters(v, versionMode), true);
      } else {
        // if null sends a non ack message to the user
        // type of information
        CommonSupport.sendNonAckMessage(0, strNullFilters);
        queryFinishTime = System.currentTimeMillis();
      }
      return aResult;
    }
    /**
     * Runs the query in one thread
     *
     * @param CompoundQueryObject, DescriptionFilterIDL[] query status RETURN results
     */
    private XNode[] runQuerySansWorker(CompoundQueryObject aRealType,
        DescriptionFilterIDL[] df, boolean shouldFireEvent) 
    {
    	XNode[] res = null;
    	// Unwraps the rows from the QueryResultLT, passing null through unchanged.
    	QueryResultLT aResult = runQuerySansWorkerB( aRealType, df, shouldFireEvent);
    	if (aResult == null) {
    		res = null;
    	} else {
			res=aResult.getListOfXNode();
    	}
    	return res;
    }

    /**
     * Runs the query on the current object in one thread
     *
     * @param CompoundQueryObject, DescriptionFilterIDL[] query status RETURN results
     */
    private QueryResultLT runQuerySansWorkerB(CompoundQueryObject aRealType,
        DescriptionFilterIDL[] df, boolean shouldFireEvent) {

      VPMQueryTrace.println("VPMQueryModelBase / runQuerySansWorkerB");
        QueryResultLT aResultLT = null;

        // print out of the filters
        if (VPMAttribTrace.getActive()) {
            int i, j, k;
            for (i = 0; i < df.length; i++) {
                for (j = 0; j < df[i].description.length; j++) {
                    VPMAttribTrace.println("VPM : runQuery -> filter for " + df[i].name
                            + ", attributename = " + df[i].description[j].filterAttribute.attributename
                            + ", vpmtype = " + df[i].description[j].filterAttribute.vpmtype
                            + ", operands length = " + df[i].description[j].listOfOperand.length
                            + ", JDV->line = "+df[i].description[j].line
                            + ", UUID len = "+df[i].description[j].UUID.length);
                    for (k = 0; k < df[i].description[j].listOfOperand.length; k++) {
                        VPMAttribTrace.println("VPM : runQuery -> operator = " + df[i].description[j].filterOperator +
                                ", operand["+k+"] = " + df[i].description[j].listOfOperand[k]);
                    }
                }
            }
        }
        VPMQueryTrace.println("VPM : runQuery -> on = "+aRealType.name);

        VPMQueryTrace.println("VPMQueryModelBase / runSansWorkerB - calling InitFetchedQuery...");

        // The fetched query fills these two vectors as output parameters. Their first elements,
        // when present, are the range labels and the range positions used for paging.
        Vector ranges = new Vector(); 
        Vector rangePositions = new Vector();

		
        // The session token only selects which InitFetchedQuery overload is used.
        if(sessionToken!=null )
        	aResultLT = VDQ_FetchedQuery.
       	InitFetchedQuery( aRealType ,
										df ,
										isCaseSensitive ,                                                                                     
										resultsPerPage ,/*Number of objects per Page */                                            
										ranges ,                                                                                   
                    rangePositions ,    /*Int Positions of each range in the Query Result*/                        
                    sessionToken);
												else
        	aResultLT = VDQ_FetchedQuery.
       	InitFetchedQuery( aRealType ,
										df ,
										isCaseSensitive ,                                                                                     
										resultsPerPage ,/*Number of objects per Page */                                            
										ranges ,                                                                                   
        								rangePositions);

        // Paging data is replaced only when ranges come back. A result without ranges keeps the
        // labels of the previous query.
        if (!ranges.isEmpty()){
          listOfRanges = (String[])ranges.elementAt(0);
          if (!rangePositions.isEmpty())
            listOfRangePositions = (int[])rangePositions.elementAt(0);
        }

	      queryFinishTime = System.currentTimeMillis();
        // With publishing turned on, the single result replaces dataVector and is pushed to the
        // views. setDataResults already fires "Query Over" in its finally block, and another one
        // follows.
        if (shouldFireEvent) 
        {
          if (dataVector != null) dataVector.removeAllElements();
          addToDataVector(aResultLT);
          setDataResults();
          support.firePropertyChange("Query Over",null,null);
      	}
      return aResultLT;

    }


    public void SetRealObject ( String s ) {
      // The flag stays set for all later calls of executeQueryOn(String, Vector) on this instance.
      realobject = true;
      _realobject = s;
    } 




    /**
     * Runs the query in one thread
     *
     * @param String, Vector query status return results
     */

    public XNode[] executeQueryOn(String objtype, Vector v) {
        VPMQueryTrace.println("VPMQueryModelBase / executeQueryOn");
        XNode[] results = null;
        // The unknown-type check comes first, so nothing is loaded or sent for a type that is not
        // found.
        CompoundQueryObject aType = checkQueryObjType(objtype);
        if (aType == null) return null;
        VPMQueryTrace.println("VPMQueryModel:executeQueryOn -> obj type = "+objtype);
        VPMQueryTrace.println(" -> filters # = "+v.size());
        DescriptionFilterIDL dec = new DescriptionFilterIDL();
        DescriptionFilterIDL[] returnList;

        // Reloads the attribute list for objtype, which also sets curObj and fires an item event.
        // The return value is ignored, so on failure the previous list sizes the filters.
        getAttributes(objtype);
        // one description filter per object of compListAttr

        returnList = new DescriptionFilterIDL[compListAttr.length];

        for (int rlIndex = 0; rlIndex < returnList.length; rlIndex++) {
          AttributeFilterIDL[] afl = new AttributeFilterIDL[0];
          DescriptionFilterIDL d = new DescriptionFilterIDL();
          if ( realobject == true )
            d.name = _realobject;
          else 
            d.name = compListAttr[rlIndex].object;
          d.description = afl;
          returnList[rlIndex]=d;
        }

        for (int i = 0; i < v.size(); i++) {

          QueryAttribFilter qaf = (QueryAttribFilter) v.elementAt(i);

          // v holds QueryAttribFilter entries directly, not rows. An entry is used only if it has
          // an owner and either an attribute or a filter name.
          if (!(qaf.owner == null) && !(qaf.myAttr == null && qaf.filterName.equals("")) ) {
            AttributeFilterIDL attr = null;
            if (!qaf.filterName.equals(""))
              attr = buildNewSpecialFilterFor(qaf);
            else
              attr = buildNewAttribFilterFor(qaf);

            // The filter goes to the first description filter whose name ends with the entry's
            // owner. An entry whose owner matches none is dropped without a message.
            for (int k = 0; k < returnList.length; k++) {
              if (returnList[k].name.endsWith(qaf.owner)) {
                AttributeFilterIDL[] temp = returnList[k].description;
                AttributeFilterIDL[] temp2 = new AttributeFilterIDL[temp.length + 1];
                System.arraycopy(temp, 0, temp2, 0, temp.length);
                returnList[k].description = temp2;
                returnList[k].description[temp.length] = attr;
                VPMQueryTrace.println(" -> owner of attribute find in list = "+qaf.owner);
                break;

              }

            }
          } else {
            VPMQueryTrace.println(" -> criteria can not be set");
          }

        }
        if(VPMQueryTrace.getActive()) {
          VPMQueryTrace.println(" -> listOfDescFilter size = "+returnList.length);
          for (int i=0; i<returnList.length; i++) {
            VPMQueryTrace.println("VPM : executeQueryOn -> for object = "+returnList[i].name+
                ", length of listOfAttrFilter = "+returnList[i].description.length);
          }
        }


        // Runs in the calling thread with publishing turned on, so results reach dataVector and
        // the views.
        results = runQuerySansWorker(aType, returnList,true);
        VPMQueryTrace.println("VPM : executeQueryOn -> completed ");
        return results;

    }

    /**
     * Runs the query in one thread
     *
     * @param String, Vector query status return results
     */

    public XNode[] executeQueryOn(String type) {

      VPMQueryTrace.println("VPMQueryModelBase / executeQueryOn 2");
        XNode[] results = null;
        int i = 0, j = 0;
        CompoundQueryObject aType = checkQueryObjType(type);
        if (aType==null) return null;

        DescriptionFilterIDL[] returnList;
        // la question se pose ici. Est ce que l'on besoin d'afficher tout
        // les attributs ?
        // donc doit-on mettre le field de filter a 0 ?

        returnList = new DescriptionFilterIDL[0];
        // An empty filter list selects every object of the type.
        results = new XNode[0];
        VPMQueryTrace.println("VPM : executeQueryOn -> " +type);

        CommonSupport.showWaitingCursor();
        try {
          // Publishing is turned off, so dataVector and the views are left untouched. The waiting
          // cursor is hidden even if the query throws.
          return runQuerySansWorker(aType, returnList,false);
        } finally {
          CommonSupport.hideWaitingCursor();
        }
    }

    /*
     * passing from Buttom Panel to Filters
     */

    private AttributeFilterIDL buildNewSpecialFilterFor(QueryAttribFilter q) {
        VPMQueryTrace.println("VPMQueryModelBase / buildNewSpecialFilterFor");
        AttributeFilterIDL afl = q.toSpecialAttributeFilterIDL();
        // curObj must be set, because every filter carries the current compound name as
        // objectindex.
        afl.filterAttribute.objectindex = curObj.name;
        VPMQueryTrace.println("VPMQueryModel:buildNewSpecialFilterFor -> attributename = "+afl.filterAttribute.attributename);


        // Operator and operands are defined in the choice panel
        String theString = q.getStringValue();
        // With no typed string, the operator and operand chosen in the panel are used, with EQUAL
        // as the fallback operator.
        if ( theString.equals("") ) {
          // Operator must be set
          afl.filterOperator = q.getOperator();
          if ( afl.filterOperator.equals("") ) afl.filterOperator = "EQUAL";
          // Operand must be set
          String[] tmp = new String[1];
          tmp[0] = q.getOperand();
          afl.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tmp);
        } else {
          // operator is defined  ...
          String Operator = getOperatorFrom(theString, afl.filterAttribute.vpmtype);
          afl.filterOperator = Operator;
          VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> theString = " + theString + ", Operator = " + afl.filterOperator);
          // operands are converted ...
          String[] theNewString = getOperandFrom(theString, Operator, afl.filterAttribute.vpmtype, null);
          if (theNewString != null) {
            // Convert the String[] to a NlsString.
            afl.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(theNewString);
          }
          else {
            VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> pb with getting operands");
            afl.listOfOperand = new NlsString[0];
          }
        }
        if (VPMQueryTrace.getActive()) {
          VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> operator = " + afl.filterOperator);
          VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> operand length = " + afl.listOfOperand.length);
          if (afl.listOfOperand.length > 0) {
            VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> first operand = " + afl.listOfOperand[0]);
          }
          VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> UUID len = " + afl.UUID.length);
        }

        return afl;

    }

    /**
     * builds the attribute filter from the query filter
     *
     * filtering (attribute,operator and string )
     */
    private AttributeFilterIDL buildNewAttribFilterFor(QueryAttribFilter q) {
      VPMQueryTrace.println("VPMQueryModelBase / buildNewAttribFilterFor 2");
        // curObj must be set, and q.myAttr must be non-null because its name and authorized values
        // are read below.
        AttributeFilterIDL afl = q.toAttributeFilterIDL();
        afl.filterAttribute.objectindex = curObj.name;
        
        String filterString = q.getStringValue();
        String operator = q.getOperator();
        String operand = q.getOperand();
        AttributeIDL a = q.myAttr;
        
        VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> filter attribute = " + a.attributename);
        VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> filter string = " + filterString);


        // The typed string is parsed whenever the panel lacks either the operator or the operand.
        // Only when both are present are they used directly as a single operand.
        if (operator.equals("") || operand.equals("")) {
          // operator is defined  ...
          String Operator = getOperatorFrom(filterString, afl.filterAttribute.vpmtype);
          afl.filterOperator = Operator;

          VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> filter Operator = " + afl.filterOperator);

          // operands are converted ...
          String[] theNewString = getOperandFrom(filterString, Operator, afl.filterAttribute.vpmtype, a.authorizedvalues);
          // A null result from parsing signals an invalid entry. The caller receives null, and
          // buildQueryFilters then aborts the build.
          if(theNewString == null)
            return null;
          // converting the entered value to mks value for volume attrib
          if("ENOVIA_VPMZone".equals(a.objectindex) && afl.filterAttribute.vpmtype == 8)
            convertToMKSUnitForVolumeAttrib(a, theNewString);
          VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> nb operands = " + (theNewString == null ? 0 : theNewString.length));
          // Types above 11 and type 5 are the string and list kinds here. With the LIKE default
          // on, a parsed EQUAL becomes LIKE.
          if (afl.filterAttribute.vpmtype > 11 ||
              afl.filterAttribute.vpmtype == 5) {
            // Here we've use preferences to modify default operator on String and List Attributes
            if (IsLIKEDefault) {
              // Replace EQUAL operator on Strings/Lists
              if (afl.filterOperator.equals("EQUAL"))
                  afl.filterOperator = "LIKE";
            }
             VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> Operator changed by user set properties = " + afl.filterOperator);
          }
         if (afl.filterAttribute.vpmtype < 11) {
            // the comparison for boolean and number must be done with classical brut strings

            if (theNewString == null) {
                VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> pb with operands and vpmtype");
                afl.listOfOperand = new NlsString[0];
                return afl;
            }
          }
          // For the owner attribute of the one action object named in the test, operands are
          // upper-cased in place before conversion.
          if ( curObj.name.equals( "ENOVIA_AFLAction" ) && a.attributename.equals( "owner" ) ) {
            convertToUpperCase( theNewString );
          }
          if (theNewString!=null) {
            // Convert the String[] to a NlsString.
            afl.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(theNewString);
          }

          else {
            VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> Null operands");
            afl.listOfOperand = new NlsString[0];
          }
        } else {
          // operator and operand chosen in the panel are used as they are
          afl.filterOperator = operator;
          String[] tmp = new String[1];
          tmp[0] = operand;
          afl.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tmp);
        }

        return afl;
    }

    private void convertToUpperCase(String[] operands) {
      // Changes the array in place. Every element must be non-null.
      int numOperands = operands.length;
      for (int count =0; count< numOperands; count++) {
        operands[count]=operands[count].toUpperCase();
      }
    }

    /**
     * Add Elements
     *
     * @param QueryResultLT
     */
    protected void addToDataVector(QueryResultLT xn) {
      // A null result sets dataVector itself to null, not to an empty vector. setDataResults and
      // getXNodeAt treat that as having no results.
      if (xn == null) {
        VPMQueryTrace.println("VPM : addToDataVector -> null results after query");
        dataVector = null;
      } else {
        // Callers clear dataVector first, so the appended result ends up at index 0, where
        // getXNodeAt and removeFromDataVector expect it.
        if ( dataVector == null ) dataVector = new Vector();
          dataVector.addElement(xn);
      }
    }
    /**
     * publishes the data results
     *
     */
    protected void setDataResults() {
        VPMQueryTrace.println("VPMQueryModelBase / setDataResults");
        // A null vector only ends the query, and the views keep their old contents.
        if (dataVector == null) {
            VPMQueryTrace.println("VPM : setDataResults -> Null Results after executing query!!");
            support.firePropertyChange("Query Over",null,null);
	    return;
        }
        // An empty vector clears the views, then still goes on to setDataVector, which publishes
        // the empty list.
        if (dataVector.size()==0) {
            VPMQueryTrace.println("VPM : setDataResults -> Zero Results after executing query!!");
            support.firePropertyChange("Query Over",null,new Vector(0));
            support.firePropertyChange("Clear View",null,null);
            VPMQueryTrace.println("VPM : setDataResults -> fire clear view");
        }
        try {
          setDataVector();
        } finally {
          // "Query Over" fires even if a listener of setDataVector throws.
          support.firePropertyChange("Query Over",null,null);
        }
    }

    private void selectInstanceResults() {
      Vector v = new Vector();
      String t = "";
      XNode tmp;
      String type;
      for (int i=0; i<dataVector.size(); i++) {
        tmp = (XNode)dataVector.elementAt(i);
        type = tmp.Nodes[0].Type;
        if (curObj.name.equals("VPMBOProductInstance")) {
          if (type.equals("ENOVIA_VPMProductRootClass"))
            v.addElement(tmp);
        } else if ( curObj.name.equals("VPMBOPartInstance")) {
          if (type.equals("ENOVIA_VPMPartMaster"))
            v.addElement(tmp);
        }
      }
      dataVector = (Vector)v.clone();
      VPMQueryTrace.println("VPM : selectInstanceResults -> size of results after modification = "+dataVector.size());
    }

    private boolean checkXNodeAttributes() {
      VPMQueryTrace.println("VPMQueryModel:checkXNodeAttributes...");
      XNode test = (XNode)dataVector.elementAt(0);
      if (
        (compListAttr.length != test.Nodes.length) && !test.Type.equals(curObject)
        ){
        VPMQueryTrace.println(" -> Mismatch in number of nodes for first result");
        VPMQueryTrace.println(" -> no of objects in Query Object # "+compListAttr.length);
        VPMQueryTrace.println(" -> no of Nodes in first result # "+test.Nodes.length);
        return false;
      }
      XNode last = (XNode)dataVector.elementAt(dataVector.size()-1);
      if (
        (compListAttr.length != last.Nodes.length) && !last.Type.equals(curObject)
        ){
        VPMQueryTrace.println(" -> curObject = "+curObject+" - last.Type = "+last.Type);
        VPMQueryTrace.println(" -> Mismatch in number of nodes for last result");
        VPMQueryTrace.println(" -> no of objects in Query Object # "+compListAttr.length);
        VPMQueryTrace.println(" -> no of Nodes in last result # "+last.Nodes.length);
        return false;
      }
      Node n;
      for (int i=0; i<compListAttr.length; i++) {
        n = test.Nodes[i];
        if (
          (n.AttributeList.length != compListAttr[i].description.length)
          ){
            VPMQueryTrace.println(" -> Mismatch in number of attributes for first result");
            VPMQueryTrace.println(" -> Query Result, object = "+compListAttr[i].object);
            VPMQueryTrace.println(" -> object attributes # "+compListAttr[i].description.length);
            VPMQueryTrace.println(" -> first result attributes # "+n.AttributeList.length);
            return false;
          }
      }
      for (int i=0; i<compListAttr.length; i++) {
        n = last.Nodes[i];
        if (
          (n.AttributeList.length != compListAttr[i].description.length)
          ){
            VPMQueryTrace.println(" -> Mismatch in number of attributes for last result");
            VPMQueryTrace.println(" -> Query Result, object = "+compListAttr[i].object);
            VPMQueryTrace.println(" -> object attributes # "+compListAttr[i].description.length);
            VPMQueryTrace.println(" -> last result attributes # "+n.AttributeList.length);
            return false;
          }
      }


      return true;
    }

    public void replaceInResults(int[] index, Vector xn) {
        int i;

        for (i = 0; i < index.length; i++) {
            dataVector.insertElementAt(xn.elementAt(i), index[i]);
            dataVector.removeElementAt(index[i]+1);
        }
        setDataVector();
    }
    // Before applying Sort, we must retrieve all the value
    // ( be careful about this step - maybe very long steps )
    // check for strings only
    private Vector getSortStrings() {
      Vector res = new Vector();
      XNode theNode = new XNode();
      String tmp = "";
      for (int i=0; i<dataVector.size(); i++) {
        theNode = (XNode)dataVector.elementAt(i);
        if (theNode.Nodes.length == 0) return null;
        tmp = getStringFromAny(theNode.Nodes[0].AttributeList[0].Value);
        res.addElement(tmp);
      }
      return res;
    }
    /**
     * Sorting of the results is not implemented
     */
    public void adjustToSort(Vector at, boolean ascending) {
    }

    private String getStringFromAny(Any anyObject) {
    	
    	String res = "";
    	
    	if (anyObject == null) {
    		
    		VPMQueryTrace.println("????????????????????????????????????????????????????");
    		VPMQueryTrace.println("VPM : getStringFromAny -> null Any Value");
    		VPMQueryTrace.println("????????????????????????????????????????????????????");
    		res = "[NULL]";
    	}
    	else {
    		try
	        {
	        	_OrbixWeb.Any( anyObject ).resetPosition();
	        	TCKind temp  = anyObject.type().kind();
	            // Only the first element of a sequence is shown.
	            if (temp.value()==TCKind._tk_sequence) {
	            	String [] values = convertSequenceToStringArray(anyObject);
	            	res = values[0];
	            }  
	             else
	             	res=convertAnyToString(anyObject);
	        }
	         catch ( Exception e )
	        {
	        	res = "";
	    		VPMQueryTrace.println("VPM : getStringFromAny ->  extracting from any, Exception " + e );
	        }       	     
    	}
    	return res;
    }

    private Object getAnyValue(Any anyObject) {

      Object result = null;
      if (anyObject == null) {
          result = "[NULL]";
      VPMQueryTrace.println("VPM : getAnyValue -> null Any value");

      } else {
        try {
          // The Any read position is reset before its type is read. Sequences come back as
          // String[], anything else as a String from the subclass hook, a null Any as "[NULL]",
          // and an extraction failure as "".
          _OrbixWeb.Any( anyObject ).resetPosition();
          TCKind temp  = anyObject.type().kind();
          if (temp.value()==TCKind._tk_sequence) {
             result = convertSequenceToStringArray(anyObject); 
          } else
            result=convertAnyToString(anyObject);
        } catch (Exception e) {
          result = "";
          VPMQueryTrace.println("VPM : getAnyValue -> exception while extracting Any");
        }
      }
      return result;
    }

    private void setDataVector() {
      // Listeners first clear their view, then receive the live dataVector itself as the new
      // value.
      support.firePropertyChange("Clear View",null,null);
      support.firePropertyChange("XNodeResults",null,dataVector);
    }

    /* This is called when a new query is fired
     * Reinitialises the data vector to have 0 results
     * and updates the view
     */
    public void removeAllResults() {
        if (dataVector != null) {
            dataVector.removeAllElements();
        }
        // A fresh empty vector replaces the old one, so a null dataVector left by addToDataVector
        // is reset as well.
        dataVector = new Vector(0);
        setDataVector();
    }

    //Returns the query finish time in millis seconds for computing run times.
    public long getQueryFinishTime()
    {
       return queryFinishTime;
    }
    //Returns the query start time in millis seconds for computing run times.
    public long getQueryStartTime()
    {
       return queryStartTime;
    }


    /**
      Convertisseur de EZ en serializable
    */
    public Vector convertEZFilterToSerializable(String theString) {
      // Builds the same three-level layout as convertFiltersToSerializable: one row, holding one
      // object set, holding one filter. The empty attribute name goes with the EZ string and the
      // current object name.
      Vector ret = new Vector();
      Vector obj = new Vector();
      Vector sets = new Vector();
      AttributeFilterSerialize afs = new AttributeFilterSerialize();
      afs.Attributename = "";
      afs.TheString = theString;
      afs.Object = curObject;
      sets.addElement(afs);
      obj.addElement(sets);
      ret.addElement( obj );
      return ret;
    }
    /*
    	Convertisseur de filters en serializable
    */
    public Vector convertFiltersToSerializable(Vector v) {
      Vector ret = new Vector();
      Vector tool, obj, sets;
      QueryAttribFilter temp;
      // v has the row, cell and filter layout read by buildQueryFilters. Cell j is labelled with
      // compoundobject.simpleObjects[j], so compoundobject must be set and its simple objects must
      // be in cell order.
      if (v == null) return null;
      for (int i=0; i<v.size(); i++) {
        obj = (Vector)v.elementAt(i);

        sets = new Vector();
        for (int j=0; j<obj.size(); j++) {
          tool = new Vector();
          Vector filters = (Vector)obj.elementAt(j);
          for (int k=0; k<filters.size(); k++) {
            AttributeFilterSerialize afs = new AttributeFilterSerialize();
            temp = (QueryAttribFilter)filters.elementAt(k);
            // Entries without an attribute are skipped. Operator and operands are computed again
            // from the string, not read from the entry.
            if(temp.myAttr!=null) {
              afs.Attributename = temp.myAttr.attributename;
              afs.TheString = temp.theString;
              afs.Object = compoundobject.simpleObjects[j];
              afs.rowIndex= temp.rowIndex;
              afs.filterName = temp.filterName;
              afs.vpmType = temp.myAttr.vpmtype;
              afs.FilterOperator = getOperatorFrom(afs.TheString,afs.vpmType);
              afs.operand = temp.operand;
              afs.ListofOperands = getOperandFrom(afs.TheString,afs.FilterOperator,afs.vpmType,null);
              tool.addElement(afs);
            }
          }
          sets.addElement(tool);
        }
        ret.addElement(sets);
      }
      return ret;
    }

    public Vector getXDataVector() {
      return dataVector;
    }
    public void setXDataVector(Vector v, boolean withListReset) {
      // Replaces the result list by reference. Views are refreshed only when withListReset is
      // true.
      dataVector = v;
      if (withListReset) setDataVector();
    }


    private String getOperatorFrom(String theString, short vpmType) {
        String Operator = new String("");
        // vpmtype 1, 3, 4 and 8 select the date, boolean, integer and float parsers, and every
        // other type is parsed as a string. "LASTVERSION" passes through unparsed as the operator
        // of a string filter.
        if (vpmType == 1) {
            Operator = DefineFilterUtilBase.getDateOperator(theString);
        } else if (vpmType == 3) {
            Operator = DefineFilterUtilBase.getBooleanOperator(theString);
        } else if (vpmType == 4) {
            Operator = DefineFilterUtilBase.getIntegerOperator(theString);
        } else if (vpmType == 8) {
            Operator = DefineFilterUtilBase.getFloatOperator(theString);
        } else { //String type
            if(theString.equals("LASTVERSION")){
              Operator=theString;
            }
            else
              Operator = DefineFilterUtilBase.getStringOperator(theString);
        }
        // A string the parser rejects falls back to EQUAL, so this method does not return null.
        if (Operator != null) {
            VPMAttribTrace.println("VPM : getOperatorFrom() -> operator = " + Operator);
        } else {
            VPMAttribTrace.println("VPM : getOperatorFrom() -> pb with filter operator, type = " + vpmType + ", string = " + theString);
        // default ...
            Operator = "EQUAL";
        }

        return Operator;
    }
    private String[] getOperandFrom(String theString, String Operator, short vpmType, String authorizedValues[]) {

      VPMQueryTrace.println("VPMQueryModel() / getOperandFrom -> theString = "+theString);
        String[] theNewString = new String[0];
        if (vpmType == 1) {
            // Dates are sent as whole seconds since the epoch. Example: a Date of 90500 ms becomes
            // "90".
            Date[] dateOperands = getFilterUtil().getDateFromDateOperands(theString, Operator);
            VPMQueryTrace.println("   -> dateOperands length = "+(dateOperands==null?0:dateOperands.length));
            if (dateOperands !=null) {
		theNewString = new String[dateOperands.length];
		for ( int j=0; j< dateOperands.length; j++ ) {
		    // If any date operand is null, the whole array is replaced by the textual operands
		    // from getDateOperands. If those fail too, "Invalid Date Entered" is fired and null is
		    // returned.
		    if ( dateOperands[j]== null ) {
			theNewString = getFilterUtil().getDateOperands( theString, Operator );
			if ( theNewString == null ) {
          VPMQueryTrace.println("Invalid search date entered");
			    support.firePropertyChange("Invalid Date Entered",null,null);
			}
			break;
		    }
		    theNewString[j] = String.valueOf( dateOperands[j].getTime()/1000);
		}
	    }
	    if ( theNewString == null ) {
		VPMQueryTrace.println(" Bad date was entered");
	    }
        } else if (vpmType == 3) {
            theNewString = getFilterUtil().getBooleanOperands(theString, Operator);
        } else if (vpmType == 4) {
            theNewString = getFilterUtil().getIntegerOperands(theString, Operator);
        } else if (vpmType == 8) {
            String newString, newOperator;
            StringBuffer theStringBuffer = new StringBuffer(theString);
            //If Operator is <=
            if (DefineFilterUtilBase.isFloatOperatorEqual(Operator) ||
                    (Operator.equals("IS LOWER")
                    && (!theString.startsWith(DefineFilterUtilBase.LESS_THAN_REP)))) {
                newOperator = DefineFilterUtilBase.getFloatOperatorEqual();
                theStringBuffer.insert(0, "<");
                VPMAttribTrace.println("VPM : getOperandFrom() ->  newString" +
                        theStringBuffer.toString());

            } else {
                newOperator = Operator;
            }
            theNewString = getFilterUtil().getFloatOperands(theStringBuffer.toString(), newOperator);
        } else {// String
            theNewString = getFilterUtil().getStringOperands(theString, Operator);
        }
		// null reports an invalid entry, which buildNewAttribFilterFor passes up to abort the
		// build. An empty array is not treated as an error here.
		if (theNewString == null) {
            VPMAttribTrace.println("VPM : getOperandFrom() -> pb with filter operands, type = " + vpmType + ", string = " + theString + ", operator = " + Operator);
        } else if ( theNewString.length > 0) {
            VPMQueryTrace.println("VPM : getOperandFrom() -> operands[0] = "+theNewString[0]);
        }

        return theNewString;

    }

    /**
     * Execute the query on the server
     *
     *
     */

    public void executeCOQuery() {
        // The query runs with publishing turned off, so the rows go out only through the "Set
        // COList" event, and they are null if the type is not found.
        XNode[] res = executeQueryOn("ENOVIA_CFGABLE_OBJECT");
        setCOList(res);
    }

    /**
     * fire the event for Cf Object Query execution
     *
     *
     */

    private void setCOList(XNode[] xn) {

        support.firePropertyChange("Set COList", null, xn);
    }

    /**
      Retrieving of the XNode definition
      */
    public XNode getXNode(byte[] uuid, String name) {

      XNode    res = null;
      Object ret;
      ENOVIAppCommand ack = createCommand("VDO_GetXNodes");
    
      // Requests one object by type name and UUID and returns the first returned XNode, or null
      // when a step fails. At least one result is expected.
      BObjectKey objKey = new BObjectKey(name,uuid);
      BObjectKey[] objKeySeq = new BObjectKey[1];
      objKeySeq[0] = objKey;

      BObjectKeySeqStreamerLT objKeyStrmr = new BObjectKeySeqStreamerLT(objKeySeq);
      boolean check;
      XNodeSeqStreamerLT streamResult;
      XNode[] results;
      
      try
      {
        ((ENOVIBaseCommand) ack).setParameter("Param0", objKeyStrmr);
      }
      catch (ENOVDefinitionAlreadyExistsException e) 
      { 
        System.out.println(e.getMessage()); 
        e.printStackTrace(); 
        return res; 
      } 

//    true if no error. results retrieve with streamer
      check=ack.execute();

      if (!check) 
      {
        /* Display errors messages */ 
        displayErrorMessages(ack.getMessages()); 
        return res; 
      } 

      try 
      {
        // The streamable result is cast through Object to the streamer type that carries the XNode
        // sequence.
        streamResult= (XNodeSeqStreamerLT)(Object)((ENOVIBaseCommand) ack).getStreamableResult("result");
      } 
      catch (ENOVNoSuchDefinitionException e) 
      { 
        System.out.println(e.getMessage()); 
        e.printStackTrace(); 
        return res; 
      } 

      results = (XNode[])streamResult.getObject();
      res = results[0];

      return res;

    }

    /*
      This method copies one XNode to PS Clipboard
      */

    public void copyToPSClipboard(XNode aXNode) {
      CommonSupport.showWaitingCursor();
      try
      {
        // Wraps the single node in a one-element sequence and sends the same copy command as the
        // array version. Failures are only shown or traced, and the cursor is hidden on both
        // paths.
        XNode[] aXNodeSeq = new XNode[1];
        aXNodeSeq[0] = aXNode;
        ENOVIAppCommand cmd = createCommand("VDPCopySeq");
        cmd.setXNodeSeqParameter("Param0", aXNodeSeq);
        boolean check;
        check=cmd.execute();         
        if (!check) 
        {
          /* Display errors messages */ 
          displayErrorMessages(cmd.getMessages()); 
        } 
        CommonSupport.hideWaitingCursor();
      }
      catch (Exception e)
      {
        CommonSupport.hideWaitingCursor();
        VPMQueryTrace.println("VPM : copyToServer -> caught exception = "+e);
        e.printStackTrace();
      }
      VPMQueryTrace.println("VPM : copyToServer -> copy to PS Clipboard, over");
    }

    /*
      This method copies the current results to PS Clipboard
      */

    public boolean copyToPSClipboard( XNode[] aXNodeSeq ){

      CommonSupport.showWaitingCursor();
      boolean result = true;
      try
      {
        // Returns false when the command reports errors or when anything throws. The waiting
        // cursor is hidden in both cases.
        ENOVIAppCommand cmd = createCommand("VDPCopySeq");
        cmd.setXNodeSeqParameter("Param0", aXNodeSeq);
        boolean check;
        check=cmd.execute();         
        if (!check) 
        {
          /* Display errors messages */ 
          displayErrorMessages(cmd.getMessages()); 
          // false on failure of the command
          result = false;
        } 
        CommonSupport.hideWaitingCursor();
      }
      catch (Exception e)
      {
        // false in case of any exceptions
        result = false;
        CommonSupport.hideWaitingCursor();
        VPMQueryTrace.println("VPM : Copy Sequence -> caught exception = "+e);
        e.printStackTrace(); 
      }
      VPMQueryTrace.println("VPM : Copy Sequence  -> copy sequence to PS Clipboard, over");
      return result;
    }


    public synchronized void addItemListener(ItemListener aListener) {
        // Synchronized with the clone in fireItemEvent, so listeners can be added or removed while
        // an event is being delivered.
        itemListeners.addElement(aListener);
    }
    public synchronized void removeItemListener(ItemListener aListener) {
        itemListeners.removeElement(aListener);
    }
    public void fireItemEvent(ItemEvent e) {

        if (itemListeners.size()>0) {

            Vector listeners;
            synchronized (this) {
                // Listeners are called on a copy taken under the lock, so a listener that removes
                // itself does not disturb the loop.
                listeners = (Vector)itemListeners.clone();
            }
            for (int i = 0; i<listeners.size(); i++) {

                ((ItemListener) listeners.elementAt(i)).itemStateChanged(e);
            }
        }
    }
    public Object[] getSelectedObjects() {
        // Exposes the current compound as the single selected object. The element is null before
        // any selection.
        CompoundQueryObject[] aList = new CompoundQueryObject[1];
        aList[0] = curObj;
        return aList;
    }


    //serialization
    //conversion for xnodes
    public Vector convertXNodesToSerializable(Vector v) {
        Vector result = new Vector();
        int i;

        // A null selection means all results. Null is returned when there are none, and each
        // element of the vector used must be an XNode.
        if ( v== null ) {
            VPMQueryTrace.println("VPM : convertXNodesToSerializable -> saving all results");
            if (dataVector.size()==0) {
                VPMQueryTrace.println("VPM : convertXNodesToSerializable -> zero results, not saving results");
                return null;
            }
            v = dataVector;
        } else {
            VPMQueryTrace.println("VPM : convertXNodesToSerializable -> saving selection size = "+v.size());
        }
        for (i =0; i< v.size(); i++) {
            XNodeSerialize xns = new XNodeSerialize();
            xns.Name = ((XNode)v.elementAt(i)).Name;
            xns.Type = ((XNode)v.elementAt(i)).Type;
            xns.Nodes = new NodeSerialize[((XNode)v.elementAt(i)).Nodes.length];
            for (int hh = 0;hh< ((XNode)v.elementAt(i)).Nodes.length;hh++) {
                int ii =0;
                NodeSerialize ns1 = new NodeSerialize();
                Node ns = ((XNode) v.elementAt(i)).Nodes[hh];
                // The UUID bytes are copied so that the serialized node does not share the array
                // with the live node.
                ns1.UUID = new byte[ns.UUID.length];
                for (ii = 0; ii < ns.UUID.length; ii++) {
                  ns1.UUID[ii] = ns.UUID[ii];
                }
                ns1.Name = ns.Name;
                ns1.Type = ns.Type;
                ns1.Level = ns.Level;
                ns1.ChildrenCount = ns.ChildrenCount;
                ns1.ExpandedStatus = ns.ExpandedStatus.value();
                ns1.AttributeList = new Hashtable();
                for (ii = 0; ii < ns.AttributeList.length; ii++) {
                  Any anAny = ns.AttributeList[ii].Value;
                  _OrbixWeb.Any(anAny).resetPosition();
                  // Attribute values are stored by name in a Hashtable, so a repeated name keeps
                  // its last value. Sequences become String[] and other values become Strings, as
                  // getAnyValue decides.
                  ns1.AttributeList.put(ns.AttributeList[ii].Name, getAnyValue(anAny));
                }
                xns.Nodes[hh] = ns1;
            }
            result.addElement(xns);
        }
        return result;
    }

    //invert convert -> xnodes
    public void convertToXNodes(Vector v) {

        // Replaces dataVector with plain XNode rows instead of a QueryResultLT. getXNodeAt reads
        // this layout through its ClassCastException branch.
        dataVector = new Vector();
        Vector tool = new Vector();
        Vector tool2 = new Vector();
        int i=-1;
        XNodeSerialize toConvert;
        XNode tmpNodeToConvert;
        for (i =0; i < v.size(); i++) {
          tool = new Vector();
          toConvert = (XNodeSerialize)v.elementAt(i);
          tmpNodeToConvert = new XNode();
          tmpNodeToConvert.Name = toConvert.Name;
          tmpNodeToConvert.Type = toConvert.Type;
          tmpNodeToConvert.Nodes = new Node[toConvert.Nodes.length];
          int counter = 0;
          for (int hh = 0;hh< toConvert.Nodes.length;hh++)
          {
            NodeSerialize ns1 = toConvert.Nodes[hh];
            byte[] myBytes = new byte[ns1.UUID.length];
            System.arraycopy(ns1.UUID,0,myBytes,0,myBytes.length);
            // Attributes are rebuilt from the Hashtable in enumeration order, which may differ
            // from the order they were saved in.
            ProductAttribute[] proArray = getProductAttributeSeq(ns1.AttributeList);
            ProductAttribute[] proArray2 = new ProductAttribute[0];
            Node TmpNode = new Node(myBytes,new byte[0],ns1.Name,proArray,proArray2,
                                    ns1.Type,"",ns1.Level,ns1.ChildrenCount,
                                    expandedType.from_int(ns1.ExpandedStatus));
            tmpNodeToConvert.Nodes[counter] = TmpNode;
            counter++;
            }

          dataVector.addElement(tmpNodeToConvert);
        }

        setDataResults();



      }
    private ProductAttribute[] getProductAttributeSeq(java.util.Hashtable ht)
    {
      // One entry per table key. String[] becomes a sequence Any, String a string Any, Double a
      // double Any, and any other value, or a failed conversion, keeps the empty Any created by
      // the ORB.
      ProductAttribute[] pArray = new ProductAttribute[ht.size()];
      int fillIndex=0;
      int i=0;
      for(Enumeration enuKeys = ht.keys();enuKeys.hasMoreElements();)
        {
        ProductAttribute tmpAttr = new ProductAttribute();
        tmpAttr.Value = ORB.init().create_any();
        tmpAttr.Name = (String)enuKeys.nextElement();
        Object tmpObj = ht.get(tmpAttr.Name);
        try
        {
          if(tmpObj instanceof String[])
            {
        tmpAttr.Value = convertStringSeqToAny( (String[])tmpObj );
        } else if(tmpObj instanceof String) {
          tmpAttr.Value = convertStringToAny((String)tmpObj);
          } else if  (tmpObj instanceof Double) {
          tmpAttr.Value.insert_double(((Double)tmpObj).doubleValue());
          }
          }
        catch(Exception e)
          {
          VPMQueryTrace.println("VPM : convertToXNodes -> trying to isert, Exception = "+e);
          }
        pArray[fillIndex++]=tmpAttr;
        }
      return pArray;
      }
    public void findResultAttributeValue(int index, AttributeIDL attributeToFind) {
      XNode theNode = (XNode)dataVector.elementAt(index);
      Node theNode2 = null;
      Any res = null;
      for (int i=0; i<theNode.Nodes.length; i++) {
        // Looks for the node whose type equals the attribute's objectindex. The loop does not
        // stop, so the last matching node is used.
        if (attributeToFind.objectindex.equals(theNode.Nodes[i].Type)) {
          theNode2= theNode.Nodes[i];
        }
      }
      if (theNode2 != null) {
        res = findValueInNode(theNode2, attributeToFind.attributename);
        // Listeners receive the Any value, or null when either the node or the attribute is
        // missing.
        support.firePropertyChange("Result AttributeValue",null,res);
      } else {
        support.firePropertyChange("Result AttributeValue",null,null);
      }
    }

    private  Any findValueInNode(Node tab, String name) {
      Any res = null;
      // The first attribute with a matching name wins, and null means it was not found.
      for (int i=0; i<tab.AttributeList.length; i++) {
        if (name.equals(tab.AttributeList[i].Name)) {
          res = tab.AttributeList[i].Value;
          return res;
        }
      }
      VPMQueryTrace.println("VPM : findValueInNode -> attribute not found in results = "+name);
      VPMQueryTrace.println("VPM : findValueInNode -> considering Value as null");
      return res;
  }
    public Vector getQueryObjects() {
      return objectType;
    }

    private ConfigServer refConfig = null;
    protected ConfigServer getConfigRef() {
      // The config server helper is created on first use and then reused for every config
      // operation.
      if ( refConfig == null ) {
        refConfig =  new ConfigServer();
      }
      return refConfig;
    }

    public Node[] getListOfCO(Node prc) {
      Node[] candidateCO = null;
      try {
        // Returns null when the server call fails. Both kinds of exception are only traced.
        candidateCO = getConfigRef().getConfigTree( prc );
      } catch( ENOVGeneralException rcss )
        {
        VPMQueryTrace.println("VPM : getListOfCO -> Caught ENOVGeneralException " + rcss);
      }
      catch( Exception se)
        {
          VPMQueryTrace.println("VPM : getListOfCO -> System Exception : "+se);
          se.printStackTrace();
        }
      return candidateCO;
    }

    /**
     Recovering of objects
     */
     public XNode recoverObjects(Vector toRecover, int[] index)
    {
      XNode xNodeResult=null;
      XNode[] aXNodeSeq = new XNode[toRecover.size()];
      boolean check;

      VPMQueryTrace.println("Number of Objects to be recovered  = "+aXNodeSeq.length);
      VPMQueryTrace.println("CurObject, = " + curObject );

      try
      {
        // Only the backup object type triggers recovery, and only the first selected object is
        // sent. For any other type no command runs, yet the rows at index are still removed below.
        if ( curObject.equals("ENOVIA_BackUp") )
        {
          VPMQueryTrace.println("QAR: RECOVER - trying to recover");
          System.out.println("QAR: RECOVERY PROCESS **** ");
          aXNodeSeq[0] = (XNode) toRecover.elementAt(0);

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("RECOVER_OBJ");
            cmd.setXNodeParameter("Param0", aXNodeSeq[0]);
            check=cmd.execute();

            if (!check) 
          {
            /* Display errors messages */ 
            VpmUtilities.displayVPMErrorDialog(cmd.getMessages()); 
            return xNodeResult; 
          } 


            xNodeResult = cmd.getXNodeResult("RECOVERED_OBJ");           
        }

      } catch( SystemException se) 
      {
        VPMQueryTrace.println("VPM : recoverObjects ->  CORBA Systemexception " + se);
          CommonSupport.sendNonAckMessage(1, strCrashMess + se);
          se.printStackTrace();
          return xNodeResult;
      }

      // Removal runs after a successful recovery and is skipped when the command fails or a CORBA
      // exception is caught.
      removeFromDataVector(index);
      return xNodeResult;
  }
    /**
     * Implemented deletion of object applicable to PRC, CO, CH and Object in Query for now only
     *
     * @return false if something has gone wrong
     */
    public boolean deleteObjects(Vector toDelete, int[] index) {
      XNode[] aXNodeSeq = new XNode[toDelete.size()];

      // Before anything is deleted, each object's lock owner is compared with the upper-cased
      // current user. One object locked by someone else stops the whole request with a warning and
      // false.
      String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
      for (int i=0; i<aXNodeSeq.length; i++) {
        aXNodeSeq[i] = (XNode)toDelete.elementAt(i);
        String lockOwner = VpmUtilities.getAttributeValue("lockUser",aXNodeSeq[i].Type,aXNodeSeq[i]);
        System.out.println("lockOwner: "+lockOwner + "currentUser: " + currentUser);
        if (lockOwner!=null && !lockOwner.equals("") && !lockOwner.equals(currentUser)) {
          // Display message ...
          String warningMsg;
          try {
            Object [] messageArguments = new Object[1];
            messageArguments[0] = lockOwner;
            warningMsg = MessageFormat.format(VpmLanguage.VPMQueryRB.getString("LockedByOther.WarnMessage"), messageArguments);
          } catch (Exception e) {
            warningMsg = "Object is locked by: "+lockOwner;
          }
          new WarningMessage(warningMsg, CommonSupport.getMainFrame()); 
          return false;
        }
      }
      boolean check;
      VPMQueryTrace.println("VPM : deleteObjects, size = "+aXNodeSeq.length);
      VPMQueryTrace.println("VPM : curObject, = " + curObject );

      try
      {

        // The branch is chosen by curObject. Some types delete through the config server, one by
        // the first node and others by the last node. Listed types are refused, action types are
        // delegated, and two types handle only the first selected object. Everything else goes to
        // the generic remove command.
        if ( curObject.equals("ENOVIA_CFHANDLER") )
        {
          for ( int i=0; i < aXNodeSeq.length; i++ )
          {
            getConfigRef().deleteCH(aXNodeSeq[i].Nodes[0],aXNodeSeq[i].Nodes[0],"dummy");
          }
        } //endif CH
        else if ( curObject.equals("ENOVIA_VPMProductSpecification")) {
          for (int i=0; i < aXNodeSeq.length; i++) {
            Node theNode = aXNodeSeq[i].Nodes[aXNodeSeq[i].Nodes.length -1];
            getConfigRef().deletePS(theNode);
          }
        }
        else if ( curObject.equals("ENOVIA_CFGABLE_OBJECT") )
        {
          for ( int i=0; i < aXNodeSeq.length; i++ )
          {

            Node theNode = aXNodeSeq[i].Nodes[aXNodeSeq[i].Nodes.length -1];
            //get the PRC node ...
            Node prc = getConfigRef().getPRCFromCV(theNode);
            getConfigRef().deleteCO(prc, theNode.Name);
          }
        }
        else if (curObject.equals("ENOVIA_EFF_MOD"))
        {
          // Objects are deleted one by one. The first failure stops the loop and returns false,
          // and objects deleted before it are not restored.
          for (int i=0; i < aXNodeSeq.length; i++ )
          {
            Node theNode = aXNodeSeq[i].Nodes[aXNodeSeq[i].Nodes.length -1];

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_deleteModification");
            cmd.setBObjectKeyParameter("ENOVIA_EFF_MOD", new BObjectKey("ENOVIA_EFF_MOD", theNode.UUID)); 
            check = cmd.execute();
            if (check == false) {
              /* Display errors messages */ 
              VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
              return false; 
            } 



          }
        }
        else if ((curObject.equals("ENOVIA_VPMDocFile")) || (curObject.equals("ENOVIA_CATEGORYSPEC"))
                                                         || (curObject.equals("ENOVIA_PROGRAM"))
                                                       || (curObject.equals("ENOVIA_VPMPartMaster"))
                                                       || (curObject.equals("ENOVIA_RscProject"))
                                                         || (curObject.equals("ENOVIA_RscOrg"))
                                                         || (curObject.equals("ENOVIA_RscRole"))
                                                         || (curObject.equals("ENOVIA_RscContext"))
                                                         || (curObject.equals("ENOVIA_RscPerson"))
                                                         || (curObject.equals("ENOVIA_process"))
                                                         || (curObject.equals("ENOVIA_process_group"))
                                                         || (curObject.equals("VPMBOPartInstance"))
                                                         || (curObject.equals("VPMBOProductInstance"))) {

          // these objects can not be deleted from the search
          String msg;
          try {
            msg = VpmLanguage.VPMQueryRB.getString("CannotDelete.WarnMessage");
          } catch (Exception e) {
            msg = "Cannot delete this Object from Search";
          }
          new WarningMessage(msg, CommonSupport.getMainFrame());
          return false;
        }
        else if ( VpmConstants.isActionType(curObject) )
        {
          /**
           * Actions
           *
           */
          VPMQueryModelDelegatorInterface theActionModel =
            VQMDelegatorInterfaceUtil.getVQMInterface("ENOVIA_AFLBaseAction");
          // The delegate handles action deletion. Rows are removed here on success, and the method
          // returns without reaching the shared removal at the end.
          if (theActionModel.delete(aXNodeSeq)) 
          {
        	  removeFromDataVector(index);
        	  return true;
          } 
          else return false;
        }
        else if (curObject.equals("ENOVIA_VPMProductClass")) // contextual cut on the server
          {
	          try
	          {
	          	CommonSupport.showWaitingCursor();
	          	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextcut");
	          	cmd.setXNodeParameter("Param0", aXNodeSeq[0]);
	          	check=cmd.execute();
	          	
             
	          	if (!check) 
	          	{
	          		/* Display errors messages */ 
                                VpmUtilities.displayVPMErrorDialog(cmd.getMessages()); 
	          		return false;
	          	}
	          }
	          catch(Exception e)
	          {
	          	System.err.println("Exception : "+e.getMessage());
	          	e.printStackTrace();
	          	return false;
	          }
	          finally
	          {  
		          CommonSupport.hideWaitingCursor();
	          }
	    	}
        else if (curObject.equals("ENOVIA_BackUp"))
        {
          try
          {
            System.out.println("QAR: trying to delete - Archived Object");
            CommonSupport.showWaitingCursor();

            aXNodeSeq[0] = (XNode) toDelete.elementAt(0);
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("Archive_Delete");
            cmd.setXNodeParameter("Param0", aXNodeSeq[0]);
            check=cmd.execute();

            if (!check) 
            {
              /* Display errors messages */ 
              VpmUtilities.displayVPMErrorDialog(cmd.getMessages()); 
              return false;
            }
          }
          catch(Exception e)
          {
            System.err.println("Exception : "+e.getMessage());
            e.printStackTrace();
            return false;
          }
          finally
          {
            CommonSupport.hideWaitingCursor();
          }
        }
      else 
      {
        ENOVIAppCommand cmd = createCommand("VDPRemoveXNodes");
        cmd.setXNodeSeqParameter("Param0", aXNodeSeq);
        check=cmd.execute();
        if (!check) 
        {
          /* Display errors messages */ 
            displayErrorMessages(cmd.getMessages()); 
            return false;
        } 
      }
    } 
    catch(ENOVGeneralException rcss )
    {
      VPMQueryTrace.println("VPM : deleteObjects -> Caught ENOVGeneralException " + rcss );
    displayVPMErrorDialog(rcss);
      return false;
    }
      catch( SystemException se)
      {
        VPMQueryTrace.println("VPM : deleteObjects ->  CORBA Systemexception " + se);
        CommonSupport.sendNonAckMessage(1, strCrashMess + se);
        se.printStackTrace();
        return false;
      }
        // Every branch that does not return early reaches this point, so rows are removed only
        // after the chosen deletion path succeeded.
        removeFromDataVector(index);
        return true;
    }

    private void removeFromDataVector(int[] index) {

      // dataVector must hold a QueryResultLT at index 0. The rows are copied into a working
      // vector, trimmed, then wrapped back through QueryResultLT.getQueryResultFromXNode.
      QueryResultLT aResult = (QueryResultLT)dataVector.elementAt(0);
      XNode[] toTest = aResult.getListOfXNode();

      Vector inDVector = new Vector();
      XNode aNode;
      int _l = toTest.length;
      for (int i=0; i<_l; i++) {
        aNode = toTest[i] ;
        inDVector.addElement(aNode);
      }
      _l = index.length;
      // indexes are shifted by the elements already removed
      for (int i=0; i<_l; i++) {
        // index must be sorted in ascending order, because each earlier removal shifts later rows
        // down by one. Example: index {1, 3} removes row 1, then position 2, which held original
        // row 3.
        inDVector.removeElementAt(index[i]-i);
      }
      dataVector.removeAllElements();
      dataVector = QueryResultLT.getQueryResultFromXNode(inDVector);
      inDVector.removeAllElements();
      setDataVector();

    }

    //change the site owner of the given objects

    public boolean changeSiteOwner(Vector aVector,String newOwner) {
      // All rows go in one command with the new owner as Param1. False is returned if the command
      // reports errors or anything throws.
      XNode[] xnSeq = new XNode[aVector.size()];
      boolean check;
      for(int i=0; i<xnSeq.length; i++) {
        xnSeq[i] = (XNode)aVector.elementAt(i);
      }
      try {
        ENOVIAppCommand cmd = createCommand("VDPSetSiteOwner");
        cmd.setXNodeSeqParameter("Param0", xnSeq);
        ((ENOVIBaseCommand) cmd).setParameter("Param1",newOwner);
        check=cmd.execute();
        if (!check) 
        {
          /* Display errors messages */ 
            displayErrorMessages(cmd.getMessages()); 
            return false;
        } 
      } catch(Exception e){
        VPMQueryTrace.println("VPM : changeSiteOwner ->  CORBA Systemexception " + e);
        e.printStackTrace();
        return false;
      }
      return true;
    }
    
    // get the list of external sites authorized for the given objects
    public String[] getListOfAuthorizedExternalSites(Vector aVector)
    {
      StringSeqHolder ssh = new StringSeqHolder();
      String[] sites = new String[0];

      XNode[] xnSeq = new XNode[aVector.size()];
      for(int i=0; i<xnSeq.length; i++) 
      {
        xnSeq[i] = (XNode)aVector.elementAt(i);
      }

      try
      {
        // Param1 is an empty string list that the command fills. It is read back under the same
        // name, and an empty array is returned on any failure.
        ENOVIAppCommand cmd = createCommand("VDPGetListOfAuthorizedExternalSites");
        cmd.setXNodeSeqParameter("Param0", xnSeq);
        ((ENOVIBaseCommand) cmd).setParameter("Param1", new CATStringList());
        boolean check;
        check = cmd.execute();
        
        if (!check)
        {
          displayErrorMessages(cmd.getMessages());
        } 
        else
        {
          CATObjectList listOfStrings;
                
          listOfStrings = ((ENOVIBaseCommand) cmd).getStringListResult("Param1");
          if (listOfStrings != null)
          {
            // output string dimension
            sites = new String[listOfStrings.size()];

            // the list is 1-based
            for (int i = 1; i <= listOfStrings.size(); i++)
            {
              sites[i - 1] = (String) listOfStrings.get(i);
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return sites;
    }    

    public QueryResultLT fetchPage(int page) {
      VPMQueryTrace.println("QPG: VPMQueryModelBase / fetchPage");
      if (dataVector != null) dataVector.removeAllElements();
      // lower and upper range of the page
      String[] range = new String[2];
      // page is 1-based and picks its pair of labels and its position. Example: page 2 reads
      // listOfRanges[2] and [3] and listOfRangePositions[1].
      range[0] = listOfRanges[page * 2 - 2];
      range[1] = listOfRanges[page * 2 - 1];
      VPMQueryTrace.println("QPG: VPMQueryModelBase.fetchPage - lower range = " + range[0] + " and upper range = " + range[1]);
      setRangeLabels(range[0], range[1]);
      int unused = 0;
      int rangePosition = listOfRangePositions[page - 1];
      VPMQueryTrace.println("QPG: VPMQueryModelBase.fetchPage - rangePosition = " + rangePosition);
      QueryResultLT aResultLT;
      // Uses curObj and curFilters, so the filters must have been stored through setCurrentFilters
      // for the query that produced the ranges.
      if (sessionToken != null)
        aResultLT = VDQ_FetchedQuery.ExecuteFetchedQuery(curObj, curFilters, isCaseSensitive, range, rangePosition, sessionToken);
      else
        aResultLT = VDQ_FetchedQuery.ExecuteFetchedQuery(curObj, curFilters, isCaseSensitive, range, rangePosition);
      addToDataVector(aResultLT);
      setDataResults();
      return aResultLT;
    }

    protected void setCurrentFilters(DescriptionFilterIDL[] filters) {
      VPMQueryTrace.println("QPG: VPMQueryModelBase / setCurrentFilters");
      curFilters = filters;
    }

    public int getTheResultsPerPage() {
      VPMQueryTrace.println("QPG: VPMQueryModelBase / getTheResultsPerPage");
      return resultsPerPage;
    }

    public void setTheResultsPerPage(int perPage) {
      VPMQueryTrace.println("QPG: VPMQueryModelBase / setTheResultsPerPage");
      resultsPerPage = perPage;
    }

    public int getTotalPages() {
      VPMQueryTrace.println("QPG: VPMQueryModelBase / getTotalPages");
      int pages = 0;
      // each page is described by a lower and an upper range
      if (listOfRanges.length > 0 && (!listOfRanges[0].equals("") || !listOfRanges[1].equals(""))) {
        pages = listOfRanges.length / 2;
      }
      return pages;
    }

    protected void setRangeLabels(String lower, String upper) {
      VPMQueryTrace.println("QPG: VPMQueryModel / setRangeLabels");
      // Kept only for display. getRangeLabels returns them as a new two-element array, lower
      // first.
      lowerRangeLabel = lower;
      upperRangeLabel = upper;
    }

    public String[] getRangeLabels() {
      VPMQueryTrace.println("QPG: VPMQueryModel / getRangeLabels");
      String[] labels = new String[2];
      labels[0] = lowerRangeLabel;
      labels[1] = upperRangeLabel;
      return labels;
    }
  
    //need to convert all the values entered to pre defined unit in case of volume attrib query
     private void convertToMKSUnitForVolumeAttrib(AttributeIDL a, String value[]) {
        // Only attributes whose name starts with "V_volume" are converted. Each non-empty value is
        // read as a number in the default distance unit and replaced in place by its MKS value. A
        // UnitException stops the loop, leaving earlier values converted.
        if(a.attributename.startsWith("V_volume")) {
          DistanceUnitConvertor distanceConvertor = new DistanceUnitConvertor();
          String defaultUnit = UnitConvertorFactory.getInstance().getDefaultUnitForEntity("DISTANCE");

          double attrValue;
          try{
            for(int cnt=0; cnt<value.length; cnt++) {
              if(!value[cnt].equals("")) {
                attrValue = Double.parseDouble(value[cnt]);
                attrValue = distanceConvertor.convertValueFromUnitToMKS(attrValue, defaultUnit);
                value[cnt] = String.valueOf(attrValue);
              }
            }
          } catch(UnitException e){
            VPMAttribTrace.println("Conversion to MKS failed for some V_volume attribute.");
          }
        }
      }

}

/*
 * A Swing panel that shows an attribute view for one XNode and switches it among browse ("read"),
 * create and modify ("write") masks. Each mode entry point records the mask, the selected and
 * browse nodes, the type and the method call. It then swaps curMode into oldMode and calls
 * cleanMode(oldMode) to unwire the previous mode's buttons, and start() builds a fresh
 * AttributCustoView into the centre box. Button clicks reach actionPerformed. OK and Add collect
 * the result node, stamp its environment and fire "getResult"; in automatic mode they then run
 * execute, afterExecute and endExecute, which returns to browse or closes the dialog. Outcomes
 * reach other code as property change events, and protected hooks that return fixed defaults here
 * (useSearch, execute, setWritableType, checkAttributsValidity) shape the layout and the result.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.awt.EnvironmentPanel2;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.omg.CORBA.Any;

/**
 * Listens to its own buttons as an ActionListener and to the environment panel and the attribute
 * view as a PropertyChangeListener, and reports everything outward through firePropertyChange on
 * itself.
 */
public class UEDialogPanel extends JPanel implements ActionListener, PropertyChangeListener{

	/**
	 * One trace logger for the class; printlnIn and printlnOut calls bracket most methods and must
	 * stay paired.
	 */
	public static ENOVTrace _trace = ENOVTrace.getInstance("UEDialogPanel");
	
	/**
	 * btnOK, btnADD, btnEDIT, btnRESET and btnCANCEL are created once in initialize and are only
	 * shown, hidden and wired per mode; a mode set-up adds this panel as their action listener and
	 * cleanMode removes it again.
	 */
	protected CATJOvalButton btnOK     	    = null;
	protected CATJOvalButton btnADD    	    = null;
	protected CATJOvalButton btnEDIT   	    = null;
	protected CATJOvalButton _btnSEARCH     = null;
	protected CATJOvalButton _btnCLEAR      = null;
	protected CATJOvalButton _btnREMOVE	    = null;
	
	/**
	 * The live attribute view: start replaces it, and cleanMode and removeAttributePanel close it
	 * and set it to null, so code that dereferences it needs a mode with a known type.
	 */
	protected AttributCustoView  myViewAttribut      = null;
	/**
	 * A second view built by setMask for another mask on the same selected node; while it is
	 * non-null, getCurrentXNode reads from it instead of myViewAttribut.
	 */
	protected AttributCustoView  _modifyViewAttribut = null;
	/**
	 * Made once in the constructor and handed to every view that start or setMask builds.
	 */
	protected AttributsCustoModel myModelAttribut    = null;
	
	/**
	 * The centre box holds the title row, the attribute view and the optional custom panel; the
	 * south box holds the button zone; the north panel holds the environment panel and, in search
	 * layouts, the result panel.
	 */
	protected Box			 myCenterJPanel      = null;
	protected Box			 mySouthJPanel       = null;	
	protected JPanel 	     myNorthJPanel       = null;
	protected Box            _resultPanel        = null;

	/**
	 * myCustoPanel is the custom component last added to the centre box; both tables are keyed by
	 * type name followed by mask, for example type "T" in mask "read" gives key "Tread".
	 */
	protected Component 	 myCustoPanel        = null;	
	protected Hashtable		 myCustoPanels       = null;
	protected Hashtable      myCustoXNodes       = null;
	
	protected CATJOvalButton btnCANCEL 		= null;
	protected CATJOvalButton btnRESET       = null;
	
	protected EnvironmentPanel2  	 myEnvPanel			= null;
	/**
	 * The buttons whose enabled state follows the mandatory-attribute check: OK and Add in the
	 * create modes, OK alone in modify mode, and null in browse and none modes, where
	 * enableButtons then does nothing.
	 */
	protected JComponent[]           ctrlBtns     		= null;
	
	/**
	 * myResult is the node built by closeAndGetAttributs on OK or Add; mySelectedXNode is the node
	 * the view is built for; myBrowseXNode supplies the values that fill the view's fields.
	 */
	protected XNode myResult             = null;
	protected XNode mySelectedXNode      = null;
	protected XNode myBrowseXNode        = null;

	/**
	 * myMask is "read", "create" or "write" depending on the mode; myCustoMethodCall carries an
	 * extra "Add" suffix only while an Add click is being handled.
	 */
	protected String myMask               = null;
	protected String _modifyMask          = null;
	protected String myEnoviaTypeObject          = null;
	protected String myCustoMethodCall           = null;
	protected String myCustoTypeObjectCall    = null;
	
	protected CATJTitle _attrTitle = null;
	
	/**
	 * Every mode change copies curMode into oldMode first, so cleanMode(oldMode) can undo exactly
	 * what the previous mode wired; when both are equal the set-up is skipped and only the view is
	 * rebuilt.
	 */
	protected int           curMode;
	protected int			oldMode;
	/**
	 * Mode values are compared only for equality; getMode turns them into trace labels.
	 */
	protected static final int NONEMODE					= 0;
	protected static final int BROWSEMODE				= 1;
	protected static final int MODIFYMODE				= 2;
	protected static final int CREATEMODE				= 3;
	protected static final int CREATEMODE1				= 4;
	protected static final int CREATEMODE2				= 5;
	protected static final int INSERTMODE1				= 6;

	protected static final int OKBUTTON 		= 0;
	protected static final int ADDBUTTON 		= 1;
	protected static final int CANCELBUTTON 	= 2;

	/**
	 * Set by actionPerformed before anything else runs, so endExecute knows which button started
	 * the current run.
	 */
	protected int _currentButton = OKBUTTON;
	/**
	 * Last value of the view's "enableButtons" event; start resets it to false, so OK and Add stay
	 * disabled until the view reports its mandatory fields as filled.
	 */
	protected boolean _attrViewMandatories   = false;
    protected boolean _attrPanelVisible      = true;
    
	/**
	 * When set to a non-empty vector by a setEditable overload, getReadWriteTypes returns it in
	 * every non-browse mode in place of the types derived from getTypes.
	 */
	protected Vector  myRWTypes		         = null;
	
	/**
	 * Created in initialize; getEnvironment and setEnvironment forward to it, and browseModePanel
	 * and createModePanel read and set environments through it.
	 */
	protected EnvironmentModel         _envManager      = null;
	protected String                   _currentEnv      = null;
	
	/**
	 * Automatic mode: when true, OK, Add and Cancel run the execute chain themselves; when false
	 * only the property events fire and the listener drives what follows.
	 */
	protected boolean _mode    = true;
	
	/**
	 * Created only when useSearch returns true at initialize time, and then holding the attribute
	 * side on the left of the split.
	 */
	protected JSplitPane _splitPane  = null;
	protected JPanel     _attrPanel  = null;
	
	/**
	 * Built by browseModePanel or received with a "CompoundTypeSelected" event; start passes it to
	 * every new view, and cleanup clears it.
	 */
	private CompoundQueryObject CQO = null;
	/**
	 * The browsed node's environment; packEnvironmentForResult stamps it on a modify result once
	 * and then clears it.
	 */
	private String browseXNodeEnvironment = null;
	/**
	 * Static, so shared by every instance: the environment of the last created object, used by
	 * createModePanel as the default when no environment is saved for the type.
	 */
	private static String last_env = "";	
	
	/**
	 * Applied to each new view in start, before InitializeView, so a change takes effect on the
	 * next rebuild.
	 */
	protected String[] unupdatableAttrTypes          = null;
	
	boolean EditMode = true;
	
	/**
	 * Static and shared by all instances: when set, afterExecute takes the UUID from its last node
	 * instead of from myResult; nothing in this class clears it.
	 */
	private static XNode UEXNode = null;
	
	/**
	 * Read only by initialize in the search layout; returning false leaves the centre box, and
	 * with it the attribute view, out of that layout.
	 */
	protected boolean shouldShowCharacteristicsPanel(){ 
		return true; 
	}
	    
    /**
     * The attribute model is built first because start passes it to each view; initialize ends in
     * noneModePanel, so a new panel starts with every button hidden.
     */
    public UEDialogPanel(String title,String value) {
        super(new BorderLayout());
        _trace.printlnIn("UEDialogPanel.constructor");
        myModelAttribut = new AttributsCustoModel();
        initialize();
        _trace.printlnOut();
    }

    /**
     * Title hooks that return null here; initialize sets a panel title only for a non-null value,
     * and without an attribute title no _attrTitle is made, which is why every use of it checks
     * for null.
     */
    public String setEnvironmentPanelTitle() {
        _trace.println("UEDialogPanel.setEnvironmentPanelTitle");
        return null;
    }
    
    public String setAttributePanelTitle() {
        _trace.println("UEDialogPanel.setAttributePanelTitle");
        return null;
    }

    public String setResultPanelTitle() {
        _trace.println("UEDialogPanel.setResultPanelTitle");
        return null;
    }

    
    public EnvironmentPanel2 getEnvPanel() {
        return myEnvPanel;
    }

    public CATJOvalButton getOKButton() {
        return btnOK;
    }

    public CATJOvalButton getADDButton() {
        return btnADD;
    }

    public CATJOvalButton getEDITButton() {
        return btnEDIT;
    }
    
    public CATJOvalButton getCANCELButton() {
        return btnCANCEL;
    }
    
    public CATJOvalButton getRESETButton() {
        return btnRESET;
    }
    
    public void setEnoviaTypeObject(String newEnoviaTypeObject) {
        myEnoviaTypeObject = newEnoviaTypeObject;
    }
    
    public void setAutomaticMode(boolean automatic) {
        _trace.println("UEDialogPanel.setAutomaticMode");
        _mode = automatic;
    }

    public CompoundQueryObject getCompoundQueryObject(){
    	return CQO;
    }
    

    /**
     * Does nothing without a view; otherwise the node the view returns becomes both the selected
     * and the browse node, so a later setMask or start fills fields from it.
     */
    public void updateBrowsing(XNode resultXNode) { 
        if(myViewAttribut != null) {
            mySelectedXNode =  myViewAttribut.updateBrowsing(resultXNode,getReadWriteTypes(myEnoviaTypeObject));
            myBrowseXNode = mySelectedXNode;
        }
    }

    /**
     * Builds a second view for newMask on the current selected node without putting it in any
     * container; errors are turned into a "SetMaskError" event instead of propagating.
     */
    public void setMask(String newMask){
    	_trace.printlnIn("UEDialogPanel.setMask");
        _modifyMask = newMask;
        // Cleared first so that, when no type is set, getCurrentXNode falls back to the main view.
        _modifyViewAttribut = null;
    	try{
        	if(myEnoviaTypeObject != null) {
        		String key;
        		if ( myCustoTypeObjectCall == null){
		    	  	// The type-object call is computed lazily and then kept for later views.
		    	  	myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);
		    	} 
        		_modifyViewAttribut = new AttributCustoView(_modifyMask,mySelectedXNode,myModelAttribut,myEnoviaTypeObject,myCustoMethodCall,myCustoTypeObjectCall,0);
        		_modifyViewAttribut.setEnableScrollPane(false);
        		_modifyViewAttribut.InitializeView();
		    	// Same key rule as in start: type name followed by mask, for example "T" with
		    	// "write" gives "Twrite".
		    	key = new String();
		    	key = myEnoviaTypeObject.concat(_modifyMask);		    	
		    	// A custom node is used only when no browse node was given, and it is stored in
		    	// myBrowseXNode, so it stays in effect for later rebuilds.
		    	if ( myBrowseXNode == null && myCustoXNodes != null){
		    		if(myCustoXNodes.containsKey(key) ){
		    			myBrowseXNode = (XNode)myCustoXNodes.get(key);
		    		}
		    	}
		    	if ( myBrowseXNode	!= null ){
		    		_trace.println(" myBrowseXNode => alloue");
		    		_modifyViewAttribut.fillFields(myBrowseXNode,getReadWriteTypes(myEnoviaTypeObject));
		    	}else{
		    		_trace.println(" myBrowseXNode => null");
		    		_modifyViewAttribut.resetAllFields();
		    	}
        	}
    	} catch (java.lang.Error e){	
		    firePropertyChange("SetMaskError",null,e.getMessage());
    	} catch( InstantiationException ie ){
  			ie.printStackTrace();
  			firePropertyChange("SetMaskError",null,ie.getMessage());
    	}
    	_trace.printlnOut();
    }

    /**
     * The types this panel creates: the current type, if any. Search panels offer more.
     */
    public String[] getCreateType(){
        // Never returns null: no type gives an empty array, otherwise a one-element array.
        return (myEnoviaTypeObject == null) ? new String[0] : new String[] { myEnoviaTypeObject };
    }

    /**
     * The mask from setMask wins until resetModifyMask clears it.
     */
    public String getCurrentMask(){
    	_trace.printlnIn("UEDialogPanel.getCurrentMask");
        String curMask =null;
        if(_modifyMask != null) {
        	_trace.println(" ---- BEWARE YOU ARE IN MODIFY MASK ----");
    		curMask = _modifyMask;
        } else {
    		curMask = myMask;
        }
        _trace.printlnOut();
        return curMask;
    }

    public void resetModifyMask(){
    	_trace.println("UEDialogPanel.resetModifyMask");
        _modifyMask = null;
        _modifyViewAttribut = null;    
    }
    
    /**
     * In "write" mask the view yields only a modify node; in other masks it yields a full node,
     * and in "create" the paste node is reset first; both use the type list from getTypes. Without
     * a modify view this requires an active mode, since myMask and myViewAttribut are null in none
     * mode.
     */
    public XNode getCurrentXNode(){
    	_trace.printlnIn("UEDialogPanel.getCurrentXNode");
	    XNode resultXNode = null;
    	  if(_modifyViewAttribut != null) {
	    	  if(_modifyMask.equals("write")) {
		    	 resultXNode = _modifyViewAttribut.getModifyXNode(getTypes(myEnoviaTypeObject));
	    	  } else {
	    	 	if ( _modifyMask.equals("create")){
		    	  	_modifyViewAttribut.resetPasteXNode();
	    	  	}
		    	resultXNode = _modifyViewAttribut.getXNode(getTypes(myEnoviaTypeObject));
	    	  }
    	  } else {
    		_trace.println(" Retreive the XNode from the real Mask ");
	    	  if(myMask.equals("write")) {
	   		 resultXNode = myViewAttribut.getModifyXNode(getTypes(myEnoviaTypeObject));
		    } else {
	    	 	if ( myMask.equals("create")){
	    	  		myViewAttribut.resetPasteXNode();
	    	 	}
	    	 	resultXNode = myViewAttribut.getXNode(getTypes(myEnoviaTypeObject));
		    }
    	}
    	_trace.printlnOut();
        return resultXNode;
    }

    
    
    public boolean getAutomaticMode() {
        _trace.println("UEDialogPanel.getAutomaticMode");
        return(_mode);
    }
    
    public String getEnvironment() {
        _trace.println("UEDialogPanel.getEnvironment");
        return(_envManager.getCurrentEnvironment());
    }
    
    public void setEnvironment(String newEnv) {
        _trace.println("UEDialogPanel.setEnvironment");
        _envManager.setEnvironment(newEnv);
    }
    

    /**
     * Delegates with both vectors null.
     */
    public void createModePanel(XNode create,String[] types,String methodCallToUse) {
        _trace.println("UEDialogPanel.createModePanel 3 parameters");
		createModePanel(create,types,methodCallToUse,null,null);    	
    }

    /**
     * Create flow where the user picks the type: the type stays null, so no view is built here; a
     * "NewTypeSelected" event from the environment panel later sets the type and calls start.
     * types must hold at least one entry because types[0] picks the saved environment.
     */
    public void createModePanel(XNode create,String[] types,String methodCallToUse, Vector controlable, Vector va4read){
    	_trace.printlnIn("UEDialogPanel.createModePanel 5 parameters");
        myMask = "create";
        mySelectedXNode = create;
        myBrowseXNode = null;
        myEnoviaTypeObject = null;
		
        if ( methodCallToUse != null ){
        	_trace.println(new StringBuffer().append(" the current method ").append(methodCallToUse).append(" is called ").toString());
        	myCustoMethodCall = methodCallToUse;
        }else {
    		_trace.println(" the default method CATVpmVDACreate is called ");
    		// Default create call when the caller names none.
    		myCustoMethodCall = new String("CATVpmVDACreate");
		}
        myCustoTypeObjectCall = null;
        oldMode = curMode;
        curMode = CREATEMODE;
        _trace.println(new StringBuffer().append("( - createModePanel) oldMode = ").append(getMode(oldMode)).append(", curMode = ").append(getMode(curMode)).toString());
        
        // Wiring happens only on a real mode change; Swing keeps duplicate listeners, so wiring
        // twice would run actionPerformed twice per click. On a repeat call cleanMode(NONEMODE)
        // only drops the current view.
        if ( oldMode != curMode) {
        	cleanMode(oldMode);
	        btnOK.addActionListener(this);
	        btnADD.addActionListener(this);
	        btnCANCEL.addActionListener(this);
	        btnRESET.addActionListener(this);        
	        btnOK.setVisible(true);
	        btnADD.setVisible(true);
	        btnCANCEL.setVisible(true);
	        btnRESET.setVisible(true);
	        if(_attrTitle != null) {
	    		_attrTitle.setVisible(true);
	    	}
	        // OK and Add stay disabled until checkMandatories enables them.
	        btnOK.setEnabled(false);
	        btnADD.setEnabled(false);
	        ctrlBtns = new JComponent[2];
	        ctrlBtns[0] = btnOK;
		    ctrlBtns[1] = btnADD;
		    myEnvPanel.setVisible(true);
		    myNorthJPanel.add("Center",myEnvPanel);
        	// useSearch is false here, so no result panel is added in this layout.
        	if(useSearch()) { 			
 	            initResultPanel();
	        	myNorthJPanel.add("South",_resultPanel);			
	        }
	        // Routes the environment panel's type and environment events to propertyChange.
	        myEnvPanel.addPropertyChangeListener(this);
        }else{
        	cleanMode(NONEMODE);
        }   
        
        // A saved environment for the first type wins; an empty or missing one falls back to the
        // environment of the last created object.
        String f_env = _envManager.getSavedEnvironment(types[0]);
        _trace.println(new StringBuffer().append("saved env is ").append(f_env).toString());
        if (f_env == null || f_env.length() == 0)
        	myEnvPanel.initializeTypes(types,last_env);
        else
        	myEnvPanel.initializeTypes(types,f_env);
        _trace.printlnOut();
    }

    /**
     * Create flow with a known type: start builds the view at once, and the environment panel
     * stays hidden because this mode's set-up never shows it. A null typeObjectCall is computed by
     * start.
     */
    public void createModePanel(XNode create,String enoviaTypeObject,String methodCallToUse,String typeObjectCall){
    	_trace.printlnIn("UEDialogPanel.createModePanel 4 parameters");
        myMask = "create";
        mySelectedXNode = create;
        myBrowseXNode = null;
        myEnoviaTypeObject = enoviaTypeObject;
		
        if ( methodCallToUse != null ){
        	_trace.println(new StringBuffer().append("the current method ").append(methodCallToUse).append(" is called").toString());
            myCustoMethodCall = methodCallToUse;
        }else {
        	_trace.println("the default method CATVpmVDACreate is called");
            myCustoMethodCall = new String("CATVpmVDACreate");
		}
        myCustoTypeObjectCall = typeObjectCall;
        oldMode = curMode;
        curMode = CREATEMODE1;
        _trace.println(new StringBuffer().append("( - createModePanel) oldMode = ").append(getMode(oldMode)).append(", curMode = ").append(getMode(curMode)).toString());

        if ( oldMode != curMode) {
        	cleanMode(oldMode);
	        btnOK.addActionListener(this);
	        btnADD.addActionListener(this);
	        btnCANCEL.addActionListener(this);
	        btnRESET.addActionListener(this);
	        btnOK.setVisible(true);
	        btnADD.setVisible(true);
	        btnCANCEL.setVisible(true);
	        btnRESET.setVisible(true);	   	    
	        if(_attrTitle != null) {
	    		_attrTitle.setVisible(true);
	    	}
	        btnOK.setEnabled(false);
	        btnADD.setEnabled(false);
		    ctrlBtns = new JComponent[2];
	        ctrlBtns[0] = btnOK;
		    ctrlBtns[1] = btnADD;		     
	    }else {
        	cleanMode(NONEMODE);
	    }

	    start (); 
        _trace.printlnOut();
    }

	/**
	 * Like the known-type create flow, but the browse node prefills the new object's fields in
	 * start.
	 */
	public void createModePanel(XNode create,XNode browse,String enoviaTypeObject,String methodCallToUse,String typeObjectCall){
		_trace.printlnIn("UEDialogPanel.createModePanel 5 parameters the second one");
        myMask = "create";
        mySelectedXNode = create;
        myBrowseXNode = browse;
        myEnoviaTypeObject = enoviaTypeObject;
		
        if ( methodCallToUse != null ){
        	_trace.println(new StringBuffer().append(" the current method ").append(methodCallToUse).append(" is called ").toString());
            myCustoMethodCall = methodCallToUse;
        }else {
    		_trace.println(" the default method CATVpmVDACreate is called ");
        myCustoMethodCall = new String("CATVpmVDACreate");
		}
        myCustoTypeObjectCall = typeObjectCall;
        oldMode = curMode;
        curMode = CREATEMODE2;
        _trace.println(new StringBuffer().append("( - createModePanel) oldMode = ").append(getMode(oldMode)).append(", curMode = ").append(getMode(curMode)).toString());

        if ( oldMode != curMode) {
        	cleanMode(oldMode);
	        btnOK.addActionListener(this);
	        btnADD.addActionListener(this);
	        btnCANCEL.addActionListener(this);
	        btnRESET.addActionListener(this);	        	        	        
	        btnOK.setVisible(true);
	        btnADD.setVisible(true);
	        btnCANCEL.setVisible(true);
	        btnRESET.setVisible(true);
	        if(_attrTitle != null) {
	    		_attrTitle.setVisible(true);
	    	}
	        btnOK.setEnabled(false);
	        btnADD.setEnabled(false);
		    ctrlBtns = new JComponent[2];
	        ctrlBtns[0] = btnOK;
		    ctrlBtns[1] = btnADD;		     
	    }else {
        	cleanMode(NONEMODE);
	    }

	    start (); 
        _trace.printlnOut();

	}
    
   /**
    * Enters browse mode: builds a compound query from the child nodes' derived types, shows only
    * Edit, rebuilds the view in "read" mask and then points the server environment at the node's
    * environment. browseXNode and its Nodes must be non-null because they are read first.
    */
   public void browseModePanel(XNode browseXNode,XNode resultXNode,String typeBrowse,String methodCallToUse,String typeObjectCallToUse){
    	_trace.printlnIn("UEDialogPanel.browseModePanel");
   		// One query parameter per child node, for example two child nodes give two parameters.
   		String[] params = new String[browseXNode.Nodes.length];
   		for(int i=0; i<params.length; i++){
   			params[i] = browseXNode.Nodes[i].DerivedType;
   			// For the tempo item instance type tested here, the parameter becomes the first real
   			// type the types manager lists for the node's environment and basic type.
   			if(params[i].equals("ENOVIA_VPMTempoItemInstance")){
   				ENOVTypesManager tm = new ENOVTypesManager();
   				String[] types = tm.getListOfRealTypesFromBasicTypeAndEnvironment(browseXNode.Environment, browseXNode.Nodes[i].Type);
   				params[i] = types[0];
   			}
   		}
   		
    	CQO = new CompoundQueryObject(browseXNode.Environment,
							    	browseXNode.Type,
							    	browseXNode.Type,
							    	params);

    	myMask = "read";
        mySelectedXNode = browseXNode;
        myBrowseXNode = resultXNode;
        myEnoviaTypeObject = typeBrowse;
        myCustoMethodCall = new String("CATVpmVDABrowse");
        myCustoTypeObjectCall = typeObjectCallToUse;
        // No control buttons in browse mode, so mandatory events enable nothing.
        ctrlBtns = null;
		
        oldMode = curMode;
        curMode = BROWSEMODE;
        _trace.println(new StringBuffer().append("( - browseModePanel) oldMode = ").append(getMode(oldMode)).append(", curMode = ").append(getMode(curMode)).toString());

        if(oldMode != curMode) {
        	cleanMode(oldMode);
   	        btnEDIT.addActionListener(this);
            btnEDIT.setVisible(true);
            if(_attrTitle != null) {
	    		_attrTitle.setVisible(true);
	    	}
            
        }else {
        	cleanMode(NONEMODE);
	    }
        
        start();
	    	    
        // The environment is remembered so that a later modify result carries it.
        if ((_envManager != null) && (browseXNode != null)){
	        _trace.println( new StringBuffer().append("Setting environment on server to ").append(browseXNode.Environment).toString());
	        _envManager.setEnvironment(browseXNode.Environment);
	        browseXNodeEnvironment = browseXNode.Environment;
        }
    	_trace.printlnOut();
    }
    
    /**
     * Reloads the view without changing mode: nothing is unwired, only the view and custom panel
     * are dropped and rebuilt. Three cases: same type with the default create call gives "create";
     * same type with any other call gives "read" with OK and Add enabled at once; a null node or
     * another type gives "create".
     */
    protected void insertModePanel(XNode create,XNode browse,String enoviaTypeObject,String methodCallToUse,String typeObjectCall){
    	_trace.printlnIn("UEDialogPanel.insertModePanel");   	
        if (create != null && create.Type.equals(enoviaTypeObject)) {
        	_trace.println(new StringBuffer().append(create.Type).append("  ").append(enoviaTypeObject).toString());
        	
        	if ( methodCallToUse != null && methodCallToUse.equals("CATVpmVDACreate"))
        	{
		        myMask = "create";
		        mySelectedXNode = create;
		        myBrowseXNode = browse;
		        myEnoviaTypeObject = enoviaTypeObject;
		        myCustoMethodCall = new String("CATVpmVDACreate");
		        myCustoTypeObjectCall = typeObjectCall;        		
                // setWritableType returns null here, so myRWTypes changes only when that hook
                // yields a type, which then becomes the sole read-write type.
                if ( setWritableType() != null ){
                    Vector vect = new Vector();
                    vect.addElement(setWritableType());        
                    setEditable(vect);
                }
	        }else{
		        myMask = "read";
		        mySelectedXNode = create;
		        myBrowseXNode = browse;
		        myEnoviaTypeObject = enoviaTypeObject;
                if ( methodCallToUse != null ){
                	_trace.println(new StringBuffer().append(" the current method ").append(methodCallToUse).append(" is called ").toString());
                    myCustoMethodCall = methodCallToUse;
                }else {
            		_trace.println(" the default method CATVpmVDACreate is called ");
		            // In this branch the fallback call is the modify call.
		            myCustoMethodCall = new String("CATVpmVDAModify");
        		}
                myCustoTypeObjectCall = typeObjectCall;
     		    btnOK.setEnabled(true);
				btnADD.setEnabled(true);		        		
	        }
	        
	    }
	    else	{ 
	    	myMask = "create";
	        mySelectedXNode = create;
	        myBrowseXNode = browse;
	        myEnoviaTypeObject = enoviaTypeObject;					        
	        if ( methodCallToUse != null ){
	        	_trace.println(new StringBuffer().append(" the current method ").append(methodCallToUse).append(" is called ").toString());
	        	myCustoMethodCall = methodCallToUse;
	        }else {
				_trace.println(" the default method CATVpmVDACreate is called ");
	        	_trace.println(new StringBuffer().append(" LNG IR342797B method: ").append(myCustoMethodCall).append(" is called ").toString());	        	
	        	// An existing call is kept; the create default applies only when none is set.
	        	if (myCustoMethodCall == null)
	        		myCustoMethodCall = new String("CATVpmVDACreate");	        
			}	            	            
	        myCustoTypeObjectCall = typeObjectCall;
	        if ( setWritableType() != null ){
                Vector vect = new Vector();
                vect.addElement(setWritableType());        
                setEditable(vect);
            }
	    } 
	    // The old view must go before start adds a new one, and revalidate and repaint are needed
	    // because components were removed and added.
	    removeAttributePanel();	    	    
	    start ();		
	    revalidate();
	    repaint();
        _trace.printlnOut();
    }

	
    /**
     * Drops the view and custom panel only; buttons and modes stay as they are.
     */
    public void cleanPanel(){
    	_trace.println("UEDialogPanel.cleanPanel");
        cleanMode(NONEMODE);

    }

    /**
     * The browse node's name, or "New" when nothing is browsed.
     */
    public String getTitle() {
        _trace.println("UEDialogPanel.getTitle");
    	String title = new String("New");
        if ( myBrowseXNode != null ){
        	title = myBrowseXNode.Name;
        }
        return title;
    }
    
    public Object[] getCommandArguments() {
        _trace.println("UEDialogPanel.getCommandArguments");
    	Object[] arguments = new Object[1];
    	arguments[0] = getTitle();
        return arguments;
    }

    /**
     * Hashtable.clone is a shallow copy, so later changes to the caller's table do not change
     * lookups, while the components themselves are shared; a null argument throws
     * NullPointerException.
     */
    public void setCustomizePanel(Hashtable customizePanel) {
        _trace.println("UEDialogPanel.setCustomizePanel");
        myCustoPanels = new Hashtable();
        _trace.println("UEDialogPanel::Duplication de la Hashtable");
        myCustoPanels = (Hashtable) customizePanel.clone();
    }

    /**
     * Same shallow copy for the nodes used to prefill views, keyed by type followed by mask.
     */
    public void setCustomizeXNode(Hashtable customizeXNode) {
        _trace.println("UEDialogPanel.setCustomizeXNode");
        myCustoXNodes = new Hashtable();
        _trace.println("UEDialogPanel::Duplication de la Hashtable");
        myCustoXNodes = (Hashtable) customizeXNode.clone();
	}
    
    /**
     * Returning false would keep browse mode, because actionPerformed enters modify mode only on
     * true.
     */
    protected boolean beforeExecuteEdit() {
    	_trace.printlnIn("UEDialogPanel.beforeExecuteEdit");

        firePropertyChange("editActivated",null,null);
        _trace.printlnOut();
        return true;
    }

    public void setUEXNode(XNode node)
	{
		_trace.println("UEDialogPanel.setUEXNode");
		UEXNode = node;
	}
    /**
     * Asks the view to run its last process for the UUID of the last node of UEXNode, or of
     * myResult when UEXNode is null, so that node must have at least one child. Without a view the
     * result is false, and endExecute is skipped.
     */
    public boolean afterExecute() {
    	_trace.printlnIn("UEDialogPanel.afterExecute");
    	boolean lastProcessExec = false;
    	int i = 0;
    	if(myViewAttribut != null) {
    		if ( UEXNode != null ){
    			lastProcessExec = myViewAttribut.lastProcess(UEXNode.Nodes[UEXNode.Nodes.length - 1].UUID);
    		}else{
    			lastProcessExec = myViewAttribut.lastProcess(myResult.Nodes[myResult.Nodes.length - 1].UUID);
			}
    		_trace.printlnOut();
    		return lastProcessExec;
    	} else {
    	  	_trace.println("\t=> lastProcessBis is not executed in  UEDialogPanel.afterExecute()");
    		_trace.printlnOut();
       	    return lastProcessExec;
    	}
    }
    
     /**
      * OK after browse then edit (oldMode BROWSEMODE, curMode MODIFYMODE) re-enters browse with
      * myResult as the shown node and fires "modifySuccess"; any other OK resets to none mode and
      * then fires "closeUEDialog". Add only disables OK and Add and keeps the view for the next
      * entry. Cancel after an edit re-enters browse with the unchanged browse node; otherwise it
      * fires "closeUEDialog" first and resets afterwards.
      */
     public void endExecute() {
     	_trace.printlnIn("UEDialogPanel.endExecute()");
        switch(_currentButton) {
        case OKBUTTON : 
            if(oldMode == BROWSEMODE && curMode == MODIFYMODE) {
                browseModePanel(mySelectedXNode,myResult,myEnoviaTypeObject,myCustoMethodCall,myCustoTypeObjectCall);
	            firePropertyChange("modifySuccess",null,myResult);
            } else {
                noneModePanel();
                firePropertyChange("closeUEDialog",null,VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"));
            }		    
            break;

        case ADDBUTTON : 
	            enableButtons(ctrlBtns,false);
            break;

        case CANCELBUTTON :
            if(oldMode == BROWSEMODE && curMode == MODIFYMODE) {
                browseModePanel(mySelectedXNode,myBrowseXNode,myEnoviaTypeObject,myCustoMethodCall,myCustoTypeObjectCall);
            } else {
                firePropertyChange("closeUEDialog",null,new String("cancelled"));
            	noneModePanel();
            }
            break;

        default:
            break;
        }
		_trace.printlnOut();
    }

    /**
     * Returns false, changing nothing, when the Add button does not exist.
     */
    public boolean setAddBtnEnabledAndVisible(boolean x,boolean v) {
    	_trace.println("UEDialogPanel.setAddBtnEnabledAndVisible");
        if(btnADD != null) {
            btnADD.setEnabled(x);
            btnADD.setVisible(v);
            return true;
        }
        return false;
    }
    
    public void setEditable(boolean x) {
    	_trace.println("UEDialogPanel.setEditable - boolean");
        if(btnEDIT != null) {
            btnEDIT.setEnabled(x);
        }
    }

    /**
     * Only a non-empty vector replaces myRWTypes; null or empty keeps the earlier types.
     */
    public void setEditable(boolean x,Vector vect) {
    	_trace.println("UEDialogPanel.setEditable - boolean, Vector");
    	if(btnEDIT != null) {
            btnEDIT.setEnabled(x);
        }
    	if (vect != null && vect.size() > 0){
    		myRWTypes = vect;
    	}
    }

    public void setEditable(Vector vect) {
    	_trace.println("UEDialogPanel.setEditable - Vector");
    	if (vect!=null && vect.size() > 0 ){
    		myRWTypes = vect;
    	}
    }

    /**
     * Needs myResult to be non-null; actionPerformed calls it only after closeAndGetAttributs
     * succeeds. A modify result gets the browsed environment once; any other result gets the
     * current environment, which is also kept in last_env for the next create.
     */
    private void packEnvironmentForResult(){
    	_trace.printlnIn("UEDialogPanel.packEnvironmentForResult");
    	if (curMode == MODIFYMODE){
    		_trace.println("Adding environment info to edited object only if browseXNodeEnvironment is not null");
    		_trace.println(new StringBuffer().append("Adding environment info to edited object: ").append(browseXNodeEnvironment).toString());
    		if (browseXNodeEnvironment!=null){
	    		myResult.Environment = browseXNodeEnvironment;
	    		mySelectedXNode.Environment = browseXNodeEnvironment;
	    		browseXNodeEnvironment = null;
    		}
    	}else{
        	String f_currentEnv = _envManager.getCurrentEnvironment();
    		_trace.println(new StringBuffer().append("Adding environment info to created object: ").append(f_currentEnv).toString());
    		myResult.Environment = f_currentEnv;
    		last_env = f_currentEnv;
    	}
    	_trace.printlnOut();
    }
    
    /**
     * A waiting cursor brackets the work, and a java.lang.Error becomes a "refreshDisplay" event.
     */
    public void actionPerformed(ActionEvent e) {
    	_trace.printlnIn("UEDialogPanel.actionPerformed");
        CommonSupport.showWaitingCursor();
        _trace.println(new StringBuffer().append(" LNG IR342797B actionPerformed: ").append(myCustoMethodCall).append(" is called ").toString());
    	try {
            if(e.getSource() == btnOK) {
                _currentButton = OKBUTTON;
            		// An "Add" left from an earlier click is cut off by dropping the last three
            		// characters, for example "XCreateAdd" becomes "XCreate", and the view is told
            		// before it builds the result.
            		if ( myCustoMethodCall.indexOf("Add") != -1 ){			
            			myCustoMethodCall = myCustoMethodCall.substring(0, myCustoMethodCall.length()-3);
            		}
            		updatemyViewAttribut(myCustoMethodCall);
                    _trace.println(new StringBuffer().append(" LNG IR342797B actionPerformed OK: ").append(myCustoMethodCall).append(" is called ").toString());
                // "getResult" fires before execute, so listeners see the result even when
                // automatic mode is off.
                if(closeAndGetAttributs()) {
                	VpmUtilities.dumpXNode(myResult);
                	packEnvironmentForResult();
                    firePropertyChange("getResult",null,myResult);
                    if( _mode) {
                        if(execute()) {
                            if(afterExecute()) {
                                endExecute();
                            } else {
                                _trace.println("UEDialogPanel::lastProcess Failed");
                            }
                        } else {
                            _trace.println("UEDialogPanel::execute Failed");
                        }
                    }
                } else {
                    _trace.println("UEDialogPanel::beforeExec failed");
                }
                                
            } else if (e.getSource() == btnADD) {
                _currentButton = ADDBUTTON;          		
          		// The suffix is appended only once, for example "XCreate" becomes "XCreateAdd";
          		// after the attempt it is removed again and the view reset, whatever the outcome.
          		if ( myCustoMethodCall.indexOf("Add") == -1 ){			
          			myCustoMethodCall = myCustoMethodCall+"Add";
          		}          		
          		updatemyViewAttribut(myCustoMethodCall);
                _trace.println(new StringBuffer().append(" LNG IR342797B actionPerformed Add: ").append(myCustoMethodCall).append(" is called ").toString());
	            if(closeAndGetAttributs()) {
	            	packEnvironmentForResult();
	                // The old value "addButtonClicked" lets listeners tell an Add result from an
	                // OK result.
	                firePropertyChange("getResult","addButtonClicked",myResult);
                    if( _mode) {
	                    if(execute()) {
                            if(afterExecute()) {
                                endExecute();
                            } else {
                                _trace.println("UEDialogPanel::lastProcess Failed");
                            }
	                    } else {
	                            _trace.println("UEDialogPanel::execute Failed");
	                    }
                    }
	            } else {
	                _trace.println("UEDialogPanel::beforeExec failed");
	            }
	            if ( myCustoMethodCall.indexOf("Add") != -1 ){			
        			myCustoMethodCall = myCustoMethodCall.substring(0, myCustoMethodCall.length()-3);
        		}
        		updatemyViewAttribut(myCustoMethodCall);
                
            } else if (e.getSource() == btnEDIT) {
            	EditMode = true;
                if ( beforeExecuteEdit() ) {
                    modifyModePanel();
                    firePropertyChange("afterEditActivated",null,null);
                }
            } else if (e.getSource() == btnRESET) {
            	// Reset first saves the names and values of disabled attributes, for the type and
            	// for the selected node's type, because insertModePanel replaces the view and
            	// loses them.
            	_trace.println("");
            	String[] typesToSave = myViewAttribut.getDisabledAttributeNames(myEnoviaTypeObject);
            	Any[] valuesToSave  = myViewAttribut.getDisabledAttributeValues(myEnoviaTypeObject);
            	String[] typesToSaveBis = null;
            	Any[] valuesToSaveBis  = null;
            	if (mySelectedXNode != null){
            		typesToSaveBis = myViewAttribut.getDisabledAttributeNames(mySelectedXNode.Type);	
                	valuesToSaveBis  = myViewAttribut.getDisabledAttributeValues(mySelectedXNode.Type);	
            	}
            	if ( myCustoMethodCall.indexOf("Add") != -1 ){			
          			myCustoMethodCall = myCustoMethodCall.substring(0, myCustoMethodCall.length()-3);
          		}
          		updatemyViewAttribut(myCustoMethodCall);
                _trace.println(new StringBuffer().append(" LNG IR342797B actionPerformed Reset: ").append(myCustoMethodCall).append(" is called ").toString());
                        
            	// With no type set, the environment panel's current type is used.
            	if (myEnoviaTypeObject != null){
            		if (myCustoMethodCall == null){
            			insertModePanel(mySelectedXNode,null,myEnoviaTypeObject,"CATVpmVDACreate",null);
            		}else{
            			insertModePanel(mySelectedXNode,null,myEnoviaTypeObject,myCustoMethodCall,null);
            		} 
            	}else{
            		if (myCustoMethodCall == null){
            			insertModePanel(mySelectedXNode,null,myEnvPanel.getCurrentType(),"CATVpmVDACreate",null);
            		}else{
            			insertModePanel(mySelectedXNode,null,myEnvPanel.getCurrentType(),myCustoMethodCall,null);
            		}
            	}
            	// Names saved for the type are only disabled again; the values are restored just
            	// for the selected node's type, and only where a value exists at that index.
            	if (typesToSave != null){
            		for (int n =0; n < typesToSave.length ; n++) {
            			myViewAttribut.setEnabledAttribut(myEnoviaTypeObject,typesToSave[n],false);
            		}
            	}
            	if (typesToSaveBis != null){
            		for (int n =0; n < typesToSaveBis.length ; n++) {
            			myViewAttribut.setEnabledAttribut(mySelectedXNode.Type,typesToSaveBis[n],false);

            			if (valuesToSaveBis != null && n < valuesToSaveBis.length)
            				myViewAttribut.setDisabledAttrValue(mySelectedXNode.Type,typesToSaveBis[n],valuesToSaveBis[n]);
            		}
            	}			
            	if(myViewAttribut != null) {				
						myViewAttribut.checkMandatoryAttributes();
				}			
            } else if (e.getSource() == btnCANCEL) {
            	// The old value of "cancelOperation" tells listeners whether a modify or a create
            	// was cancelled.
            	_currentButton = CANCELBUTTON;
                if (curMode == MODIFYMODE) {
                    firePropertyChange("cancelOperation","modifyMode",null);
                } else {
                    firePropertyChange("cancelOperation","createMode",null);
                }
                if(_mode) {
                    endExecute();
                }
            }
        }  catch (java.lang.Error error) {
	        firePropertyChange("refreshDisplay",null,null);
        }
        CommonSupport.hideWaitingCursor();
		_trace.printlnOut();
    }

    /**
     * "NewTypeSelected" sets the type and rebuilds the view; "NewEnvSelected" only drops the view;
     * "enableButtons" carries a Boolean that becomes the mandatory state applied to ctrlBtns;
     * "CompoundTypeSelected" takes the type from the query's name, rebuilds and re-checks
     * mandatory fields.
     */
    public void propertyChange(PropertyChangeEvent pce) {
    	_trace.printlnIn("UEDialogPanel.propertyChange : "+ pce.getPropertyName());
        if ( pce.getPropertyName().equals("NewTypeSelected")) {
            myEnoviaTypeObject = (String) pce.getNewValue();
            myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);            
            _trace.println(new StringBuffer().append("( - UEDialogPanel) propertyChange -> myEnoviaTypeObject =  ").append(myEnoviaTypeObject).toString());
            cleanMode(NONEMODE);
            start();
        } else if ( pce.getPropertyName().equals("NewEnvSelected")) {
            cleanMode(NONEMODE);
        } else if ( pce.getPropertyName().equals("enableButtons")) {
            _attrViewMandatories  = ((Boolean) pce.getNewValue()).booleanValue();
            _trace.println(new StringBuffer().append("(- UEDialogPanel) propertyChange -> enableButtons : ").append(_attrViewMandatories).toString());
            checkMandatories();
        }else if ( pce.getPropertyName().equals("CompoundTypeSelected")) {
        	CQO = (CompoundQueryObject)pce.getNewValue();
        	myEnoviaTypeObject = CQO.name;
        	myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);            
            cleanMode(NONEMODE);
            // Relays the environment panel's current type to this panel's own listeners under a
            // new event name.
            firePropertyChange("newTypeSelected",null,myEnvPanel.getCurrentType());
            start();
	        if(myViewAttribut !=null ) {
				myViewAttribut.checkMandatoryAttributes();
	        }
		}
		_trace.printlnOut();
    }

    /**
     * Undoes the current mode's wiring and sets none mode without touching oldMode, and drops the
     * compound query.
     */
    public void cleanup() {
        _trace.println("UEDialogPanel.cleanup");
        cleanMode(curMode);
        curMode = NONEMODE;
        CQO = null;
    }

    public boolean getMandatoryState() {
        _trace.println("UEDialogPanel.getMandatoryState");
        return _attrViewMandatories;
    }

    /**
     * Consulted by initialize for the layout and by the type-choosing create flow for the result
     * panel; false here.
     */
    protected boolean useSearch() {
        _trace.println("UEDialogPanel.setSearchPanel");
      return false;
    }
	
    protected void initResultPanel() {
        _trace.println("UEDialogPanel.initResultPanel");
    }

    protected void fillAttrView(XNode node) {
        _trace.println("UEDialogPanel.fillAttrView");
        if(myViewAttribut!=null) {
            myViewAttribut.fillFields(node,getReadWriteTypes(myEnoviaTypeObject));
        }
    }

    /**
     * The parameter shadows the field of the same name; nothing happens when the view, the names
     * or the type is null.
     */
    public void disableAttributes(String[] resultAttrNamesi,String myEnoviaTypeObject ) {
        _trace.println("UEDialogPanel.disableAttributes");
        if ( myViewAttribut != null && resultAttrNamesi != null && myEnoviaTypeObject != null ){
            for(int i=0;i<resultAttrNamesi.length;i++) {
                    myViewAttribut.setEnabledAttribut(myEnoviaTypeObject,resultAttrNamesi[i],false);
            }
            return;
        }
    }

    /**
     * Called by the manager that start installs, once for each attribute event from the view; it
     * does nothing here.
     */
    protected void checkAttribut(attributEvent v) {
    	_trace.printlnIn("UEDialogPanel.checkAttribut");
    	_trace.printlnOut();
    }

    protected String getTypeOfCreatedObject() {
        _trace.println("UEDialogPanel.getTypeOfCreatedObject");
        return myEnoviaTypeObject;
    }

    /**
     * A known type maps to a fixed list from VpmConstants. Any other type gives one element: the
     * environment panel's current type if it has one, else one of three action or change types
     * when it is the selected node's first child type, else myType itself. For example, unknown
     * "X" with panel type "Y" gives {"Y"}. myType must be non-null.
     */
    protected String[] getTypes(String myType ) {
        _trace.println("UEDialogPanel.getTypes");
    	Object[] result = null;
    	String[] types = null;
    	if ( myType.equals("VPMBOPartInstance") ) {
    		types = VpmConstants.PartInstancesBis;
    	} else if ( myType.equals("VPMBOProductInstance") ) {
    		types = VpmConstants.ProductInstancesBis;
    	} else if ( myType.equals("ENOVIA_VPMPartVersion") ) {
    		types = VpmConstants.PartReferences;
    	} else if ( myType.equals("ENOVIA_VPMAssemblyRelation") ) {
    		types = VpmConstants.AssemblyRelationBis;
    	} else if ( myType.equals("ENOVIA_VPMProductSpecification") ) {
    		types = VpmConstants.ProductSpecs;
    	} else if ( myType.equals("ENOVIA_VPMDocumentRevision") ) {
    		types = VpmConstants.documentComponentBis;
    	} else if ( myType.equals("ENOVIA_VPMTPFolderVersion") ) {
    		types = VpmConstants.folderComponentBis;
    	} else if ( myType.equals("ENOVIA_VPMProductRootClass") ) {
    		types = VpmConstants.ProductRootClassBis;
    	} else if ( myType.equals("ENOVIA_V508GenericComp") ) {
    		types = VpmConstants.ProductComponentBis;
   		} else if ( myType.equals("ENOVIA_V508GenericComp") ) {
    		types = VpmConstants.GenericComponentBis;    		
    	} else if ( myType.equals("ENOVIA_VPMDocFile") ) {
    	    types = VpmConstants.docFileComponent;
    	} else if ( myType.equals("ENOVIA_ENOVStdPartVersion") ) {
    	    types = VpmConstants.StandardPartBis;
    	} else if ( myType.equals("ENOVIA_VPMTOCVersion") ) {
    	    types = VpmConstants.TOCComponent;
    	} else {
    		types = new String[1]; 
    		if (myEnvPanel != null && myEnvPanel.getCurrentType() != null ){
    			types[0] = myEnvPanel.getCurrentType();
			}else if (mySelectedXNode != null && mySelectedXNode.Nodes != null &&
					  mySelectedXNode.Nodes.length > 0 && mySelectedXNode.Nodes[0].Type.equals("ENOVIA_AFLAction")) {
				types[0] = "ENOVIA_AFLAction";
			}else if (mySelectedXNode != null && mySelectedXNode.Nodes != null &&
					  mySelectedXNode.Nodes.length > 0 && mySelectedXNode.Nodes[0].Type.equals("ENOVIA_ECO")) {
				types[0] = "ENOVIA_ECO";
			}else if (mySelectedXNode != null && mySelectedXNode.Nodes != null &&
					  mySelectedXNode.Nodes.length > 0 && mySelectedXNode.Nodes[0].Type.equals("ENOVIA_ECR")) {
				types[0] = "ENOVIA_ECR";
			}else
				types[0] = myType;
    	}
        return types;
    }

    protected String setWritableType() {
        _trace.println("UEDialogPanel.setWritableType");
        return null;
    }
    
    /**
     * Swing's setEnabled does not reach child components, so the method recurses through every
     * nested container.
     */
    protected void setEnableComponent(Component panel,boolean enabled) {
        _trace.println("UEDialogPanel.setEnableComponent");
    	panel.setEnabled(enabled);
    	if( panel instanceof Container ) {
    		Component[] test = ((Container) panel).getComponents();
    		for(int b=0;b< test.length;b++) {
    			setEnableComponent(test[b],enabled);
    		}
    	}
    }

    
    /**
     * Pushes the last mandatory state onto the current control buttons.
     */
    protected void checkMandatories() {
    	_trace.printlnIn("UEDialogPanel.checkMandatories");
        enableButtons(ctrlBtns,_attrViewMandatories);
        _trace.printlnOut();
    }

    /**
     * Hook that returns true here, so in automatic mode afterExecute and endExecute always follow.
     */
    protected boolean execute() {
    	_trace.printlnIn("UEDialogPanel.execute");
    	_trace.printlnOut();
        return true;
    }

    /**
     * Hook that returns true here; closeAndGetAttributs combines it with a non-null result.
     */
    protected boolean checkAttributsValidity() {
    	_trace.printlnIn("UEDialogPanel.checkAttributsValidity");
    	_trace.printlnOut();
        return true;
    }

    protected void enableButtons(JComponent[] b,boolean x) {
        _trace.println("UEDialogPanel.enableButtons");
        if(b != null) {
            for(int q=0;q<b.length;q++) {
                b[q].setEnabled(x);
            }
            return;    
        }
    }

    public XNode getResultXNode(){
        _trace.println("UEDialogPanel.getResultXNode");
        return myResult;
    }

    /**
     * Hook called at the end of every cleanMode with the mode being cleaned.
     */
    protected void cleanCusto(int oldMode) {
        _trace.println("UEDialogPanel.cleanCusto");
    }

    /**
     * Browse mode always gets an empty vector. Other modes get myRWTypes itself when it is
     * non-empty, otherwise a new vector copied from getTypes.
     */
    protected Vector getReadWriteTypes (String myType) {
        _trace.println("UEDialogPanel.getReadWriteTypes");
    	int i=0;
        Vector vect = new Vector();
        String[] types = null;
        if(curMode != BROWSEMODE) {
            if ( myRWTypes != null && myRWTypes.size() > 0 ){
            	return myRWTypes;
	        }else{
	            types = getTypes(myType);
	            if ( types != null ){
    	        	for (i=0;i<types.length;i++) {
        	        	vect.addElement(types[i]);
            	    }
	            }
        	    return vect;
            }
        }
        return vect;
    }

    private void  cleanMode(int mode) {
        _trace.println("UEDialogPanel.cleanMode");
        // Create modes fall through to undo everything their set-up added
        switch(mode) {
	        // The create mode that picks its type also removes the environment panel and its
	        // listener before falling into the shared steps; removing a listener that was never
	        // added is ignored by Swing.
	        case CREATEMODE : 
	            myEnvPanel.removePropertyChangeListener(this);
	            myNorthJPanel.remove(myEnvPanel);
	            myEnvPanel.setVisible(false);
        	case CREATEMODE1 : 
            	btnADD.removeActionListener(this);
            	btnADD.setVisible(false);
            	btnRESET.removeActionListener(this);
            	btnRESET.setVisible(false);
            	if(_attrTitle != null) {
    	    		_attrTitle.setVisible(false);
    	    	}            
	        case CREATEMODE2 : 
            	btnADD.removeActionListener(this);
            	btnADD.setVisible(false);
            	btnRESET.removeActionListener(this);
            	btnRESET.setVisible(false);
	        case MODIFYMODE : 
    	        btnOK.removeActionListener(this);
    	        btnCANCEL.removeActionListener(this);
                btnOK.setVisible(false);
                btnCANCEL.setVisible(false);
                if(_attrTitle != null) {
    	    		_attrTitle.setVisible(false);
    	    	}
        	break;
        	        
	        // Browse mode only wired Edit, so only Edit is unwired.
	        case BROWSEMODE : 
                btnEDIT.removeActionListener(this);
                btnEDIT.setVisible(false);
                if(_attrTitle != null) {
    	    		_attrTitle.setVisible(false);
    	    	}
        	break;
        
        	default:
        	break;        
        }
        // For every mode, the view is closed and dropped and the custom panel is removed; the
        // custom panel reference is kept, so start removes it again before adding a new one.
        if ( myViewAttribut != null){
    		myCenterJPanel.remove(myViewAttribut);    		
    		myViewAttribut.removePropertyChangeListener(this);
    		myViewAttribut.CloseView();
    		myViewAttribut = null;
    		// Graphics are null while the box is not displayable, so the immediate repaint is
    		// skipped then.
    		if ( myCenterJPanel.getGraphics() != null ){
    			myCenterJPanel.update( myCenterJPanel.getGraphics());
    		}
	    }
        if(myCustoPanel != null) {
        	myCenterJPanel.remove(myCustoPanel);
        	if ( myCenterJPanel.getGraphics() != null ){
    			myCenterJPanel.update( myCenterJPanel.getGraphics());
    		}
        }  
        this.cleanCusto(mode);
    }

    /**
     * Builds the fixed layout: a north panel for the environment panel, a centre box for the title
     * row, view and custom panel, and a south box with all five buttons. Without search, north and
     * centre share one scroll pane and the buttons sit below; with search, that side goes into the
     * left of a split pane.
     */
    private void initialize() {
    	_trace.printlnIn("UEDialogPanel.initialize");
    	Container pieceInter;
        myNorthJPanel = new JPanel(new BorderLayout());
        
        myEnvPanel = new EnvironmentPanel2();
        if(setEnvironmentPanelTitle() != null) {
        	myEnvPanel.setTitle(setEnvironmentPanelTitle());
        }
        myEnvPanel.setVisible(false);       
        
        myCenterJPanel = Box.createVerticalBox();
        pieceInter = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if(setAttributePanelTitle() != null ) {
    		_attrTitle = new CATJTitle(setAttributePanelTitle());
        	pieceInter.add(_attrTitle);
    	}
        btnRESET = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Reset"));
        myCenterJPanel.add(pieceInter);
        mySouthJPanel = Box.createHorizontalBox();
        CATJZoneSeparator zoneBouton = new CATJZoneSeparator();
        btnOK = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
        btnADD = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Add"));
        btnEDIT = new CATJOvalButton(VpmLanguage.InsertPanelCommandRB.getString("Button_EDIT"));

        btnCANCEL = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));

        zoneBouton.add(btnOK);
        zoneBouton.add(btnADD);
        zoneBouton.add(btnEDIT);        
        zoneBouton.add(btnRESET);
        zoneBouton.add(btnCANCEL);
        mySouthJPanel.add( zoneBouton ) ;

        if ( !useSearch() ){
        	pieceInter = new JPanel(new BorderLayout());
        	pieceInter.add("North",myNorthJPanel);
        	pieceInter.add("Center",myCenterJPanel);
	        add("Center",new CATJScrollPane(pieceInter,javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	        					javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
	        add("South",mySouthJPanel);
        }else{
            Container    resultPanel  = new JPanel(new BorderLayout());
            resultPanel.add("North",myNorthJPanel);

	        if (shouldShowCharacteristicsPanel()){
	        	resultPanel.add("Center",myCenterJPanel);	        	
	        }
        	_attrPanel = new JPanel(new BorderLayout());
        	_attrPanel.add("Center",new CATJScrollPane( resultPanel,
        		javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        		javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)
	        );
	        _attrPanel.add("South",mySouthJPanel);        
	        _splitPane = new JSplitPane();
     		_splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            _splitPane.setLeftComponent(_attrPanel);
            _splitPane.resetToPreferredSizes();
	        add("Center",_splitPane);	        
    	}
        // Both modes start at none, so noneModePanel's cleanMode has no wiring to undo.
        oldMode = curMode = NONEMODE;        
        _envManager = new EnvironmentModel();
        noneModePanel();
        _trace.printlnOut();
    }
    
    /**
     * Clears every per-mode field, records the change, undoes the previous mode and hides all five
     * buttons whatever mode was active.
     */
    private void noneModePanel() {
        _trace.println("UEDialogPanel.nonModePanel");
        myMask = null;
        mySelectedXNode = null;
        myBrowseXNode = null;
        myEnoviaTypeObject = null;
        myCustoMethodCall = null;
        myCustoTypeObjectCall = null;
        ctrlBtns = null;
        oldMode = curMode;
        curMode = NONEMODE;
        _trace.println(new StringBuffer().append("( - noneModePanel) oldMode = ").append(getMode(oldMode)).append(", curMode = ").append(getMode(curMode)).toString());
        cleanMode(oldMode);
        btnEDIT.setVisible(false);
        btnOK.setVisible(false);
        btnADD.setVisible(false);
        btnCANCEL.setVisible(false);
        btnRESET.setVisible(false);
        if(_attrTitle != null) {
    		_attrTitle.setVisible(false);
    	}        
    }

    /**
     * Entered from browse by Edit: the selected and browse nodes carry over, so the "write" view
     * is filled with the current values. ctrlBtns holds only OK, so the mandatory check in start
     * and later "enableButtons" events decide whether OK stays enabled.
     */
    private void modifyModePanel() {
        _trace.printlnIn("UEDialogPanelmodifyModePanel");

        myMask = "write";

        oldMode = curMode;
        curMode = MODIFYMODE;

        _trace.println(new StringBuffer().append("( - modifyModePanel) oldMode = ").append(getMode(oldMode)).append(", curMode = ").append(getMode(curMode)).toString());
        cleanMode(oldMode);
        btnOK.addActionListener(this);
        btnCANCEL.addActionListener(this);
        btnOK.setVisible(true);
        btnCANCEL.setVisible(true);
        btnOK.setEnabled(true);
        ctrlBtns = new JComponent[1];
        ctrlBtns[0] = btnOK;
        
		_trace.println(" the default method CATVpmVDAModify is called ");
        myCustoMethodCall = new String("CATVpmVDAModify");
		        
        start();
		_trace.printlnOut();
    }
    
    /**
     * Trace labels only; values without a case give an empty label.
     */
    private String getMode(int n){
    	_trace.println("UEDialogPanel.getMode");
        String debog = new String("");
        switch(n){
        case NONEMODE :
        	debog = " NONEMODE ";
        break;
        case BROWSEMODE :
        	debog = " BROWSEMODE ";
        break;
        case MODIFYMODE :
        	debog = " MODIFYMODE ";
        break;
        case CREATEMODE : 
        	debog = " CREATEMODE ";
        break;
        case CREATEMODE1 : 
        	debog = " CREATEMODE1 ";
        break;
        case CREATEMODE2 : 
        	debog = " CREATEMODE2";
        break;
        default:
        break;
        }
        return debog;
    }
    
    /**
     * "write" yields a modify node; otherwise the environment panel pushes its environment to the
     * server and the node is built for that environment, with the paste node reset first in
     * "create". True only when a node was built and the validity hook agrees.
     */
    private boolean closeAndGetAttributs(){
    	_trace.printlnIn("UEDialogPanel.closeAndGetAttributs");
    	boolean result = false;
    	if(myMask.equals("write")) {
    		myResult = myViewAttribut.getModifyXNode(getTypes(myEnoviaTypeObject));
    	} else {
    	  	if ( myMask.equals("create")){
	    	  	myViewAttribut.resetPasteXNode();
    	  	}
    	  	_currentEnv = myEnvPanel.setEnvironmentOnServer();
    	  	myResult = myViewAttribut.getXNode(getTypes(myEnoviaTypeObject),_currentEnv);    	  		    	  	
    	}

    	boolean valid = checkAttributsValidity();
    	result = myResult != null && valid;
    	// The server environment is set again after validation, in every mask.
    	_currentEnv = myEnvPanel.setEnvironmentOnServer();
        _trace.printlnOut();
        return result;
    }

   /**
    * Builds the view only when a type is known; otherwise it just repaints. Steps: build the view
    * with the query, mask, node, model, type and calls; apply unupdatable attributes before
    * InitializeView; set focus and tab order; install listeners; fill fields; apply the mandatory
    * check; add the view and any custom panel. Errors become "closeUEDialog" events.
    */
   private void  start() {
	   _trace.printlnIn("UEDialogPanel.start");
   	try {
        	if(myEnoviaTypeObject != null) {
        		String key;
        		if ( myCustoTypeObjectCall == null){
		    	  	myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);
		    	}
			_trace.println("UEDialogPanel.start - 1");
    			myViewAttribut = new AttributCustoView(CQO,myMask,mySelectedXNode,myModelAttribut,myEnoviaTypeObject,myCustoMethodCall,myCustoTypeObjectCall,0);
			_trace.println("UEDialogPanel.start - 2");
    			// Scrolling is left to the scroll pane built in initialize.
    			myViewAttribut.setEnableScrollPane(false);
			_trace.println("UEDialogPanel.start - 3");
		    if ( unupdatableAttrTypes != null )
		    {
			myViewAttribut.setUpdatableAttribut(unupdatableAttrTypes, false);
			}
			_trace.println("UEDialogPanel.start - 4");
			myViewAttribut.InitializeView();
			_trace.println("UEDialogPanel.start - 5");

            // The view takes focus unless the browser services report OS id 3 or the panel is
            // browsing.
            if (
                    BrowserServices.getBrowserServices().getOSID() != 3
                    && curMode != BROWSEMODE
                ){
                myViewAttribut.forceFocus();
            }

			((JComponent)btnCANCEL).setNextFocusableComponent(myViewAttribut.getFirstInputComponent());

			_trace.println("UEDialogPanel.start - 6");
			myViewAttribut.setUseMode(15);
			myViewAttribut.addPropertyChangeListener( this );
			myViewAttribut.setVisibleToolBar(false);
			_trace.println("UEDialogPanel.start - 7");
			// Routes every attribute event from the view to the checkAttribut hook.
			AttributsManager manager = new AttributsManager(){
        	public void attributPerformed(attributEvent v){
        		checkAttribut(v);
        	}};  
			myViewAttribut.setManager(manager);
			_trace.println("UEDialogPanel.start - 8");
			// Reset before filling so OK and Add start disabled until the view reports its
			// mandatory fields as complete.
			_attrViewMandatories  = false;
			key = new String();
	    	// Key of type followed by mask, shared with the custom panel and custom node tables.
	    	key = myEnoviaTypeObject.concat(myMask);
	    	if ( myBrowseXNode == null && myCustoXNodes != null){
	    		if(myCustoXNodes.containsKey(key) ){
	    			myBrowseXNode = (XNode)myCustoXNodes.get(key);
	    		}
	    	}
			_trace.println("UEDialogPanel.start - 9");
	    	if ( myBrowseXNode	!= null ){
	    		_trace.println("myBrowseXNode => alloue");
	    		myViewAttribut.fillFields(myBrowseXNode,getReadWriteTypes(myEnoviaTypeObject));
	    	}else{
	    		_trace.println(" myBrowseXNode => null");
	    		myViewAttribut.resetAllFields();
	    	}
			_trace.println("UEDialogPanel.start - 10");
			checkMandatories();
			_trace.println("UEDialogPanel.start - 11");
			myCenterJPanel.add(myViewAttribut);
			if(myCustoPanel!= null){
				myCenterJPanel.remove(myCustoPanel);
			}
			_trace.println("UEDialogPanel.start - 12");
	    	if(myCustoPanels != null && myCustoPanels.containsKey(key)) {
	    			myCustoPanel = (Component)myCustoPanels.get(key);
	    			if ( myCustoPanel != null ){
	    				// Index -1 appends, so the custom panel sits below the attribute view.
	    				myCenterJPanel.add(myCustoPanel,-1);
	    				myCustoPanel.setVisible(true);
	    			}else{
	    				_trace.println("Composant Perso Null");
				}
	    	}else{
	    				_trace.println("Pas d'ajous de Panel Custo pour cette cle");
	    	}
		}   
		_trace.println("UEDialogPanel.start - 13");
	} catch (java.lang.Error e){	
		    firePropertyChange("closeUEDialog",null,e.getMessage());
    	} catch( InstantiationException ie ){
    	  	ie.printStackTrace();
    	  	firePropertyChange("closeUEDialog",null,ie.getMessage());
    	}	
		repaint();
		_trace.printlnOut();
	}
   
	/**
	 * Needs a view, since the tab order from Cancel always reads its first input component, even
	 * in browse mode.
	 */
	public void forceFocus(){
		_trace.println("UEDialogPanel.forceFocus");
        if (curMode != BROWSEMODE) {
			myViewAttribut.forceFocus();
		}
		((JComponent)btnCANCEL).setNextFocusableComponent(myViewAttribut.getFirstInputComponent());
	}

	/**
	 * The same removal as at the end of cleanMode, but without unwiring buttons or calling
	 * cleanCusto, so insertModePanel can rebuild inside the current mode.
	 */
	private void removeAttributePanel(){
		_trace.println("UEDialogPanel.removeAttributePanel");
		if ( myViewAttribut != null){
    		myCenterJPanel.remove(myViewAttribut);    		
    		myViewAttribut.removePropertyChangeListener(this);
    		myViewAttribut.CloseView();
    		myViewAttribut = null;
    		if ( myCenterJPanel.getGraphics() != null ){
    			myCenterJPanel.update( myCenterJPanel.getGraphics());
    		}
	    }
        if(myCustoPanel != null) {
        	myCenterJPanel.remove(myCustoPanel);
        	if ( myCenterJPanel.getGraphics() != null ){
    			myCenterJPanel.update( myCenterJPanel.getGraphics());
    		}
        }
	}
	
	/**
	 * Needs a view; it passes the new method call to the current view only.
	 */
	private void updatemyViewAttribut( String newMethodCall){
		_trace.println("UEDialogPanel.updatemyViewAttribut");
		myViewAttribut.updatemethodCall( newMethodCall);
	}
	
	/**
	 * Takes effect on the next start, which applies it to the new view.
	 */
	public void setUnupdatableAttribut( String[] unupdatableType)
	{
		_trace.println("UEDialogPanel.setUnupdatableAttribut() ");
		unupdatableAttrTypes = unupdatableType;
	}
	
	public boolean isEditMode()
	{
		return EditMode;	
	}
	
	protected XNode getMySelectedXNode()
	{
		return mySelectedXNode;
	}
	
}

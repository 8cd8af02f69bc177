/*
 * Drives a criteria dialog for the selected PRC node and then a server call that propagates
 * effectivity. start or start2 take the node, ask ConfigServer for its configuration node through
 * getCVFromPRC and build an OKCancelCommandDialogNoClose around a VSCHView for that node.
 * actionPerformed answers the dialog's two buttons and records the outcome in _isOK, which start2
 * returns. callServer reads the values entered in the view, wraps them in one FilterValue and
 * sends it with the given node. initialize must run before start or start2, which use cfgServer,
 * and createCHDialog before callServer, which uses _myView and tempCVNode.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.command.view.VSCHView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.DefaultVpmXNodeInterface;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.omg.CORBA.SystemException;

/** 
 * "Propagate Effectivity" command: collects filter values for the selected PRC
 * and propagates the effectivity on the server.
 */
public class PropagateEffectivityCmd extends Command
                              implements ActionListener
{
    /**
     * Looked up once when the class loads; _newCHCreation is passed to the dialog constructor in
     * createCHDialog.
     */
    private static final  String _newCHCreation = CfgNLS.getNLS("NewCHCreation");
    private static final  String     EMPTY_NAME = CfgNLS.getNLS("EmptyName");
    VpmApplicationCATlet catlet = null;
    private ConfigModel _configModel = null;

    /** 
     * Dialog collecting the criteria
     */
    
    private OKCancelCommandDialogNoClose _newCHDlg   = null; 

    private String CHName            = null;
    private String CHDesc            = null;
    boolean _editing                 = false;
    
    /**
     * First configuration node returned for the selection; kept from an earlier call when the
     * server returns none, and null before any.
     */
    private XNode _cvXNode           = null;
    private XNode _vsXNode           = null;
    
    /**
     * Wrapper around _cvXNode whose node name becomes the filter name in callServer.
     */
    private DefaultVpmXNodeInterface tempCVNode = null;
    private DefaultVpmXNodeInterface tempVSNode = null;
    
    private ConfigModel       cfgModel      = null;
    private FilterModel       filterModel   = null;
    private ConfigServer      cfgServer     = null;
    private VSCHView          _myView       = null;
    private String serverInst               = "ADD";
    private XNode             selXN         = null; 
    /**
     * Set true only by the OK button after the view's checks pass; Cancel, closing the window or
     * an exception in start2 set it false.
     */
    private boolean           _isOK         = false;
    private boolean           _failedInputs = false;
    private NormalValue[]      resultNV      = null;
    private Trace trace = Trace.getInstance("VariabilitySpace");

    public PropagateEffectivityCmd(){
    }
    public PropagateEffectivityCmd( VpmApplicationCATlet catlet) {
        this();
        setMasterCATlet(catlet);
        this.catlet = catlet;
    }

    /**
     * Initializes model and server used to access data in the Configuration system
     */
    public void initialize(){
        // The field is refreshed from the master CATlet only when one was already given; after the
        // no-argument constructor it stays null.
        if(catlet != null)
            catlet = (VpmApplicationCATlet)getMasterCATlet();
        cfgModel = new ConfigModel();  
        filterModel   = new FilterModel("", ""); 
        cfgServer = new ConfigServer();
        // _configModel is built once and kept, while cfgModel, filterModel and cfgServer are
        // replaced on each call.
        if( null == _configModel )
            _configModel = new ConfigModel();
    }


    /**
     * Creates and displays the dialog collecting the criteria for the current selection.
     */
    public void start(){

    	trace.println("PropagateEffectivityCommand: start");
        try{
			// Only the first selected cell is used; an empty selection throws here, the catch
			// below prints it, and no dialog appears.
			selXN = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection()[0].getXNode(); 
			XNode[]   child = {selXN};
			XNode[] cvArray = cfgServer.getCVFromPRC( child );
			if ( cvArray.length > 0 )
				_cvXNode = cvArray[0];
			selXN.getName();
			createCHDialog();
			String title = new String("Enter Criteria for reuse");
			if (null != _newCHDlg) {
				_newCHDlg.setTitle(title);
				_newCHDlg.centerDialog();
				_newCHDlg.pack();
				_newCHDlg.show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
     /**
      * Returns whether the criteria are confirmed. Example: the first call creates the dialog and
      * the user presses OK, so _isOK is true and _newCHDlg is still set; a second call for another
      * node then matches neither branch and returns true without showing anything, reusing the
      * earlier criteria.
      */
     public boolean start2(XNode selXN){

        trace.println("PropagateEffectivityCommand: start2");
        try{
            this.selXN = selXN;
            XNode[]   child = {this.selXN};
            XNode[] cvArray = cfgServer.getCVFromPRC( child );
            if ( cvArray.length > 0 )
                _cvXNode = cvArray[0];
            this.selXN.getName();
            //We need to show a dialog the 1st time only
            if (null == _newCHDlg){
                createCHDialog();
                String title = VpmLanguage.VPMInstanceEditorRB.getString("pue_filter_title");
                _newCHDlg.setTitle(title);
                _newCHDlg.centerDialog();
                _newCHDlg.pack();
                _newCHDlg.show();
            }
            else if (null != _newCHDlg && !_isOK){
                _newCHDlg.centerDialog();
                _newCHDlg.pack();
                _newCHDlg.show();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any failure while fetching or showing reports the criteria as not confirmed.
            _isOK = false;
        }
        return _isOK;
     }

    /**
     * Creates the dialog and add all the components
     */
    public void createCHDialog()
    {
        trace.println("PropagateEffecvityCommand: createCHDialog");
        if( null == _configModel )
            _configModel = new ConfigModel();
        // _cvXNode may still be null here when the server returned no configuration node.
        tempCVNode = new DefaultVpmXNodeInterface(_cvXNode);
        tempVSNode = new DefaultVpmXNodeInterface(selXN);
        _myView = new VSCHView(tempCVNode.getNode(),true);
        _newCHDlg = new OKCancelCommandDialogNoClose(catlet,_newCHCreation);
        _newCHDlg.getContentPane().add("North",_myView);
        // This command listens to both buttons; disposeDialog removes these listeners again.
        _newCHDlg.OKButton.addActionListener(this);
        _newCHDlg.cancelButton.addActionListener(this);
        _newCHDlg.linkToComponent(catlet);

        // Closing the window disposes and drops the dialog, and counts as not
        // confirmed.
        _newCHDlg.addWindowListener(
                new WindowAdapter() { 
                public void windowClosing( WindowEvent evt) {
                trace.println("PropagateEffectivityCommand: WindowClosing");
                if (null != _newCHDlg) {
                    disposeDialog(_newCHDlg);
                    _newCHDlg = null;
                }
                _isOK = false; }
                }
                );
        
    }


    public void actionPerformed( ActionEvent _evt ) { 
        trace.println("PropagateEffectivityCommand: Action Performed");
        // Events are ignored once _newCHDlg has been dropped by Cancel, window closing or stop.
        if( null != _newCHDlg && _evt.getSource().equals( _newCHDlg.OKButton)) { // validate action
            trace.println("PropagateEffectivityCommand::ActionPerformed - OK");
              // Failed mandatory checks leave the dialog open and _isOK unchanged so the user can
              // correct the input.
              if( !_myView.checkValues()){ // check mandatory fields
                   trace.println("PropagateEffectivityCommand::ActionPerformed - OK: Failed in inputs");
                   return;
              }
              resultNV = _myView.getNVData();
              
              // The dialog is disposed but its reference is kept, so start2 sees it and skips
              // showing it again while _isOK is true.
              if(null != _newCHDlg)
                   disposeDialog(_newCHDlg);
              _isOK = true;
        }
        else if( null != _newCHDlg && _evt.getSource().equals( _newCHDlg.cancelButton)) { // cancelled action
            trace.println("PropagateEffectivityCommand::ActionPerformed - Cancel");
            if( null != _newCHDlg ) {
                disposeDialog(_newCHDlg);
                _newCHDlg = null;
            }
            _isOK = false;
        }
    } // actionPerformed
    
    /**
     * Outcome of the last dialog interaction, as also returned by start2.
     */
    public boolean isOK () {
        return _isOK;
    }

    /**
     * Propagates the effectivity from the given node using the values entered in the dialog.
     * @param child node the effectivity is propagated from
     */
    public void callServer(XNode child)
    {
        try
        {
            // The filter carries the path "NONE_SELECTED", empty strings and an empty expression
            // array; only the normal values, domain and filter mode come from the view.
            String      path = new String("NONE_SELECTED");
            String      emptyString = "";
           // Values are read from the view again, so they reflect its current state rather than
           // the copy taken on OK.
           resultNV = _myView.getNVData();
           
           String[] filter_expr = new String[0];
           FilterValue[] filters = new FilterValue[1];
           // A single filter is sent, named after the configuration node's name.
           filters[0] =  new FilterValue(tempCVNode.getNode().Name, filter_expr, resultNV, _myView.getDomain(), path, emptyString, _myView.getFilterMode(), _myView.getFilter150());
           // server call propagateEffectivity
           cfgServer.propagateEffectivity(child,filters);
        }
        catch (ENOVGeneralException e)
        {
            // Server errors are shown to the user. CORBA system errors are printed and, like other
            // runtime exceptions, propagate after the dialog is disposed.
            VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
        }
        catch (SystemException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
	    // Runs after success, a shown server error or a rethrown failure, disposing any dialog
	    // still referenced, including one already disposed by OK.
	    if (null != _newCHDlg)
		disposeDialog (_newCHDlg);
        }
    }

    /**
     * Detaches this command and the dialog itself from both buttons before unlinking and closing,
     * so later clicks reach neither handler.
     */
    private void disposeDialog(OKCancelCommandDialog _disposeDlg) {
        trace.println("PropagateEffectivityCommand::disposeDialog");
        if (_disposeDlg != null) {
            _disposeDlg.OKButton.removeActionListener(this);
            _disposeDlg.cancelButton.removeActionListener(this);
           // the CATletDialog listeners needs to be removed
            _disposeDlg.OKButton.removeActionListener(_disposeDlg);
            _disposeDlg.cancelButton.removeActionListener(_disposeDlg);
            _disposeDlg.unlinkToComponent(catlet);
            // Suppression du champ passe-tout
            _disposeDlg.removeAll();
            // Arret de commande associée au dialogue
            _disposeDlg.stopCommandOnClose(null);
            _disposeDlg.setVisible(false);
           // remove the listener to the cursor manager 
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
            _disposeDlg.closeDialog();
        }
    }

    public void stop( )
    {
        // Disposes and drops the dialog. cleanup disposes only a dialog that is still
        // referenced.
        if (_newCHDlg != null) {
            disposeDialog(_newCHDlg);
            _newCHDlg = null;
        }
    }

    public void cleanup() {
        if (_newCHDlg != null)
            disposeDialog(_newCHDlg);
    }
    /**
     * Suspending drops the dialog; resuming calls start, which builds a new dialog and view from
     * the current selection, so values entered before are not kept.
     */
    public void suspend(){  stop(); }
    public void resume() {  start(); }
}

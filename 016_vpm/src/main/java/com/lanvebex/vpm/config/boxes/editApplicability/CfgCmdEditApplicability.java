package com.lanvebex.vpm.config.boxes.editApplicability;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgMngApplicability;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.config.services.CfgStreamer;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
* Command to Edit the Applicability of all the Artifacts Selected
*/

public class CfgCmdEditApplicability extends Command implements ActionListener{
    
    /* Management of CfgTraces */
    private CfgTraces cfgTraces =  CfgTraces.getInstance("CfgCmdEditApplicability"); //$NON-NLS-1$

    //This is the Configuration Context UID
    byte []			_iUidCv; 

    //The CATlet Object - Cfg
    private IConfig	_TheCatlet; 
  
    //The CATlet Object -  PE
    private ENOVIPESession _PECatlet;

    //The Selected Artifacts
    private BaseObject          SelectedIIs[]=null;
    /**
     * Raw UIDs parallel to SelectedIIs. These are what the editability check and setApplicability
     * receive.
     */
    private byte                _selectedIIs[][]= null;


    //The return Status
    protected short  ReturnedStatus=0; 

    //The Dialog Box
    protected  OKCancelCommandDialogNoClose dialog; 

    // The Command Name
    protected final String TITLE= VpmLanguage.VPMConfigRB.getString("ApplicabilityTitle"); //$NON-NLS-1$

    //The Error Message
    protected final String  EditApplicabilityDenied = VpmLanguage.VPMConfigRB.getString("EditApplicabilityDenied"); //$NON-NLS-1$
    protected final String NoApplicability = VpmLanguage.VPMConfigRB.getString("NoApplicability"); //$NON-NLS-1$

    //Type of Display
    protected boolean readOnly=false; 
    /**
     * This is only passed to the view when the ENOVIA_R10_VTC parameter is present.
     */
    protected boolean groupMod=true;

    // Create an Array of CfgEffectivityValues
    private DomainEffectivityValues dev[]=null;

    // Current Common Condition
    NormalValue curCommonCond = null;

    //The View Object
    CfgViewEditEffectivity  setAppl;

    //The globalEffectivity
    private java.util.Vector globalEffectivity;

    //An auxiliary variable
    private String _productUnderNoConf = CfgNLS.getNLS("ProductUnderNoConf"); //$NON-NLS-1$

    //Our Constructor
    public CfgCmdEditApplicability(){
        // This is replaced by the view's effectivities when OK passes the check.
        globalEffectivity =new java.util.Vector();
    } 

    /**
    * Returns the CATlet Model of the CATlet that contains this Command 
    */
    public CfgModel getCfgModel() {
        cfgTraces.trace_in("getCfgModel -- Welcome --"); //$NON-NLS-1$
        cfgTraces.trace_out(); 
        return CfgStaticModel.getCfgModel();
    }

    /**
    * Return the Configurable Object that contains this Command
    */
    public Configurable[] getConfigurable() 
    {
        cfgTraces.trace_in("getConfigurable -- Welcome --"); //$NON-NLS-1$
        Configurable[] confs = null;
        
        // _TheCatlet is set in initialize. Before that, this returns null and start ends the
        // command with a message.
        if ( _TheCatlet != null )
            confs = _TheCatlet.GetRoot();

        cfgTraces.trace_out();
        return confs;
    }

    /**
    * Default method for date Effectivity Display
    * @return boolean true
    */ 
    public boolean getDatesDisplay() 
    {
        // The three display getters always return true, and their setters ignore the argument, so
        // all effectivity kinds are always shown.
        return true; 
    }

    /**
    * Default method for ranges Effectivity Display
    * @return boolean true
    */ 
    public boolean getRangesDisplay() 
    {
        return true; 
    }

    /**
    * Default method for specifications Effectivity Display
    * @return boolean true
    */ 
    public boolean getSpecsDisplay() 
    {
        return true; 
    }

    /**
    * Dates Effectivity Display (ignored)
    */ 
    public void setDatesDisplay( boolean display ) {}

    /**
    * Ranges Effectivity Display (ignored)
    */ 
    public void setRangesDisplay( boolean display ) {}

    /**
    * Specifications Effectivity Display (ignored)
    */ 
    public void setSpecsDisplay( boolean display ) {}

    /**
    * Returns the Command name
    */
    public String getName() 
    {
        return TITLE; 
    }

    /**
    * CATlet Intialize
    */
    public void initialize() 
    {
        //Acquire the INTERFACES
        _TheCatlet = (IConfig) getMasterCATlet();
        //Acquire the PE Interfaces
        _PECatlet = (ENOVIPESession) getMasterCATlet();
    }
    
    /**
    * CATlet Start
    * This method do the following 
    * a. Get the Selected Artifacts
    * b. Reads their applicability and opens the edition dialog
    */
    
    public void start() 
    {
        cfgTraces.trace_in("VTC start -- Welcome --"); //$NON-NLS-1$

        //Get the CfgModel
        CfgModel      theCfgModel = getCfgModel();
            
        //Get The Selected Artifacts
        CfgFiltrable []artifacts = ((IConfig) getMasterCATlet()).GetCurrentSelection();
        
        //Retrive the number of Artifacts Selected
        int numArtifacts = artifacts.length;
        
        //Allocate the selection arrays
        _selectedIIs   =new byte[numArtifacts][];
        // Both arrays are indexed by selection order, and entry i of each holds the same artifact
        // UID.
        SelectedIIs     =new BaseObject[numArtifacts];
        
        //List of Artifacts
        cfgTraces.trace("There are "+numArtifacts+" items selected"); //$NON-NLS-1$ //$NON-NLS-2$

        String     strStruct = new String("PRODUCT_STRUCTURE"); //$NON-NLS-1$
        for (int i=0; i<numArtifacts; i++)
        {
    
            cfgTraces.trace("item "+i+" is named "+artifacts[i].getName()); //$NON-NLS-1$ //$NON-NLS-2$
        
            _selectedIIs[i] = artifacts[i].getUID();
            SelectedIIs[i] = new BaseObject();
            SelectedIIs[i].uid=_selectedIIs[i];
            SelectedIIs[i].name=artifacts[i].getName();
            // Every entry gets the same non-null type string, so the context lookup below always
            // runs.
            SelectedIIs[i].type=strStruct;
        }


        // This runs after the selection arrays are filled, so they are populated even when the
        // command ends here. Without a configurable root, the user is told and the command
        // finishes.
        if (getConfigurable() == null){
            CommonSupport.sendNonAckMessage(2,_productUnderNoConf );
            // Every exit path fires this same command event with code 1.
            fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED));
            return;
        }

        //Checks if the Applicability cannot be edited on the given list of Artifacts
        short Status=CfgMngApplicability.isApplicabilityEditable(_selectedIIs);
        cfgTraces.trace("The returned status is "+Status); //$NON-NLS-1$
        
        // Status 2 ends the command without a dialog. Status 1 still opens the dialog, and the
        // information message is sent after show returns.
        if (2 == Status){
            fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED));
            return;
        }

        cfgTraces.trace("Before the getContext call"); //$NON-NLS-1$

        // This needs at least one selected artifact. The configuration context for the whole
        // selection is taken from the first artifact only.
        String typeName    = SelectedIIs[0].name;
        String nlsFromType = SelectedIIs[0].type;
        byte[] uid         = SelectedIIs[0].uid;
        // For CV, take the context
        if (null != nlsFromType)
        {
            // The context UID stays null if this branch is skipped, and it is passed as is to the
            // view constructors.
            _iUidCv = CfgMngPS.getContext(uid).getUid();
        }

        //Getting the Applicability
        cfgTraces.trace("Before getApplicability call"); //$NON-NLS-1$
            
        // This starts empty so fillView gets a non-null array when getApplicability returns null.
        dev = new DomainEffectivityValues[0];

        NlsBaseObject nls_SelectedIIs[] = CfgNLSConversionServices.convert(SelectedIIs);
        NlsDomainEffectivity[] nlsSetAppl = CfgMngApplicability.getApplicability(_iUidCv, nls_SelectedIIs);

        if (nlsSetAppl != null) {
            //Fills up the Domain Effectivity table
            NlsDomainEffectivity nlsNewSetAppl[] = new NlsDomainEffectivity[nlsSetAppl.length];
            for (int i=0; i<nlsSetAppl.length; i++) {

                //NLS
                NlsString dom;    
                // A null domain is replaced by an empty NlsString. Entries are copied into a new
                // array, so the array returned by getApplicability is left unchanged.
                if( nlsSetAppl[i].domain == null )
                    dom = new NlsString( new byte[0] ); 
                else
                    dom = nlsSetAppl[i].domain;
                                
                nlsNewSetAppl[i] = new NlsDomainEffectivity(nlsSetAppl[i].be, dom);

            }  
                
            dev = CfgNLSConversionServices.convertNlsEffValToDomainEffectivityValues(nlsNewSetAppl);          
        }               
        String R10enovia = null;
        R10enovia = CommonSupport.getParameter("ENOVIA_R10_VTC"); //$NON-NLS-1$
        // The presence of the ENOVIA_R10_VTC parameter, whatever its value, selects the
        // group-modification view. It also enables the common-condition block below.
        if (R10enovia != null)
            setAppl = new CfgViewEditEffectivity(_iUidCv, groupMod);
        else
            setAppl = new CfgViewEditEffectivity(_iUidCv);
        setAppl.fillView(dev);
        if( _PECatlet != null)
            setAppl.setPESession(_PECatlet);  
        setAppl.useCommonCondition ( true );
        

        //Fill Common Conditions with the values of the current modification
        // Only when R10ENOVIA environnement variable is set in VTC
        if (R10enovia!=null) {
            // We need to get the Current Modif to retrieve the common condition
            String CONFIGURATIONACTION=((IConfig) getMasterCATlet()).getCurrentAction();
            // The current action name is wrapped in a BaseObject with an empty UID. This object is
            // passed as the first argument to getGroupMod.
            BaseObject CurContextModif= new BaseObject(CONFIGURATIONACTION,"ENOVIA_AFLAction","NO INFO",new byte[0]);
            Vector VectModif;
            BaseObject curModif = ((IConfig) getMasterCATlet()).getCurProdCtxModelModif();
			Object MilestoneModifies = null ;
            // Without a current product-context modification, the view is rebuilt with the
            // single-argument constructor and refilled. The replacement does not carry over the PE
            // session or the common-condition setting applied to the first view.
            if(curModif==null) {
                System.out.println("new RPTZ "+"curModif is null");
                // No Milestone: new product case, rebuild the view without group mod
                setAppl=null;
                setAppl = new CfgViewEditEffectivity(_iUidCv);
                setAppl.fillView(dev);
            } else {
                System.out.println("RPTZ "+"curModif is OK get and set group mod (common cond) if exists");
                MilestoneModifies = null ;
                VectModif= theCfgModel.getGroupMod(CurContextModif,curModif);
                VectModif.trimToSize();

                // Get the Common Ccondition of the Milestone
                if ( VectModif.size() > 0 ) {
                    // The common condition is read from the element at index 1 of the
                    // group-modification vector, cast to a BaseObject array. Only the first
                    // entry's UID of that array is queried.
                    MilestoneModifies = VectModif.elementAt(1);
                    BaseObject []  CurrentMilestone= (BaseObject[]) MilestoneModifies;
                    NlsNormalValueHolder nlsNormalValueHolder	= new NlsNormalValueHolder();
                    NlsXEffectivityValuesSeqHolder nlsXEffectivityValuesSeqHolder = new NlsXEffectivityValuesSeqHolder();
                        
                    CfgMngGroupModif.getCondition(CurrentMilestone[0].uid, nlsNormalValueHolder, nlsXEffectivityValuesSeqHolder);

                    Object MilestoneCondition= null;
                    NlsNormalValue nlsMilestoneCondition;
                    // A missing condition becomes an empty NormalValue with zero-length date,
                    // range and spec arrays and empty milestone names, so the conversion below
                    // never gets null fields.
                    if ( nlsNormalValueHolder.value == null ) {
                        nlsMilestoneCondition = new NlsNormalValue();
                        nlsMilestoneCondition.optionalDate  = new DateValue[0];
                        nlsMilestoneCondition.optionalRange = new RangeValue[0];
                        nlsMilestoneCondition.optionalSpec  = new NlsString[0];
                        nlsMilestoneCondition.StartMileStoneName = new NlsString( new byte[0] );
                        nlsMilestoneCondition.EndMileStoneName = new NlsString( new byte[0] );
                    }
                    else {
                        nlsMilestoneCondition = nlsNormalValueHolder.value;
                    }
                    // The converted common condition is kept in curCommonCond as well as pushed to
                    // the view.
                    curCommonCond = CfgNLSConversionServices.convert(nlsMilestoneCondition);
                    setAppl.updateCommonCondition(curCommonCond );
                }
            }

        }
                           

        
        //Configures the dialog box
        dialog = new OKCancelCommandDialogNoClose((Component)getMasterCATlet(), TITLE);
        // pack at the end of start resizes the dialog to its preferred size, which can replace
        // this 800 by 500 size.
        dialog.setSize(new Dimension(800, 500));
        dialog.getContentPane().add("Center",setAppl); //$NON-NLS-1$
        dialog.getContentPane().validate();
        dialog.stopCommandOnClose(this);
            // These listeners are removed in cleanup. Start may return before this point, leaving
            // dialog null.
            dialog.OKButton.addActionListener(this);
            dialog.cancelButton.addActionListener(this);

        //Links the Dialog Box to the Component
        ((CATletDialog) dialog).linkToComponent(getMasterCATlet());
        dialog.centerDialog();

        //Set the Buttons Status
        dialog.OKButton.setEnabled(!readOnly);
        dialog.pack();

        // The message for status 1 is sent after this call returns.
        dialog.show(); 
        //Checks if applicability cannot be edited and send an information message if it is the case.
        if (1 == Status)
            CommonSupport.sendNonAckMessage(0,NoApplicability);                             
    }
    
    /**
    * Stops the CATLet
    */
    public void stop()
    {
        // Dialog is null when start ended early. Stop only hides and unlinks the dialog; disposal
        // happens in cleanup.
        if (dialog!= null) {
            dialog.unlinkToComponent(getMasterCATlet());
            dialog.setVisible(false);
        }
    }
    
    /**
    * Clean up the CATlet
    */
    public void cleanup() 
    {
        if (dialog!= null) {
        dialog.OKButton.removeActionListener(this);
        dialog.cancelButton.removeActionListener(this);
        dialog.dispose();
        }
    }
    
    /**
    * CATlet Suspend Operation Initialization
    */    
    public void suspend() {}

    /**
    * CATlet Resume Operation
    */
    public void resume() {}
    
    /**
    * Handles the dialog buttons: on OK the edited applicability is
    * checked, saved and broadcast; on Cancel the command finishes
    */ 
    public void actionPerformed(ActionEvent e){
        System.out.println("In actionPerformed of CfgCmdEditApplicability");
        // Unsaved edits are committed before checkValues, so the check covers them. On failure the
        // method returns before closeDialog, which keeps the dialog open for correction.
        if ((e.getSource()).equals(dialog.OKButton)){
            setAppl.saveUnsaved();
            boolean okChecking=setAppl.checkValues();
            if (!okChecking) {		
                System.out.println("checkValues still fails");
                return; // No fire COmmand event so no dialog dissappear
            }
            
            //Display the Hour glass
            CommonSupport.showWaitingCursor();
            
            //Get the Effectivity and save them
            globalEffectivity = setAppl.getAllEffectivities();

            for ( int i=0; i< globalEffectivity.size(); i++ ) {
                DomainEffectivityValues thisEcf =(DomainEffectivityValues)globalEffectivity.elementAt(i);
            }

            //Convert to Nls
            NlsDomainEffectivity nlsGlobalEffectivity[] = 
            CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal(globalEffectivity);			
            Object dummyObj = null;
            // The effectivities are streamed to a spec object list and applied to every selected
            // UID in a single call.
            CATISpecObject lstSODE = CfgStreamer.DomainEffectivitySeqToSpecObjectList(nlsGlobalEffectivity);
            System.out.println("RPTZ "+"sending lstSODE");
                        
            //Valid the Applicability
            boolean set = CfgMngApplicability.setApplicability(lstSODE, _selectedIIs);

            //Remove the Hour glass
            CommonSupport.hideWaitingCursor();
            if (!set)
                return; // Not saved: no event, and the dialog stays open

            //Vector of configured
            java.util.Vector Configured = new java.util.Vector();
            
            //Convert Vector
            for (int i=0; i<SelectedIIs.length; i++) {
                //Set the Configured!!!
                Configured.addElement( 
                    new CfgConfigured( SelectedIIs[i], globalEffectivity) 
                );
            }
    
            //Gets the Model
            CfgEffectivityEvent cev = new CfgEffectivityEvent( this, Configured );
            ((CfgStaticModel.getCfgModel())).fireCfgEffectivityEvent( cev );    
            // The command ends only after the effectivity event has been fired to the model.
            fireCommandEvent( new CommandEvent( this,this,CommandEvent.UNSELECTED) );
        }
        
        if ((e.getSource()).equals(dialog.cancelButton))
            fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED));
        
        // This is reached for both OK (after a successful check and save) and Cancel.
        dialog.closeDialog();
    }

}

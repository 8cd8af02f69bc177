/*
 * Builds and shows a dialog for editing a modification, either from a given object or from the
 * first UUID in the portal URLs passed to handlePortalURL. init finds the CV of the object through
 * the manager that matches its type and looks up the group mod that holds it. It then fills the
 * dialog with a group-mod view showing either the lone mod or the group with that mod selected.
 * handlePortalURL stores xNode before it calls init, and init reads it to decide whether OK gets a
 * listener or is disabled. actionPerformed passes OK and Cancel to the view and records the
 * closing in _isClosed.
 */
package com.lanvebex.vpm.config.boxes.editMods;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditorView;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;


/**
 * Acts both as the URL handler that starts editing and as the listener for the dialog's OK and
 * Cancel buttons.
 */
public class ModificationEditor implements PortalURLHandler, ActionListener  {

	private static final String _title = CfgNLS.getNLS("ModificationEditor");

	/**
	 * Set by init; actionPerformed calls into it, so button events can only follow init.
	 */
	public CfgGroupModEditorView _content=null;

	/**
	 * Set to true only after a successful OK or a Cancel closes the dialog; callers can poll it
	 * through isClosed.
	 */
	private boolean _isClosed=false;

    private CfgTraces cfgTraces = CfgTraces.getInstance("ModificationEditor") ;

    private OKCancelCommandDialogNoClose _dialog=null;
	
    /**
     * Filled by handlePortalURL; it stays null with the BaseObject constructor, so EFF_TYPE is
     * then null and OK stays enabled.
     */
    private XNode xNode = null;

	public ModificationEditor() {}

	public ModificationEditor(BaseObject current)
	{
	     init(current);
	}

	public boolean isClosed()
	{
	    return _isClosed;
	}
	public void init(BaseObject current) {
	   _dialog = new OKCancelCommandDialogNoClose(null,_title);

	   // The name and type of this clone are rewritten below.
	   BaseObject ModSelected = (BaseObject)current.clone();

	   CfgModel model = CfgStaticModel.getCfgModel();

       cfgTraces.trace("Récupération du CV de la mod...");

       NlsBaseObject CV = null;

          String productName =  ModSelected.name;

       String productType =  ModSelected.type;
       
       byte[] uid = ModSelected.uid;

       // A null type skips the whole lookup, so CV is still null when it is converted below.
       if (productType != null) {
       
       	CfgSOContext  context = null;
       	Vector myVector = null;
                 
	// Each known type asks its own manager for the context; product-structure, group-mod and PV
	// lookups pass the uid, configurable objects pass the name.
	if (productType.equals("PRODUCT_STRUCTURE")) context = CfgMngPS.getContext(uid);
	if (productType.equals("ENOVIA_EFF_MOD")) context = CfgMngGroupModif.getContext(uid);
       	if (productType.equals("ENOVIA_CFGABLE_OBJECT")) context = CfgMngCV.getContext(productName);
	if (productType.equals("PVCV")) context =  CfgMngPV.getContext(uid);
	
	// Any type outside these three, PVCV included, also reads the PV's group-mod row; elements 0
	// to 3 fill uid, name, type and info in that order.
	if (!productType.equals("ENOVIA_CFGABLE_OBJECT")&&
	    !productType.equals("ENOVIA_EFF_MOD")&&
	    !productType.equals("PRODUCT_STRUCTURE")) {
	
	    myVector = CfgMngPV.getPVGMod(uid);
	
	    if (myVector != null) {
		   if(CV == null) CV=new NlsBaseObject();
		   if (myVector.elementAt(0) != null)
		      CV.uid = (byte[]) myVector.elementAt(0);
		   if (myVector.elementAt(1) != null)
		      CV.name = CorbaServices
		             .convertStringToCorbaString((String) myVector
		             .elementAt(1));
		   if (myVector.elementAt(2) != null)
		      CV.type = CorbaServices
		             .convertStringToCorbaString((String) myVector
		             .elementAt(2));
			if (myVector.elementAt(3) != null)
			  CV.info = CorbaServices
			          .convertStringToCorbaString((String) myVector
			          .elementAt(3));
			}
		}
		// Runs after the vector branch, so for PVCV with a context found, the context values
		// overwrite those read from the vector.
		if (context != null) {
	  	if(CV == null) CV=new NlsBaseObject();
	        CV.uid = context.getUid();
	    	CV.name = CorbaServices
	        .convertStringToCorbaString(context.getContextName());
	   	CV.type = CorbaServices
	        .convertStringToCorbaString(productType);
	   	CV.info = CorbaServices
	        .convertStringToCorbaString( context.getInfo());
	
		}
	}

   	BaseObject CVObj = CfgNLSConversionServices.convert(CV);

      	cfgTraces.trace("Le CV s'appelle " + CVObj.name  + " et la mod " +
      		     	 CVObj.type );

    // The mod's name is replaced by the CV's type for the group-mod lookup; when no group mod is
    // found the original name is put back.
    ModSelected.name = CVObj.type;

    cfgTraces.trace("Récupération du group mod de la mod");

	NlsBaseObject ModSelectedNLS = CfgNLSConversionServices.convert(ModSelected);
    ModSelectedNLS = CfgMngGroupModif.getGroupModForPV(ModSelectedNLS);

    BaseObject GroupModObj = CfgNLSConversionServices.convert(ModSelectedNLS);

    // An empty name from the lookup means the mod belongs to no group mod.
    if (GroupModObj.name.equals("")) {



    	cfgTraces.trace("La mod n'a pas de group mod");

    	ModSelected.name = productName;
    	// Forces the type to an effectivity mod before the view is built around the lone mod.
    	ModSelected.type = new String ("ENOVIA_EFF_MOD");

        _content = new CfgGroupModEditorView(_dialog,model,ModSelected,CVObj,false);

     	_content.grisen();
     	_content.unGrisenTable();

    } else {


	   	cfgTraces.trace("La mod a un group mod");

       	// The view shows the group mod, and the original mod is marked as its selected entry.
       	_content = new CfgGroupModEditorView(_dialog,model,GroupModObj,CVObj,false);

       	_content.setSelectedMod(ModSelected);
    }

	 _dialog.getContentPane().add(_content.getGUI());

     // Only the first child node of xNode is checked for EFF_TYPE.
     String strEffType = null;
     if (xNode != null && xNode.Nodes != null && xNode.Nodes[0] != null)
     	strEffType = AppliUtilities.getValueAsString(xNode.Nodes[0],"EFF_TYPE");

     cfgTraces.trace("CND: the value of EFF TYPE is: "+strEffType);

	 // When EFF_TYPE is "H", OK is disabled and gets no listener, so the dialog can only be left
	 // through Cancel.
	 if (strEffType==null|| !strEffType.equals("H")) {
		 _dialog.OKButton.addActionListener(this);
	 } else
		 _dialog.OKButton.setEnabled(false);
	 _dialog.cancelButton.addActionListener(this);

     _dialog.pack();
     _dialog.centerDialog();
	 // Set after pack, so the fixed 500 by 700 size replaces the packed size.
	 _dialog.setSize(new Dimension(500,700));

   	 _dialog.show();

	}

	public  void handlePortalURL(PortalURL urls[]) {

  	 cfgTraces.trace_in("handlePortalURL -- Welcome --");

       // Only the first URL is used; an empty array or a URL without a UUID opens nothing.
       if (urls.length > 0) {

         byte[] uuid = EnoviaURL.getUUID(urls[0]);

         if (uuid==null)
        	return;

   	     xNode = AppliUtilities.getXNodeFromUUID(uuid);

         String name = null;

         if (xNode != null)
         {
             // A null or empty node name falls back to the NLS empty string.
             if ( xNode.Name != null && !xNode.Name.equals(""))
                 name = xNode.Name;
             else
                 name = CfgNLS.getEmptyString();



		     // Typed as an effectivity mod with empty info, so init takes the group-mod context
		     // branch.
		     BaseObject current = new BaseObject(name, "ENOVIA_EFF_MOD",
		              CfgNLS.getEmptyString(),uuid);

		     init(current);
           }
         }
	     cfgTraces.trace_out();
	}

	public void actionPerformed(ActionEvent e) {

		boolean returnval = false;

		// OK closes the dialog only when the view's OK action returns true; on false the dialog
		// stays open.
		if ( e.getSource().equals(_dialog.OKButton)) {
	                 returnval = _content.performOkAction();
			 if (returnval == true) {
				     _dialog.closeDialog();
					 _isClosed=true;
			 }
	    }

	    // Cancel always closes, after the view has run its cancel action.
	    if ( e.getSource().equals(_dialog.cancelButton)) {
                _content.performCancelAction();
				_dialog.closeDialog();
				_isClosed=true;
	    }

	 }
}

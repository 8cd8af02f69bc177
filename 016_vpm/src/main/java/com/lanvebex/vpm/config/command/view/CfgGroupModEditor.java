package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.infra.CfgSOContext;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Defines a dialog in order to Display/Edit a GroupMod
 * 
 * The GroupMod could be passed as a parameter Or a GroupMod Object could be
 * created Just an Object UID is passed as a parameter
 * 
 * 
 */
public class CfgGroupModEditor extends OKCancelCommandDialogNoClose
{
  /**
   * The content of the dialog
   */
  public CfgGroupModEditorView _content = null;
  
  /**
   * @param parent - The parent for this GroupModEditor
   * @param cfgModel  - Configuration MVC MOdel
   * @param nlsObject - The GroupMod to manage But its specification are NOT consistent
   */
  public CfgGroupModEditor (JCATlet parent, CfgModel cfgModel, NlsBaseObject nlsObject)
  {
    // The parent must sit inside a Frame, or in no window at all, in which case the owner is null.
    // A Dialog ancestor would fail this cast.
    super((Frame) SwingUtilities.windowForComponent(parent), new String("Group Mod Editor"));

    // The NLS strings are converted to plain Strings for the view. The uid array is shared with
    // nlsObject, not copied.
    BaseObject baseObj = new BaseObject();
    baseObj.name = CorbaServices.convertCorbaStringToString(nlsObject.name);
    baseObj.type = CorbaServices.convertCorbaStringToString(nlsObject.type);
    baseObj.info = CorbaServices.convertCorbaStringToString(nlsObject.info);
    baseObj.uid = nlsObject.uid;

    _groupMod = baseObj;
    // This form passes no specification object to the view, unlike the two uid-only constructors.
    _content = new CfgGroupModEditorView(parent, cfgModel, baseObj);
    _cfgModel = cfgModel;
    getContentPane().add(_content.getGUI());
    pack();
  }

  /**
   * @param parent - The parent for this GroupModEditor
   * @param nlsObject - the object that contains ONLY a GroupMod uid The Object is retrieved from the GroupMod uid<br>
   * PV and CV are created as CfgSOSpecification
   */
  public CfgGroupModEditor (JCATlet parent, NlsBaseObject nlsObject)
  {
	  super((Frame) SwingUtilities.windowForComponent(parent), new String("Group Mod Editor"));
	  CfgModel cfgModel = CfgStaticModel.getCfgModel();
	  // _groupMod is created before the lookup so it is non-null even when getPVGMod returns null.
	  // In that case its fields stay as new BaseObject() leaves them. A returned vector must hold
	  // at least four entries (uid, name, type, info). A null uid, name or info becomes empty, and
	  // a null type becomes "PV".
	  _groupMod = new BaseObject();

	  /**
	   * Get the vector with [GModUid], [GModName], [GModType], [GModInfo]
	   */
	  Vector gmVec = CfgMngPV.getPVGMod(nlsObject.uid);

	  /**
	   * Create the GroupMod Now.....
	   */
	  if (null != gmVec)
	  {
		  // GModUid
		  if (gmVec.elementAt(0) != null)
			  _groupMod.uid = (byte[]) gmVec.elementAt(0);
		  else _groupMod.uid = new byte[0];
		  // GModName
		  if (gmVec.elementAt(1) != null)
			  _groupMod.name = (String) gmVec.elementAt(1);
		  else _groupMod.name = new String(new byte[0]);
		  // GModType
		  if (gmVec.elementAt(2) != null)
			  _groupMod.type = (String) gmVec.elementAt(2);
		  else _groupMod.type = "PV";
		  // GModInfo
		  if (gmVec.elementAt(3) != null)
			  _groupMod.info = (String) gmVec.elementAt(3);
		  else _groupMod.info = new String(new byte[0]);
	  }// if
	  
	  // Now deal with the specification
		NlsBaseObject cvpvObj = null;
		// The context is looked up with the caller's uid, not the uid read back from the vector.
		CfgSOContext pvcvObj = CfgMngPV.getContext(nlsObject.uid);
		if (pvcvObj != null) 
		{
			if (cvpvObj == null) cvpvObj = new NlsBaseObject();
			cvpvObj.uid = pvcvObj.getUid();
			cvpvObj.name = CorbaServices.convertStringToCorbaString(pvcvObj.getContextName());
			// The specification type is "PVCV" whether or not a context exists.
			cvpvObj.type = CorbaServices.convertStringToCorbaString("PVCV");
			cvpvObj.info = CorbaServices.convertStringToCorbaString(pvcvObj.getInfo());
		}
		else
		{
			// With no context, a placeholder with an empty uid and empty strings is built, so the
			// view always receives a specification.
			cvpvObj = new NlsBaseObject();
			cvpvObj.uid = new byte[0];
			cvpvObj.name = CorbaServices.convertStringToCorbaString("");
			cvpvObj.type = CorbaServices.convertStringToCorbaString("PVCV");
			cvpvObj.info = CorbaServices.convertStringToCorbaString("");
		}

		_content = new CfgGroupModEditorView (parent, cfgModel, _groupMod, CfgNLSConversionServices.convert(cvpvObj));
		_cfgModel = cfgModel;
		getContentPane().add(_content.getGUI());
		pack();
  }

  /**
   * @param parent - The parent for this GroupModEditor
   * @param cfgModel  - Configuration MVC MOdel
   * @param gmObj - The GroupMod to manage with its specification Object are consistent
   */
  public CfgGroupModEditor(JCATlet parent, CfgModel cfgModel, BaseObject gmObj) {
    super((Frame) SwingUtilities.windowForComponent(parent), new String("Group Mod Editor"));

    _groupMod = gmObj;
    _content = new CfgGroupModEditorView(parent, cfgModel, gmObj);
    _cfgModel = cfgModel;
    getContentPane().add(_content.getGUI());
    pack();
  }

  /**
   * @param parent - The parent for this GroupModEditor
   * @param gmObj - The GroupMod to manage<br> the object contains ONLY a GroupMod uid<br>
   * the GMOD Object is retrieved from the uid<br>
   * the PV and CV are created from Catia Structure CfgSOSpecification
   */
  public  CfgGroupModEditor (JCATlet parent, BaseObject gmObj)
  {
	  super((Frame) SwingUtilities.windowForComponent(parent), new String("Group Mod Editor"));
	  CfgModel cfgModel = CfgStaticModel.getCfgModel();
	  // Here the GroupMod is built in NLS form and converted afterwards. If getPVGMod returns
	  // null, baseObj is converted with the fields new NlsBaseObject() gives it.
	  NlsBaseObject baseObj = new NlsBaseObject();

	  // Get the vector with [GModUid], [GModName], [GModType], [GModInfo]
	  Vector gmVec = CfgMngPV.getPVGMod(gmObj.uid);

	  // Create the GroupMod Now.....
	  if (null != gmVec)
	  {
		  // GModUid
		  if (gmVec.elementAt(0) != null)
			  baseObj.uid = (byte[]) gmVec.elementAt(0);
		  else 
		    baseObj.uid = new byte[0];
		  // GModName
		  if (gmVec.elementAt(1) != null)
		    baseObj.name = CorbaServices.convertStringToCorbaString((String) gmVec.elementAt(1));
		  else
		    baseObj.name = CorbaServices.convertStringToCorbaString("");
		  // GModType
		  if (gmVec.elementAt(2) != null)
		    baseObj.type = CorbaServices.convertStringToCorbaString((String) gmVec.elementAt(2));
		  else 
		    baseObj.type = CorbaServices.convertStringToCorbaString("PV");
		  // GModInfo
		  if (gmVec.elementAt(3) != null)
		    baseObj.info = CorbaServices.convertStringToCorbaString((String) gmVec.elementAt(3));
		  else 
		    baseObj.info = CorbaServices.convertStringToCorbaString("");
	  }

	  // Now deal with the specification
	  NlsBaseObject cvpvObj = null;
	  CfgSOContext pvcvObj = CfgMngPV.getContext(gmObj.uid);
	  if (pvcvObj != null) 
	  {
		  if (cvpvObj == null) cvpvObj = new NlsBaseObject();
		  cvpvObj.uid = pvcvObj.getUid();
		  cvpvObj.name = CorbaServices.convertStringToCorbaString(pvcvObj.getContextName());
		  cvpvObj.type = CorbaServices.convertStringToCorbaString("PVCV");
		  cvpvObj.info = CorbaServices.convertStringToCorbaString(pvcvObj.getInfo());
	  } 
	  else
	  {
		  cvpvObj = new NlsBaseObject();
		  cvpvObj.uid = new byte[0];
		  cvpvObj.name = CorbaServices.convertStringToCorbaString("");
		  cvpvObj.type = CorbaServices.convertStringToCorbaString("PVCV");
		  cvpvObj.info = CorbaServices.convertStringToCorbaString("");
	  }

	  // This conversion gives _groupMod the same BaseObject form as the specification passed next
	  // to the view.
	  _groupMod = CfgNLSConversionServices.convert(baseObj);
	  _content = new CfgGroupModEditorView (parent, cfgModel, _groupMod, CfgNLSConversionServices.convert(cvpvObj));
	  _cfgModel = cfgModel;
	  getContentPane().add(_content.getGUI());
	  pack();
  }

  /**
   * Group Mod could be edited from 
   *  - A Product context
   *  - A Rule context
   * @param ctxState - the context Editing State Common condition ONLY or not
   */
  public void setCommonConditionOnly(boolean ctxState)
  {
	  // Every constructor sets _content, so it is non-null here.
	  _content.setCommonConditionOnly(ctxState);
  }

  /**
   * Perform Ok Action in _content object
   * @param evt the ActionEvent that happened
   */
  public void actionPerformed(ActionEvent evt)
  {
    CommonSupport.showWaitingCursor();
    // The two buttons are tested separately. Only one can match a given event, and any other
    // source does nothing but toggle the cursor.
    if (evt.getSource().equals(OKButton)) 
    {
      // The dialog closes only when the view accepts the OK action. A false result leaves it open
      // for correction.
      if (_content.performOkAction()) 
      {
        dispose();
        closeDialog();
      }
    }

    if (evt.getSource().equals(cancelButton)) 
    {
      // Cancel always closes the dialog after the view has undone its state.
      _content.performCancelAction();
      dispose();
      closeDialog();
    }
    // This is reached for both buttons, unless an exception escapes the view call.
    CommonSupport.hideWaitingCursor();
  }

  private BaseObject _groupMod = null;
  private CfgModel _cfgModel = null;
}

package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

/*
 * Static access point: Service CfgMngPV
 */
public class CfgMngPV {

  /**
   * To get the Generic Model and Activity of a Product View from a given UUID.
   *
   * @param	buf			Indicates a product view identifier
   *
   * @return Vector{byte[], String, String, String} holding the GenericModel Uid, the GenericModel Name,
   *         the GenericModel Type and the Activity Name, or null
   */
  static public Vector getPVGMod(byte[] buf) {

    // Stays null for a null id, a failed command or an incomplete answer, so callers only ever get
    // null and never an exception.
    Vector all = null;

    if (null != buf) {
	CommonSupport.showWaitingCursor();

	GetPVGModCmd cmd = new GetPVGModCmd(buf);

	try {
	    // Any Exception from the command is printed and swallowed, so the waiting cursor below is
	    // still hidden and null is returned.
	    cmd.execute();
	    Vector vec = cmd.getResult();      
	    if (null != vec) {
		all = vec;                       
	    }
	} catch (Exception exc) {
	    exc.printStackTrace();  
	}

	CommonSupport.hideWaitingCursor();
    }

    return(all);
  }

  /**
   * To get a Product Context from a given UUID.
   *
   * @param	buf			Indicates a product context view identifier
   *
   * @return the CfgSOContext, or null
   */
  static public CfgSOContext getContext(byte[] buf) {

    CfgSOContext context = null;

    if (null != buf) {
	CommonSupport.showWaitingCursor();

	// A failure here is printed and swallowed in the same way, leaving the context null.
	GetPVContextCmd cmd = new GetPVContextCmd(buf);

	try {
	    cmd.execute();
	    context = cmd.getResult();      
	} catch (Exception exc) {
	    exc.printStackTrace();  
	}

	CommonSupport.hideWaitingCursor();
    }

    return(context);
  }

  /*
   *	Retrieves the Generic Model and Activity of a product view
   */
  private static class GetPVGModCmd extends SingleIDLCmdBase {

    private byte[] m_aUid = null;
   
    private String m_strGModName = null;
    private String m_strGModType = null;
    private byte[] m_aGModUid = null;
    private String m_strActName = null;

    GetPVGModCmd(byte[] uid) {            
	m_aUid = uid;                       
    }

    // Command for late type, should be overriden
    public String getCommandLateType() {
	return("CfgGetPVGMod");
    }

    public String getGModName() {
	return(m_strGModName);
    }

    public String getGModType() {
	return (m_strGModType);
    }

    public byte[] getGModUid() {
	return(m_aGModUid);
    }

    public String getActName() {
	return(m_strActName);
    }

    public Vector getResult() {
	Vector vec = null;

	// All four values must be present. A partial answer gives null rather than a Vector with null
	// slots. The order (uid, name, type, activity) is what callers index by.
	if ((null != m_aGModUid) && (null != m_strGModName) && (null != m_strGModType) && (null != m_strActName)) {
            vec = new Vector();
	    vec.addElement(m_aGModUid);
	    vec.addElement(m_strGModName);
	    vec.addElement(m_strGModType);
	    vec.addElement(m_strActName);
	}

	return(vec);
    }

    public void processInputs(CATISpecObject rootSO) throws IllegalArgumentException, RuntimeException {

	// getPVGMod never gets here with a null id. This check covers any other use of the command.
	if (null == m_aUid) {
	     throw new IllegalArgumentException("The GetPVModCmd input argument is null.");
	}
	
	try {
	    CfgSOManager.addByteArrayAttribute(rootSO,"uid",m_aUid);
	} catch (Exception exc) {
           exc.printStackTrace();
	   throw new RuntimeException("Unable to add Input attribute uid on GetPVModCmd.");
	}

    }

    public void processResults(CATISpecObject rootSO, CATISpecObject resultRootSO) throws RuntimeException {
	try {
	     // The outputs are read from rootSO, the object the inputs were written to, not from
	     // resultRootSO.
	     m_strGModName = CfgSOManager.getStringValue(rootSO, "gmod_name");
	     m_aGModUid    = CfgSOManager.getByteArrayValue(rootSO, "gmod_uid");
	     m_strGModType = CfgSOManager.getStringValue(rootSO, "gmod_type");
	     m_strActName  = CfgSOManager.getStringValue(rootSO, "act_name");
	} catch (Exception exc) {
	      exc.printStackTrace();
	      throw new RuntimeException("ERROR during processResult on GetPVGModCmd.");
	}
    }
  }

  /*
   *	Retrieves the context of a product view
   */
  private static class GetPVContextCmd extends SingleIDLCmdBase {

    private byte[] m_aUid = null;
   
    private CfgSOContext m_result = null;

    GetPVContextCmd(byte[] uid) {            
	m_aUid = uid;                       
	m_result = null;
    }

    // Command for late type, should be overriden
    public String getCommandLateType() {
	return("CfgGetPVContext");
    }

    public CfgSOContext getResult() {
	return(m_result);
    }

    public void processInputs(CATISpecObject rootSO) throws IllegalArgumentException, RuntimeException {

	if (null == m_aUid) {
	     throw new IllegalArgumentException("The GetPVContextCmd input argument is null.");
	}
	
	try {
	    CfgSOManager.addByteArrayAttribute(rootSO,"uid",m_aUid);
	} catch (Exception exc) {
           exc.printStackTrace();
	   throw new RuntimeException("Unable to add Input attribute uid on GetPVContextCmd.");
	}

    }

    public void processResults(CATISpecObject rootSO, CATISpecObject resultRootSO) throws RuntimeException {
	try {  
	    // Retrieve the context object
	    m_result = (CfgSOContext) CfgSOManager.getSOValue(rootSO, "SOCXT");
	} catch (Exception exc) {
	    exc.printStackTrace();
	    throw new RuntimeException("ERROR during processResult on GetPVContextCmd.");
	}
    }
  }
}

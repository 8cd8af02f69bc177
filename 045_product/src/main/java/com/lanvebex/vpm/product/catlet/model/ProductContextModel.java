/*
 * Keeps a client-side model of one server-side product context, which is identified by the integer
 * contextID fetched when the object is built. Each server operation follows the same pattern:
 * create a named command through ENOVAppCommandFactory, pass contextID and parameters, call
 * execute, and on failure show the command's messages in an error dialog. The model caches the
 * trees, binary data, current PRC/CO/CH/PS and configuration modification locally. saveContext
 * pushes that cache to the server through setContext before saving, while loadContext opens a
 * saved context and pulls the state back through doLoadContext. putContextOn leaves a list of
 * nodes that the next getIITreeFromFilters call hands out once.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATByteList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.memory.ServerRestartManager;

import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Inherits from VpmModel, which supplies the support object used by firePropertyChange.
 */
public class ProductContextModel extends VpmModel 
{
    /**
     * IS tree as plain nodes; setContext sends it only when non-null, and only setISTree assigns
     * it.
     */
    private Node[] isNodes;
    /**
     * XIS tree cached by getIITreeFromFilters (append mode), doLoadContext and setISXTree;
     * setContext sends it back when non-null.
     */
    private XNode[] isXNodes;
    /**
     * Replaced only after the server accepts setCurrentPRC, or when putContextOn or doLoadContext
     * re-read it; newContextID replays it onto a fresh context.
     */
    private Node currentPRC;
    /**
     * PCo tree read from the "resultX" result; setContext sends it under the "ParamX" name.
     */
    private XNode[] thePCoList;
    /**
     * Binary data taken from the UUID bytes of a BObjectKey in doLoadContext and sent back wrapped
     * in a BObjectKey with an empty name.
     */
    private byte[] theOctetSeq;
    /**
     * Assigned before the server call in setCurrentCO, so it changes even when the server rejects
     * the value.
     */
    private String CO;
    /**
     * Assigned before the server call in setCurrentCH, so a rejected value is still kept locally.
     */
    private String CH;
    /**
     * Assigned before the wrapping and the server call in setCurrentPS.
     */
    private Node currentPS;
    /**
     * Server handle sent with almost every context command; loadContext replaces it and
     * removeContext sets it to -1.
     */
    private int contextID;
    /**
     * Sent as "showParts" with every VDPContextsetXISTree command in this class.
     */
    private boolean showStandardParts = true;
    /**
     * Key of the saved context: set by both saveContext variants and loadContext, cleared by
     * setCurrentPRC and resetCurrent, and used as the save key by saveContext().
     */
    private byte[] currentUUIDContext = null;
    /**
     * Context IS tree bytes; setContext always sends them, and nothing in this class reads them
     * back from the server.
     */
    private byte[] OctetIsNodes = null;
    /**
     * Last configuration modification accepted by setCurrentCfgModif or read by doLoadContext;
     * newContextID re-sends it after the action.
     */
    private BaseObject CfgMod_ = null;
    /**
     * Result of the last putContextOn; a failed put command leaves it null, but an early return
     * does not touch it.
     */
    private XNode[] xnodesContextOn = null;
    private Trace PrCtxtModelTrace = Trace.getInstance("ProductContextModel");
    /**
     * Set to true by doLoadContext when it drops blank-named nodes from the loaded tree.
     */
    public boolean updateCtxRequired = false;
    /**
     * When true, getIITreeFromFilters skips the pending refresh list and fetches from the server;
     * each server fetch resets it to false.
     */
    public boolean isFilterApplied = false;
    /**
     * Name of a client parameter: a value of "true" in any case stops the "compress" flag from
     * being added to tree commands.
     */
    private static final String ENOVIA_DISABLE_COMPRESS = "ENOVIA_DISABLE_COMPRESS";
    
    /**
     * Filled from "result1" of putContextOn and consumed by the next getIITreeFromFilters, which
     * returns it once and clears it.
     */
    XNode[] objsToBeRefreshed = null;
	/**
	 * Settings repository read only by the three-argument refreshInstances, for the
	 * "showApprovedDoc" key.
	 */
	public SettingRepository webtopSettingRepo=SettingRepository.getRepository("WebtopConfig");	

    /**
     * Asks the server for a new context id; if an exception is thrown before the assignment,
     * contextID keeps the int default of 0.
     */
    public ProductContextModel(String name, String parm, String pdmID) 
    {
	super(name,parm);

      try 
      {
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetContextID");
        if(! cmd.execute()) 
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        // Read whether or not execute reported success.
        contextID =  cmd.getIntResult("result");
      } catch (Exception e) 
      {
        System.err.println("Exception : "+e.getMessage());
        e.printStackTrace();
      }
    }

    /**
     * Gets a new server context id and replays the current state onto it, all under the waiting
     * cursor.
     */
    public void newContextID(XNode currentAction)
    {

	CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetContextID");
            if(! cmd.execute())
              VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            contextID =  cmd.getIntResult("result");
        } catch (Exception e)
        {
            System.err.println("Exception : "+e.getMessage());
            e.printStackTrace();
        }


        // The new context must be made current before the setters below send it values.
        setCurrent();
	// Action, CH and PS are replayed only when a PRC is known.
	if (currentPRC != null)
	{
		// Besides sending the PRC, this clears the saved-context key through
		// setCurrentContext(null).
		setCurrentPRC(currentPRC);
		if (currentAction != null)
		{
		    setCurrentAction(currentAction);
		    // If CfgMod_ is null, setCurrentCfgModif sends an empty key.
		    setCurrentCfgModif(CfgMod_);
		}
		if (CH != null)
		 	setCurrentCH(CH);
		if (currentPS != null)
			setCurrentPS(currentPS);
	}

	CommonSupport.hideWaitingCursor();
    }

    /**
     * Sends no contextID; returns false when execute fails or throws, and true otherwise.
     */
    public boolean setCurrentAction(XNode action) 
    {
	boolean retVal = true;

        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSetCurrentAction");
		cmd.setXNodeParameter("Param0",action);
		if(! cmd.execute()) 
		{
		    retVal = false;
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
        } catch (Exception e)
        {
		retVal = false;
            e.printStackTrace();
        }
	return  retVal;
    }

    /**
     * Releases the server context; the id becomes -1 once execute has run, whether or not it
     * succeeded, and stays unchanged only if an exception is thrown first.
     */
    public void removeContext()
    {
        try
        {

            ENOVIAppCommand ctuCmd   =   ENOVAppCommandFactory.createCommand("VDPContextremoveContext");

            ctuCmd.setParameter("contextID",contextID);

            if(! ctuCmd.execute())
            {
		VpmUtilities.displayVPMErrorDialog(ctuCmd.getMessages());
            }

            contextID = -1;
     
        } catch (Exception e)
        {
            System.err.println("Exception : "+e.getMessage());
            e.printStackTrace();
        }

    }

    public XNode[] getIITreeFromFilters()
    {
	// Default form stores the fetched tree as the cached XIS tree.
	return getIITreeFromFilters(true);
    }

    /**
     * Returns the pending refresh list from putContextOn once when no filter was applied;
     * otherwise fetches the XIS tree from the server. For example, after putContextOn leaves three
     * nodes in "result1", the first call returns those three and clears the field, and the second
     * call goes to the server.
     */
    public XNode[] getIITreeFromFilters(boolean append)
    {

	/* Write this Logic to the cases where the Branch from DB is 
	/* Used or not */

	if((objsToBeRefreshed != null) && !(isFilterApplied))
	{
		// In append mode the pending list also replaces the cached XIS tree.
		if(append)
			setISXTree(objsToBeRefreshed);

		XNode[] refreshedNodes = objsToBeRefreshed;
		objsToBeRefreshed = null;
		return refreshedNodes;
	}
   
	// Reset before fetching so the next call again prefers a pending list.
	isFilterApplied = false;
    	XNode[] nodes;

	CommonSupport.showWaitingCursor();

        try 
        {
	    int version = 0;

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetXISTree");
            cmd.setParameter("contextID",contextID);
            // Compression is requested unless the client parameter disables it.
            if(!"true".equalsIgnoreCase(CommonSupport.getParameter(ENOVIA_DISABLE_COMPRESS)))
              cmd.setParameter("compress",true);
            if(! cmd.execute())
            {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
              	CommonSupport.hideWaitingCursor();
		// On failure the cursor is hidden here because this return skips the later hide.
		return null;
            }

	    nodes = cmd.getXNodeSeqResult("result");
	    CommonSupport.hideWaitingCursor();		
	    // Non-append callers get the raw result, and the cached XIS tree is left untouched.
	    if (!append)
	    	return (nodes);
	    setISXTree(nodes);
            return getISXTree();
        } catch (Exception e) 
        {
	      CommonSupport.hideWaitingCursor();
	      // Any exception gives null with the cursor hidden.
	      return null;
        }
	
    }

  public XNode[] getContextOn()
  {
    return xnodesContextOn;
  }


  /**
   * Sends the non-null, de-duplicated nodes to the server as the context content, then re-reads
   * the current PRC and PCo tree. For example, [a, null, b] is copied to the two-element array [a,
   * b] before removeDuplicates runs. The xnodes argument must be non-null.
   */
  public XNode[] putContextOn(XNode[] xnodes)
  {
    CommonSupport.showWaitingCursor();

    Vector v = new Vector();
    // First pass drops null entries so the array sent holds only real nodes.
    for(int i = 0 , ISize = xnodes.length ; i < ISize ; i++)
    {
      if(xnodes[i] != null)
          v.add(xnodes[i]);
    }
    XNode[] xnodecontextOn = new XNode[v.size()];
    for(int j = 0 , jSize = v.size() ; j < jSize ; j++ )
    {
      xnodecontextOn[j] =  (XNode)(v.elementAt(j));
    }

    xnodecontextOn = VpmUtilities.removeDuplicates(xnodecontextOn);


    // The context is made current before the put command.
    setCurrent();
    XNode[] xnodesContextOn_d = null;
    try
    {
      ENOVIAppCommand canPopulateCtxCmd    = ENOVAppCommandFactory.createCommand("VDPContextputContextOn");
      canPopulateCtxCmd.setParameter("contextID",contextID);
      if(!"true".equalsIgnoreCase(CommonSupport.getParameter(ENOVIA_DISABLE_COMPRESS)))
            canPopulateCtxCmd.setParameter("compress",true);
      canPopulateCtxCmd.setXNodeSeqParameter("Param0",xnodecontextOn);
      // A failed put only shows the dialog; PRC and PCo are still fetched and the returned list
      // stays null.
      if(!canPopulateCtxCmd.execute())
            VpmUtilities.displayVPMErrorDialog( canPopulateCtxCmd.getMessages());
      else
      {
          xnodesContextOn_d  = canPopulateCtxCmd.getXNodeSeqResult("result");
	  // Kept for the next getIITreeFromFilters call.
	  objsToBeRefreshed = canPopulateCtxCmd.getXNodeSeqResult("result1");
      }
      ENOVIAppCommand prccmd    = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPRC");
      prccmd.setParameter("contextID",contextID);
      if(! prccmd.execute())
      {
          VpmUtilities.displayVPMErrorDialog( prccmd.getMessages());
          CommonSupport.hideWaitingCursor();
          // This early return leaves xnodesContextOn at its previous value.
          return null;
      }
      currentPRC = prccmd.getNodeResult("result");

        Node[] nullPcoList = null;
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetPCoTree");
          cmd.setParameter("contextID",contextID);
	  if(! cmd.execute())
	  {
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	    CommonSupport.hideWaitingCursor();
	    return null;
	  }
          // Replaces the cached PCo tree with the server's view after the put.
          setPCoTree( cmd.getXNodeSeqResult("resultX"));

    CommonSupport.hideWaitingCursor();
    }
    catch(ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
    {
        CommonSupport.hideWaitingCursor();
	enovDefinitionAlreadyExistsException.printStackTrace();
    }
    catch(SystemException systemException)
    {
        CommonSupport.hideWaitingCursor();
        systemException.printStackTrace();
    }
    catch(Exception exception)
    {
        CommonSupport.hideWaitingCursor();
        exception.printStackTrace();
    }
    // Also reached after any caught exception, storing whatever result had been read by then.
    xnodesContextOn = xnodesContextOn_d;
    return xnodesContextOn_d;
  }



  /**
   * Marks this context current on the server; on failure it shows the dialog and prints the
   * calling thread's stack to standard error.
   */
  public void setCurrent()
  {
	try
	{
	    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrent");
		cmd.setParameter("contextID",contextID);
		if(! cmd.execute()) 
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		    Thread.dumpStack();
		}
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
  }

  /**
   * Counterpart of setCurrent; failures only show the dialog or print the exception.
   */
  public void unsetCurrent()
  {
	try
	{
	    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextunsetCurrent");
		cmd.setParameter("contextID",contextID);
		if(! cmd.execute()) 
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
  }
  /**
   * Sends a node list to the server under this context; errors are only shown or printed.
   */
  public void setSendToCATIAObjects(XNode[] xnodeSeq)
  {
	try
	{
	    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetSendToCATIAObjects");
		cmd.setParameter("contextID", contextID);
		cmd.setXNodeSeqParameter("Param0", xnodeSeq);
		if(! cmd.execute()) 
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
	} catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
	{
	    enovDefinitionAlreadyExistsException.printStackTrace();
	 }
	catch (Exception e)
	{
	    e.printStackTrace();
	}
  }
  /**
   * Single-node form of the same command, passing one XNode as Param0.
   */
  public void setSendToCATIAObjects(XNode XNodeObj)
  {
	try
	{
	    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetSendToCATIAObjects");
		cmd.setParameter("contextID", contextID);
		cmd.setXNodeParameter("Param0", XNodeObj);
		if(! cmd.execute()) 
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
	} catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
	{
	    enovDefinitionAlreadyExistsException.printStackTrace();
	 }
	catch (Exception e)
	{
	    e.printStackTrace();
	}
  }
  /**
   * Returns the server's list, or null when execute fails or an exception is thrown.
   */
  public XNode[] getSendToCATIAObjects()
  {
  	XNode[] result = null;
	try
	{
	    ENOVIAppCommand cmd     = ENOVAppCommandFactory.createCommand("VDPContextgetSendToCATIAObjects");
		cmd.setParameter("contextID", contextID);
		if (!cmd.execute())
		{
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return result;
		}
		result = cmd.getXNodeSeqResult("result");
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	return result;
  }

    public Node[] getISTree()
    {
        return isNodes;
    }

    public XNode[] getISXTree()
    {
        return isXNodes;
    }

    public XNode[] getPCoTree()
    {
    	return thePCoList;
    }


    /**
     * Filled by doLoadContext or setBinaryData; setContext always sends it, even when null.
     */
    public byte[] getBinaryData()
    {
    	return theOctetSeq;
    }

    public void setISTree(Node[] is)
    {
	isNodes = is;
    }


    /**
     * Stored for setContext, which sends it with VDPContextsetCtxtISTree.
     */
    public void setCtxtISTree(byte[] is)
    {
	OctetIsNodes = is;
    }

    public byte[] getCtxtISTree()
    {
	return (OctetIsNodes);
    }


    public void setISXTree(XNode[] theXNode)
    {
	isXNodes = theXNode;
    }

    /**
     * The server is told first; only on success is the saved-context key cleared and the PRC
     * stored, so a rejected PRC leaves local state unchanged.
     */
    public void setCurrentPRC(Node prc)
    {
	    try
	    {

            ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentPRC");
            cmd.setParameter("contextID",contextID);
		cmd.setNodeParameter("Param0",prc);
		if(! cmd.execute()) 
		{
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return;
		}
		setCurrentContext(null);
		currentPRC = prc;
	    }
	    catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
	    {
		enovDefinitionAlreadyExistsException.printStackTrace();
	    }
	    catch (SystemException systemException)
	    {
		systemException.printStackTrace();
	    }
    }

    public int getContextIndex() {
      return contextID;
    }

    public Node getCurrentPRC()
    {
	return currentPRC;
    }

    public String getCurrentCO()
    {
      return CO;
    }

    public String getCurrentCH()
    {
      return CH;
    }

    public void setPCoTree(XNode[] PCoList)
    {
    	thePCoList = PCoList;
    }

    public void setBinaryData(byte[] Seq)
    {
    	theOctetSeq = Seq;
    }

    /**
     * Stores the name locally, then sends it; a failed command leaves the new local value in
     * place.
     */
    public void setCurrentCO(String coName)
    {
	CO=coName;

        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCO");
            cmd.setParameter("contextID",contextID);
	    cmd.setParameter("Param0",coName);
            if(! cmd.execute()) 
            {
                 VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                 return;
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setCurrentCO: the local value is stored first, then sent.
     */
    public void setCurrentCH(String chName)
    {
	CH=chName;
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCH");
            cmd.setParameter("contextID",contextID);
	    cmd.setParameter("Param0",chName);
            if(! cmd.execute()) 
            {
                 VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                 return;
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the node in an XNode that uses its Name and Type and a one-element Node array. psNode
     * must be non-null; otherwise reading psNode.Name throws after currentPS has already been set
     * to null.
     */
    public void setCurrentPS(Node psNode)
    {
    	try
    	{
	    	currentPS = psNode;
		Node[] nodes = new Node[1];
		nodes[0] = psNode;
    		XNode xnodePS = new XNode(psNode.Name,psNode.Type,nodes);
		    ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentPS");
		    cmd.setParameter("contextID",contextID);
		    cmd.setXNodeParameter("Param0",xnodePS);
		    if(! cmd.execute()) 
		    {
		    	VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return;
		    }
		} catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
		{
		    enovDefinitionAlreadyExistsException.printStackTrace();
		}
		catch (SystemException se)
		{
			se.printStackTrace();
		}
    }

    public Node getCurrentPS()
    {
      return currentPS;
    }

    /**
     * Pushes the locally held state to the server in a fixed order: PCo tree, context IS tree, XIS
     * tree, IS tree, binary data. The first failing step shows its messages and ends the push with
     * false, so the later parts are not sent and the context is not saved.
     */
    private boolean setContext() throws Exception
    {
	XNode[] myPCoList = getPCoTree();
	if ( myPCoList != null ) {
		ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDPContextsetPCoTree");
		    cmd.setParameter("contextID",contextID);
		    cmd.setXNodeSeqParameter("ParamX",myPCoList);
		    if(! cmd.execute()) 
		    {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return false;
		    }
	}

	// Unlike the trees, the context IS bytes are sent every time, even when null.
	byte[] myCtxtISTree = getCtxtISTree();
	ENOVIAppCommand cmd2    = ENOVAppCommandFactory.createCommand("VDPContextsetCtxtISTree");
	// The bytes travel inside a BObjectKey whose name is empty.
	BObjectKey uid = new BObjectKey("", myCtxtISTree);
	cmd2.setParameter("contextID",contextID);
	cmd2.setBObjectKeyParameter("Param0",uid);
	if(! cmd2.execute()) 
	{
		VpmUtilities.displayVPMErrorDialog(cmd2.getMessages());
		return false;
	}

	ENOVIAppCommand cmd;

	if (getISXTree() != null) 
	{
	    XNode[] myIsXNodes = getISXTree();
	    cmd    = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
		cmd.setParameter("contextID",contextID);
		// The current showStandardParts value goes with the XIS tree.
		cmd.setParameter("showParts", getShowStandardParts());
		cmd.setXNodeSeqParameter("Param0",myIsXNodes);
		if(! cmd.execute()) 
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		    return false;
		}
	}

	if (getISTree() != null) 
	{
	    Node[] myIsNodes = getISTree();
	    cmd    = ENOVAppCommandFactory.createCommand("VDPContextsetISTree");
		cmd.setParameter("contextID",contextID);
		cmd.setNodeSeqParameter("Param0",myIsNodes);
		if(! cmd.execute()) 
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		    return false;
		}
	}

	// Binary data is the last step and is sent every time; true means every step was accepted.
	byte[] myBinaryData = getBinaryData();
	BObjectKey uid1 = new BObjectKey("", myBinaryData);

	
	cmd    = ENOVAppCommandFactory.createCommand("VDPContextsetBinaryData");
	    cmd.setParameter("contextID",contextID);
	    cmd.setBObjectKeyParameter("Param0",uid1);
	    if(! cmd.execute()) 
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return false;
	    }
	return true;
    }

    /**
     * Pushes the cached state, then saves it as the context described by ctxt. ctxt.Nodes must
     * hold at least one node, because its first UUID becomes the current key before the save. On
     * success the key is replaced by the first UUID of the returned XNode; if the save fails, the
     * key stays at ctxt's value.
     */
    public XNode saveContext(XNode ctxt) throws Exception
    {
        // Cursor on
        CommonSupport.showWaitingCursor();

	if (! setContext())
	{
	    CommonSupport.hideWaitingCursor();
	    return null;
	}
        ENOVIAppCommand cmd;

	currentUUIDContext  =  ctxt.Nodes[0].UUID;

        cmd = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContextObject");
        cmd.setParameter("contextID",contextID);
        cmd.setXNodeParameter("Param0",ctxt);

        if(! cmd.execute())
        {
       	    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            // Cursor off
            CommonSupport.hideWaitingCursor();
	    return null;
        }

        XNode xn2return = cmd.getXNodeResult("result");
	currentUUIDContext  =  xn2return.Nodes[0].UUID;
        // Cursor off
        CommonSupport.hideWaitingCursor();

	return xn2return;
    }

    /**
     * Pushes the cached state and saves it under the current key without changing that key.
     */
    public XNode saveContext() throws Exception
    {
        // Cursor on
        CommonSupport.showWaitingCursor();

	if (! setContext())
	{
	    CommonSupport.hideWaitingCursor();
	    return null;
	}

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContextUUID");
        cmd.setParameter("contextID",contextID);
        cmd.setBObjectKeyParameter("Param0", new BObjectKey("", currentUUIDContext));

        if(! cmd.execute())
        {
            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            // Cursor off
            CommonSupport.hideWaitingCursor();
	    return null;
        }

        XNode xn2return = cmd.getXNodeResult("result");

        // Cursor off
        CommonSupport.hideWaitingCursor();

	return xn2return;
    }


    /**
     * Opens a saved context by its UUID bytes and takes the id returned by the server as the new
     * contextID.
     */
    public void loadContext(byte[] context) throws Exception
    {
	try 
	{
		ENOVIAppCommand cmd   = ENOVAppCommandFactory.createCommand("VDPContextopenContextByUUID");
		cmd.setBObjectKeyParameter("Param0", new BObjectKey("", context));
		if(! cmd.execute()) 
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		    return;
		}

		contextID =  cmd.getIntResult("result");

		// A positive "result2" is treated as a failure after contextID has already been replaced,
		// so setCurrent and the state pull are skipped.
		if (cmd.getIntResult("result2") > 0)
		{
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		    return;
		}
		setCurrent();
		// Recorded only after the open succeeded, just before the state is pulled.
		currentUUIDContext = context;
		doLoadContext();
	} catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
	{
	    enovDefinitionAlreadyExistsException.printStackTrace();
	}

    }


    /**
     * Pulls PRC, PCo tree, instance tree, binary data, CO, CH, PS and configuration modification
     * in that order; the first failing command ends the pull, and the fields already read keep
     * their new values.
     */
    private void doLoadContext() throws Exception
    {
	ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPRC");
	cmd.setParameter("contextID",contextID);
	if(! cmd.execute()) 
	{
	    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	    return;
	}
	currentPRC = cmd.getNodeResult("result");

        cmd = ENOVAppCommandFactory.createCommand("VDPContextgetPCoTree");
	    cmd.setParameter("contextID",contextID);
	    if(! cmd.execute()) 
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return;
	    }
	    setPCoTree (cmd.getXNodeSeqResult("resultX"));


	// The instance tree is requested with photos off.
	boolean showPhotos = false;


        cmd = ENOVAppCommandFactory.createCommand("VDPContextgetInstanceTreePhoto");
	    cmd.setParameter("contextID",contextID);
	    cmd.setParameter("Param0", showPhotos);
	    if(! cmd.execute()) 
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return;
	    }
	    XNode[] nodes = cmd.getXNodeSeqResult("result");

        PrCtxtModelTrace.println("AKF AKF :: Check for deleted Nodes in Context");

 // Nodes with a blank name stand for deleted objects and are dropped
 XNode[]    compNodes    =null;
 int        deleted      = 0;
 XNode[]    resultNodes  = null;
 int        cleanIndex   = 0;
 PrCtxtModelTrace.println("AKF AKF :: Original Context Sequence length = "+nodes.length);
 // Kept nodes are compacted to the front in their original order. For names "A", "  ", "B" this
 // gives resultNodes [A, B, null], cleanIndex 2 and deleted 1.
 resultNodes = new XNode[nodes.length];
 for(int i = 0 ; i < nodes.length ; i ++)
        {
            // Whitespace-only names count as blank, and every Name must be non-null for trim to
            // work.
            if((nodes[i].Name.trim()).equals(""))
            {
             deleted++;
  }
  else
  {
   resultNodes[cleanIndex]  =  nodes[i];
                        cleanIndex++;
  }
        }
 PrCtxtModelTrace.println("AKF AKF :: Number of Deleted XNodes = "+deleted);
        // When nothing was dropped, the server's array is used as it is.
        if(deleted > 0)
        {
            compNodes  =  new XNode[nodes.length];
            int cmpLen =  resultNodes.length;
 // Trimmed to the kept count; in the example above, 3 - 1 = 2 gives [A, B].
 nodes  = new XNode[resultNodes.length - deleted];
            for(int k = 0 ; k < nodes.length ; k ++)
            {
                nodes[k]  = resultNodes[k];
            }
            // Marks that the stored context no longer matches what was loaded.
            setUpdateCtxRequired(true);
        }
 PrCtxtModelTrace.println("AKF AKF :: After deletion, Context Sequence length = "+nodes.length);
	setISXTree (nodes);

        cmd = ENOVAppCommandFactory.createCommand("VDPContextgetBinaryData");
	    cmd.setParameter("contextID",contextID);
	    if(! cmd.execute())
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return;
	    }
	    BObjectKey bObjectKey = cmd.getBObjectKeyResult("result");
        // The binary data is the UUID byte field of the returned key.
        setBinaryData(bObjectKey.UUID);

        cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCO");
	    cmd.setParameter("contextID",contextID);
	    if(! cmd.execute()) 
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return;
	    }
	    // CO is stored directly, while CH below goes through setCurrentCH, which sends the value
	    // back to the server.
	    CO = cmd.getStringResult("result");


        cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCH");
	    cmd.setParameter("contextID",contextID);
	    if(! cmd.execute()) 
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return;
	    }
	    setCurrentCH(cmd.getStringResult("result"));

        cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPS");
	    cmd.setParameter("contextID",contextID);
	    if(! cmd.execute()) 
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return;
	    }
	XNode xnodePS = cmd.getXNodeResult("result");
	// The last node of the returned XNode is the PS; setCurrentPS stores it and sends it again.
	if ((xnodePS != null) && (xnodePS.Nodes.length > 0))
 			setCurrentPS (xnodePS.Nodes[xnodePS.Nodes.length - 1]);
        Node[] nullPSList = null;

        cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCfgModif");
	    cmd.setParameter("contextID",contextID);
	    if(! cmd.execute()) 
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return;
	    }


   		 // The boolean says whether a configuration modification exists; if so, it is built from
   		 // the XNode's Name, a copy of its Type, the text "No info" and the UUID of its last node.
   		 if(cmd.getBooleanResult("result"))
		 {
   			XNode xnodeConfigModif = cmd.getXNodeResult("Param0");
	 		CfgMod_ = new BaseObject (xnodeConfigModif.Name,new String(xnodeConfigModif.Type), new String("No info"), xnodeConfigModif.Nodes[xnodeConfigModif.Nodes.length -1].UUID);
		}
		else
		{
			CfgMod_ = null;
		}

    }

    public void setShowStandardParts(boolean value)
    {
        showStandardParts = value;
    }

    public boolean getShowStandardParts()
    {
        return (showStandardParts);
    }

    /**
     * Sends spec as the server's XIS tree and returns the XIS tree the server then reports; the
     * cached isXNodes is not updated. In append mode the cache-flush command runs first, without a
     * contextID.
     */
    public XNode[] refreshInstances(XNode[] spec,boolean append) throws Exception
    {
	PrCtxtModelTrace.println("ProductContextModel::refreshInstances() - two parms");
	CommonSupport.showWaitingCursor();

	if(append)
	{
	        ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDSFlushCache");
		    if(! cmd.execute())
		    {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			// Cursor off
			CommonSupport.hideWaitingCursor();
			return null;
		    }
	}

	            ENOVIAppCommand cmd2    = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
		    cmd2.setParameter("contextID",contextID);
		    cmd2.setParameter("showParts", getShowStandardParts());
		    cmd2.setXNodeSeqParameter("Param0",spec);
		    if(! cmd2.execute()) 
		    {
			VpmUtilities.displayVPMErrorDialog(cmd2.getMessages());
			// Cursor off
			CommonSupport.hideWaitingCursor();
			return null;
		    }
	Node[] nullPcoList = null;
	ENOVIAppCommand cmd1    = ENOVAppCommandFactory.createCommand("VDPContextgetXISTree");
	cmd1.setParameter("contextID",contextID);
	if(! cmd1.execute())
	{
		VpmUtilities.displayVPMErrorDialog(cmd1.getMessages());
		// Cursor off
		CommonSupport.hideWaitingCursor();
		return null;
	}
	XNode[] res = cmd1.getXNodeSeqResult("result");

        // Cursor off
        CommonSupport.hideWaitingCursor();

	return res;
    }


   /**
    * Runs a server search in this context; to_fill is passed as a CATStringList, along with the
    * pattern, the object limit and the valuateAttr flag. Returns null when execute fails, and
    * whatever was read before the exception when ENOVDefinitionAlreadyExistsException is caught.
    */
   public BObjectKey[] findInstances(BObjectKey[] uuid, String[] to_fill,String searchPattern, int nbMaxObjects, boolean valuateAttr) 
   {
	CommonSupport.showWaitingCursor();
	BObjectKey[] res = null;

	try 
	{ 
	    ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDPContextfind");
	    CATStringList imited_to_fill = new CATStringList(to_fill);
	    cmd.setParameter("contextID",contextID);
	    cmd.setBObjectKeySeqParameter("Param0",uuid);
	    cmd.setParameter("Param1",imited_to_fill);
	    cmd.setParameter("Param2", searchPattern);
	    cmd.setParameter("Param3", nbMaxObjects);
	    cmd.setParameter("Param4",valuateAttr);
	    if(! cmd.execute()) 
	    {
		    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		    CommonSupport.hideWaitingCursor();
		    return null;
	    }
	    res= cmd.getBObjectKeySeqResult("result");
	} 
	catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
	{
	    CommonSupport.hideWaitingCursor();
            enovDefinitionAlreadyExistsException.printStackTrace();
	}

	CommonSupport.hideWaitingCursor();
	return res;
    }


    /**
     * Like the two-argument form, but the flush carries the contextID, no waiting cursor is shown,
     * and the result is the instance tree rather than the XIS tree.
     */
    public XNode[] refreshInstances(XNode[] spec,boolean append,boolean w) throws Exception
    {
	PrCtxtModelTrace.println("ProductContextModel::refreshInstances() - three parms");
	if(append)
	{
	        ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDSFlushCache");
		    cmd.setParameter("contextID",contextID);
		    if(! cmd.execute())
		    {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return null;
		    }
	}

	            ENOVIAppCommand cmd2    = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
		    cmd2.setParameter("contextID",contextID);
		    cmd2.setParameter("showParts", getShowStandardParts());
		    cmd2.setXNodeSeqParameter("Param0",spec);
		    if(! cmd2.execute()) 
		    {
			VpmUtilities.displayVPMErrorDialog(cmd2.getMessages());
			return null;
		    }
	Node[] nullPcoList = null;

			// Approved documents are included when the showApprovedDoc setting is on
			boolean con=false;
			// The setting is read only when present, and a read error leaves it false.
			if (webtopSettingRepo.isPresent("showApprovedDoc")) 
			{
				System.out.println("Repository found");
				try 
				{
					con=webtopSettingRepo.readBoolean("showApprovedDoc");
				} 
				catch (SettingException e) 
				{
					e.printStackTrace();
				}
			}		
			// The server takes the flag as an int: 1 when the setting is true, 0 otherwise.
			int showAppDoc=0;
			if (con) 
			{
				showAppDoc=1;
			} 
			else 
			{
				showAppDoc=0;
			}
			
	ENOVIAppCommand cmd1    = ENOVAppCommandFactory.createCommand("VDPContextgetInstanceTree");
	cmd1.setParameter("contextID",contextID);
	if(!"true".equalsIgnoreCase(CommonSupport.getParameter(ENOVIA_DISABLE_COMPRESS)))
	    cmd1.setParameter("compress",true);
	// w is forwarded as Param0 of the instance-tree request.
	cmd1.setParameter("Param0", w);
	cmd1.setParameter("ShowAppDoc", showAppDoc);
	if(! cmd1.execute())
	{
		VpmUtilities.displayVPMErrorDialog(cmd1.getMessages());
		return null;
	}
	return cmd1.getXNodeSeqResult("result");
    }

    public byte[] getCurrentContextXNode()
    {
	return currentUUIDContext;
    }

    /**
     * Only changes the local key; setCurrentPRC calls it with null.
     */
    public void setCurrentContext(byte[] uuid)
    {
	currentUUIDContext = uuid;
    }

    /**
     * Sends the configuration modification to the server, or an empty byte array key when
     * ConfigModif is null, which clears it. Messages returned with a successful call are shown
     * too. CfgMod_ is updated only when execute succeeds, and the method returns false on failure
     * or on either caught exception.
     */
    public boolean setCurrentCfgModif(BaseObject ConfigModif)
    {
	try 
	{
		if (ConfigModif == null)
		{

		    ENOVIAppCommand cmd    = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCfgModif");
			cmd.setParameter("contextID",contextID);
			cmd.setBObjectKeyParameter("Param0", new BObjectKey("",  new byte[0]));
			boolean b = cmd.execute();
			ENOVIMessage[] msg = cmd.getMessages();
			if(! b) 
			{
				VpmUtilities.displayVPMErrorDialog(msg);
				return false;
			}
			else if (msg.length > 0)
			{
				VpmUtilities.displayVPMErrorDialog(msg);
			}
		}
		else
		{
		    ENOVIAppCommand cmd     = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCfgModif");
			cmd.setParameter("contextID",contextID);
			CATByteList uuid = new CATByteList(ConfigModif.uid);
			// The key carries the object's uid bytes under an empty name.
			BObjectKey bObjectKey = new BObjectKey("", (ConfigModif.uid));
			cmd.setBObjectKeyParameter("Param0", bObjectKey);
			boolean b = cmd.execute();
			ENOVIMessage[] msg = cmd.getMessages();
			if(! b) 
			{
				VpmUtilities.displayVPMErrorDialog(msg);
				return false;
			}
			else if (msg.length > 0)
			{
				VpmUtilities.displayVPMErrorDialog(msg);
			}
		}
		CfgMod_ = ConfigModif;
	}
	catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException)
	{
	    enovDefinitionAlreadyExistsException.printStackTrace();
	    return false;
	}
	catch (SystemException systemException)
	{
	    systemException.printStackTrace();
	    return false;
	}
	return true;
    }


    public BaseObject getCurrentCfgModif()
    {
	return CfgMod_;
    }

    /**
     * Clears only local fields; the server context, contextID, trees and CfgMod_ are kept.
     */
    public void resetCurrent()
    {
        currentPRC = null;
        CO = null;
        CH = null;
        currentPS = null;
        currentUUIDContext  =  null;
    }

    /**
     * Returns the server's answer, read even after a failed execute; an exception gives false.
     */
    public boolean isDatasChanged()
    {
	/*  Asks the server whether the context holds unsaved modifications */
      try
      {


            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDSisSaveNeeded");
            cmd.setParameter("contextID",contextID);
            if(! cmd.execute())
            {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
	  return cmd.getBooleanResult("result");
      } 
      catch (Exception e) 
      {
          System.err.println("Exception : "+e.getMessage());
          e.printStackTrace();
	  return false;
       }

    }

    /**
     * Saves the whole session, which takes no contextID, then reports the session memory use when
     * a limit is set. For example, a MemoryLimit of 0 skips the ServerRestartManager check.
     */
    public boolean saveSession()
    {
	    // Cursor on
        CommonSupport.showWaitingCursor();
      try
      {


            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextSaveSession");
            if(! cmd.execute())
            {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		CommonSupport.hideWaitingCursor();
	  	return false;
            }
	int sessionMemoryLimit =  cmd.getIntResult("MemoryLimit");
	int sessionMemorySize =  cmd.getIntResult("MemorySize");
	String[]  domainStack = cmd.getStringArrayResult("DomainStack");
	if (sessionMemoryLimit > 0 )
		ServerRestartManager.checkServerRestart (sessionMemorySize,sessionMemoryLimit,domainStack);
        CommonSupport.hideWaitingCursor();
      } 
      catch (Exception e) 
      {
          System.err.println("Exception : "+e.getMessage());
          e.printStackTrace();
        // Cursor off
        CommonSupport.hideWaitingCursor();
	  return false;
       }
       return true;
    }



	/**
	 * Returns true only when the save command executes successfully; a failure or exception gives
	 * false.
	 */
	public boolean commitDB()
	{
	try
      	{


            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContext");
            cmd.setParameter("ContextID",contextID);
	    if(! cmd.execute())
	    {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	    }
	    else 
		    return true;
      	}
      	catch(Exception e)
      	{
		e.printStackTrace();
              return false;
      	}
	return false;
	}


    public void firePropertyChange()

    {
      // Notifies listeners of a "Committed" change with no old or new value.
      support.firePropertyChange( "Committed", null, null);
    }

	/**
	*  This method Set the Modified modelistree into VPDContext
	*/

 public boolean setServerISTREE(XNode[] isTreeNodes)
 {
     PrCtxtModelTrace.println("ProductContextModel::setServerISTREE() ");
    // Stays false unless the server accepts the tree, so an exception also gives false.
    boolean result  =  false;
	// A null list returns false without contacting the server.
	if(isTreeNodes == null)
	{
	PrCtxtModelTrace.println("ProductContextModel::setServerISTREE()-> incoming XNode list is null ");
	return result;
	}

    try
    {
      ENOVIAppCommand ctuCmd   =   ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
      ctuCmd.setParameter("contextID",contextID);
      ctuCmd.setParameter("showParts", getShowStandardParts());
      ctuCmd.setXNodeSeqParameter("Param0",isTreeNodes);

      if(! ctuCmd.execute())
      {
	  result = false;
         VpmUtilities.displayVPMErrorDialog(ctuCmd.getMessages());
      }
      else
      {
      result = true;
      }
    } catch (Exception e)
     {
      e.printStackTrace();
     }
    return result;
 }
/**
 * Read by callers to learn whether doLoadContext dropped blank-named nodes.
 */
public boolean getUpdateCtxRequired()
{
return(updateCtxRequired);
}

/**
 * Lets callers clear or set the flag that doLoadContext raises.
 */
public void setUpdateCtxRequired(boolean ctxRequired)
{
updateCtxRequired = ctxRequired;
}

}

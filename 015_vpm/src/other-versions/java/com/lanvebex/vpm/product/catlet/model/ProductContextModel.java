/*
 * Keeps a client-side copy of one server-side product context, identified by the int contextID
 * obtained at construction, and drives the server through named commands built by
 * ENOVAppCommandFactory. Trees, binary data and current selections are cached in fields;
 * setContext pushes that cached state back before saveContext stores it, while loadContext opens a
 * saved context by key and doLoadContext pulls each piece back into the fields. putContextOn
 * leaves a pending tree in objsToBeRefreshed that the next getIITreeFromFilters call hands out
 * once instead of querying the server. Command failures are shown through
 * VpmUtilities.displayVPMErrorDialog, and the method then returns null or false, or throws in the
 * save path.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATByteList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Nearly every server call follows the same steps: create the command by name, set "contextID"
 * (and any "ParamN" inputs), execute, read the messages, and show them in a dialog when execute
 * returns false. Results are then read by output name, such as "result", "result1" or "resultX".
 */
public class ProductContextModel extends VpmModel {
	/**
	 * Node-level IS tree, set only through setISTree; setContext sends it only when it is
	 * non-null.
	 */
	private Node[] isNodes;
    /**
     * Extended IS tree, filled by getIITreeFromFilters with save set to true and by doLoadContext;
     * setContext sends it along with the showParts flag.
     */
    private XNode[] isXNodes;
    /**
     * Re-read from the server by putContextOn and doLoadContext, and replaced by setCurrentPRC
     * only after the server accepts the new node.
     */
    private Node					currentPRC;
    /**
     * PCo tree, always taken from the "resultX" output of a VDPContextgetPCoTree call; setContext
     * sends it back only when it is non-null.
     */
    private XNode[]					thePCoList;
    /**
     * Binary data that setContext always sends, wrapped in a BObjectKey with an empty name, even
     * when it is null.
     */
    private byte[]					theOctetSeq;
    /**
     * CO and CH names; the setters store them before calling the server, so the local value
     * changes even when the command fails.
     */
    private String					CO;
    private String					CH;
    private Node					currentPS;
    /**
     * Server-side index that goes out as "contextID" with most commands; loadContext replaces it
     * with the index of the context it opens.
     */
    private int						contextID;
    /**
     * Sent as "showParts" with every VDPContextsetXISTree call made by this class.
     */
    private boolean					showStandardParts	= true;
    /**
     * Key of the saved context object: set by saveContext(XNode) and loadContext, cleared by
     * setCurrentPRC and resetCurrent, and sent by saveContext().
     */
    private byte[]					currentUUIDContext	= null;
    /**
     * Octet form of the context IS tree; setContext always sends it, wrapped as a BObjectKey.
     */
    private byte[]					OctetIsNodes		= null;
    /**
     * Current configuration modification, stored by setCurrentCfgModif after the server accepts
     * it, or rebuilt by doLoadContext from the server's answer.
     */
    private BaseObject				CfgMod_				= null;
    /**
     * Result of the last putContextOn call; it is null when the putContextOn command failed or
     * threw an exception.
     */
    private XNode[]					xnodesContextOn		= null;
    private Trace					PrCtxtModelTrace	= Trace.getInstance("ProductContextModel");
    
    /**
     * Within this class only doLoadContext sets this flag, and only to true, after it drops
     * blank-named nodes; callers clear it through setUpdateCtxRequired.
     */
    public boolean					updateCtxRequired		= false;
    /**
     * One-shot tree taken from putContextOn's "result1" output; the next getIITreeFromFilters call
     * returns it and resets it to null.
     */
    XNode[] objsToBeRefreshed = null ;
    /**
     * Context constructor
     * 
     */
    public ProductContextModel(String strName, String strPath, String contextID) {
        super(strName, strPath);
        try {
        		// Asks the server for a new context index before any other command can refer to
        		// this context.
        		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetContextID");
        		boolean result = command.execute();
        		ENOVIMessage[] errors = command.getMessages();
        		// On failure the messages are shown, but the index is still read from the command
        		// afterwards.
        		if (result==false) {
        			VpmUtilities.displayVPMErrorDialog(errors);
        		}
        		this.contextID = ((ENOVIBaseCommand)command).getIntResult("result");
        }
        catch(Exception e) {
    		System.err.println("Exception : "+e.getMessage());
    		e.printStackTrace();
    	}
    }
    
    /**
     * Close the session
     */
    public void removeContext() {
    	try {
    		// Releases the server context for this contextID; none of the cached fields are
    		// cleared.
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextremoveContext");
    		((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    		boolean result = command.execute();
    		ENOVIMessage[] errors = command.getMessages();
    		if (result==false) {
    			VpmUtilities.displayVPMErrorDialog(errors);
    		}
    	}
    	catch(Exception e) {
    		System.err.println("Exception : "+e.getMessage());
    		e.printStackTrace();
    	}
    }
    
    
	/**
	 * Return the current products structure tree
	 * 
	 * @return XNode[]
	 */
	public XNode[] getIITreeFromFilters() {
	    // Defaults save to true, so the tree also replaces the cached extended IS tree.
	    return getIITreeFromFilters(true);
	}
	
	/**
	 * Return the current products structure tree
	 * 
	 * @param save   boolean true if you want to update the ProductContextModel false if just want to get the tree
	 * @return XNode[]
	 */
	public XNode[] getIITreeFromFilters(boolean save) {
	    
	    // A tree left by putContextOn takes the place of a server query; it is handed out once and
	    // then cleared, so the following call goes back to the server.
	    if (objsToBeRefreshed != null) {
	        if (save)
	            setISXTree(objsToBeRefreshed);
	        XNode[] xnodes = objsToBeRefreshed;
	        objsToBeRefreshed = null;
	        return xnodes;
	    }
	    
	    // Every exit path below hides this cursor again, including the failure and exception
	    // paths.
	    CommonSupport.showWaitingCursor();
	    try {
	        int depthReq = 0;
	        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetXISTree");
    		((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	// On failure null is returned and the cached tree is left as it was.
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		CommonSupport.hideWaitingCursor();
        		return null;
        	}
        	XNode[] resultValues = command.getXNodeSeqResult("result");
	        CommonSupport.hideWaitingCursor();
	        // getISXTree returns the array that was just stored, so both branches return the
	        // server's array.
	        if (save) {
	            setISXTree(resultValues);
	            return getISXTree();
	        }
	        return resultValues;
	
	    }
	    catch (Exception e) {
	        CommonSupport.hideWaitingCursor();
	        return null;
	    }
	}
	
	/**
	 * Returns the context on obects
	 * 
	 * @return XNode[]
	 */
    public XNode[] getContextOn() {
        return xnodesContextOn;
    }
    
	/**
	 * Set context on object
	 * 
	 * @param xnodes XNode[]
	 * @return XNode[]
	 */
    public XNode[] putContextOn(XNode[] xnodes) {
        CommonSupport.showWaitingCursor();
        
        // Null entries are dropped and the rest are packed in order; for example [a, null, b]
        // becomes [a, b].
        Vector newVect = new Vector();
        for (int ii = 0; ii < xnodes.length; ii++) {
            if (xnodes[ii] != null)
                newVect.add(xnodes[ii]);
        }
        xnodes = new XNode[newVect.size()];
        for (int ii = 0; ii < newVect.size(); ii++)
            xnodes[ii] = (XNode) newVect.elementAt(ii);
        
        // Duplicates are removed after the nulls are gone, so removeDuplicates only sees non-null
        // nodes.
        xnodes = VpmUtilities.removeDuplicates(xnodes);
        
        // Makes this context the server's current one before the putContextOn command runs.
        setCurrent();
        
        XNode[] xnodesTmp = null;
        try {
        	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextputContextOn");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	command.setXNodeSeqParameter("Param0", xnodes);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	// When the command fails, xnodesTmp stays null, but the method goes on to refresh the
        	// PRC and the PCo tree.
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        	}
        	else {
        		xnodesTmp = command.getXNodeSeqResult("result");
        	}
        	
        	// "result1" is read whatever the outcome, and is kept for the next
        	// getIITreeFromFilters call.
        	objsToBeRefreshed = command.getXNodeSeqResult("result1");
        	// Re-reads the current PRC, because the server may change it when the context is put
        	// on the nodes.
        	ENOVIAppCommand command1 = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPRC");
        	((ENOVIBaseCommand)command1).setParameter("contextID", this.contextID);
        	boolean result1 = command1.execute();
        	ENOVIMessage[] errors1 = command1.getMessages();
        	// Returning here skips the assignment at the end, so xnodesContextOn keeps its
        	// previous value.
        	if (result1==false) {
        		VpmUtilities.displayVPMErrorDialog(errors1);
        		CommonSupport.hideWaitingCursor();
        		return null;
        	}
        	this.currentPRC = command1.getNodeResult("result");
        	Node curPRC = null;
        	// Fetches the PCo tree again and caches its "resultX" output.
        	ENOVIAppCommand command2 = ENOVAppCommandFactory.createCommand("VDPContextgetPCoTree");
        	((ENOVIBaseCommand)command2).setParameter("contextID", this.contextID);
        	result1 = command2.execute();
        	ENOVIMessage[] errors2 = command2.getMessages();
        	if (result1==false) {
        		VpmUtilities.displayVPMErrorDialog(errors2);
        		CommonSupport.hideWaitingCursor();
        		return null;
        	}
        	setPCoTree(command2.getXNodeSeqResult("resultX"));
        	
        	
        	CommonSupport.hideWaitingCursor();
         } catch (ENOVDefinitionAlreadyExistsException e) {
        	 CommonSupport.hideWaitingCursor();
             e.printStackTrace();
             } catch (SystemException e) {
            	 CommonSupport.hideWaitingCursor();
                 e.printStackTrace();
             } catch (Exception e) {
            	 CommonSupport.hideWaitingCursor();
            		e.printStackTrace();
             }
        // The result is cached even when it is null, and getContextOn returns it afterwards.
        xnodesContextOn = xnodesTmp;
        return xnodesTmp;
    }
    
    /**
     * SetCurrent method on context
     * 
     */
    public void setCurrent() {
		try {				
			// Marks this contextID as the server's current context; putContextOn and loadContext
			// call this first.
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrent");
			((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
			boolean result = command.execute();
			ENOVIMessage[] errors = command.getMessages();
			if (result==false) {
				VpmUtilities.displayVPMErrorDialog(errors);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    
    /**
     * unsetCurrent method on context
     * 
     */
    public void unsetCurrent() {
		try {				
			// Counterpart of setCurrent; it only sends the command and changes no field.
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextunsetCurrent");
			((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
			boolean result = command.execute();
			ENOVIMessage[] errors = command.getMessages();
			if (result==false) {
				VpmUtilities.displayVPMErrorDialog(errors);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    
    /**
     * setSendToCATIAObjects
     * 
     */
    public void setSendToCATIAObjects(XNode[] xnodes) {
 	
		try {				
    		// Sends the whole node array as "Param0" under the same command name that the
    		// single-node overload uses.
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetSendToCATIAObjects");
    		((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    		command.setXNodeSeqParameter("Param0", xnodes);
			boolean result = command.execute();
			ENOVIMessage[] errors = command.getMessages();
			if (result==false) {
				VpmUtilities.displayVPMErrorDialog(errors);
			}
			
		} catch (ENOVDefinitionAlreadyExistsException e) {
		        e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
    
    /**
     * setSendToCATIAObjects
     * 
     */
    public void setSendToCATIAObjects(XNode xnode) {
	
		try {			
    		// Single-node form: the node goes out through setXNodeParameter instead of a sequence.
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetSendToCATIAObjects");
    		((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    		command.setXNodeParameter("Param0", xnode);
			boolean result = command.execute();
			ENOVIMessage[] errors = command.getMessages();
			if (result==false) {
				VpmUtilities.displayVPMErrorDialog(errors);
			}
			
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
    
    /**
     * getSendToCATIAObjects
     * 
     */
    public XNode[] getSendToCATIAObjects() {
	
    	XNode[] resultValues = null;
		   
	
		// Returns null when the command fails or throws; otherwise returns the server's "result"
		// sequence.
		try {				
        	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetSendToCATIAObjects");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		return null;
        	}
        	resultValues = command.getXNodeSeqResult("result");
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultValues;
   }
    
    /**
     * IS structure
     * 
     * @return Node[]
     */
    public Node[] getISTree() {
        return isNodes;
    }
    
    /**
     * IS extended structure
     * 
     * @return XNode[]
     */
    public XNode[] getISXTree() {
        return isXNodes;
    }
    
    /**
     * Return current PCoTree extended structure
     * 
     * @return XNode[]
     */
    public XNode[] getPCoTree() {
        return thePCoList;
    }
    
    /**
     * Return current binary data
     * 
     * @return byte[]
     */
    public byte[] getBinaryData() {
        return theOctetSeq;
    }
    
    /**
     * IS structure - set IS structure
     * 
     * @param nodes Node[]
     */
    public void setISTree(Node[] nodes) {
        // Only stores the reference; the server sees it on the next setContext call.
        isNodes = nodes;
    }
    
    /**
     * Context IS structure - set IS structure
     * 
     * @param octetNodes byte[]
     */
    public void setCtxtISTree(byte[] octetNodes) {
        // Only stores the octets; setContext sends them the next time the context is saved.
        OctetIsNodes = octetNodes;
    }
    
    /**
     * Context IS structure - get IS structure
     * 
     * @return byte[]
     */
    public byte[] getCtxtISTree() {
        return OctetIsNodes;
    }
    
    /**
     * IS extended structure - set IS extended structure
     * 
     * @param nodes XNode[]
     */
    public void setISXTree(XNode[] nodes) {
        // Also written by getIITreeFromFilters and doLoadContext, so the last of these three
        // writers wins.
        isXNodes = nodes;
    }
    
    /**
     * Current PRC setting
     * 
     * @param current Node
     */
	public void setCurrentPRC(Node current) {
		// The server is updated first, and the local fields change only when it accepts the node.
		try {				
        	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentPRC");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	command.setNodeParameter("Param0", current);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		return;
        	}
			// Clearing the saved-context key makes getCurrentContextXNode return null until a
			// later save or load sets it again.
			setCurrentContext(null);
			currentPRC = current;
		} catch (ENOVDefinitionAlreadyExistsException e) {
	        e.printStackTrace();
		} catch (SystemException e) {
			e.printStackTrace();
		} 
        
    }
    
    /**
     * Return the context index
     * 
     * @return int
     */
    public int getContextIndex() {
        return contextID;
    }
    
    /**
     * Return the PRC node in the context
     * 
     * @return Node
     */
    public Node getCurrentPRC() {
        return currentPRC;
    }
    
    /**
     * Return the current context current CO
     * 
     * @return String CO name
     */
    public String getCurrentCO() {
        return CO;
    }
    
    /**
     * Return the context current CH
     * 
     * @return String CH name
     */
    public String getCurrentCH() {
        return CH;
    }
    
    /**
     * Set the XNode PCo list
     * 
     * @param objs
     */
    public void setPCoTree(XNode[] objs) {
        thePCoList = objs;
    }
    
    /**
     * Set the octet data
     * 
     * @param octetSeq
     */
    public void setBinaryData(byte[] octetSeq) {
        theOctetSeq = octetSeq;
    }
    
    /**
     * Set the current CO in the current context
     * 
     * @param co
     */
	public void setCurrentCO(String co) {
		// The value is stored before the call, so a failed command leaves the local CO out of step
		// with the server.
		CO = co;
		try {				
        	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCO");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	((ENOVIBaseCommand)command).setParameter("Param0", co);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		return;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Set the current CH in the current context
     * 
     * @param co
     */
	public void setCurrentCH(String co) {
		// Same as setCurrentCO: the local CH is stored before the server is told.
		CH = co;
		try {				
        	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCH");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	((ENOVIBaseCommand)command).setParameter("Param0", co);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		return;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Set the current PS in the current context
     * 
     * @param nodes
     */
	public void setCurrentPS(Node nodes) {
		// Stored first, as in setCurrentCO, so it changes even when the command fails.
		currentPS = nodes;
		try {				
        	// The server takes an XNode, so the node is wrapped with its own Name and Type and a
        	// one-element node array.
        	XNode xnode = new XNode(nodes.Name, nodes.Type, new Node[] {nodes});
        	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentPS");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	command.setXNodeParameter("Param0", xnode);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		return;
        	}
		} catch (ENOVDefinitionAlreadyExistsException e) {
	        e.printStackTrace();
		} catch (SystemException e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * Return the current PS in the current context
     * 
     * @return Node
     */
    public Node getCurrentPS() {
        return currentPS;
    }
    
    /**
     * Send the context data to the server
     */
    private void setContext() throws Exception {

    	// Pushes the cached state in a fixed order: PCo tree if set, context IS octets, extended
    	// IS tree if set, IS tree if set, then binary data. The first failure shows the messages
    	// and throws, so nothing after it is sent.
    	ENOVIAppCommand command;
		XNode[] pcoTree = getPCoTree();
		if (pcoTree != null) {
        	command = ENOVAppCommandFactory.createCommand("VDPContextsetPCoTree");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	command.setXNodeSeqParameter("ParamX", pcoTree);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		throw new Exception("Context data could not be sent to the server");
        	}
		}
		byte[] octet = getCtxtISTree();
		command = ENOVAppCommandFactory.createCommand("VDPContextsetCtxtISTree");
		// The octets travel as a BObjectKey with an empty name; the same wrapping is used for the
		// binary data below.
		BObjectKey bobjectKey = new BObjectKey("", octet);
    	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    	command.setBObjectKeyParameter("Param0", bobjectKey);
    	boolean result = command.execute();
    	ENOVIMessage[] errors = command.getMessages();
    	if (result==false) {
    		VpmUtilities.displayVPMErrorDialog(errors);
    		throw new Exception("Context data could not be sent to the server");
    	}
        // The showParts flag goes with the extended tree so the server can apply the
        // standard-parts setting.
        if (getISXTree() != null) {
            XNode[] nodes = getISXTree();
            command = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	((ENOVIBaseCommand)command).setParameter("showParts", getShowStandardParts());
        	command.setXNodeSeqParameter("Param0", nodes);
        	result = command.execute();
           	errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		throw new Exception("Context data could not be sent to the server");
        	}
        }

        if (getISTree() != null) {
            Node[] nodes = getISTree();
            command = ENOVAppCommandFactory.createCommand("VDPContextsetISTree");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	command.setNodeSeqParameter("Param0", nodes);

        	result = command.execute();
           	errors = command.getMessages();
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		throw new Exception("Context data could not be sent to the server");
        	}
        }
        // Sent even when no binary data was ever set.
        byte[] octetSeq = getBinaryData();
    	bobjectKey = new BObjectKey("", octetSeq);
        command = ENOVAppCommandFactory.createCommand("VDPContextsetBinaryData");
    	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    	command.setBObjectKeyParameter("Param0", bobjectKey);
    	result = command.execute();
    	errors = command.getMessages();
    	if (result==false) {
    		VpmUtilities.displayVPMErrorDialog(errors);
    		throw new Exception("Context data could not be sent to the server");
    	}
    }
    
    /**
     * Save the context on the given object.
     * @param contextID XNode
     */
    public XNode saveContext(XNode contextID) throws Exception {
    	// Returns the saved object's XNode, or null when the save command fails; any failure in
    	// setContext is rethrown after the cursor is hidden.
    	XNode result = null;
    	CommonSupport.showWaitingCursor();
        try {
            setContext();
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            throw e;
        }
        // The key is taken from the first node of the target before the save, so it stays set even
        // when the save command fails.
        currentUUIDContext = contextID.Nodes[0].UUID;
    	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContextObject");
    	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    	command.setXNodeParameter("Param0", contextID);
        boolean result1 = command.execute();
    	ENOVIMessage[] errors = command.getMessages();
        if (result1==false) {
        	VpmUtilities.displayVPMErrorDialog(errors);
        	CommonSupport.hideWaitingCursor();
        	return null;
        }
        else {
        	result = command.getXNodeResult("result");
            // On success the key is replaced by the UUID of the first node of the object the
            // server returns.
            currentUUIDContext = result.Nodes[0].UUID;
            CommonSupport.hideWaitingCursor();
        }
        return result;
    }

    /**
     * Save the context
     */
    public XNode saveContext() throws Exception {
    	XNode result = null;
    	CommonSupport.showWaitingCursor();
        try {
            setContext();
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            throw e;
        }
    	// Saves again under the key from an earlier save or load; nothing here checks that the key
    	// is set.
    	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContextUUID");
    	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    	command.setBObjectKeyParameter("Param0", new BObjectKey("", currentUUIDContext));
        boolean result1 = command.execute();
    	ENOVIMessage[] errors = command.getMessages();
        if (result1==false) {
        	VpmUtilities.displayVPMErrorDialog(errors);
        	CommonSupport.hideWaitingCursor();
        	return null;
        }
        else {
        	result = command.getXNodeResult("result");
            CommonSupport.hideWaitingCursor();
        }
        return result;
    }
    
    /**
     * Load the context
     */
    public void loadContext(byte[] contextID) throws Exception {
    	try {
        	// No contextID is sent, since the context being opened has no index yet.
        	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextopenContextByUUID");
        	command.setBObjectKeyParameter("Param0", new BObjectKey("", contextID));
        	boolean result1 = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	if (result1==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		return;
        	}
        	else {
        		// From here on every command uses the index of the opened context.
        		this.contextID = ((ENOVIBaseCommand)command).getIntResult("result");
        		// The opened context is made current before doLoadContext reads its state.
        		setCurrent();
                currentUUIDContext = contextID;
                doLoadContext();
                // A positive "result2" makes the method show the command's messages again after
                // loading has finished.
                if (((ENOVIBaseCommand)command).getIntResult("result2")>0) {
                	VpmUtilities.displayVPMErrorDialog(errors);
                	return;
                }
        	}
         } catch (ENOVDefinitionAlreadyExistsException e) {
                e.printStackTrace();
         }
    }
    
    /**
     * Update the context
     */
    private void doLoadContext() throws Exception {

    	// Reads each piece of context state in turn; on the first failure it shows the messages
    	// and returns, so fields read earlier are updated and later ones keep their old values.
    	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPRC");
    	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    	boolean result3 = command.execute();
    	ENOVIMessage[] errors3 = command.getMessages();
    	if (result3==false) {
    		VpmUtilities.displayVPMErrorDialog(errors3);
    		return;
    	}
    	currentPRC = command.getNodeResult("result");
    	ENOVIAppCommand command1 = ENOVAppCommandFactory.createCommand("VDPContextgetPCoTree");
    	((ENOVIBaseCommand)command1).setParameter("contextID", this.contextID);
    	boolean result = command1.execute();
    	ENOVIMessage[] errors1 = command1.getMessages();
    	if (result==false) {
    		VpmUtilities.displayVPMErrorDialog(errors1);
    		return;
    	}
    	setPCoTree(command1.getXNodeSeqResult("resultX"));
    	
    	boolean flag = false;
    	
    	ENOVIAppCommand command2 = ENOVAppCommandFactory.createCommand("VDPContextgetInstanceTreePhoto");
    	((ENOVIBaseCommand)command2).setParameter("contextID", this.contextID);
    	((ENOVIBaseCommand)command2).setParameter("Param0", flag);
    	boolean result1 = command2.execute();
    	
    	ENOVIMessage[] errors2 = command2.getMessages();
    	if (result1==false) {
    		VpmUtilities.displayVPMErrorDialog(errors2);
    		return;
    	}
    	XNode[] xn = command2.getXNodeSeqResult("result");
    	PrCtxtModelTrace.println("AKF AKF :: Check for deleted Nodes in Context");
    	XNode[] xnodes = new XNode[xn.length];
    	XNode[] orignalXn = xn;
    	int count = 0;
    	int count1 = 0;
    	int count2 = 0;
    	int count3 = 0;
        
    	PrCtxtModelTrace.println("AKF AKF :: Original Context Sequence length = " + orignalXn.length);
    	XNode[] xnodes1 = new XNode[xn.length];
    	int Tcount = 0;
		
    	// Nodes with a blank name are treated as deleted and dropped
    	for (int i = 0; i< orignalXn.length; i++) {
            
            // Kept nodes are packed at the front of xnodes1; for example names "A", " ", "B" give
            // xnodes1 [A, B, null] with count 1.
            if ((orignalXn[i].Name).trim().equals(""))
            {
		    
		count++;              
		
            }
	    
            else
	      {
                  xnodes1[Tcount++] = orignalXn[i];
              }
    
	
   }
    	
	PrCtxtModelTrace.println("AKF AKF :: Number of Deleted XNodes = " + count);
        // Only when some nodes were dropped is a trimmed copy made and the update flag raised; in
        // the example xnodes2 becomes [A, B].
        if (count > 0 )
       {
       int orgLength = orignalXn.length;
       
       XNode[] xnodes2 = new XNode[xnodes1.length - count];
       
       for ( int i = 0; i < xnodes1.length - count; i++)
       {
           xnodes2[i]=xnodes1[i];
       }
        setUpdateCtxRequired(true);
        orignalXn=xnodes2;
      }
        
    	xn=orignalXn;      
    	
    	PrCtxtModelTrace.println("AKF AKF :: After deletion, Context Sequence length = " + xn.length);
    	// The filtered tree becomes the cached extended IS tree.
    	setISXTree(xn);
    	ENOVIAppCommand command3 = ENOVAppCommandFactory.createCommand("VDPContextgetBinaryData");
    	((ENOVIBaseCommand)command3).setParameter("contextID", this.contextID);
    	boolean result4 = command3.execute();
    	ENOVIMessage[] errors4 = command3.getMessages();
    	if (result4==false) {
    		VpmUtilities.displayVPMErrorDialog(errors4);
    		return;
    	}
    	// The binary data arrives in the UUID field of a BObjectKey result.
    	setBinaryData(((BObjectKey)command3.getBObjectKeyResult("result")).UUID);
    	ENOVIAppCommand command4 = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCO");
    	((ENOVIBaseCommand)command4).setParameter("contextID", this.contextID);
    	boolean result5 = command4.execute();
    	ENOVIMessage[] errors5 = command4.getMessages();
    	if (result5==false) {
    		VpmUtilities.displayVPMErrorDialog(errors5);
    		return;
    	}
    	// CO is assigned directly, but CH and PS below go through their setters, which send the
    	// values back to the server.
    	CO = ((ENOVIBaseCommand)command4).getStringResult("result");
    	ENOVIAppCommand command5 = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCH");
    	((ENOVIBaseCommand)command5).setParameter("contextID", this.contextID);
    	boolean result6 = command5.execute();
    	ENOVIMessage[] errors6 = command5.getMessages();
    	if (result6==false) {
    		VpmUtilities.displayVPMErrorDialog(errors6);
    		return;
    	}
    	setCurrentCH(((ENOVIBaseCommand)command5).getStringResult("result"));
    	ENOVIAppCommand command6 = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPS");
    	((ENOVIBaseCommand)command6).setParameter("contextID", this.contextID);
    	boolean result7 = command6.execute();
    	ENOVIMessage[] errors7 = command6.getMessages();
    	if (result7==false) {
    		VpmUtilities.displayVPMErrorDialog(errors7);
    		return;
    	}
    	XNode PS=  null ;
    	PS = command6.getXNodeResult("result");          
    	if(PS != null)
    	if (PS.Nodes.length > 0) {
	    	// The last node of the returned PS path is taken as the current PS.
	    	setCurrentPS(PS.Nodes[PS.Nodes.length - 1]) ;
	    }
		 Object BobjCfgMod = null;
    	ENOVIAppCommand command7 = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCfgModif");
    	((ENOVIBaseCommand)command7).setParameter("contextID", this.contextID);
    	boolean result8 = command7.execute();
    	ENOVIMessage[] errors8 = command7.getMessages();
    	if (result8==false) {
    		VpmUtilities.displayVPMErrorDialog(errors8);
    		return;
    	}
    	// A true result means a configuration modification is set; it is rebuilt from the returned
    	// node's name, type, a fixed "No info" text and the UUID of its last node.
    	if (((ENOVIBaseCommand)command7).getBooleanResult("result")) {
    		XNode objCfgMod = command7.getXNodeResult("Param0");
    		CfgMod_ = new BaseObject(objCfgMod.Name,
                    new String(objCfgMod.Type),
                    new String("No info"),
                    objCfgMod.Nodes[objCfgMod.Nodes.length-1].UUID);
    	}
    	else {
    		CfgMod_ = null;
    	}
    }
    
    public void setShowStandardParts(boolean val) {
        showStandardParts = val;
    }
    
    public boolean getShowStandardParts() {
        return showStandardParts;
    }

    /**
     * Send the extended IS tree to the server and return the server's extended IS tree
     * 
     * @param paramNodes XNode[]
     * @param flushCache flush the server cache first
     * @return XNode[]
     */
    public XNode[] refreshInstances(final XNode[] paramNodes, boolean flushCache) throws Exception {
		PrCtxtModelTrace.println("ProductContextModel::refreshInstances() - two parms");
        CommonSupport.showWaitingCursor();

    	ENOVIAppCommand command=null;
    	
    	// The cache flush is sent without a contextID.
    	if(flushCache) {
    		command = ENOVAppCommandFactory.createCommand("VDSFlushCache");
    		boolean result2 = command.execute();
    		ENOVIMessage[] errors2 = command.getMessages();
    		if (result2==false) {
    			VpmUtilities.displayVPMErrorDialog(errors2);
    			CommonSupport.hideWaitingCursor();
    			return null;
    		}
    	}
        XNode[] xn = null;
        
        // The given tree is pushed first and then read back, so the caller gets the server's
        // version; the cached tree is not changed.
        command = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
        ((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        ((ENOVIBaseCommand)command).setParameter("showParts", getShowStandardParts());
        command.setXNodeSeqParameter("Param0", paramNodes);
        boolean result1 = command.execute();
        ENOVIMessage[] errors1 = command.getMessages();
        if (result1==false) {
        	VpmUtilities.displayVPMErrorDialog(errors1);
        	CommonSupport.hideWaitingCursor();
        	return null;
        }
        command = ENOVAppCommandFactory.createCommand("VDPContextgetXISTree");
        ((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        boolean result = command.execute();
        ENOVIMessage[] errors = command.getMessages();
        if (result==false) {
        	VpmUtilities.displayVPMErrorDialog(errors);
        	CommonSupport.hideWaitingCursor();
        	return null;
        }
        // The cursor is hidden on every return path of this method.
        xn = command.getXNodeSeqResult("result");
        CommonSupport.hideWaitingCursor();
        return xn;
    }
    
    /**
     * Implementation of find method in context
     * 
     * @param ids
     * @param attributes
     * @param pattern
     * @param mode
     * @param uppercasesensistive
     * @return BObjectKey[]
     */
    public BObjectKey[] findInstances(BObjectKey[] ids, String[] attributes, String pattern, int mode, boolean uppercasesensistive)
    {
        CommonSupport.showWaitingCursor();
        
        BObjectKey[] answers = null;
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextfind");
			// The attribute names are wrapped in a CATStringList, and the inputs are sent in order
			// as Param0 to Param4.
			CATStringList cataattributes = new CATStringList(attributes);
			((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	command.setBObjectKeySeqParameter("Param0", ids);
        	((ENOVIBaseCommand)command).setParameter("Param1", cataattributes);
        	((ENOVIBaseCommand)command).setParameter("Param2", pattern);
        	((ENOVIBaseCommand)command).setParameter("Param3", mode);
        	((ENOVIBaseCommand)command).setParameter("Param4", uppercasesensistive);
        	boolean result = command.execute();
        	ENOVIMessage[] errors = command.getMessages();
        	// Returns null on a failed command; when the caught exception occurs, answers stays
        	// null and is returned after the cursor is hidden.
        	if (result==false) {
        		VpmUtilities.displayVPMErrorDialog(errors);
        		CommonSupport.hideWaitingCursor();
        		return null;
        	}
        	else {
        		answers = command.getBObjectKeySeqResult("result");
        	}
		}
		catch (ENOVDefinitionAlreadyExistsException e) {
        	CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return answers;
        
    }
    
    
    /**
     * Send the extended IS tree to the server and return the instance tree
     * 
     * @param paramNodes XNode[]
     * @param flushCache flush the server cache first
     * @param photo
     * @return XNode[]
     */
    public XNode[] refreshInstances(final XNode[] paramNodes,boolean flushCache, boolean photo) throws Exception {
		PrCtxtModelTrace.println("ProductContextModel::refreshInstances() - three parms");
    	 
    	ENOVIAppCommand command=null;
    	
    	if(flushCache) {
    		command = ENOVAppCommandFactory.createCommand("VDSFlushCache");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    		boolean result2 = command.execute();
    		ENOVIMessage[] errors2 = command.getMessages();
    		if (result2==false) {
    			VpmUtilities.displayVPMErrorDialog(errors2);
    			return null;
    		}
    	}
    	
        XNode[] xn = null;
    	command = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
    	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
    	((ENOVIBaseCommand)command).setParameter("showParts", getShowStandardParts());
    	command.setXNodeSeqParameter("Param0", paramNodes);
    	boolean result1 = command.execute();
        ENOVIMessage[] errors1 = command.getMessages();
        if (result1==false) {
        	VpmUtilities.displayVPMErrorDialog(errors1);
        	return null;
        }
        // Reads back the instance tree instead of the extended IS tree; photo is passed through as
        // Param0.
        command = ENOVAppCommandFactory.createCommand("VDPContextgetInstanceTree");
		((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
		((ENOVIBaseCommand)command).setParameter("Param0", photo);
   	boolean result = command.execute();
    ENOVIMessage[] errors = command.getMessages();
    if (result==false) {
    	VpmUtilities.displayVPMErrorDialog(errors);
    	return null;
    }
   xn  = command.getXNodeSeqResult("result");
        return xn;
    }
    
    
    
    
    
    /**
     * get the current context index
     * 
     * @return byte[]
     */
    public byte[] getCurrentContextXNode() {
        return currentUUIDContext;
    }
    
    /**
     * set the current context index
     * 
     * @param ctx_
     */
    public void setCurrentContext(byte[] ctx_)
    {
        currentUUIDContext = ctx_;
    }
    
    /**
     * Sets the current configuration modification.
     * @param cfgMod BaseObject
     * @return Boolean
     */
    public boolean setCurrentCfgModif(BaseObject cfgMod) {
        try {
        	// A null argument is sent as a key with an empty byte array.
        	if (cfgMod == null) {
        		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCfgModif");
        		((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        		command.setBObjectKeyParameter("Param0", new BObjectKey("", new byte[0]));
        		boolean result = command.execute();
            	ENOVIMessage[] errors = command.getMessages();
        		if (result==false) {
        			VpmUtilities.displayVPMErrorDialog(errors);
        			return false;
        		}
        		// Messages are shown even after a successful execute when the server returned any.
        		if (errors.length > 0) {
                    VpmUtilities.displayVPMErrorDialog(errors);
        		}
        	}
        	else {
        		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCfgModif");
        		((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        		CATByteList ctByteLis = new CATByteList(cfgMod.uid);
        		// The modification is identified to the server only by its uid bytes.
        		command.setBObjectKeyParameter("Param0", new BObjectKey("", cfgMod.uid));
        		boolean result = command.execute();
            	ENOVIMessage[] errors = command.getMessages();
        		if (result==false) {
        			VpmUtilities.displayVPMErrorDialog(errors);
        			return false;
        		}
        		if (errors.length > 0) {
                    VpmUtilities.displayVPMErrorDialog(errors);
        		}
        	}
            // Stored only after the server accepts it; the method returns false on any failure it
            // handles.
            CfgMod_ = cfgMod;
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        } catch (SystemException e) {
            e.printStackTrace();
            return false;
        }
        return true;
        
    }
    
    /**
     * Returns the current configuration modification.
     * @return BaseObject
     */
    public BaseObject getCurrentCfgModif() {
        return CfgMod_;
    }
    
    /**
     * Clears the current context.
     */
    public void resetCurrent() {
        // Clears only local selections; the server context, the trees and CfgMod_ are left as they
        // are.
        currentPRC = null;
        CO = null;
        CH = null;
        currentPS = null;
        currentUUIDContext = null;
    }
   	/**
   	 * Returns true if the server reports that a save is needed
   	 */
    public boolean isDatasChanged() {
		boolean result = false;
		try {				
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDSisSaveNeeded");
			((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
			boolean result1 = command.execute();
			ENOVIMessage[] errors = command.getMessages();
			if (result1==false) {
				VpmUtilities.displayVPMErrorDialog(errors);
			}
			// The flag is read even after a failed command, so the caller gets whatever the
			// command reports.
			result = ((ENOVIBaseCommand)command).getBooleanResult("result");
		}
	catch(Exception e) {
		System.err.println("Exception : "+e.getMessage());
		e.printStackTrace();
	}	
		return result;
	}
   
   	/**
   	 * Saves the session
   	 */
    public boolean saveSession() {
		boolean result = false;
		try {	
			// No contextID is sent; the method returns true only when the command succeeds.
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextSaveSession");
			boolean result1 = command.execute();
			ENOVIMessage[] errors = command.getMessages();
			if (result1==false) {
				VpmUtilities.displayVPMErrorDialog(errors);
				return false;
			}
			return true;

		}
	catch(Exception e) {
		System.err.println("Exception : "+e.getMessage());
		e.printStackTrace();
	}	
		return result;
	}
   
   	/**
   	 * Database save
   	 */
    public boolean commitDB() {	
		try {	
			 // Returns false when the command fails or throws, and true otherwise.
			 ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContext");
			 ((ENOVIBaseCommand)command).setParameter("ContextID", this.contextID);
			 boolean result1 = command.execute();
			 ENOVIMessage[] errors = command.getMessages();
			 if (result1==false) {
			  	VpmUtilities.displayVPMErrorDialog(errors);
			  	return false;
			 }
			 return true;
		 }
		catch(Exception e) {
			  e.printStackTrace();
			  return false;
		}
		
	}
   
   	/**
   	 * Tells listeners of the inherited support that a commit happened, with null old and new
   	 * values.
   	 */
   	public void firePropertyChange() {
	    (super.support).firePropertyChange("Committed", null, null);
	}
    
   	/**
   	 * setXISTree
   	 * 
   	 */
    public boolean setServerISTREE(XNode[] xnodes) {
    	
	
    	boolean result = false;

    	PrCtxtModelTrace.println("ProductContextModel::setServerISTREE() ");
        // A null list is rejected with a trace line and false, without calling the server.
        if( xnodes == null) {
        	PrCtxtModelTrace.println("ProductContextModel::setServerISTREE()-> incoming XNode list is null ");
        	return false;
        }

	
		try {				
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
        	((ENOVIBaseCommand)command).setParameter("contextID", this.contextID);
        	((ENOVIBaseCommand)command).setParameter("showParts", getShowStandardParts());
        	command.setXNodeSeqParameter("Param0", xnodes);
			boolean result1 = command.execute();
			ENOVIMessage[] errors = command.getMessages();
			if (result1 == false) {
				VpmUtilities.displayVPMErrorDialog(errors);
			}
			// Returns the command's own success flag, or false when an exception is thrown; the
			// tree is neither read back nor cached.
			result = result1;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
   }
    
    	/**
    	 * Returns true if we need an update context on client
    	 * 
    	 */
    public boolean getUpdateCtxRequired() {
    	// Returns true after doLoadContext has dropped blank-named nodes, until a caller clears
    	// the flag.
    	return updateCtxRequired;
    }
    
    /**
	 * Sets the updateCtxRequired flag to the boolean value passed
	 * 
	 */
    public void setUpdateCtxRequired(boolean updateCtx) {
    	updateCtxRequired = updateCtx;
    }
}

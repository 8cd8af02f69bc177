/*
 * Transfers ownership of product instances to another person, organization and project through
 * server commands, and turns the results into data the UI can use. transfer builds a list of
 * object keys, runs VDO_GenericTransfer and returns error keys. getUpdatedXNodes and
 * getErrorMessages then split those keys into objects to reload and message pairs.
 * transferThisInstance is a separate path that runs VDPInstanceTransfer and updates owner
 * attributes on the local nodes. The instance side also keeps a lazily built listener list and
 * fires InstanceEvent objects to InstanceEventListener entries.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;

import java.util.Vector;

import javax.swing.event.EventListenerList;




public class TransferModel extends VpmModel implements TransferInterface,ItemInstanceModelInterface{



	private CellTree[] currentSelection = null;
	private Trace TransferTrace;
	private String marker = null;
	private EventListenerList listenerList = null;
  /**
   * Separates the parts packed into an error key's object_type; a key containing it carries
   * messages, while a key without it names a failed object.
   */
  public static final String ERROR_SEPARATOR = "$_$";
  /**
   * transferThisInstance sets this to true on failure; nothing here sets it back to false.
   */
  public boolean vpmSE = false;

	 public TransferModel(String instance, String type, String marker) {
	super(instance, type);
	TransferTrace = Trace.getInstance("TransferModel");
	this.marker = marker;

    }

    public void startThread(){
    }




/**
 * The positional parameters Param0 to Param6 are the nodes, person, organization, message, the
 * mail flag as 1 or 0, the mode and the project. It always returns the array it was given, with
 * owner attributes changed only after a successful command.
 */
public XNode[] transferThisInstance(XNode[] nodeList,Owner owner, String message,boolean mail,int mode){

	CommonSupport.showWaitingCursor();

	String nnewuser = owner.getPerson();
  String norganization = owner.getOrganization();
  String nproject = owner.getProject();

	try{

		ENOVIAppCommand tosCommand = ENOVAppCommandFactory.createCommand("VDPInstanceTransfer");
		tosCommand.setXNodeSeqParameter("Param0",nodeList);
		((ENOVIBaseCommand)tosCommand).setParameter("Param1",nnewuser);
		((ENOVIBaseCommand)tosCommand).setParameter("Param2",norganization);
		((ENOVIBaseCommand)tosCommand).setParameter("Param3",message);
		((ENOVIBaseCommand)tosCommand).setParameter("Param4",mail?1:0);
		((ENOVIBaseCommand)tosCommand).setParameter("Param5",mode);
       ((ENOVIBaseCommand)tosCommand).setParameter("Param6",nproject);
		// On refusal the server messages are shown, vpmSE is raised and the nodes are returned
		// untouched.
		if(tosCommand.execute()==false){
            VpmUtilities.displayVPMErrorDialog(tosCommand.getMessages());
            CommonSupport.hideWaitingCursor();
              vpmSE=true;
            return(nodeList);
	    }

		// Only the last Node of the first XNode is updated, so that local copy shows the new
		// owner; attribute names are matched ignoring case.
		for (int i=0;i<(nodeList[0].Nodes[nodeList[0].Nodes.length-1].AttributeList).length;i++) {
      if (nodeList[0].Nodes[nodeList[0].Nodes.length-1].AttributeList[i].Name.equalsIgnoreCase("V_user") ) {
           nodeList[0].Nodes[nodeList[0].Nodes.length-1].AttributeList[i].Value = VpmUtilities.convertStringToAny(nnewuser);
       }
       if (nodeList[0].Nodes[nodeList[0].Nodes.length-1].AttributeList[i].Name.equalsIgnoreCase("V_organization") ) {
           nodeList[0].Nodes[nodeList[0].Nodes.length-1].AttributeList[i].Value = VpmUtilities.convertStringToAny(norganization);
       }
       if (nodeList[0].Nodes[nodeList[0].Nodes.length-1].AttributeList[i].Name.equalsIgnoreCase("V_project") ) {
           nodeList[0].Nodes[nodeList[0].Nodes.length-1].AttributeList[i].Value = VpmUtilities.convertStringToAny(nproject);
       }
    }
    
	CommonSupport.hideWaitingCursor();
	return(nodeList);
	}catch(Exception e){
		// The cursor is hidden here too, because the waiting cursor shown above would otherwise
		// stay on.
		CommonSupport.hideWaitingCursor();
		e.printStackTrace();
		vpmSE=true;
	
	}
	return(nodeList);
}
  /**
   * Runs VDO_validateRecipient with the owner's person, organization and project and returns the
   * execute result; an exception gives false.
   */
  public static boolean validateRecipient(Owner target) {
    boolean result = false;
		final ENOVIAppCommand tosCommand = ENOVAppCommandFactory.createCommand("VDO_validateRecipient");
      try {
        ( (ENOVIBaseCommand) tosCommand).setParameter("Param0", target.getPerson());
        ( (ENOVIBaseCommand) tosCommand).setParameter("Param1", target.getOrganization());
        ( (ENOVIBaseCommand) tosCommand).setParameter("Param2", target.getProject());
        result = tosCommand.execute();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
    return result;
  }

    public static BObjectKey[] transfer(XNode[] nodeSeq, Owner ownerDest,
                                        String comment, boolean sendMail) {
      return transfer(nodeSeq, ownerDest, comment, sendMail, null);
    }

    /**
     * Each XNode is keyed by its Type and the UUID of its last Node, the same node that
     * transferThisInstance updates.
     */
    public static BObjectKey[] transfer(final XNode[] nodeSeq, final Owner ownerDest,
                                        final String comment, final boolean sendMail,
                                        final String[] extraOptions) {
      int n = nodeSeq.length;
      final BObjectKey[] uuidList = new BObjectKey[n];

      for (int i = 0; i < n; i++) {
        uuidList[i] = new BObjectKey(nodeSeq[i].Type, nodeSeq[i].Nodes[nodeSeq[i].Nodes.length-1].UUID);
      }
      return transfer(uuidList, ownerDest, comment, sendMail, extraOptions);
    }

    public static BObjectKey[] transfer(BObjectKey[] uuidList, Owner ownerDest,
                                        String comment, boolean sendMail) {
      return transfer(uuidList, ownerDest, comment, sendMail, null);
    }

    /**
     * Returns null when the command succeeds. Otherwise it returns the errorInfo keys, which mix
     * failed object keys and message keys; when the server names no object, or the command throws,
     * one message key per object, with the error.
     */
    public static BObjectKey[] transfer(final BObjectKey[] uuidList, final Owner ownerDest,
                                        final String comment, final boolean sendMail,
                                        final String[] extraOptions) {
      BObjectKey[] errors = null;

      final String commandName = "VDO_GenericTransfer";
      final ENOVIAppCommand transferCommand =
        ENOVAppCommandFactory.createCommand(commandName);

    	try {
        final ENOVIBaseCommand transferBaseCommand = (ENOVIBaseCommand) transferCommand;
        transferCommand.setBObjectKeySeqParameter("uuidList", uuidList);
        transferBaseCommand.setParameter("person", ownerDest.getPerson());
        transferBaseCommand.setParameter("organization", ownerDest.getOrganization());
        transferBaseCommand.setParameter("project", ownerDest.getProject());
        transferBaseCommand.setParameter("comment", comment);
        transferBaseCommand.setParameter("sendMail", sendMail);
        // Extra options are sent only when there are some, as a CATStringList, so null and empty
        // arrays are treated alike.
        if (extraOptions != null && extraOptions.length > 0) {
          final CATStringList list = new CATStringList(extraOptions);
          transferBaseCommand.setParameter("extraOptions", list);
        }
        final boolean result = transferCommand.execute();
        if (!result) {
          final String resultName = "errorInfo";
          errors = transferCommand.getBObjectKeySeqResult(resultName);
          // A refusal that names no object is the failure of them all, with the server's message.
          if (errors == null || errors.length == 0)
            throw new Exception(transferCommand.getMessages()[0].getMessage());
        }
      }
      catch (final Exception e) {
        e.printStackTrace();
        // Each object is given back as failed, with the error as its message.
        errors = new BObjectKey[uuidList.length];
        for (int i = 0; i < uuidList.length; i++)
          errors[i] = new BObjectKey(uuidList[i].object_type + ERROR_SEPARATOR + uuidList[i].object_type + ERROR_SEPARATOR + e.getMessage(), uuidList[i].UUID);
      }
      return errors;
 }

  /**
   * When errorSeq is null the transfer succeeded and every key in nodeSeq is fetched again;
   * otherwise only error keys without ERROR_SEPARATOR, the failed objects, are fetched, and
   * nodeSeq is ignored.
   */
  public static XNode[] getUpdatedXNodes(final BObjectKey[] nodeSeq,
                                         final BObjectKey[] errorSeq) {
    BObjectKey[] updated = null;
    if (errorSeq != null) {
      final Vector fails = new Vector(errorSeq.length);
      for (int j = 0; j < errorSeq.length; j++) {
        final BObjectKey key = errorSeq[j];
        final String type = key.object_type;
        // Keys holding a separator carry messages, not objects, so they are left out.
        final int id = type.indexOf(TransferModel.ERROR_SEPARATOR);
        if (id==-1) {
          fails.addElement(key);
        }
      }
      updated = new BObjectKey[fails.size()];
      fails.copyInto(updated);
      return VDO_GetXNodes.GetXNodes(updated);
    }
	  return VDO_GetXNodes.GetXNodes(nodeSeq);
  }

// Error keys carry pairs of messages in object_type, each preceded by ERROR_SEPARATOR.
public static String[][] getErrorMessages(BObjectKey[] errorSeq) {
  String[][] errors = null;
  if (errorSeq != null && errorSeq.length > 0) {
    int n;
    final int m = TransferModel.ERROR_SEPARATOR.length();
    final Vector fails = new Vector(errorSeq.length);
    for (int j = 0; j < errorSeq.length; j++) {
      final BObjectKey key = errorSeq[j];
      final String type = key.object_type;
      n = type.indexOf(TransferModel.ERROR_SEPARATOR);
      if (n >= 0) {
        // With m = 3, the key "A$_$B$_$C" gives msg "B$_$C"; the loop then adds "B" and the
        // remainder "C", and "A" is dropped.
        String msg = type.substring(n+m);
        while ((n=msg.indexOf(TransferModel.ERROR_SEPARATOR)) >= 0) {
          final String error = msg.substring(0, n);
          msg = msg.substring(n+m);
          fails.addElement(error);
        }
        fails.addElement(msg);
      }
    }
    n = fails.size();
    try {
      // The pieces must pair up; an odd count is printed to standard error and null is returned.
      if (n > 0 && n % 2 != 0) {
        throw new Exception("Programming error: wrong index!");
      }
      // Pieces 2i and 2i+1 form row i; null is also returned when the input is null or empty or no
      // key held a separator.
      n /= 2;
      if (n > 0) {
        errors = new String[n][2];
        for (int i = 0; i < n; i++) {
          errors[i] = new String[]{
            (String) fails.elementAt(2*i),
            (String) fails.elementAt(2*i+1)
            };
        }
      }
    }
    catch (final Exception e) {
      System.err.println(e.getMessage() + "\n");
      e.printStackTrace();
    }
  }
  return errors;
}

 public static Owner getOwner(XNode xnode) {
  // An XNode with fewer than two Nodes gives the no-argument Owner instead of reading its only
  // Node.
  if( xnode == null ||  xnode.Nodes==null || xnode.Nodes.length<=1) return (new Owner());
  return (TransferModel.getOwner(xnode, xnode.Nodes.length-1));
 }

 /**
  * Reads V_user, V_organization and V_project from the Node at nodeRef; a missing attribute or an
  * index out of range yields empty strings.
  */
 public static Owner getOwner(XNode xnode,int nodeRef){

	       String userSource = "";
	       String rolSource = "";
               String projectSource="";

	if( xnode==null ||  xnode.Nodes==null || nodeRef < 0 || nodeRef >= xnode.Nodes.length)
		return (new Owner(userSource,rolSource,projectSource));

	userSource = VpmUtilities.getAttributeValue("V_user",xnode.Nodes[nodeRef]);
	if (userSource == null) userSource = "";

	rolSource = VpmUtilities.getAttributeValue("V_organization",xnode.Nodes[nodeRef]);
	if (rolSource == null) rolSource = "";

        projectSource=VpmUtilities.getAttributeValue("V_project",xnode.Nodes[nodeRef]);
        if(projectSource==null) projectSource="";
        
	return(new Owner(userSource,rolSource,projectSource));

	}

	public CellTree[] getCurrentSelection() {
	return currentSelection;
	}

	/**
	 * The listener list is built on first registration, so a removal before any registration does
	 * nothing.
	 */
	public void addInstanceSelectedListener (InstanceSelectedEventListener list) {
		if (listenerList ==  null) {
			listenerList = new EventListenerList ();
		}

		listenerList.add (InstanceSelectedEventListener.class, list);
	}

	public void removeInstanceSelectedListener (InstanceSelectedEventListener list){
		if (listenerList == null) {
			return;
		}

		listenerList.remove (InstanceSelectedEventListener.class, list);
	}

	public String getMarkerServer() {
		return marker;
		}

	/**
	 * The model is stamped as the event's source even when no listener is registered.
	 */
	public void fireInstanceEvent (InstanceEvent instanceEvent) {

		if (instanceEvent !=  null) {
			instanceEvent.setModelSource(this);
		}
		if (listenerList == null) {
			return;
		}

		Object[] listeners = listenerList.getListenerList ();

		// EventListenerList stores each class and listener as a pair, so the loop steps by two
		// from the end and the most recently added listener is notified first; entries added
		// through addInstanceSelectedListener sit under another class and are not called here.
		for (int i = (listeners.length - 2); i >= 0; i -= 2) {
			if (listeners[i] == InstanceEventListener.class) {
				((InstanceEventListener)listeners[i+1]).InstancePerformed(instanceEvent);
			}
		}
	}

	public void addInstanceEventListener (InstanceEventListener list) {
		if (listenerList ==  null) {
			listenerList = new EventListenerList ();
		}

		listenerList.add (InstanceEventListener.class, list);
	}
}

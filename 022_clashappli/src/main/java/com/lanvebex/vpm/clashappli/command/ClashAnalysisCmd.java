/*
 * Runs a clash analysis on the instances selected in the product editor and shows the result as a
 * report message. The constructor binds to the remote clash services and reads the default
 * clearance. initialize builds the dialog and hooks its buttons. start does the work in one pass:
 * it checks the binding, decides from the configuration context whether the analysis may run,
 * sends the leaf UUID of each selected path to the proxy, hands any returned jobs to the clash
 * services and reports. Each exit from start after the binding check fires an UNSELECTED command
 * event, so the command ends itself. InstanceSelected and checkLock keep a readOnly flag from the
 * selection and its lock status.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.VPMClashServices;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.omg.CORBA.SystemException;

public class ClashAnalysisCmd extends Command implements ActionListener, InstanceSelectedEventListener
{
   /**
    * Shared trace channel named "ClashTrace"; every method here logs its BEGIN/END steps and
    * intermediate values through it.
    */
   private static Trace ClashTrace = Trace.getInstance("ClashTrace");

   // L'objet corba distant
   private VPMClashServices _clashServices    = null;

   /**
    * Set by InstanceSelected: it is false only for event type 2, or for type 1 with exactly one
    * selected cell of type 3 or 4 that passes checkLock; any other type 1 selection sets it to
    * true.
    */
   protected boolean readOnly = false;

   /**
    * Read in initialize; checkLock compares lock owners against its user name, so checkLock needs
    * initialize to have run first.
    */
   protected LogonEvent           logon;
   protected OKCancelCommandDialog   dialog;
   /**
    * Read from the config resource bundle when the instance is built; getName returns it and the
    * dialog uses it as its title.
    */
   protected final String         TITLE = VpmLanguage.VPMConfigRB.getString("ApplicabilityTitle");

   /**
    * Passed to every analysis call; it stays 0.0f when the clash services could not be bound.
    */
   private float _ClashClearance = 0.0f;

   /**
    * Report entries for displayReportMessage; start creates a new vector on each run, so earlier
    * reports are not shown again.
    */
   private Vector _listOfMessages;

   public ClashAnalysisCmd()
   {
      super();
      ClashTrace.println("ClashAnalysisCmd.ClashAnalysisCmd BEGIN ");
      //Get the clashServices (CORBA remote object) :
      ClashTrace.println("Get the VPMClashServices...");

      // If getClashServices throws, the constructor returns early with _clashServices null and the
      // clearance at 0; start then detects the null and ends with the connection error.
      try {
         _clashServices = VPMClashServices.getClashServices();
      } catch (Exception e) {
         ClashTrace.println("ERROR: Cannot get the VPMClashServices");
         ClashTrace.println(e.getMessage());
         _clashServices = null;
         return;
      } // end of catch

      ClashTrace.println("VPMClashServices OK");
      // Default clearance value :
      ClashTrace.println("Read the default clearance value");
      if (_clashServices != null)
         _ClashClearance  = _clashServices.getClashClearance();
      ClashTrace.println("Clearance Clash: "+_ClashClearance);
      ClashTrace.println("ClashAnalysisCmd.ClashAnalysisCmd END");
   } // end of the constructor

   public boolean isDeletable()
   {
      ClashTrace.println("ClashAnalysisCmd.isDeletable");
      return false;
   }

   public String getName()
   {
      ClashTrace.println("ClashAnalysisCmd.getName");
      return TITLE;
   }

   public void initialize()
   {
      ClashTrace.println("ClashAnalysisCmd.initialize BEGIN");
      // Casts the master CATlet to VpmApplicationCATlet, so setMasterCATlet must have been called
      // before initialize.
      logon     = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
      dialog    = new OKCancelCommandDialog( (Component) getMasterCATlet(), TITLE);
      dialog.getContentPane().validate();
      dialog.stopCommandOnClose(this);
   
      // Les ecouteurs ...
      dialog.OKButton.addActionListener(this);
      ((AbstractButton) dialog.cancelButton).addActionListener(this);
      ClashTrace.println("ClashAnalysisCmd.initialize END");
   }

   public void start()
   {
      ClashTrace.println("ClashAnalysisCmd.start BEGIN");
      ClashTrace.println("Check if the connection is done with the enovia server through the clash idl...");
      // Without the remote binding nothing else can run, so the command reports the connection
      // error and unselects itself.
      if (_clashServices == null) {
         ClashTrace.println("ERROR: The VPMClashServices is null, the bind on the clash idl failed");
         CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMClashRB.getString("clash.error.connectToServer"));
         fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED ));
         ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
         return;
      } // end of if 

      // From here on, every return path hides the waiting cursor again before leaving.
      CommonSupport.showWaitingCursor();
      int m;
      // When the services report the command as always enabled, the context check is skipped and m
      // is 0; otherwise getCurrentConfig yields 1 to 4, or -1 when the context cannot be read.
      if (com.lanvebex.vpm.clashappli.VPMClashServices.clashAnalysisCommandEnable())
      {
         // the command is always enable
         m = 0;
      } else     
         m = getCurrentConfig();
   
      // Modes 0, 1 and 4 go on to the analysis. Modes 2 and 3 show the configurable-context
      // warning (level 1 for mode 2, level 0 for mode 3) and end. Any other value, such as -1,
      // shows the cannot-read error and ends.
      switch(m) {
         case 0 :
         // Case 0 : The command is always enable. Do nothing
            ClashTrace.println("The command is enable whatever the configuration context");
            break;
  
         case 1 :
         // Case 1 : Root Product without CVs in return
            ClashTrace.println("Config Context mode 1: Root Product without config");
            break;
  
         case 2 : 
         // Case 2 : Root Product with CVs in return
            ClashTrace.println("Config Context mode 2: Root Product with config");
            CommonSupport.sendNonAckMessage(1,  VpmLanguage.VPMClashRB.getString("clash.simple.warning.configurableContext"));
            fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED ));
            CommonSupport.hideWaitingCursor();
            return;
  
         case 3 :
         // Case 3 : Configurable View open
            ClashTrace.println("Config Context mode 3: Configurable View");
            CommonSupport.sendNonAckMessage(0,  VpmLanguage.VPMClashRB.getString("clash.simple.warning.configurableContext"));
            fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED ));
            CommonSupport.hideWaitingCursor();
            return;
  
         case 4 :
         // Case 4: Configuration Handler open
            ClashTrace.println("Config Context mode 4: Configuration Handler");
              // nothing more to do
            break;
   
         default:
         // Case unexpected: the command is unable
            ClashTrace.println("The current configuration context of the product editor cannot be read");
            CommonSupport.sendNonAckMessage(1,  VpmLanguage.VPMClashRB.getString("clash.simple.error.cannotReadConfigContext"));
            fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED ));
            CommonSupport.hideWaitingCursor();
            return;
      }
   
   
      _listOfMessages = new Vector();
      ClashServicesProxy proxy = null;
      // A null selection ends the command quietly; an empty array passes this check and the
      // analysis is then called with an empty part list.
      CellTree[] selectedObjects = _getFiltrableObjects();
      if (selectedObjects == null) {
         ClashTrace.println("No instance selected");
         fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED ));
         CommonSupport.hideWaitingCursor();
         ClashTrace.println("ClashAnalysisCmd.start END");
         return;
      } // end of if
      int numberOfObjects = selectedObjects.length;
      ClashTrace.println("Number of selected instances:"+numberOfObjects);
      XNode[] listOfXNode = new XNode[numberOfObjects];

      for (int i=0; i<numberOfObjects; i++)
         listOfXNode[i] = selectedObjects[i].getXNode();
      
      StringBuffer retmsg = new StringBuffer();
      String aString = null;
      try
      {
         // The reference path list, class-name list and dryRun flag are sent with fixed empty or
         // zero values; only the parts and the clearance vary.
         byte[] refPathList   = new byte[0];
         Vector classNameList = new Vector();
         int dryRun           = 0;
         ClashJobObjSeqHolder clashJobObjSeqHolder =  new ClashJobObjSeqHolder();
         int i;
         int ret;
         proxy = new ClashServicesProxy();
         Vector partListVector = new Vector();

         // Convert the XNode seq into UUID vector ...
         ClashTrace.println("Convert the XNode seq into UUID vector...");
         // Each XNode holds a path of Nodes, and only the last node's UUID is sent; for a path of
         // three nodes that is Nodes[2].UUID. A path with no nodes throws here and lands in the
         // generic catch below.
         for (i=0; i<numberOfObjects; i++) {
            int nbNodes = listOfXNode[i].Nodes.length;
            partListVector.addElement(listOfXNode[i].Nodes[nbNodes-1].UUID);
         } // end of for i numberOfObjects
         // Call the proxy ...
         ClashTrace.println("Calling proxy ClashAnalysisOnPartList...");

         // retmsg is filled by the proxy with the server's message text and is used for the report
         // afterwards.
         ret = proxy.clashAnalysisOnPartList ( partListVector, refPathList,
            classNameList, dryRun, _ClashClearance, retmsg,
            clashJobObjSeqHolder);

         // information Display...
         ClashTrace.println("CallResult : "+ret);
         // A nonzero return code is turned into an exception, so it takes the same
         // catch-and-report path as remote failures.
         if ((ret != 0) || (clashJobObjSeqHolder == null) || clashJobObjSeqHolder == null) {
            ClashTrace.println("Error in proxy.clashAnalysisOnPartList");
            throw new Exception("Error in proxy.clashAnalysisOnPartList");
         } // end of if
         // Send the results to the JFM:
         //---------------------------
         if (clashJobObjSeqHolder.value != null) {
            // The returned jobs start the feedback session; a null job array is only traced and no
            // session starts.
            ClashTrace.println("ClashJobObjSeq Size : "+clashJobObjSeqHolder.value.length);
            //The clash session is launched ...
            _clashServices.startAnalysisFeedbacks(clashJobObjSeqHolder);
         } else
            ClashTrace.println("ClashJobObjSeqHolder.value is null !!!");

      } // end of try 
      catch (VPMServerException e) {
         // All three catches only record the exception text in aString; the report below is still
         // shown and the command still ends normally.
         ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
         aString = e.toString();
         ClashTrace.println("VPMServerException : "+aString);
      } // end of catch VPMServerException
      catch (SystemException e) {
         aString = e.toString();
         ClashTrace.println("SystemException : "+aString);
      } // end of catch SystemException
      catch (Exception e) {
         aString = e.toString();
         ClashTrace.println("Exception : "+aString);
      } // end of catch Exception

      // Display information
      if ((retmsg.length() == 0) && (aString != null)) {
         // The generic error text is used only when an exception was caught and the server message
         // is empty; in every other case the server message is shown as is, even when it is empty.
         ClashTrace.println("The return message was empty");
         aString = "An error occured during the clash analysis process";
      } else {
         aString = retmsg.toString();
         ClashTrace.println("Return Message: <<"+aString+">>");
      } // end of if
   
      // The two trailing newlines separate this entry from any entry shown after it in the report.
      _listOfMessages.addElement(new String(aString+"\n\n"));
      _clashServices.displayReportMessage(_listOfMessages);
      // End of command
      fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED ));
   
      CommonSupport.hideWaitingCursor();
      ClashTrace.println("ClashAnalysisCmd.start END");
   }

   public void stop()
   {
      ClashTrace.println("ClashAnalysisCmd.stop BEGIN");
      // stop only detaches the dialog from the master CATlet; listeners and the dialog itself are
      // released in cleanup.
      dialog.unlinkToComponent(getMasterCATlet()); 

      ClashTrace.println("ClashAnalysisCmd.stop END");
   }

   public void cleanup()
   {
      ClashTrace.println("ClashAnalysisCmd.cleanup BEGIN");
      // Les ecouteurs ...
      dialog.OKButton.removeActionListener(this);
      ((AbstractButton) dialog.cancelButton).removeActionListener(this);

      // The button listeners are removed before the dialog is disposed, and this command is also
      // removed from the item-instance model's selection listeners.
      dialog.dispose();
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
      ClashTrace.println("ClashAnalysisCmd.cleanup END");
   }

   public void suspend()
   {
      ClashTrace.println("ClashAnalysisCmd.suspend");
   }

   public void resume()
   {
      ClashTrace.println("ClashAnalysisCmd.resume");
   }

   /**
    * OK and Cancel clicks reach this method but only produce trace lines.
    */
   public void actionPerformed(ActionEvent e)
   {
      ClashTrace.println("ClashAnalysisCmd.ActionEvent BEGIN");
      ClashTrace.println("ClashAnalysisCmd.ActionEvent END");
   }

   public void InstanceSelected( InstanceSelectedEvent e )
   {
      ClashTrace.println("ClashAnalysisCmd.InstanceSelected BEGIN");
      CellTree[] cell = null;
      switch (e.getType()) {
         case 1:
         { 
            cell = e.getCellsSelected();
            // checkLock with start 1 and stop 2 tests the second character of the lock substatus.
            if ((cell != null) && (cell.length == 1) && checkLock(cell[0], 1, 2)) {
               if ((cell[0].getType() == 3) || (cell[0].getType() == 4))
                  readOnly = false;
               else
                  readOnly = true;
            }
            else
               readOnly = true;
         }
         break;
         case 2:
         {
            readOnly = false;
            break;
         }
      }
      ClashTrace.println("ClashAnalysisCmd.InstanceSelected END");
   }

   /**
    * Returns true when substatus.substring(start, stop) equals "1" and the lock owner is empty or
    * matches the logged-on user, compared in lower case. Example: substatus "0100" with start 1,
    * stop 2 gives "1", and owner "Smith" matches user "SMITH". A null lock status gives false; a
    * substatus shorter than stop throws.
    */
   protected boolean checkLock(CellTree node, int start, int stop)
   {
      ClashTrace.println("ClashAnalysisCmd.checkLock BEGIN");
      boolean found = false;
      if (node.getLockStatus() != null)
      {
         String substatus = node.getLockStatus().substatus.substring(start,stop);
         // cas des CASD, lock non implementé
         if ( (node.getLockStatus().owner.length() == 0) && substatus.equals("1") ) {
            found = true;
         }else if ( node.getLockStatus().owner.toLowerCase().equals(logon.getUserName().toLowerCase()) && substatus.equals("1") ) {
            found = true;
         }
      }
      ClashTrace.println("ClashAnalysisCmd.checkLock END");
      return(found);
   }

   protected ConfigModel getConfigModel()
   {
      return ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel();
   }

   /**
    * Returns the current selection of the item-instance model, or null when there is none.
    */
   protected CellTree[] _getFiltrableObjects()
   {
      if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection() != null)
         return ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
      else
          return null;
   }

   /**
    * Returns the last node of the first selected cell's path, or null without a selection; an
    * empty selection array throws.
    */
   protected Node getFiltrableObject()
   {
      if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection() != null) {
         XNode xNode = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection()[0].getXNode();
         int nodeSize = xNode.Nodes.length;
         return xNode.Nodes[nodeSize-1];
      }
      else
         return null;
   }

   /**
    * Checks in this order: a non-empty configuration handler name gives 4; otherwise, no
    * configurable object means a product root class, giving 1 for an empty config tree and 2 for a
    * non-empty one; a configurable object with an XNode gives 3. Read failures give -1.
    */
   protected int getCurrentConfig() {
      int retval = -1;
      ClashTrace.println("ClashAnalysisCmd.configContext BEGIN");
      String chName = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().getCurrentCH();
      if ((null != chName) && (chName.length() > 0)) {
         //case 4 :  Configuration handler open
         ClashTrace.println("CASE 4");
         ClashTrace.println("PE open on a CH");
         ClashTrace.println("CH name: >"+chName+"<");
         return 4;
      } else {
         VPMCurrentConfigContext currentConfigContext = (VPMCurrentConfigContext)getMasterCATlet();   
         // Only a null master CATlet reaches this branch, which returns -1.
         if (null == currentConfigContext)  {
            ClashTrace.println("Error in reading the current config context");
            return retval;
         } 
         VpmXNodeInterface myCurrentObject = currentConfigContext.getConfigurableObject();
         if (null == myCurrentObject) {
            //case 1, 2 PE opened on a PRC
            ClashTrace.println("CASE 1 or 2");
            ClashTrace.println("PE open on a PRC");
            models = new Model[1];
            models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel();
            VpmCorbaNode ppRoot = (VpmCorbaNode)((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node myRootNode = ppRoot.getNode();
   
            ConfigServer configServer;
            try {
               configServer = new ConfigServer();
               // The number of entries in the root's config tree alone decides between mode 1
               // (zero entries) and mode 2 (one or more).
               int treeSize = configServer.getConfigTree(myRootNode).length;
               ClashTrace.println("Size of the config Tree: "+treeSize);
               if (treeSize == 0) {
                  ClashTrace.println("CASE 1");
                  ClashTrace.println("PE open on a PRC without CVs");
                  return 1;
               } else {
                  ClashTrace.println("CASE 2");
                  ClashTrace.println("PE open on a PRC with CVs");
                  return 2;
               } // end of if cv exists
            } catch (ENOVGeneralException e) {
               // Config server failures are traced and reported as -1, which makes start show the
               // cannot-read error.
               String aString = e.toString();
               ClashTrace.println("ENOVGeneralException : "+aString);
               return retval;
            } catch (SystemException e) {
               String aString = e.toString();
               ClashTrace.println("SystemException : "+aString);
               return retval;
            } // end of if 
         } else {
            // case 3 PE opened on a CV
            XNode xNode = myCurrentObject.getXNode();
            if (null == xNode) {
               ClashTrace.println("problem getting Xnode");
               return  retval;
            }
            ClashTrace.println("CASE 3");
            ClashTrace.println("PE open on a CV");
            ClashTrace.println("CV name: >"+xNode.Name+"<");
            // Unlike the other branches, mode 3 is stored in retval and returned after the closing
            // trace line.
            retval = 3;
         }
      }   
      ClashTrace.println("ClashAnalysisCmd.configContext END");
      return retval;
   }
} // end of class  : ClashAnalysisCmd

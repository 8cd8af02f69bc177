/*
 * Runs an advanced clash analysis on the product instances currently selected in the editor,
 * within the editor's configuration context. initialize reads the default clearance from
 * VPMClashServices and classifies the context with getCurrentConfig. It then walks the
 * configuration tree to build the lists of configurable views (CVs) and config handlers (CHs), and
 * wraps a ClashAnalysisView in an OK/Cancel dialog. start shows that dialog, and the list
 * listeners switch the OK button on or off as CHs are selected. On OK, actionPerformed gathers the
 * clearance, the CV UUID, the instance UUIDs and the included CH UUIDs, calls ClashServicesProxy,
 * starts feedbacks and shows a report; initialize must run before start and actionPerformed.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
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
import com.lanvebex.vpm.clashappli.view.ClashAnalysisView;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.omg.CORBA.SystemException;

public class AdvClashAnalysisCmd extends Command implements ActionListener, ListDataListener, InstanceSelectedEventListener
{
  /**
   * Static, so one trace channel is shared by every instance of the command.
   */
  private static Trace ClashTrace = Trace.getInstance("ClashTrace" );
  private VPMClashServices _clashServices = null;
  private ClashAnalysisView _ClashAnalysisDialog = null;
  /**
   * Set by InstanceSelected from the selection type and the lock state of the selected cell.
   */
  protected boolean        readOnly = false;

  /**
   * checkLock compares a lock owner with this logon's user name, ignoring case.
   */
  protected LogonEvent                  logon;
  
  protected OKCancelCommandDialog _ClashAnalysisWindow;
  protected String TITLE=null;
  /**
   * Starts as the services' default clearance; on OK it is replaced by the value typed in the
   * dialog.
   */
  private float                         _ClashClearance;
  private String                        _ClashClearanceUnit;
  /**
   * Node entries of the CHs offered in the dialog, in display order, so the dialog's CH indices
   * index straight into this vector.
   */
  private Vector                        _ListOfCH;

  /**
   * Product node returned first by getCurrentConfig.
   */
  private Node       _currentPRC=null;
   /**
    * Index into _ListOfCV, or into the extra "no current view" entry of the CV labels; -1 until
    * initialize resolves it.
    */
   private int        _currentCV;
   /**
    * Index into _ListOfCH of the CH to preselect, or -1 when none.
    */
   private int        _currentCH;
   /**
    * Context code from getCurrentConfig: 1 to 4, or -1 when it cannot be read.
    */
   private int        _configContext; 
   private Vector     _ListOfCV;
   private Vector     _listOfMessages;
   private Node[]     _configTree=null;
   /**
    * Tree position of the current CV or CH; null in contexts 1 and 2.
    */
   private Integer    _configObjIndex=null;
  
  public AdvClashAnalysisCmd ()
  {
    super();
    // The title serves both as the dialog title and as the command name returned by getName.
    TITLE = VpmLanguage.VPMClashRB.getString("AdvClashPanel.Title");
    ClashTrace.println(" AdvClashAnalysisCmd.AdvClashAnalysisCmd");
  }
  
   public void initialize ()
   {
     ClashTrace.println(" AdvClashAnalysisCmd.initialize BEGIN");

      int        ChindexInCVVector;
      boolean    garderCHList;
      int        i;
      int        NbofCV;
      int        numberOfExcludedCH ;
      int        NbofCH;
      String[]   listOfOwnedCHText;
      int[]    listOfIncludedCHs;
      int[]      listOfExcludedCHs;
      Float      defClearance;
      String[]   listOfOwnedCVText;

     ClashTrace.println("Get the VPMClashServices...");

     // Look for VPMClashServices:
     try
     {
       // If this throws, _clashServices stays null and no dialog is built; start checks for null
       // first and reports the connection error.
       _clashServices = VPMClashServices.getClashServices();
     } 
     catch (Exception e)
     {
        ClashTrace.println("ERROR: Cannot get the VPMClashServices");
        ClashTrace.println(e.getMessage());
        _clashServices = null;
        return;
     }
     ClashTrace.println("VPMClashServices OK");

     if (_clashServices == null)
     {
       ClashTrace.println("ERROR: _clashServices is null! This should not happen...");
       return;
     }

     ClashTrace.println("Reading the default clearance value...");
    
    _ClashClearance = _clashServices.getClashClearance();

    _ClashClearanceUnit = _clashServices.getClashClearanceUnit();

    ClashTrace.println("Clash Clearance:" + _ClashClearance);
    ClashTrace.println("_ClashClearanceUnit:" + _ClashClearanceUnit);

    // Boxed because the view constructor takes the default clearance as a Float.
    defClearance = new Float(_ClashClearance);

    ClashTrace.println("DefClearance:" + defClearance);

    // getCurrentConfig fills att in this order: product node, config tree, index of the current
    // config object.
    Vector att = new Vector();
    //check the existence of configurable object and return the result of this check
    _configContext=getCurrentConfig(  att) ;
    // When the tree cannot be read only the product node is added, so a size other than 3 also
    // marks failure.
    if(_configContext ==-1 ||att==null || att.size()!=3)
    {
      ClashTrace.println("The current configuration context of the product editor cannot be read");
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMClashRB.getString("clash.simple.error.cannotReadConfigContext"));
      // Firing UNSELECTED ends the command before any dialog exists.
      fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED ));
      CommonSupport.hideWaitingCursor();
      return;
    }
    _currentPRC=(Node) att.elementAt(0);
    _configTree= (Node[]) att.elementAt(1);
    _configObjIndex= (Integer) att.elementAt(2);
    switch (_configContext) {
     case 1:
    ClashTrace.println("Config Context mode 1: Root Product without config");
     break;
   case 2:
    ClashTrace.println("Config Context mode 2: Root Product with config");
     break;
   case 3:
    ClashTrace.println("Config Context mode 3: Configurable View");
    break;
   case 4:
    ClashTrace.println("Config Context mode 4: Configuration Handler");
    break;
   default:
    ClashTrace.println("The current configuration context of the product editor cannot be read");
    CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMClashRB.getString("clash.simple.error.cannotReadConfigContext"));
    fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED ));
    CommonSupport.hideWaitingCursor();
    return;
   }
    
   // The walk keeps each CV in tree order and relies on a CH following the CV it belongs to, since
   // ChindexInCVVector always points at the most recently seen CV.
   _ListOfCH    = new Vector();
   _ListOfCV    = new Vector();
   _currentCV   = -1;
   _currentCH   = -1;
   garderCHList = false;
   ChindexInCVVector = -1;
	
   for (i=0;i<_configTree.length;i++)
   {
     ClashTrace.println ("Type of the " + (i) + "th element >" +
     _configTree[i].Type+"<");
     if (_configTree[i].Type.equals("ENOVIA_CFGABLE_OBJECT"))
     {
       ClashTrace.println("We found a CV");
       ClashTrace.println("Name of the CV: >" + _configTree[i].Name+"<");
       _ListOfCV.addElement(_configTree[i]);
       // Position of this CV in _ListOfCV; a later CH in context 4 uses it to find its owner.
       ChindexInCVVector =_ListOfCV.size()-1;
       
       // once a current CV or CH has been found, the list of CHs is kept
       if ((_currentCH	!= -1) || (_currentCV != -1))
       {	garderCHList = true;}

       // clear the list of owned CHs only if there is currently no CV affected
       if (garderCHList == false)  _ListOfCH.removeAllElements();

       // check if the context is a CV
       if (_configContext==3)
       {
       	// The CV is matched by its tree position, which getCurrentConfig found by name.
       	if ( _configObjIndex.intValue()==i ) 
       	{
       		ClashTrace.println("We found Ze CV");
       		_currentCV = ChindexInCVVector;
       	}
       }	 
     } 
    else
     if (_configTree[i].Type.equals("ENOVIA_CFHANDLER"))
     {
       ClashTrace.println("We found a CH");
       ClashTrace.println("Name of the CH: >" + _configTree[i].Name+"<");
       if (garderCHList == false)
       {	
          switch (_configContext) {
            // Outside a CH context the CHs are added to the list
  	        case 2: 
  	        case 1: 
   	        case 3:
  	        	 ClashTrace.println("Add the CH to the list");
  			  _ListOfCH.addElement(_configTree[i]);
  			  break;
  	   
           // if a CH, and we found Ze CH, the list should contain only the CV of the CH and the CH alone!
           case 4:
			ClashTrace.println("Config context 4");
			// Other CHs in context 4 are ignored. When the matching CH is found, both lists are
			// reset so that its owner CV and the CH itself sit at index 0.
			if (  _configObjIndex.intValue()==i)
			{
	  			ClashTrace.println("We found Ze CH");
	  			ClashTrace.println("Add the CH to the list in config context '4'");
	  			Node ownerCV = (Node) _ListOfCV.elementAt(ChindexInCVVector);
	  			_ListOfCH.removeAllElements();
	  			_ListOfCV.removeAllElements();
	  			_ListOfCV.addElement(ownerCV);
	  			_ListOfCH.addElement(_configTree[i]);
				_currentCV=0;
			    _currentCH=0;
          }
          break;
      
          }
       }
    }
  }

   // a root product without current CV keeps no CH
   if(_configContext==2){
    _ListOfCH.removeAllElements();
    _currentCH   = -1;
   }
  
    ClashTrace.println ("Last CV index" + ChindexInCVVector);   
    ClashTrace.println ("current CV index" + _currentCV);   
    ClashTrace.println ("current CH index" + _currentCH);   
   // No CH starts excluded: the excluded array is empty and every CH is listed as included, with
   // indices 0 to N-1.
   numberOfExcludedCH = 0;
   NbofCH             = _ListOfCH.size ();
	
   listOfOwnedCHText = new String[NbofCH];
   listOfIncludedCHs = new int[NbofCH];
   listOfExcludedCHs = new int[numberOfExcludedCH];
           			
   if (NbofCH == 0)
   {
     ClashTrace.println("We found no Config Handlers.");
   }
   else
   {
     ClashTrace.println("We found a total of " + NbofCH +
     " Config Handlers which are :");
   }

   for (i=0; i<NbofCH; i++)
   {
     listOfOwnedCHText[i] = ((Node)_ListOfCH.elementAt(i)).Name ;
     listOfIncludedCHs[i] = i ;
     
     ClashTrace.println("CH" + i +" >" + listOfOwnedCHText[i] +"<");
                    
   }

   NbofCV = _ListOfCV.size();
   
   // With no current CV one extra label slot is reserved. Example: 2 CVs and no current one give 3
   // labels, with the "no current view" label at index 2 and _currentCV set to 2.
   if (_currentCV == -1) {
	   	listOfOwnedCVText = new String[NbofCV+1];
   } else {
   		listOfOwnedCVText = new String[NbofCV];
   }   			
   if (NbofCV == 0)
   {
     ClashTrace.println("We found no Configurable Views.");
   }
   else
   {
     ClashTrace.println("We found a total of " + NbofCV +
                   " Configurable Views which are :");
   }

   for (i=0; i<NbofCV; i++)
   {
     listOfOwnedCVText[i] = ((Node)_ListOfCV.elementAt(i)).Name ;
     ClashTrace.println("CV" + i +" >" + listOfOwnedCVText[i] + "<");
   }
   if (_currentCV == -1)
   {
     // extra entry standing for "no current configurable view"
     listOfOwnedCVText[listOfOwnedCVText.length-1] = new String(VpmLanguage.VPMClashRB.getString("NoCurrentConfView"));
     _currentCV = listOfOwnedCVText.length-1;
   }

   _ClashAnalysisDialog = new ClashAnalysisView  ( listOfOwnedCVText,
                                                   listOfOwnedCHText,
                                                   listOfExcludedCHs,
                                                   listOfIncludedCHs,
                                                   defClearance, _ClashClearanceUnit);
   
   // The dialog is parented on the master CATlet, and stopCommandOnClose makes closing the window
   // stop this command.
   _ClashAnalysisWindow= new OKCancelCommandDialog((Component)getMasterCATlet(),TITLE );
   _ClashAnalysisWindow.getContentPane().add( "Center", _ClashAnalysisDialog.getGUI() );
   _ClashAnalysisWindow.getContentPane().validate();
   _ClashAnalysisWindow.stopCommandOnClose(this);
   
   //only config contexts 1 and 4, or enabled commands, allow to start with an empty CH list
   if(listOfExcludedCHs.length ==0 && _configContext!=1 && _configContext!=4 && !VPMClashServices.clashAnalysisCommandEnable())
        _ClashAnalysisWindow.OKButton.setEnabled(false);

   _ClashAnalysisWindow.OKButton.addActionListener(this);
   _ClashAnalysisWindow.cancelButton.addActionListener(this);

   // Only context 4 sets a current CH, and it is always 0 there.
   if (_currentCH != -1)
   {
     _ClashAnalysisDialog.selectAconfigHandler(_currentCH);
   }
	// No listener is registered in context 1; cleanup removes it under the same condition.
	if(_configContext!=1){
 		_ClashAnalysisDialog.listModelL.addListDataListener(this);
 	}
   ClashTrace.println(" AdvClashAnalysisCmd.initialize END");
  }

  public void start()
  {
    ClashTrace.println(" AdvClashAnalysisCmd.start BEGIN");
    ClashTrace.println("Check if the connection is done with the enovia server through the clash idl...");
    // _clashServices is null only when initialize failed early, in which case the window fields
    // were never set.
    if (_clashServices == null)
    {
      ClashTrace.println("ERROR: The VPMClashServices is null, the bind on the clash idl failed");
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMClashRB.getString("clash.error.connectToServer"));
      fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED ));
      ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
      return;
    }
    // A new message list for each run; actionPerformed appends a single report message to it.
    _listOfMessages = new Vector() ;
   _ClashAnalysisWindow.linkToComponent(getMasterCATlet());
   // A smaller window is used when there are no CVs to choose from.
   if (_ListOfCV.size()!=0)
      _ClashAnalysisWindow.setBounds  ( 430, 300, 400, 380 );
   else 
      _ClashAnalysisWindow.setBounds  ( 430, 300, 250, 120 );
    _ClashAnalysisWindow.setResizable   ( true );
    _ClashAnalysisWindow.setVisible(true) ;
    ClashTrace.println(" AdvClashAnalysisCmd::start END");
  }

  public void cleanup()
  {
    ClashTrace.println(" AdvClashAnalysisCmd::cleanup BEGIN");
    // The null checks cover an initialize that returned before building the dialog.
    if (_ClashAnalysisWindow != null) {
    _ClashAnalysisWindow.OKButton.removeActionListener(this);
    _ClashAnalysisWindow.cancelButton.removeActionListener(this);
    }
    if(_configContext!=1 && _ClashAnalysisDialog != null){
	    _ClashAnalysisDialog.listModelL.removeListDataListener( this );
    }
	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

    if (_ClashAnalysisWindow != null)
      _ClashAnalysisWindow.dispose();
    ClashTrace.println(" AdvClashAnalysisCmd::cleanup END");
  }
  
  
  /**
   * Only hides and unlinks the window; cleanup removes listeners and disposes it.
   */
  public void stop()
  {
    ClashTrace.println(" AdvClashAnalysisCmd::stop BEGIN");
    if (_ClashAnalysisWindow != null) {
    _ClashAnalysisWindow.unlinkToComponent(getMasterCATlet());

    _ClashAnalysisWindow.setVisible(false);
    }

    ClashTrace.println(" AdvClashAnalysisCmd::stop END");
  }

	 /*** Listening interfaces ***/ 
		 // Current selection of the item instance model
	protected CellTree[]  _getFiltrableObjects()
	{
		// Returns the item instance model's current selection, or null when nothing is selected.
		if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection()!=null)
			return ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
		return null;
	}
  public void contentsChanged( ListDataEvent e )
  {
  }
  //
  // Listens to additions to the list of selected CHs in
  // order to activate the OK button.
  //
  public void intervalAdded( ListDataEvent e )
  {
    ClashTrace.println(" AdvClashAnalysisCmd.intervalAdded");
    // Only changes to the selected-CH list model are handled.
    if ((e.getSource()).equals(_ClashAnalysisDialog.listModelL))
    {
      ClashTrace.println("One or more CH(s) have been added to the list of selected CHs");
      if (!_ClashAnalysisWindow.OKButton.isEnabled() &&
           !_ClashAnalysisDialog.listModelL.isEmpty())
      {
        ClashTrace.println("The model of selected model no more empty!!! Set the OK button to enable");
        _ClashAnalysisWindow.OKButton.setEnabled( true );
      }
    }
  }
  
  //
  // Listens to deletions from the list of selected CHs in
  // order to disable the OK button if necessary.
  //
  public void intervalRemoved( ListDataEvent e )
  {
    ClashTrace.println(" AdvClashAnalysisCmd.intervalRemoved");

    if ((e.getSource()).equals(_ClashAnalysisDialog.listModelL))
    {
      ClashTrace.println("One or more CH(s) have been removed from the list of selected CHs");
      // The OK button is disabled only when the services' command switch is off, the same rule
      // initialize applies.
      if (_ClashAnalysisWindow.OKButton.isEnabled() &&
           _ClashAnalysisDialog.listModelL.isEmpty() &&
           !VPMClashServices.clashAnalysisCommandEnable())
      {
        ClashTrace.println("The model of selected model is now empty!!! Set the OK button to disable");
        _ClashAnalysisWindow.OKButton.setEnabled( false );
      }
    }
  }

  public void actionPerformed( ActionEvent e )
  {
    ClashTrace.println(" AdvClashAnalysisCmd::actionPerformed BEGIN");
    String        MessString ;
    short         s;
  
    // The window is hidden and the waiting cursor shown first; the cursor is hidden again at the
    // end of this method.
    if (e.getSource().equals(_ClashAnalysisWindow.OKButton))
    {
      try
      {
        _ClashAnalysisWindow.setVisible(false);
        CommonSupport.showWaitingCursor();
        // Get back the value of the clearance from the UI
         _ClashClearance = _ClashAnalysisDialog.getClearance();

        ClashTrace.println("The clearance value is: " + _ClashClearance);
        byte [] ConfObjUUID = null;
          // Context 1 sends an empty UUID; a valid current CV sends that CV's UUID. The extra "no
          // current view" entry falls to the else branch: with 2 CVs, _currentCV is 2, which is
          // not below the size of 2.
          if(_configContext==1)
  	          ConfObjUUID=new byte[0];
          else if( _currentCV> -1 && _currentCV< _ListOfCV.size())
               ConfObjUUID = ((Node)_ListOfCV.elementAt(_currentCV)).UUID;
	else {
		ClashTrace.println("\n*****************************************************************");
	        ClashTrace.println(" NOTE: The normal clash execution rules are disbled..."   );
	        ClashTrace.println(" This case is only accessible when 'ENOVIAEnableCommands' is set");
        	ClashTrace.println(" to 'YES' in 'ENOVIAClash.CATSettings' and no CV is selected.");
	        ClashTrace.println("*****************************************************************\n");
		ConfObjUUID = new byte[0];
    	 }
         XNode[]  nodes = null;
       CellTree[] cellTree = _getFiltrableObjects();
       int nbOfSelectedObjects=0;
       if(null !=cellTree){
       nbOfSelectedObjects=cellTree.length;
       }
       ClashTrace.println("Number of selected instances:"  + nbOfSelectedObjects);
       // An empty array when nothing is selected, so the proxy gets an empty UUID vector.
       nodes = new XNode[nbOfSelectedObjects];
       for(int i=0;i<nbOfSelectedObjects;i++)
       {
         nodes[i] = cellTree[i].getXNode();
       }

         StringBuffer MessString2 = new StringBuffer();
		          
		try{
		  // Fixed usage code passed unchanged to the proxy.
		  int Usage = 1; 

         ClashJobObjSeqHolder holderClashSeq = new ClashJobObjSeqHolder();

         ClashServicesProxy proxy = new ClashServicesProxy();
         int ii = 0;

         Vector UUIdVector = new Vector();

         ClashTrace.println("Convert the XNode seq into UUID vector...");
        
        
	     for (ii=0; ii<nodes.length; ii++)
         {
           int NbOfCompnents = nodes[ii].Nodes.length;
           byte[] UUId;
        
           // The UUID of the last component in each instance path is the one sent; each path must
           // hold at least one component.
           UUId = nodes[ii].Nodes[NbOfCompnents-1].UUID;
           
           UUIdVector.addElement(UUId);
           
         }
        
         Vector CHUUIdVector = new Vector();
         int[] CHInd;
        
        ClashTrace.print("Included CHs are: ");

        // These indices are positions in _ListOfCH, because the view was built from its names in
        // the same order.
        CHInd = _ClashAnalysisDialog.getIncludedCHInds();
        
        int numberOfComp = CHInd.length;

        for (int CondHandInd=0; CondHandInd<numberOfComp; CondHandInd++)
        {
          ClashTrace.print(CHInd[CondHandInd] + " ");
        
          // Set the respective container clash UUIDs
          ClashTrace.println(((Node)_ListOfCH.elementAt(CHInd[CondHandInd])).Name);
          CHUUIdVector.addElement(((Node)_ListOfCH.elementAt(CHInd[CondHandInd])).UUID);
        }
        
        // Excluded CHs are only traced; they are not passed to the proxy.
        CHInd = _ClashAnalysisDialog.getExcludedCHInds();

        ClashTrace.print("Excluded CHs are: ");
        if (CHInd != null)
        {
          for (int CondHandInd=0; CondHandInd<CHInd.length; CondHandInd++)
          {
            ClashTrace.print(CHInd[CondHandInd] + " ");
          }
        }
        else
        {
          ClashTrace.print ("None.");
        }
        ClashTrace.println("");
        
        ClashTrace.println ("The clearance value is: " + _ClashClearance);
        
        ClashTrace.println("Calling proxy ClashAnalysisOnPartList...");
        
        // The proxy writes its message text into MessString2 and the resulting clash jobs into
        // holderClashSeq; 0 means success.
        s = proxy.clashAnalysisOnPartList( UUIdVector, 
                                             ConfObjUUID, 
                                             CHUUIdVector,
                                             Usage,
                                             _ClashClearance,
                                             MessString2,
                                             holderClashSeq); 
         
         ClashTrace.println("CallResult : " + s);
         // A non-zero status is turned into an exception. The inner catches trace it and, when the
         // server wrote no message, drop the buffer, so the report below shows the error text.
         if(s != 0 || holderClashSeq == null  )
         {
           ClashTrace.println("Error in proxy.clashAnalysisOnPartList");
           throw new Exception("Error in proxy.clashAnalysisOnPartList");
         }
         else
         {
	           if(holderClashSeq.value != null)
	           {
	             ClashTrace.println("ClashJobObjSeq Size : " + holderClashSeq.value.length);
	             // Feedbacks start only when the server returned a job sequence.
	             _clashServices.startAnalysisFeedbacks(holderClashSeq);
	           }
		        else
		           ClashTrace.println("ClashJobObjSeqHolder.value is null !!!");
         }
      }
	  catch (VPMServerException vse) {
         ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
         String MessString3 = vse.toString();
         ClashTrace.println("VPMServerException : " + MessString3);
         // Server text already in the buffer is kept for the report; an empty buffer becomes null
         // so the generic error text is used.
         if (MessString2.length() == 0) MessString2 = null;
      } catch (SystemException ex) {
         String MessString3 = ex.toString();
         ClashTrace.println("SystemException : " + MessString3);
         if (MessString2.length() == 0) MessString2 = null;
	  } catch (Exception ex2){
         String MessString3 = ex2.toString();
         ClashTrace.println("Exception : " + MessString3);
         if (MessString2.length() == 0) MessString2 = null;
      }
        // On success the buffer holds the server text, possibly empty, in which case the report is
        // just two line breaks.
        StringBuffer MesBuf = MessString2;
        String Mess = null;
        if (MesBuf == null)
        {
          ClashTrace.println("The return message was empty");
          Mess = "An error occured during the clash analysis process" ;
        }
        else
        {
          Mess = MesBuf.toString();
          ClashTrace.println("MessString: <<" + Mess + ">>");
        }
        MessString = new String (Mess + "\n\n");
      _listOfMessages.addElement(new String(MessString));
      // Shows every message collected since start.
      _clashServices.displayReportMessage(_listOfMessages);
       
      }
      catch (Exception jon)
      {
        ClashTrace.println(" AdvClashAnalysisCmd.actionPerformed bad clearance value");
        CommonSupport.sendNonAckMessage(1, jon.toString());
      }
    }
    else if (e.getSource().equals(_ClashAnalysisWindow.cancelButton))
    {
      _ClashAnalysisWindow.setVisible(false);
    }
   
    // Any button ends the command, and the waiting cursor is always cleared.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    CommonSupport.hideWaitingCursor();
    ClashTrace.println(" AdvClashAnalysisCmd.actionPerformed END");
  }
  
  /**
   * Always false.
   */
  public boolean isDeletable() {
    ClashTrace.println(" AdvClashAnalysisCmd.isDeletable");
     return false;
     
  }
    //
  // Name for User in order to display when disabled
  //
  public String getName()
  {
    ClashTrace.println(" AdvClashAnalysisCmd.getName");
    return TITLE ;
  }
  
  public void InstanceSelected(InstanceSelectedEvent e)
  {
    ClashTrace.println(" AdvClashAnalysisCmd.InstanceSelected BEGIN");
    CellTree[] cells = null;
         
    // Type 1 with exactly one cell gives write access only if checkLock passes and the cell type
    // is 3 or 4; every other type 1 case is read-only. Types other than 1 and 2 leave readOnly
    // unchanged.
    switch(e.getType())
    {
      case 1:
        cells = e.getCellsSelected();
        if (cells == null || cells.length!=1)
        {
          readOnly = true ;
          break;
        }
        if (checkLock(cells[0],1,2))
        {
          if ( (cells[0].getType() == 3) ||
                (cells[0].getType() == 4) )
          {
            readOnly = false ;
          }
          else
          {
            readOnly = true ;
          }
        }
        else 
        {
          readOnly = true;
        }
        break;
         
      case 2:
        // Do not call readOnly=true it can erase a change caused 
        // by a powerfull change which is asymetric
        readOnly = false ;
        break;
    }
    ClashTrace.println(" AdvClashAnalysisCmd.InstanceSelected END");
  }
  
  /**
   * substring(startPoint, endPoint) picks one status character; with (1, 2) that is the second
   * one. It must be "1", and the lock must have no owner or be owned by the logged-on user,
   * ignoring case. A null lock status gives false.
   */
  protected boolean checkLock(CellTree cell,int startPoint,int endPoint){
	ClashTrace.println(" AdvClashAnalysisCmd.checkLock BEGIN");
	boolean lockCheck = false;
	if(cell.getLockStatus()!=null){
		String lockSubStatus = cell.getLockStatus().substatus.substring(startPoint,endPoint);
		if(cell.getLockStatus().owner.length() == 0 && lockSubStatus.equals("1"))
			lockCheck = true;
		else if(cell.getLockStatus().owner.toLowerCase().equals(logon.getUserName().toLowerCase()) && lockSubStatus.equals("1"))
			lockCheck = true;
		}
	ClashTrace.println(" AdvClashAnalysisCmd.checkLock END");
	return lockCheck;
	}
  
  
  //-1 is returned in case the context cannot be read
  protected  int   getCurrentConfig   ( Vector att) 
  {
    ClashTrace.println("ClashAnalysisCommand.getCurrentConfig BEGIN");
  
      
    Integer         ConfObjIndex = null;
    
    // No element is added, so the caller sees -1 with att unchanged.
    if(null==att){
    	ClashTrace.println("Please create the Vector before to call this method!");
    	return -1;
     }
    
    VpmXNodeInterface CO = null;
    VPMCurrentConfigContext  configContext;
    
    configContext = (VPMCurrentConfigContext)getMasterCATlet();
    if(null ==configContext){
    	ClashTrace.println("Error in reading the current config context");
    	return -1;
        }
    
    ConfigServer server = new ConfigServer();
    
    // The product node is added before the tree is read, so a failed read leaves att with one
    // element.
    Node tmp = configContext.getCurrentProduct().getNode();
    att.addElement(tmp);
    ClashTrace.println("Current Product Name: >" + tmp.Name+"<");
    Node[]tree = null;
    int size = 0;
    // Call the config server to read the config tree of the current product
    try 
        {
            tree=server.getConfigTree(tmp);
            size=tree.length;
            ClashTrace.println("Size of the config Tree: " + size);
        }
        catch (ENOVGeneralException e)
        {
            String MessString = e.toString() ;
             ClashTrace.println("ENOVGeneralException : " + MessString);
                       return -1;
        }
        catch (SystemException ex) 
        {
             String MessString = ex.toString() ;
             ClashTrace.println("SystemException : " + MessString);
                       return -1;
        }
    	
    String  CHName;
    CHName = ((VpmApplicationCATlet) getMasterCATlet()).getProductContextModel().getCurrentCH();
    if (null != CHName)
    {
      ClashTrace.println("CASE 4");
    	ClashTrace.println("PE open on a CH");
    	ClashTrace.println("CH name: >" + CHName + "<");

    	// The first CH whose name equals CHName wins; if none matches, the index added is null.
    	for (int i=0;i<size;i++){
        	    ClashTrace.println ("Type of the " + (i) + " eme element >" +
        	  		     tree[i].Type+"<");
        	    if(tree[i].Type.equals("ENOVIA_CFHANDLER")){
        	    	ClashTrace.println("We a found a CH");
        	    	ClashTrace.println("Name of the CV: >" + tree[i].Name+"<");
        	    	if (tree[i].Name.equals(CHName)){
        	    		ClashTrace.println("We found the right CH");
        	    		ClashTrace.println ("Value of the index:"+ i);
                        ConfObjIndex= new Integer(i);
        	    		break;
          			}
        	    	}
             } 
        att.addElement(tree);
        att.addElement(ConfObjIndex);
        return 4;
    }
    else
    {
      CO = configContext.getConfigurableObject();
      if (null == CO)
      {
        ClashTrace.println("CASE 1 or 2");
        ClashTrace.println("PE open on a PRC");
        // An empty config tree means the product has no configuration at all.
        if(size==0){
        	ClashTrace.println("CASE 1");
        	ClashTrace.println("PE open on a PRC without CVs");
        	att.addElement(tree);
            att.addElement(ConfObjIndex);
            return 1;
        }
        		ClashTrace.println("CASE 2");
                ClashTrace.println("PE open on a PRC with CVs and no current CV");
                att.addElement(tree);
                att.addElement(ConfObjIndex);
                return 2;
      }

  // A configurable object with no XNode cannot be located in the tree, so the context is treated
  // as unreadable.
  XNode XNCO = CO.getXNode();
  if (null == XNCO)
  {
    ClashTrace.println("problem getting Xnode");
    return -1;
  }
  ClashTrace.println("CASE 3");
  ClashTrace.println("PE open on a CV");
  ClashTrace.println("CV name: >" + XNCO.Name+"<");
  
      ClashTrace.println("ClashAnalysisCommand.configContext END");
      // The first CV whose name equals the current view's name wins; if none matches, the index
      // added is null.
      for (int i=0;i<size;i++){
    	    ClashTrace.println ("Type of the " + (i) + " eme element >" +
    	  		     tree[i].Type+"<");
    	    if(tree[i].Type.equals("ENOVIA_CFGABLE_OBJECT")){
    	    	ClashTrace.println("We a found a CV");
    	    	ClashTrace.println("Name of the CV: >" + tree[i].Name+"<");
    	    	if (tree[i].Name.equals(XNCO.Name))
        			{
    	    		ClashTrace.println("We found the right CV");
    	    		 
    	    		ClashTrace.println ("Value of the index:"+ i);
                    ConfObjIndex= new Integer(i);
                    break;
        			}
    	      }
       } 
      att.addElement(tree);
      att.addElement(ConfObjIndex);
      return 3;
  }
}
}

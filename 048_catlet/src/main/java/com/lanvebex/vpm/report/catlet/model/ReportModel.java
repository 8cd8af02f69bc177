/*
 * Runs reports on the server for the objects selected in ReportCATlet. On construction it
 * subscribes to report events through Hookup, and handlePortalURL later stores the selected
 * XNodes. When reportPerformed receives an event, it asks ReportSettings where the chosen view and
 * layout run. Only the server/server case does work: Print calls getReportAndlayout and previews
 * the result by writing a temp file and publishing a file PortalURL, while Export calls
 * getReportStream and fires "openSaveFileDialog" with the file's path. Each server call goes
 * through an ENOVAppCommandFactory command; when a command fails, a VPM error dialog is shown and
 * null is returned.
 */
package com.lanvebex.vpm.report.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.report.catlet.event.ReportEvent;
import com.lanvebex.vpm.report.catlet.event.ReportEventListener;
import com.lanvebex.vpm.report.catlet.object.ReportObject;
import com.lanvebex.vpm.report.catlet.object.ReportSettings;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Vector;

public class ReportModel
	extends VpmModel
	implements ReportEventListener {

	// instance variables
	protected static Trace ReportTrace = Trace.getInstance("Report");

	/**
	 * Null until setSelectedData is called; reportPerformed does nothing while it is null.
	 */
	private XNode selectedData[] = null;
	
	/**
	 * Notified in insertion order by firePortalURLEvent; the same listener can be added twice and
	 * is then called twice.
	 */
	protected Vector portalListeners = new Vector();	

	/////// Constructor  //////
	public ReportModel(String clientId, String serverName) {
		// The subscription and publisher registration made here are removed by ReportCATlet's
		// cleanup.
		super(clientId, serverName);

		////////////////// Event Management ////////////////////////////////
		Hookup.getGlobalHookup();
		Hookup.subscribe(this, "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
		Hookup.addPublisher(this);

	} // +++ end of constructor +++  //


    public ReportModel(String clientId, String serverName, String strRootRepres) {
        super(clientId, serverName);
            
        Hookup.getGlobalHookup();
        Hookup.subscribe(this,"com.lanvebex.vpm.report.catlet.event.ReportEventListener");
        Hookup.addPublisher(this);          
        
    }	
    
    
	public void setSelectedData(XNode data[] ) {

		// The caller's array itself is kept, not a copy.
		selectedData = data;

		ReportTrace.println(" nb selected data = " + selectedData.length);
	}


	public XNode getXNode(byte[] uuid, String Mode) {
		XNode res = null;
		try {
			// Sends the UUID as an octet list together with the mode; the XNode comes back as
			// "Result". A failed command or any exception gives null.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand) cmd).setParameter("Param0", new CATOctetList(uuid));
			((ENOVIBaseCommand) cmd).setParameter("Param1", Mode);
			boolean done = cmd.execute();
			if (done) {
				res = cmd.getXNodeResult("Result");
			} else {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
		} catch (Exception ex) {
			res = null;
			ex.printStackTrace();
		}
		return res;

	}
	
	
	////////////   get Report and layout  facon VPM  \\\\\\\\\\\\\\\\\
	public ReportObject   getReportAndlayout(XNode[] Dataxn, String Msent , String layoutId ,String add1,String add2,String add3  ) {

		// Builds the report and applies the layout in one REPORT_REPORT_LAYOUT command, which
		// takes the view, the layout id, the converter and its parameter, a local directory and
		// the selected nodes. The result wraps the "Stream" bytes and the MIME type, with null
		// names; it is null on failure.
		ReportTrace.println("getReportAndLayout from an object a view  and a layout");
	 	ReportTrace.println("               -- in  :"+Msent);
	 	ReportTrace.println("                      :"+layoutId);
	 	ReportTrace.println("                      :"+add1);
	 	ReportTrace.println("                      :"+add2);
	 	ReportTrace.println("                      :"+add3);
		String cmdName = "REPORT_REPORT_LAYOUT";

		//apel de la commande BU  avec dans entree les objets , la view , et le layout choisi 
		
		ReportObject res = null;
	
		// This is read outside the try, so a null array throws straight to the caller.
		int lg = Dataxn.length;

		try {

		ENOVIAppCommand cmd  = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");

	    ((ENOVIBaseCommand)cmd).setParameter("CommandName",cmdName);
		((ENOVIBaseCommand)cmd).setParameter("View", Msent);
		((ENOVIBaseCommand)cmd).setParameter("Layout", layoutId);
		((ENOVIBaseCommand)cmd).setParameter("Converter", add1);
		((ENOVIBaseCommand)cmd).setParameter("ConverterParam", add2);
		((ENOVIBaseCommand)cmd).setParameter("LocalDir", add3);
		((ENOVIBaseCommand)cmd).setParameter("NbObjects", lg);
		cmd.setXNodeSeqParameter("SelectedObjects",Dataxn) ;

		// Hidden again in the finally block, so the cursor is restored however the call ends.
		CommonSupport.showWaitingCursor();

		if ( cmd.execute()) {


			String[] _names =null;
			
			
			System.out.println("Recuperation du stream mis en forme") ;
			
			CATOctetList mStream =((ENOVIBaseCommand)cmd).getByteListResult("Stream");
			int lSt= mStream.size();
			System.out.println("taille du stream : " + lSt );
			// Copies the octet list into a byte array of exactly its size.
			byte[] _theStream = mStream.toArray(new byte[lSt]);
						
			String _smime =((ENOVIBaseCommand)cmd).getStringResult("MimeType");
			if (_smime == null) {
				// A missing MIME type becomes "Default", which reportPerformed then maps to a
				// default file extension.
				_smime = "Default";
			}
						
			
			res = new ReportObject(_theStream,_smime,_names);

		} else {
			
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());			
		}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			CommonSupport.hideWaitingCursor();
		}

		return res;
	}
	
	////////////   get Report Stream  facon VPM  \\\\\\\\\\\\\\\\\

	public ReportObject    getReportStream(XNode[] Dataxn, String Msent  ) {

		
		// Like getReportAndlayout, but it runs REPORT_REPORT with only the view and the nodes, so
		// no layout or converter is applied; the Export path uses it.
		ReportTrace.println("getReportStream from an object and a view ");
	 	ReportTrace.println("               -- in  :"+Msent);
		String cmdName = "REPORT_REPORT";

		ReportObject res = null;
		int lg = Dataxn.length;

		try {
			ENOVIAppCommand cmd  = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");
	    ((ENOVIBaseCommand)cmd).setParameter("CommandName",cmdName);
		((ENOVIBaseCommand)cmd).setParameter("View", Msent);
		((ENOVIBaseCommand)cmd).setParameter("NbObjects", lg);
		cmd.setXNodeSeqParameter("SelectedObjects",Dataxn) ;
		CommonSupport.showWaitingCursor();

		if ( cmd.execute()) {
			String[] _names =null;
			
			System.out.println("Recuperation du stream XML") ;
			
			CATOctetList mStream =((ENOVIBaseCommand)cmd).getByteListResult("Stream");
			int lSt= mStream.size();
			System.out.println("taille du stream : " + lSt );
			byte[] _theStream = mStream.toArray(new byte[lSt]);

			String _smime =((ENOVIBaseCommand)cmd).getStringResult("MimeType");
			
			if (_smime == null) _smime ="Default";
				
			res = new ReportObject(_theStream,_smime, _names);

		} else {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());			
		}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			CommonSupport.hideWaitingCursor();
		}

		return res;
	}
	
	
	 ////////////   get layout facon VPM  \\\\\\\\\\\\\\\\
	 // couple (mime+stream ) ==> (stream formaté ) 

	public ReportObject    getlayout( ReportObject MandS , String layoutId ,String add1,String add2,String add3  ) {

		// Applies a layout to a stream that already exists: the input's MIME type and bytes are
		// sent as InMimetype and InStream, and the result is read from "OutStream" rather than
		// "Stream".
		ReportTrace.println("getLayout from a report stream  and a layout name");
	 	ReportTrace.println("               -- in  :"+layoutId);
	 	ReportTrace.println("                      :"+add1);
	 	ReportTrace.println("                      :"+add2);
	 	ReportTrace.println("                      :"+add3);

		String cmdName = "REPORT_LAYOUT";

		//apel de la commande BU  
		
		ReportObject res = null;

        // MandS is read before the try, so a null argument throws to the caller.
        String mime_in=MandS.getMimeType();
        byte[] stream_in=MandS.getReportStream();

        CATOctetList cat_inStream = new CATOctetList(stream_in);
		
	   		try {

		ENOVIAppCommand cmd  = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");

		((ENOVIBaseCommand)cmd).setParameter("CommandName",cmdName);
		((ENOVIBaseCommand)cmd).setParameter("Layout", layoutId);
		((ENOVIBaseCommand)cmd).setParameter("Converter", add1);
		((ENOVIBaseCommand)cmd).setParameter("ConverterParam", add2);
		((ENOVIBaseCommand)cmd).setParameter("LocalDir", add3);
		((ENOVIBaseCommand)cmd).setParameter("InMimetype", mime_in);
		((ENOVIBaseCommand)cmd).setParameter("InStream", cat_inStream);

		CommonSupport.showWaitingCursor();

		if ( cmd.execute()) {
			
			String[] _names =null;
        
			System.out.println("Recuperation du stream apres conversion") ;
			
			CATOctetList out_stream= ((ENOVIBaseCommand)cmd).getByteListResult("OutStream");
			int lSt= out_stream.size();
			System.out.println("taille du stream : " + lSt );
			byte[] _theStream = out_stream.toArray(new byte[lSt]);
  
	        String _smime =((ENOVIBaseCommand)cmd).getStringResult("MimeType");
            
			if (_smime == null) _smime = "Default";
							
			res = new ReportObject(_theStream,_smime,_names);

		} else {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());			
		}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			CommonSupport.hideWaitingCursor();
		}

 		return res;
	}
	

	///////////////////////////   implements ReportEventListener   //////////////////////
	
	public void  reportPerformed( ReportEvent event) {

				
		
		// Handles a report request published through Hookup. The event data needs at least four
		// entries: [0] and [1] select the view, [2] the layout, and [3] chooses Print or otherwise
		// Export. Missing entries or any failure below are caught at the end and printed.
		try {


			ReportTrace.println("ReportModel::reportPerformed");
			String[] eventData = event.getData();
			
			ReportTrace.println("The event contains ");
			ReportTrace.println("                   "+eventData[0]);
			ReportTrace.println("                   "+eventData[1]);
			ReportTrace.println("                   "+eventData[2]);
			ReportTrace.println("                   "+eventData[3]);
						
			ReportSettings reportSettings = new ReportSettings();
			Vector v;


										

			// Phase 1 - recherche de la view selectionnée
			v =	reportSettings.getViewInformation(eventData[0], eventData[1]);
			// Element 1 of the returned vector holds where the view runs, "server" or "client".
			String localiViewSelected=(String)v.elementAt(1);
			ReportTrace.println(" view localization ="+(String)v.elementAt(1));
			

			//phase 2 - recherche du layout selectionné
			v =	reportSettings.getLayoutInformation(eventData[0],eventData[1], eventData[2]);
			
			// The vector is reused for the layout: element 1 is where it runs, element 2 is passed
			// as Converter and element 3 as ConverterParam.
			String localiLayoutSelected=(String)v.elementAt(1);
			ReportTrace.println(" layout localization ="+(String)v.elementAt(1));
			ReportTrace.println(" layout args ="+(String)v.elementAt(3));

				// Quatre combinaisons possibles (view / layout, server ou client) :
				//  - view on server / layout on server : reportSolution standard avec les commandes BU
				//        ==> soit getReportAndlayout (Print) soit getReportStream (Export)
				//  - les autres combinaisons ne sont pas implementees (trace seulement)

			
			if (this.selectedData != null) {
				
				String LayoutNameE= (String)v.elementAt(2);
				String LayoutArgs=(String)v.elementAt(3);
				// Passed to the server as LocalDir.
				String LayoutTmp="C:\\temp";

			
				// si view coté server
				
				if (localiViewSelected.compareTo("server")==0) {
					// view on server	
					// si layout coté serveur	
				    if (localiLayoutSelected.compareTo("server")==0){
					// view on server / layout on server  (->solution BU standard)
					if (eventData[3].trim().equals("Print") ){  
						
						//##############  phase de recuperation du report et du layout ############//
						ReportObject result= this.getReportAndlayout(this.selectedData, eventData[1], eventData[2], LayoutNameE,LayoutArgs,LayoutTmp);
						
						// On failure the dialog is closed through a "closeDialog" event, and the
						// preview is skipped.
						if (result ==null) {
							ReportTrace.println("Print - result est null!!");
							support.firePropertyChange("closeDialog", null, null );
							return;
						}
						ReportTrace.println("reportPerformed - apres GetReportAndLayout");
						
						//###########    preview du report ############################//
						String savestr = computeMimeType( result.getMimeType() );						
						ReportTrace.println("Print Mime: "+savestr);
						if ( savestr.equals("Default") )
							previewReportStream(result.getReportStream(),"html");
						else
							previewReportStream(result.getReportStream(),savestr);
					} // fin print
					else {//if Export	
						
						//##############  phase de recuperation du report ############//
						ReportObject result=this.getReportStream	(this.selectedData, eventData[1]);
						if (result ==null) { ReportTrace.println("Export - result est null!!");}
						ReportTrace.println("reportPerformed - apres GetReportStream");
							
						//###########    Exportation sous forme de fichier du report ############################//
						String savestr = computeMimeType( result.getMimeType() );						
						ReportTrace.println("Print Mime: "+savestr);
						// For Export, "Default" maps to "xml" instead of "html".
						if ( savestr.equals("Default") )
							exportReportStream(result.getReportStream(),"xml");
						else
							exportReportStream(result.getReportStream(),savestr);

					} // end if Export					
				

				} else if (localiLayoutSelected.compareTo("client")==0) {  // view on server / layout on client
					// The remaining combinations only write a trace line and produce no report.
					ReportTrace.println("View:server - Layout:client");
				} else {
					ReportTrace.println("Invalid localization");
				} // fin de layout on server
					
		    } else { //  view not on server	
			if (localiViewSelected.compareTo("client")==0) {
				//  view on client	
		    
				if (localiLayoutSelected.compareTo("server")==0){
					ReportTrace.println("View:client - Layout:server");
						
				} else  {//  if different of server				 
					if (localiLayoutSelected.compareTo("client")==0)
						ReportTrace.println("NYI");
					else
						ReportTrace.println("Invalid localization");
	
				} // fin de layout on server
				} else { //  if different of client
					ReportTrace.println("Invalid localization");

				} // end if view on client			
			} // fin de view on server
			
			} // fin de if datas non vides
			} 
			catch  (Exception ex) {
				ex.printStackTrace();
			}
			
		
			

		} ////// end of reportPerformed ////

		public void setSelectedObject(Object selectObject) {
			// Fired so that the view and the other property listeners see the new selection.
			support.firePropertyChange ( "setSelectedObject", null, selectObject);
	}


		/// private method used in reportPerformed ///

		protected void previewReportStream(byte[] _stream, String _streamType) {
			// Writes the stream to a temp file and, if that works, publishes its URL. It then
			// always fires "closeDialog", after the URL listeners have run.
			CommonSupport.showWaitingCursor();
			
			String filePath = createReportStreamFile(_stream,_streamType);
			
			ReportTrace.println("ReportModel:filePath = "+filePath);
			
			if (filePath != null) {
				sendPortalURL(filePath);	
			}

			support.firePropertyChange("closeDialog", null, null );
			CommonSupport.hideWaitingCursor();
						
		}

		protected String createReportStreamFile(byte[] _stream, String streamType) {

			String filePathName = "";
			ReportTrace.println("createReportStreamFile - mimeType :"+streamType);
			
			// The name is fixed per extension, so each report overwrites the previous file of the
			// same type.
			String fileName = "ReportStream."+streamType;
			filePathName = OSServices.get().getTempPath() + fileName;
			
			File lFile = SecurityServices.get().newFile(filePathName);
			OutputStream fos = null;
			
			try{
				fos = SecurityServices.get().newFileOutputStream(lFile);
				fos.write(_stream);
				fos.close();
				
			} catch( IOException ios){
				// cannot create this file on disk
				System.out.println("Can't create File "+filePathName);
				// Null signals failure: previewReportStream then skips publishing, and
				// exportReportStream passes null on to its listeners.
				filePathName = null;
			} finally {
				// Closing again in finally releases the stream even when write fails; an error
				// from this second close is ignored.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ioc) {
						// already closed or unusable
					}
				}
			}

			return filePathName;
		
		}
	
  
		protected void sendPortalURL( String filePath) {
		
			try {
				PortalURL url = new PortalURL("file://" + filePath);
				PortalURL[] urls = {url};
				
				PortalURLEvent event = new PortalURLEvent(this,urls,0);
				
				if (event != null) {				
					firePortalURLEvent(event);
				} else {
					ReportTrace.println("ReportModel:event == null");
				}
				
			} catch(MalformedURLException ex) {
				System.out.println("Can't publish File "+filePath);
			}
			
		}
				
		public void addPortalURLListener( PortalURLListener listener) {
			ReportTrace.println("ReportModel:addPortalURLListener");			
			portalListeners.addElement(listener);						
		}
		
		public void removePortalURLListener( PortalURLListener listener) {
			portalListeners.removeElement(listener);
		}	
	
 
 		private void firePortalURLEvent( PortalURLEvent event ) {
			
 			ReportTrace.println("ReportModel:firePortalURLEvent");
			if( portalListeners == null ) {
				return;
			}
			
			// Listeners are called one after another on the calling thread, so the event is
			// delivered only after all of them return.
			for( int i=0; i<portalListeners.size(); ++i ) {			
				((PortalURLListener) portalListeners.elementAt(i)).
					portalURLSelected(event);
			}			
		}
 
// ***********************   
// exportReportStream
// ***********************   
                
        protected void exportReportStream(byte[] _stream, String _streamType) {            
                
                // Writes the temp file and fires "openSaveFileDialog" with its path, which is null
                // if the write failed; unlike previewReportStream, it fires no "closeDialog".
                ReportTrace.println("ReportModel::exportReportStream");
                
                String filePath = createReportStreamFile(_stream, _streamType);
                ReportTrace.println("ReportModel:filePath = "+filePath);
                support.firePropertyChange("openSaveFileDialog", null, filePath );
        }

// *******************************************************************************            
//computeMimeType   
//
// Extrait le sous-type d'un mime type de la forme "XXX/subXXX"
//                Ex: Text/XML --> "XML"
// N.B. Si le mime type est null, le type "Default" est retourne ;
//      sans "/" le mime type est retourne tel quel
// *******************************************************************************            
        	
        private String computeMimeType( String theMime) {
        	
//        	 Retrouve le type du stream
			String save = "Default";
			// The subtype is taken after the last slash, and only when that slash is past index 0:
			// "text/xml" gives "xml", "a/b/c" gives "c", and "/xml" is returned unchanged.
			if ( theMime != null ) {
				save = theMime;
				int nb = theMime.lastIndexOf("/");	              
				if ( nb > 0) save=theMime.substring(nb+1);
			}
			return save;        	        									
        }
        
 
	} // +++ end of ReportModel +++  //

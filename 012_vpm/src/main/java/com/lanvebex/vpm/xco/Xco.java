package com.lanvebex.vpm.xco;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.backbone.ProgressMonitor;
import com.lanvebex.vpm.editor.ProcessWatcher;
import com.lanvebex.vpm.editor.event.CatEditorEvent;
import com.lanvebex.vpm.editor.event.CatEditorEventListener;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/** The purpose of this class is to send XCO messages from Java to Enovia.<br>
 * The XcoListener is used to receive the XCO messages fired from Enovia. 
 * @see XcoEvent
 * @see XcoListener
 * @see DoubleArray
 */
public class Xco implements CatEditorEventListener{

   protected int iPort = -1	;
   protected int FixedPort      ;
   protected String localhost	;
   protected boolean connected 	;
   protected String sAppli 		;
   protected String shell 		;
   protected Socket theSocket 	;   
   protected String CatVpmCommunicationFailure;
   protected String CatVpmApplicationFailure;
   protected String CatVpmStartingAppli;
   protected String CatVpmTimeout;
   protected String CatVpmSeconds;

   private Process appliProcess;
   private ProgressMonitor progressMonitor; 
   private Timer timer; 
   private Vector eventQueue;
   private EventDispatcher ed; 
   private Vector Listeners	;

   /**
    * Number of retries allowed per event before it is dropped.
    */
   private static final int RETRY=3;
   /**
    * Static, so a positive xco.server.timeout read by any instance applies to all of them.
    */
   private static int TIMEOUT = 200;


   protected static Trace    XcoTrace;

   static 
   {
      XcoTrace    = Trace.getInstance("XCO");
   }

   /**
    * Constructor Method.
    * @param sApplication  Name of Application.
    * @param exec  Command launching the application.
    */
   public Xco(String sApplication,String exec) {
      // Initialization
      FixedPort = -1;
      CatVpmCommunicationFailure = EditorLanguage.getWidgetsString("VPMInteropCommunicationFailure.ErrMessage");
      CatVpmApplicationFailure = EditorLanguage.getWidgetsString("VPMInteropApplicationFailure.ErrMessage");
      CatVpmStartingAppli = EditorLanguage.getWidgetsString("VPMInteropStartAppli.InfoMessage");
      // The added spaces separate the remaining-seconds number from the text around it in the
      // progress note.
      CatVpmTimeout = EditorLanguage.getWidgetsString("VPMInteropTimeout.InfoMessage")+" ";
      CatVpmSeconds = " "+EditorLanguage.getWidgetsString("VPMInteropSeconds.InfoMessage");

      sAppli=sApplication;
      shell=exec;
      theSocket=null;
      connected=false;
      eventQueue=new Vector();
      // The dispatcher starts here and sleeps until the first event arrives.
      ed = new EventDispatcher(this);
      ed.setDaemon(true);
      ed.start();
	  
      // On regarde si on a l'info sur la machine ou doit tourner CATIA
      String catiaMachineParam = "CATIAV4_MACHINE";
      String catiaMachineName  = "";
      // A value for this parameter overrides the local host name as the machine to connect to.
      String catiaMachine = CommonSupport.getParameter(catiaMachineParam);
      if (catiaMachine != null) {
          localhost = catiaMachine;
          System.out.println("Xco: taking machine <"+localhost+"> for CATIA V4");
      } else {
          try {
             // If this lookup fails, localhost stays null.
             localhost = InetAddress.getLocalHost().getHostName();
          } catch (UnknownHostException e) {
            System.out.println(e.getMessage());
          }
      }
      
      try {
          // Only a positive value replaces the default. A NullPointerException from the lookup
          // leaves TIMEOUT unchanged.
          int t =  CommonSupport.getApplicationProperties().getIntProperty("xco.server.timeout");
          if (t > 0) {
             TIMEOUT = t;
          }
      } catch (NullPointerException e) {
      }   
   }

   /**
    * Define the Xco Port.
    * @param newFixedPort  number of port.
    */
   public void setFixedPort(int newFixedPort) {
      FixedPort = newFixedPort;
      XcoTrace.println("Xco: Port fixe = "+FixedPort);
   }
   
   /**
    * Get Status on Xco Connection.
    * @return boolean true or false.
    */
   public boolean isConnected() {
       return connected;
   }

    /**
    * Check if ENOVIA EXE is running...
    * @return boolean true or false.
    */
   public boolean isApplicationRunning(){
      XcoTrace.println(" isApplicationRunning debut");
      if (connected)
        return true;
      // With a fixed port set, findPortNumber connects and sets connected as a side effect.
      if (findPortNumber() == -1)
         return false;
      return true;
   }
   
   /**
    * This method receives the event from <CATI> and run the communication with the Application.
    * @param event  CatEditorEvent .
    */
   public void sendXcoMessage(CatEditorEvent event) {
      XcoTrace.println("Xco : received event"+event.command);
      // The Vector is shared between the caller's thread and the dispatcher thread.
      eventQueue.addElement(event);
      ed.unsuspend();
   }
   
   /**
    * Worker thread that drains eventQueue in arrival order. It sleeps while threadSuspended is
    * true and is woken by unsuspend().
    */
   public static class EventDispatcher extends Thread {
      private boolean threadSuspended;
      private int RETRYS;
      private final Xco xco;
      public EventDispatcher(Xco anXco) {
   	 xco = anXco;
   	 threadSuspended = true;
   	 RETRYS = 0;
      }
      public void run() {
	 while (true) {
	    try {
	       synchronized(this) {
		  while (threadSuspended)
		     wait();
	       }
	    } catch (InterruptedException e){
	    }
            // The head event stays queued until it is sent or its retries run out, so later events
            // wait behind it.
            while (xco.eventQueue.size()> 0) {
               CatEditorEvent event = (CatEditorEvent)xco.eventQueue.elementAt(0);
	       int hasToBeFired = 1;
	       // When not connected, events with no data and the four listed commands may launch the
	       // application. Other commands connect only if it is already running; otherwise they are
	       // warned about and dropped.
	       if (!xco.connected) {
                  XcoTrace.println("Xco : Not connected yet");
		  if (event.data==null) {
                      XcoTrace.println("Xco : call call() _1");
                      xco.call();
                      hasToBeFired = 0;
                  } else if (event.command.equals("Open") || event.command.equals("MARKER") ||
                      event.command.equals("Show Zone") || event.command.equals("Modify zone"))  {
                      XcoTrace.println("Xco : call call() _2");
                      xco.call();
                  } else {
                     XcoTrace.println("Xco : call isApplicationRunning _1");
		     if (xco.isApplicationRunning()) {
                         XcoTrace.println("Xco : call startComms _1");
                         xco.connected=xco.startComms();
                     } else {
                         // application absente => message d'avertissement, rien n'est envoye
                         XcoTrace.println("Xco : call sendNonAckMessage  _1");
                         CommonSupport.sendNonAckMessage(0,EditorLanguage.getWidgetsString("VPMInteropNoDMU.WarnMessage"));
                         // A dropped event is removed below without ever touching the retry
                         // counter.
                         hasToBeFired = 0;
                     }
		  }
               }		     
	       try {
		  XcoTrace.println("Xco : try test hasToBeFired="+hasToBeFired);
		  if (hasToBeFired == 1) { // on test uniquement dans le cas ou il y a autre
                                      // chose à envoyer que lancer l'appli 
		     if (event.data!=null) {
                        if (event.message) {
                           XcoTrace.println("Sending MESSAGE to "+event.xcoApp);
			   // Request/reply: the reply bytes go to every listener as an XcoEvent. A notice
			   // below gets no reply.
			   byte bRecv[] = xco.sendMessage(event.xcoApp,event.data);
			   xco.fireXcoEvent(new XcoEvent(event,event.command, bRecv));
                        } else {
                           XcoTrace.println("Sending NOTICE to "+event.xcoApp);
			   xco.sendNotice(event.xcoApp,event.data);
                        }
                     } else {
			// A connected event with no data still goes through call2, which launches the
			// application if no port is found and then waits.
			xco.call2();
                     }  
                  }		
		  xco.eventQueue.removeElement(event);
		  RETRYS = 0;
		  // Setting the flag does not stop this loop; it only makes the thread sleep once the
		  // queue is empty.
		  threadSuspended=true;
	       } catch(XcoException eX) {
                  // Failures are retried at once on the same event. The fourth consecutive failure
                  // (RETRYS > RETRY) shows the error and drops the event.
                  if (hasToBeFired == 1) {
  		     RETRYS++;
                  }
  		  if ((RETRYS > RETRY)){
                      XcoTrace.println("2.RETRY = "+RETRY);
		      JOptionPane.showMessageDialog(null, eX.getMessage(),xco.CatVpmCommunicationFailure,
						    JOptionPane.ERROR_MESSAGE);
		      xco.eventQueue.removeElement(event);
		      threadSuspended=true;
		      RETRYS = 0;
		  }
	       }
	    }
	 }
      }
      /**
       * Wakes the dispatcher only if it is asleep; a call while it is busy changes nothing.
       */
      public synchronized void unsuspend() {
	 if (threadSuspended) {
	    threadSuspended =! threadSuspended;
	    if (!threadSuspended)
	       notify();
	 }
      }
   }   
   /**
    * Wait while the call method is finished.
    */
   private void waitForConnect() {
      // Creating a progress dialog.
      progressMonitor = new ProgressMonitor(CatVpmStartingAppli + shell,
					    " ",
					    0, Xco.TIMEOUT);
      // The timer ticks every 2 s while TimerListener adds 2 to count, so count tracks elapsed
      // seconds against TIMEOUT.
      timer = new Timer(2000, new TimerListener());
      progressMonitor.setProgress(0);
      // Blocks until TimerListener stops the timer on connection, cancel or timeout. The Swing
      // timer fires on the event dispatch thread, so this must not run there.
      timer.start();
      while (timer.isRunning()) {
      }
   }
   /**
    * Call the application.
    * @return int retry value.
    */
   private int call() {
      // Always returns 0.
      int retry=0;
      XcoTrace.println("call + startComms");
      connected= startComms();
      if (!connected){
         XcoTrace.println("call + not connected");
         if(!isApplicationRunning()){
            new StartAppli();
         }
   	 waitForConnect();
      }
      return(retry);
   }
   /**
    * Call the application, when DMU 's Open xco command done from Enovia nav.
    * @return int retry value.
    */
   private int call2(){
      int retry=0;
      XcoTrace.println("call2  debut");
      // Here retry is 1 when the application had to be launched.
      if(findPortNumber() == -1){
         retry=1;
         XcoTrace.println("call2  appel StartAppli");
	 new StartAppli();
      }
      waitForConnect();
      return(retry);
   }
   
   /** An implementation of the TimerListener  hands off services.*/
   class TimerListener implements ActionListener {
      public int count=1;
      public void actionPerformed(ActionEvent e) {
	 // With TIMEOUT 200, count runs 1, 3, ..., 201, so the wait gives up on the 101st tick, after
	 // about 200 s.
	 if (progressMonitor.isCanceled() || (count > Xco.TIMEOUT)) {
	    // The progress monitor was cancelled or timeout...
	    progressMonitor.close();
	    Toolkit.getDefaultToolkit().beep();
	    timer.stop();
            // Only a process launched by StartAppli in this instance is destroyed.
            if (appliProcess != null)
               appliProcess.destroy();
	 } else {
	    if (Xco.this.isConnected()) {
		  progressMonitor.close();
		  Toolkit.getDefaultToolkit().beep();
		  timer.stop();
	    } else {
	       // Each tick retries the connection until connected, cancelled or timed out.
	       connected=Xco.this.startComms();
	       progressMonitor.setProgress(count);
	       progressMonitor.setNote(CatVpmTimeout+(Xco.TIMEOUT-count)+CatVpmSeconds);
	    }
	 }
	 count = count + 2;
      }
   }

   /**
     * Get the port number & trying to connect.
     * @return boolean.
     */
   private boolean startComms() {
       XcoTrace.println("startComms appel findPortNumber ");
       // iPort keeps the last port found, or -1.
       if ((iPort = findPortNumber()) == -1) {
         XcoTrace.println("startComms return false ");
         return(false);
       } else if (iPort == FixedPort && connected) {
         // findPortNumber already connected and sent the handshake on the fixed port.
         return(true);
       } else {
         try {
            XcoTrace.println("ENOVIA startComms appel new Socket "+localhost+":"+iPort);
            theSocket = new Socket(localhost,iPort);
            // The handshake string must be the first frame on a new socket; keep its spacing as
            // is.
            this.send("EXTERNE     ");
            System.out.println("ENOVIA-CATIA : Connected to the XCO server, "+sAppli+", on port "+localhost+":"+iPort);
            return(true);
          } catch (UnknownHostException e) {
            System.out.println("ENOVIA startComms=> "+e.getMessage());
          } catch (IOException e) {
            System.out.println("ENOVIA startComms=> "+e.getMessage());
          }
          return(false);
      }
   }
   /**
    * Start All Enovia Application.
    */
   public class StartAppli  {
      /**
       * Launching happens in the constructor; the object is not kept.
       */
      public StartAppli(){
         try {
            System.out.println("ENOVIA client launching "+shell);
            appliProcess = Runtime.getRuntime().exec(shell);
            if (appliProcess==null) {
               CommonSupport.sendNonAckMessage(1,
                      MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropStartApplication1.ErrMessage"),
                                    new Object[] { EditorLanguage.getWidgetsString(sAppli) , shell}));
            } else {
               new ProcessWatcher(shell,appliProcess);
            }
         } catch (IOException e) {
	         // Closes any wait dialog so a failed launch does not leave the dispatcher waiting.
	         if (progressMonitor!=null)
    	        progressMonitor.close();
	         if (timer!=null)
    	        timer.stop();
	         Toolkit.getDefaultToolkit().beep();
    	    JOptionPane.showMessageDialog(null, e.getMessage(), 
                                            CatVpmApplicationFailure,JOptionPane.ERROR_MESSAGE);
         }
      }
   }
   /**
    * Disconnect Enovia Session.
    */
   public void disconnect(){
      // The process destroyed here is the one launched by this instance, if any.
      this.connected=false;
      try{
         if (theSocket != null)
            theSocket.close();
	   }catch(IOException e){
	   }
      if (appliProcess != null)
         appliProcess.destroy();
	}
   /**
    * Define Name and Port numbers of Application.
    * @param String  Name of Application.
    * @param int     Port Number of Application.
    */
   public void setApplication(String newApp, int newPort) {
      // The fixed port must be set before the disconnect so the next connection uses it.
      this.setFixedPort(newPort);
      this.setApplication(newApp);      
   }

   /**
    * Modify Name Application 
    * @param String  Name of Application.
    */
   public void setApplication(String newApp) {
      this.sAppli=newApp;
      // Changing the application always drops the connection and kills any process launched by
      // this instance.
      this.disconnect();
   }
   /**
    * Get the Application Name.
    */
   public String getApplication() {
      return(this.sAppli);
   }
   /**
    * Get the port Number by reading the .catia.appli file.
    * if it is not present, we look in /tmp/.catia.appli.
    * the search key is the name of the application.
    */
   private int findPortNumber() {
      XcoTrace.println("findPortNumber");
      // A fixed port is tried first. Success leaves theSocket open, handshake sent and connected
      // true.
      if(FixedPort != -1) {
         try {
             theSocket = new Socket(localhost,FixedPort);
             if(this.send("EXTERNE     ")){
                System.out.println("ENOVIA-CATIA : Connected to the XCO server, "+sAppli+", on fixed port "+localhost+":"+FixedPort);
                this.connected = true;
                return(FixedPort);
             }
         } catch (UnknownHostException e) {
             XcoTrace.println("xco findPortNumber=> "+e.getMessage());
         } catch (IOException e) {
             XcoTrace.println("xco findPortNumber=> "+e.getMessage());
         }
      }

          XcoTrace.println("reading .catia.appli file");
          String username = System.getProperty("user.name");
          XcoTrace.println(" Username => "+username);
          // The property name is used exactly as spelled.
          String xcoVar = System.getProperty("catia_xc0_appli");
          XcoTrace.println(" xcoVar (catia_xc0_appli) => "+xcoVar);
          File xcoAppli;
          if(xcoVar == null || xcoVar.compareTo("") == 0 ){
            String home = System.getProperty("user.home");
            XcoTrace.println("$HOME => "+home);
            // Falls back to /tmp/.catia.appli only when the home copy is unreadable.
            xcoAppli=new File(home+"/.catia.appli");
            if (!(xcoAppli.canRead())) xcoAppli=new File("/tmp/.catia.appli");
          } else
            xcoAppli=new File(xcoVar);
          int state=0;
          String curAppli;
          String edat;
          int port;
          int dat;
          int key;
          int spare2;
          String hoststr;
          String localHostName="";
   
          try {
             // Without the local host name the file is not read at all.
             localHostName = InetAddress.getLocalHost().getHostName();
          } catch (UnknownHostException e) {
             System.out.println(e.getMessage());
             return(-1);
          }
   
          if (xcoAppli.canRead()) {
             FileInputStream fis=null;
             try {
                fis=new FileInputStream(xcoAppli);
                DataInputStream dis=new DataInputStream(new BufferedInputStream(fis));
                byte buf[];   
                // Each record is 256 bytes of name, 256 bytes of host, 1024 bytes of other data
                // and four 4-byte big-endian ints (port, dat, key, spare2), 1552 bytes in all. A
                // record cut short throws EOFException, which ends the scan with -1.
                while ((state != -1) && (dis.available() > 0)) {
		            buf=new byte[256];
                    for (int i=0;i<256;i++) {
                        buf[i]=dis.readByte();
                    }
                    curAppli=new String(buf);
                    XcoTrace.println("application => "+curAppli);
                    buf=new byte[256];
                    for (int i=0;i<256;i++) {
                       buf[i]=dis.readByte();
                    }
                    int taille=0;
                    // The host field ends at its first zero byte, or at 256 bytes.
                    for (int i=0;((i<256)&&(buf[i]!=(byte)0));i++) taille++;
                    hoststr=new String(buf,0,taille);
                    XcoTrace.println("host => ["+hoststr+"]");
                    buf=new byte[1024];
                    for (int i=0;i<1024;i++) {
                       buf[i]=dis.readByte();
                    }
                    edat=new String(buf);
                    port=dis.readInt();
                    dat=dis.readInt();
                    key=dis.readInt();
                    spare2=dis.readInt();
                    // Prefix match: only the first sAppli.length() characters of the stored name
                    // are compared. For example, "VPM" matches a stored "VPMNAV" record.
                    if (sAppli.regionMatches(0,curAppli,0,sAppli.length())) {
                      try {
                        XcoTrace.println(" appel new Socket ");
                        // The probe connects to the local host name, not to the localhost field. A
                        // port is returned only if this probe connects.
                        Socket testSocket = new Socket(localHostName,port);
                        XcoTrace.println(" appel Socket.close() ");
                        testSocket.close();
                        state = spare2;
                        XcoTrace.println(" sortie avec port= "+port);
                        fis.close();
                        return(port);
                      } catch (UnknownHostException e) {
                         System.out.println("ENOVIA-CATIA socket err1 :"+e.getMessage());
                      } catch (IOException e) {
                         System.out.println("ENOVIA-CATIA socket err2 :"+e.getMessage());
                      }
                    }
                }
                fis.close();
                XcoTrace.println("fin de lecture de .catia.appli");
                return(-1);
             } catch (FileNotFoundException e) {
                System.out.println("ENOVIA-CATIA PortNumber err1 :"+e.getMessage());
                return(-1);
             } catch (IOException e) {
                System.out.println("ENOVIA-CATIA PortNumber err2 : "+e.getMessage());
                try { if (fis != null) fis.close(); } catch (IOException e2) { }
                return(-1);
             }
          }
      	  return(-1);
   }
   /**
    * Send a Message to the ENOVIA Application.
    * @param String  CT Command Name.
    * @param String  Data.
    * @return byte[] Stream of data.
    */
   public byte[] sendMessage(String CT, String data) throws XcoException {
      // message : type de message, nom de la commande,data,longueur de data,FINM
      this.send("V001MS");
      this.send(CT);
      this.sendNTString(data);
      this.send("FINM");

      // Reception du type de message
      XcoTrace.println("Xco::sendMessage :reponse ?");
      String messageHeader;
      int it = this.receiveInt();
      XcoTrace.println("received size ==> "+it);
      messageHeader = new String(this.receiveFrame(it));
      XcoTrace.println("received data ==> "+messageHeader);

      // nom commande
      it = this.receiveInt();
      XcoTrace.println("received size ==> "+it);
      String commandName = new String(this.receiveFrame(it));
      XcoTrace.println("received data ==> "+commandName);
      // A reply naming another command is rejected rather than handed to the caller.
      if (commandName.compareTo(CT) != 0) {
         // The rest of that reply is read so the next reply starts in step.
         this.receiveData(this.receiveInt());
         this.receiveData(this.receiveInt());
         throw new XcoException("received a reply from another command");
      }

      // reponse !
      it = this.receiveInt();
      XcoTrace.println("received size ==> "+it);
      byte[] b2 = this.receiveFrame(it);
      String data2 = new String(b2);
      XcoTrace.println("received data ==> "+data2);

      // fin du message
      it = this.receiveInt();
      XcoTrace.println("received size ==> "+it);
      String END = new String(this.receiveFrame(it));
      XcoTrace.println("received END ==> "+END);
      // Only the payload frame is returned; header and end marker are discarded.
      return(b2);
   }
   /**
    * Send a Message to the ENOVIA Application, come in a byte stream, with some elements.
    * @param String     CT Command Name.
    * @param String     dataCommand.
    * @param Object[]   Elements of dataIn.
    * @param Object[]   Elements of dataOut, filled with the response.
    */
   public void sendMessage(String CT, String dataCommand, Object dataIn[] , Object dataOut[]) throws XcoException {
      // 0.send type de message : V001MS
      this.send("V001MS");

      // 0.1 envoi du nom de la commande
      this.send(CT);

      // 1. taille du buffer à allouer
      int taille = dataCommand.getBytes().length+1;
      // Size is the command plus its zero byte, then 4 per Integer, length+1 per String and 8 per
      // Double. For example, "CMD" with {5, "ab"} gives 4+4+3 = 11.
      XcoTrace.println("we have "+dataIn.length+" objects to send.");
      for (int i=0;i<dataIn.length;i++) {
          String dataType = dataIn[i].getClass().getName();
          if (dataType.compareTo("java.lang.Integer") == 0) taille += 4;
          else  if (dataType.compareTo("java.lang.String") == 0) taille += ((String) dataIn[i]).getBytes().length+1;
          else
          if (dataType.compareTo("java.lang.Double") == 0) taille += 8;
          else throw new XcoException("data type not handled");
      }

      // 2. creer le buffer d'envoi
      byte[] bufferOut = new byte[taille];
      int index=0;
      byte[] b = dataCommand.getBytes();
      for(int j=0;j<b.length;j++) bufferOut[j]=b[j];
      bufferOut[b.length]=0;
      index=b.length+1;
      for (int i=0;i<dataIn.length;i++) {
          String dataType = dataIn[i].getClass().getName();
          if (dataType.compareTo("java.lang.Integer") == 0) {
             int data = ((Integer) dataIn[i]).intValue();
             // Integers are written big-endian. For example, 258 becomes 00 00 01 02.
             bufferOut[index+3] = (byte) (data & 0xFF);
             bufferOut[index+2] = (byte) ((data & 0xFF00) >>> 8);
             bufferOut[index+1] = (byte) ((data & 0xFF0000) >>> 16);
             bufferOut[index] = (byte) ((data & 0xFF000000) >>> 24);
             index+=4;
          } else
          if (dataType.compareTo("java.lang.String") == 0) {
             b = ((String) dataIn[i]).getBytes();
             for(int j=0;j<b.length;j++) {
                 bufferOut[index]=b[j];
                 index++;
             }
             bufferOut[index]=0;
             index++;
          } else
          if (dataType.compareTo("java.lang.Double") == 0) {
             try {
                ByteArrayOutputStream b2 = new ByteArrayOutputStream();
                DataOutputStream d    = new DataOutputStream(b2);
                // writeDouble writes the 8 IEEE 754 bytes big-endian.
                d.writeDouble(((Double) dataIn[i]).doubleValue());
                byte[] b3 = b2.toByteArray();
                for(int j=0;j<b3.length;j++) {
                    bufferOut[index]=b3[j];
                    index++;
                }
             } catch(IOException eX) {
                System.out.println(eX.getMessage());
                throw new XcoException("double value badly formed");
             }
          }
      }

      // The command and all values travel as one length-prefixed frame.
      this.send(bufferOut); // envoi du buffer

      // 3. fin du message
      this.send("FINM");

      // Reception du type de message
      XcoTrace.println("Xco::sendMessage2 :reponse ?");
      String messageHeader;
      int it = this.receiveInt();
      messageHeader = new String(this.receiveFrame(it));
      XcoTrace.println("received data ==> "+messageHeader);

      // nom commande
      it = this.receiveInt();
      String commandName = new String(this.receiveFrame(it));
      XcoTrace.println("received data ==> "+commandName);
      if (commandName.compareTo(CT) != 0) {
         this.receiveData(this.receiveInt());
         this.receiveData(this.receiveInt());
         throw new XcoException("received a reply from another command");
      }
    
      // reponse
      it = this.receiveInt();
      byte[] bufferIn = this.receiveFrame(it);

      XcoTrace.println("we have "+dataOut.length+" objects to receive.");
      index = 0;
      // The runtime type of each dataOut element chooses how it is decoded, and the element is
      // then replaced. So dataOut must hold non-null Integer, String or Double placeholders.
      for(int i=0;i<dataOut.length;i++) {
          String dataType = dataOut[i].getClass().getName();
          if (dataType.compareTo("java.lang.Integer") == 0) {
             int data = Xco.byteToInt(bufferIn,index);
             dataOut[i] = new Integer(data);
             index+=4;
          } else
          if (dataType.compareTo("java.lang.String") == 0) {
             int curIdx = index;
             while (bufferIn[index] != 0) index++;
             String data = new String(bufferIn,curIdx,index-curIdx);
             dataOut[i] = data;
             index++;
          } else
          if (dataType.compareTo("java.lang.Double") == 0) {
             // Double placeholders are left as given.
             System.out.println("ENOVIA communication : don't handle doubles today");
             index+=8;
          } else throw new XcoException("ENOVIA communication : data type not handled :"+dataType);
      }

      // fin du message
      it = this.receiveInt();
      String edat = new String(this.receiveFrame(it));
      XcoTrace.println("received Edat ==> "+edat);
   }
   /**
    * Send a message under array of byte format.
    * @param String  Command Name.
    * @param Object[]   Elements of dataIn.
    * @return byte[]    Return the Stream of Data.
    */
   public byte[] sendMessage(String CT, Object dataIn[]) throws XcoException {
      byte[] bufferOut = this.getMessageStream(dataIn);
      XcoTrace.println("we have "+dataIn.length+" objects to send.");
      // 0.send type de message : V001MS
      this.send("V001MS");

      // 0.1 envoi du nom de la commande
      this.send(CT);

      // 1. send buffer d'envoi
      this.send(bufferOut);

      // 2. fin du message
      this.send("FINM");

      // Reception du type de message
      XcoTrace.println("Xco::sendMessage3");
      String messageHeader;
      int it = this.receiveInt();
      messageHeader = new String(this.receiveFrame(it));
      XcoTrace.println("received data ==> "+messageHeader);

      // nom commande
      it = this.receiveInt();
      String commandName = new String(this.receiveFrame(it));
      XcoTrace.println("received data ==> "+commandName);
      XcoTrace.println("command name ==> "+CT);
      if (commandName.compareTo(CT) != 0) {
         this.receiveData(this.receiveInt());
         this.receiveData(this.receiveInt());
         throw new XcoException("received a reply from another command");
      }
    
      // reponse
      bufferOut = this.receiveFrame(this.receiveInt());

      // fin du message
      it = this.receiveInt();
      // The end frame is read and discarded so the stream lines up for the next reply.
      new String(this.receiveFrame(it));
      return(bufferOut);
   }
   /**
    * Send a notice without DataOut.
    * @param String  CT CommandName.
    * @param String  dataCommand element of dataIn.
    */
   public void sendNotice(String CT, String dataCommand) throws XcoException { 
      // 0. send type de message : V001NT
      XcoTrace.println("Xco::sendNotice 1");
      // A notice has the same frames as a message, and no reply is read.
      this.send("V001NT");

      // 0.1 envoi du nom de la commande
      this.send(CT);

      // 1. commande et taille du buffer à allouer
      if (dataCommand != null) {
          // Sent raw, without the trailing zero that sendMessage(String, String) adds. A null
          // dataCommand sends no data frame at all.
          this.send(dataCommand);
      }

      // 2. fin du message
      this.send("FINM");
   }
   /**
    * Send a notice without DataOut.
    * @param String   CT CommandName.
    * @param Object[] dataIn.
    */
   public void sendNotice(String CT, Object dataIn[]) throws XcoException { 
      byte[] bufferOut = this.getMessageStream(dataIn);
      // 0. send type de message : V001NT
      XcoTrace.println("Xco::sendNotice 2");
      this.send("V001NT");

      // 0.1 envoi du nom de la commande
      this.send(CT);

      // 1. send buffer d'envoi
      if (bufferOut !=null) {
         this.send(bufferOut);
      }

      // 2. fin du message
      this.send("FINM");
   }

   /**
    * Send a message to the application. 
    * @param String   Command Name.
    * @return boolean Return false or true.
    */
   private boolean send(String xcoCommand){
      if(theSocket == null){
         System.out.println("ENOVIA communication :send => We are not connected.");
         return(false);
      }
      try {
         DataOutputStream out = new DataOutputStream(theSocket.getOutputStream());
         sendLength(out,xcoCommand.length());
         // writeBytes keeps only the low 8 bits of each char, so the bytes written always match
         // the length() prefix.
         out.writeBytes(xcoCommand);
         return(true);
      }catch ( IOException e){
         System.out.println("ENOVIA communication :send => IOException : "+e.getMessage());
         this.connected=false;
         return(false);
      }
   }
   /**
    * Get the message stream 
    * @param Object[] Data In.
    * @return byte[]  Return a stream of data.
    */
   public byte[] getMessageStream(Object dataIn[]) throws XcoException {
      int index = 0;
      byte[] buffer = null;
      // Null or empty input returns null, not an empty array.
      if (dataIn==null || dataIn.length < 1) {
          return buffer;
      }
      // 1. taille du buffer à allouer
      int taille = 0;
        // For example, {Integer 7, "hi", Double} gives 4+3+8 = 15 bytes, and a DoubleArray of n
        // values gives n*8.
        for (int i=0;i<dataIn.length;i++) {
            String dataType = dataIn[i].getClass().getName();
            if (dataType.compareTo("java.lang.Integer") == 0)
                taille += 4;
            else
                if (dataType.compareTo("java.lang.String") == 0)
                    taille += (((String) dataIn[i]).getBytes().length+1);
                else
                    if (dataType.compareTo("java.lang.Double") == 0)
                        taille += 8;
                    else
                        if (dataIn[i] instanceof byte[])
                            taille += (((byte[]) dataIn[i]).length);
                        else
                            if (dataType.compareTo("com.lanvebex.vpm.xco.DoubleArray") == 0)
                                taille += (((DoubleArray) dataIn[i]).getNbValue() * 8);
                            else
                                throw new XcoException("data type not handled");
        }

        // 2. creer le buffer d'envoi
        buffer = new byte[taille];
        // This fill loop must follow the same types and sizes as the sizing loop, or index runs
        // past or short of taille.
        for(int i=0;i<dataIn.length;i++) {
            String dataType = dataIn[i].getClass().getName();
            if (dataType.compareTo("java.lang.Integer") == 0) {
                int data = ((Integer) dataIn[i]).intValue();
                buffer[index+3] = (byte) (data & 0xFF);
                buffer[index+2] = (byte) ((data & 0xFF00) >>> 8);
                buffer[index+1] = (byte) ((data & 0xFF0000) >>> 16);
                buffer[index]   = (byte) ((data & 0xFF000000) >>> 24);
                index += 4;
            } else 
                if (dataType.compareTo("java.lang.String") == 0) {
                    byte[] b = ((String) dataIn[i]).getBytes();
                    for (int j=0;j<b.length;j++) {
                        buffer[index]=b[j];
                        index++;
                    }
                    buffer[index]=0;
                    index++;
                } else
                    if (dataType.compareTo("java.lang.Double") == 0) {
                        try {
                            ByteArrayOutputStream b2 = new ByteArrayOutputStream();
                            DataOutputStream d       = new DataOutputStream(b2);
                            d.writeDouble(((Double) dataIn[i]).doubleValue());
                            byte[] b3 = b2.toByteArray();
                            for(int j=0;j<b3.length;j++) {
                                buffer[index]=b3[j];
                                index++;
                            }
                        } catch(IOException eX) {
                            System.out.println(eX.getMessage());
                            throw new XcoException("double value badly formed");
                        }
                    } else
                        if (dataType.compareTo("com.lanvebex.vpm.xco.DoubleArray") == 0) {
                            // gestion tableau de reels (double)
                            try {
                                for (int j=0;j<((DoubleArray) dataIn[i]).getNbValue();j++) {
                                    ByteArrayOutputStream b2 = new ByteArrayOutputStream();
                                    DataOutputStream d = new DataOutputStream(b2);
                                    d.writeDouble(((DoubleArray) dataIn[i]).getValue(j));
                                    byte[] b3 = b2.toByteArray();
                                    for(int k=0;k<b3.length;k++) {
                                        buffer[index]=b3[k];
                                        index++;
                                    }
                                }
                            } catch(IOException eX) {
                                System.out.println(eX.getMessage());
                                throw new XcoException("Double array badly formed");
                            }
                        } else
                            if (dataIn[i] instanceof byte[]) {
                                for (int j=0;j<((byte[]) dataIn[i]).length;j++) {
                                    buffer[index]=((byte[]) dataIn[i])[j];
                                    index++;
                                }
                            }
        }
        return buffer;
    }

   private boolean sendNTString(String xcoCommand){
      if(theSocket == null){ 
         return(false);
      }
      try {
         DataOutputStream out = new DataOutputStream(theSocket.getOutputStream());
         // The +1 counts the trailing zero byte. For example, "AB" goes out as 00 00 00 03 'A' 'B'
         // 00.
         sendLength(out,xcoCommand.length()+1);
         out.writeBytes(xcoCommand);
         byte zero[] = new byte[1];
         zero[0] = (byte) 0;
         out.write(zero,0,1);
         return(true);
      }catch ( IOException e){
         System.out.println("ENOVIA communication :send => IOException : "+e.getMessage());
         this.connected=false;
         return(false);
      }
   }

   /**
    * This method sends the length of the sent string.
    * @param int  length of String.
    * @return boolean true or false.
    */
   private boolean send(int length){
      // Sends a framed 4-byte value: a prefix of 4, then the big-endian int.
      return(this.send(Xco.htons(length)));
   }
   /**
    * This method sends the byte stream. 
    * @param byte[]  byte Stream.
    * @return boolean true or false.
    */
   private boolean send(byte[] bytes)
   {
      if( theSocket == null){ // sanity check
         XcoTrace.println("send bytes=> We are not connected.");
         return(false);
      }
      try {
         DataOutputStream out = new DataOutputStream(theSocket.getOutputStream());
         // Every raw byte buffer is preceded by its 4-byte length.
         sendLength(out,bytes.length);
         out.write(bytes,0,bytes.length);
         return(true);
      }catch ( IOException e){
         XcoTrace.println("send => IOException : "+e.getMessage());
         this.connected=false;
         return(false);
      }
   }
   /**
    * This method writes the length of the stream into a DataOutputStream.
    * @param DataOutputStream  DataOutputStream.
    * @param int  length of String.
    */
   private void sendLength(DataOutputStream out,int length){
      try {
         out.write(Xco.htons(length),0,4);
      }catch ( IOException e){
         System.out.println("ENOVIA communication :sendLength => IOException : "+e.getMessage());
         this.connected=false;
      }
   }
   /**
    * Send the length of String.
    * @param DataOutputStream  DataOutputStream.
    * @param long  length of String.
    */
   private void sendLength(DataOutputStream out,long length){
      try {
         // The 8-byte prefix is least significant first, unlike the 4-byte one.
         out.write(Xco.htonl(length),0,8);
      }catch ( IOException e){
         System.out.println("ENOVIA communication :sendLength => IOException : "+e.getMessage());
         this.connected=false;
      }
   }
   /**
    * Process the answer from the application.
    * @param int length of String.
    * @return byte[] length of String.
    */
   private byte[] receiveData(int length) {
      // Null means no socket, a negative length or a read error; the last two also clear
      // connected.
      if(theSocket == null){ // sanity check
         XcoTrace.println("receive => We are not connected.");
         return(null);
      }
      if (length < 0) {
         XcoTrace.println("receive => invalid length : "+length);
         this.connected=false;
         return(null);
      }
      try {
         DataInputStream in = new DataInputStream(theSocket.getInputStream());
         // Reads until exactly length bytes have arrived, at most 8192 per read. A length of 0
         // returns an empty array, not null.
         int chunkSize = Math.min(length, 8192);
         ByteArrayOutputStream received = new ByteArrayOutputStream(chunkSize);
         byte[] chunk = new byte[chunkSize];
         int remaining = length;
         while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // A peer that closes mid-frame lands in the IOException handler below, so the caller
            // gets null and connected becomes false.
            if (n < 0)
               throw new EOFException();
            received.write(chunk, 0, n);
            remaining -= n;
         }
         return(received.toByteArray());
      }catch ( IOException e){
         XcoTrace.println("receive => IOException : "+e.getMessage());
         this.connected=false;
         return(null);
      }
   }
   private byte[] receiveFrame(int length) throws XcoException {
      byte[] data = this.receiveData(length);
      if (data == null) throw new XcoException("no reply received");
      return(data);
   }
   /**
    * Create the entier number.
    * @return int.
    */
   private int receiveInt()
   {
      byte[] buffer = {0,0,0,0};
      int value=0;
      if(theSocket == null){ // sanity check
         XcoTrace.println("receive => We are not connected.");
         // On no socket or a read error this returns 0, so the following receiveData(0) yields an
         // empty frame.
         return(value);
      }
      try {
         DataInputStream in = new DataInputStream(theSocket.getInputStream());
         in.readFully(buffer);
         value=Xco.ntohs(buffer);
         return(value);
      }catch ( IOException e){
         XcoTrace.println("receive => IOException : "+e.getMessage());
         this.connected=false;
         return(value);
      }
   }
   /**
    * Add listener in the delegation mode.
    * @param XcoListener.
    */
   public void addXcoListener(XcoListener lst) {
      if (Listeners == null) {
         Listeners =  new Vector();
      }
      // Duplicates are kept, so a listener added twice is called twice.
      Listeners.addElement(lst) ;
   }
   
   /**
    * Remove listener to a firing xco event.
    * @param XcoListener.
    */
   public void removeXcoListener(XcoListener lst) {
      if (Listeners != null) {
         Listeners.removeElement(lst);
      }
   }
   
   /**
    *  Broadcast a xco event to listeners.
    * @param XcoEvent.
    */
   public void fireXcoEvent(XcoEvent event) {
      // Runs on the dispatcher thread, calling listeners in the order they were added.
      if (Listeners != null) {	
	  	 int i=0;
         while (i < Listeners.size()) {
            ((XcoListener) Listeners.elementAt(i)).answer(event);
            i++;
         }
      }
   }

   /**
    * Network To Host Short ..
    * @param byte[] bytes for the translation.
    */
   public static int ntohs(byte[] bytes) {
      // Big-endian 4-byte decode, the inverse of htons. For example, {0,0,1,2} gives 258.
      int[] results = new int[4];
      results[0] = (bytes[3] & 0xFF);
      results[1] = (bytes[2] & 0xFF) << 8;
      results[2] = (bytes[1] & 0xFF) << 16;
      results[3] = (bytes[0] & 0xFF) << 24;
      return(results[0] | results[1] | results[2] | results[3]);
   }
   /**
    * Host To Network Short ..
    * @param int number for the translation.
    */
   public static byte[] htons(int i){
      // Every length prefix on the wire is these 4 bytes, most significant first. For example, 300
      // gives {0,0,1,44}.
      byte[] bytes = new byte[4];
      bytes[3] = (byte) (i & 0xFF);
      bytes[2] = (byte) ((i & 0xFF00) >>> 8);
      bytes[1] = (byte) ((i & 0xFF0000) >>> 16);
      bytes[0] = (byte) ((i & 0xFF000000) >>> 24);
      return(bytes);
   }

   /**
    * Converts a long into 8 bytes, least significant byte first.
    * @param long number for the translation.
    */
   public static byte[] htonl(long l) {
       byte[] bytes = new byte[8];
       try {
          ByteArrayOutputStream bb = new ByteArrayOutputStream();
          DataOutputStream    d = new DataOutputStream(bb);
          d.writeLong(l);
          byte[] b3 = bb.toByteArray();
          for(int i=0;i<8;i++) {
              // Reversing the big-endian writeLong output gives the opposite byte order from
              // htons. For example, 1 gives {1,0,0,0,0,0,0,0}.
              bytes[i] = b3[7-i];
          }
       } catch(IOException eX) {
          System.out.println(eX.getMessage());
       }

       return(bytes);
  }

   /**
    * Transform Byte to Double.
    * @param byte[] aByte.
    * @param int idx.
    * @return double Get a Double number.
    */
   public static double byteToDouble(byte[] aByte,int idx) {
       double rc = 0.0;
       try {
          // If fewer than 8 bytes remain from idx, the read fails and 0.0 is returned.
          ByteArrayInputStream b = new ByteArrayInputStream(aByte,idx,8);
          DataInputStream      d = new DataInputStream(b);
          rc = d.readDouble();
       } catch(IOException eX) {
          System.out.println(eX.getMessage());
       }
       return rc;
    }

    /**
    * Transform Byte to Int.
    * @param byte[] aByte.
    * @param int idx.
    * @return int Get a int number.
    */
   public static int byteToInt(byte[] aByte,int idx) {
      // Same big-endian decode as ntohs at offset idx; needs idx+3 inside the array.
      int[] results = new int[4];
      results[0] = (aByte[idx+3] & 0xFF);
      results[1] = (aByte[idx+2] & 0xFF) << 8;
      results[2] = (aByte[idx+1] & 0xFF) << 16;
      results[3] = (aByte[idx] & 0xFF) << 24;
      return(results[0] | results[1] | results[2] | results[3]);
   }

   public String toString() {
     String msg;
     msg=new String();
     msg+="Application = "+this.sAppli+"\n";
     // iPort below 1, including the initial -1, is shown as not connected.
     if (iPort < 1) 
       msg+="Port Num.   = Not Connected";
     else 
       msg+="Port Num.   = "+iPort;
     return(msg); 
   }
// END  Class XCO
}

package com.lanvebex.vpm.xco;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/** The XCO server through which the CATIA application sends messages to Enovia (the reverse of
 * Xco). There is one server per name; it listens on a free port and records name, host and port
 * in the .catia.appli file that Xco reads (system property catia_xc0_appli, else
 * $HOME/.catia.appli), replacing an older record of the same name.<br>
 * Frames are a 4-byte big-endian length then the bytes. A client first sends "EXTERNE     ",
 * then messages: the kind ("V001MS" awaits a reply, "V001NT" does not), the command name, data
 * frames, "FINM". Each message is given to the XcoServerListeners (directly and through the
 * global hookup, on the Swing thread) as an XcoServerEvent; a message is answered with the kind,
 * the command name, the reply a listener set in the event (empty if none) and "FINM".
 * @see XcoServerListener
 */
public class XcoServer {

   private static final Hashtable servers = new Hashtable();
   private static final int RECORD_SIZE = 256 + 256 + 1024 + 16;
   protected static Trace XcoTrace = Trace.getInstance("XCO");

   private String name;
   private ServerSocket serverSocket;
   private Thread acceptThread = null;
   private Vector listeners = new Vector();

   /**
    * The server of that name, created (listening and registered) on the first call.
    */
   public static synchronized XcoServer getXcoServer(String name) throws IOException {
      XcoServer server = (XcoServer) servers.get(name);
      if (server == null) {
         server = new XcoServer(name);
         servers.put(name, server);
      }
      return server;
   }

   private XcoServer(String name) throws IOException {
      this.name = name;
      serverSocket = new ServerSocket(0);
      register();
      Hookup.getGlobalHookup().addPublisher(this);
   }

   public int getPort() {
      return serverSocket.getLocalPort();
   }

   /**
    * Starts accepting connections; later calls do nothing.
    */
   public synchronized void start() {
      if (acceptThread != null)
         return;
      acceptThread = new Thread("XcoServer " + name) {
         public void run() {
            while (!serverSocket.isClosed()) {
               try {
                  final Socket socket = serverSocket.accept();
                  Thread reader = new Thread("XcoServer " + name + " client") {
                     public void run() {
                        serve(socket);
                     }
                  };
                  reader.setDaemon(true);
                  reader.start();
               } catch (IOException e) {
                  XcoTrace.println("XcoServer accept => " + e.getMessage());
               }
            }
         }
      };
      acceptThread.setDaemon(true);
      acceptThread.start();
   }

   public void addXcoServerListener(XcoServerListener l) {
      listeners.addElement(l);
   }

   public void removeXcoServerListener(XcoServerListener l) {
      listeners.removeElement(l);
   }

   protected void fireXcoServerEvent(final XcoServerEvent event) {
      Runnable fire = new Runnable() {
         public void run() {
            Vector targets = (Vector) listeners.clone();
            for (int i = 0; i < targets.size(); i++)
               ((XcoServerListener) targets.elementAt(i)).methodCalled(event);
         }
      };
      try {
         if (SwingUtilities.isEventDispatchThread())
            fire.run();
         else
            SwingUtilities.invokeAndWait(fire);
      } catch (Exception e) {
         XcoTrace.println("XcoServer listener => " + e);
      }
   }

   private void serve(Socket socket) {
      try {
         DataInputStream in = new DataInputStream(socket.getInputStream());
         DataOutputStream out = new DataOutputStream(socket.getOutputStream());
         XcoTrace.println("XcoServer " + name + " connected: " + new String(readFrame(in)));
         while (true) {
            String type = new String(readFrame(in));
            String command = new String(readFrame(in));
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            byte[] frame;
            while (!"FINM".equals(new String(frame = readFrame(in))))
               data.write(frame);
            XcoTrace.println("XcoServer " + name + " received " + type + " " + command);
            XcoServerEvent event = new XcoServerEvent(this, type, command, data.toByteArray());
            fireXcoServerEvent(event);
            if ("V001MS".equals(type)) {
               writeFrame(out, type.getBytes());
               writeFrame(out, command.getBytes());
               writeFrame(out, event.reply == null ? new byte[0] : event.reply);
               writeFrame(out, "FINM".getBytes());
               out.flush();
            }
         }
      } catch (IOException e) {
         XcoTrace.println("XcoServer " + name + " connection closed: " + e.getMessage());
      } finally {
         try {
            socket.close();
         } catch (IOException e) {
         }
      }
   }

   private static byte[] readFrame(DataInputStream in) throws IOException {
      int len = in.readInt();
      java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      while (len > 0) {
         int n = in.read(buf, 0, Math.min(len, buf.length));
         if (n < 0)
            throw new java.io.EOFException();
         b.write(buf, 0, n);
         len -= n;
      }
      return b.toByteArray();
   }

   private static void writeFrame(DataOutputStream out, byte[] b) throws IOException {
      out.writeInt(b.length);
      out.write(b);
   }

   /**
    * Writes this server's record (name, host, 1024 unused bytes, port and three zero ints) to the
    * .catia.appli file, dropping records of the same name.
    */
   private void register() {
      String xcoVar = System.getProperty("catia_xc0_appli");
      File file = (xcoVar == null || xcoVar.length() == 0)
         ? new File(System.getProperty("user.home"), ".catia.appli") : new File(xcoVar);
      try {
         Vector kept = new Vector();
         if (file.canRead()) {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
               byte[] record = new byte[RECORD_SIZE];
               while (in.available() >= RECORD_SIZE) {
                  in.readFully(record);
                  if (!name.equals(fieldString(record, 0)))
                     kept.addElement(record.clone());
               }
            } finally {
               in.close();
            }
         }
         byte[] record = new byte[RECORD_SIZE];
         byte[] n = name.getBytes();
         System.arraycopy(n, 0, record, 0, Math.min(n.length, 255));
         byte[] h = InetAddress.getLocalHost().getHostName().getBytes();
         System.arraycopy(h, 0, record, 256, Math.min(h.length, 255));
         int port = getPort();
         for (int i = 0; i < 4; i++)
            record[256 + 256 + 1024 + i] = (byte) (port >>> (24 - 8 * i));
         kept.addElement(record);
         FileOutputStream out = new FileOutputStream(file);
         try {
            for (int i = 0; i < kept.size(); i++)
               out.write((byte[]) kept.elementAt(i));
         } finally {
            out.close();
         }
         XcoTrace.println("XcoServer " + name + " registered on port " + getPort() + " in " + file);
      } catch (IOException e) {
         XcoTrace.println("XcoServer " + name + " not registered: " + e.getMessage());
      }
   }

   private static String fieldString(byte[] record, int offset) {
      int len = 0;
      while (len < 256 && record[offset + len] != 0)
         len++;
      return new String(record, offset, len);
   }
}

/*
 * Encodes a server command's input parameters into a tagged byte stream, sends it through
 * MessageSender, decodes the reply into the output parameter table, and turns the returned
 * callback messages into CallbackEvents for registered listeners. execute fixes the order:
 * getInputData calls writeCommandParameters, which calls writeParm per entry; then the send; then
 * readOutputData fills the output table; then processCallBacks. Callbacks are read from the output
 * table, so they can only be processed after the reply is decoded. Each record on the wire is a
 * key string, an int type tag, then the value, and writeParm and readOutputData must use the same
 * tags.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableOctetArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovjcorbabase.ecb0jinfra.MessageSender;
import com.lanvebex.enovstreamutils.CallbackStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.event.CallbackEvent;
import com.lanvebex.vpm.event.CallbackListener;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the controller of a SingleIDL interface.
 * <br>
 * The registered input parameters are written into a stream sent to the
 * server. The output parameters are read back from the stream returned by
 * the server, and the callbacks returned by the server are fired as
 * {@link CallbackEvent}s to the registered {@link CallbackListener}s.
 */

public class ENOVAppCommandNoSO
       extends ENOVWebAppCommand
{
  /**
   * Listeners are called in insertion order; addElement does not check for duplicates, so a
   * listener added twice gets each event twice, and removeElement removes only its first
   * occurrence.
   */
  private Vector listenerList = new Vector(5);
  /**
   * Receives the blank separator lines and the elapsed time that execute prints for each call.
   */
  private Trace PerfosTrace= Trace.getInstance("Performance");

  /**
   * Type tags written after each key by writeParm and matched by readOutputData.
   */
  private static final short tSTREAMABLE     = 1;
  private static final short tSTRING         = 2;
  private static final short tINTEGER        = 3;
  private static final short tDOUBLE         = 4;
  private static final short tBOOLEAN        = 5;
  private static final short tSTRING_LIST    = 6;
  private static final short tINTEGER_LIST   = 7;
  private static final short tDOUBLE_LIST    = 8;
  private static final short tBYTE_LIST      = 9;

  /**
   * Creates a controller for the given command without a token provider.
   */
  public ENOVAppCommandNoSO(String name)
  {
    // The token provider is null for this constructor.
    super(name,null);
  }

  /**
   * This constructor is not supported: it only prints a stack trace
   * reporting the unsupported constructor.
   */
  public ENOVAppCommandNoSO(String name, String mode, String options)
  {
    super(name, null);
	  Exception e= new Exception("Unsupported constructor");
	    e.printStackTrace(System.out);

  }

  /**
   * This constructor implements the mechanism for calling directly some server
   * code.
   * @param   serverCmdLine   the name of the server command
   * @param   p_provider      the provider of the server token
   */
  public ENOVAppCommandNoSO(String serverCmdLine, ServerTokenProvider p_provider)
  {
    super(serverCmdLine, p_provider);
  }
  
  
  /**
   * Registers this command as a publisher on the global Hookup, fires one event per callback
   * message, and removes the publisher in the finally block even if a listener throws.
   */
  private void processCallBacks()
  {
	  ENOVIMessage[] types = getCallbacks();
	    // With no callbacks, returns before touching the Hookup.
	    if (types == null || (types.length == 0))
	      return;
	    ENOVAppCommandNoSOBeanInfo btnBeanInfo = new ENOVAppCommandNoSOBeanInfo();
	    // Start firing the events
	    Hookup.getGlobalHookup().addPublisher(this, btnBeanInfo.getPublishedEventDescriptors()[0]);
	    try
	    {
	      // Keep the events information available for all listening clients.
	      for(ENOVIMessage trmp : types)
	      {
	        // Skips the message prefix, then splits "name$argument" and drops the trailing character
	    	String forProcess=trmp.getMessage().substring(10);
	        // Each message must contain a '$' after the prefix, or substring throws; for example
	        // "open$abc;" gives name "open" and argument "abc".
	        int sepCallback = forProcess.indexOf("$");
	        String cmdName = forProcess.substring(0, sepCallback);
	        String cmdArg  = forProcess.substring(sepCallback + 1, forProcess.length()-1);
	        CallbackEvent evt = new CallbackEvent(this, cmdName, cmdArg);
	        fireCallbackEvent(evt);
	      }
	    }
	    finally
	    {
	      // Stop firing the events
	      Hookup.getGlobalHookup().removePublisher(this);
	    }
  }
  
  /**
   * Reads the "CallbackStackResult" output parameter, so it depends on readOutputData having run;
   * a missing definition is printed and yields null, which processCallBacks treats as no
   * callbacks.
   */
  private ENOVIMessage[] getCallbacks() {
	    try {
	      return (ENOVIMessage[]) ((CallbackStreamerLT)getStreamableResult(new String("CallbackStackResult"))).getObject();
	    } catch (ENOVNoSuchDefinitionException nsde) {
	      nsde.printStackTrace();
	      return null;
	    }
	  }
  
  public void addCallbackListener(CallbackListener cblistener)
  {
	    listenerList.addElement(cblistener);
  }

  public void removeCallbackListener(CallbackListener cblistener)
  {
    listenerList.removeElement(cblistener);
  }

  /**
   * Dispatch is synchronous on the caller's thread, and the listener count is taken once before
   * the loop.
   */
  public void fireCallbackEvent(CallbackEvent evt)
  {
    int lsize = listenerList.size();
    for(int i=0;i<lsize;i++)
       ((CallbackListener)listenerList.elementAt(i)).CallbackPerformed(evt);
  }
  /**
   * Sends the input parameters to the server, reads the output parameters
   * and fires the returned callbacks.
   * @return true if the return code is not negative
   */
  public boolean execute()
    throws SingleIDLRuntimeException
  {
	  PerfosTrace.println("");
	  // Start time for the elapsed-time trace printed after the callbacks are processed.
	  long previous_time = (new Date()).getTime();
    boolean result = true;

    try
    {
      byte[] inDataArray = getInputData();
      byte[] outDataArray = MessageSender.sendMessage(
          super._tokenProvider, super._commandName, inDataArray);
      // Fills the superclass output table, where getCallbacks and the output-parameter readers
      // look for values.
      readOutputData(outDataArray, super._outParms);
      processCallBacks();
      long current_time = (new Date()).getTime();
      long delta_time = current_time - previous_time;
      PerfosTrace.println("" + "elapses times for singleIDL Cmd " + super._commandName + " : " + delta_time + " (ms)");

		  PerfosTrace.println("");

      // A negative return code yields false rather than an exception; only failures in encoding,
      // sending, decoding or callbacks raise SingleIDLRuntimeException.
      result = getRC() >= 0;
    }
    catch (Exception ee)
    {
      ee.printStackTrace(System.out);
      throw new SingleIDLRuntimeException("Failed to make server call - " + ee.getMessage());
    }
    return result;
  }

  //------------------------------------------------------------------------
  // Conversion FROM ENOVIA OJBECT MODEL TO STREAM and vice-versa
  //------------------------------------------------------------------------
  private byte[] getInputData()
    {
      // 8192 is only the initial capacity; the stream's buffer can hold more bytes than were
      // written, hence the copy of out.size() bytes below.
      CATOutputStream out = new CATOutputStream(8192);

      // Writes input parms
      writeCommandParameters(out);

      // Retrieves input buffer
      byte[] buf = out.getBuffer();
      byte[] result = new byte[out.size()];
      System.arraycopy(buf, 0, result, 0, result.length);
      return result;
  }

  /**
   * Plain parameters are written before stream parameters; within each table the order follows
   * Hashtable enumeration, not insertion, which readOutputData does not depend on since it stores
   * by key. Any failure is printed and rethrown as a RuntimeException.
   */
  private void writeCommandParameters(CATOutputStream out)
  {
    try {
        Enumeration enumParms = super._inParms.keys();
        String key = null;
        while (enumParms.hasMoreElements())
        {
          key = (String) enumParms.nextElement();
          Object value = super._inParms.get(key);
          writeParm(key, value, out);
        }
        Enumeration enumParms2 = super._inStreamParms.keys();
        while (enumParms2.hasMoreElements())
        {
          key = (String) enumParms2.nextElement();
          Object value = super._inStreamParms.get(key);
          writeParm(key, value, out);
        }
      } catch (Exception e) {
        e.printStackTrace(System.out);
        throw new RuntimeException("Failed to create server messsage");
      }
    }

    /**
     * The first matching instanceof branch picks the tag, with ENOVIStreamable checked first;
     * every branch writes the key and the tag before the value.
     */
    private static final void writeParm(String key, Object parm, CATOutputStream out)
  {
    if (parm instanceof ENOVIStreamable)
    {
      ENOVIStreamable streamable = (ENOVIStreamable)parm;
      out.writeString(key);
      out.writeInt(tSTREAMABLE);
      // The type name lets the reader instantiate the class of that name in
      // com.lanvebex.enovstreamutils before calling readObject.
      out.writeString(streamable.getType());
      streamable.writeObject(out);
    }
    else if (parm instanceof String)
    {
      out.writeString(key);
      out.writeInt(tSTRING);
      out.writeString((String)parm);
    }
    else if (parm instanceof Integer)
    {
      out.writeString(key);
      out.writeInt(tINTEGER);
      out.writeInt(((Integer)parm).intValue());
    }
    else if (parm instanceof Double)
    {
      out.writeString(key);
      out.writeInt(tDOUBLE);
      out.writeDouble(((Double)parm).doubleValue());
    }
    else if (parm instanceof Boolean)
    {
      boolean value = ((Boolean)parm).booleanValue();
      out.writeString(key);
      out.writeInt(tBOOLEAN);
      // Booleans travel as ints; the reader maps 0 to false and any other value to true.
      out.writeInt(value? 1 : 0);
    }
    else if (parm instanceof CATStringList) {
      out.writeString(key);
      out.writeInt(tSTRING_LIST);
      CATObjectList list1 = (CATStringList)parm;
      int s1 = list1.size();
      out.writeInt(s1);
      // The CAT lists are indexed from 1 to size, so the loop runs 1..s1 inclusive.
      for (int i=1; i<=s1; i++) {
    	out.writeString((String)list1.get(i));
      }
    }
    else if (parm instanceof CATIntList) {
      out.writeString(key);
      out.writeInt(tINTEGER_LIST);
      CATIntList list2 = (CATIntList)parm;
      int s2 = list2.size();
      out.writeInt(s2);
      for (int i=1; i<=s2; i++) {
        out.writeInt(list2.get(i));
      }
    }
    else if (parm instanceof CATDoubleList) {
      out.writeString(key);
      out.writeInt(tDOUBLE_LIST);
      CATDoubleList list3 = (CATDoubleList)parm;
      int s3 = list3.size();
      out.writeInt(s3);
      for (int i=1; i<=s3; i++) {
        out.writeDouble(list3.get(i));
      }
    }
    else if (parm instanceof CATOctetList) {
      out.writeString(key);
      out.writeInt(tBYTE_LIST);
      CATOctetList list4 = (CATOctetList)parm;
      // The backing buffer may be longer than the list's size; only the first size bytes are sent,
      // and size is capped at the buffer length. For example, a 16-byte buffer with size 10 sends
      // 10 bytes.
      byte[] values  = ((CATGrowableOctetArray)list4).getBuffer();
      int size = list4.size();
      if (values.length == size)
      {
        out.writeBinary(values);
      }
      else
      {
        if (size > values.length)
          size = values.length;
        byte[] newValues = new byte[size];
        System.arraycopy(values, 0, newValues, 0, size);
        out.writeBinary(newValues);
      }
    }
    else {
      // An unknown type aborts the whole message; writeCommandParameters rethrows it as a generic
      // RuntimeException.
      throw new RuntimeException("Unsupported parm type: " + parm.getClass());
    }
  }

  /**
   * Reads records until the cursor reaches the end of the data; a repeated key overwrites the
   * earlier entry in the table.
   */
  private static void readOutputData(byte[] data, Hashtable invParms)
  {
      CATInputStream in = new CATInputStream(data);
      int length = data.length;
      String key;
      int type1;
      while (in.getCursor() < length)
      {
        key = in.readString();
        type1 = in.readInt();
        // pour chaque sortie
        // lire le identifiant de type+ value
        // ajourer dans outParms
        if (type1 == tSTREAMABLE) {
          String streamType = in.readString();
          ENOVIStreamable streamable = null;
          try
          {
            // The class is loaded by name from the streamed type and built with its no-argument
            // constructor; any failure is printed and leaves streamable null.
            streamable = (ENOVIStreamable)Class.forName("com.lanvebex.enovstreamutils." + streamType).newInstance();
          }
          catch (Exception e)
          {
            e.printStackTrace(System.out);
          }
          if (streamable != null)
          {
            streamable.readObject(in);
            invParms.put(key, streamable);
          }
          else
          {
            // The value carries no length, so it can't be skipped: an unsupported streamable
            // stops the parse, as an unknown tag does.
            throw new RuntimeException("Unsupported streamable type: " + streamType);
          }
        }
        else if (type1 == tSTRING) {
          invParms.put(key, in.readString());
        }
        else if (type1 == tINTEGER) {
          int i1 = in.readInt();
          Integer ti = new Integer(i1);
          invParms.put(key, ti);
        }
        else if (type1 == tDOUBLE) {
          double value = in.readDouble();
          Double td = new Double(value);
          invParms.put(key, td);
        }
        else if (type1 == tBOOLEAN) {
          int ib = in.readInt();
          // Any nonzero int decodes as TRUE, matching the 1/0 that writeParm writes.
          Boolean bo = ib == 0? Boolean.FALSE : Boolean.TRUE;
          invParms.put(key, bo);
        }
        else if (type1 == tSTRING_LIST) {
          // Each list is preceded by its element count; values are read into a 0-based array and
          // then wrapped in a CAT list.
          int s = in.readInt();
          String[] values = new String[s];
          for (int i=0; i<s; i++) {
            values[i] = in.readString();
          }
          invParms.put(key, new CATStringList(values));
        }
        else if (type1 == tINTEGER_LIST) {
          int s = in.readInt();
          int[] values = new int[s];
          for (int i=0; i<s; i++) {
            values[i] = in.readInt();
          }
          invParms.put(key, new CATIntList(values));
        }
        else if (type1 == tDOUBLE_LIST) {
          int s = in.readInt();
          double[] values = new double[s];
          for (int i=0; i<s; i++) {
            values[i] = in.readDouble();
          }
          invParms.put(key, new CATDoubleList(values));
        }
        else if (type1 == tBYTE_LIST) {
          byte[] values = in.readBinary();
          CATOctetList o = new CATOctetList(values);
          invParms.put(key, o);
        }
        else {
          // An unknown tag stops the parse, but entries stored before it stay in the table.
          throw new RuntimeException("Unsupported parm type: " + type1);
        }
      }
  }

}

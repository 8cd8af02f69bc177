package com.lanvebex.vpm.infrastructure;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.BObjectKeyStreamerLT;
import com.lanvebex.enovstreamutils.CallbackStreamerLT;
import com.lanvebex.enovstreamutils.MessageStreamerLT;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.ProductAttributeSeqStreamerLT;
import com.lanvebex.enovstreamutils.ProductAttributeStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATIRequest;
import com.lanvebex.vpm.infra.ENOVBaseCommand;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVExecutionFailureException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;

/**
 * Client-side command that stores typed parameters under string keys, runs on the server and reads
 * typed results back. Each value is wrapped in its own streamer type, so a result must be read
 * with the getter matching how it was produced.
 */
public class ENOVAppCommand extends ENOVBaseCommand implements ENOVIAppCommand
{
  
  /**
   * Set only by the token-provider constructor and null otherwise, so execute releases a token
   * only for commands built that way.
   */
  private ServerTokenProvider serverTokenProvider;

  private Trace PerfosTrace = Trace.getInstance("Performance");
  
  /**
   * Constructor
   * 
   * @param iCmdCATId CATId of the command to execute 
   */
  public ENOVAppCommand(String iCmdCATId)
  {
    // The request is built by a static helper because no instance method can run before the
    // superclass constructor.
    super(initCommand(iCmdCATId));

    PerfosTrace.println("SingleIDL Command - server called for : "+iCmdCATId);

  }
  
  
  /**
   * Constructor
   * 
   * @param iCmdCATId CATId of the command to execute 
   * @param iHost Server's full host's name to use for command execution 
   * @param iCode Code platform 
   */
  public ENOVAppCommand(String iCmdCATId, String iHost, String iCode )
  {
    // The server lookup in getTubeId runs twice here: once inside initCmd to build the request and
    // once for the id given to the base class.
    super(initCmd(iCmdCATId, iHost, iCode),getTubeId(iHost,iCode));
    
    PerfosTrace.println("SingleIDL Command - server called for : "+iCmdCATId);

  }

  /**
   * prepare request to be launched
   */ 
  private static CATIRequest initCmd(String iCmdCATId, String iHost, String iCode )
  {
    return initCommand( iCmdCATId, iHost,iCode,getTubeId(iHost,iCode));
  }

  /**
   * return the server Name (ie : Tube Id") matching the code to be used for the command 
   */ 
  private static String getTubeId(String iHost, String iCode)
  {
    // The string returned by the lookup for this script, code and host is used as the server name.
    return com.lanvebex.catweb.base.util.ServerConnectionServices.isServerLaunched(ENOVIA_SHELL,iCode,iHost);
  }

  /**
   * A compile-time constant, so it may be declared after the methods that use it.
   */
  private static final String ENOVIA_SHELL="runServerVPM_CXR1.sh";

    
   /**
   * Constructor using TokenServer 
   * 
   * @param iCmdCATId CATId of the command to execute 
   * @param iServerProvider Delegate providing access to an opened window onto Server Services 
   */
  public ENOVAppCommand(String iCmdCATId,ServerTokenProvider iServerProvider)
  {
    super(iCmdCATId,iServerProvider);
	  
    // Kept so that execute can release the token in its finally block.
    serverTokenProvider=iServerProvider;

    PerfosTrace.println("SingleIDL Command - server called for : "+iCmdCATId);
  }
    
  /**
   * sets a String array parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue String[] to be stored into Command Context 
   */
  public void setStringArrayParameter(String iKey,String [] iValue)
  {
    try
    {
      // Any failure, including a duplicate key, is printed and not passed on, so the caller cannot
      // tell whether the parameter was stored.
      setParameter( iKey, new com.lanvebex.FeatureModeler.CATSystemModule.CATStringList(iValue) );
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * gets a String array Result
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return a String[] corresponding to the result or null if an error occurs 
   */
  public String[] getStringArrayResult(String iKey)
  {
    try
    {
      // Any exception, including a missing key, makes this return null. An empty list gives a
      // zero-length array.
      CATObjectList lList = getStringListResult( iKey );

      String [] lReturn = new String[lList.size()];

      lList.toArray( lReturn );

      return lReturn;
    }
    catch (Exception e)
    {
      return null;
    }
    
  }

  /**
   * sets a byte[] parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue byte[] to be stored into Command Context 
   */
  public void setByteArrayParameter(String iKey,byte [] iValue)
  {
    try
    {
      // A null array fails on iValue.length; that exception is caught below and only printed.
      setParameter( iKey, new com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList(iValue,iValue.length,false) );
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * gets a byte[] Result
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return a byte[] corresponding to the result or null if an error occurs 
   */
  public byte [] getByteArrayResult(String iKey)
  {
    try
    {
      // A missing key or any other exception gives null. An empty result gives a zero-length
      // array.
      CATOctetList lList = getByteListResult( iKey );

      byte [] lReturn = new byte[lList.size()];

      lList.toArray( lReturn );

      return lReturn;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  
  /**
   * sets an XNode parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue XNode to be stored into Command Context 
   */
  public void setXNodeParameter(String iKey,XNode iValue)
  {
    try
    {
      // Only a duplicate key is caught; it is printed and not passed on. The same pattern applies
      // to every typed setter below.
      setParameter( iKey, new XNodeStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }
  /**
   * sets an XNode[] parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue XNode[] to be stored into Command Context 
   */
  public void setXNodeSeqParameter(String iKey,XNode[] iValue)
  {
    try
    {
      setParameter( iKey, new XNodeSeqStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * gets an XNode result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an XNode corresponding to the result or null if an error occurs 
   */  
  public XNode getXNodeResult(String iKey)
  {
    try
    {
      // Only a missing key is caught and turned into null. A result stored under another streamer
      // type makes the cast throw ClassCastException, which reaches the caller. The same holds for
      // every typed getter below.
      XNodeStreamerLT lStreamer = (XNodeStreamerLT) getStreamableResult( iKey );
      return (XNode) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  /**
   * gets an XNode[] result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an XNode[] corresponding to the result or null if an error occurs 
   */  
  public XNode[] getXNodeSeqResult(String iKey)
  {
    try
    {
      XNodeSeqStreamerLT lStreamer = (XNodeSeqStreamerLT) getStreamableResult( iKey );
      return (XNode[]) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  

  /**
   * sets a Node parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue Node to be stored into Command Context 
   */
  public void setNodeParameter(String iKey,Node iValue)
  {
    try
    {
      setParameter( iKey, new NodeStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * sets an Node[] parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue Node[] to be stored into Command Context 
   */
  public void setNodeSeqParameter(String iKey,Node[] iValue)
  {
    try
    {
      setParameter( iKey, new NodeSeqStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * gets a Node result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an Node corresponding to the result or null if an error occurs 
   */  
  public Node getNodeResult(String iKey)
  {
    try
    {
      NodeStreamerLT lStreamer = (NodeStreamerLT) getStreamableResult( iKey );
      return (Node) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  /**
   * gets an Node[] result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an Node[] corresponding to the result or null if an error occurs 
   */  
  public Node[] getNodeSeqResult(String iKey)
  {
    try
    {
      NodeSeqStreamerLT lStreamer = (NodeSeqStreamerLT) getStreamableResult( iKey );
      return (Node[]) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * sets a BObjectKey parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue BObjectKey to be stored into Command Context 
   */
  public void setBObjectKeyParameter(String iKey,BObjectKey iValue)
  {
    try
    {
      setParameter( iKey, new BObjectKeyStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * sets an BObjectKey[] parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue BObjectKey[] to be stored into Command Context 
   */
  public void setBObjectKeySeqParameter(String iKey,BObjectKey[] iValue)
  {
    try
    {
      setParameter( iKey, new BObjectKeySeqStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * gets a BObjectKey result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an BObjectKey corresponding to the result or null if an error occurs 
   */  
  public BObjectKey getBObjectKeyResult(String iKey)
  {
    try
    {
      BObjectKeyStreamerLT lStreamer = (BObjectKeyStreamerLT) getStreamableResult( iKey );
      return (BObjectKey) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  /**
   * gets an BObjectKey[] result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an BObjectKey[] corresponding to the result or null if an error occurs 
   */  
  public BObjectKey[] getBObjectKeySeqResult(String iKey)
  {
    try
    {
      BObjectKeySeqStreamerLT lStreamer = (BObjectKeySeqStreamerLT) getStreamableResult( iKey );
      return (BObjectKey[]) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * sets a ProductAttribute parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue ProductAttribute to be stored into Command Context 
   */
  public void setProductAttributeParameter(String iKey,ProductAttribute iValue)
  {
    try
    {
      setParameter( iKey, new ProductAttributeStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * sets an ProductAttribute[] parameter
   * 
   * @param iKey parameter key to be stored into the Command Context
   * @param iValue ProductAttribute[] to be stored into Command Context 
   */
  public void setProductAttributeSeqParameter(String iKey,ProductAttribute[] iValue)
  {
    try
    {
      setParameter( iKey, new ProductAttributeSeqStreamerLT(iValue) );
    }
    catch (ENOVDefinitionAlreadyExistsException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * gets a ProductAttribute result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an ProductAttribute corresponding to the result or null if an error occurs 
   */  
  public ProductAttribute getProductAttributeResult(String iKey)
  {
    try
    {
      ProductAttributeStreamerLT lStreamer = (ProductAttributeStreamerLT) getStreamableResult( iKey );
      return (ProductAttribute) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  /**
   * gets an ProductAttribute[] result 
   * 
   * @param iKey result key to be retrieved from the Command Context
   * @return an ProductAttribute[] corresponding to the result or null if an error occurs 
   */  
  public ProductAttribute[] getProductAttributeSeqResult(String iKey)
  {
    try
    {
      ProductAttributeSeqStreamerLT lStreamer = (ProductAttributeSeqStreamerLT) getStreamableResult( iKey );
      return (ProductAttribute[]) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * get messages frop stack.
   */
  public ENOVIMessage[] getMessages()
  {
    try
    {
      // Messages are read from the fixed result key "MessagesStackResult"; null if the server
      // produced none.
      MessageStreamerLT lStreamer = (MessageStreamerLT) getStreamableResult( new String("MessagesStackResult") );
      return (ENOVIMessage[]) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * get callbacks messages from stack.
   */
  private ENOVIMessage[] getCallbacks()
  {
    try
    {
      // Read only by execute, from the fixed key "CallbackStackResult".
      CallbackStreamerLT lStreamer = (CallbackStreamerLT) getStreamableResult( new String("CallbackStackResult") );
      return (ENOVIMessage[]) lStreamer.getObject();
    }
    catch (ENOVNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Executes the command on server and always releases the Token afterwards.
   * @return true if command succeeded, false if the execution failed
   * @throws a runTime Exception if the command execution returns false
   */
  public boolean execute() throws SingleIDLRuntimeException
  {
    boolean retVal=false;

    // Wall-clock start for the performance trace. Nothing is traced if super.execute throws.
    long lDateTimer = new java.util.Date().getTime();
    
    try
    {
      retVal = super.execute();  
       
      long lElapse = (new java.util.Date().getTime()) - lDateTimer ;
      
      PerfosTrace.println("elapse time for this singleIDL command : "+lElapse+" ms");

      if (retVal)
      {
    	  System.out.println("\n\n\nexecution is OK");
        // Callback messages are only printed to standard output; they are not returned to the
        // caller.
        ENOVIMessage[] lCallbacks = getCallbacks();
        int lLength = (lCallbacks == null) ? 0 : lCallbacks.length;
        System.out.println("number of callbacks : "+lLength);
        for(int i=0;i<lLength;i++)
        {
          System.out.println("\n\tCallback message : "+lCallbacks[i].getMessage());
        }
        System.out.println("\n\n");
      }
      else
      {
        // A plain false result becomes an exception, so the only way execute returns false is the
        // ENOVExecutionFailureException path. The finally block still releases the token before
        // the exception reaches the caller.
        throw new SingleIDLRuntimeException("SingleIDL runtime error");
      }
    }
    catch (ENOVExecutionFailureException e)
    {
      // An execution failure reported by exception is mapped to a false return instead of being
      // thrown on.
      retVal=false;
    }
    finally
    {
      // Runs on success, on the thrown runtime error and on execution failure, so a token taken
      // through the provider is released exactly once per execute.
      if(serverTokenProvider!=null)
        serverTokenProvider.releaseServerToken();
    }
    
    return retVal;
    
  }
  
  
}

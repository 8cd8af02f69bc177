package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.BObjectKeyStreamerLT;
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
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;

import java.util.Hashtable;

 /**
  * This class is the root class of the WebACCESS Command. 
  * It exposes Set/Get parameter and result methods. 
  * A callback method <I> execute() </I> is defined in order to 
  * implement the code to be run.
  */
public abstract class ENOVWebAppCommand implements ENOVIAppCommand {
    
    private final static String TRACE_NAME =
    "ENOVWebLegacyCommand.EWC0Infra.ENOVWebAppCommand";
    
    /***********************************************************
    * Members declaration
    **********************************************************/
    
    /**
    * Command Name
    */
    protected String _commandName;
    
    /**
    * PPR Services
    */
    protected ServerTokenProvider _tokenProvider = null;
     
    /**
    * Input Parameters list
    */
    protected Hashtable _inParms= null;
    
    /**
    * Input Streamable Parameters list
    */
    protected Hashtable _inStreamParms= null;
    
    /**
    * Output Parameters list
    */
    protected Hashtable _outParms  = null;
    
    /**
     * Debug Flag ...
     */
    protected final static boolean debug = false;
    
    
    /**
    * Constructor
    *
    * @param String pCommandName, the command name.
    * @param ServerTokenProvider pServerTokenProvider, server token services
    */
    public ENOVWebAppCommand(java.lang.String pCommandName,
    ServerTokenProvider pServerTokenProvider) {
        _commandName = pCommandName;
        _tokenProvider = pServerTokenProvider;
        
        // All three tables are created here, so setters and getters never see a null table. The
        // initial capacity of 10 is only a sizing hint and the tables grow as needed.
        _inParms = new Hashtable(10);
        _inStreamParms = new Hashtable(10);
        _outParms = new Hashtable(10);
    };
    
    
    /**
     *  Set a String array as input parameter.
     */
    public void setStringArrayParameter (String pKey, String[] pParms) {
        try
        {
            // A null array clears the key rather than storing an empty list. A null key makes
            // Hashtable throw, and that exception is only printed.
            CATStringList lStringList = null;
            if (pParms != null)
                lStringList = new CATStringList (pParms);
            setParameter (pKey, lStringList);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace();
        }
    }
    
    /**
     *  Get a String array as parameter.
     *
     * @return String[] , array of String.
     */
    public String[] getStringArrayResult (String pKey) {
        try
        {
            // A missing or mistyped key throws before any array is built, and the catch turns that
            // into null. An empty list gives a zero-length array, not null.
            CATStringList lStringList = getStringListResult(pKey);
            // The array is sized from the list so that toArray fills it completely. For example, a
            // list of 3 strings yields String[3].
            String[] retString = new String[lStringList.size()];
            lStringList.toArray (retString);
            return retString;
        }
        catch (Exception ioEx) {
            // missing or mistyped result: return null silently
        }
        return null;
    }
    
    
    /**
     *  Set a byte array as parameter.
     */
    public void setByteArrayParameter (String pKey, byte[] pParms) {
        try
        {
            CATOctetList lOctetList = null;
            // The array length is passed explicitly, so the whole array is covered.
            if (pParms != null)
                lOctetList = new CATOctetList (pParms, pParms.length, false);
            setParameter (pKey, lOctetList);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace();
        }
    }
    
    /**
     *  Get a byte array as parameter.
     *
     * @return byte[] , array of byte.
     */
    public byte[] getByteArrayResult (String pKey) {
        try
        {
            // The same null and empty rules apply as in getStringArrayResult: missing or mistyped
            // gives null, an empty list gives byte[0].
            CATOctetList lOctetList = getByteListResult(pKey);
            byte[] retByte = new byte[lOctetList.size()];
            lOctetList.toArray (retByte);
            return retByte;
        }
        catch (Exception ioEx) {
            // missing or mistyped result: return null silently
        }
        return null;
    }
    
    
    
    /***************************************************************
    * ENOVIStreamable type
    ***************************************************************/
    
    /**
     * Set a XNode parameter.
     *
     * @param String pKey, key name.
     * @param XNode pParms, parameter to be inserted
     */
    public void setXNodeParameter(String pKey, XNode pParms) {
        try
        {
            // The setters that follow share one rule. A null argument passes a null streamer,
            // which removes the key from _inStreamParms. Any exception is printed to System.out
            // and not rethrown.
            XNodeStreamerLT entry = null;
            if (pParms != null)
                entry = new XNodeStreamerLT(pParms);
            setParameter (pKey, entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Set a XNode parameter.
     *
     * @param String pKey, key name.
     * @param XNode[] pParms, parameter to be inserted
     */
    public void setXNodeSeqParameter(String pKey, XNode[] pParms) {
        try
        {
            XNodeSeqStreamerLT entry = null;
            if (pParms != null)
                entry = new XNodeSeqStreamerLT(pParms);
            setParameter(pKey,entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Get a XNode result.
     *
     * @param String pKey, key name.
     * @return XNode, result
     */
    public XNode getXNodeResult(String pKey) {
        try
        {
            XNodeStreamerLT  entry = null;
            // A missing key or a value that is not ENOVIStreamable makes getStreamableResult
            // throw, so that case ends in the catch below with a printed stack trace and a null
            // return. A wrong streamer type ends the same way through ClassCastException.
            entry = (XNodeStreamerLT) getStreamableResult(pKey);
            if (entry != null)
                return (XNode) entry.getObject();
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
    }
    
    
    /**
     * Get a XNode result.
     *
     * @param String pKey, key name.
     * @return XNode[], result
     */
    public XNode[] getXNodeSeqResult(String pKey) {
        try
        {
            // The getters that follow share one rule. Every failure, including a wrong streamer
            // class, is reported by returning null, so callers cannot tell a missing result from a
            // failed one.
            XNodeSeqStreamerLT  entry = null;            
            entry = (XNodeSeqStreamerLT) getStreamableResult(pKey);
            if (entry != null) {
                return (XNode[]) entry.getObject();
            }
        }
        catch ( ENOVNoSuchDefinitionException ioNoSuchDefExp) {
            // Objects has already been deleted on Server side
            System.out.println ("ENOVWebAppCommand::getXNodeSeqResult() Object already deleted, return null");
            return null;
        } catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
        
    }
    
    
    
    /**
     * Set a Node parameter.
     *
     * @param String pKey, key name.
     * @param Node pParms, parameter to be inserted
     */
    public void setNodeParameter(String pKey, Node pParms) {
        try
        {
            NodeStreamerLT entry = null;
            if (pParms != null)
                entry = new NodeStreamerLT(pParms);
            setParameter (pKey, entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Set a Node parameter.
     *
     * @param String pKey, key name.
     * @param Node[] pParms, parameter to be inserted
     */
    public void setNodeSeqParameter(String pKey, Node[] pParms) {
        try
        {
            NodeSeqStreamerLT entry = null;
            if (pParms != null)
                entry = new NodeSeqStreamerLT(pParms);
            setParameter(pKey,entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Get a Node result.
     *
     * @param String pKey, key name.
     * @return Node, result
     */
    public Node getNodeResult(String pKey) {
        try
        {
            NodeStreamerLT  entry = null;
            entry = (NodeStreamerLT) getStreamableResult(pKey);
            // There is no null check here. A missing key still throws inside getStreamableResult
            // and is caught below, so callers get null in every failure case.
            return (Node) entry.getObject();
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
    }
    
    
    /**
     * Get a Node result.
     *
     * @param String pKey, key name.
     * @return Node[], result
     */
    public Node[] getNodeSeqResult(String pKey) {
        try
        {
            NodeSeqStreamerLT  entry = null;
            entry = (NodeSeqStreamerLT) getStreamableResult(pKey);
            return (Node[]) entry.getObject();
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
    }

    /**
     * Set a ProductAttribute parameter.
     *
     * @param String pKey, key name.
     * @param ProductAttribute pParms, parameter to be inserted
     */
    public void setProductAttributeParameter(String pKey, ProductAttribute pParms) {
        try
        {
            ProductAttributeStreamerLT entry = null;
            if (pParms != null)
                entry = new ProductAttributeStreamerLT(pParms);
            setParameter (pKey, entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Set a ProductAttribute parameter.
     *
     * @param String pKey, key name.
     * @param ProductAttribute[] pParms, parameter to be inserted
     */
    public void setProductAttributeSeqParameter(String pKey, ProductAttribute[] pParms) {
        try
        {
            ProductAttributeSeqStreamerLT entry = null;
            if (pParms != null)
                entry = new ProductAttributeSeqStreamerLT(pParms);
            setParameter(pKey,entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Get a ProductAttribute result.
     *
     * @param String pKey, key name.
     * @return ProductAttribute, result
     */
    public ProductAttribute getProductAttributeResult(String pKey) {
        try
        {
            ProductAttributeStreamerLT  entry = null;
            entry = (ProductAttributeStreamerLT) getStreamableResult(pKey);
            return (ProductAttribute) entry.getObject();
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
    }
    
    
    /**
     * Get a ProductAttribute result.
     *
     * @param String pKey, key name.
     * @return ProductAttribute[], result
     */
    public ProductAttribute[] getProductAttributeSeqResult(String pKey) {
        try
        {
            ProductAttributeSeqStreamerLT  entry = null;
            entry = (ProductAttributeSeqStreamerLT) getStreamableResult(pKey);
            return (ProductAttribute[]) entry.getObject();
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
    }

    /************************************
     * BObjectKey methods
     ***********************************/

    /**
     * Set a BObjectKey parameter.
     *
     * @param String pKey, key name.
     * @param BObjectKey pParms, parameter to be inserted
     */
    public void setBObjectKeyParameter(String pKey, BObjectKey pParms) {
        try
        {
            BObjectKeyStreamerLT entry = null;
            if (pParms != null)
                entry = new BObjectKeyStreamerLT(pParms);
            setParameter (pKey, entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Set a BObjectKey parameter.
     *
     * @param String pKey, key name.
     * @param BObjectKey[] pParms, parameter to be inserted
     */
    public void setBObjectKeySeqParameter(String pKey, BObjectKey[] pParms) {
        try
        {
            BObjectKeySeqStreamerLT entry = null;
            if (pParms != null)
                entry = new BObjectKeySeqStreamerLT(pParms);
            setParameter(pKey,entry);
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
    }
    
    /**
     * Get a BObjectKey result.
     *
     * @param String pKey, key name.
     * @return BObjectKey, result
     */
    public BObjectKey getBObjectKeyResult(String pKey) {
        try
        {
            BObjectKeyStreamerLT  entry = null;
            entry = (BObjectKeyStreamerLT) getStreamableResult(pKey);
            if (entry != null)
                return (BObjectKey) entry.getObject();
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
    }
    
    
    /**
     * Get a BObjectKey result.
     *
     * @param String pKey, key name.
     * @return BObjectKey[], result
     */
    public BObjectKey[] getBObjectKeySeqResult(String pKey) {
        try
        {
            BObjectKeySeqStreamerLT  entry = null;
            entry = (BObjectKeySeqStreamerLT) getStreamableResult(pKey);
            if (entry != null) {
                return (BObjectKey[]) entry.getObject();
            }
        }
        catch (Exception ioEx) {
            ioEx.printStackTrace (System.out);
        }
        return null;
        
    }
    
    /**
     * Get back messages from Server
     *
     * @return ENOVIMessage[] Messages array
     */
    public ENOVIMessage[] getMessages()
    {
        try
        {
            // Server messages are read under the fixed key "MessagesStackResult". If it is absent,
            // null is returned after a printed stack trace.
            MessageStreamerLT streamableMessages = (MessageStreamerLT) getStreamableResult("MessagesStackResult");
            if (streamableMessages != null)
                return (ENOVIMessage[]) streamableMessages.getObject();
        }
        catch(Exception ioEx)
        {
            ioEx.printStackTrace (System.out);
        }
        return null;
    }
    
    
    /**
     * Debug method which allows to print byte[] array
     *
     * @param String pMessage, The message to display.
     * @param byte pByteArray[], the bytes to display.
     */
    protected void printBytes(final String pMessage, final byte pByteArray[]) {
        System.out.println(pMessage+" begin ----------------------------------------------------");
        // A null array throws NullPointerException here. Only the if/else is inside the loop body,
        // so the two println calls below run once, after all bytes.
        for (int i=0;i<pByteArray.length;i++)
            if (pByteArray[i]>=32 && pByteArray[i]<=127 ) // case printable ASCII character code
                System.out.print( (char) pByteArray[i]);
            else
                System.out.print(Integer.toHexString(pByteArray[i] & 0xFF).toUpperCase());
            System.out.println("");
            System.out.println(pMessage+" end ----------------------------------------------------");
        
    }
   
    /**
     * Return the command Name
     */
    public String getName() {
        return _commandName;
    }
    
    /**
     * Streamable values go to _inStreamParms while all other types go to _inParms. The same key
     * can therefore exist in both tables at once.
     */
    public void setParameter(String pKey,
        ENOVIStreamable  pValue)
    throws ENOVDefinitionAlreadyExistsException {
        // A null value removes the key instead of storing it, because Hashtable rejects null
        // values. Setting null therefore clears any earlier value for that key.
        if (pValue!=null)
            _inStreamParms.put(pKey, pValue);  
        else
            _inStreamParms.remove(pKey);  
    }
    
    
    public void setParameter(java.lang.String pKey,
    java.lang.String pValue)
    throws ENOVDefinitionAlreadyExistsException {
        // Unlike the list and streamable overloads, a null String keeps the key present with an
        // empty value. getStringResult then returns "" rather than throwing.
        if (pValue == null)
            pValue ="";
        _inParms.put(pKey, pValue);
    }
    
    public void setParameter(java.lang.String pKey,
    double pValue)
    throws ENOVDefinitionAlreadyExistsException {
        // Every scalar overload overwrites any earlier value for the key. The declared
        // ENOVDefinitionAlreadyExistsException is never raised by these bodies.
        _inParms.put(pKey,new Double(pValue));
    }
    
    public void setParameter(java.lang.String pKey,
    int pValue)
    throws ENOVDefinitionAlreadyExistsException {
        _inParms.put(pKey,new Integer(pValue));
    }
    
    public void setParameter(java.lang.String pKey,
    boolean pValue)
    throws ENOVDefinitionAlreadyExistsException {
        if (pValue)
            _inParms.put(pKey,Boolean.TRUE);
        else
            _inParms.put(pKey,Boolean.FALSE);
    }
    
    public void setParameter(java.lang.String pKey,
    byte pValue)
    throws ENOVDefinitionAlreadyExistsException {
        _inParms.put(pKey, new Integer(pValue));
    }
    
    public void setParameter(String pKey,
        com.lanvebex.FeatureModeler.CATSystemModule.CATStringList pValue)
    throws ENOVDefinitionAlreadyExistsException {
        if (pValue != null)
            _inParms.put(pKey,pValue);
        else
            _inParms.remove(pKey);
    }
    
    
    public void setParameter(String pKey,
    com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList pValue)
    throws ENOVDefinitionAlreadyExistsException {
        if (pValue != null)
            _inParms.put(pKey,pValue);
        else
            _inParms.remove(pKey);
    }
    
    
    
    public void setParameter(String pKey,
        com.lanvebex.FeatureModeler.CATSystemModule.CATIntList pValue)
    throws ENOVDefinitionAlreadyExistsException {
        if (pValue != null)
            _inParms.put(pKey,pValue);
        else
            _inParms.remove(pKey);
    }
    
    
    public void setParameter(String pKey,
        com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList pValue)
    throws ENOVDefinitionAlreadyExistsException {
        if (pValue != null)
            _inParms.put(pKey,pValue);
        else
            _inParms.remove(pKey);
    }
    
    
    /**
     * "_RC" must hold an Integer in _outParms, otherwise this throws
     * ENOVNoSuchDefinitionException.
     */
    public int getRC() throws ENOVNoSuchDefinitionException {
        // Return value
        return getIntResult("_RC");
    }
    
    
    /**
     * An Integer result is also accepted: 0 maps to false and any other value maps to true, so 2
     * or -1 give true. Any other type, or a missing key, throws.
     */
    public boolean getBooleanResult(java.lang.String pKey)
    throws ENOVNoSuchDefinitionException {
        // All result getters read only _outParms. Values passed through setParameter are never
        // visible through them.
        Object lObject = _outParms.get(pKey);
        if (lObject instanceof Boolean)
            return ((Boolean)lObject).booleanValue();
        else {
            if (lObject instanceof Integer) {
                if (((Integer)lObject).intValue() == 0)
                    return false;
                else
                    return true;
            }
            else
                throw (new ENOVNoSuchDefinitionException());
        }
        
    }
    
    public byte getByteResult(java.lang.String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        // Only a Byte is accepted. An Integer stored under the key is not narrowed and throws like
        // a missing key.
        if (lObject instanceof Byte)
            return ((Byte)lObject).byteValue();
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    
    public int getIntResult(java.lang.String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        if (lObject instanceof Integer)
            return ((Integer)lObject).intValue();
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    
    public double getDoubleResult(java.lang.String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        if (lObject instanceof Double)
            return ((Double)lObject).doubleValue();
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    public java.lang.String getStringResult(java.lang.String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        if (lObject instanceof String)
            return (String)lObject;
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    /**
     * Any absent key throws rather than returning null, because instanceof is false for null.
     * Every typed streamable getter in this class relies on that.
     */
    public ENOVIStreamable getStreamableResult(String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        if(lObject instanceof ENOVIStreamable)
            return (ENOVIStreamable) lObject;
        else
            throw(new ENOVNoSuchDefinitionException());
    }
    
    public com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList
    getByteListResult(String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        // The list getters that follow share one rule. They return the stored list object itself,
        // and they throw ENOVNoSuchDefinitionException for both a missing key and a value of
        // another type.
        if (lObject instanceof com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList)
            return (com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList)lObject;
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    
    public com.lanvebex.FeatureModeler.CATSystemModule.CATIntList
    getIntListResult(String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        if (lObject instanceof com.lanvebex.FeatureModeler.CATSystemModule.CATIntList)
            return (com.lanvebex.FeatureModeler.CATSystemModule.CATIntList)lObject;
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    
    public com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList
    getDoubleListResult(String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        if (lObject instanceof com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList)
            return (com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList)lObject;
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    
    public com.lanvebex.FeatureModeler.CATSystemModule.CATStringList
    getStringListResult(String pKey)
    throws ENOVNoSuchDefinitionException {
        Object lObject = _outParms.get(pKey);
        if (lObject instanceof com.lanvebex.FeatureModeler.CATSystemModule.CATStringList)
            return (com.lanvebex.FeatureModeler.CATSystemModule.CATStringList)lObject;
        else
            throw (new ENOVNoSuchDefinitionException());
    }
    
    
    
    
    
    /*
     * Methods to be redefined in subclasses.
     */
    
    /**
     * To Be Redefined ...
     * Execute the concrete command
     *
     * @return boolean, true execution is ok, false otherwise
     */
    public abstract boolean execute()
    throws com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
    
    
}

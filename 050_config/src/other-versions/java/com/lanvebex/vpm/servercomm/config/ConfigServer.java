/*
 * Client-side proxy that turns each configuration operation into a message sent through one shared
 * ServerReference. Most methods pack their arguments into an ENOVIStreamable array in a fixed slot
 * order and pass it with a command name and a result count to sendMultiResultMessageToServer. They
 * then cast the returned streamables by position back to XNode, Node, value arrays or strings.
 * Booleans travel as the strings "TRUE" and "FALSE" and are decoded again on the way back. addCH
 * instead builds a command object with named parameters and reads a named result. A few methods
 * check their inputs first and return without contacting the server.
 */
package com.lanvebex.vpm.servercomm.config;

import com.lanvebex.enovstreamutils.DomainEffectivitySeqStreamerLT;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.StringStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.vpm.util.servercomm.ServerReference;

import org.omg.CORBA.StringHolder;

public class ConfigServer
{

    /**
     * Sole state of the class, used by every call that reaches the server; it is assigned only in
     * the constructors and never replaced, so one instance keeps using the same reference.
     */
    private ServerReference serverRef;

    /**
     * Builds the reference without a session token.
     */
    public ConfigServer(){

        serverRef = new ServerReference();

    }

    /**
     * Builds the reference from the given session token instead of the default one.
     */
    public ConfigServer(SessionToken  token ){

        serverRef = new ServerReference(token);

    }

    /**
     * Sends seven inputs: compSpec, conf, name, statusList, normalValueList, opt, then the solve
     * flag. It asks for one result and casts slot 0 to XNode, so the server reply must hold an
     * XNode there or a ClassCastException follows.
     */
    public XNode addProdSpec(XNode compSpec, XNode conf, String name, Node[] statusList, NormalValue[] normalValueList, String opt, boolean solve) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[7];
        tabInpObj[0] = new XNodeStreamerLT(compSpec);
        tabInpObj[1] = new XNodeStreamerLT(conf);
        tabInpObj[2] = new StringStreamerLT(name);
        tabInpObj[3] = new NodeSeqStreamerLT(statusList);
        tabInpObj[4] = new NormalValueSeqStreamerLT( normalValueList);
        tabInpObj[5] = new StringStreamerLT( opt );
        // The flag is sent as text, so solve=true puts "TRUE" in slot 6 and solve=false puts
        // "FALSE".
        String bFlag = null;
        if ( solve ) {
            bFlag = "TRUE";
        }
        else {
            bFlag = "FALSE";
        }
        tabInpObj[6] = new StringStreamerLT( bFlag);
        

        // The last argument matches how many result slots the method then reads; here 1, so only
        // tabOutObj[0] is used.
        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_addProdSpec",tabInpObj,          1);

        return (XNode)(tabOutObj[0].getObject());

    }


    /**
     * Fills pSpec in place instead of returning a value: its base XNode is sent with the
     * environment values and type string, and the four result slots are written back in order as
     * spec tree, normal values, domain and unsolved flag.
     */
    public void getProdSpec(ProductSpec pSpec, NormalValue[] UEnvironment, String EUTypeDef) throws ENOVGeneralException
    {

        XNode objXNode = pSpec.getBasePS();

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[3];
        tabInpObj[0] = new XNodeStreamerLT( objXNode );
        tabInpObj[1] = new NormalValueSeqStreamerLT(UEnvironment);
        tabInpObj[2] = new StringStreamerLT(EUTypeDef);

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getProdSpec",tabInpObj,   4);

        pSpec.setSpecTree((Node[]) tabOutObj[0].getObject());
        pSpec.setNormalValues((NormalValue[]) tabOutObj[1].getObject());
        pSpec.setDomain((String) tabOutObj[2].getObject());

        // The unsolved flag comes back as a string and is compared ignoring case, so "TRUE" or
        // "true" set it to true and any other text sets it to false.
        String tmp = (String)tabOutObj[3].getObject();
        if ( tmp.equalsIgnoreCase("TRUE") )
        {
            pSpec.setUnsolvedOpMode( true );
        }
        else
        {
            pSpec.setUnsolvedOpMode( false );
        }

    }

    /**
     * Convert Node into NlsNode
     */
    public void getProdSpec(XNode psRoot, NlsNodeSeqHolder specTree, NormalValueSeqHolder normalValues, StringHolder effectivityType) throws ENOVGeneralException
    {

        // Holder variant of getProdSpec: only the root is sent and three results are expected,
        // with no unsolved flag. The Node array is converted to its NLS form before it is stored,
        // and all outputs are passed back through the holders' value fields.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeStreamerLT(psRoot);

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getProdSpec",tabInpObj,   3);

        Node[] node = (Node[])tabOutObj[0].getObject();
        specTree.value = Node.convertToNlsNodeSeq(node);

        normalValues.value = (NormalValue[]) tabOutObj[1].getObject();
        effectivityType.value = (String) tabOutObj[2].getObject();
    }

    /**
     * Counterpart of getProdSpec that writes a spec tree, its normal values, effectivity type and
     * unsolved flag; zero results are expected, so nothing is read back.
     */
    public void setProdSpec(XNode RootSpec, Node[] specs, NormalValue[] normalValueList, String  effectivityType, boolean unsolved) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[5];
        tabInpObj[0] = new XNodeStreamerLT( RootSpec );
        tabInpObj[1] = new NodeSeqStreamerLT( specs );
        tabInpObj[2] = new NormalValueSeqStreamerLT( normalValueList );
        tabInpObj[3] = new StringStreamerLT( effectivityType );
        // Same "TRUE"/"FALSE" encoding as addProdSpec, placed in slot 4.
        String bFlag = null;
        if ( unsolved ) {
            bFlag = "TRUE";
        }
        else {
            bFlag = "FALSE";
        }
        tabInpObj[4] = new StringStreamerLT( bFlag );
        
        serverRef.sendMultiResultMessageToServer("ECS_setProdSpec",tabInpObj,          0);
    }

    /**
     * Uses the single-argument sendMessageToServer with one streamable rather than an array, and
     * reads no reply.
     */
    public void deletePS(Node root) throws ENOVGeneralException {

        NodeStreamerLT tabInpObj = new NodeStreamerLT(root);
        serverRef.sendMessageToServer("ECS_deletePS",tabInpObj);
    }

    /**
     * Sends the child XNodes plus a depth and returns the one XNode the server sends back.
     */
    public XNode addCOProdSpec(XNode children[],int depth) throws ENOVGeneralException 
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] =  new XNodeSeqStreamerLT( children );
        // The int depth is turned into decimal text by concatenation, so depth 3 is sent as "3".
        tabInpObj[1] = new StringStreamerLT( ""+depth );
        

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_addCOProdSpec",tabInpObj,          1);

        return (XNode)(tabOutObj[0].getObject());

    }

    /**
     * Batch call: the whole array goes as one sequence, and the result is also a single XNode
     * array in slot 0.
     */
    public XNode[] addProductType1(XNode spec[]) throws ENOVGeneralException 
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] =  new XNodeSeqStreamerLT( spec );
        

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_addProductType1",tabInpObj, 1);

        return (XNode[])(tabOutObj[0].getObject());

    }

    /**
     * Sends the spec and its children as two inputs and expects no result.
     */
    public void editProductType( Node spec, Node children[]) throws ENOVGeneralException 
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] = new NodeStreamerLT( spec );
        tabInpObj[1] =  new NodeSeqStreamerLT( children );
        
        serverRef.sendMultiResultMessageToServer("ECS_editProductType",tabInpObj, 0);

    }

    /**
     * Sends one node and expects no result.
     */
    public void deleteProductType(Node spec) throws ENOVGeneralException 
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeStreamerLT( spec );
                
        serverRef.sendMultiResultMessageToServer("ECS_deleteProductType",tabInpObj, 0);

    }

    /**
     * Sends the specs as one sequence and returns the XNode array read from result slot 0.
     */
    public XNode[] getPtTypedefSpecs(XNode spec[]) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( spec );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPtTypedefSpecs",tabInpObj, 1);

        return (XNode[])(tabOutObj[0].getObject());
    }

    /**
     * Same shape as getPtTypedefSpecs, under its own command name.
     */
    public XNode[] getPtAuthorizedSpecs(XNode spec[]) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( spec );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPtAuthorizedSpecs",tabInpObj, 1);

        return (XNode[])(tabOutObj[0].getObject());
    }

    /**
     * Write counterpart of getPtTypedefSpecs; the server still returns an XNode array, which is
     * handed back to the caller.
     */
    public XNode[] setPtTypedefSpecs(XNode spec[]) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( spec );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_setPtTypedefSpecs",tabInpObj, 1);

        return (XNode[])(tabOutObj[0].getObject());
    }

    /**
     * The returned boolean does not come from the server: the method returns true whenever the
     * send returns without throwing.
     */
    public boolean validatePTSpecs(XNode spec) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeStreamerLT( spec );

        serverRef.sendMultiResultMessageToServer("ECS_validatePTSpecs",tabInpObj, 0);

        return true;

    }

    /**
     * Write counterpart of getPtAuthorizedSpecs, returning the server's XNode array.
     */
    public XNode[] setPtAuthorizedSpecs(XNode spec[]) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( spec );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_setPtAuthorizedSpecs",tabInpObj, 1);

        return (XNode[])(tabOutObj[0].getObject());
    }

    /**
     * Sends one node and casts the single result to a MileStoneValue array.
     */
    public MileStoneValue[] getMileStoneValues(Node ps) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeStreamerLT( ps );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getMileStoneValues",tabInpObj, 1);

        return (MileStoneValue[])(tabOutObj[0].getObject());
    }

    /**
     * Sends the spec, the user environment values and a milestone label in that order, and returns
     * the Node array from slot 0.
     */
    public Node[] getPCSpecTree(Node spec, NormalValue[] nv_user_environment, String MilestoneLabel ) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[3];
        tabInpObj[0] = new NodeStreamerLT( spec );

        tabInpObj[1] = new NormalValueSeqStreamerLT( nv_user_environment );
        tabInpObj[2] = new StringStreamerLT( MilestoneLabel );


        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPCSpecTree",tabInpObj, 1);

        return (Node[])(tabOutObj[0].getObject());
    }

    /**
     * Array variant that takes several specs as one sequence and sends no environment or label.
     */
    public Node[] getPCSpecTree2(Node spec[]) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeSeqStreamerLT( spec );


        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPCSpecTree2",tabInpObj, 1);

        return (Node[])(tabOutObj[0].getObject());
    }

    /**
     * The server is asked only when nodelist is non-null and the environment has at least one
     * entry. Otherwise the given nodelist itself is returned unchanged, so an empty environment
     * returns the caller's own array, or null if that was null.
     */
    public Node[] filterSpecs(Node rootnode, Node [] nodelist, NormalValue[] nv_user_environment, String opt, boolean mode) throws ENOVGeneralException {

        Node [] nodeElem = null;
        if (nodelist != null && nv_user_environment != null && nv_user_environment.length > 0 )
        {

            // The mode flag is encoded as text: mode=true sends "TRUE", otherwise "FALSE".
            String value = new String("FALSE");
            if ( mode == true ) 
                value = "TRUE";

            ENOVIStreamable tabStream []  = null;
            tabStream = new ENOVIStreamable[5];
            tabStream[0] = new NodeStreamerLT (rootnode);
            tabStream[1] = new NodeSeqStreamerLT (nodelist);
            tabStream[2] = new NormalValueSeqStreamerLT (nv_user_environment);
            tabStream[3] = new StringStreamerLT (opt);
            tabStream[4] = new StringStreamerLT (value);

            ENOVIStreamable tabStream2 [] = serverRef.sendMultiResultMessageToServer("ECS_filterSpecs", tabStream, 1);
            // If the reply is null or empty, nodeElem stays null, so in that case the caller gets
            // null and not the input list.
            if (tabStream2!= null && tabStream2.length > 0 ){
                nodeElem = (Node []) tabStream2[0].getObject();
            }

        } 
        else 
        {
            nodeElem = nodelist;
        }


        return (nodeElem);
    }

    /**
     * Expects two results. Slot 0, a Node array, is converted to its NLS sequence and stored in
     * resultNodeList; slot 1, a single Node, is converted with convertToNlsNode and stored in
     * firstRejectedNode.
     */
    public void rbcValidate(Node refConfigurable, Node[] specList , NlsNodeSeqHolder resultNodeList , NlsNodeHolder firstRejectedNode, NormalValue[] nv_user_environment, String MilestoneLabel ) throws ENOVGeneralException
    {
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[4];
        tabInpObj[0] = new NodeStreamerLT( refConfigurable );
        tabInpObj[1] = new NodeSeqStreamerLT( specList );
        tabInpObj[2] = new NormalValueSeqStreamerLT( nv_user_environment );
        tabInpObj[3] = new StringStreamerLT( MilestoneLabel );


        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_rbcValidate",tabInpObj, 2);

        // convert node to nlsnode
        Node[] node = (Node[])tabOutObj[0].getObject();       
        resultNodeList.value = Node.convertToNlsNodeSeq(node);

        firstRejectedNode.value = ((Node)tabOutObj[1].getObject()).convertToNlsNode();

    }
    
    /**
     * simplified method
     */
    public Node rbcValidate(Node refConfigurable, Node[] specList) throws ENOVGeneralException
    {
        // Same command as the full rbcValidate but sends only the configurable and the spec list,
        // with no environment or milestone label.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] = new NodeStreamerLT( refConfigurable );
        tabInpObj[1] = new NodeSeqStreamerLT( specList );


        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_rbcValidate",tabInpObj, 2);

        // Returns the new array of valid specifications as well as the first one which cannot be validated.
        Node[] resultNodeList = (Node[])tabOutObj[0].getObject();
        Node firstRejectedNode = (Node)tabOutObj[1].getObject();
        // The server's list is copied element by element into the caller's specList, so the passed
        // array is updated in place; the loop runs over specList.length. When specList is null,
        // the returned list is dropped and only the rejected node is returned.
        if ( specList != null )  {
            for(int i = 0; i < specList.length; i++)   {
                specList[i] = resultNodeList[i];
            }
            return firstRejectedNode;
        }
        return firstRejectedNode;
    }


    /**
     * Sends one node and returns the Node array in result slot 0.
     */
    public Node[] getConfigTree(Node spec) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeStreamerLT( spec );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getConfigTree",tabInpObj, 1);

        return (Node[])(tabOutObj[0].getObject());
    }

    /**
     * Returns a single Node cast from result slot 0.
     */
    public Node getPRCFromCV(Node root) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeStreamerLT( root );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPRCFromCV",tabInpObj, 1);

        return (Node)(tabOutObj[0].getObject());
    }

    /**
     * Same request shape as getPRCFromCV, but the reply is cast to a Node array.
     */
    public Node[] getPRCAndCVFromCH(Node root) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeStreamerLT( root );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPRCAndCVFromCH",tabInpObj, 1);
        return (Node[])(tabOutObj[0].getObject());
    }

    /**
     * Same as getPRCAndCVFromCH under its own command name.
     */
    public Node[] getPRCAndCVFromPS(Node root) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeStreamerLT( root );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPRCAndCVFromPS",tabInpObj, 1);
        return (Node[])(tabOutObj[0].getObject());
    }

    /**
     * Batch call sending an XNode sequence and returning the XNode array from slot 0.
     */
    public XNode[] getCVFromPRC( XNode spec[]) throws ENOVGeneralException 
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] =  new XNodeSeqStreamerLT( spec );
        

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getCVFromPRC",tabInpObj, 1);

        return (XNode[])(tabOutObj[0].getObject());

    }

    /**
     * Sends the roots as one sequence; the reply is one flat XNode array rather than one array per
     * root.
     */
    public XNode[] getChildren(XNode root[]) throws ENOVGeneralException {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( root );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getChildren",tabInpObj, 1);
        return (XNode[])(tabOutObj[0].getObject());

    }

    /**
     * This method allows getting the Change Order object related to a context.
     * Returns the Change Order object.
     */
    public XNode[] getCO(XNode root[]) throws ENOVGeneralException {

        // Sends the context XNodes as one sequence and returns the XNode array from slot 0.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( root );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getCO",tabInpObj, 1);
        return (XNode[])(tabOutObj[0].getObject());
    }

    /**
     * Create an empty Change Order object with name for a context.
     */
    public XNode[] addCO(XNode root[]) throws ENOVGeneralException {

        // Same request and reply shape as getCO, under the "ECS_addCO" command.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( root );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_addCO",tabInpObj, 1);
        return (XNode[])(tabOutObj[0].getObject());
    }

    /**
     * Uses the "ADD" action name.
     */
    public XNode addCH(Node parent, Node child ,FilterValue filters[],String label_parent, String label_child, XNode changeObject) throws ENOVGeneralException 
    {
        // Delegates to the full overload with the action name fixed to "ADD".
        return addCH(parent, child, filters, label_parent, label_child, "ADD", changeObject);
    }

    /**
     * Unlike the other methods, this builds a command object whose inputs are named "Param0" to
     * "Param9", runs it with execCommand and reads the reply by the name "result0".
     */
    public XNode addCH(Node parent, Node child ,FilterValue filters[],String label_parent, String label_child,String actionName, XNode changeObject) throws ENOVGeneralException 
    {

        try
        {
            ENOVIAppCommand currentCommand = null;
            String commandName = "ECS_addCH";
            currentCommand = serverRef.createCommand(commandName);

            // Param2 to Param8 carry the filter array followed by the labels, the action name and
            // three settings taken from filters[0] only, so filters must hold at least one
            // element.
            currentCommand.setNodeParameter("Param0", parent);
            currentCommand.setNodeParameter("Param1",child);

            ((ENOVIBaseCommand) currentCommand).setParameter("Param2", new  FilterValueSeqStreamerLT( filters ));

            ((ENOVIBaseCommand) currentCommand).setParameter("Param3",label_parent);
            ((ENOVIBaseCommand) currentCommand).setParameter("Param4",label_child);
            ((ENOVIBaseCommand) currentCommand).setParameter("Param5",actionName);
            ((ENOVIBaseCommand) currentCommand).setParameter("Param6",filters[0].filterMode);
            ((ENOVIBaseCommand) currentCommand).setParameter("Param7",filters[0].filter150Mode);
            ((ENOVIBaseCommand) currentCommand).setParameter("Param8",filters[0].getfilterHideUnSolOpMode());

            // The change object is set last, as an XNode parameter under "Param9".
            currentCommand.setXNodeParameter("Param9",changeObject);

            // execCommand reports success as a boolean; on false the method returns null rather
            // than throwing.
            boolean serverIsOk = serverRef.execCommand(currentCommand);

            int result = 1;
            if (serverIsOk)
            {   
                XNode node  = currentCommand.getXNodeResult("result0");
                return node;
            }
            else{ return null;}
        }catch(ENOVDefinitionAlreadyExistsException e)
  {
      // An ENOVDefinitionAlreadyExistsException raised anywhere in the try block is printed and
      // the method falls through to return null, which is the same result a failed execCommand
      // gives.
      e.printStackTrace();
  }

        return null;

    }

    /**
     * Inputs alternate between node and environment: source node, copied node, source environment,
     * target node, target environment. One XNode comes back.
     */
    public XNode addcopyCO(XNode copiedFromNode, XNode copiedNode, NormalValue sourceNV_user_environment[],XNode copiedToNode, NormalValue targetNV_user_environment[]) throws ENOVGeneralException 
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[5];
        tabInpObj[0] = new XNodeStreamerLT( copiedFromNode );  
        tabInpObj[1] = new XNodeStreamerLT( copiedNode ); 
        tabInpObj[2] = new NormalValueSeqStreamerLT( sourceNV_user_environment );  
        tabInpObj[3] = new XNodeStreamerLT( copiedToNode );  
        tabInpObj[4] = new NormalValueSeqStreamerLT( targetNV_user_environment );  


        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_addcopyCO",tabInpObj, 1);

        return (XNode)(tabOutObj[0].getObject());
    }

    /**
     * This method allows deleting the Change order prodSpec Object.
     */

    public void deleteCO(Node element, String option) throws ENOVGeneralException {

        // The option string is passed through as the second input without being checked here; no
        // result is expected.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] = new NodeStreamerLT( element );
        tabInpObj[1] = new StringStreamerLT( option );
        
        serverRef.sendMultiResultMessageToServer("ECS_deleteCO",tabInpObj, 0);

    }
   
    public void deleteCH(Node parent,Node child,String option) throws ENOVGeneralException {

        // Sends parent, child and option in that order and expects no result.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[3];
        tabInpObj[0] = new NodeStreamerLT( parent );
        tabInpObj[1] =  new NodeStreamerLT( child );
        tabInpObj[2] = new StringStreamerLT( option );

        serverRef.sendMultiResultMessageToServer("ECS_deleteCH",tabInpObj, 0);

    }
    
    public ValidatedModification[] getHistoricModifications(Node prcContext, Node cvContext, Node specContext ) throws ENOVGeneralException
    {
        return null;
    }
    
    /**
     * Sends the root spec and the configurable, and casts the single result to a NormalValue
     * array.
     */
    public NormalValue[] getAllEffectivities(Node rootSpec, Node refConfigurable) throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] = new NodeStreamerLT( rootSpec );
        tabInpObj[1] = new NodeStreamerLT( refConfigurable );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getAllEffectivities",tabInpObj, 1);
        return (NormalValue[])(tabOutObj[0].getObject());
    }

    /**
     * This method allows adding Applicability criteria to the specification and its children.
     */
    public void addApplicability(Node childElem, Node targetEffectivity, Node changeObject) throws ENOVGeneralException
{

        // Sends three nodes in the order element, target effectivity, change object, and expects
        // no result.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[3];
        tabInpObj[0] = new NodeStreamerLT( childElem );
        tabInpObj[1] = new NodeStreamerLT( targetEffectivity );
        tabInpObj[2] = new NodeStreamerLT( changeObject );
        
        serverRef.sendMultiResultMessageToServer("ECS_addApplicability",tabInpObj, 0);

    }

    /**
     * The choice link parameters are passed in two arrays. The correspondance position must be guaranteed.
     */
    public void setPtApplicability(DomainEffectivity domainEffectivityValues[], XNode csXMLSpec[]) throws ENOVGeneralException
{

        // The two arrays go as separate sequences in slots 0 and 1; nothing here checks their
        // lengths or pairing, so matching by index rests with the caller.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] = new DomainEffectivitySeqStreamerLT( domainEffectivityValues );
        tabInpObj[1] = new XNodeSeqStreamerLT( csXMLSpec );

        serverRef.sendMultiResultMessageToServer("ECS_setPtApplicability",tabInpObj, 0);

    }

    public DomainEffectivity[] getPtApplicability(XNode csXMLPtSpec[]) throws ENOVGeneralException   {

        // Sends the specs as one sequence and returns the DomainEffectivity array from slot 0.
        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT(csXMLPtSpec);

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPtApplicability",tabInpObj, 1);
        return (DomainEffectivity[])(tabOutObj[0].getObject());
    }

    /**
     * Returns the applicability of each PtType spec as a single string.
     */
    public String displayPtApplicability(XNode csXMLPtSpec[]) throws ENOVGeneralException {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT( csXMLPtSpec );

        // The command name differs from the method name ("ECS_displayPtSpecApplicability"); the
        // single result is cast to String.
        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_displayPtSpecApplicability",tabInpObj, 1);
        return (String)(tabOutObj[0].getObject());

    }

    /**
     * After the call, each returned filter gets its boolean filterHideUnsolvedOpMode derived from
     * its string hideUnsolvedOpMode.
     */
    public FilterValue[] getPSFilter(Node propectNode)  throws ENOVGeneralException {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new NodeStreamerLT( propectNode );

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getPSFilter",tabInpObj, 1);
        FilterValue [] filtervalue = (FilterValue []) (tabOutObj[0].getObject());
        for (int i = 0; i< filtervalue.length ; i++)
        {
            // The comparison ignores case, so "TRUE" or "true" give true and any other text gives
            // false.
            if (filtervalue[i].hideUnsolvedOpMode.equalsIgnoreCase("TRUE"))
            {
                filtervalue[i].filterHideUnsolvedOpMode = true;
            }
            else
            {
                filtervalue[i].filterHideUnsolvedOpMode = false;
            }
        }
        return filtervalue;


    }

    /**
     * Sends five inputs: the node, the whole filter array, and then three settings copied as text
     * from the first filter.
     */
    public void setFilter(Node prospectNode, FilterValue[] tabfilterValue)  throws ENOVGeneralException {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[5];
        tabInpObj[0] = new NodeStreamerLT( prospectNode );
        tabInpObj[1] =   new  FilterValueSeqStreamerLT(tabfilterValue);

        // Defaults used when the array is empty or its first entry is null: mode "2", and "FALSE"
        // for both flags. For example, a first filter with mode 3, 150 mode on and hide off sends
        // "3", "TRUE", "FALSE".
        String filterMode ="2";
        String filterMode150 = new String("FALSE");
        String filterHideUnSolOpMode = new String("FALSE");


        if (tabfilterValue.length > 0 && tabfilterValue[0] != null)
        {
            filterMode = Integer.toString(tabfilterValue[0].getFilterMode());

            if (tabfilterValue[0].getFilter150Mode())
                filterMode150 = "TRUE";

            if (tabfilterValue[0].getfilterHideUnSolOpMode())
                filterHideUnSolOpMode = "TRUE";
        }

        tabInpObj[2] =  new StringStreamerLT( filterMode );

        tabInpObj[3] =  new StringStreamerLT( filterMode150 );
        tabInpObj[4] =  new StringStreamerLT( filterHideUnSolOpMode );


        serverRef.sendMultiResultMessageToServer("ECS_setFilter",tabInpObj, 0);



    }

    public FilterValue[] getCHFilter(Node propectNode, Node choiceNode, String filterValue) throws ENOVGeneralException {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[3];
        tabInpObj[0] = new NodeStreamerLT( propectNode );
        tabInpObj[1] =  new NodeStreamerLT( choiceNode );
        tabInpObj[2] =  new StringStreamerLT( filterValue );


        // Four results come back: the filter array, then the mode, the 150 flag and the hide flag
        // as strings; the three settings are then applied to every element of the array.
        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getCHFilter",tabInpObj, 4);
        FilterValue [] filterTab =(FilterValue [])tabOutObj[0].getObject();
        String filterMode =(String) tabOutObj[1].getObject();
        String filterMode150 =  (String) tabOutObj[2].getObject();
        String hideUnSolOpMode =  (String) tabOutObj[3].getObject();
        boolean mode150 = false;
        boolean hideUnSolOpMode1 = false;
        // The mode text must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        int mode = Integer.parseInt(filterMode);
        // Unlike getPSFilter, these matches are case-sensitive. For example, a reply of "1",
        // "TRUE", "false" sets mode 1, 150 mode true and hide false on each filter.
        if (filterMode150.equals("TRUE")) mode150 =true;
        if (hideUnSolOpMode.equals("TRUE")) hideUnSolOpMode1 = true; 		
        for (int i = 0; i< filterTab.length ; i++){
            filterTab[i].setFilterMode(mode);
            filterTab[i].setFilter150Mode(mode150);
            filterTab[i].setfilterHideUnSolOpMode(hideUnSolOpMode1);
        }

        return filterTab;

    }

    /**
     * Sends the spec and the filter array, and passes the filterMode and filter150Mode of the
     * first filter through a five-argument send overload; the array must be non-empty, and no
     * result is expected.
     */
    public void  propagateEffectivity(XNode csXMLSpec,  FilterValue tabfilterValue[])  throws ENOVGeneralException
{

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] = new XNodeStreamerLT( csXMLSpec );
        tabInpObj[1] =   new  FilterValueSeqStreamerLT(tabfilterValue);


        serverRef.sendMultiResultMessageToServer("ECS_propagateEffectivity",tabInpObj, tabfilterValue[0].filterMode, tabfilterValue[0].filter150Mode,0 );



    }


    /////////// initSpecsUE + verifySpecsUE

    public Node[] initSpecsUE(Node refNode, Node[] ueList)
    throws ENOVGeneralException
    {
        // Without a configurable, a warning is printed and null is returned without contacting the
        // server.
        if(refNode == null){
           System.out.println("Warning: initSpecs can't be called without a configurable");
           return null;
        }

        // A null ueList is replaced by an empty array, so an empty sequence is streamed instead of
        // null.
        if(ueList == null) {
            ueList = new Node[0];
        }

        ENOVIStreamable tabStream []  = null;
        tabStream = new ENOVIStreamable[2];
        tabStream[0] = new NodeStreamerLT (refNode);
        tabStream[1] = new NodeSeqStreamerLT (ueList);

        ENOVIStreamable tabStream2 [] = serverRef.sendMultiResultMessageToServer("ECS_initSpecs", tabStream, 1);

        Node[] nodeElem = null;
        // A null or empty reply leaves nodeElem null, which is what the caller then receives.
        if (tabStream2!= null && tabStream2.length > 0 )
        {
            nodeElem = (Node[]) tabStream2[0].getObject();
        }
    
        return nodeElem;
    }

    public Node verifySpecsUE(Node refNode, Node[] ueList, Node[] specList)
    throws ENOVGeneralException
    {
        // The method returns null with a printed warning when refNode is null, and also when
        // specList is null or empty.
        if(refNode == null)
        {
           System.out.println("Warning: verifySpecs can't be called without a configurable");
           return null;
        }

        // This null return looks the same as a server reply of null, so callers cannot tell the
        // two cases apart from the result.
        if (specList == null || specList.length == 0 )
        {
           System.out.println("Warning: No Specs were selected, nothing to verify.");
           return null;
        }


        // A null ueList is streamed as an empty sequence, as in initSpecsUE.
        if (ueList == null)
            ueList = new Node[0];



       Boolean needGetRejectedNode = Boolean.TRUE;

       ENOVIStreamable tabStream []  = null;
       tabStream = new ENOVIStreamable[3];
       tabStream[0] = new NodeStreamerLT (refNode);
       tabStream[1] = new NodeSeqStreamerLT (ueList);
       tabStream[2] = new NodeSeqStreamerLT (specList);

       // One result is expected and read from slot 0 as a single Node whenever the reply array is
       // non-null.
       ENOVIStreamable tabStream2 [] = serverRef.sendMultiResultMessageToServer("ECS_verifySpecs", tabStream, 1);


       Node node = null;

       if (tabStream2!= null)
           node = (Node) tabStream2[0].getObject();

    return node;
    }

    
    /**
     * Same two-array shape as setPtApplicability, sent under its own command; pairing by index is
     * again left to the caller.
     */
    public void setSpecApplicability(DomainEffectivity domainEffectivityValues[], XNode rootSpecXML[])
    throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[2];
        tabInpObj[0] = new DomainEffectivitySeqStreamerLT( domainEffectivityValues );
        tabInpObj[1] = new XNodeSeqStreamerLT( rootSpecXML );

        serverRef.sendMultiResultMessageToServer("ECS_setSpecApplicability",tabInpObj, 0);

    }

    
    /**
     * Sends the specs as one sequence and returns the DomainEffectivity array from result slot 0.
     */
    public DomainEffectivity[] getSpecApplicability(XNode csXMLSpec[])
    throws ENOVGeneralException
    {

        ENOVIStreamable tabInpObj[] = new ENOVIStreamable[1];
        tabInpObj[0] = new XNodeSeqStreamerLT(csXMLSpec);

        ENOVIStreamable tabOutObj[] = serverRef.sendMultiResultMessageToServer("ECS_getSpecApplicability",tabInpObj, 1);
        return (DomainEffectivity[])(tabOutObj[0].getObject());

    }

    
}

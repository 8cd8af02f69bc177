/*
 * Keeps a client-side Swing tree of product components rooted at a chosen product root class,
 * together with the current component and GCo selections. Edits on that tree become named server
 * commands from the command factory. Each command gets named parameters and then execute; on
 * false, its messages are either shown in an error dialog or stored for later reading, and XNode
 * results are wrapped in productComponent nodes. Tree rebuilds, inserts and selection or filter
 * changes are announced to registered productComponentEventListener instances through
 * fireProductComponentEvent with a VpmNodeEvent code. A root must be loaded by
 * setProductRootClass, setListOfPCo or setTemplate before the filter and list methods are used,
 * and addPRCo and insertPCo act relative to the last selected component.
 */
package com.lanvebex.vpm.product.catlet.model;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.omg.CORBA.Any;

//
// The product Component Model is a special model
// that keeps a tree representation of the modeled product.
//
public class ProductComponentModel extends Model {

   /**
    * Holds the registered productComponentEventListener instances that fireProductComponentEvent
    * walks for every VpmNodeEvent.
    */
   private EventListenerList listenerList = new EventListenerList();

   // current selections of product components and GCos

   private Vector PCOselection     = new Vector();
   /**
    * Kept in step with GCoSelectionPath: changeSelectionGCo adds or removes a component here and
    * its TreePath there in the same call.
    */
   private Vector GCOselection     = new Vector();

   // GCoSelectionPath is used to locate position of Selected GCo 
   // one the tree

   private Vector      GCoSelectionPath   = new Vector();

   //  our Tree model

   private productComponent  productComponentRootNode;

   // The RootClass of our model

   private productClass      currentProductRootClass;

   // Attributes filter mask

   private String CurrentMask            = new String("undefined");

   private Trace  trace      = Trace.getInstance("ProductComponentModel");

   /**
    * Messages from the last failed cut in deletePCO; until setVpmErrorMsg replaces it, this is a
    * one-slot array holding null.
    */
   private ENOVIMessage[] VpmErrorMsg         = new ENOVIMessage[1];


   /**
    * Only key and name reach the base Model. The selection vectors and listener list start empty,
    * and the root node stays null until a tree is loaded.
    */
   public ProductComponentModel(String key, String name, String description) {
      super(key, name);
   }
   // Return the last selected productComponent

   public productComponent getLastSelection() {
      // The last selection is the most recently appended entry, because changeSelection uses
      // addElement; with nothing selected the result is null.
      if (PCOselection.size() > 0)
         return (productComponent) PCOselection.elementAt(PCOselection.size()-1);
      return null;
   }

   // return all productComponents in the selection.
   public productComponent[] getAllSelection() {
      // Snapshot in selection order into a fresh array, so the caller can alter the array without
      // touching the vector; an empty selection gives an empty array.
      productComponent[] adPCOselection = new productComponent[PCOselection.size()];

      PCOselection.copyInto(adPCOselection);

      return(adPCOselection);
   }
   //   return all GCos in the selection.
   public productComponent[] getAllSelectionGCo() {
      // Same snapshot as getAllSelection, taken from the GCo selection, whose entries are also
      // held as productComponent.
      productComponent[] adPCOselection = new productComponent[GCOselection.size()];

      GCOselection.copyInto(adPCOselection);

      return(adPCOselection);
   }

   /**
    * Returns the model's own vector, so changes made by the caller alter the stored selection
    * paths directly.
    */
   public final Vector getGCoSelectionPath(){
      return(GCoSelectionPath);
   }

   //  add a new productComponent under the last selection
   //  return the new component or null

   public productComponent addPRCo(String name, String version, String description) {

      // The arguments become three attributes in a fixed order: name under ID, version under NAME,
      // description under DESCRIPTION.
      trace.println("ProductComponentModel::addPRCo(String, String, String)");

      ProductAttribute [] productAttributes = new ProductAttribute[3];
      try {
         // Each Any taken from the ORB is replaced by the one returned from
         // VpmUtilities.convertStringToAny. If a conversion throws, the trace is printed, the
         // remaining array slots stay null, and the node is still built and sent.
         ORB orb = ORB.init();

         Any any = orb.create_any();
         any = VpmUtilities.convertStringToAny(name);
         productAttributes[0] = new ProductAttribute("ID",any);

         orb = ORB.init();
         any = orb.create_any();
         any =VpmUtilities.convertStringToAny(version);
         productAttributes[1] = new ProductAttribute("NAME",any);

         orb = ORB.init();
         any = orb.create_any();
         any =VpmUtilities.convertStringToAny(description);
         productAttributes[2] = new ProductAttribute("DESCRIPTION",any);
      }
      catch (Exception ex){
         ex.printStackTrace();
      }

      // Wraps the attributes in a Node with two empty byte arrays, the version string, no
      // secondary attributes and the generic-component type string, marked EXPANDED. The
      // server-side creation happens in addPRCo(Node).
      Node a_model = new Node(new byte[0], new byte[0], version,productAttributes,new ProductAttribute[0], "ENOVIA_V508GenericComp", "",(short)0,0,expandedType.EXPANDED);
      Node[] theModels = {a_model};

      productComponent modelNode = addPRCo(a_model);

      return(modelNode);
   }

   public productComponent addPRCo(Node model)
   {
      trace.println("ProductComponentModel::addPRCo(Node)");

      XNode theXNode = null;

      productComponent returnNode = null;

      try{

         try {

            // VDPContextaddPCo receives the last selected component's node as Param0, the new
            // node's attribute list as Param1 and the node itself as Param2. The last selection
            // must exist and be a VpmCorbaNode for the cast to succeed.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextaddPCo");
            command.setNodeParameter("Param0",((VpmCorbaNode)getLastSelection()).getNode() );
            command.setProductAttributeSeqParameter("Param1",model.AttributeList);
            command.setNodeParameter("Param2",model);


            // A false execute shows the command's messages and returns null, so no tree node is
            // created and no event is fired.
            if (! command.execute()){
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
               return null;
            }

            theXNode = command.getXNodeResult("result");


         }
         catch (Exception e) {
            // Any exception while building or running the command also ends with null, after being
            // printed to standard error.
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
            return null;
         }

         trace.println("ProductComponentModel::addPRCo(Node)->dumpXNode");
         VpmUtilities.dumpXNode(theXNode);

         // The server's XNode is wrapped in a new productComponent tied to the current root class.
         returnNode = new productComponent(currentProductRootClass, theXNode);

         productComponent target = getLastSelection();
         // If the selected parent is not flagged for a server update, the new child is attached
         // locally and a PCO_INSERTED event names it. Otherwise the child is not attached, and an
         // event with code 6 is fired for the parent instead.
         if (target.needUpdateWithCorba == false) {
            target.add(returnNode);
            fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.PCO_INSERTED,returnNode));
         }
         else {
            fireProductComponentEvent(new VpmNodeEvent(this,6,target));
         }
      }
      catch (Exception ex){
         // Exceptions after the server call are printed, and the wrapped node is still returned if
         // it was already built.
         ex.printStackTrace();
      }
      return returnNode;
   }


   /**
    * Runs the server insert first and touches the local tree only on a non-null XNode; null means
    * the command failed or threw, and the error dialog has already been shown.
    */
   public productComponent insertPCo(XNode model, ProductAttribute[] undoAttributes) {
      Object result = null;
      XNode theXNode = null;

      productComponent returnNode = null;

      theXNode= insertPCoServer(model, undoAttributes);
      if (theXNode != null){
         returnNode = new productComponent(currentProductRootClass, theXNode);
         if (returnNode != null)
         {
            insertPCoEvent(returnNode);

            return returnNode;
         }
      }

      return null;
   }

   private XNode insertPCoServer(XNode model, ProductAttribute[] undoAttributes) {
      Object result = null;
      XNode theXNode = null;

      try{

         // VDPContextinsertPCo receives the XNode as Param1 and the undo attributes as Param2; no
         // Param0 is set.
         ENOVIAppCommand pErrorMgrCommand = ENOVAppCommandFactory.createCommand("VDPContextinsertPCo");

         pErrorMgrCommand.setXNodeParameter("Param1",model);
         pErrorMgrCommand.setProductAttributeSeqParameter("Param2",undoAttributes);

         if (! pErrorMgrCommand.execute()){
               VpmUtilities.displayVPMErrorDialog(pErrorMgrCommand.getMessages());
               return null;
         }

         theXNode= pErrorMgrCommand.getXNodeResult("result");


      } catch(Exception exception) {
         // A thrown exception becomes a single message with code 0, so it goes through the same
         // error dialog as server messages.
         ENOVIMessage[] errorMsg = new ENOVMessage[1];
         errorMsg[0] = new ENOVMessage(0, exception.getMessage(), "", 0);
         VpmUtilities.displayVPMErrorDialog(errorMsg);
         return null;
      }

      return theXNode;
   }

   private void insertPCoEvent(productComponent insertNode)
   {
      // The new node takes the last selection's place under that selection's parent. It is
      // appended to the parent and the selected node is then detached, so it ends up last among
      // the siblings, not at the old position. The last selection must exist and have a parent.
      productComponent target = getLastSelection();
      ((productComponent)target.getParent()).add(insertNode);
      target.removeFromParent();
      fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.PCO_INSERTED,insertNode));
   }

   public void changeSelection(productComponent target, boolean wasCtrlKeyMask) {
      // With the flag set, the target is appended and NODE_SELECTED fired; with it false, the
      // target is only removed and NODE_UNSELECTED fired. Adding a node already present stores a
      // duplicate, and removeElement drops only its first occurrence.
      if (wasCtrlKeyMask == true)              // Add the target
      {
         PCOselection.addElement(target);
         fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.NODE_SELECTED, target));
      }
      else {
         PCOselection.removeElement(target);
         fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.NODE_UNSELECTED, target));
      }
   }


   public void changeSelectionGCo(productComponent target, TreePath aTreePath, boolean wasCtrlKeyMask) {
      // Same rule as changeSelection for GCo entries; the TreePath goes into GCoSelectionPath and
      // rides on the event, and it is removed by equality, so unselecting needs an equal TreePath.
      if (wasCtrlKeyMask == true)          // Add the target
      {
         GCOselection.addElement(target);
         GCoSelectionPath.addElement(aTreePath);
         fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.GCO_NODE_SELECTED, target,aTreePath));
      }
      else {
         GCOselection.removeElement(target);
         GCoSelectionPath.removeElement(aTreePath);
         fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.GCO_NODE_UNSELECTED, target,aTreePath));
      }
   }

   public void setFilter(String filterName, String[] values) {
      // The root must already be loaded, or this call throws NullPointerException. The event names
      // the whole root, not only the filtered nodes.
      productComponentRootNode.setFilters(filterName,values);
      // refresh all models.
      fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.PCO_TREE_CREATED, productComponentRootNode));
   }

   public void removeFilter() {
      productComponentRootNode.removeFilter();
      // refresh all models.
      fireProductComponentEvent(new VpmNodeEvent(this, VpmNodeEvent.PCO_TREE_CREATED, productComponentRootNode));
   }

   public Vector getFilter() {
      return(productComponentRootNode.getFilter());
   }

   public XNode updatePCo(Node pcoNode){

      // The node is sent as a one-element XNode built from its own Name and Type through
      // VDPContextupdateXNode, and the first XNode of the result sequence is returned.
      Node[] undoNode={pcoNode};
      XNode[] aresult = null;
      XNode theXNode = new XNode(pcoNode.Name, pcoNode.Type, undoNode);
      try {
         XNode[] undoXNode = {theXNode};
         try
         {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextupdateXNode");
            command.setXNodeSeqParameter("Param0",undoXNode);

            // A false execute only shows the messages and the result is still read. A missing or
            // empty sequence, or any exception, gives null.
            if (! command.execute()){
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }

            aresult = command.getXNodeSeqResult("result");


         }
         catch (Exception e) {
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
         }
      }
      catch (org.omg.CORBA.SystemException se) {
         se.printStackTrace();
      }

      if (null == aresult || aresult.length == 0)
      {
         return null;
      }

      return(aresult[0]);

   }

   public boolean deletePCO(productComponent topCut)throws VPMServerException, org.omg.CORBA.SystemException {
      System.out.println("ProductComponentModel.deletePCO() ");
      // The component's node is wrapped in a one-node XNode marked with the generic-component
      // type, whatever its own type, and sent with VDPContextcut.
      Node[] retnodelist = new Node[1];
      retnodelist[0] = ((VpmCorbaNode)topCut).getNode();
      XNode theXNode = new XNode(
            ((VpmCorbaNode)topCut).getNode().Name,
            "ENOVIA_V508GenericComp", retnodelist);

         boolean flag = true;
         try
         {
            try
            {
               ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextcut");
               command.setXNodeParameter("Param0",theXNode);

               // On failure the messages are stored rather than shown, so after a false return the
               // caller reads them with getVpmErrorMsg. On success the component is removed from
               // its parent locally only if it still has one, and no event is fired.
               flag = command.execute();

               if (! flag)
               {
                  setVpmErrorMsg(command.getMessages());
               }
               else if( ((DefaultMutableTreeNode)topCut).getParent() != null ) {
                  ((productComponent)((DefaultMutableTreeNode)topCut).getParent() ).remove(topCut);
               }
            }
            catch(Exception e) {
               // An exception is stored the same way, as a single code-0 message, and reported as
               // false.
               System.err.println("Exception : " + e.getMessage());
               e.printStackTrace();
               setVpmErrorMsg(new ENOVIMessage[] { new ENOVMessage(0, e.getMessage(), "", 0) });
               flag = false;
               return( flag);
            }
         }
         finally {
            return( flag);
         }
   }

   public void setVpmErrorMsg( ENOVIMessage[] errorMsg){
      VpmErrorMsg = errorMsg;
   }

   public ENOVIMessage[] getVpmErrorMsg(){
      return VpmErrorMsg;
   }

   public productComponent setProductRootClass(productClass rootPCO)
   {
      // A null root class only fires PCO_TREE_CREATED with no node and returns the current root,
      // leaving the root class unchanged.
      if (rootPCO == null)
      {
         fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.PCO_TREE_CREATED, null));
         return productComponentRootNode;
      }
      this.currentProductRootClass = rootPCO;
      XNode[] aresult = null;

      try
      {
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetPCo");
         // VDPContextgetPCo receives the root class XNode under ParamX and a false flag under
         // Param1, which needs the concrete ENOVIBaseCommand setter.
         command.setXNodeParameter("ParamX",this.currentProductRootClass.getXNode());
         ((ENOVIBaseCommand)command).setParameter("Param1", false);

         // The root class has already been replaced at this point, so a failed command leaves the
         // new class next to the old tree and returns null without firing any event.
         if (! command.execute()){
            VpmUtilities.displayVPMErrorDialog(command.getMessages());
            return null;
         }

         aresult = command.getXNodeSeqResult("resultX");

         // The tree is built by wrapping the root class XNode and letting updateWithServer fill it
         // from the server.
         productComponentRootNode = new productComponent(this.currentProductRootClass, this.currentProductRootClass.getXNode());
         productComponentRootNode.updateWithServer();
      }
      catch (Exception e) {
         System.err.println("Exception : " + e.getMessage());
         e.printStackTrace();
         return null;
      }
      // fire the event for the View ...
      fireProductComponentEvent(new VpmNodeEvent(this,VpmNodeEvent.PCO_TREE_CREATED, productComponentRootNode));

      return productComponentRootNode;
   }



   public final productClass getProductRootClass() {
      return currentProductRootClass;
   }

   public XNode[] getListOfPCo(){

      // Null when no tree is loaded. Otherwise buildNodeVector fills the vector from the root, and
      // the code below treats index 0 as the root, so the result must be non-empty and its first
      // XNode must hold at least one Node.
      if( productComponentRootNode == null )
      {
         return null;
      }

      // Collect the nodes of the whole tree
      Vector listPCO=new Vector(10);
      productComponentRootNode.buildNodeVector(listPCO);

      XNode[] rep = new XNode[listPCO.size()];
      // copy in the XNOde[] list all product component node.
      listPCO.copyInto(rep);

      //
      // The root node is reported as not expanded.

      rep[0].Nodes[0].ExpandedStatus = expandedType.NOTEXPANDED;

      return rep;
   }

   public void setListOfPCo(XNode[] theList){

      // A null or empty list is ignored. Otherwise buildFromList turns it into nodes, the first
      // becomes the new root, and PCO_TREE_CREATED fires once per returned node in order, so three
      // built nodes fire three events.
      if(( theList!=null)&& (theList.length>0)){
         // build our model with the list

         productComponent[] array_of_product = productComponent.buildFromList(theList);
         productComponentRootNode = array_of_product[0];

         // fire the event for the View ...
         for (int i = 0; i < array_of_product.length; i++) {
            fireProductComponentEvent(new VpmNodeEvent(this, VpmNodeEvent.PCO_TREE_CREATED, array_of_product[i]) );
         }
      }
   }

   public void setTemplate(XNode[] theList_of_GCo)
   {
      trace.println("ProductComponentModel::setTemplate()");

      // Same flow as setListOfPCo but fires TEMPLATE_TREE_CREATED. It also replaces
      // productComponentRootNode, so loading a template changes the root used by the filter and
      // list methods.
      if(( theList_of_GCo != null) && (theList_of_GCo.length>0))
      {
         productComponent[] gco_root = productComponent.buildFromList(theList_of_GCo);
         productComponentRootNode = gco_root[0];
         for (int i = 0; i < gco_root.length; i++) {
            trace.println("ProductComponentModel::setTemplate() theGCos is not null and gco_root.length = "+gco_root.length);
            fireProductComponentEvent(new VpmNodeEvent(this, VpmNodeEvent.TEMPLATE_TREE_CREATED, gco_root[i]) );
         }
      }
   }

   public void SetCurrentMask(String mask){
      // A null mask is ignored and the previous one is kept; getAttributesNames reads this value.
      if(mask != null)
         CurrentMask = mask;
   }

   public String[] getAttributesNames(){

      Vector vector =new Vector(10);
      DescriptionIDL desc[] = null;

      // The read mask is used while CurrentMask still holds its initial undefined value; otherwise
      // the mask last set through SetCurrentMask is used.
      String theMask = new String("read");

      if( !CurrentMask.equals("undefined") )
         theMask = CurrentMask;

      // The query names the product root class with the same string as its name, alias and single
      // simple object, under the PRODUCT modeler.
      CompoundQueryObject queryObject = new CompoundQueryObject();
      queryObject.name = "ENOVIA_VPMProductRootClass";
      queryObject.alias = "ENOVIA_VPMProductRootClass";
      queryObject.NameOfModeler = "PRODUCT";
      queryObject.simpleObjects = new String[1];
      queryObject.simpleObjects[0] = "ENOVIA_VPMProductRootClass";

      desc = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(queryObject, theMask );

      // A null result from the attribute filter model gives null. Otherwise the attribute names of
      // every description are flattened in order, so two descriptions with 2 and 3 entries give a
      // 5-element array.
      if( desc == null )
         return null;

      for(int j = 0;j < desc.length;j++)
      {
         DescriptionIDL descriptionidl = desc[j];
         for(int k = 0;k < descriptionidl.description.length;k++)
         {
            vector.addElement(descriptionidl.description[k].attributename);
         }
      }

      // put all attribute name in the String[] list attributes

      String[] list = new String[vector.size()];

      vector.copyInto(list);

      return(list);
   }



   public XNode getTemplateGCoOnPRC(byte[] uuid) throws VPMServerException, org.omg.CORBA.SystemException
   {

      trace.println("ProductComponentModel::getTemplateGCoOnPRC()");

      XNode theXNode=null;
      int success =0;

      // The key pairs an empty first field with the given uuid.
      BObjectKey theKey = new BObjectKey("",uuid);

      try
      {
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetTemplateGCo");
         command.setBObjectKeyParameter("Param0",theKey);

         // A false execute shows the messages, but isTemplate is still read. The XNode is returned
         // only when that value is 1; any other value, or an exception, gives null.
         if (! command.execute()){
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
         }

         success = ((ENOVIBaseCommand) command).getIntResult("isTemplate");
         if (success == 1)
           theXNode = command.getXNodeResult("result");


      }
      catch (Exception e) {
         System.err.println("Exception : " + e.getMessage());
         e.printStackTrace();
      }

      return (theXNode);
   }

   public void importGCoOnPRC(byte[] GCoUuid, byte[] PRCUuid, short primary)throws VPMServerException, org.omg.CORBA.SystemException{

      trace.println("ProductComponentModel::importGCoOnPRC()");
      trace.println("ProductComponentModel::importGCoOnPRC() Primary flag is = " + primary);

      try
      {
         BObjectKey theKeyGco = new BObjectKey("",GCoUuid);
         BObjectKey theKeyPrc = new BObjectKey("",PRCUuid);

         // The GCo key goes in as Param0, the PRC key as Param1 and the primary flag as Param2.
         // Failures and exceptions are both shown in the error dialog, and the method returns
         // normally in every case.
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextimportGCo");
         command.setBObjectKeyParameter("Param0",theKeyGco);
         command.setBObjectKeyParameter("Param1",theKeyPrc);
         ((ENOVIBaseCommand) command).setParameter("Param2", primary);

         if (! command.execute()){
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
         }

      }
      catch (Exception e) {
         System.err.println("Exception : " + e.getMessage());
         e.printStackTrace();
         VpmUtilities.displayVPMErrorDialog(new ENOVIMessage[] { new ENOVMessage(0, e.getMessage(), "", 0) });
      }


   }

   public XNode[] getUnaffiliatedInstances(byte[] GCoUuid, byte[] PRCUuid) {
      trace.println("ProductComponentModel::getUnaffiliatedInstances()");

      XNode[] theXNode=null;

      try
      {
         BObjectKey theKeyGco = new BObjectKey("",GCoUuid);
         BObjectKey theKeyPrc = new BObjectKey("",PRCUuid);

         // Uses the same two keys as importGCoOnPRC. After a failed execute the result sequence is
         // still read, and null comes back when an exception is thrown before it is assigned.
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetUnaffiliatedInstancesForGCo");
         command.setBObjectKeyParameter("Param0",theKeyGco);
         command.setBObjectKeyParameter("Param1",theKeyPrc);

         if (! command.execute()){
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
         }

         theXNode = command.getXNodeSeqResult("result");


      }
      catch (Exception e) {
         System.err.println("Exception : " + e.getMessage());
         e.printStackTrace();
      }

      return (theXNode);
   }

   public XNode[] getUnaffiliatedGCOs(byte[] GCoUuid, byte[] PRCUuid) {
      trace.println("ProductComponentModel::getUnaffiliatedGCOs()");

      XNode[] theXNode=null;

      try
   {
      BObjectKey theKeyGco = new BObjectKey("",GCoUuid);
      BObjectKey theKeyPrc = new BObjectKey("",PRCUuid);

      // Mirrors getUnaffiliatedInstances, using the VDPContextgetUnaffiliatedGCosForGCo command.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetUnaffiliatedGCosForGCo");
         command.setBObjectKeyParameter("Param0",theKeyGco);
         command.setBObjectKeyParameter("Param1",theKeyPrc);

         if (! command.execute()){
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
         }

         theXNode = command.getXNodeSeqResult("result");



   }
   catch (Exception e) {
         System.err.println("Exception : " + e.getMessage());
      e.printStackTrace();
   }

      return (theXNode);
   }


   //
   // Listener handling for VpmNode events
   //

   public void addProductComponentEventListener(productComponentEventListener l) {
      // Stored under the listener class key, which fireProductComponentEvent matches on; adding
      // the same listener twice makes it receive every event twice.
      listenerList.add(productComponentEventListener.class, l);
   }

   public void removeProductComponentEventListener(productComponentEventListener l) {
      listenerList.remove(productComponentEventListener.class, l);
   }

   /**
    * The objects held by the VPM clipboard, one XNodeFlavor each; none when it holds no XNode.
    */
   private static XNodeFlavor[] getClipboardXNodes() {
      // A sequence flavor is preferred over a single XNode flavor, and a single object is wrapped
      // in a one-element array. Null contents, neither flavor, or a failed transfer all give an
      // empty array, so callers never receive null.
      Transferable contents = VPMClipboard.clipboard.getContents(null);
      try {
         if (contents != null && contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
            return (XNodeFlavor[]) contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
         if (contents != null && contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
            return new XNodeFlavor[] { (XNodeFlavor) contents.getTransferData(VPMDatasFlavor.XnodeFlavor) };
      } catch (Exception e) {
         e.printStackTrace();
      }
      return new XNodeFlavor[0];
   }

   /**
    * True when the VPM clipboard holds at least one generic component (GCO).
    */
   public boolean doesClipboardContainAnyGCOs() {
      // Each clipboard object's type is compared with the generic-component type string; an empty
      // clipboard gives false.
      XNodeFlavor[] clip = getClipboardXNodes();
      for (int i = 0; i < clip.length; i++)
         if ("ENOVIA_V508GenericComp".equals(clip[i].getType()))
            return true;
      return false;
   }

   /**
    * True when a selected product component is one of the objects of the VPM clipboard (the
    * last node of its path).
    */
   public boolean doesAnyOfSelectionAndClipboardMatch() {
      XNodeFlavor[] clip = getClipboardXNodes();
      productComponent[] selection = getAllSelection();
      for (int i = 0; i < clip.length; i++) {
         NodeFlavor[] nodes = clip[i].getNodeFlavor();
         if (nodes == null || nodes.length == 0)
            continue;
         // Only the last NodeFlavor of each clipboard object is checked, by byte-wise UUID
         // equality against each selected component's node. Objects without nodes and components
         // without a node are skipped.
         byte[] uuid = nodes[nodes.length - 1].s_uuid;
         for (int j = 0; j < selection.length; j++)
            if (selection[j].getNode() != null && java.util.Arrays.equals(uuid, selection[j].getNode().UUID))
               return true;
      }
      return false;
   }

   public void fireProductComponentEvent(VpmNodeEvent idelete) {

      // Slots alternate listener class and listener, so the loop steps back two at a time from the
      // last pair. Listeners are called synchronously, in reverse order of registration.
      Object[] listeners = listenerList.getListenerList();

      // For each listener....
      for (int i = listeners.length - 2;i >= 0;i -= 2)
         if (listeners[i] == productComponentEventListener.class)
            ((productComponentEventListener) listeners[i+1]).
            productComponentActionPerformed(idelete);
   }

}

package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import javax.swing.JOptionPane;

public class VpmApplicationCATlet extends EnovJCATlet implements
                                                      DocumentEditorListener,
                                                      ProductEditorListener,
                                                      InstanceEventListener,
                                                      productComponentEventListener,
                                                      PersistentState,
                                                      ContextualMenuListener,
                                                      PersistentCATlet,
                                                      VPMCurrentConfigContext,
                                                      BOListener,
                                                      BeanAggregateInterface,
                                                      ComponentListener,
                                                      VpmApplicationCATletInterface,
                                                      IConfig,
                                                      PortalURLHandler,
                                                      ENOVIReplaceObject,
                                                      ENOVIPECATlet,
                                                      PropertyChangeListener,
                                                      ENOVIPESession,
                                                      custoListener,
                                                      custoSource
{
  private IdentificationPanel myIdPanel_ = null;

  private XNode actionXNode = null;

  private String actionName;

  protected XNode tmpCurrentAction = null;

  private Node PSNode;

  private String CHName;

  private productClass PRC;

  GenericContainer PEDMUFilterContainer = null;

  private boolean alreadyOpened = false;

  static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
  
  // Highlights objsToHighlight in the product context, after checking the configured part limit.
  // Returns how many of them were found in the II tree, or 0 when stopped, cancelled, empty or
  // when the context could not be set.
  public long computeLocatePartCount(XNode[] objsToHighlight) 
  {
     long locatePartCount = 0;
     Vector commonObj = new Vector();
        if (alreadyOpened)
          {
            String consolidatedPartlib = VpmUtilities.customPE.getProperty("send_to_max_parts");
        Integer consoolidatedPartlibInt;
            try
            {
              consoolidatedPartlibInt = new Integer(consolidatedPartlib);
        }
            catch (NumberFormatException ne)
            {
              consoolidatedPartlibInt = new Integer(9999);
            }
            // The limit only applies when the context is already open. An unset or non-numeric
            // send_to_max_parts gives 9999, so 10000 objects exceed it and 9999 do not.
            if (objsToHighlight.length > consoolidatedPartlibInt.intValue())
            {
              String stop_flag = 
                 VpmUtilities.customPE.getProperty("stop_on_max_parts");
          Integer stop_flagInt;
              try
              {
                stop_flagInt = new Integer(stop_flag);
              }
              catch (NumberFormatException ne)
              {
                stop_flagInt = new Integer(1); //default is to stop on > max
              }
              String str = 
                 VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main");
              str += " "+consoolidatedPartlibInt.intValue()+".";
              // A stop_on_max_parts of 1, or one that is unset or not a number, ends with an error
              // and a count of 0. Any other number lets the user choose, and only an explicit No
              // stops; closing the dialog continues.
              if (stop_flagInt.intValue()==1)
              {
                str += VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
                CATJOptionPane.showMessageDialog(this,
                             str,
                             VpmLanguage.
                             VPMProductEditorRB.
                             getString("max.parts.exceeded.title"),
                             JOptionPane.ERROR_MESSAGE);
                return locatePartCount;
              }
              else
              {
            str += VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
                int intval = CATJOptionPane.showConfirmDialog(this,
                             str,
                             VpmLanguage.
                             VPMProductEditorRB.
                             getString("max.parts.exceeded.title"),
                             JOptionPane.YES_NO_OPTION);
                if (intval==JOptionPane.NO_OPTION)
                  return locatePartCount;
              }
            }
          }
    if (objsToHighlight == null || objsToHighlight.length == 0)
      return locatePartCount;
  try
  {
      XNode[] newContextOn = null;
      // Append the new objects to the existing context, except for
      // clashes and penetrations.
      if (alreadyOpened &&
              !objsToHighlight[0].Type.equals("ENOVIA_V509VPMClash") &&
              !(objsToHighlight[0].Type.equals("ENOVIA_AFLAction") &&
                objsToHighlight[0].Nodes[objsToHighlight[0].Nodes.length - 1].DerivedType.
        equals(VpmConstants.GetPenetrationType())))
      {
        XNode[] oldContextOn = 
       getProductContextModel().getContextOn();
        if (oldContextOn != null)
        {
          newContextOn = 
             new XNode[oldContextOn.length +objsToHighlight.length];
          System.arraycopy(oldContextOn,0,newContextOn,0,oldContextOn.length);
          System.arraycopy(objsToHighlight,0,newContextOn,oldContextOn.length,objsToHighlight.length);
        }
      }

      XNode[] iiTree = null;
      if (newContextOn == null)
      {
        VPMAppCATletTrace.println("Using parts");
        iiTree = 
           getProductContextModel().putContextOn(objsToHighlight);
        if (iiTree == null)
          return locatePartCount;
      }
      else
      {
        VPMAppCATletTrace.println("Using newContextOn");
        iiTree = 
           getProductContextModel().putContextOn(newContextOn);
        if (iiTree == null)
          return locatePartCount;
      }
      if (iiTree == null)
        return locatePartCount;
      if (alreadyOpened == false)
      {
        VPMAppCATletTrace.println("Already opened == false");
        PRC = 
           new productClass(getProductContextModel().getCurrentPRC());
      }
      else if (alreadyOpened == true)
      {
        VPMAppCATletTrace.println("Already opened == true");
        // alreadyOpened is cleared when no PRC was built yet, so the PRC is created here as on a
        // first open.
        if (PRC == null)
        {
          alreadyOpened = false;
          PRC = 
             new productClass(getProductContextModel().getCurrentPRC());
        }
      }
      if ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class) 
       != null)
        {
          XNode[] oldIITree = 
             getProductContextModel().getIITreeFromFilters(false);
          int oldIITreeLength = oldIITree.length;

        /*
          For each node of incoming objsToHighlight
          {
          For each node of cached iiTree
      {
      look for match of VPMReference/Part UUID;
      if found 
      {
      increment locatePartCount
      break;
      } 
      }
      }
        */

          VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
          VPMAppCATletTrace.println(" \t #######printing what the server brought back");
          if (VPMAppCATletTrace != null)
            {
              for (int i=0;i<oldIITreeLength;i++)
                {
                  VPMAppCATletTrace.println("\t Name = "+oldIITree[i].Nodes[oldIITree[i].Nodes.length-1].Name);
                }
            }
          VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
          VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
          if (VPMAppCATletTrace != null)
            {
              for (int i=0;i<objsToHighlight.length;i++)
                {
                  VPMAppCATletTrace.println("\t Name = "+objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].Name);
                }
            }
          VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");

          if (objsToHighlight.length > 0) 
            {
              
              // Each highlighted object counts at most once, matched on the UUID of its last node
              // against the last node of every II tree entry. Example: 4 objects, 3 of whose leaf
              // UUIDs are in the tree, give 3. A duplicate in objsToHighlight is counted again.
              for (int i=0;i<objsToHighlight.length;i++)
                {
                  boolean toContinue = false;
                  for (int j=0;j<oldIITree.length;j++)
                    { 
                      toContinue = 
                   UUIDObject.compareOctetSeq(objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].UUID,
                             oldIITree[j].Nodes[oldIITree[j].Nodes.length-1].UUID);
                      if (toContinue)
                        {
                          VPMAppCATletTrace.println("Object found: "+oldIITree[j].Nodes[oldIITree[j].Nodes.length-1].Name);
                          break;
                        }
                    }
                  if (toContinue)
                    locatePartCount++;
                }
                VPMAppCATletTrace.println("LocatePartCount="+locatePartCount);
            }
        }
      }
    catch (OutOfMemoryError err)
      {
  // Out of memory is reported to the user and the count reached so far is returned.
  CommonSupport.sendNonAckMessage (1, VpmLanguage.VPMProductEditorRB.getString ("outofmemory.Dialog"));
      }
    return locatePartCount;
  }


  // Returns the index of o in choices using equals, or -1 if absent or o is null. With no choices,
  // an Integer o gives its own value, e.g. 2 gives 2, and anything else gives -1.
  private int returnCode(Object o, Object[] choices)
  {
    if (o == null)
      return -1; 
    if (choices == null)
      {
        if (o instanceof Integer)
          return ((Integer)o).intValue();
        return -1;
      }

    int i;
    int length = choices.length;

    for (i = 0; i < length; i++)
      {
        if (choices[i].equals(o))
          return i;
      }
    return -1;
  }



  // Loads a stored context, optionally sends its CATIA objects to the CATIA V5 editor, then
  // restores the catlet state. The cursor and status message are always reset at the end.
  private void loadContext(byte[] inBuffer)
  {
    Trace oTrace = com.lanvebex.vpm.base.util.VpmUtilities.getTimeTrace();

    // Stockage du context courant
    setCurrentContextID(inBuffer);

    CommonSupport.showWaitingCursor();
    displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));

    try
    {
      // Chargement du Contexte Stocke (Load Context Object Command)
      getProductContextModel().loadContext(inBuffer);

  XNode sendToCATIAObjects[] = getProductContextModel().getSendToCATIAObjects();
  // A return of 0 is the first button; only then are objects sent. The context is restored by
  // doLoadContext whatever the answer.
  if ((sendToCATIAObjects != null) && (sendToCATIAObjects.length > 0))
      if (CATJOvalButtonPane.showConfirmDialog(
              this,
              "Do you want to send objects to CATIA",
              "Confirm",
              0,
              2) == 0)
      {
          EnovDataSource rawObjects[] = new EnovDataSource[sendToCATIAObjects.length];
    for (int i = 0; i < sendToCATIAObjects.length; i++) 
    {
        VPMAppCATletTrace.println("Dump CATIA Object :" + i);
        VpmUtilities.dumpXNode(sendToCATIAObjects[i]);
        Node rawNodes[] = new Node[1];
        // Nodes[0] is the raw object and Nodes[1] its origin, so every object here needs at least
        // two nodes.
        rawNodes[0] = sendToCATIAObjects[i].Nodes[0];
        
        String rawType = sendToCATIAObjects[i].Nodes[0].Type;
        
        // The node is rewritten in place to ENOVIA_VPMItemInstance, and rawNodes shares that same
        // Node. The original BO type survives only as the type of the new XNode.
        if (sendToCATIAObjects[i].Nodes[0].Type.equals("VPMBOPartInstance"))
        {
        sendToCATIAObjects[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
        rawType = "VPMBOPartInstance";
        }
        else if (sendToCATIAObjects[i].Nodes[0].Type.equals("VPMBOProductInstance"))
        {
        sendToCATIAObjects[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
        rawType = "VPMBOProductInstance";
        }
        
        XNode rawObject = 
      new XNode(sendToCATIAObjects[i].Nodes[0].Name, 
          rawType, 
          rawNodes);
        VPMAppCATletTrace.println("------> Dumping Original Object :" + i);
        VpmUtilities.dumpXNode(rawObject);
        
        Node originNodes[] = new Node[1];
        originNodes[0] = sendToCATIAObjects[i].Nodes[1];
        String originType = sendToCATIAObjects[i].Nodes[1].Type;
        if (sendToCATIAObjects[i].Nodes[1].Type.equals("VPMBOPartInstance"))
        {
        sendToCATIAObjects[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
        originType = "VPMBOPartInstance";
        }
        else if (sendToCATIAObjects[i].Nodes[1].Type.equals("VPMBOProductInstance"))
        {
        sendToCATIAObjects[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
        originType = "VPMBOProductInstance";
        } 

        XNode originObject = 
      new XNode(sendToCATIAObjects[i].Nodes[1].Name, 
          originType, 
          originNodes);
        VPMAppCATletTrace.println("------> Dumping Origin Object :" + i);
        VpmUtilities.dumpXNode(originObject);
        // The raw object's type, which keeps the BO type, is passed as the data source type.
        rawObjects[i] = new EnovDataSource(rawObject, originObject, rawObject.Type);
    }
    SendToEditorObject sedi = new SendToEditorObject();
    sedi.sendTo(rawObjects, 
          "com.lanvebex.vpm.editor.PlugIn", 
          "CATIAV5");
    }
      doLoadContext();
    }
    catch (VPMServerException ae)
    {
      VpmUtilities.displayVPMErrorDialog(ae);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Informer l'utilisateur qu'il y a eu une mise a jour sur les parts du context apres avoir demande un update du context
    if (getProductContextModel().getUpdateCtxRequired())
    {
      CommonSupport.sendNonAckMessage (2, VpmLanguage.VPMProductEditorRB.getString("updateCtx.InfoMessage"));
      getProductContextModel().setUpdateCtxRequired(false);
    }

    oTrace.println("FIN de loadContext");
    CommonSupport.hideWaitingCursor();
    hideStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));
  }

  // Restores the catlet from the context model's binary data: a gzip-compressed serialized byte
  // array holding the saved state, followed by PRC, variant, DMU filter, PCos, filters and IS.
  private void doLoadContext() throws java.lang.Exception
  {
    Trace oTrace = com.lanvebex.vpm.base.util.VpmUtilities.getTimeTrace();
    oTrace.println("get Binary datas ... ");
    byte[] outBuffer = getProductContextModel().getBinaryData();
    byte[] stateBuffer = null;

    // With no binary data nothing is restored: PRC, variant, PCos, filters and IS stay as they
    // were.
    if (outBuffer == null)
      return;

    oTrace.println("LoadSessionCommand Nb octets remontes " + outBuffer.length);
    oTrace.println("Decompression .....");
    
    ByteArrayInputStream byte_in = null;
    GZIPInputStream gzip_in = null;
    ObjectInputStream in = null;
    try
    {
      try
      {
        byte_in = new ByteArrayInputStream(outBuffer);
        gzip_in = new GZIPInputStream(byte_in);  // gzip_in est un inputstream comme ByteArrayInputStream donc ont peut le chainer
        in = new ObjectInputStream(gzip_in)
        {
          protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
          {
            // Only a byte array may be read from this stream. Any other class named in the data is
            // refused here, before an instance of it is created, and the resulting
            // InvalidClassException is an IOException: it is printed below and stateBuffer stays
            // null.
            if (!byte[].class.getName().equals(desc.getName()))
              throw new InvalidClassException(desc.getName(), "unexpected class in context data");
            return super.resolveClass(desc);
          }
        };
        stateBuffer = (byte[])in.readObject();
      }
      finally 
      {
        // Closing the outermost stream that was created also closes the streams it wraps, so only
        // one close is made. An exception from close propagates past the IOException catch below
        // only if it is not an IOException.
        if (in != null) 
        {
          in.close();  // close la concatenation des streams 
        }
        else if (gzip_in != null)
        {
          gzip_in.close(); // comme le gzip_in n'a pas encore ete close on le close
        }
        else if (byte_in != null)
        {
          byte_in.close(); // comme le byte_in n'a pas encore ete close on le close
        }  
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    oTrace.println("Decompression OK");
    
    // This runs even when decompression failed, in which case stateBuffer is null. The restored
    // state must be loaded before the PRC, variant, filters and IS below are taken from the
    // context model.
    loadState(stateBuffer);
    oTrace.println("Catlet loaded OK");

    // Mettre a jour la PRC en cours
    PRC = new productClass(getProductContextModel().getCurrentPRC());

    // Mettre a jour la Variant en cours (si non vide)
    String currentCO = getProductContextModel().getCurrentCO();
    // The variant, its PS node and the server configuration are only restored when a current CO
    // name is non-empty.
    if ((currentCO != null) && (currentCO.length() > 0))
    {
      getConfigModel().getPRCChildren(PRC);
      CHName = getProductContextModel().getCurrentCH();
    PSNode = getProductContextModel().getCurrentPS();
      setConfigOnServer();
    }
    oTrace.println("Restauration d'un DMU filter = " + (PEDMUFilterContainer != null));
    // The saved DMU filter is reapplied only if one was restored into PEDMUFilterContainer.
    if (PEDMUFilterContainer != null) applyDMUFilterContainer(getDMUFilterContainer(), false);

    // Mettre a jour les PCo
    getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());
    oTrace.println("Restauration des PCos OK");

    // Mettre a jour les filtres
    if (getFilterModel() != null) setFilter(getFilterModel().isFilterDefined(PRC));

    // Mettre a jour les IS
    if ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class) 
     != null)
    ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class))
      .setTreeIS(getProductContextModel().getISXTree());

    // Layout du contexte
        filterTreeNode[] dmuFilterTreeRoot = null;
        // The DMU filter root is rebuilt from the current container and bound to this catlet as
        // its config context.
        dmuFilterTreeRoot = new filterTreeNode[1];
        dmuFilterTreeRoot[0] = new DMUFilterRoot(true);
        dmuFilterTreeRoot[0].setCurrentConfigContext(this);

        GenericContainer dmuFilterContainer = getDMUFilterContainer();
        if (dmuFilterContainer != null)
        {
            ((DMUFilterRoot)dmuFilterTreeRoot[0]).mergeGenericContainerWithFilter(dmuFilterContainer);
            dmuFilterTreeRoot[0].setFilter();
        }
    ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class))
      .getTreeRep().getTreeSheet().preferredLayout();

    oTrace.println("Restauration des IS OK");
  }

  public productClass getCurrentProductRootClass()
  {
      return PRC;
  }
  
  public void setCurrentProduct(VpmXNodeInterface fathernode)
  {
        
  }

  public String getBaseCATletName()
  {
    String BaseCATletName = "";
    XNode tmpXNode = getItemInstanceModel().getCurrentAction();
    // With a current named action, the name is the CATlet name cut before " (", e.g. "Editor (A1)"
    // gives "Editor". If " (" is absent the result stays "".
    if ((tmpXNode != null) && (tmpXNode.Name.length() != 0))
    {
      String act = tmpXNode.Name;
      String tmp = getCATletName();
      int ind = tmp.indexOf(" (");
      if (ind >= 0)
        BaseCATletName = tmp.substring(0,ind);
    }
  else
      BaseCATletName = getCATletName();

    VPMAppCATletTrace.println("Base CATlet name is "+BaseCATletName);
    return BaseCATletName;
  }

  public XNode getAction()
  {
    XNode tmpXNode = null;
    if (getItemInstanceModel() != null)
    {
      tmpXNode = getItemInstanceModel().getCurrentAction();
      // An action with an empty name is reported as no action.
      if (tmpXNode.Name.length() == 0)
        tmpXNode = null;
    }
    return tmpXNode;
  }

  public void setAction(XNode xnode)
  {
      tmpCurrentAction = xnode;
  }

  public String getCurrentAction()
  {
    return actionName;
  }

  public String getCurrentMod()
  {
          return myIdPanel_.getCurrentModName();
  }

  public XNode getCurrentActionXNode()
  {
    return actionXNode;
  }

  public void setCurrentActionXNode(XNode node)
  {
    actionXNode = node; 
  }

}

package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.singleIDL.command.CheckUnconfiguredEdition;
import java.util.Vector;

public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener {

  private UUIDObject key = new UUIDObject();
  private Trace IIModelTrace = null;
  private int expandDocMode = -15;
  /**
   * Static, so the flag is shared by every ItemInstanceModel, and setExportEffectivity on one
   * instance changes what all of them report.
   */
  private static boolean s_exportEff = false;

  @Override
  public boolean expandTechPacks(Vector cellTreeNodes) {
    IIModelTrace.println("ItemInstanceModel::getTechPacks()");

    boolean result = true;
    if (cellTreeNodes != null && cellTreeNodes.size() != 0) {
      for (int i = 0; i < cellTreeNodes.size(); i++) {
        // Every element must be a CellTree or the cast throws. Elements that are not CellTreeNode
        // are skipped and leave the result unchanged.
        if (((CellTree) cellTreeNodes.elementAt(i)) instanceof CellTreeNode) {
          XNode parentXNode = ((CellTreeNode) (CellTree) cellTreeNodes.elementAt(i)).getXNode();
          // Only these three types are expanded. Other nodes are skipped without making the result
          // false.
          if (parentXNode.Type.equals("VPMBOPartInstance") || parentXNode.Type.equals("ENOVIA_VPMProductRootClass") || parentXNode.Type.equals("VPMBOProductInstance")) {
            // The key uses the UUID of the last node in the path.
            BObjectKey parentKey = new BObjectKey(parentXNode.Type, parentXNode.Nodes[parentXNode.Nodes.length - 1].UUID);
            try {
              CommonSupport.showWaitingCursor();
              ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPacks");
              cmd.setBObjectKeyParameter("Param0", parentKey);
              boolean bReturn = cmd.execute();
              System.out.println("Result of VDPInstanceGetTechPacks is " + bReturn);
              if (bReturn) {
                XNode[] techPackXNodes = cmd.getXNodeSeqResult("Result");
                IIModelTrace.println("Retieved " + techPackXNodes.length + " tech packs!");
                int j = 0;
                for (j = 0; j < techPackXNodes.length; j++) {
                  // Places each tech pack one level under the parent's leaf node, so a parent at
                  // level 3 gives level 4 children.
                  techPackXNodes[j].Nodes[techPackXNodes[j].Nodes.length - 1].Level = (short) (parentXNode.Nodes[parentXNode.Nodes.length - 1].Level + 1);
                  if (IIModelTrace.getActive()) {
                    VpmUtilities.dumpXNode(techPackXNodes[j]);
                  }

                }

                fireInstanceEvent(new InstanceEvent(parentXNode, techPackXNodes, 301));
              }
              else {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                result = false;
              }
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
            finally {
              CommonSupport.hideWaitingCursor();
            }
          }
        }
      } //for
    }//if (cellTreeNodes != null ...
    else {
      // Null or empty input is reported as failure without any server call.
      IIModelTrace.println("cellTreeNodes are null or empty");
      result = false;
    }

    return result;
  }

  public static XNode[] getTechPackLogicalPaths(CellTree iNode) {
    return getTechPackLogicalPaths(iNode.getXNode(), null);
  }

  public static XNode[] getTechPackLogicalPaths(XNode iTargetXNode, XNode iRootXNode) {

    Trace trace = Trace.getInstance("ItemInstanceModel");
    trace.println("Inside getTechPackLogicalPaths()");
    // A null target or any other type returns null without a server call.
    if (iTargetXNode != null && iTargetXNode.Type.equals("ENOVIA_V514TechPackVersion")) {

      XNode[] result = null;
      BObjectKey targetOBIDKey = new BObjectKey();
      targetOBIDKey.object_type = iTargetXNode.Type;
      targetOBIDKey.UUID = iTargetXNode.Nodes[iTargetXNode.Nodes.length - 1].UUID;
      BObjectKey rootOBIDKey = null;
      if (iRootXNode != null) {
        rootOBIDKey = new BObjectKey();
        rootOBIDKey.object_type = iRootXNode.Type;
        rootOBIDKey.UUID = iRootXNode.Nodes[iRootXNode.Nodes.length - 1].UUID;
      }
      try {
        CommonSupport.showWaitingCursor();

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPackLPs");
        cmd.setBObjectKeyParameter("Param0", targetOBIDKey);
        // With no root, Param1 is left unset rather than sent as null.
        if (rootOBIDKey != null) {
          cmd.setBObjectKeyParameter("Param1", rootOBIDKey);
        }
        boolean bReturn = cmd.execute();

        if (bReturn) {
          result = cmd.getXNodeSeqResult("Result");
          trace.println("VDPInstanceGetTechPackLPs got " + result.length + " LPs!!!");
          if (trace.getActive()) {
            for (int i = 0; i < result.length; i++) {
              VpmUtilities.dumpXNode(result[i]);
            }
          }
        }
        else {
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      finally {
        CommonSupport.hideWaitingCursor();
      }

      return result;
    }//end of first if

    return null;
  }

  public static XNode[] getPRCsForTechPacks(XNode[] iTechPacks) {
    Trace trace = Trace.getInstance("ItemInstanceModel");
    trace.println("ItemInstanceModel::getPRCsForTechPacks()");

    if (iTechPacks != null && iTechPacks.length != 0) {
      XNode[] result = null;
      int nbTechPacks = iTechPacks.length;
      BObjectKey[] techPackKeys = new BObjectKey[nbTechPacks];

      for (int i = 0; i < nbTechPacks; i++) {
        // Unlike the other methods, this key is built from the first node of each path, not the
        // last.
        techPackKeys[i] = new BObjectKey(iTechPacks[i].Type, iTechPacks[i].Nodes[0].UUID);
        trace.println("TechPacks[i].Type, TechPacks[i].Nodes[0].UUID = " + iTechPacks[i].Type + " , " + iTechPacks[i].Nodes[0].UUID.length);
      }

      try {
        CommonSupport.showWaitingCursor();

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetPRCsForTechPack");
        cmd.setBObjectKeySeqParameter("Param0", techPackKeys);

        boolean bReturn = cmd.execute();

        if (bReturn) {
          // Result2 is read only when Result1 reports at least one PRC. Zero gives an empty array,
          // so the caller gets an empty array when nothing was found and null when input was empty
          // or the command failed.
          int nbPRCs = ((ENOVIBaseCommand) cmd).getIntResult("Result1");
          trace.println("Found " + nbPRCs + " PRCs for the " + nbTechPacks + " techpacks.");
          if (nbPRCs > 0) {
            result = cmd.getXNodeSeqResult("Result2");
          }
          else {
            result = new XNode[0];
          }

          if (trace.getActive()) {
            for (int i = 0; i < nbPRCs; i++) {
              VpmUtilities.dumpXNode(result[i]);
            }
          }
        }
        else {
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      finally {
        CommonSupport.hideWaitingCursor();
      }

      return result;
    }//first if
    else {
      trace.println("Input TechPacks null or empty.");
      return null;
    }
  }

  @Override
  public XNode[] getWholeProductStructure(XNode parentXNode) {
    XNode[] xNodes = null;
    int itermsIndex = 0;

    CommonSupport.showWaitingCursor();
    try {
      int docMode = getExpandDocMode();

      if (getShowStandardPart()) {
        // Showing standard parts folds 16 into the mode: a negative mode becomes exactly 16 and
        // any other mode gets 16 added. For example, the initial -15 gives 16 and a mode of 3
        // gives 19.
        if (docMode < 0) {
          docMode = 16;
        }
        else {
          docMode += 16;
        }
      }

      // This call differs from the one in createProductStructure only in Param2, which is -1 here
      // and 1 there. This method also never applies the substitute step.
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
      cmd.setXNodeParameter("Param0", parentXNode);
      ((ENOVIBaseCommand) cmd).setParameter("Param1", itermsIndex);
      ((ENOVIBaseCommand) cmd).setParameter("Param2", -1);
      ((ENOVIBaseCommand) cmd).setParameter("Param3", 0);
      ((ENOVIBaseCommand) cmd).setParameter("Param4", docMode);
      ((ENOVIBaseCommand) cmd).setParameter("Param5", 1);
      ((ENOVIBaseCommand) cmd).setParameter("Param6", getExpandWithTechPacks());
      boolean bReturn = cmd.execute();
      if (!bReturn) {

        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        CommonSupport.hideWaitingCursor();
        return xNodes;
      }
      xNodes = cmd.getXNodeSeqResult("result");
      CommonSupport.hideWaitingCursor();
    }
    catch (OutOfMemoryError E) {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
    }
    catch (Exception ex) {
      CommonSupport.hideWaitingCursor();
      ex.printStackTrace();
      return xNodes;
    }

    return xNodes;
  }

  public XNode[] createProductStructure(XNode parentXNode) {

    XNode[] xNodes = null;
    int itermsIndex = 0;
    CommonSupport.showWaitingCursor();
    try {
      int docMode = getExpandDocMode();

      if (getShowStandardPart()) {
        // Same adjustment as in getWholeProductStructure: a negative mode becomes 16 and any other
        // mode gets 16 added, for example 3 becomes 19.
        if (docMode < 0) {
          docMode = 16;
        }
        else {
          docMode += 16;
        }
      }

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
      cmd.setXNodeParameter("Param0", parentXNode);
      ((ENOVIBaseCommand) cmd).setParameter("Param1", itermsIndex);
      ((ENOVIBaseCommand) cmd).setParameter("Param2", 1);
      ((ENOVIBaseCommand) cmd).setParameter("Param3", 0);
      ((ENOVIBaseCommand) cmd).setParameter("Param4", docMode);
      ((ENOVIBaseCommand) cmd).setParameter("Param5", 1);
      ((ENOVIBaseCommand) cmd).setParameter("Param6", getExpandWithTechPacks());
      boolean bReturn = cmd.execute();
      if (!bReturn) {

        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        CommonSupport.hideWaitingCursor();
        return xNodes;
      }
      xNodes = cmd.getXNodeSeqResult("result");
      // When enabled, the expanded list is replaced by the list returned from
      // showSubstituteInstances.
      if (getExpandSubstituteStatus()) {
        xNodes = showSubstituteInstances(xNodes);
      }
      CommonSupport.hideWaitingCursor();
    }
    catch (OutOfMemoryError E) {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
    }
    catch (Exception ex) {
      CommonSupport.hideWaitingCursor();
      ex.printStackTrace();
      return xNodes;
    }

    return xNodes;

  }//createProductStructure

  public String[] isPUE(XNode xnode, String rulesString) {
    String[] result = new String[0];
    try {
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_isPUE");
      cmd.setXNodeParameter("Param0", xnode);
      ((ENOVIBaseCommand) cmd).setParameter("Param1", rulesString);
      boolean bReturn = cmd.execute();
      // The result is read whether or not execute succeeded. An exception leaves the empty array
      // in place.
      result = cmd.getStringArrayResult("result0");
    }
    catch (OutOfMemoryError E) {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
    }
    catch (Exception ex) {
      CommonSupport.hideWaitingCursor();
      ex.printStackTrace();
    }

    return result;
  }//isPUE

  @Override
  public XNode[] getAllAssociatedObj(XNode[] cfgViewRefs) {
    // Starts as a one-element array holding null. It is returned unchanged if the server result
    // cannot be read, and becomes null when the command fails.
    XNode[] result = new XNode[1];
    IIModelTrace.println("\n##### getAllAssocObj():  server call cfgViewRef.GetAll");
    long startTime = System.currentTimeMillis();
    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
    int errorlevel = 3; // by default or on error
    ENOVIMessage messages[] = new ENOVIMessage[0];
    cmd.setXNodeSeqParameter("Param0", cfgViewRefs);
    boolean bReturn = cmd.execute();
    messages = cmd.getMessages();
    if (!bReturn) {
      result = null;
      IIModelTrace.println("ECW_CWConfiguredViewsGetAll: error at server");
    }
    else {
      try {
        errorlevel = ((ENOVIBaseCommand) cmd).getIntResult("result");
        // Output comes back under the same name as the input parameter, Param0.
        result = cmd.getXNodeSeqResult("Param0");
      }
      catch (ENOVNoSuchDefinitionException E) {
        System.out.println(E.getMessage());
        E.printStackTrace();
      }
    }
    long endTime = System.currentTimeMillis();
    IIModelTrace.println("SERVER CALL COMPLETED" + " IN " +
        (endTime - startTime) +
        ": The error level is " + errorlevel);

    return result;
  }//getAllAssocObj

  @Override
  public XNode[] getAllAffectedObjects(XNode[] cfgViewRefs) {
    // Same contract as getAllAssociatedObj: null on command failure, and a one-element array
    // holding null if the result cannot be read. Any other exception sends a message and still
    // returns that array after the cursor is hidden.
    XNode[] result = new XNode[1];

    CommonSupport.showWaitingCursor();

    try {
      IIModelTrace.println("\n##### getAllAffectedObjects():  server call affObjRef.GetAll");
      long startTime = System.currentTimeMillis();

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
      int errorlevel = 3; // by default or on error

      ENOVIMessage messages[] = new ENOVIMessage[0];

      cmd.setXNodeSeqParameter("Param0", cfgViewRefs);
      boolean bReturn = cmd.execute();
      messages = cmd.getMessages();
      if (!bReturn) {
        result = null;
        System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
      }
      else {
        try {
          errorlevel = ((ENOVIBaseCommand) cmd).getIntResult("result");
          result = cmd.getXNodeSeqResult("Param0");

        }
        catch (ENOVNoSuchDefinitionException E) {
          System.out.println(E.getMessage());
          E.printStackTrace();
        }
      }

      long endTime = System.currentTimeMillis();

    }
    catch (Exception ex) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllAffectedObjects()");
    }

    CommonSupport.hideWaitingCursor();

    return result;
  }

  @Override
  public Node getProductViewOfAction(XNode refProduct, XNode action) {
    IIModelTrace.println("\n#####  ItemInstanceModel server call getProdView");
    // Both arguments are required, and a missing one returns null without a server call.
    if (refProduct == null || action == null) {
      IIModelTrace.println("Not enough information to process - no server call made");
      return null;
    }
    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetProdView");
    cmd.setXNodeParameter("PRC", refProduct);
    cmd.setXNodeParameter("Action", action);
    boolean bReturn = cmd.execute();
    if (bReturn == false) {
      VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
      return null;
    }

    Node resultProdView = cmd.getNodeResult("resultProdView");
    return resultProdView;

  }

  public static CATIntList getUnconfiguredCutIndices(XNode[] xNodes) {
    CATIntList listCIG = null;
    // xNodes must not be null, and every entry needs at least one node. The key uses the last
    // node's UUID.
    BObjectKey[] targetKeys = new BObjectKey[xNodes.length];
    for (int i = 0; i < xNodes.length; i++) {
      targetKeys[i] = new BObjectKey(xNodes[i].Type, xNodes[i].Nodes[xNodes[i].Nodes.length - 1].UUID);
    }
    listCIG = CheckUnconfiguredEdition.getUnconfiguredCutIndices(targetKeys);
    return listCIG;
  }

  public XNode[] getXNodes(BObjectKey[] keys) {
    XNode[] XNodes = null;
    try {

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
      cmd.setBObjectKeySeqParameter("Param0", keys);
      boolean bReturn = cmd.execute();
      // Returns null when the command fails or throws.
      if (!bReturn) {
        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        return XNodes;
      }
      XNodes = cmd.getXNodeSeqResult("result");
    }

    catch (Exception ex) {
      ex.printStackTrace();
      return XNodes;
    }
    // errors are swallowed as well; the caller gets whatever was fetched
    catch (Throwable E) {
      E.printStackTrace();
      return XNodes;
    }
    return XNodes;
  }

  public boolean getExportEffectivity() {
    return s_exportEff;
  }

  public void setExportEffectivity(boolean exportEff) {
    s_exportEff = exportEff;
  }

  public String[] getExportEffectivity(XNode[] xNodes) {
    IIModelTrace.println("ItemInstanceModel::getExportEffectivity(XNode[])");
    String[] values = null;

    BObjectKey[] targetKeys = new BObjectKey[xNodes.length];
    String[] result = null;

    for (int i = 0; i < xNodes.length; i++) {
      // Keys here come from getType().getName() and getUUID() rather than from the Type and Nodes
      // fields used elsewhere.
      targetKeys[i] = new BObjectKey(xNodes[i].getType().getName(), xNodes[i].getUUID());
    }

    try {
      CommonSupport.showWaitingCursor();
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetExportEffectivity");
      cmd.setBObjectKeySeqParameter("Param0", targetKeys);

      boolean bReturn = cmd.execute();
      if (bReturn) {
        CATObjectList result2 = ((ENOVIBaseCommand) cmd).getStringListResult("Result");
        // The array is sized from the returned list. Result stays null when the command fails or
        // throws.
        result = new String[result2.size()];
        result2.toArray(result);
      }
      else {
        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }
}

/*
 * Builds the Swing tree shown for an effectivity object. The root carries the localized
 * Configuration label and holds, in this order, the computed effectivity, the information text,
 * the simple effectivity with its operation history, and the unsolved operations; each appears
 * only when its attribute yields a value. The constructor reads each attribute through
 * CfgSOManager and hands sub-objects to the builder methods. Those methods wrap list entries in
 * DomainEffectivityTreeNode, OperationTreeNode and InformationTreeNode. Node labels come from a
 * resource bundle read once in the static initializer. The simple-effectivity builder also records
 * the history size that getOperationCount returns.
 */
package com.lanvebex.vpm.config.config_tree;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.services.CfgSOManager;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/* Cette classe represente le modele d'un arbre d'effectivite.

*/

public class ConfigTreeModel extends DefaultTreeModel
{
    //-----------------------------------------------------------
    // Traceur local pour cette classe
    private static com.lanvebex.catweb.base.util.Trace
                        m_Trace = com.lanvebex.catweb.base.util.Trace.getInstance("ConfigTreeModel");
    //-----------------------------------------------------------
    // Constantes
    //-----------------------------------------------------------
    // Attributs
    public static final String COMPUTED_EFFECTIVITY_ATTR        = "computedEffectivity";
    /**
     * These attribute names are looked up on the object passed to the constructor, while the field
     * names below are looked up on the sub-objects those attributes hold.
     */
    public static final String SIMPLE_EFFECTIVITY_ATTR          = "simpleEffectivity";
    public static final String UNSOLVED_OPERATION_ATTR          = "unsolvedOperation";
    public static final String INFORMATION_ATTR                 = "information";
    // Champs de l'attribut "computed_effectivity"
    public static final String COMPUTED_EFFECTIVITY_EFFECTIVITY = "effectivity";
    /**
     * Computed and simple effectivity sub-objects use the same "effectivity", "directEffectivity"
     * and "information" field names; only the simple one is also read for a "history" list.
     */
    public static final String COMPUTED_EFFECTIVITY_DIRECT_EFFECTIVITY  = "directEffectivity";
    public static final String COMPUTED_EFFECTIVITY_INFORMATION = "information";
    // Champs de l'attribut "simple_effectivity"
    public static final String SIMPLE_EFFECTIVITY_EFFECTIVITY   = "effectivity";
    public static final String SIMPLE_EFFECTIVITY_DIRECT_EFFECTIVITY    = "directEffectivity";
    public static final String SIMPLE_EFFECTIVITY_HISTORY       = "history";
    public static final String SIMPLE_EFFECTIVITY_INFORMATION   = "information";

    /**
     * Localized node labels, assigned once by the static initializer and read by the constructor
     * and the builders.
     */
    private static String CONFIGURATION_NODE = null;
    private static String COMPUTED_EFFECTIVITY_NODE = null;
    private static String EFFECTIVITY_NODE = null;
    private static String HISTORY_NODE = null;
    private static String UNSOLVED_OPERATION_NODE = null;

static
{
    // When a lookup throws, for example on a missing key, the label falls back to the key text
    // itself, so every label is set before any tree is built.
    try {
       CONFIGURATION_NODE = VpmLanguage.VPMConfigRB.getString("Configuration");
    }
    catch (Exception e) {
       CONFIGURATION_NODE = "Configuration";
    }
    try {
       COMPUTED_EFFECTIVITY_NODE = VpmLanguage.VPMConfigRB.getString("Computed_Effectivity");
    }
    catch (Exception e) {
       COMPUTED_EFFECTIVITY_NODE = "Computed_Effectivity";
    }
    try {
       EFFECTIVITY_NODE = VpmLanguage.VPMConfigRB.getString("Effectivity");
    }
    catch (Exception e) {
       EFFECTIVITY_NODE = "Effectivity";
    }
    try {
       HISTORY_NODE = VpmLanguage.VPMConfigRB.getString("History");
    }
    catch (Exception e) {
       HISTORY_NODE = "History";
    }
    try {
       UNSOLVED_OPERATION_NODE = VpmLanguage.VPMConfigRB.getString("Unsolved_Operation");
    }
    catch (Exception e) {
       UNSOLVED_OPERATION_NODE = "Unsolved_Operation";
    }
} // static
    //-----------------------------------------------------------
    // Attributes
    private int OperationCount;
//------------------------------------------------------------------------------
// METHODES DE LA CLASSE
//------------------------------------------------------------------------------
    /************************************************************************/
    /* Constructeur.                                                        */
    /* @param pTreeNode Noeud dont on veut un arbre d'effectivite.          */
    /************************************************************************/
    public ConfigTreeModel(CATISpecObject pTreeNode)
    {
      // A placeholder root is given to the superclass and replaced by setRoot at the end, once
      // every branch is built.
      super(new DefaultMutableTreeNode("Dummy"));

      m_Trace.println("ConfigTreeModel() {");

      // Reset here before createSimpleEffectivityNode may set it. It stays 0 when the simple
      // effectivity attribute is absent or null.
      OperationCount = 0;
// Creation du noeud racine
      DefaultMutableTreeNode aRootNode    = new DefaultMutableTreeNode(CONFIGURATION_NODE);
// Recuperation des attributs du noeud d'effectivite
      DefaultMutableTreeNode     ComputedEffNode = null;
      // The cast requires pTreeNode to be a CATSpecObject, because testAttrName is called on that
      // class. If the attribute is present but its value is null, the value is only traced and the
      // branch is left out.
      if ( ((CATSpecObject) pTreeNode).testAttrName(COMPUTED_EFFECTIVITY_ATTR) ) {
        CATISpecObject ComAttr = CfgSOManager.getSOValue(pTreeNode,COMPUTED_EFFECTIVITY_ATTR);
        if ( ComAttr != null ) {
          ComputedEffNode = ConfigTreeModel.createComputedEffectivityNode(ComAttr);
        }
        else {
          m_Trace.println("The computed effectivity field is empty.");
        }
      }
      else {
        m_Trace.println("The computed effectivity field is not present.");
      }
      // Information and unsolved operations are read without a presence test; a null result just
      // leaves their node out.
      String Info = CfgSOManager.getStringValue(pTreeNode,INFORMATION_ATTR);
      InformationTreeNode InfoNode = null;
      if ( Info != null ) { InfoNode = new InformationTreeNode(Info); }
      else {
        m_Trace.println("The information field is empty.");
      }
      DefaultMutableTreeNode SimpleEffNode = null;
      if ( ((CATSpecObject) pTreeNode).testAttrName(SIMPLE_EFFECTIVITY_ATTR) ) {
        CATISpecObject SimpleAttr = CfgSOManager.getSOValue(pTreeNode,SIMPLE_EFFECTIVITY_ATTR);
        if ( SimpleAttr != null ) {
          SimpleEffNode = createSimpleEffectivityNode(SimpleAttr);
        }
        else {
          m_Trace.println("The simple effectivity field is empty.");
        }
      }
      String[] UnsolvedOperations = CfgSOManager.getListStringValue(pTreeNode,UNSOLVED_OPERATION_ATTR);
      DefaultMutableTreeNode UnsolvedOperationsNode = null;
      // A non-null but empty array still adds an Unsolved_Operation branch with no children.
      if ( UnsolvedOperations != null ) {
        UnsolvedOperationsNode = ConfigTreeModel.createUnsolvedOperationNode(UnsolvedOperations);
      }
      else {
        m_Trace.println("The unsolved operation field is empty.");
      }
      // Children are added in a fixed order, so a child's index depends on which attributes
      // yielded values. For example, with no computed effectivity the information node is child 0.
      if ( ComputedEffNode != null ) aRootNode.add(ComputedEffNode);
      if ( InfoNode != null ) aRootNode.add(InfoNode);
      if ( SimpleEffNode != null ) aRootNode.add(SimpleEffNode);
      if ( UnsolvedOperationsNode != null ) aRootNode.add(UnsolvedOperationsNode);
      super.setRoot(aRootNode);

      m_Trace.println("}");
    }

    /************************************************************************/
    /* Sans effet : le noeud n'est pas deconnecte de l'arbre.               */
    /* @param pNode Noeud concerne                                          */
    /************************************************************************/
    public void removeTreeNodeFromParent(MutableTreeNode pNode)
    {
    } //removeTreeNodeFromParent

    /**
     * Returns the number of operations in the history of the simple effectivity
     * @return this number
     */
    public int getOperationCount()
    {
      // This value is fixed once the constructor returns. It is the history list size read by
      // createSimpleEffectivityNode, or 0 when that builder never ran.
      return(OperationCount);
    } /* getOperationCount */

//------------------------------------------------------------------------------
// METHODES PRIVEES DE LA CLASSE
//------------------------------------------------------------------------------
    private static DefaultMutableTreeNode createUnsolvedOperationNode(String[] pUnsolvedOperations)
    {
      // One leaf is added per string, in array order.
      DefaultMutableTreeNode aRootNode = new DefaultMutableTreeNode(UNSOLVED_OPERATION_NODE);

      int count = pUnsolvedOperations.length;
      for ( int cpt = 0; cpt < count; cpt++ ) {
        DefaultMutableTreeNode aPpxTreeNode = new DefaultMutableTreeNode(pUnsolvedOperations[cpt]);
        aRootNode.add(aPpxTreeNode);
      }
      return aRootNode;
    } //createUnsolvedOperationNode

//------------------------------------------------------------------------------
// METHODES PRIVEES DE CLASSE
//------------------------------------------------------------------------------
/************************************************************************/
/* Methode privee servant a creer le noeud d'effectivite calculee.      */
/* @param pNode Attribut d'effectivite calculee                         */
/************************************************************************/
    private static DefaultMutableTreeNode createComputedEffectivityNode(CATISpecObject pNode)
    {
      // The branch holds the DomainEffectivityTreeNode children first, then the direct effectivity
      // text, then the information node; the last two appear only when non-null.
      DefaultMutableTreeNode aRootNode = new DefaultMutableTreeNode(COMPUTED_EFFECTIVITY_NODE);
      // Les indices de liste commencent a 1
      int cpt_limite = CfgSOManager.getListSize(pNode,COMPUTED_EFFECTIVITY_EFFECTIVITY);
      // k runs from 1 up to and including the list size, so a size of 0 adds no effectivity child.
      for (int k = 1; k <= cpt_limite; k++ ) {
        CATISpecObject anEffList = CfgSOManager.getSOListValue(pNode,COMPUTED_EFFECTIVITY_EFFECTIVITY,k);
        aRootNode.add(new DomainEffectivityTreeNode(anEffList));
      }
      String DirectEffectivity = CfgSOManager.getStringValue(pNode,COMPUTED_EFFECTIVITY_DIRECT_EFFECTIVITY);
      if ( DirectEffectivity != null ) {
        aRootNode.add(new DefaultMutableTreeNode(DirectEffectivity));
      }
      String Information = CfgSOManager.getStringValue(pNode,COMPUTED_EFFECTIVITY_INFORMATION);
      if ( Information != null ) {
        aRootNode.add(new InformationTreeNode(Information));
      }
      return aRootNode;
    } //createComputedEffectivityNode

    /**
     * An instance method, unlike the other builders, because it stores the history size in
     * OperationCount. Apart from that it builds the effectivity and direct-effectivity children
     * the same way as createComputedEffectivityNode.
     */
    private DefaultMutableTreeNode createSimpleEffectivityNode(CATISpecObject pNode)
    {
      DefaultMutableTreeNode aRootNode = new DefaultMutableTreeNode(EFFECTIVITY_NODE);

      int cpt_limite = CfgSOManager.getListSize(pNode,SIMPLE_EFFECTIVITY_EFFECTIVITY);
      for (int k = 1; k <= cpt_limite; k++ ) {
        CATISpecObject anEffList = CfgSOManager.getSOListValue(pNode,SIMPLE_EFFECTIVITY_EFFECTIVITY,k);
        aRootNode.add(new DomainEffectivityTreeNode(anEffList));
      }
      String DirectEffectivity = CfgSOManager.getStringValue(pNode,SIMPLE_EFFECTIVITY_DIRECT_EFFECTIVITY);
        if ( DirectEffectivity != null ) aRootNode.add(new DefaultMutableTreeNode(DirectEffectivity));

// The history node.
      OperationCount = CfgSOManager.getListSize(pNode,SIMPLE_EFFECTIVITY_HISTORY);
      // The history branch appears only when the count is non-zero, and it is placed between the
      // direct effectivity and the information node. Each 1-based history entry becomes an
      // OperationTreeNode child, in list order.
      if ( OperationCount != 0 ) {
        DefaultMutableTreeNode aHistoryNode      = new DefaultMutableTreeNode(HISTORY_NODE);
          for ( int cpt = 1; cpt <= OperationCount; cpt++ ) {
CATISpecObject ptrFatherNode = CfgSOManager.getSOListValue(pNode,SIMPLE_EFFECTIVITY_HISTORY,cpt);
            OperationTreeNode aPpxTreeNode = new OperationTreeNode(ptrFatherNode);
            aHistoryNode.add(aPpxTreeNode);
          }
          aRootNode.add(aHistoryNode);
      }
      // When present, the information node is always the last child of the effectivity branch.
      String Information = CfgSOManager.getStringValue(pNode,SIMPLE_EFFECTIVITY_INFORMATION);
      if ( Information != null ) { aRootNode.add(new InformationTreeNode(Information)); }
      return aRootNode;
    } //createSimpleEffectivityNode
}

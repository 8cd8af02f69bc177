/*
 * Holds one modification entry for the editor: its domain effectivity values, its display name
 * (returned by toString) and the underlying Modification. Whether the entry is hidden is read once
 * from the node's EFF_TYPE attribute and then cached. copyMod puts a clone of a modification on
 * the shared VPMClipboard. getModifToPaste reads the clipboard back as either a modification or an
 * effectivity node, creates a new modification through CfgMngModifications, and returns it marked
 * "PASTED". isClipboardEmpty reports whether the clipboard holds either of those two kinds of
 * content.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.base.awt.datatransfer.ModFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/** Defines Modifications (or ModNode) in MGMT  Editor*/

public class ModNode
  implements ClipboardOwner
{
  /**
   * Trace messages go to the channel named "GroupModEditor".
   */
  private CfgTraces  cfgTraces = CfgTraces.getInstance("GroupModEditor");

  public DomainEffectivityValues[] _dev;
  public String _modName;
  public Modification _modification;

  /**
   * _isHidden is meaningful only once _isHiddenFlagLoaded is true; isHidden fills both in on its
   * first successful lookup.
   */
  private boolean _isHidden = false;
  private boolean _isHiddenFlagLoaded = false;

  /**
   * No modification is set here, so isHidden returns false without caching until one is assigned.
   */
  public ModNode()
  {
    _modName ="temp";
  }

  public ModNode (DomainEffectivityValues[] dev, String modName,Modification modification)
  {
    _dev = dev;
    _modName = modName;
    this._modification = modification;

    this._isHidden = false;
    // Marks the entry visible and loaded, so isHidden never performs a lookup for objects built
    // this way.
    this._isHiddenFlagLoaded = true;

    cfgTraces.trace_in("End of ModNode constructor");
  }

  public ModNode(Modification modification, DomainEffectivityValues[] dev, String modName) {
    _dev = dev;
    _modName = modName;
    this._modification = modification;

    // Resolves the flag right away, which may look the node up by the modification's uid.
    this._isHidden = this.isHidden();

    cfgTraces.trace_in("End of ModNode constructor");
  }

  public String toString() {
    return _modName;
  }

  /**
   * @return boolean true if effectivity is hidden
   */
  public boolean isHidden() {
    cfgTraces.trace_in("Entering ModNode::isModHidden()");

    if( !this._isHiddenFlagLoaded ){

      // Returns without setting the loaded flag, so a later call after the modification is filled
      // in still performs the lookup.
      if (null == this._modification || null == this._modification.mod || null == this._modification.mod.uid)
        return false;

      // Fetches the node for the modification uid and reads EFF_TYPE from its first child node.
      String effType = AppliUtilities.getValueAsString(AppliUtilities.getXNodeFromUUID(this._modification.mod.uid).Nodes[0],"EFF_TYPE");
      cfgTraces.trace_in(new StringBuffer().append( "CND: the value of EFF TYPE is: ").append(effType).toString());

      cfgTraces.trace_in("Exiting ModNode::isModHidden()");

      // Only the exact value "H" makes the entry hidden; null or any other value leaves it
      // visible.
      if( null != effType && "" != effType && effType.equals("H") ){
        this._isHidden = true;
      }
      else{
        this._isHidden = false;
      }
      this._isHiddenFlagLoaded = true;
    }
    return this._isHidden;
  }

  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  public void copyMod(Modification mod) {
    cfgTraces.trace_in("Entering ModNode::copyMod()");

    Modification clone = (Modification)mod.clone();
    ModFlavor modFlavor = new ModFlavor(clone);
    // No owner is passed, so this object receives no lostOwnership notice for the copy.
    VPMClipboard.clipboard.setContents(modFlavor, null);

    cfgTraces.trace_in("Exiting ModNode::copyMod()");

    return;
  }

  public Modification getModifToPaste(String copiedModifTitle,byte[] _Uid,CfgModel model) {
    cfgTraces.trace_in("Entering ModNode::getModifToPaste()");

    Modification modif = null;
    // This object is passed as the requestor of the clipboard contents.
    Transferable contents = VPMClipboard.clipboard.getContents(this);
    XEffectivityValues[] effectivity = null;
    String xmlTree = "";

    // A null title becomes "" before it is passed to createModification.
    if (copiedModifTitle==null) {
      copiedModifTitle="";
    }

    try {
      if (contents != null) {
          //first, check if we are pasting a Modification
          if (contents.isDataFlavorSupported(VPMDatasFlavor.modFlavor)) {

                // The modification flavor supplies both the effectivity values and the XML tree.
                Modification modWithXMLAndEff = (Modification)contents.getTransferData(VPMDatasFlavor.modFlavor);
                if (modWithXMLAndEff == null) {
                      return modif;
                }
                effectivity = modWithXMLAndEff.effectivity;
                xmlTree = modWithXMLAndEff.xmlTree;
          }
          else if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
                XNodeFlavor flav = (XNodeFlavor)contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
                if (flav == null) {
                    return modif;
                }
                XNode node = flav.toXNode();

                if (null!=node) {
                    //the effectivity as XML is not available here,
                    //so get the effectivity from the client model
                    if ( (node.Nodes != null) && node.Nodes.length > 0 && node.Type.equals("ENOVIA_EFF_MOD")) {
                        int size = node.Nodes.length;
                        BaseObject baseObj = new BaseObject(node.Nodes[size-1].Name, node.Type, new String("No info"), node.Nodes[size-1].UUID);
                        effectivity = model.getEffectivity(baseObj);
                    }
                    else
                        return modif;
                }
                else
                    return modif;
          }

          // If the contents support neither flavor, effectivity stays null and creation still
          // proceeds with null effectivities.
          NlsXEffectivityValues[] nlseffectivities = null;
          if (null!=effectivity)
            nlseffectivities= CfgNLSConversionServices.convert(effectivity);

          NlsBaseObject nlsbaseobject = CfgMngModifications.createModification(copiedModifTitle,
                                                                               nlseffectivities,
                                                                               _Uid);
          // Null is returned when creation or conversion yields null.
          if (null != nlsbaseobject) {
              BaseObject baseobject = CfgNLSConversionServices.convert(nlsbaseobject);
              if (null != baseobject) {
                  modif = new Modification();
                  modif.mod = baseobject;
                  // The pasted copy is tagged "PASTED" and keeps the clipboard's XML tree and raw
                  // effectivity values.
                  modif.mod.info = "PASTED";
                  modif.xmlTree = xmlTree;
                  modif.effectivity = effectivity;
              }
          }
      }
    } catch (UnsupportedFlavorException ufe) {
        // Flavor and I/O failures are only printed; the method then returns whatever modif holds
        // at that point.
        ufe.printStackTrace();
    } catch (IOException ioe) {
        ioe.printStackTrace();
    }

    cfgTraces.trace_in("Exiting ModNode::getModifToPaste()");

    return modif;
  }

  public static boolean isClipboardEmpty(){
      // A throwaway ModNode serves only as the clipboard requestor.
      ModNode mn = new ModNode();

      Transferable contents = VPMClipboard.clipboard.getContents(mn);

      if (contents != null)
      {
        // check if it's a Modification
        if(contents.isDataFlavorSupported(VPMDatasFlavor.modFlavor)){
          return false;
        }
        // check if it's an XNode
        else if(contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)){
          return false;
        }
      }
      // "Empty" means nothing pasteable: the result is true even when the clipboard holds data of
      // some other flavor.
      return true;
  }

}

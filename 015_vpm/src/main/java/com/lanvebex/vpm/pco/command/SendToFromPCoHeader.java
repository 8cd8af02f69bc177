package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * A subclass of SendToEditorCommandHeader.
 * This command header provides a basis for launching a command from components
 * within a PCoCATlet.
 *
 */
public class SendToFromPCoHeader
      extends SendToEditorCommandHeader
{
   public void setMasterCATlet(ICATlet cat)
   {
      super.setMasterCATlet(cat);
   }
   public void cleanup()
   {
      super.cleanup();
   }
   /**
   * getSelectedDocuments
   * This method provides the means to launch a command based on selected objects
   * within the Product Component tree of the PCoCATlet.
   *
   * This method returns an array of EnovDataSource objects representing selected
   * components.
   * @return EnovDataSource[] an array of EnovDataSource objects representing all selected
   * nodes in the model
   */

   public EnovDataSource[] getSelectedDocuments()
   {
      //
      // return data references to all selected objects within the
      // PCoCATlet.
      //

      EnovDataSource[] ds = null;

      // Never returns null: a null or empty selection yields an empty array. Every selected
      // component must be a VpmCorbaNode.
      productComponent[] components =
            ( (PCoCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection();

      if ( (components != null) && (components.length != 0))
      {
         // Entries keep the selection order. Each node's own Type is passed as the source type,
         // with null as the second argument.
         ds = new EnovDataSource[components.length];
         for (int x = 0; x < components.length; x++)
         {
             XNode node = ((VpmCorbaNode) components[x]).getXNode();
             ds[x] = new EnovDataSource(node, null, node.Type);
          }
        }
      else
      {
         ds = new EnovDataSource[0];
      }
      return ds;
   }
   }

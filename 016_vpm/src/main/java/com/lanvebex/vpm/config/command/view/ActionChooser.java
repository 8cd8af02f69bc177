/*
 * Turns the date chooser dialog into a plain action picker. It drops the date row and keeps OK
 * enabled, handles combo box selection itself, and passes every other event to the parent handler.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

public class ActionChooser extends CfgDateChooser implements ActionListener
{
  /**
   * Resolved once, when the class loads, and passed to the parent as the dialog title.
   */
  private final static String _title = CfgNLS.getNLS("ActionPopUpTitle");

  public ActionChooser(  JCATlet parent, 
                         Vector autoCaptureVector , 
                         String  actionName 
                )   
  {
    super(parent,autoCaptureVector,actionName,true, _title);
    
    super.cfgTraces.trace("ActionChooser constructor");
    // Index 0 holds the date panel that the parent constructor inserted as North, so only the
    // action row remains and no date is needed before OK.
    this.getContentPane().remove(0);
    this.OKButton.setEnabled(true);
  }
  
  public void actionPerformed(ActionEvent e) 
  {
    super.cfgTraces.trace("ActionChooser:actionPerformed");
        
    Object source = e.getSource();
    // A combo box pick sets firstxnode to the last node whose Name matches the chosen text and
    // leaves OK enabled.
    if ( source== super.actionsList)
    {
      super.cfgTraces.trace("!!!!!!!!!JComboBox actionsList is called.");
      JComboBox cb = (JComboBox)e.getSource();
      String name = (String) cb.getSelectedItem();
      if (name != null ) 
      {
         Enumeration enumX = autoCaptureVector.elements();

         while (enumX.hasMoreElements()) 
         {
           XNode xnode = (XNode)enumX.nextElement();
           if (xnode.Name.equals(name) )
           {
             super.firstxnode = xnode;
             VpmUtilities.dumpXNode(firstxnode);
           }
         }
      }
      this.OKButton.setEnabled(true);
    }
    else 
    {
      // Events from the buttons, the date field and the search dialog fall through to the parent
      // logic.
      super.actionPerformed(e);
    }
 
  }
   
}

package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class SingleSelectionHeader extends ProductClassHeader
{
  
  /**
   * Set the master CATlet for the header.
   *
   * The header is either enabled or disabled according to the
   * default product class available.
   */
  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    // The superclass call must come first so that defaultPC reflects the new CATlet; validity
    // depends only on whether a default product class exists.
    if ( super.defaultPC != null )
    {
      setValid(true);
    }
    else
    {
      setValid(false);
    }
  }

  /**
   * Events relative to product class.
   */
  public void productClassActionPerformed(VpmNodeEvent e)
  {
    switch (e.getType())
    {

    case VpmNodeEvent.NODE_DELETED:
      // The command starts only when the header is enabled; otherwise a message is printed and
      // nothing else happens.
      if (isEnabled())
      {
        startMe();
      }
      else
      {
        System.out.println("The command is not valid");
      }
      break;

    case VpmNodeEvent.NODE_UNSELECTED:
      setValid(false);
      break;

    // We do not filter on node selection
    case VpmNodeEvent.PRC_SELECTED:
    case VpmNodeEvent.PC_SELECTED:
    case VpmNodeEvent.CV_SELECTED:
    case VpmNodeEvent.CH_SELECTED:
    case VpmNodeEvent.PS_SELECTED:
    case VpmNodeEvent.PT_SELECTED:
	setValid(true);
	break;
    // Every event type not listed above disables the header, while the listed range re-enables it
    // regardless of the selected node.
    default:
      setValid(false);
    }

  }

  /**
   * Instantiates command if necessary and start it.
   */
  public void startMe()
  {
    // The command is created and wired to its listeners only once; later calls reuse it and go
    // straight to startCommand.
    if (command == null)
    {
      if (commandClass != null)
      {
        try
        {
          command = (Command)commandClass.newInstance();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      // With no commandClass or a failed instantiation the method returns without starting
      // anything.
      if (command == null)
        return;

      PCEditorCATlet catlet = (PCEditorCATlet) getMasterCATlet();
      // initialize command with the appropriate refs
      command.setMasterCATlet( catlet );
      command.setMasterViewer( getMasterViewer() );
      command.addPropertyChangeListener(this);

      // Listen with the CATlet's command selector, or with this header's
      // own one when there is no CATlet.
      if ( getMasterCATlet() != null )
        command.addCommandListener(getMasterCATlet().getCommandSelector());
      else
        command.addCommandListener(getCommandSelector());

      command.initialize();
    }

    startCommand();

  }

}

package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Class PromotePartsCommandHeader
 *
 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader
 */

public class PromotePartsCommandHeader
       extends DefaultCommandHeader
       implements InstanceSelectedEventListener
{

  /**
   * View where the promoting object command takes place
   */
  private instanceClassView myView;
  /*
    View Mode selected (pdm, type based, tree)
  */
  private String viewMode        = null;

  /**
   * Constructor. The command header starts invalid.
  */
  public PromotePartsCommandHeader()
  {
    super();
    // Stays disabled until a selection event validates it.
    setValid(false);
  }

  /**
   * Registers to the item instance model and to the instance view.
   *
   * @return Nothing
   */
  public void setMasterCATlet(  ICATlet tlet )
  {
    super.setMasterCATlet(tlet);

    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
    myView.addActionListener(this);
  }


  /**
   * Unregisters from the item instance model and from the instance view.
   *
   * @return Nothing
   */
  public void cleanup()
  {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

    myView.removeActionListener(this);
    super.cleanup();
  }

  /**
   * If the event type is SELECTED, we enable the token corresponding to the
   * type of object currently selected. If the event type is UNSELECTED, all
   * the tokens are disabled.
   *
   * @param <code>InstanceSelectedEvent</code> event containing the type of
   * objects currently selected.
   *
   * @return Nothing
   */
  public void InstanceSelected(InstanceSelectedEvent _evt)
  {
    switch (_evt.getType())
    {
      case 1:
        // Selections revalidate the command only in tree view, or before any view mode was
        // reported. In pdm and type views the state is left as it is.
        if(viewMode == null || (!viewMode.equals("pdmview") && !viewMode.equals("typebview"))) {
          setValid(enableSelections(_evt.getCellsSelected()));
        } break;
      case 2:
        setValid(false);
        break;
      default:
        break;
    }
  }

  /**
   * Token are enable or disable if all object type correspond to what we want,
   * and if the objects pass the lock checks.
   * @return <code>boolean</code>
   */
  protected boolean enableSelections( CellTree[] cells )
  {
      // An empty selection is accepted. Types 1 and 2 reject the whole selection; any other entry
      // must pass at least one of the two lock checks, whose bounds match the part and reference
      // checks of PromotePartsCommand. The loop stops at the first rejection.
      boolean value = true;
      int nb = cells.length;
      for( int i=0 ; i<nb && value ; i++ )
        if( (cells[i].getType() == 2) || (cells[i].getType() == 1) )
            value = false;
        else
        if( !checkLock( cells[i], 1, 2 )
            && !checkLock( cells[i], 0, 1 ))
            value = false;
        return value;
  }

	public void actionPerformed(ActionEvent e) {
		// Switching to pdm or type view disables the command. Switching to tree view only records
		// the mode, and the next selection revalidates it.
		if ((e.getActionCommand().equals("pdmview")) || (e.getActionCommand().equals("typebview"))) { 
			viewMode = e.getActionCommand(); 
			setEnabled(false);
		}
		else if (e.getActionCommand().equals("treeview")) 
			viewMode = e.getActionCommand(); 
		else
			super.actionPerformed(e);
	}

}

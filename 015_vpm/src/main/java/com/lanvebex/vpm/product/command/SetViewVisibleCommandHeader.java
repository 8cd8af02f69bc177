/*
 * Keeps a submenu with one check box per sub view of the master CATlet, checked while that view is
 * visible. Toggling a box calls setSubViewVisible with the box's text, so view titles act as keys.
 * Change events from the CATlet rebuild the boxes, so they follow visibility changes made
 * elsewhere. setMasterCATlet must run first, since every other method casts and uses the master
 * CATlet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SetViewVisibleCommandHeader extends CmdHeader implements ChangeListener, ItemListener
{
    /**
     * Created lazily on the first createMenuRep and reused afterwards; updateViewsStatus does
     * nothing until it exists.
     */
    private CmdSubmenuRep menuRep;

    public void setMasterCATlet(ICATlet newCATlet)
    {
		super.setMasterCATlet(newCATlet);
		((VpmApplicationCATlet)newCATlet).addChangeListener(this);
	}
    /**
     * Only removes the change listener that setMasterCATlet registered.
     */
    public void cleanup()
    {
		((VpmApplicationCATlet)getMasterCATlet()).removeChangeListener(this);
	}
    public CmdRep createMenuRep(Container c)
    {
		if(menuRep == null)
		{
			menuRep = new CmdSubmenuRep(VpmLanguage.VPMProductEditorRB.getString("subViewVisibilityCmd.MenuItem"));
		}
		// Old items are cleared so repeated calls do not pile up. With two sub views, a second
		// call still leaves two boxes, not four.
		if (((JMenu) menuRep.getUI()).getItemCount() > 0)
		{
			((JMenu) menuRep.getUI()).removeAll();
		}
		vpmApplicationSubView[] list = ((VpmApplicationCATlet) getMasterCATlet()).getSubViews();
		for (int i = 0; i < list.length; i++)
		{
			// The check state is set in the constructor, before the listener is attached, so
			// building the box does not call setSubViewVisible.
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(list[i].getTitle(), ((Component) list[i]).isVisible());
			menuItem.addItemListener(this);
			((Container) menuRep.getUI()).add(menuItem);
		}
		if (c != null)
		{
			Component tmp = menuRep.getUI();
			// The submenu is attached only when a container is given and its UI component exists.
			if (tmp != null) c.add(tmp);
		}
		// The submenu's enabled state follows this header's validity.
		menuRep.setEnabled(isValid());
    	menuRep.addActionListener(this);
        return menuRep;
    }
	public void actionPerformed(ActionEvent ev)
	{
		super.actionPerformed(ev);
	}
	public void itemStateChanged(ItemEvent event)
{
    JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) event.getItem();
    switch (event.getStateChange()) {
      case ItemEvent.SELECTED: {
        ((VpmApplicationCATlet)getMasterCATlet()).setSubViewVisible(menuItem.getText(), true);
		break;
      }
      case ItemEvent.DESELECTED: {
        ((VpmApplicationCATlet)getMasterCATlet()).setSubViewVisible(menuItem.getText(), false);
		break;
      }
      default:
        break;
    }
	}
	public void stateChanged(ChangeEvent event)
	{
		// Reacts only to change events whose source is this header's own master CATlet.
		if(event.getSource() == getMasterCATlet())
			updateViewsStatus();
	}
	private void updateViewsStatus()
	{
		if (menuRep == null)
			return;
		((JMenu) menuRep.getUI()).removeAll();
		vpmApplicationSubView[] list = ((VpmApplicationCATlet) getMasterCATlet()).getSubViews();
		for (int i = 0; i < list.length; i++)
		{
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(list[i].getTitle(), ((Component) list[i]).isVisible());
			menuItem.addItemListener(this);
			((Container) menuRep.getUI()).add(menuItem);
		}
	}
}

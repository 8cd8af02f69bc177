/*
 * Asks the user for a positive expansion depth and then runs the inherited level expansion, which
 * takes its depth from getLevel, here the entered value instead of the catlet's default.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.Component;

import javax.swing.JOptionPane;

public class OpenLevelMoreCommand extends OpenLevelOnCommand
{
  int more=1;
  public OpenLevelMoreCommand()
  {
  }
  public int getLevel()
  {
    return more;
  }
  public void start()
  {
    String strLevel = JOptionPane.showInputDialog((Component) getMasterCATlet(),"Input level",
                                         "", JOptionPane.QUESTION_MESSAGE);
    try
    {
      // A cancelled dialog returns null, which also throws NumberFormatException, so it ends like
      // bad text: a message, then UNSELECTED. For example "3" gives a depth of 3, while "0" fails
      // the check below.
      more = new Integer(strLevel).intValue();
      if (more>0)
        super.start();
      else
      {
        JOptionPane.showMessageDialog((Component) getMasterCATlet(),
            "bad level");
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
      }
    }
    catch (NumberFormatException exc)
    {
      JOptionPane.showMessageDialog((Component) getMasterCATlet(),
          "bad level");
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
  }
}

/*
 * Prompts for a positive level and, when it is valid, hands over to the inherited start of
 * OpenOneInstanceCommand; getLevel is overridden to return the last entered value.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.Component;

import javax.swing.JOptionPane;

public class OpenMoreInstanceCommand extends OpenOneInstanceCommand
{
  int more=1;
  public OpenMoreInstanceCommand ()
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
      // Cancelling returns null, which also throws NumberFormatException. On a parse failure more
      // keeps its previous value; "0" or "-1" is stored but rejected below, and both paths show
      // "bad level" and fire UNSELECTED.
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

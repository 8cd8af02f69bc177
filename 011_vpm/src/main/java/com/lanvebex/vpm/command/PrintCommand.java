/*
 * Command that prints the AWT Frame enclosing the master CATlet through the toolkit print job,
 * then marks itself unselected.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

/**
 * Command that can be used to print the desktop.
 */
public class PrintCommand extends Command
{
  private Frame desktop;

  public PrintCommand() {}

  public void initialize()
  {
  }

  public String getName()
  {
    return new String("Print ...");
  }

  public void start()
  {
    // find the enclosing Frame
    Container object = (Container) getMasterCATlet();
    // Walks up the parent chain until a Frame is found or the top is passed.
    while ((object != null) && !(object instanceof Frame))
    {
      object = object.getParent();
    }

    if (object != null)
    {
      desktop = (Frame)object;
    }
    PrintJob printJob = null;
    Graphics myPrintGraphics = null;
    // a Frame found by an earlier call is still printed
    if (desktop != null)
    {
      printJob = desktop.getToolkit().getPrintJob(desktop, "Print Desktop VPM 2", null);
      // The toolkit returns null when the user cancels the print dialog; then nothing is printed.
      if (printJob != null)
      {
        myPrintGraphics = printJob.getGraphics();
        desktop.paint(myPrintGraphics);
        myPrintGraphics.dispose();
        printJob.end();
      }
    }
    // Fired whether or not anything was printed, so the command always deselects itself.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop()
  {
  }

  public void cleanup()
  {
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }
}

/*
 * Abstract command that shows an identity card for the node a subclass supplies, inside an
 * OK/Cancel dialog. start runs in a fixed order. setControlers launches a server through
 * EditStartingModel and creates the card on its marker server. buildDialog wraps the card's UI in
 * the dialog. The card is then initialized with the node, its type, "CATVpmVDAModify" and the type
 * object call that VpmConstants gives for that type, and showDialog displays it. The card reaches
 * back into the command for the dialog and the attributes manager. stop detaches and disposes of
 * the dialog.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class is a class for a command what needs a dialog with the identity card in it
 *
 */
public abstract class EditObjectCommand extends Command implements ActionListener, PropertyChangeListener
{
    /**
     * Created by buildDialog; it stays null if start never ran, which stop checks before touching
     * it.
     */
    protected OKCancelCommandDialog dialog;
    /**
     * Set in setControlers, which has to run before buildDialog reads its UI.
     */
    protected IdentityCardMain2 mainIdentityCard;

    public abstract String getMethodCall();
    public abstract String getTypeObjectCall();
    public abstract String getTitle();
    public abstract XNode getXNode();
    public abstract String getViewType();
    public abstract String getObjectType();
    public abstract Vector getReadWriteTypes();
    public abstract AttributsManager getManager();
    public abstract void   okModification();
    public abstract VPMCurrentConfigContext getCurrentConfigContext();

    protected void buildDialog()
    {
        Container mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        // Needs mainIdentityCard, so setControlers must already have run.
        mainPanel.add("Center", mainIdentityCard.getUI());

        dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), getTitle());
        dialog.add("Center", mainPanel);
    }

    protected void setControlers()
    {
        // Constructing the model launches a server; its marker can be null and is passed to the
        // card unchanged.
        EditStartingModel model = new EditStartingModel(this,
                                                        getMasterCATlet().getClientID(),
                                                        getMasterCATlet().getServerHost());
        mainIdentityCard = new myIdentityCard(this, model.getMarkerServer(),
                                              getMasterCATlet().getServerHost());
        // The configuration context is given to the card before start calls
        // InitializeIdentityCard.
        mainIdentityCard.setCurrentConfigContext(getCurrentConfigContext());
        mainIdentityCard.addPropertyChangeListener (this);
    }

    protected void showDialog(){
        dialog.stopCommandOnClose (this);
        // OK clicks reach actionPerformed, which is empty here and can be overridden by
        // subclasses.
        dialog.OKButton.addActionListener(this);
        dialog.linkToComponent((Component) getMasterCATlet());
        dialog.centerDialog();
        dialog.show();
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
    }

    public void initialize()
    {
    }

    public void start(){
        setControlers();
        buildDialog();
        // getXNode is called three times, so a subclass should return the same node on each call.
        mainIdentityCard.InitializeIdentityCard(getXNode(), getXNode().Type,
                                                "CATVpmVDAModify",
                                                VpmConstants.getTypeObjectCall(getXNode().Type));
        showDialog();
    }

    public void actionPerformed(ActionEvent ae)
    {
    }

    public void stop(){
        // Skipped when start never built the dialog.
        if (dialog != null) {
            dialog.unlinkToComponent((Component) getMasterCATlet());
            dialog.setVisible(false);
            // Removes the listener that showDialog added before the dialog is disposed of.
            dialog.OKButton.removeActionListener(this);
            dialog.dispose();
        }
    }

    public void suspend(){
    }

    public void resume(){
    }

    public void cleanup(){
    }

/**
 * Identity card that reads the command's dialog and attributes manager at call time, so it sees
 * the dialog that buildDialog creates after the card exists.
 */
protected static class myIdentityCard extends IdentityCardMain2
{
      private final EditObjectCommand command;


      public myIdentityCard(EditObjectCommand command, String serverID, String hostName)
      {
         super(serverID, hostName);
		   this.command = command;
	   }
      protected OKCancelCommandDialog getDialog()
      {
        return command.dialog;
      }
      protected AttributsManager getAttributsManager()
      {
        return command.getManager();
      }

   }

protected static class EditStartingModel extends VpmModel
{

   /**
    * Null when launching the server returned no marker; isConnected then stays false.
    */
   String markerServer;
   boolean isConnected;

   private final EditObjectCommand command;

   public EditStartingModel(EditObjectCommand command, String clientID, String serverName)
   {
      super(clientID, serverName);
	   this.command = command;
	   // Launches the server during construction and connects with argument 100 only when a marker
	   // is returned.
	   markerServer = launchVPMServer();
      if (markerServer != null)
         isConnected = connectServer (markerServer, 100);
   }

   public String getMarkerServer()
   {
     return markerServer;
   }
   public boolean isConnected()
   {
     return isConnected;
   }
  }
}

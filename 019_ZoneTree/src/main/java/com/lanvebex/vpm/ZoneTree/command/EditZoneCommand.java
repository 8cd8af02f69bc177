/*
 * Base for commands that show or edit a zone's six bounds in CATIA V4 through the CatiaV4Editor
 * singleton. editZone either just shows the bounds or, when waiting, subscribes to XCO server
 * events, sends the bounds with modifyZone and blocks in a modal wait panel. methodCalled decodes
 * a DEF_ZONE reply into zoneDef, closes the panel and passes the bounds to the subclass's
 * zoneChanged. stopWaiting is the other way out, reached from the panel's Cancel button or close
 * box. Both paths share the waiting flag, which keeps the unsubscribe from running twice.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.xco.MessageManager;
import com.lanvebex.vpm.xco.Xco;
import com.lanvebex.vpm.xco.XcoServer;
import com.lanvebex.vpm.xco.XcoServerEvent;
import com.lanvebex.vpm.xco.XcoServerListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
* Base command for editing a zone in CATIA V4.
*/
public abstract class EditZoneCommand extends Command implements XcoServerListener, ActionListener
{	
    // Tools
    protected OKCancelCommandDialog waitPanel;
    /**
     * Set by each editZone call; stopWaiting uses it to interrupt the editor.
     */
    private CatiaV4Editor editor;
    /**
     * True from the subscription in editZone until a DEF_ZONE reply or stopWaiting clears it.
     */
    private boolean waiting;
    /**
     * Last bounds decoded from CATIA, as six doubles in the order the message carries them.
     */
    protected double zoneDef[];

    // Trace
    protected static Trace ZoneCmdTrace = Trace.getInstance("Zone Management");

    /**
     * Shared by all instances and opened by the first constructor; if opening throws IOException
     * it stays null, and the next construction tries again.
     */
    private static XcoServer comServer;

    // =========================== Constructor =======================
    /**
     *  Construction. Connects to the CATIA communication server
     */
    public EditZoneCommand()
    {
        if (comServer == null)
        {
            try
            {
                comServer = XcoServer.getXcoServer("VPM2CATI");
            }
            catch (IOException ex)
            {
                System.out.println("Communication error "+ex.getMessage());
            }
        }
    }
    //------------------------------------------------------------------------------------------------------------

    /**
     * Open edition zone window
     * @param wait : if false : only shows the zone, else wait for the zone definition from CATIA
     */
    public void editZone(double[] bounds, boolean wait)
    {
        ZoneCmdTrace.println("...editZone :"+wait);
        // bounds must hold at least six values; fewer throws ArrayIndexOutOfBoundsException here.
        ZoneCmdTrace.println("..... zone :"+bounds[0]+","+bounds[1]+","+bounds[2]+","+bounds[3]+","+bounds[4]+","+bounds[5]+")");

        // Recherche si CATIA est dispo
        editor = CatiaV4Editor.getInstance();
        // If no editor exists yet, one creation attempt is made; a second null means no zone
        // editor is available, and the user is told.
        if( editor == null )
        {
            CatiaV4Editor.createInstance();
            editor = CatiaV4Editor.getInstance();
         }

        if( editor == null )
        {
            // erreur
            CommonSupport.sendNonAckMessage(1,EditorLanguage.getWidgetsString("VPMInteropNoZoneEditor.ErrMessage"));
            return;
        }
        
        // When CATIA is not running the user may still go on; only a No answer cancels the edit.
        if (! editor.isApplicationRunning())
        {
	        String mess = "CATIAV4 "+EditorLanguage.getWidgetsString("VPMInteropCatiaNotRunning.DialogItem");
        	if (CATJOptionPane.showConfirmDialog(null,mess, "Application not connected", CATJOptionPane.YES_NO_OPTION) == CATJOptionPane.NO_OPTION)
    			return;
    	}
        else
        	System.out.println("isapplicationrunning true");
            
        if( wait )
        {
            // The subscription and the waiting flag are set before modifyZone sends the bounds, so
            // the reply is handled whenever it arrives.
            Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.xco.XcoServerListener");
            waiting = true;
            
            String[] mess = 
            {
            	"CATIAV4"
            };
            // The localized text is formatted with MessageFormat, with "CATIAV4" as its first
            // argument.
            String waitMessage = MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropModifZoneWait.InfoMessage"),(Object[])mess);

            waitPanel = new OKCancelCommandDialog((Component)getMasterCATlet(),EditorLanguage.getWidgetsString("VPMInteropWaitTitle.InfoMessage"));
            waitPanel.setModal(true);
            // Only Cancel is offered; its click reaches actionPerformed below.
            waitPanel.OKButton.setVisible(false);
            ((AbstractButton)waitPanel.cancelButton).addActionListener(this);
            // stop waiting if dialog close button pressed
            waitPanel.addWindowListener(
            	new WindowListener(){
								public void windowOpened(WindowEvent evt){}
								public void windowClosing(WindowEvent evt)
								{
									stopWaiting();
								}
								public void windowClosed(WindowEvent evt){}
								public void windowIconified(WindowEvent evt){}
								public void windowDeiconified(WindowEvent evt){}
								public void windowActivated(WindowEvent evt){}
								public void windowDeactivated(WindowEvent evt){}
							});
            
            JLabel mesPanel = new JLabel(waitMessage);
            waitPanel.getContentPane().add("North",mesPanel);

            waitPanel.centerDialog();

            // Displays current zone and wait return
            editor.modifyZone(bounds);
            // If the reply already cleared waiting during modifyZone, the modal panel is skipped;
            // otherwise show blocks until the panel closes.
            if( waiting )
                waitPanel.show();
        }
        else
            editor.showZone(bounds);
    }
    //------------------------------------------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e)
    {
    	if( e.getSource() == waitPanel.cancelButton )
    		stopWaiting();
    }
    //------------------------------------------------------------------------------------------------------------

    public void stopWaiting()
    {
        // The flag makes repeat calls do nothing, so the several cancel and close paths can all
        // call this.
        if( waiting )
        {
        	Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.xco.XcoServerListener");
        	waiting = false;
    
        	if( editor != null )
        		editor.Interrup();
    	}
    }
    //------------------------------------------------------------------------------------------------------------

    public void methodCalled(XcoServerEvent e)
    {
        byte msg[]			= e.data;

        if (msg != null)
        {
            // Only encoded messages whose command name is DEF_ZONE are acted on; anything else is
            // ignored and the wait goes on.
            if( MessageManager.isEncodedMessage(msg) == true )
            {
                String command = MessageManager.getCommandName(msg);
                if( command.compareTo("DEF_ZONE") == 0 )
                {
                    // A normal reply clears waiting and unsubscribes directly instead of calling
                    // stopWaiting, so the editor is not interrupted.
                    waiting = false;
                    Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.xco.XcoServerListener");
                    waitPanel.closeDialog();

                    int id[] = new int[1];

                    int len[] = new int[1];
                    int blk[] = new int[1];

                    // id starts at -1 so getNextBlock finds the first DATA block; a result of 0 or
                    // less ends the scan.
                    id[0] = -1;

                    MessageManager.getNextBlock(msg,"DATA",id);

                    while( id[0] > 0 )
                    {
                        len[0]=0;
                        blk[0]=-1;
                        MessageManager.getData(msg,id[0],"ZONE_DEF",len,blk);
                        // blk receives the byte offset of the ZONE_DEF data, and the six doubles
                        // are read at 8-byte steps, so offset 100 reads bytes 100, 108, 116, 124,
                        // 132 and 140.
                        if (blk[0] > 0)
                        {
                            zoneDef = new double[6];
                            zoneDef[0] = Xco.byteToDouble(msg,blk[0]);
                            zoneDef[1] = Xco.byteToDouble(msg,blk[0]+8);
                            zoneDef[2] = Xco.byteToDouble(msg,blk[0]+16);
                            zoneDef[3] = Xco.byteToDouble(msg,blk[0]+24);
                            zoneDef[4] = Xco.byteToDouble(msg,blk[0]+32);
                            zoneDef[5] = Xco.byteToDouble(msg,blk[0]+40);

                            zoneChanged(zoneDef);
                            // Only the first DATA block carrying ZONE_DEF is used.
                            break;
                        }
                        MessageManager.getNextBlock(msg,"DATA",id);
                    }
                }
            }
        }
    }
    //------------------------------------------------------------------------------------------------------------

    protected abstract void zoneChanged(double[] bounds);
}

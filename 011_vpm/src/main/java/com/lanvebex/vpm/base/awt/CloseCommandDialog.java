/*
 * Provides a command dialog with a Close button in a south panel; the button closes the dialog
 * through closeDialog. Callers can append components to that panel or insert them right after an
 * anchor component. centerDialog packs the dialog and centers it over the parent frame, keeping at
 * least 5 pixels from the screen's top-left. dispose clears the frame reference, stops the command
 * and unhooks the Close listener before the superclass disposes.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CloseCommandDialog extends CommandDialog implements ActionListener
{
    public JButton closeButton;

    private JPanel southPanel;

    private Component attachedGUI;

    public CloseCommandDialog(Component parentComponent, String title)
    {
        // The given component is not used. The parent is always the frame returned by
        // CommonSupport.getMainFrame().
        this(CommonSupport.getMainFrame(), title);
    }

    public CloseCommandDialog(Frame parentFrame, String title)
    {
        super(parentFrame, title);
        closeButton = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("str_close"));
        closeButton.addActionListener(this);

        southPanel = new JPanel();
        southPanel.add(closeButton);

        getContentPane().add("South", southPanel);

        // The parent frame is kept so that centerDialog can position the dialog over it.
        attachedGUI = parentFrame;
    }

    public Component addToSouthPanel(Component component)
    {
        southPanel.add(component);
        this.validate();
        this.repaint();

        return component;
    }

    public Component addToSouthPanelAfterComponent(Component component, Component anchorComponent)
    {
        // Searches the south panel's children in order for the first one equal to the anchor.
        for(int i = 0; i < southPanel.getComponentCount(); ++i)
        {
            Component southComp = southPanel.getComponent(i);
            if(southComp.equals(anchorComponent))
            {
                // Index i + 1 places the new component directly after the anchor.
                southPanel.add(component, i + 1);
                this.validate();
                this.repaint();

                return component;
            }
        }

        // If the anchor is not in the panel, nothing is added and null is returned.
        return null;
    }

    public void dispose()
    {
        attachedGUI = null;
        this.stopCommandOnClose(null);
        closeButton.removeActionListener(this);
        super.dispose();
    }

    public void centerDialog()
    {
        this.validate();
        this.pack();

        if(attachedGUI != null)
        {
            // getLocationOnScreen needs the frame to be showing on screen.
            Point attachedPoint = attachedGUI.getLocationOnScreen();
            Dimension attachedSize = attachedGUI.getSize();

            // Centers the dialog horizontally over the frame. For example, a frame at x=100, 800
            // wide, with a 300-wide dialog gives 100 + 400 - 150 = 350.
            int dialogX = attachedPoint.x + attachedSize.width / 2 - this.getSize().width / 2;
            if(dialogX < 5)
                dialogX = 5;

            int dialogY = attachedPoint.y + attachedSize.height / 2 - this.getSize().height / 2;
            if(dialogY < 5)
                dialogY = 5;

            this.setLocation(dialogX, dialogY);
        }
    }

    // ActionListener Interface
    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == closeButton)
            closeDialog();
    }
}

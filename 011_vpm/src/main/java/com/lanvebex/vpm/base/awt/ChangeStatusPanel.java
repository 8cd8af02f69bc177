/*
 * Shows a dialog with one scrollable column of mutually exclusive radio buttons, one per
 * transition string, and reads back the user's pick. The constructor calls init, which only builds
 * the panel (through initializePanel) when the array is non-empty. It then disables OK. Each
 * button click goes to the shared RadioListener, which stores the button's text in listAction and
 * enables OK. getSelectedTransition returns that stored text, or null if nothing was clicked.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ChangeStatusPanel extends OKCancelCommandDialog
{

    /**
     * Holds every radio button created. It stays null when init gets a null or empty array,
     * because it is only created just before initializePanel, which fills it.
     */
    Vector lstRadioButton;

    /**
     * Maps a button's action command to the text of the button last clicked.
     */
    Hashtable listAction = new Hashtable(2);

    RadioListener myListener  = new RadioListener();


    public ChangeStatusPanel(Component parent, String title,String[] transitionsArr)
    {
        super(parent, title);
        init(transitionsArr);
        // by default OK button has to be disabled
        this.OKButton.setEnabled(false);
    }

    private void init(String[] transitionsArr)
    {
        Vector listSections = new Vector(1);

        // A null or empty array leaves listSections empty, so no panel is added and OK can never
        // be enabled.
        if (null != transitionsArr && transitionsArr.length >0)
            listSections.addElement(transitionsArr);

        int nbSelectionPanel = listSections.size();
        if (nbSelectionPanel>0)
        {
            // lstRadioButton keeps every radio button created for the panel
            lstRadioButton = new Vector(10);
            // The literal "null" is used both as the header title and as every button's action
            // command.
            getContentPane().add("Center",initializePanel("null",(String[]) listSections.elementAt(0) ));
        }

    }

    /* Map Values are added in the HashTable */
    class RadioListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
           // Every button shares the action command "null", so each click overwrites the single
           // entry. For example, clicking "A" then "B" leaves {"null" -> "B"}.
           listAction.put(e.getActionCommand(),
                           ((JRadioButton)e.getSource()).getText());
           // if the user select an item is panel OK button is enabled
           ChangeStatusPanel.this.OKButton.setEnabled(true);
        }
    }


    /*
     * initializePanel sets the layout
    */
    private JScrollPane initializePanel(String title, String[] listValues)
    {
        // nb elements in the scroll pane
        int subIndex=listValues.length;
        ButtonGroup group = new ButtonGroup();
        JRadioButton ItemAtIndex;
        JPanel radioPanel= new JPanel();
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));

        for(int j = 0; j<subIndex  ;j++)
        {
             ItemAtIndex = new JRadioButton(listValues[j]) ;
             lstRadioButton.addElement(ItemAtIndex);
             // All buttons get the same command, so listAction keeps only the latest choice.
             ItemAtIndex.setActionCommand(title);
             ItemAtIndex.addActionListener(myListener);
             group.add(ItemAtIndex);
             radioPanel.add(ItemAtIndex);
        }

        JScrollPane p = new JScrollPane(radioPanel);
        // The fixed 200x80 preferred size makes longer lists scroll instead of growing the dialog.
        p.setPreferredSize(new Dimension(200,80));

        // init passes the literal "null", so no column header is added in that path.
        if(title!="null")
        {
           JViewport jv = new JViewport();
           JLabel Title_header = new JLabel(title,JLabel.CENTER);
           jv.add(Title_header);
           p.setColumnHeader(jv);
        }
        return p;
    }


    public String getSelectedTransition()
    {
        String strRet = null;
        // The loop keeps the value of the last key enumerated. With the single shared key, this is
        // the text of the button clicked last.
        for(Enumeration e = listAction.keys(); e.hasMoreElements(); )
        {
          String element = (String) e.nextElement();
          strRet = (String) listAction.get(element);
        }
        return strRet;
    }


}

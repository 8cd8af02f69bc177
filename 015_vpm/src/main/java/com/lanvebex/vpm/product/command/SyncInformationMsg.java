/*
 * Shows a dialog with Yes and No buttons and records which one the user pressed. The constructor
 * builds and shows the dialog at once. A button press records the answer, detaches the listeners
 * and disposes the dialog, and getAnswer then returns the recorded value.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

// SyncInformationMsg displays the synchronization yes/no message dialog.
public class SyncInformationMsg implements ActionListener 
{

  private String  message;
  private String  title;
  private CATJOvalButton[] optionButtons;
  private CATJOptionPane pane;
  private JDialog dialog;
  private Component parent;
  private int iconType;

  /**
   * Stays JOptionPane.CLOSED_OPTION unless a button is pressed, so closing the dialog
   * another way does not read as yes.
   */
  private int answer = JOptionPane.CLOSED_OPTION;

  public SyncInformationMsg (String Msg,String th,Component parent,int iconType)
  {
    
        title = th;
        message = Msg;
        this.parent = parent;
        this.iconType = iconType;
        createAndShowDialog();
  }

   private void createAndShowDialog() 
   {
    
      // Index 0 is Yes and index 1 is No, and actionPerformed maps them in the same way.
      optionButtons = new CATJOvalButton[2];
      
      optionButtons[0]=new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("YES_BTN_TEXT"));
      optionButtons[1]=new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("NO_BTN_TEXT"));
    
      for(int i=0;i<optionButtons.length;i++)
         optionButtons[i].addActionListener(this);

      // The custom buttons stand in for the standard option buttons; DEFAULT_OPTION is only the
      // option type passed along.
      pane=new CATJOptionPane (message, iconType, JOptionPane.DEFAULT_OPTION, null, optionButtons); 
      dialog=pane.createDialog(parent,title);                   
      dialog.show();

    }

    public void actionPerformed(ActionEvent e) {

      if (e.getSource() == optionButtons[0])
         answer = JOptionPane.YES_OPTION;
      else if (e.getSource() == optionButtons[1])
         answer = JOptionPane.NO_OPTION;
	      
      // Both listeners are removed after any press, so a second event cannot change the answer or
      // dispose the dialog twice.
      for(int i=0;i<optionButtons.length;i++)
        optionButtons[i].removeActionListener(this);
      
      dialog.dispose();
      dialog = null;

    }

  int getAnswer() { return answer; }

}

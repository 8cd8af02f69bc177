/*
 * Shows a dialog where the user picks an object type, an attribute and a criterion value, then
 * filters the instance class view or resets it. start builds the type choices, the CriteriaPanel,
 * a reset button and a match-case box inside an OK/Cancel dialog. actionPerformed handles both
 * buttons, and stop removes the listeners and dialog link that start added. initialize must run
 * first, because actionPerformed uses the view it looks up.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.CriteriaPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FilterPartCommand extends Command implements ActionListener {

  instanceClassView myView;

  String TITLE = new String( VpmInstanceLanguage.getWidgetsString("command_filterPart"));

  public void initialize() {
    VpmApplicationCATlet vpmapplicationCATlet = (VpmApplicationCATlet)this.getMasterCATlet();
    myView = (instanceClassView)vpmapplicationCATlet.getSubView(instanceClassView.class);
  }

  CriteriaPanel myCriteriaPanel;
  protected Object[] objects;
  JCheckBox    matchCase;
  JButton      reset;
  OKCancelCommandDialog dialog;

  public void start() {
    // Each entry pairs the name shown by toString with the integer type code that actionPerformed
    // passes to applyFilter.
    objects= new Object[4];
    objects[0]= new defineObjectType("VPMBOPartInstance",3);
	objects[1]= new defineObjectType("VPMBOProductInstance",5);
    objects[2]= new defineObjectType("ENOVIA_VPMDocumentRevision",7);
    objects[3]= new defineObjectType("ENOVIA_VPMTPFolderVersion",6);
	
    myCriteriaPanel= new CriteriaPanel(objects, this.getMasterCATlet());


         Container filterPanel = new JPanel();
         filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS)); 

    matchCase    = new JCheckBox(VpmInstanceLanguage.getWidgetsString("find_matchCase"));
    reset      = new JButton(VpmInstanceLanguage.getWidgetsString("find_resetAll"));
    reset.addActionListener(this);
    filterPanel.add(reset);
    filterPanel.add(matchCase);
    
    Container panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS)); 
    panel.add(myCriteriaPanel);
    panel.add(filterPanel);



    dialog = new OKCancelCommandDialog((Component) this.getMasterCATlet(), TITLE);
    dialog.add("Center", panel);

    dialog.OKButton.addActionListener(this);

    ((CommandDialog) dialog).stopCommandOnClose(this);
    ((CATletDialog) dialog).linkToComponent((Component) this.getMasterCATlet());
    dialog.centerDialog();

    dialog.show();
  }


	public void actionPerformed(final ActionEvent anActionEvent) {
		 // Reset only clears the view's filter and leaves the dialog open. Only reset and OK carry
		 // this listener, so any other source is the OK button.
		 if (anActionEvent.getSource() == reset) 
		    {
		      myView.resetFilter();
		      return;
		      
		    }
		
		// The type stays -1 when the panel has no type selected; otherwise it takes the chosen
		// entry's code, e.g. 5 for the second entry.
		int myObjectType= -1;
		//test if object type is all or value
		if (myCriteriaPanel.getTypeObject()!=null )
		  myObjectType= ((defineObjectType)myCriteriaPanel.getTypeObject()).getType();
		AttributComponent currentAtt= myCriteriaPanel.getAttributComponent();
		String currentCriteria= myCriteriaPanel.getCriteriaValue();
		myView.applyFilter(currentCriteria, myObjectType, currentAtt, matchCase.isSelected());
		// After the filter is applied, an UNSELECTED command event is fired with this command as
		// its source.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	public void stop() 
	{
		// The null checks let stop run before start has built these fields, as happens when
		// suspend calls it.
		if (myCriteriaPanel!=null)
			myCriteriaPanel.closeView();
		if (reset!=null)
		   reset.removeActionListener(this);

		if (dialog!=null) {
       ((CATletDialog) dialog).unlinkToComponent((Component) this.getMasterCATlet());
	     dialog.OKButton.removeActionListener(this);
			}
	}
	

	protected class defineObjectType
	{
		String name;
		int type;
		
		public defineObjectType(String value,int valueType)
		{
			super();
			name=value;
			type=valueType;
		}
		
		public String toString() {return name;}
		public int getType() {return type;}
	}
	
	public void cleanup() 
	{
		myView=null;
	}
	
	public void suspend() 
	{
		this.stop();
	}	

    public void resume() 
    {

    }

}

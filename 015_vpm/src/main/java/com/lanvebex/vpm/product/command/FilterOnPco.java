/*
 * Lets the user restrict the product component model to components whose chosen attribute matches
 * one of a comma-separated list of values, and lets the user clear that restriction again.
 * initialize must run before start, because it fetches the model and two sub-views from the master
 * CATlet and creates the remove button that start places in the dialog. start builds the dialog
 * around a FiltrePanel and fills it in from any filter already set. actionPerformed then reacts
 * either to OK, by splitting the text and calling setFilter, or to the remove button, by calling
 * removeFilter. The command and the panel's text listener drive the same OK and remove buttons.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FilterOnPco extends Command implements ActionListener
{
	protected OKCancelCommandDialog dialog;
	FiltrePanel filterPane;
	private instanceClassView ISView;
	private productComponentView PCOView;
	/**
	 * Created once in initialize and disabled there; start puts this same instance into each
	 * dialog it builds.
	 */
	private JButton removeFilter;
	private ProductComponentModel PCOModel;


	public void initialize()
	{
		VpmApplicationCATlet masterCATlet = (VpmApplicationCATlet)getMasterCATlet();
		PCOModel = masterCATlet.getProductComponentModel();
		ISView = (instanceClassView) masterCATlet.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		PCOView = (productComponentView)masterCATlet.getSubView(com.lanvebex.vpm.product.catlet.view.productComponentView.class);
		removeFilter = new CATJOvalButton(VpmLanguage.VPMProductComponentRB.getString("RemoveFilter"));
		removeFilter.setEnabled(false);
	}

	public FilterOnPco() 
	{
		// A one-slot models array; no model is stored in it here.
		super.models = new Model[1];
	}


        @Override
        public void suspend()
        {
        }


        @Override
        public void resume()
        {
        }


	public void start()
	{
		// dialog must be assigned before FiltrePanel is built, because the panel's text listener
		// reaches OKButton through this field whenever the text changes, including the setText
		// call further down.
		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), getName());
		String attributesNames[] = PCOModel.getAttributesNames();
		// Replaces the first name, so the top row of the list shows V508_Comp_ID. The string the
		// user selects in the list is what later reaches setFilter.
		attributesNames[0] = "V508_Comp_ID";
		dialog.add("Center", filterPane = new FiltrePanel(this, attributesNames));
		// OK starts disabled, and the panel's document listener turns it on once the text field
		// holds at least one character.
		dialog.OKButton.setEnabled(false);
		dialog.OKButton.addActionListener(this);
		dialog.addToSouthPanelAfterComponent(removeFilter, dialog.OKButton);
		removeFilter.addActionListener(this);
		Vector filter = PCOModel.getFilter();
		if(filter != null)
		{
			// show the active filter: element 0 is the attribute, element 1 its values
			String values[] = (String[])filter.elementAt(1);
			// Joins the values back with commas, e.g. {"A","B","C"} gives "A,B,C", the same form
			// actionPerformed splits. Reading values[0] needs a non-empty array; actionPerformed
			// calls setFilter only after finding at least one token.
			String filterText = values[0];
			for(int i = 1; i < values.length; i++)
				filterText = filterText + "," + values[i];

			removeFilter.setEnabled(true);
			filterPane.jlistAttributs.setSelectedValue((String)filter.elementAt(0), true);
			// Setting non-empty text fires the panel's document listener, which enables OK for the
			// pre-filled filter.
			filterPane.jtextfieldFilter.setText(filterText);
		}
		((CommandDialog)dialog).stopCommandOnClose(this);
		((CATletDialog)dialog).linkToComponent((Component)getMasterCATlet());
		dialog.centerDialog();
		dialog.show();
	}

        @Override
        public void stop()
        {
        }

        @Override
        public void cleanup()
        {
        }

	public void actionPerformed(ActionEvent actionevent)
	{
		// Only the OK and remove buttons get this listener; a source that matches neither is
		// ignored.
		if(actionevent.getSource().equals(dialog.OKButton))
		{
			removeFilter.setEnabled(true);

			Vector vector = new Vector();
			// Splits on commas, drops empty tokens and does no trimming: "A,,B" yields A and B,
			// "A, B" yields "A" and " B", and "," yields nothing.
			StringTokenizer stringtokenizer = new StringTokenizer(filterPane.jtextfieldFilter.getText(), ",");
			while(stringtokenizer.hasMoreTokens())
				vector.addElement(stringtokenizer.nextToken());

			// When no token was found or no attribute is selected, the model and both views are
			// left as they were.
			if(vector.size() > 0 && filterPane.jlistAttributs.getSelectedValue() != null)
			{
				String values[] = new String[vector.size()];
				vector.copyInto(values);
				PCOModel.setFilter((String)filterPane.jlistAttributs.getSelectedValue(), values);
                                // The instance class view is cleared first, and then the product
                                // component view is switched to its filtered state.
                                ISView.cleanInstanceClassView();
                                PCOView.activateFilter(true);
			}
		}
		else
			if(actionevent.getSource().equals(removeFilter))
			{
				// Returns the model, the view and every control to the state start shows when
				// getFilter returns null. Clearing the text also fires the document listener,
				// which keeps OK disabled.
				PCOModel.removeFilter();
				PCOView.activateFilter(false);
				dialog.OKButton.setEnabled(false);
				removeFilter.setEnabled(false);
				filterPane.jlistAttributs.clearSelection();
				filterPane.jtextfieldFilter.setText("");
			}
	}

        /**
         * Holds the attribute list, the filter text field and read-only help text. The enclosing
         * command reads and writes the public list and text field directly.
         */
        static class FiltrePanel extends JPanel
	{

		public JList jlistAttributs;
		private JPanel jpanel1;
		public JTextField jtextfieldFilter;
		private JTextArea jTextAreaHelp;
		private Border jlistAttributsBorder0;
		private Border jpanel1Border0;
		/**
		 * Back reference used by the document listener to reach the command's dialog and its OK
		 * button.
		 */
		final FilterOnPco filterOnPco;

		public FiltrePanel(FilterOnPco FilterOnPco, String[] attributesNames)
		{
			super();
			filterOnPco = FilterOnPco;
			setSize(new Dimension(473, 417));
			setPreferredSize(new Dimension(393, 372));
			setMinimumSize(new Dimension(393, 372));
			setBounds(new Rectangle(32, 80, 473, 417));
			setLocation(new Point(32, 80));
			// The list holds one entry per attribute name, and the command reads the selection
			// with getSelectedValue.
			jlistAttributs = new JList(attributesNames);
			jlistAttributs.setPreferredSize(new Dimension(361, 181));
			jlistAttributs.setMinimumSize(new Dimension(361, 181));
			EtchedBorder etchedborder = new EtchedBorder();
			jlistAttributsBorder0 = new TitledBorder(etchedborder, VpmLanguage.VPMProductComponentRB.getString("Attributs"));
			jlistAttributs.setBorder(jlistAttributsBorder0);
			jpanel1 = new JPanel();
			jpanel1.setPreferredSize(new Dimension(359, 50));
			EtchedBorder etchedborder1 = new EtchedBorder();
			  jpanel1Border0 = new TitledBorder(etchedborder1, VpmLanguage.VPMProductComponentRB.getString("FilterChoice"));
			  jpanel1.setBorder(jpanel1Border0);
			  jpanel1.setMinimumSize(new Dimension(359, 50));
			jtextfieldFilter = new JTextField();
			GridLayout gridlayout = new GridLayout(1, 1);
			gridlayout.setHgap(0);
			gridlayout.setVgap(0);
			gridlayout.setRows(1);
			gridlayout.setColumns(1);
			jpanel1.setLayout(gridlayout);
			jpanel1.add(jtextfieldFilter);
			jTextAreaHelp = new JTextArea();
			jTextAreaHelp.setPreferredSize(new Dimension(354, 78));
			jTextAreaHelp.setMinimumSize(new Dimension(354, 78));
			jTextAreaHelp.setOpaque(false);
			jTextAreaHelp.setEditable(false);
			jTextAreaHelp.setText(VpmLanguage.VPMProductComponentRB.getString("HelpText"));
			GridBagLayout gridbaglayout = new GridBagLayout();
			setLayout(gridbaglayout);
			GridBagConstraints gridbagconstraints = new GridBagConstraints();
			JScrollPane jscrollpane = new JScrollPane(jlistAttributs);
			add(jscrollpane);
			// Only the list row has a vertical weight (77) and fill 1 (GridBagConstraints.BOTH),
			// so it takes all extra height. The two lower rows use weighty 0 and fill 2
			// (HORIZONTAL), so they only widen.
			createConstraint(gridbagconstraints, 0, 0, 1, 1, 100D, 77D, 0, 0, 20, 16, 7, 16, 1, 13);
			gridbaglayout.setConstraints(jscrollpane, gridbagconstraints);
			add(jpanel1);
			createConstraint(gridbagconstraints, 0, 1, 1, 1, 100D, 0.0D, 0, 0, 7, 16, 6, 18, 2, 13);
			gridbaglayout.setConstraints(jpanel1, gridbagconstraints);
			JScrollPane jscrollpane1 = new JScrollPane(jTextAreaHelp);
			jscrollpane1.setPreferredSize(new Dimension(354, 78));
			jscrollpane1.setMinimumSize(new Dimension(354, 78));
			add(jscrollpane1);
			createConstraint(gridbagconstraints, 0, 2, 1, 1, 100D, 0.0D, 0, 0, 6, 18, 17, 21, 2, 13);
			gridbaglayout.setConstraints(jscrollpane1, gridbagconstraints);

			// OK is only enabled while a filter value is typed
			jtextfieldFilter.getDocument().addDocumentListener(new DocumentListener()
					{

						public void insertUpdate(DocumentEvent documentevent)
						{
							displayEditInfo(documentevent);
						}

						public void removeUpdate(DocumentEvent documentevent)
						{
							displayEditInfo(documentevent);
						}

						public void changedUpdate(DocumentEvent documentevent)
						{
							displayEditInfo(documentevent);
						}

						private void displayEditInfo(DocumentEvent documentevent)
						{
							// Runs on every insert, remove or attribute change, so OK tracks
							// whether the field is empty; it does not check whether an attribute
							// is selected.
							filterOnPco.dialog.OKButton.setEnabled(jtextfieldFilter.getText().length() > 0);
						}
					});


		}

		// insets are given in the order top, right, bottom, left
		private void createConstraint(GridBagConstraints gridbagconstraints, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int ipadx, int ipady, int top, int right, int bottom, int left, int fill, int anchor)
		{
			gridbagconstraints.gridx = gridx;
			gridbagconstraints.gridy = gridy;
			gridbagconstraints.gridwidth = gridwidth;
			gridbagconstraints.gridheight = gridheight;
			gridbagconstraints.weightx = weightx;
			gridbagconstraints.weighty = weighty;
			gridbagconstraints.ipadx = ipadx;
			gridbagconstraints.ipady = ipady;
			// Insets takes top, left, bottom, right, so left and right are moved into place here.
			// For example, the list row gets top 20, left 16, bottom 7 and right 16.
			gridbagconstraints.insets = new Insets(top, left, bottom, right);
			gridbagconstraints.fill = fill;
			gridbagconstraints.anchor = anchor;
		}
	}

}

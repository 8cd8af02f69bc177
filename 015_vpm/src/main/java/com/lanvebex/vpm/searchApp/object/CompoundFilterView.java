/*
 * Builds the Swing view of a compound filter. The header holds a title, the product label with its
 * picker button, the expression text and a query button, with a scrollable list of results below.
 * The constructor creates the components, and getGUI assembles them into one panel on its first
 * call. No listener is attached to the buttons here. The buttons, the PRC label and the list model
 * are handed out through getters so other code can react to clicks, show the chosen product and
 * fill in results. Contextual menu listeners are passed through to a mouse adapter watching the
 * result list.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmMouseAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View of a compound filter (View and Controller pattern): the product the compound is evaluated
 * on (chosen with the PRC button), the expression of the compound (filter names and operators),
 * the query button, and the list of the results (ResultElt) with its contextual menu.
 */
public class CompoundFilterView implements ViewInterface
{
    private VPMCurrentConfigContext myCurrentConfigContext;
    private filterTreeNode[] childrenNode;
    /**
     * Items of the compound expression; getGUI joins their string forms with single spaces, and a
     * null vector gives an empty expression line.
     */
    private Vector vectorExp;

    private JPanel myMainPanel = null;
    private CATJTitle titleLabel = new CATJTitle(" ");
    private JLabel labelPRC;
    private JButton selectPRC;
    private JButton queryButton;
    private DefaultListModel listModel = new DefaultListModel();
    /**
     * The list displays listModel directly, so adding to or clearing the model returned by
     * getListModel updates what is shown.
     */
    private JList resultList = new JList(listModel);
    private VpmMouseAdapter myAdapter;

    public CompoundFilterView(VPMCurrentConfigContext vpmccc, filterTreeNode[] theFilters, Vector theVectorExp)
    {
	myCurrentConfigContext = vpmccc;
	childrenNode = theFilters;
	vectorExp = theVectorExp;

	labelPRC = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("DMUDefaultValue.DialogItem"));
	ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_Find"));
	selectPRC = new JButton(icon);
	queryButton = new JButton(VpmLanguage.VPMInstanceEditorRB.getString("DMUApplyFilter.DialogButton"));
	// A fixed action command lets a listener shared with other buttons recognise events coming
	// from this one.
	queryButton.setActionCommand("fire from CompoundView");

	// to manage the right click (menu) on the results
	myAdapter = new VpmMouseAdapter(resultList, null);
    }

    public VPMCurrentConfigContext getCurrentConfigContext()
    {
	return myCurrentConfigContext;
    }

    public void addContextualMenuListener(ContextualMenuListener l)
    {
	myAdapter.addContextualMenuListener(l);
    }

    public void removeContextualMenuListener(ContextualMenuListener l)
    {
	myAdapter.removeContextualMenuListener(l);
    }

    public void setTitle(String title)
    {
	titleLabel.setText(title);
    }

    public JButton getQueryButton()
    {
	return queryButton;
    }

    public JButton getPRCButton()
    {
	return selectPRC;
    }

    public JLabel getPRCLabel()
    {
	return labelPRC;
    }

    /**
     * The results of the last query, as ResultElt.
     */
    public DefaultListModel getListModel()
    {
	return listModel;
    }

    /**
     * The selected results (ResultElt), or null when none is selected.
     */
    public Object[] getSelections()
    {
	Object[] selection = resultList.getSelectedValuesList().toArray();
	// An empty selection yields null rather than an empty array, so callers must check for null
	// before iterating.
	return (selection.length == 0) ? null : selection;
    }

    public Component getGUI()
    {
	// The panel is built once and cached; later calls return the same instance, so changes to
	// vectorExp after the first call never reach the expression label.
	if (myMainPanel == null)
	{
	    JPanel product = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    product.add(new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("DMUProductLabel.DialogItem")));
	    product.add(labelPRC);
	    product.add(selectPRC);

	    StringBuffer expression = new StringBuffer();
	    for (int i = 0; vectorExp != null && i < vectorExp.size(); i++)
		expression.append(i == 0 ? "" : " ").append(vectorExp.elementAt(i));

	    // GridLayout(0, 1) stacks the four header rows in a single column, each row getting equal
	    // height.
	    JPanel north = new JPanel(new GridLayout(0, 1));
	    north.add(titleLabel);
	    north.add(product);
	    north.add(new JLabel(expression.toString()));
	    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    buttons.add(queryButton);
	    north.add(buttons);

	    myMainPanel = new JPanel(new BorderLayout());
	    myMainPanel.add(BorderLayout.NORTH, north);
	    myMainPanel.add(BorderLayout.CENTER, new JScrollPane(resultList));
	}
	return myMainPanel;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
    }
}

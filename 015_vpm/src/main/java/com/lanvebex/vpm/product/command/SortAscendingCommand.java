/*
 * Shows a modal dialog for sorting the instance class view, then asks that view to sort by name or
 * by one column, ascending or descending. initialize fetches the view from the master CATlet, so
 * it must run before start. start builds the dialog and blocks until the user closes it. While it
 * is open, the listener methods keep colIndex and indexPane in step with the controls. On OK,
 * start passes the tree of the selected tab, the column index and the ascending flag to sortTree.
 * stop detaches the listeners that start attached.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public class SortAscendingCommand extends Command implements ChangeListener, ItemListener{

    /**
     * Set by initialize; start dereferences it without a check.
     */
    protected instanceClassView myView;
    private JTabbedPane myTabbedPane;
    /**
     * Filled in the same loop that adds the tabs, so attribut[i] and attributLabel[i] belong to
     * tab i.
     */
    private JComboBox[] attribut;
    private JLabel[] attributLabel;
    /**
     * Column index passed to sortTree, where -1 stands for sorting by name; otherwise it is the
     * selected index in the combo box of the current tab.
     */
    private int colIndex;
    /**
     * Selected tab index, copied from the tabbed pane in stateChanged; it is -1 when the pane has
     * no selected tab.
     */
    private int indexPane;
    private JRadioButton byName;
    private JRadioButton byAttributs;

    public SortAscendingCommand(){
        // -1 means sort by name, and 0 selects the first tab. start resets colIndex to -1 on each
        // call; indexPane keeps its value across later start calls.
        colIndex = -1;
        indexPane = 0;
    }

    public void initialize(){
		VpmApplicationCATlet vpmAppli = (VpmApplicationCATlet)getMasterCATlet();
        myView  = (instanceClassView)vpmAppli.getSubView(instanceClassView.class);
    }

    public void start() {
        Hashtable myList=null;
        JPanel panel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(panel,BoxLayout.Y_AXIS);
        panel.setLayout(boxLayout);

        // Only view type 1 gets the name/attribute choice and the column tabs. For any other type,
        // myList stays null, so OK calls sortTree with a null tree, -1 and the ascending flag.
        if ((myView.getTypeView()) == 1){
            JPanel type1 =null;
            colIndex = -1;
            byName = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("sortpaneltype1"));
            byName.setSelected(true);
            byName.addChangeListener(this);
            byAttributs = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("sortpaneltype2"));
            byAttributs.addChangeListener(this);
            ButtonGroup type = new ButtonGroup();
            type.add(byName);
            type.add(byAttributs);
            type1 = new JPanel();
            type1.setLayout(new BoxLayout(type1,BoxLayout.X_AXIS));
            type1.add(byName);
            type1.add(byAttributs);
            panel.add(type1);

            // one tab per attribute table, each with a combo box of its column titles
            int i = 0;
            myList=myView.getListOfAttributsTable();
            int tabTaille = myList.size();
            attribut = new JComboBox[tabTaille];
            attributLabel  = new JLabel[tabTaille];
            myTabbedPane = new JTabbedPane();
            // Tabs and combo boxes start disabled because byName starts selected; stateChanged
            // enables them once byAttributs is chosen.
            myTabbedPane.setEnabled(false);
            myTabbedPane.addChangeListener(this);
            JPanel attrPanel;
            // Hashtable key order is unspecified, but tabs and array slots follow the same
            // enumeration, so they stay paired. The key becomes the tab title, which start later
            // uses to look the tree up again.
            for(Enumeration e = myList.keys(); e.hasMoreElements(); ){
                String key = (String)e.nextElement();
                CATTableTree myTree = (CATTableTree)myList.get(key);
                Vector myVectAttributs = myTree.getTitlesColumn();
                int taille = myVectAttributs.size();
                Object[] myAttributsTable = new Object[taille];
                for (int j = 0; j < taille; j++) {
                    myAttributsTable[j] = myVectAttributs.elementAt(j);
                }
                attrPanel = new JPanel();
                GridBagLayout layout = new GridBagLayout();
                GridBagConstraints contrainte = new GridBagConstraints();
                contrainte.insets = new Insets(4,4,4,4);
                contrainte.fill = GridBagConstraints.HORIZONTAL;
                contrainte.weightx = 1.0;
                attrPanel.setLayout(layout);
                attribut[i] = new JComboBox(myAttributsTable);
                // Each combo box reports to itemStateChanged, which reads the combo box of the
                // current tab rather than the event source.
                attribut[i].addItemListener(this);
                attribut[i].setEnabled(false);
                attributLabel[i] = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("sortpanellabelattr"));
                attributLabel[i].setEnabled(false);
                // Label in column 0 anchored west, combo box in column 1 anchored east, both on
                // row 1.
                contrainte.gridx = 0;
                contrainte.gridy = 1;
                contrainte.anchor = GridBagConstraints.WEST;
                layout.setConstraints(attributLabel[i],contrainte);
                attrPanel.add(attributLabel[i]);
                contrainte.gridx = 1;
                contrainte.gridy = 1;
                contrainte.anchor = GridBagConstraints.EAST;
                layout.setConstraints(attribut[i],contrainte);
                attrPanel.add(attribut[i]);
                myTabbedPane.add(key,attrPanel);
                i++;
            }
            panel.add(myTabbedPane);
        } else{
                colIndex = -1;
        }
        JRadioButton asc = null;
        JRadioButton desc = null;
        ButtonGroup typeSort = new ButtonGroup();
        asc = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("command_sortAscending"),true);
        desc = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("command_sortDescending"));
        typeSort.add(asc);
        typeSort.add(desc);
        JPanel typeOfSort = new JPanel();
        typeOfSort.setLayout(new BoxLayout(typeOfSort,BoxLayout.X_AXIS));
        typeOfSort.add(asc);
        typeOfSort.add(desc);
        panel.add(typeOfSort);

        String title  = VpmLanguage.VPMInstanceEditorRB.getString("sortpaneltitle");
        // The call blocks until the dialog closes; meanwhile the listener callbacks update
        // colIndex and indexPane.
        int answer = CATJOvalButtonPane.showConfirmDialog((Component)getMasterCATlet(), panel, title,JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE);
        if(answer == JOptionPane.OK_OPTION) {
                CATTableTree currentTree = null;
            // Example: with attributes chosen, tab 2 selected and its fourth column picked, the
            // tree titled by tab 2 is sorted on column 3. If byName is left selected, the tree of
            // tab indexPane (tab 0 unless the user switched tabs) is passed with -1.
            if(indexPane != -1) {
                if(myList != null && myTabbedPane != null) {
                    currentTree = (CATTableTree)myList.get(myTabbedPane.getTitleAt(indexPane));
                }
            }
            myView.sortTree(currentTree, colIndex, asc.isSelected());
        }
        // Fired whether the user chose OK or Cancel, so the command is released either way.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * A combo box change fires a deselect event and a select event; both set the same value.
     * Example: picking the third title sets colIndex to 2.
     */
    public void itemStateChanged(ItemEvent e){
        colIndex = attribut[indexPane].getSelectedIndex();
    }

    /**
     * Receives events from both radio buttons and from the tabbed pane. These callbacks are only
     * registered in the type 1 branch of start.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == byName) {
            // a column index of -1 sorts by name
            if (byName.isSelected()){
                colIndex = -1;
            }
            else{
                // Switching to attributes starts from the first column until a combo box or tab
                // change sets another index.
                colIndex = 0;
            }
            myTabbedPane.setEnabled(!byName.isSelected());
            for (int i=0;i<attribut.length;i++) {
                attribut[i].setEnabled(!byName.isSelected());
                attributLabel[i].setEnabled(!byName.isSelected());
            }
        } else {
            // Updated for byAttributs events as well as tab changes. colIndex is recomputed only
            // for tab changes in attribute mode. Example: moving to tab 1 whose combo box shows
            // its second title gives indexPane 1 and colIndex 1.
            indexPane = myTabbedPane.getSelectedIndex();
            if (e.getSource() == myTabbedPane && byAttributs.isSelected() && indexPane != -1) {
                colIndex = attribut[indexPane].getSelectedIndex();
            }
        }
    }

    /**
     * The null checks cover a start that took the non-type-1 branch and so never built these
     * controls; only the controls from the latest start are detached.
     */
    public void stop(){
        if(myTabbedPane != null) myTabbedPane.removeChangeListener(this);
        if(attribut != null) {
            int size = attribut.length;
            for( int i = 0; i < size; i++){
                attribut[i].removeItemListener(this);
            }
        }
        if(byName != null) byName.removeChangeListener(this);
        if(byAttributs != null) byAttributs.removeChangeListener(this);
    }
    public void cleanup(){}
    /**
     * Fires the same release event as the end of start.
     */
    public void suspend(){fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));}
    public void resume(){}
}

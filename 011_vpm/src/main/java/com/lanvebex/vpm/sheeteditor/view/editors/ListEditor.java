/*
 * Provides a table cell editor for a cell holding a list of strings, edited in a modal dialog. A
 * double click puts a blank button in the cell. Pressing it refills a list model from the initial
 * values, builds the side buttons and shows the dialog. Add, select and delete all act on that
 * shared model, and OK copies it into currentValues, which getList returns once fireEditingStopped
 * ends the edit. When authorized values exist, the user can only pick from them instead of typing
 * free text. Help values are offered for picking only when there are no authorized values.
 */
package com.lanvebex.vpm.sheeteditor.view.editors;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.SimpleList;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * ListEditor editor to use to edit a list of values
 */
public class ListEditor extends DefaultCellEditor implements ActionListener {

    /**
     * Null until OK is pressed once; closing the dialog another way leaves the last result in
     * place.
     */
    private String[] currentValues = null;
    private String[] initialValues = null;
    private String[] authorizedValues = null;
    private String[] helpValues = null;

    /**
     * Created once and reused on every opening, which is why the OK listener is removed again
     * after each show.
     */
    private OKCancelCommandDialog listDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Edit List");
    /**
     * Its model is replaced on each opening and is the working copy that every button edits.
     */
    private JList listOfValues = new JList();

    private ImageIcon addNewImage = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/new.gif"));
    private ImageIcon deleteImage = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cut.gif"));
    private ImageIcon addFromListImage = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_New.gif"));

    private JButton addNewButton = null;
    private JButton deleteButton = null;
    private JButton addFromListButton = null;

    private SimpleList valuesToChoose = null;

    /**
     * Constructor.
     *
     * @param initialValues
     *            the initial values stored in the Cell
     * @param authorizedValues
     *            the authorized values for this Cell
     * @param helpValues
     *            the values corresponding to the help mode defined for this cell.
     */
    public ListEditor(String[] initialValues, String[] authorizedValues, String[] helpValues) {
        // The check box only satisfies the DefaultCellEditor constructor; editorComponent is
        // replaced in initializeEditorComponent.
        super(new JCheckBox());
        this.initialValues = initialValues;
        this.authorizedValues = authorizedValues;
        this.helpValues = helpValues;
        
        initializeEditorComponent();
        
        // Editing starts on a double click, which puts the blank button into the cell.
        setClickCountToStart(2);
    }


    private void initializeEditorComponent() {
        editorComponent = new JButton();
        editorComponent.setBackground(Color.white);
        editorComponent.setForeground(Color.white);
        ((JButton) editorComponent).setBorderPainted(false);
        ((JButton) editorComponent).setMargin(new Insets(0, 0, 0, 0));
        
        ((JButton) editorComponent).addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == editorComponent) {
            createAndShowListDialog();
        }
    }

    private void createAndShowListDialog() {
        // Each opening starts again from initialValues, not from an earlier result stored in
        // currentValues.
        populateList();

        initializeAddNewButton();
        initializeDeleteButton();
        initializeAddFromListButton();

        listDialog.add("Center", new JScrollPane(listOfValues));
        listDialog.add("East", createButtonPanel());
        listDialog.setModal(true);
        // We do not need cancel button
        listDialog.cancelButton.setVisible(false);

        // Copies the model into a new String array; the casts hold because only strings are ever
        // added to the model.
        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Object[] results = ((DefaultListModel) listOfValues.getModel()).toArray();
                String[] resultStrings = new String[results.length];

                for (int i = 0; i < results.length; i++) {
                    resultStrings[i] = (String) results[i];
                }
                currentValues = resultStrings;

                listDialog.dispose();
            }
        };
        listDialog.OKButton.addActionListener(okListener);

        listDialog.centerDialogNoPack();
        listDialog.setSize(250, 250);
        // show blocks while the modal dialog is open, so the listener removal and the editing stop
        // below run only after it closes.
        listDialog.show();
        listDialog.OKButton.removeActionListener(okListener);
        
        fireEditingStopped();
    }


    private void populateList() {
        listOfValues.setModel(new DefaultListModel());

        // A null initialValues leaves the list empty.
        for (int i = 0; initialValues != null && i < initialValues.length; i++) {
            ((DefaultListModel) listOfValues.getModel()).addElement(initialValues[i]);
        }
    }

    private void initializeAddNewButton() {
        // Free-text entry is offered only when there are no authorized values; otherwise
        // addNewButton stays null and is left out of the panel.
        if (authorizedValues == null || authorizedValues.length == 0) {
            addNewButton = new JButton(addNewImage);
            addNewButton.setToolTipText("Add");
            addNewButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    String newValue = CATJOvalButtonPane.showInputDialog(CommonSupport.getMainFrame(), "New Value");
                    // A null or blank result adds nothing; other text is added untrimmed, e.g. " a
                    // " stays " a ".
                    if (newValue != null && !newValue.trim().equals("")) {
                        ((DefaultListModel) listOfValues.getModel()).addElement(newValue);
                    }
                }
            });
        }
    }


    private void initializeDeleteButton() {
        deleteButton = new JButton(deleteImage);
        deleteButton.setToolTipText("Delete");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                Object[] selectedValues = listOfValues.getSelectedValues();

                // removeElement drops the first entry equal to each selected value; a null
                // selection array removes nothing.
                for (int i = 0; selectedValues != null && i < selectedValues.length; i++) {
                    ((DefaultListModel) listOfValues.getModel()).removeElement(selectedValues[i]);
                }
            }
        });
    }


    private void initializeAddFromListButton() {
        // Authorized values take precedence over help values; with neither, addFromListButton
        // stays null and is not shown.
        if (authorizedValues != null && authorizedValues.length > 0) {
            addFromListButton = new JButton(addFromListImage);
            addFromListButton.setToolTipText("Select");
            addFromListButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    showListOfPredefinedValues(authorizedValues);
                }
            });
        } else if (helpValues != null && helpValues.length > 0) {
            addFromListButton = new JButton(addFromListImage);
            addFromListButton.setToolTipText("Select");
            addFromListButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    showListOfPredefinedValues(helpValues);
                }
            });
        }
    }


    private void showListOfPredefinedValues(String[] predefineValues) {
        // Kept in a field so that SelectValueOKListener can read the selection of the dialog that
        // is currently open.
        valuesToChoose = new SimpleList();
        valuesToChoose.setLeftDatas(predefineValues);

        OKCancelCommandDialog predefinedValuesDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMInstanceEditorRB
                .getString("SelectValue"));
        predefinedValuesDialog.OKButton.addActionListener(new SelectValueOKListener());
        predefinedValuesDialog.add("Center", valuesToChoose);
        predefinedValuesDialog.setModal(true);
        predefinedValuesDialog.centerDialog();
        predefinedValuesDialog.pack();
        // Modal, so show returns only once the dialog is closed, and the dialog is disposed right
        // after.
        predefinedValuesDialog.show();
        predefinedValuesDialog.dispose();
    }


    /**
     * Appends the values picked in the predefined list to the edited list; values already present
     * are added again, so duplicates can occur.
     */
    class SelectValueOKListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Get the selected values
            Object[] selectedDatas = valuesToChoose.getLeftSelectedDatas();
            String[] results = new String[selectedDatas.length];

            for (int i = 0; i < selectedDatas.length; i++) {
                // toString turns each selected entry into the string stored in the model.
                String selectedData = selectedDatas[i].toString();
                ((DefaultListModel) listOfValues.getModel()).addElement(selectedData);
            }
        }
    }

    private JPanel createButtonPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

        // From top to bottom the panel holds Add if present, Select if present, then Delete, which
        // is always added.
        if (addNewButton != null) {
            jPanel.add(addNewButton);
        }
        if (addFromListButton != null) {
            jPanel.add(addFromListButton);
        }
        jPanel.add(deleteButton);

        return jPanel;
    }

    /**
     * Returns the new list of values that the user has selected in the dialog.
     *
     * @return the new list of values selected.
     */
    public String[] getList() {
        return currentValues;
    }

    /** {@inheritDoc} */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ((JButton) editorComponent).setText("");
        return editorComponent;
    }

    /** {@inheritDoc} */
    @Override
    public boolean stopCellEditing() {
        // Returns true without further work, so the table may end editing at any time; the result
        // is read through getList.
        return true;
    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }
}

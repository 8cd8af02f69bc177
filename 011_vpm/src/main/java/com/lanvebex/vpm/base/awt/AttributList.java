/*
 * A Swing panel that shows a list of string values beside a column of buttons for typing a new
 * value, picking values from a set of authorized values in a modal dialog, and deleting the
 * selected entries. Construction reads the list size from a properties file, records the
 * authorized values, wires a right-click menu with copy and modify items, then lays out the list
 * and buttons. Edits go through the list's DefaultListModel with duplicate checks, and additions
 * and deletions notify registered attributListener objects through one shared attributEvent.
 * Before each input dialog the static CATJOvalButtonPane.maxCharLength is set from the father's
 * DBLength, and it is reset to 0 afterwards.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A Pane including a <code>JList</code> and <code>JButton</code>s to
 * add / delete entries to or from the list.
 *
 * @see SelectValueOKListener
 */

public class AttributList extends JPanel
        implements java.awt.event.ActionListener {
    /**
     * Loaded once per class and shared by every instance: newImg goes on myButtonAdd, cutImg on
     * myButtonDelete and addImg on myButtonAdd2.
     */
    private static transient ImageIcon newImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/new.gif"));
    private static transient ImageIcon cutImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cut.gif"));
    private static transient ImageIcon addImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_New.gif"));

    /**
     * Values offered in the selection dialog; null or an empty array means no selection button is
     * shown and b_AuthorizedValues stays false.
     */
    String[] authorizedvalues = null;
    SimpleList myAuthorizedValues;
    boolean b_AuthorizedValues = false;
    /**
     * Whether free-typed values may be added; it picks the buttons in buildRep and also gates the
     * modify menu item.
     */
    boolean b_NewValue = true;
    JList myList;
    JButton myButtonAdd, myButtonAdd2, myButtonDelete;
    JScrollPane myScrollPane;
    Vector Values;
    /**
     * Set by initListDimension before buildRep reads myDim.height, so that order must be kept or
     * buildRep throws a NullPointerException.
     */
    Dimension myDim = null;
    /**
     * Created lazily by addAttributListener together with myEvent; while it is null,
     * fireAttributEvent returns at once.
     */
    private transient Vector listenerList = null;
    /**
     * One event object reused for every notification; only its type is overwritten before each
     * fire.
     */
    attributEvent myEvent = null;
    AttributInterface father = null;
    private Action popupMenuActionListener;
    private JListListener listListener;
    CATJPopupMenu listCntxtMenu = null;
    /**
     * Also compared with the clicked item's action command, which is how PopupMenuActionListener
     * tells the copy item from the modify item.
     */
    private final String copyStr = VpmLanguage.VPMInstanceEditorRB.getString("command_copy");
    private final String modifyMenuStr = VpmLanguage.VPMInstanceEditorRB.getString("command_modify");
    private final String modifyDialogTitle = VpmLanguage.VPMInstanceEditorRB.getString("modify_dialog_title");
    private final String modifyPromptTitle = VpmLanguage.VPMInstanceEditorRB.getString("modify_prompt_title");
    /**
     * Created with the instance, disabled in InitAttributList and re-enabled only by the
     * right-click handler.
     */
    CATJMenuItem modifyMenu = new CATJMenuItem(modifyMenuStr);
    /**
     * Mirrors b_AuthorizedValues, set once during initialisation.
     */
    private boolean fromProductEditor = false;


    /**
     * Reads AttributList.list_width and list_height, falling back to 190 by 130; a missing key
     * makes new Integer(null) throw NumberFormatException, which also lands on the defaults.
     */
    private void initListDimension() {
        int default_width = 190;
        int default_width_height = 130;
        int width = default_width;
        int height = default_width_height;
        Integer width_temp = default_width;
        Integer height_temp = default_width_height;
        try {
            ExtendedProperties props = new ExtendedProperties("VPMApplicationDesktop.properties");
            width_temp = new Integer(props.getProperty("AttributList.list_width"));
            height_temp = new Integer(props.getProperty("AttributList.list_height"));
        } catch (IOException e) {
            System.out.println("Something went wrong when trying to read the settings file...will use default settings.");
        } catch (NumberFormatException e) {
            width_temp = default_width;
            height_temp = default_width_height;
            System.out.println("Something went wrong when trying to read the settings file...will use default settings.");
        }

        // Both sizes must be positive or both defaults are kept; for example width 250 with height
        // 0 gives 190 by 130, never a mixed size.
        if ((width_temp > 0) && (height_temp > 0)) {
            width = width_temp;
            height = height_temp;
        }

        myDim = new Dimension(width, height);
    }

    public AttributList(String[] authorizedvalues, AttributInterface father) {
        // The listeners must exist before InitAttributList, which attaches them to the list and
        // the copy and modify items.
        popupMenuActionListener = new PopupMenuActionListener(this);
        listListener = new JListListener();
        // This constructor always allows free-typed values, as if bNewValue were true.
        InitAttributList(authorizedvalues, father, true);
    }

    public AttributList(String[] authorizedvalues, AttributInterface father, boolean bNewValue) {
        popupMenuActionListener = new PopupMenuActionListener(this);
        listListener = new JListListener();
        InitAttributList(authorizedvalues, father, bNewValue);
    }


    /**
     * myDim is computed first and the model is installed before buildRep; father is assigned last,
     * so it is still null while buildRep runs, which buildRep does not use.
     */
    private void InitAttributList(String[] authorizedvalues, AttributInterface father, boolean bNewValue) {
        initListDimension();

        this.authorizedvalues = authorizedvalues;

        if ((this.authorizedvalues != null) && (this.authorizedvalues.length > 0)) {
            b_AuthorizedValues = true;
        } else {
            b_AuthorizedValues = false;
        }

        setFromProductEditor(b_AuthorizedValues);

        b_NewValue = bNewValue;
        myList = new JList();
        for (int i = 0; (authorizedvalues != null) && (i < authorizedvalues.length); i++) {
            System.out.println("String Values--->>>>" + authorizedvalues[i]);
        }
        System.out.println("myFather Values--->>>>" + father);
        myList.addMouseListener(listListener);

        CATJMenuItem copyMenu = new CATJMenuItem(copyStr);
        copyMenu.addActionListener(popupMenuActionListener);
        listCntxtMenu = new CATJPopupMenu();
        listCntxtMenu.add(copyMenu);

        modifyMenu.addActionListener(popupMenuActionListener);
        modifyMenu.setEnabled(false);
        listCntxtMenu.add(modifyMenu);
        // getValues, clear, the add methods and functionDelete all cast the model to
        // DefaultListModel, so a different model passed to setModel makes them throw
        // ClassCastException.
        myList.setModel(new DefaultListModel());
        buildRep();
        this.father = father;
    }

    public javax.swing.JComponent getInputRep() {
        return this;
    }

    /**
     * Returns an array of the current entries in list order.
     */
    public Object[] getValues() {
        return ((DefaultListModel) myList.getModel()).toArray();
    }

    /**
     * Linear scan with an exact, case-sensitive compareTo against each element's toString and no
     * trimming; with entries "A" and "B", adding "B" does nothing while "b" is appended.
     */
    private void addUniqueElement(String newVal) {
        // We are going to look into the existing elements of the list, to
        // see if content is the same or not.
        boolean elementListed = false;
        int nbElement = myList.getModel().getSize();

        for (int i = 0; ((i < nbElement) && (elementListed == false)); i++) {
            if (newVal.compareTo(myList.getModel().getElementAt(i).toString()) == 0) {
                elementListed = true;
            }
        }

        if (elementListed == false) {
            ((DefaultListModel) myList.getModel()).addElement(newVal);
        }
    }


    /**
     * Adds one value only if absent and relays out the panel; no attributEvent is fired.
     */
    public void setValues(String Val) {
        addUniqueElement(Val);
        invalidate();
        validate();
        repaint();
    }

    /**
     * Each value is checked against the model as it grows, so repeats inside the array collapse
     * too: {"X","X"} adds one "X"; a null array throws.
     */
    public void setValues(String[] Val) {
        int nbVal = Val.length;

        for (int i = 0; i < nbVal; i++) {
            addUniqueElement(Val[i]);
        }

        invalidate();
        validate();
        repaint();
    }

    /**
     * With authorized values and free input the buttons are new, select and delete; with
     * authorized values only, select and delete; without authorized values, new and delete.
     */
    protected void buildRep() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        JPanel myButtonPanel = new JPanel();
        myButtonPanel.setLayout(new BoxLayout(myButtonPanel, BoxLayout.Y_AXIS));
        myButtonAdd = new JButton(newImg);
        myButtonAdd.addActionListener(this);
        myButtonAdd.setAlignmentY(Component.TOP_ALIGNMENT);
        myButtonAdd.setToolTipText(
                VpmLanguage.VPMInstanceEditorRB.getString("NewDiscipline"));

        myButtonDelete = new JButton(cutImg);
        myButtonDelete.addActionListener(this);
        myButtonDelete.setToolTipText(
                VpmLanguage.VPMInstanceEditorRB.getString(
                        "DeleteDiscipline"));

        myButtonAdd2 = new JButton(addImg);
        myButtonAdd2.addActionListener(this);
        myButtonAdd2.setToolTipText(
                VpmLanguage.VPMInstanceEditorRB.getString(
                        "SelectDiscipline"));

        if (b_AuthorizedValues) {
            if (b_NewValue) {
                myButtonPanel.add(myButtonAdd);
                myButtonPanel.add(myButtonAdd2);
                myButtonPanel.add(myButtonDelete);
            } else {
                myButtonAdd2.setAlignmentY(Component.TOP_ALIGNMENT);
                myButtonPanel.add(myButtonAdd2);
                myButtonPanel.add(myButtonDelete);
            }
        } else {
            myButtonPanel.add(myButtonAdd);
            myButtonPanel.add(myButtonDelete);
        }

        // The button column is 18 pixels wide and as tall as the list.
        myButtonPanel.setPreferredSize(new Dimension(18, myDim.height));
        myScrollPane = new JScrollPane(myList);
        myScrollPane.setPreferredSize(myDim);
        add(myScrollPane);
        add(myButtonPanel);
        setPreferredSize(myDim);
    }

    /**
     * Only the buttons are toggled and super.setEnabled is not called, so the list stays
     * selectable.
     */
    public void setEnabled(boolean mode) {
        this.setEditable(mode);
    }

    /**
     * All three buttons are toggled even when not shown; the state of myButtonAdd also decides
     * whether the modify menu item is offered.
     */
    public void setEditable(boolean mode) {
        if (myButtonDelete != null) {
            myButtonDelete.setEnabled(mode);
        }

        if (myButtonAdd != null) {
            myButtonAdd.setEnabled(mode);
        }

        if (myButtonAdd2 != null) {
            myButtonAdd2.setEnabled(mode);
        }
    }

    protected AbstractListModel getModel() {
        return (AbstractListModel) myList.getModel();
    }

    protected void setModel(AbstractListModel model) {
        myList.setModel(model);
    }

    /**
     * Removes every entry without firing an attributEvent.
     */
    public void clear() {
        ((DefaultListModel) myList.getModel()).clear();
        invalidate();
        validate();
        repaint();
    }

    /**
     * Each selected value is removed by equality, first occurrence, and a DELETE event fires once
     * per value, so three selected entries give three events.
     */
    protected void functionDelete() {
        Object[] selectedval = myList.getSelectedValues();

        for (int i = 0; ((selectedval != null) && (i < selectedval.length)); i++) {
            ((DefaultListModel) myList.getModel()).removeElement(selectedval[i]);
            invalidate();
            validate();
            repaint();

            if (myEvent != null) {
                myEvent.setType(attributEvent.DELETE);
                fireAttributEvent(myEvent);
            }
        }
    }

    /**
     * The title depends on whether the father's attribute is V_discipline; with no father the
     * title is null and no length limit is set.
     */
    protected void functionAdd() {
        String Prompt = VpmLanguage.VPMInstanceEditorRB.getString(
                "NewValueLabel");
        String DialogTitle = null;

        if (father != null) {
            CATJOvalButtonPane.maxCharLength = father.getDescribe().DBLength;

            if (father.getDescribe().attributename.equals("V_discipline")) {
                DialogTitle =
                        VpmLanguage.VPMInstanceEditorRB.getString(
                                "NewDiscipline.Title");
            } else {
                DialogTitle =
                        VpmLanguage.VPMInstanceEditorRB.getString(
                                "NewKeyword.Title");
            }
        }

        System.out.println("myList.getModel()---->>" + myList.getModel());

        String InputValue =
                CATJOvalButtonPane.showInputDialog(this, Prompt, DialogTitle);
        // The limit is a static shared by every input dialog, so it is cleared straight after this
        // one closes.
        CATJOvalButtonPane.maxCharLength = 0;

        // A null result means the dialog was cancelled and nothing happens.
        if (InputValue != null) {
            InputValue = InputValue.trim();

            boolean Ok = true;

            // Blank input is ignored silently after trimming.
            if (!InputValue.equals("")) {

                // An exact match stops the add and shows a message; for example typing " Mech "
                // when "Mech" exists trims to "Mech" and is refused.
                for (int i = 0; i < myList.getModel().getSize(); i++) {

                    if (InputValue.equals(myList.getModel().getElementAt(i))) {

                        Object[] args = new Object[1];
                        args[0] = InputValue;
                        CommonSupport.sendNonAckMessage(0,
                                MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(
                                        "discipline_msg"), args));
                        Ok = false;

                        break;
                    }
                }

                // One INSERT event follows a successful add.
                if (Ok == true) {
                    ((DefaultListModel) myList.getModel()).addElement(InputValue);
                    invalidate();
                    validate();
                    repaint();

                    if (myEvent != null) {
                        myEvent.setType(attributEvent.INSERT);
                        fireAttributEvent(myEvent);
                    }
                }
            }
        }
    }

    /**
     * A new SimpleList is built on each call and kept in myAuthorizedValues, which the OK listener
     * reads while the modal dialog is open; show blocks until the dialog closes, then it is
     * disposed.
     */
    protected void functionAdd2() {
        if (b_AuthorizedValues) {
            myAuthorizedValues = new SimpleList();
            myAuthorizedValues.setLeftDatas(authorizedvalues);

            OKCancelCommandDialog f = new OKCancelCommandDialog(this,
                    VpmLanguage.VPMInstanceEditorRB.getString(
                            "SelectValue"));
            f.OKButton.addActionListener(new SelectValueOKListener());
            f.add("Center", myAuthorizedValues);
            f.setModal(true);
            f.centerDialog();
            f.pack();
            f.show();
            f.dispose();
        }
    }

    private boolean isFromProductEditor() {
        return fromProductEditor;
    }

    private void setFromProductEditor(boolean fromProductEditor) {
        this.fromProductEditor = fromProductEditor;
    }

    /**
     * This method is implemented from <code>ActionListener</code>. Manages
     * different actions :
     *
     * (1) To add a value typed by the user directly (2) To add values
     * selected from the authorized values, see
     * <code>SelectValueOKListener</code> (3) To delete the selected values
     *
     * @see SelectValueOKListener
     */

    public void actionPerformed(ActionEvent e) {
        // Dispatch is by source identity, so only the three buttons trigger anything.
        if (e.getSource() == myButtonAdd) {
            functionAdd();
        } else if (e.getSource() == myButtonAdd2) {
            functionAdd2();
        } else if (e.getSource() == myButtonDelete) {
            functionDelete();
        }
    }

    /**
     * Converts the selected authorized values to strings and adds those not yet listed; one INSERT
     * event fires even when nothing was selected or every value was already present.
     */
    class SelectValueOKListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object[] values = myAuthorizedValues.getLeftSelectedDatas();
            String[] SrtValues = new String[values.length];

            for (int i = 0; i < values.length; i++) {
                SrtValues[i] = values[i].toString();
            }

            setValues(SrtValues);

            if (myEvent != null) {
                myEvent.setType(attributEvent.INSERT);
                fireAttributEvent(myEvent);
            }
        }
    }

    /**
     * The first registration also creates the shared event with father as its source and type -1;
     * a listener added twice is notified twice.
     */
    public void addAttributListener(attributListener pListener) {
        if (listenerList == null) {
            listenerList = new Vector(2);
            myEvent = new attributEvent(father, -1);
        }

        listenerList.addElement(pListener);
    }

    /**
     * Removes only the first occurrence of the listener.
     */
    public void removeAttributListener(attributListener pListener) {
        if (listenerList != null) {
            listenerList.removeElement(pListener);
        }
    }

    /**
     * Listeners registered later are called before earlier ones, each with the same event object.
     */
    protected void fireAttributEvent(attributEvent pEvent) {
        if (listenerList == null) {
            return;
        }

        // Notify the listeners, last registered first.
        for (int i = listenerList.size() - 1; i >= 0; i--) {
            ((attributListener) listenerList.elementAt(i)).attributPerformed(pEvent);
        }
    }

    private class PopupMenuActionListener extends AbstractAction
            implements ClipboardOwner {
        AttributList parentComponent;

        public PopupMenuActionListener(AttributList parent_component) {
            this.parentComponent = null;
            this.parentComponent = parent_component;
        }

        public void actionPerformed(ActionEvent e) {
            // Selected strings are joined with the platform line separator; for selection "A","B"
            // the clipboard gets A, a separator, then B, and non-string entries are skipped.
            if (e.getActionCommand().equals(copyStr)) {
                Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                String text = "";
                Object[] lst = myList.getSelectedValues();

                for (int c = 0; c < lst.length; c++) {
                    if (lst[c] instanceof String) {
                        text += (String) lst[c];

                        if (c != (lst.length - 1)) {
                            text += System.getProperty("line.separator");
                        }
                    }
                }

                StringSelection finalSelection = new StringSelection(text);
                // This listener is passed as clipboard owner; its lostOwnership has nothing to
                // release.
                cb.setContents(finalSelection, this);
            } else if (e.getActionCommand().equals(modifyMenuStr)) {
                // The selected value and its index are captured before the dialog so the
                // replacement lands at the same position.
                String previousElement = (String) myList.getSelectedValue();
                int index = myList.getSelectedIndex();
                // Limit the input length to the attribute's DB length
                if (father != null) {
                    CATJOvalButtonPane.maxCharLength = father.getDescribe().DBLength;
                }

                String InputValue =
                        CATJOvalButtonPane.showInputDialog(this.parentComponent, modifyPromptTitle,
                        		modifyDialogTitle, previousElement);
                CATJOvalButtonPane.maxCharLength = 0;
                boolean Ok = true;

                // Cancelled or empty input changes nothing.
                if ((InputValue != null) && (InputValue.length() > 0)) {
                    DefaultListModel my_default_list_model = (DefaultListModel) (myList.getModel());

                    // The check includes the entry being edited, so resubmitting it unchanged
                    // shows the duplicate message and leaves the list as it was.
                    for (int i = 0; i < myList.getModel().getSize(); i++) {
                        String trimmedValue = InputValue.trim();

                        if (trimmedValue.equals(myList.getModel().getElementAt(i))) {
                            Object[] args = new Object[1];
                            args[0] = trimmedValue;

                            CommonSupport.sendNonAckMessage(0,
                                    MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(
                                            "discipline_msg"), args));
                            Ok = false;

                            break;
                        }
                    }

                    if (Ok == true) {
                        // Remove then insert at the same index keeps the order; no attributEvent
                        // is fired for a modification.
                        my_default_list_model.removeElementAt(index);
                        my_default_list_model.insertElementAt(InputValue.trim(), index);
                    }
                }
            }
        }

        public void lostOwnership(Clipboard clipboard, Transferable content) {
        }
    }

    /**
     * Opens the copy and modify menu on a right click over a non-empty selection.
     */
    private class JListListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // The button test compares modifiers for exact equality with BUTTON3_MASK, so a right
            // click with a modifier key held only passes through isPopupTrigger.
            if ((e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK))
                    && !((JList) e.getSource()).isSelectionEmpty()) {
            	
            	// If the JList is edit-able and new values can be added to it, then enable the update menu item
            	modifyMenu.setEnabled(myButtonAdd.isEnabled( ) && b_NewValue);

            	// The menu opens at the click point relative to the list.
            	listCntxtMenu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        }
    }
}

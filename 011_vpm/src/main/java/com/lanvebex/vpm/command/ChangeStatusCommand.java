/*
 * Lets the user pick and apply lifecycle transitions for the selected elements through a modal
 * dialog. start asks the BObjectModel for each element's transitions and builds one scrolling
 * radio-button panel per element title. The OK button then sends every recorded choice back
 * through the model, and each resulting node goes to statusChanged. The maps keyed by title
 * (listAction, listObject) and the parallel button and transition vectors are shared state that
 * start fills, the listeners read and stop clears. initialize must run before start, because start
 * casts models[0] to BObjectModel.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.StatusBarEvent;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.event.StatusBarSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.EventListenerList;

/**
 * This command create a dialog from which you can view all transitions available on a selected instance.
 *
 * The dialog pops up only if there is at least one available transition on the instance.
 * <br />
 * We will receive on a radio button per transition.
 * <br />
 * We can press the ok button to effectively apply the transition to a selected object.
 * <br />
 * We can press the reset button to reset all radio button.
 */
public abstract class ChangeStatusCommand
        extends Command
        implements ActionListener, StatusBarSource {
    /**
     * Maps an element title to the raw transition name chosen for it; RadioListener fills it,
     * reset clears it, and OK applies each entry.
     */
    protected Hashtable listAction = new Hashtable(2);
    /**
     * Maps an element title to its XNode, only for elements that have at least one transition;
     * elements with the same title share one entry.
     */
    protected Hashtable listObject = new Hashtable(2);
    protected RadioListener myListener = new RadioListener();
    protected OKCancelCommandDialog myView;
    /**
     * lstRadioButton and lstTransition run in parallel: the button at index j stands for the
     * transition name at index j across all panels.
     */
    protected Vector lstRadioButton;
    protected Vector lstTransition;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Holds one hidden radio button per panel; selecting it deselects that panel's visible choice.
     */
    protected Vector invisibleBtns = new Vector();
    protected CATJOvalButton resetBtn = new CATJOvalButton(VpmLanguage.baseWidgetsRB.getString("Button_Reset"));
    protected BObjectModel myPrivateModel;

    public ChangeStatusCommand() {
        // Creates a single model slot, which initialize fills.
        super.models = new Model[1];
    }

    public void initialize() {
        System.out.println("ChangeStatusCommand::initialize() ");
        super.models[0] = new BObjectModel(
                this,
                getMasterCATlet().getClientID(),
                getMasterCATlet().getServerHost()
        );
        // Registers the command as a publisher; stop removes it again.
        Hookup.getGlobalHookup();
        Hookup.addPublisher(this);
    }

    public void cleanup() {
    }

    protected abstract XNode[] getSelectedElements();

    protected abstract String[] getTitles();

    protected abstract boolean canChangeStatus(String str);

    protected abstract void statusChanged(XNode xNode);

    public void start() {
        System.out.println("JFC - ChangeStatusCommand::start() ");
        Object selection = null;
        XNode[] selectedElements = getSelectedElements();
        Vector transitionLists = new Vector(1);
        Vector titles = new Vector(1);
        String[] strings;
        OKCancelCommandDialog dialog;
        if (selectedElements != null) {
            for (int i = 0; i < selectedElements.length; i++) {
                // A null or empty transition array drops the element, so it gets no panel and no
                // listObject entry.
                strings = ((BObjectModel) super.models[0]).getTransitions(selectedElements[i]);
                if ((strings != null) && (strings.length > 0)) {
                    transitionLists.addElement(strings);
                    this.listObject.put(getTitles()[i], selectedElements[i]);
                    titles.addElement(getTitles()[i]);
                }
            }
            // The dialog is built only if some element has transitions; on every other path the
            // command fires UNSELECTED right away without showing anything.
            if (transitionLists.size() > 0) {
                this.lstRadioButton = new Vector(10);
                this.lstTransition = new Vector(10);
                strings = new String[this.listObject.size()];
                for (int i = 0; i < titles.size(); i++) {
                    strings[i] = ((String) titles.elementAt(i));
                }
                // Each panel creation also appends to lstRadioButton, lstTransition and
                // invisibleBtns, which is why the vectors are created just before this call.
                JPanel panel = buildView(strings,
                        transitionLists);
                if (panel != null) {
                    this.myView = new OKCancelCommandDialog(
                            (Component) getMasterCATlet(),
                            VpmInstanceLanguage.getWidgetsString("StatusPanel_Title") + " " + selectedElements[0].Name
                    );
                    this.myView.getContentPane().add("Center", panel);
                    this.resetBtn.addActionListener(this);
                    this.myView.addToSouthPanelAfterComponent(this.resetBtn, this.myView.OKButton);
                    this.myView.linkToComponent(getMasterCATlet());
                    this.myView.setSize(new Dimension(400, 500));
                    this.myView.centerDialog();
                    // Because the dialog is modal, show blocks until the dialog is hidden or
                    // disposed.
                    this.myView.setModal(true);
                    this.myView.stopCommandOnClose(this);
                    this.myView.OKButton.addActionListener(this);
                    this.myView.OKButton.setEnabled(true);
                    this.myView.show();
                } else {
                    // buildView returns null when canChangeStatus rejects every title, and that
                    // case gets the same message as having no transitions.
                    CommonSupport.sendNonAckMessage(
                            0,
                            VpmLanguage.VPMInstanceEditorRB.getString("NO_TRANSITIONS")
                    );
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                }
            } else {
                CommonSupport.sendNonAckMessage(
                        0,
                        VpmLanguage.VPMInstanceEditorRB.getString("NO_TRANSITIONS")
                );
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        } else {
            CommonSupport.sendNonAckMessage(
                    0,
                    "Cannot change status"
            );
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void actionPerformed(ActionEvent event) {
        int j;
        if (this.myView != null) {
            // OK applies one transition per title recorded in listAction; a title missing from
            // listObject is skipped, and statusChanged may receive null because applyTransition
            // returns null on failure.
            if (event.getSource() == this.myView.OKButton) {
                this.myView.setVisible(false);
                Enumeration titles = this.listAction.keys();
                while (titles.hasMoreElements()) {
                    String title = (String) titles.nextElement();
                    String transition = (String) this.listAction.get(title);
                    XNode node = (XNode) this.listObject.get(title);
                    if (node != null) {
                        statusChanged(changeStatus(node, transition));
                    }
                }
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            } else if (event.getSource() == this.resetBtn) {
                // Selecting each panel's hidden button deselects its visible choice, and clearing
                // listAction means OK would apply nothing until a new choice is made.
                int size = this.invisibleBtns.size();
                for (j = 0; j < size; j++) {
                    ((JRadioButton) this.invisibleBtns.elementAt(j)).setSelected(true);
                }
                this.listAction.clear();
            } else {
                // Any other source ends the command without applying anything.
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }
    }

    protected XNode changeStatus(XNode node, String transition) {
        return ((BObjectModel) super.models[0]).applyTransition(node, transition);
    }

    private JPanel buildView(String[] titles, Vector transitionLists) {
        JPanel panel = new JPanel();
        // The panels stack vertically.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Titles and transitionLists are in the same order, so index j pairs a title with its
        // transitions.
        int count = titles.length;
        boolean noneChangeable = true;
        for (int j = 0; j < count; j++) {
            panel.add(initializePanel(titles[j], (String[]) transitionLists.elementAt(j)));
            // Once one title passes canChangeStatus, no further titles are checked; for titles A
            // (rejected), B (accepted) and C, only A and B are tested, and the panel is returned.
            if (noneChangeable) {
                noneChangeable = canChangeStatus(
                        titles[j]
                ) ? false : true;
            }
        }
        if (noneChangeable) {
            return (JPanel) null;
        }
        return panel;
    }

    protected JScrollPane initializePanel(String title, String[] transitions) {
        int count = transitions.length;
        ButtonGroup group = new ButtonGroup();
        System.out.println("LCS adding invisible button");
        // The hidden button in each group gives reset a way to clear the visible selection, since
        // a ButtonGroup cannot otherwise deselect all of its buttons.
        JRadioButton invisibleButton = new JRadioButton();
        invisibleButton.setVisible(false);
        this.invisibleBtns.addElement(invisibleButton);
        group.add(invisibleButton);
        Container buttonPanel = new JPanel();
        ((JPanel) buttonPanel).setLayout(new BoxLayout((JPanel) buttonPanel, BoxLayout.Y_AXIS));
        // A panel whose title fails canChangeStatus still shows its transitions, but with the
        // buttons disabled.
        boolean changeable = canChangeStatus(title);
        int firstVisible = 0;
        for (int i = 0; i < count; i++) {
            String unusedLabel = "";
            String label;
            try {
                // Labels come from the resource key transition + ".MenuItem"; when the key is
                // missing, the raw transition name is shown instead.
                label = VpmLanguage.VPMInstanceEditorRB.getString(transitions[i] + ".MenuItem");
            } catch (MissingResourceException e) {
                System.out.println("Warninig, ChangeStatusCommand::initializePanel() MissingReourceBundle");
                System.out.println(transitions[i] + ".MenuItem");
                label = transitions[i];
            }
            JRadioButton button = new JRadioButton(label);
            // Adding the button and its transition at the same time keeps the two vectors
            // index-aligned for RadioListener.
            this.lstRadioButton.addElement(button);
            this.lstTransition.addElement(transitions[i]);
            button.setEnabled(changeable);
            // The action command carries the panel title, so RadioListener can key listAction by
            // title.
            button.setActionCommand(title);
            button.addActionListener(this.myListener);
            group.add(button);
            // A new button is visible, so at i = 0 the first button is selected and doClick fires
            // RadioListener (when the button is enabled), which records that transition as the
            // default. At i = 1, firstVisible is still 0, so the else branch raises it to 1; at i
            // = 2 it is 1, and so on. Only the first button is ever preselected.
            if ((i == firstVisible) && (button.isVisible())) {
                System.out.println("LCS status button is visible is " + button.isVisible());
                button.setSelected(true);
                button.doClick();
            } else {
                System.out.println("LCS button not visible");
                firstVisible++;
            }
            ((JPanel) buttonPanel).add(button);
        }
        JScrollPane scrollPane = new JScrollPane(
                (Component) buttonPanel
        );
        // Each panel is given a preferred size of 250 by 100.
        scrollPane.setPreferredSize(new Dimension(250, 100));
        JViewport viewport = new JViewport();
        viewport.add(
                new JLabel(title, JLabel.CENTER)
        );
        // Putting the title in the column header keeps it fixed above the list while the buttons
        // scroll.
        scrollPane.setColumnHeader(viewport);
        return scrollPane;
    }

    public void stop() {
        if (this.myView != null) {
            // The dialog's listeners are detached before it is disposed, so a reused resetBtn
            // holds no reference to a closed dialog.
            this.myView.transferFocus();
            this.myView.OKButton.removeActionListener(this);
            this.resetBtn.removeActionListener(this);
            this.myView.unlinkToComponent(getMasterCATlet());
            this.myView.dispose();
            this.myView = null;
        }
        this.listAction.clear();
        this.listObject.clear();
        if (this.lstRadioButton != null) {
            int size = this.lstRadioButton.size();
            for (int j = 0; j < size; j++) {
                ((JRadioButton) this.lstRadioButton.elementAt(j)).removeActionListener(this.myListener);
            }
            this.lstRadioButton.removeAllElements();
            this.lstRadioButton = null;
        }
        // A new listener and new maps give the next start a clean state.
        this.myListener = new RadioListener();
        this.listAction = new Hashtable(2);
        this.listObject = new Hashtable(2);
        this.lstTransition = null;
        Hookup.getGlobalHookup();
        Hookup.removePublisher(this);
    }

    public void suspend() {
        // Suspending tears the dialog down, so resume rebuilds it from a fresh query of the
        // selection and transitions.
        stop();
    }

    public void resume() {
        start();
    }

    public void addStatusBarListener(StatusBarListener listener) {
        this.listenerList.add(StatusBarListener.class, listener);
    }

    public void removeStatusBarListener(StatusBarListener listener) {
        this.listenerList.remove(StatusBarListener.class, listener);
    }

    public void fireStatusBarEvent(StatusBarEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        // EventListenerList stores class and listener pairs, so stepping back two at a time visits
        // the pairs from last to first, and listeners added later are notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == StatusBarListener.class) {
                ((StatusBarListener) listeners[(i + 1)]).statusBarPerformed(event);
            }
        }
    }


    class RadioListener
            implements ActionListener {
        RadioListener() {
        }

        public void actionPerformed(ActionEvent event) {
            JRadioButton source = (JRadioButton) event.getSource();
            int index = -1;
            // Buttons are matched by identity; the index is then used to look up the raw
            // transition name rather than the localized label.
            int size = ChangeStatusCommand.this.lstRadioButton.size();
            for (int j = 0; (j < size) && (index == -1); j++) {
                if ((JRadioButton) ChangeStatusCommand.this.lstRadioButton.elementAt(j) == source) {
                    index = j;
                }
            }
            if (index >= 0) {
                // A later click in the same panel replaces the earlier choice for that title.
                ChangeStatusCommand.this.listAction.put(event.getActionCommand(), ChangeStatusCommand.this.lstTransition.elementAt(index));
            } else {
                // If the button is not found, its label text is stored as the transition.
                ChangeStatusCommand.this.listAction.put(event.getActionCommand(), ((JRadioButton) event.getSource()).getText());
            }
        }
    }

    static class BObjectModel
            extends VpmModel {
        private final ChangeStatusCommand owner;

        BObjectModel(ChangeStatusCommand command, String clientId, String serverHost) {
            super(clientId, serverHost);
            this.owner = command;
        }

        /**
         * Returns null when the server call fails, throws, or yields no list; start treats null
         * the same as an empty result.
         */
        public String[] getTransitions(XNode node) {
            String[] transitions = null;
            CommonSupport.showWaitingCursor();
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
                command.setXNodeParameter("Param0", VpmUtilities.convertDocFileToDocRevision(node));
                if (command.execute()) {
                    CATObjectList resultList = ((ENOVIBaseCommand) command).getStringListResult("Result");
                    if (resultList != null) {
                        transitions = new String[resultList.size()];
                        // The result list is read with indices 1 to size and written to array
                        // slots 0 to size - 1.
                        for (int i = 1; i <= resultList.size(); i++) {
                            transitions[(i - 1)] = ((String) resultList.get(i));
                        }
                    }
                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the try/catch, so the waiting cursor is hidden on every path,
            // including after an exception.
            CommonSupport.hideWaitingCursor();
            return transitions;
        }

        /**
         * Returns null on failure or exception. A status bar event reports success or failure,
         * including when an exception is thrown.
         */
        public XNode applyTransition(XNode node, String transition) {
            XNode result = null;
            CommonSupport.showWaitingCursor();
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
                command.setXNodeParameter("Param0", VpmUtilities.convertDocFileToDocRevision(node));
                ((ENOVIBaseCommand) command).setParameter("Param1", transition);
                if (command.execute()) {
                    // On success this node is returned to changeStatus and then passed to
                    // statusChanged.
                    result = command.getXNodeResult("Result");
                    String str = VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusSuccessful");
                    StatusBarEvent statusBarEvent = new StatusBarEvent(this, str);
                    this.owner.fireStatusBarEvent(statusBarEvent);
                } else {
                    String str = VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed");
                    StatusBarEvent statusBarEvent = new StatusBarEvent(this, str);
                    this.owner.fireStatusBarEvent(statusBarEvent);

                    // On failure, the error dialog is shown after the status bar event has been
                    // sent.
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                String str = VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed");
                this.owner.fireStatusBarEvent(new StatusBarEvent(this, str));
            }
            CommonSupport.hideWaitingCursor();
            return result;
        }
    }
}

/*
 * Shows the three steps of a work package report as OK/Cancel dialogs built by newDialog: a name
 * field, then a document search with a list of query documents and one template, then a save
 * question. Each dialog's OK button takes the localized string of its step key as both text and
 * action command. Its clicks are forwarded by this panel to every registered listener, which
 * decides by that command what comes next. Getters read back the name, the query documents and the
 * template, and close disposes whichever dialogs were created.
 */
package com.lanvebex.vpm.wpreport.view;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The work package report wizard: the report name, then the query documents and the template
 * document (chosen in a document search), then the offer to save the session. The OK button of
 * each step carries the action command the report command waits for ("wpreport.step2.button",
 * "wpreport.step3.button", "wpreport.save.now"); its action events go to the listeners.
 */
public class WPReportView extends CATJPanel implements ViewInterface, ActionListener {

    /**
     * The document search in step 2 is restricted to this object type.
     */
    private static final String DOCUMENT_TYPE = "ENOVIA_VPMDocumentRevision";

    private Command command;
    /**
     * Listeners receiving the forwarded OK clicks, in registration order; a listener added twice
     * is called twice.
     */
    private Vector actionListeners = new Vector();
    private OKCancelCommandDialog nameDialog, queryDialog, saveDialog;
    private CATJTextField nameField;
    private SearchController search;
    /**
     * Query documents collected over all Add clicks; they are kept when step 2 is shown again.
     */
    private DefaultListModel queries = new DefaultListModel();
    private XNode template;
    private CATJLabel templateLabel;

    public WPReportView(Command command) {
        this.command = command;
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.addElement(listener);
    }

    public void actionPerformed(ActionEvent e) {
        // Iterating over a copy means a listener that adds or removes listeners during dispatch
        // does not change this loop's size or indices.
        Vector targets = (Vector) actionListeners.clone();
        for (int i = 0; i < targets.size(); i++)
            ((ActionListener) targets.elementAt(i)).actionPerformed(e);
    }

    /**
     * The OK button's text and action command are both the localized string for okKey, so
     * listeners must compare the command against that resource value, not against the key.
     */
    private OKCancelCommandDialog newDialog(String titleKey, String okKey, Component content) {
        OKCancelCommandDialog dialog = new OKCancelCommandDialog((Component) command.getMasterCATlet(),
                VpmLanguage.VPMProductEditorRB.getString(titleKey));
        String ok = VpmLanguage.VPMProductEditorRB.getString(okKey);
        dialog.OKButton.setText(ok);
        dialog.OKButton.setActionCommand(ok);
        dialog.OKButton.addActionListener(this);
        dialog.getContentPane().add("Center", content);
        return dialog;
    }

    /** Step 1: the report name. */
    public void askReportName() {
        // A fresh field on each call, so asking again starts empty and getReportName reads the
        // newest field.
        nameField = new CATJTextField(30);
        CATJPanel panel = new CATJPanel();
        panel.add(new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.enter.name")));
        panel.add(nameField);
        nameDialog = newDialog("wpreport.command.name", "wpreport.step2.button", panel);
        nameDialog.centerDialog();
        nameDialog.show();
    }

    /** The name typed in step 1, or null when it is empty (step 1 is then shown again). */
    public String getReportName() {
        // Null until step 1 has been shown at least once.
        if (nameField == null)
            return null;
        String name = nameField.getText().trim();
        // A blank name such as "  " trims to "" and causes step 1 to be reopened later on the
        // event thread, after the current OK click has been handled; the caller receives null.
        if (name.length() == 0)
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    nameDialog.setVisible(true);
                }
            });
        return name.length() == 0 ? null : name;
    }

    /** Step 2: a document search; the selected documents become queries or the template. */
    public void askQueriesAndTemplate() {
        // A new search is created each time step 2 is built, bound to the current client id and
        // server host.
        search = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
        search.setCurrentObjectType(DOCUMENT_TYPE);
        JButton addQueries = new JButton(VpmLanguage.VPMProductEditorRB.getString("wpreport.add.queries"));
        addQueries.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Vector sel = search.getSelection();
                // Queries are kept unique with contains, which compares by equals, so adding the
                // same selection again adds nothing.
                for (int i = 0; i < sel.size(); i++)
                    if (!queries.contains(sel.elementAt(i)))
                        queries.addElement(sel.elementAt(i));
            }
        });
        JButton setTemplate = new JButton(VpmLanguage.VPMProductEditorRB.getString("wpreport.set.template"));
        setTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Vector sel = search.getSelection();
                // Only the first selected object becomes the template; an empty selection clears
                // both the template and its label.
                template = sel.size() > 0 ? (XNode) sel.elementAt(0) : null;
                templateLabel.setText(template == null ? "" : template.Name);
            }
        });
        JList queryList = new JList(queries);
        queryList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                // The model holds XNodes, and the renderer passes each one's Name to the default
                // renderer as the value to display.
                return super.getListCellRendererComponent(list, ((XNode) value).Name, index, selected, focus);
            }
        });
        templateLabel = new CATJLabel("");
        CATJPanel choices = new CATJPanel();
        choices.setLayout(new GridLayout(1, 2));
        CATJPanel left = new CATJPanel();
        left.setLayout(new BorderLayout());
        left.add(addQueries, BorderLayout.NORTH);
        left.add(new JScrollPane(queryList), BorderLayout.CENTER);
        CATJPanel right = new CATJPanel();
        right.setLayout(new BorderLayout());
        right.add(setTemplate, BorderLayout.NORTH);
        right.add(templateLabel, BorderLayout.CENTER);
        choices.add(left);
        choices.add(right);
        CATJPanel panel = new CATJPanel();
        panel.setLayout(new BorderLayout());
        panel.add(search.getGUI(), BorderLayout.CENTER);
        panel.add(choices, BorderLayout.SOUTH);
        // The search panel fills the centre; below it, the queries take the left half and the
        // template the right half.
        queryDialog = newDialog("wpreport.command.name", "wpreport.step3.button", panel);
        queryDialog.centerDialog();
        queryDialog.show();
    }

    /** Shows step 2 again, with the choices made so far (once its OK button has closed it). */
    public void selectQueries() {
        // With no step 2 dialog yet, one is built and shown. Otherwise the existing dialog is
        // shown again later on the event thread, keeping its search state, query list and
        // template. The inner null check covers a close that runs before that deferred task.
        if (queryDialog == null)
            askQueriesAndTemplate();
        else
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (queryDialog != null)
                        queryDialog.setVisible(true);
                }
            });
    }

    public XNode[] getQueryDocSelections() {
        // Copies the model into a new array of its current size, giving an empty array rather than
        // null when no query was added.
        XNode[] result = new XNode[queries.size()];
        queries.copyInto(result);
        return result;
    }

    public XNode getTemplateDocSelection() {
        return template;
    }

    public void errorNoQuery() {
        CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("wpreport.no.query.error"));
    }

    /** Step 3: offers to save the session now. */
    public void saveSession() {
        saveDialog = newDialog("wpreport.command.name", "wpreport.save.now",
                new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.save.question")));
        saveDialog.centerDialog();
        saveDialog.show();
    }

    /**
     * Each existing dialog is disposed and all three references are cleared, so a later
     * selectQueries builds step 2 again; nameField, queries and template are left as they were.
     */
    public void close() {
        if (nameDialog != null)
            nameDialog.dispose();
        if (queryDialog != null)
            queryDialog.dispose();
        if (saveDialog != null)
            saveDialog.dispose();
        nameDialog = queryDialog = saveDialog = null;
    }

    public Component getGUI() {
        return this;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }
}

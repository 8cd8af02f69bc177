/*
 * Creates a new PRC reference under the current product class, using an identifier the user types
 * into a modal dialog. initialize binds the product-class model into models[0]. start reads the
 * current class from that model and builds the dialog around createInternalPanel. It then blocks
 * in show until actionPerformed stores the trimmed text in result and disposes the dialog. While
 * the dialog is open, the document listeners toggle the OK button according to whether the field
 * holds non-blank text. Afterwards, a non-empty result is passed to the model's newPRCRef, the
 * outcome is reported in the status bar, and UNSELECTED is fired.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Command to create a new PRC reference
 *
 */
public class NewPRCRefCommand extends Command implements DocumentListener, ActionListener {
    /**
     * Product class that was current when start ran. It is also the class whose V_ID length sizes
     * the text field.
     */
    protected productClass currentPRC = null;
    /**
     * Node returned by the last newPRCRef call. A null node, or one whose Nodes is null, counts as
     * a failed creation.
     */
    protected XNode newPRC = null;

    /**
     * Maximum V_ID length, read from the model for currentPRC in createInternalPanel.
     */
    int charSize = 0;

    /**
     * Dialog built anew on each start. The document listeners and actionPerformed reach its OK
     * button through this field.
     */
    private OKCancelCommandDialog idDlg = null;
    private CATJPanel jPanel = new CATJPanel();
    private final Image image =
        ImageLoader.loadImagefromClassRoot("Resources/Iconquery.jpg");
    private ImageIcon ic = new ImageIcon(image);
    private final CATJLabel jLabel =
        new CATJLabel(
            ProductClassLanguage.getWidgetsString("line_input_prc_reference.DialogItem"),
            ic,
            0);
    private CATJTextField textField = new CATJTextField(25);
    /**
     * Text chosen in the dialog: the trimmed field value after OK or Enter, or empty after Cancel.
     * start reads it once the modal dialog returns.
     */
    private String result = new String("");
    /**
     * Tooltip text for the identifier field, loaded once from the instance editor's resource
     * bundle.
     */
    private static final String label_300 = VpmLanguage.VPMInstanceEditorRB.getString("label_type_300");

    /**
     * Constructeur de NewPRCRefCommand
     */
    public NewPRCRefCommand() {
        super();
        // One slot each. initialize fills models[0], and start and createInternalPanel cast it to
        // PCModel, so initialize must run before start.
        views = new ViewInterface[1];
        models = new Model[1];
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#initialize
     */
    public void initialize() {
        models[0] = ((PCEditorCATlet) (getMasterCATlet())).getProductClassModel();
    }

    public void start() {
        //
        // Get current selection
        //
        currentPRC = ((PCModel)models[0]).getCurrentProductClass();
        // With no current class, no dialog opens and start only fires UNSELECTED.
        if (currentPRC != null) {
            //
            // Create Dialog Box
            //
            idDlg =	new OKCancelCommandDialog(
                        CommonSupport.getMainFrame(),
                        ProductClassLanguage.getWidgetsString("window_title_prc_reference.DialogItem"));

            idDlg.OKButton.addActionListener(this);
            idDlg.cancelButton.addActionListener(this);

            idDlg.getContentPane().add(createInternalPanel(), BorderLayout.CENTER);

            idDlg.OKButton.setFocusPainted(true);
            idDlg.OKButton.setBorderPainted(true);
            // OK starts disabled; insertUpdate enables it once the field holds non-blank text.
            idDlg.OKButton.setEnabled(false);


            idDlg.linkToComponent((Component) getMasterCATlet());
            idDlg.setSize(200, 100);
            idDlg.centerDialog();
            idDlg.setModal(true);
            // The dialog is modal, so show returns only after actionPerformed disposes it, and the
            // code below sees the final result.
            idDlg.show();

            textField.requestFocus();

            //
            // Create Product object
            //
            if (result != null) {
                if ((result != null) && (!result.equals(""))) {

                    String strng = result.trim();

                    // The length of the string cannot be 0
                    if (strng.length() > 0) {
                        // Create PRC Reference
                        newPRC = ((PCModel)(models[0])).newPRCRef(strng, currentPRC.getXNode());

                        // A null reply, or a reply whose Nodes is null, gets the SBCreatePRF
                        // message; any other reply gets SBCreatePRS.
                        if ((newPRC == null) || (newPRC.Nodes == null)) {
                            ((PCEditorCATlet) (getMasterCATlet())).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePRF"));
                        }
                        else
                            ((PCEditorCATlet)(getMasterCATlet())).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePRS"));
                    }
                    else {
                        CommonSupport.sendNonAckMessage(0, ProductClassLanguage.getWidgetsString("NoRefID"));
                    }
                }
            }
        }

        // Fired on every path, including when no class is selected, so each run of start ends the
        // command.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#stop
     */
    public void stop() {
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup
     */
    public void cleanup() {
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#suspend
     */
    public void suspend() {
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#resume
     */
    public void resume() {
    }


    /**
     * Create Panel for the internal Matrix
     */
    public CATJPanel createInternalPanel() {
        // Construction
        jPanel.setLayout(new FlowLayout());

        // Length allowed by the DB
        charSize = ((PCModel)(models[0])).getDBLengthForPRC(currentPRC, "V_ID");

        // Add attributes
        textField.setDocument(new StringCaseDocument(charSize));
        textField.setToolTipText(label_300);

        // Add Listener
        textField.getDocument().addDocumentListener(this);
        // Listening on the field itself lets Enter confirm like OK, because actionPerformed treats
        // the field as an OK source.
        textField.addActionListener(this);

        // Add elements to the Panel
        jPanel.add(jLabel);
        jPanel.add(textField);

        return jPanel;
    }

    // InsertUpdate, RemoveUpdate and ChangedUpdate functions are the
    // default listener interface definition are called when some changes
    // are applied on the model.
    public void insertUpdate(DocumentEvent evt) {
        // Only enables, never disables. For example, typing "a" into an empty field enables OK,
        // while typing a lone space leaves the button as it was.
        if (textField == null)
            return;

        // Adjust accessibiity of the OK button
        if (textField.getText().trim().length() > 0)
            idDlg.OKButton.setEnabled(true);
    }

    /**
     * Only disables, and only when the remaining text trims to empty. For example, deleting the
     * "a" from " a" disables OK.
     */
    public void removeUpdate(DocumentEvent evt) {
        if (textField == null)
            return;

        // Adjust accessibiity of the OK button
        if (textField.getText().trim().length() == 0)
            idDlg.OKButton.setEnabled(false);
    }

    public void changedUpdate(DocumentEvent evt) {
    }

    // actionPerformed is called when a button is pressed
    public void actionPerformed(final ActionEvent evt) {
        // Check if the buttons are clicked
        if ((evt.getSource() == idDlg.OKButton) || (evt.getSource() == textField))
            result = textField.getText().trim();
        else
            result = "";

        // Disposing ends the modal show in start for either button, so start continues with result
        // already set.
        idDlg.dispose();
    }

}

/*
 * Builds a grid of toggle buttons, four per row, one for each node passed to display, with each
 * button labelled by a long name fetched through an app command and given a thumbnail source node
 * chosen from the node itself or its first matching document. Mouse clicks on the buttons drive a
 * selection kept in a label-keyed table plus an anchor button, and each change is reported to
 * action, selection and double-click listeners. Popup menus are filled by contextual-menu
 * listeners. Listener lists are copied under the panel's lock before dispatch.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ThumbnailPanel extends CATJPanel implements MouseListener {
    private JPanel previewPanel = null;

    /**
     * Buttons in display order; a button's position here equals its number in the list, which
     * shift-selection uses to index the range.
     */
    private Vector thumbnailButtons = new Vector(0);

    private Vector ctxListeners = new Vector(0);

    private Vector Listeners = new Vector(0);

    private Vector dblClickListeners = new Vector(0);

    private Vector listSelectionListeners = new Vector(0);

    private boolean resultPopupState = true;

    private JPopupMenu resultPopup;

    private String popupName;

    /**
     * Selected buttons keyed by their label text, so two buttons with the same label occupy one
     * entry and the later one replaces the earlier.
     */
    private Hashtable selectedButtonList = new Hashtable();

    /**
     * Anchor for shift-range selection; null after unselectAll, in which case shift-clicks do
     * nothing.
     */
    private ThumbnailButton currentSelectedButton;

    public ThumbnailPanel() {
        CommonSupport.getServerHost();
    }

    /**
     * Replaces the whole content with buttons for the given nodes; any exception is printed and
     * the waiting cursor is still hidden by the finally block.
     */
    public void display(Vector xNodeVector) {
        try {
            removeAll();
            // Must run before the vector is cleared, since unselectAll unfills only the buttons
            // still held in thumbnailButtons.
            unselectAll();
            thumbnailButtons.removeAllElements();
            CommonSupport.showWaitingCursor();

            setResults(xNodeVector);

            revalidate();
            repaint();
            this.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Returning true lets the panel take keyboard focus through requestFocus in display and
     * grabFocus on click.
     */
    public boolean isFocusTraversable() {
        return true;
    }

    public Component getGUI() {
        return this;
    }

    public void removeAll() {
        super.removeAll();
    }

    /**
     * Detaches this panel as mouse listener from every current button; the buttons themselves stay
     * in the vector and on screen.
     */
    public void cleanup() {
        for (int i = 0; i < thumbnailButtons.size(); i++)
            ((JToggleButton) thumbnailButtons.elementAt(i)).removeMouseListener(this);
    }

    /**
     * A null vector adds nothing, leaving the panel empty after display has cleared it.
     */
    private void setResults(Vector xNodeVector) {
        if (xNodeVector == null)
            return;
        int vectSize = xNodeVector.size();
        CATJPanel thumbnailResultPanel = new CATJPanel();
        int nbRows = 0;
        // Row count is the ceiling of size over four: 9 nodes give 9 / 4 + 1 = 3 rows, 8 give
        // exactly 2, and 0 give 0 rows, which GridLayout treats as rows added as needed.
        if (vectSize % 4 == 0)
            nbRows = vectSize / 4;
        else
            nbRows = vectSize / 4 + 1;
        GridLayout overviewGrid = new GridLayout(nbRows, 4);
        overviewGrid.setHgap(32);
        overviewGrid.setVgap(32);
        thumbnailResultPanel.setLayout(overviewGrid);
        // The group only links the buttons; visible selection is tracked separately through
        // content-area filling and selectedButtonList.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < vectSize; i++) {
            XNode xNode = (XNode) xNodeVector.elementAt(i);
            ThumbnailButton thumbnailButton = new ThumbnailButton(getValidThumbnailXnode(xNode));
            String longName = null;

            // The key uses the node's type and the UUID of the last element of its Nodes path, so
            // Nodes must not be empty.
            BObjectKey key = new BObjectKey(xNode.Type, xNode.Nodes[xNode.Nodes.length - 1].UUID);

            try {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLongName");
                command.setBObjectKeyParameter("Param0", key);
                // If the command fails or throws, the button is left with an empty label.
                if (command.execute())
                    longName = command.getStringResult("Result");
                else
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
            } catch (Exception e) {
                longName = null;
                e.printStackTrace();
            }

            if (longName != null) {
                // Each of these tokens found in the long name is replaced with its external value
                // from ENOVLabelsCommon; a token with no external value stays as it is.
                String[] arrayClientNLS = { "nls_WIP", "nls_APP", "nls_REL" };
                StringUtility longNameInClientLang = new StringUtility(longName);
                for (int j = 0; j < 3; j++) {
                    String valueJ = VPMNLSUtils.getExternalValue(arrayClientNLS[j], "ENOVLabelsCommon");
                    if (valueJ != null)
                        longNameInClientLang.replaceAllString(arrayClientNLS[j], valueJ);
                }
                longName = longNameInClientLang.toString();
            }

            thumbnailButton.setText(longName != null ? longName : "");

            thumbnailButton.addMouseListener(this);
            // Records the index i so shift-clicks can map a button back to its position in
            // thumbnailButtons.
            thumbnailButton.setNumberInList(i);
            thumbnailButtons.addElement(thumbnailButton);
            group.add(thumbnailButton);
            thumbnailResultPanel.add(thumbnailButton);
        }
        add(thumbnailResultPanel);
    }

    /**
     * Returns the list positions of selected buttons in Hashtable enumeration order, which is not
     * guaranteed to be ascending.
     */
    public int[] getSelectedButtons() {
        int result[] = new int[selectedButtonList.size()];
        int inc = 0;
        for (Enumeration e = selectedButtonList.elements(); e.hasMoreElements(); inc++)
            result[inc] = ((ThumbnailButton) e.nextElement()).getNumberInList();

        return result;
    }

    /**
     * Listeners receive the freshly created empty popup and are expected to fill it; the copy lets
     * them add or remove listeners during dispatch without disturbing the loop.
     */
    public void fireContextualMenuEvent(ContextualMenuEvent e) {
        Vector l;
        synchronized (this) {
            l = (Vector) ctxListeners.clone();
        }
        for (int i = 0; i < l.size(); i++)
            ((ContextualMenuListener) l.elementAt(i)).contextualMenuCreationAsked(e);
    }

    public void fireValueChanged(ListSelectionEvent e) {
        Vector l;
        synchronized (this) {
            l = (Vector) listSelectionListeners.clone();
        }
        for (int i = 0; i < l.size(); i++)
            ((ListSelectionListener) l.elementAt(i)).valueChanged(e);
    }

    /**
     * Every action event carries the panel as source, id 0 and the given label as its command,
     * here always "Row Selected".
     */
    public void fireAction(String label) {
        Vector l;
        synchronized (this) {
            l = (Vector) Listeners.clone();
        }
        ActionEvent e = new ActionEvent(this, 0, label);
        for (int i = 0; i < l.size(); i++)
            ((ActionListener) l.elementAt(i)).actionPerformed(e);
    }

    /**
     * A new popup is built on every request, and lightweight popups are turned off globally for
     * JPopupMenu before listeners fill it.
     */
    private void setPopup() {
        resultPopup = new JPopupMenu();
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        fireContextualMenuEvent(new ContextualMenuEvent(this, resultPopup, popupName));
    }

    public void setShowResultPopup(boolean v) {
        resultPopupState = v;
    }

    public void setPopupName(String str) {
        popupName = str;
    }

    /**
     * Modifier tests use ==, so each branch fires only for its exact button and key combination;
     * extra keys held down match none of the selection branches.
     */
    public void mouseClicked(MouseEvent mouseEvent) {
        grabFocus();
        Object obj = mouseEvent.getSource();
        // Right click opens the popup only while setShowResultPopup has left it enabled, with the
        // clicked component as the popup's invoker.
        if ((mouseEvent.isPopupTrigger() || mouseEvent.getModifiers() == MouseEvent.BUTTON3_MASK) && resultPopupState) {
            setPopup();
            resultPopup.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
        }
        /* SHIFT */
        if (mouseEvent.getClickCount() == 1 && mouseEvent.getModifiers() == (MouseEvent.BUTTON1_MASK | MouseEvent.SHIFT_MASK) && mouseEvent.getSource() instanceof JToggleButton) {
            ThumbnailButton currentButton = (ThumbnailButton) mouseEvent.getSource();
            int clickedNumber, currentNumber, firstIndex, secondIndex;
            if (currentSelectedButton != null) {
                clickedNumber = currentButton.getNumberInList();
                currentNumber = currentSelectedButton.getNumberInList();
                // Orders the two positions so the loop runs low to high: clicking 2 with anchor 5
                // selects 2, 3, 4 and 5.
                if (clickedNumber < currentNumber) {
                    firstIndex = clickedNumber;
                    secondIndex = currentNumber;
                } else {
                    firstIndex = currentNumber;
                    secondIndex = clickedNumber;
                }

                unselectAll();
                for (int j = firstIndex; j <= secondIndex; j++) {
                    ((ThumbnailButton) (thumbnailButtons.elementAt(j))).setContentAreaFilled(true);
                    selectedButtonList.put(((ThumbnailButton) (thumbnailButtons.elementAt(j))).getText(), (ThumbnailButton) (thumbnailButtons.elementAt(j)));
                }
                // The anchor stays at the previous anchor's position, so repeated shift-clicks all
                // extend from the same starting button.
                currentSelectedButton = (ThumbnailButton) (thumbnailButtons.elementAt(currentNumber));
                fireAction("Row Selected");
                fireValueChanged(new ListSelectionEvent(this, 0, selectedButtonList.size(), false));
            }
        }

        /* CTRL */
        if (mouseEvent.getClickCount() == 1 && mouseEvent.getModifiers() == (MouseEvent.BUTTON1_MASK | MouseEvent.CTRL_MASK) && mouseEvent.getSource() instanceof JToggleButton) {
            ThumbnailButton currentButton = (ThumbnailButton) mouseEvent.getSource();
            // Ctrl-click toggles the clicked button: filled means selected, and the table entry is
            // added or removed to match.
            currentButton.setContentAreaFilled(!currentButton.isContentAreaFilled());
            if (currentButton.isContentAreaFilled()) {
                if (selectedButtonList.get(currentButton.getText()) == null)
                    selectedButtonList.put(((JToggleButton) obj).getText(), currentButton);
                currentSelectedButton = currentButton;
            } else {
                selectedButtonList.remove(currentButton.getText());
            }
            // An empty selection still fires a value change, with both indices 0, but no action
            // event.
            if (selectedButtonList.size() > 0) {
                fireAction("Row Selected");
                fireValueChanged(new ListSelectionEvent(this, 0, selectedButtonList.size(), false));
            } else
                fireValueChanged(new ListSelectionEvent(this, 0, 0, false));
        }
        // BUTTON1_MASK alone: a plain click selects only the clicked button.
        if (mouseEvent.getClickCount() == 1 && mouseEvent.getModifiers() == MouseEvent.BUTTON1_MASK && mouseEvent.getSource() instanceof ThumbnailButton) {
            ThumbnailButton currentButton = (ThumbnailButton) mouseEvent.getSource();

            unselectAll();
            currentButton.setContentAreaFilled(true);
            selectedButtonList.put(currentButton.getText(), currentButton);

            currentSelectedButton = currentButton;

            if (selectedButtonList.size() > 0) {
                fireAction("Row Selected");
            }

            fireValueChanged(new ListSelectionEvent(this, 0, selectedButtonList.size(), false));
        }
        // A double click reaches only the double-click listeners; the single-click branches above
        // need a click count of 1, so the selection made by the first click is kept.
        if (mouseEvent.getClickCount() == 2 && mouseEvent.getModifiers() == MouseEvent.BUTTON1_MASK) {
            Vector v;
            synchronized (this) {
                v = (Vector) dblClickListeners.clone();
            }
            ActionEvent evt = new ActionEvent(this, 0, "Double Click");
            for (int i = 0; i < v.size(); i++)
                ((DblClickListener) v.elementAt(i)).doubleClickPerformed(evt);
        }
        // Whatever the branch taken, the current anchor is drawn with its focus and border
        // visible.
        if (currentSelectedButton != null) {
            currentSelectedButton.setFocusPainted(true);
            currentSelectedButton.setBorderPainted(true);
        }
    }

    /**
     * Shows the button's full label as its tooltip, since labels may be cut off in the grid cell.
     */
    public void mouseEntered(MouseEvent mouseevent) {
        Object source = mouseevent.getSource();
        if (source instanceof JToggleButton) {
            ((JToggleButton) source).setToolTipText(((JToggleButton) source).getText());
        }
    }

    public void mousePressed(MouseEvent mouseevent) {
        return;
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void mouseReleased(MouseEvent mouseevent) {
    }

    public synchronized void addContextMenuListener(ContextualMenuListener l) {
        ctxListeners.addElement(l);
    }

    public synchronized void removeContextMenuListener(ContextualMenuListener l) {
        ctxListeners.removeElement(l);
    }

    public synchronized void addSelectionListener(ListSelectionListener l) {
        listSelectionListeners.addElement(l);
    }

    public synchronized void removeSelectionListener(ListSelectionListener l) {
        listSelectionListeners.removeElement(l);
    }

    /**
     * Unlike the other add and remove methods, these two are not synchronized, though dispatch in
     * mouseClicked still copies the list under the lock.
     */
    public void addDblClickListener(DblClickListener l) {
        dblClickListeners.addElement(l);
    }

    public void removeDblClickListener(DblClickListener l) {
        dblClickListeners.removeElement(l);
    }

    public synchronized void addActionListener(ActionListener l) {
        Listeners.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        Listeners.removeElement(l);
    }

    /**
     * Returns the node whose document supplies the thumbnail: document types return themselves,
     * listed product types return their first document with a matching extension, and any other
     * type or no match returns null.
     */
    private synchronized XNode getValidThumbnailXnode(XNode xNode) {
        XNode thumbnailXnode = null;

        if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile") || xNode.Type.equals("ENOVIA_VPMDocSecuredFile")) {
            // For Document file object is the xNode to be returned
            thumbnailXnode = xNode;
        }

        else if (xNode.Type.equals("ENOVIA_VPMProductClass") || xNode.Type.equals("ENOVIA_VPMProductRootClass") || xNode.Type.equals("ENOVIA_V508GenericComp") || xNode.Type.equals("VPMBOPartInstance") || xNode.Type.equals("ENOVIA_VPMPartVersion") || xNode.Type.equals("ENOVIA_VPMProductSpecification")) {
            // For product objects get all the documents associated and return the first one
            // with extension CATPart, jpg, gif or model
            XNode[] inputXNodeArray = new XNode[1];
            inputXNodeArray[0] = xNode;

            XNode[] docResultArray = getAllDocumentsForThisXNode(inputXNodeArray);
            if (docResultArray != null) {
                for (int i = 0; i < docResultArray.length; i++) {
                    xNode = docResultArray[i];
                    if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile") || xNode.Type.equals("ENOVIA_VPMDocSecuredFile")) {
                        // Extension attributes are read from the second element of the document's
                        // Nodes path, so each returned document must have at least two path
                        // elements.
                        ProductAttribute[] positionArray = (xNode.Nodes[1]).AttributeList;

                        for (int j = 0; j < positionArray.length; j++) {
                            if (positionArray[j].Name.equals("V_extension")) {
                                String fileExtension = VpmUtilities.convertAnyToString(positionArray[j].Value);
                                if (fileExtension.equals("CATPart") || fileExtension.equals("jpg") || fileExtension.equals("gif") || fileExtension.equals("model")) {
                                    thumbnailXnode = xNode;
                                    // Leaves the attribute loop; the check below then leaves the
                                    // document loop, so the first match in result order wins.
                                    break;
                                }
                            }
                        }
                    }
                    if (thumbnailXnode != null)
                        break;
                }
            }
        }
        return thumbnailXnode;
    }

    /**
     * Runs the document-expansion command for the given nodes and returns its result array, or
     * null after showing the error dialog when the command fails.
     */
    private synchronized XNode[] getAllDocumentsForThisXNode(XNode[] inXnodeArray) {
        XNode[] xNodeArray = null;

        CommonSupport.showWaitingCursor();

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandDocuments");
        command.setXNodeSeqParameter("Param0", inXnodeArray);
        try {
            // A definition clash on this parameter hides the waiting cursor first, then is
            // rethrown as an Error so callers cannot carry on silently.
            command.setParameter("Param1", 9);
        } catch (ENOVDefinitionAlreadyExistsException enovDefinitionAlreadyExistsException) {
            CommonSupport.hideWaitingCursor();
            throw new Error(enovDefinitionAlreadyExistsException.getMessage());
        }

        if (!command.execute()) {
            VpmUtilities.displayVPMErrorDialog(command.getMessages());
        } else {
            xNodeArray = command.getXNodeSeqResult("result");
        }

        CommonSupport.hideWaitingCursor();

        return xNodeArray;
    }

    /**
     * Looks up the MIME type for the text after the last dot: "part.jpg" gives "jpg"; with no dot
     * lastIndexOf gives -1, so the whole name is used. Unknown extensions yield an empty string.
     */
    private String getFormat(String fileName) {
        String format = null;
        PortalMIMETypes typeMIME = PortalRegistry.getMIMETypesForExtension(fileName.substring(fileName.lastIndexOf(".") + 1));
        if (typeMIME != null)
            format = typeMIME.getType();
        else
            format = "";

        return format;
    }

    /**
     * Fills and registers every button and anchors on the first one, but fires no listener events.
     */
    public void selectAll() {
        for (int inc = 0; inc < thumbnailButtons.size(); inc++) {
            ((ThumbnailButton) thumbnailButtons.elementAt(inc)).setContentAreaFilled(true);
            selectedButtonList.put(((ThumbnailButton) (thumbnailButtons.elementAt(inc))).getText(), (ThumbnailButton) (thumbnailButtons.elementAt(inc)));
        }
        if (thumbnailButtons.size() > 0)
            currentSelectedButton = (ThumbnailButton) (thumbnailButtons.elementAt(0));
    }

    /**
     * Swaps in a new table instead of clearing the old one and drops the anchor, so a following
     * shift-click does nothing until a plain or ctrl click sets one.
     */
    private void unselectAll() {
        for (int inc = 0; inc < thumbnailButtons.size(); inc++)
            ((ThumbnailButton) thumbnailButtons.elementAt(inc)).setContentAreaFilled(false);
        selectedButtonList = new Hashtable();
        currentSelectedButton = null;
    }

}

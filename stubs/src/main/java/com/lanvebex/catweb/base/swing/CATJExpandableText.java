/* Stand-in for the portal framework: text field whose text can be edited in a larger area (double click). */
package com.lanvebex.catweb.base.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CATJExpandableText extends CATJTextField {
    private final Document expandedDocument;

    public CATJExpandableText(int columns) { this(null, null, columns, null); }

    public CATJExpandableText(Document doc, String text, int columns, Document expandedDoc) {
        super(doc, text, columns);
        expandedDocument = expandedDoc != null ? expandedDoc : new PlainDocument();
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && isEditable()) expand();
            }
        });
    }

    private void expand() {
        JTextArea area = new JTextArea(expandedDocument, null, 8, 40);
        area.setLineWrap(true);
        area.setText(getText());
        if (JOptionPane.showConfirmDialog(this, new JScrollPane(area), getName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) setText(area.getText().replace('\n', ' '));
    }
}

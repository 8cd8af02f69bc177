/* Stand-in for the portal framework: portal text field, with an optional letter case. */
package com.lanvebex.catweb.base.swing;

import java.util.Locale;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class CATJTextField extends JTextField {
    /** 0: as typed, 1: upper case, 2: lower case. */
    private int caseMode;

    public CATJTextField() { super(); }
    public CATJTextField(String text) { super(text); }
    public CATJTextField(int columns) { super(columns); }
    public CATJTextField(String text, int columns) { super(text, columns); }
    public CATJTextField(Document doc, String text, int columns) { super(doc, text, columns); }

    public void setCaseMode(int mode) {
        caseMode = mode;
        Document d = getDocument();
        if (!(d instanceof AbstractDocument)) return;
        ((AbstractDocument) d).setDocumentFilter(mode == 0 ? null : new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int off, String s, AttributeSet a) throws BadLocationException {
                super.insertString(fb, off, convert(s), a);
            }

            @Override
            public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a) throws BadLocationException {
                super.replace(fb, off, len, convert(s), a);
            }
        });
        if (mode != 0) setText(getText());
    }

    private String convert(String s) {
        if (s == null) return null;
        return caseMode == 1 ? s.toUpperCase(Locale.ROOT) : caseMode == 2 ? s.toLowerCase(Locale.ROOT) : s;
    }
}

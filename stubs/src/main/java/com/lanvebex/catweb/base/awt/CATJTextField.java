/* Stand-in for the portal framework: portal text field (awt package name). */
package com.lanvebex.catweb.base.awt;

import javax.swing.text.Document;

public class CATJTextField extends com.lanvebex.catweb.base.swing.CATJTextField {
    public CATJTextField() { super(); }
    public CATJTextField(String text) { super(text); }
    public CATJTextField(int columns) { super(columns); }
    public CATJTextField(String text, int columns) { super(text, columns); }
    public CATJTextField(Document doc, String text, int columns) { super(doc, text, columns); }
}

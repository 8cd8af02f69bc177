/* Stand-in for the portal framework: portal text area. */
package com.lanvebex.catweb.base.awt;

import javax.swing.JTextArea;

public class CATJTextArea extends JTextArea {
    public CATJTextArea() { super(); }
    public CATJTextArea(int rows, int columns) { super(rows, columns); }
}

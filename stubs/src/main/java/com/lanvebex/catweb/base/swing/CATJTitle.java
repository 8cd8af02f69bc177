/* Stand-in for the portal framework: title label of a zone. */
package com.lanvebex.catweb.base.swing;

import java.awt.Font;
import javax.swing.JLabel;

public class CATJTitle extends JLabel {
    public CATJTitle() { this(""); }
    public CATJTitle(String text) {
        super(text);
        setFont(getFont().deriveFont(Font.BOLD));
    }
}

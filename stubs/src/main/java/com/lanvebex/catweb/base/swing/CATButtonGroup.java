/* Stand-in for the portal framework: portal button group. */
package com.lanvebex.catweb.base.swing;

import javax.swing.ButtonGroup;

public class CATButtonGroup extends ButtonGroup {
    public CATButtonGroup() { super(); }
}

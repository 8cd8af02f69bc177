package com.lanvebex.vpm.base.awt;

import javax.swing.JPanel;

/**
 * The panel type of a CATTableTree, as its parts (the work zone, the header panels) know it.
 */
public abstract class CATTableTreeMask extends JPanel
{
}

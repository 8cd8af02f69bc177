package com.lanvebex.vpm.base.awt;

import javax.swing.JTextField;

/**
 * Text field for long texts: the panels that force the focus on a field send it a focus-lost
 * event instead of a focus-gained one, so that it shows its text in full.
 */
public class ExpandableText extends JTextField
{
}

package com.lanvebex.vpm.base.awt;

import javax.swing.JPanel;

/**
 * Date chooser of the date filters; the filter panel keeps a place for one.
 */
public class CalendarControl extends JPanel
{
}

package com.lanvebex.vpm.base.awt;

/**
 * Keeps the icons of the tabs of a search filter panel.
 */
public class TabIconManager
{
}

package com.lanvebex.vpm.config.interfaces;

/**
 * Panel editing normal values (ranges, dates, milestones and specifications). Its users hold the
 * panel itself, so this declares no members of its own.
 */
public interface CfgItfPanelNormalValues
{
}

package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * CfgItfAndExp represent "AND" expression.
 */
public interface CfgItfAndExp extends ItfArboable, ItfComparable
{
}

package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * CfgItfOrExp represent "OR" expression.
 */
public interface CfgItfOrExp extends ItfComparable
{
}

/*
 * Declares no members of its own beyond those inherited from ItfComparable.
 */
package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.xswing.ItfComparable;

public interface CfgItfEffVal extends ItfComparable
{
}

package com.lanvebex.vpm.interfaces;

/**
 * Marks the product editor CATlet, so that other packages can recognise it without depending on
 * its class.
 */
public interface VpmApplicationCATletInterface {
}

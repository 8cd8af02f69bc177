package com.lanvebex.vpm.product.catlet.view;

/**
 * Bean information for instanceClassView.
 *
 */
public class instanceClassViewBeanInfo {

}

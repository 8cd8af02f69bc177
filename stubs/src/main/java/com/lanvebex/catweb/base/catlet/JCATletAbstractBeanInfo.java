/* Stand-in for the portal framework: bean description of an abstract CATlet. */
package com.lanvebex.catweb.base.catlet;

public class JCATletAbstractBeanInfo extends JCATletBeanInfo {
}

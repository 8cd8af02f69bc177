/* Stand-in for the portal framework: a CATlet with its applet-like life cycle. */
package com.lanvebex.catweb.base.catlet;

public abstract class JCATletAbstract extends ICATlet {
    protected abstract void activate();
    protected abstract void deactivate();

    /** The CATlet stops being used (as when it is deactivated). */
    public void stop() { deactivate(); }
}

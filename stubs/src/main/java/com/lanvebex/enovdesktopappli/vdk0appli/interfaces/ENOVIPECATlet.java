/* Stand-in for the ENOVIA desktop: a product editor panel as other desktop applications see it (the project implements it; no member is called). */
package com.lanvebex.enovdesktopappli.vdk0appli.interfaces;

public interface ENOVIPECATlet {
}

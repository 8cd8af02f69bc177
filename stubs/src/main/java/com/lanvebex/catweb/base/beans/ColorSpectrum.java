/* Stand-in for the portal framework: the color chooser panel of the portal. */
package com.lanvebex.catweb.base.beans;

import javax.swing.JColorChooser;

public class ColorSpectrum extends JColorChooser {
}

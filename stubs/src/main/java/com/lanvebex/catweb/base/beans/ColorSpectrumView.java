/* Stand-in for the portal framework: a dialog choosing a color, telling its ColorListeners. */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.event.ColorEvent;
import com.lanvebex.catweb.base.event.ColorListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;

public class ColorSpectrumView extends JDialog {
    private final ColorSpectrum spectrum = new ColorSpectrum();
    private final CopyOnWriteArrayList<ColorListener> listeners = new CopyOnWriteArrayList<>();

    public ColorSpectrumView(Frame owner, String title) {
        super(owner, title, false);
        getContentPane().add(spectrum, BorderLayout.CENTER);
        spectrum.getSelectionModel().addChangeListener(e -> {
            ColorEvent ev = new ColorEvent(this, spectrum.getColor());
            for (ColorListener l : listeners) l.colorChanged(ev);
        });
        pack();
    }

    public void addColorListener(ColorListener l) { listeners.addIfAbsent(l); }

    public void removeColorListener(ColorListener l) { listeners.remove(l); }

    public Color getColor() { return spectrum.getColor(); }

    public void setColor(Color c) { if (c != null && !c.equals(spectrum.getColor())) spectrum.setColor(c); }
}

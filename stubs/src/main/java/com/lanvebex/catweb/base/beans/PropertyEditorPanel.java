/* Stand-in for the portal framework: a property editor that is its own panel (the custom editor). */
package com.lanvebex.catweb.base.beans;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/** Setting a value fires the property change "value" to the panel's listeners. */
public class PropertyEditorPanel extends JPanel implements PropertyEditor {
    private Object value;

    public void setValue(Object v) {
        Object old = value;
        value = v;
        firePropertyChange("value", old, v);
    }

    public Object getValue() { return value; }

    /** Tells the listeners the value changed (property "value"). */
    public void firePropertyChange() { firePropertyChange("value", null, value); }

    public boolean isPaintable() { return false; }

    public void paintValue(Graphics g, Rectangle box) { }

    public String getJavaInitializationString() { return String.valueOf(value); }

    public String getAsText() { return value == null ? null : value.toString(); }

    public void setAsText(String text) { throw new IllegalArgumentException(text); }

    public String[] getTags() { return null; }

    public Component getCustomEditor() { return this; }

    public boolean supportsCustomEditor() { return true; }
}

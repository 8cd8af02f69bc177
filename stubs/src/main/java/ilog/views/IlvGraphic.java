/* Stand-in for the graph library (JViews): base of the objects a manager draws, with named properties and a tool tip. */
package ilog.views;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

public abstract class IlvGraphic {
    private final Map<String, Object> properties = new HashMap<>();
    private String toolTipText;

    public void setProperty(String key, Object value) {
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setToolTipText(String text) {
        toolTipText = text;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    /** The box the object covers, in manager coordinates. */
    public abstract IlvRect boundingBox();

    public abstract void draw(Graphics2D g);

    /** Moves the object; objects placed by others (links) do nothing. */
    public void translate(float dx, float dy) {
    }

    public boolean contains(IlvPoint p) {
        return boundingBox().contains(p);
    }
}

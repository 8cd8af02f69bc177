package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Input panel of a zone: its id, name and description, the six bounds of its box (minimum then
 * maximum X, Y, Z) and the toggle that asks CATIA V4 to draw the box.
 */
public class ZoneBoxView extends JPanel implements ViewInterface {

    public JTextField idField = new JTextField(VpmLanguage.VPMProductEditorRB.getString("id.DialogItem"), 20);
    public JTextField nameField = new JTextField(20);
    public JTextField descriptionField = new JTextField(20);
    public JToggleButton catiaButton = new JToggleButton("CATIA V4");
    private JTextField[] boundFields = new JTextField[6];

    private static final String[] BOUND_LABELS = { "X min", "Y min", "Z min", "X max", "Y max", "Z max" };

    public ZoneBoxView() {
        super(new BorderLayout());
        JPanel texts = new JPanel(new GridLayout(3, 2));
        texts.add(new JLabel(VpmLanguage.VPMZoneRB.getString("id.DialogItem")));
        texts.add(idField);
        texts.add(new JLabel(VpmLanguage.VPMZoneRB.getString("name.DialogItem")));
        texts.add(nameField);
        texts.add(new JLabel(VpmLanguage.VPMZoneRB.getString("description.DialogItem")));
        texts.add(descriptionField);
        JPanel bounds = new JPanel(new GridLayout(2, 6));
        for (int i = 0; i < 6; i++) {
            boundFields[i] = new JTextField("0", 6);
            bounds.add(new JLabel(BOUND_LABELS[i]));
            bounds.add(boundFields[i]);
        }
        add(texts, BorderLayout.NORTH);
        add(bounds, BorderLayout.CENTER);
        add(catiaButton, BorderLayout.SOUTH);
    }

    /**
     * The six bounds typed: minimum X, Y, Z then maximum X, Y, Z.
     * @throws NumberFormatException when a field does not hold a number
     */
    public double[] getZoneBounds() {
        double[] values = new double[6];
        for (int i = 0; i < 6; i++)
            values[i] = Double.parseDouble(boundFields[i].getText().trim());
        return values;
    }

    public void setZoneBounds(double[] values) {
        for (int i = 0; i < 6 && i < values.length; i++)
            boundFields[i].setText(String.valueOf(values[i]));
    }

    public Component getGUI() {
        return this;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }
}

/* Stand-in for the variant product's effectivity form: reads a normalized value (rank range, specifications, milestones), a domain and the filter options. */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VSCHView extends JPanel {
    private final JTextField fromRank = new JTextField(6);
    private final JTextField toRank = new JTextField(6);
    private final JTextField specs = new JTextField(20);
    private final JTextField startMilestone = new JTextField(10);
    private final JTextField endMilestone = new JTextField(10);
    private final JTextField domain = new JTextField(10);
    private final JComboBox<Integer> filterMode = new JComboBox<>(new Integer[] {0, 1, 2});
    private final JCheckBox filter150 = new JCheckBox("150% filter");

    /** The form for an object of the configured view node; the flag the variant product uses changes nothing here. */
    public VSCHView(Node configuredView, boolean flag) {
        super(new GridLayout(0, 2));
        filterMode.setSelectedItem(2);
        add(new JLabel(configuredView == null ? "" : configuredView.Name));
        add(new JLabel());
        row("From rank:", fromRank);
        row("To rank:", toRank);
        row("Specifications (comma separated):", specs);
        row("Start milestone:", startMilestone);
        row("End milestone:", endMilestone);
        row("Domain:", domain);
        row("Filter mode:", filterMode);
        add(new JLabel());
        add(filter150);
    }

    private void row(String label, java.awt.Component field) {
        add(new JLabel(label));
        add(field);
    }

    /** True when a value is given (a rank range, a specification or a milestone) and the ranks are whole numbers in order. */
    public boolean checkValues() {
        String f = fromRank.getText().trim(), t = toRank.getText().trim();
        if (!f.isEmpty() || !t.isEmpty()) {
            try {
                int a = Integer.parseInt(f.isEmpty() ? t : f), b = Integer.parseInt(t.isEmpty() ? f : t);
                if (a > b) {
                    CommonSupport.sendNonAckMessage(1, "The start rank is after the end rank.");
                    return false;
                }
            } catch (NumberFormatException e) {
                CommonSupport.sendNonAckMessage(1, "Ranks are whole numbers.");
                return false;
            }
            return true;
        }
        if (specList().length > 0 || !startMilestone.getText().trim().isEmpty() || !endMilestone.getText().trim().isEmpty())
            return true;
        CommonSupport.sendNonAckMessage(1, "Give a rank range, a specification or a milestone.");
        return false;
    }

    /** The value entered; a single rank stands for a range of one. */
    public NormalValue[] getNVData() {
        String f = fromRank.getText().trim(), t = toRank.getText().trim();
        RangeValue[] ranges = new RangeValue[0];
        if (!f.isEmpty() || !t.isEmpty()) {
            try {
                ranges = new RangeValue[] {new RangeValue(Integer.parseInt(f.isEmpty() ? t : f), Integer.parseInt(t.isEmpty() ? f : t))};
            } catch (NumberFormatException e) {
                // checkValues refuses such ranks
            }
        }
        return new NormalValue[] {new NormalValue(new DateValue[0], ranges, specList(),
                startMilestone.getText().trim(), endMilestone.getText().trim())};
    }

    private String[] specList() {
        return java.util.Arrays.stream(specs.getText().split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    public String getDomain() {
        return domain.getText().trim();
    }

    public int getFilterMode() {
        return (Integer) filterMode.getSelectedItem();
    }

    public boolean getFilter150() {
        return filter150.isSelected();
    }
}

/* Stand-in for the portal framework: date chooser panel. */
package com.lanvebex.catweb.base.awt;

import java.awt.BorderLayout;
import java.util.Date;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JCalendar extends JPanel {
    private final SpinnerDateModel model = new SpinnerDateModel();

    public JCalendar() {
        super(new BorderLayout());
        JSpinner spinner = new JSpinner(model);
        spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
        add(spinner, BorderLayout.CENTER);
    }

    public Date getDate() { return model.getDate(); }

    public void setDate(Date date) { model.setValue(date == null ? new Date() : date); }
}

/*
 * Provides a table cell editor that edits a date, held as a string of whole seconds, through a
 * modal calendar dialog. The dialog is built once in the constructor from the initial value. A
 * double click puts a blank button in the cell, and pressing it shows the dialog. Its OK handler
 * writes the chosen date into dateValue, which getDate returns.
 */
package com.lanvebex.vpm.sheeteditor.view.editors;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.JCalendar;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * DateEditor Editor to use when editing cells containing dates
 */
public class DateEditor extends DefaultCellEditor {

    private DialogBox calendarDialogBox = null;
    private JCalendar dateChooser = null;
    /**
     * This is replaced only when OK is pressed, so closing the calendar any other way keeps the
     * previous value.
     */
    private String dateValue = null;

    /**
     * Constructor Initialise the rendering component and the editing component (DialogBox containing a JCalendar component
     *
     * @param value
     *            the initial date stored in table cell
     */
    public DateEditor(String value) {
        // The check box only satisfies the DefaultCellEditor constructor; editorComponent is
        // replaced by the button below.
        super(new JCheckBox());
        dateValue = value;

        createCalendarDialog();

        JButton editorButton = new JButton();

        editorButton.setBackground(Color.white);
        editorButton.setForeground(Color.white);
        editorButton.setBorderPainted(false);
        editorButton.setMargin(new Insets(0, 0, 0, 0));

        editorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // show blocks while the modal dialog is open, so editing stops only after the
                // calendar closes.
                calendarDialogBox.show();
                fireEditingStopped();
            }
        });

        editorComponent = editorButton;
        setClickCountToStart(2);
    }

    /**
     * Gets the new date value that the user has selected.
     * 
     * @return the new date value in seconds
     */
    public String getDate() {
        return dateValue;
    }

    private void createCalendarDialog() {
        calendarDialogBox = new DialogBox(CommonSupport.getMainFrame(), "Choose Date");
        calendarDialogBox.setButtonsCombination(0);
        calendarDialogBox.setModal(true);
        calendarDialogBox.setName("Calendar Dialog Box");

        dateChooser = new JCalendar();
        Date date = new Date();
        // A null, blank or "-1" value leaves the calendar on the current time. Otherwise seconds
        // become milliseconds, e.g. "86400" gives 86400000, and non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        if (dateValue != null && !dateValue.trim().equals("-1") && !dateValue.trim().equals("")) {
            date.setTime(Long.valueOf(dateValue).longValue() * 1000);
        }
        dateChooser.setDate(date);

        calendarDialogBox.add(dateChooser);
        calendarDialogBox.pack();

        calendarDialogBox.getButton("OK").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // get the selected date
                Date selectedDate = dateChooser.getDate();
                long selectedDateMillisec = selectedDate.getTime();
                // Integer division drops the sub-second part, e.g. 1234567 ms becomes 1234
                // seconds.
                selectedDateMillisec = selectedDateMillisec / 1000;

                dateValue = Long.toString(selectedDateMillisec);

                calendarDialogBox.dispose();
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ((JButton) editorComponent).setText("");
        return editorComponent;
    }

    /** {@inheritDoc} */
    @Override
    public boolean stopCellEditing() {
        // Returns true without further work, so the table may end editing at any time; the date is
        // read through getDate.
        return true;
    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }

}

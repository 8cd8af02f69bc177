package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 *  Monitor an operation's progress using a dialog box.
 *  <p>
 *  A ProgressMonitor instance provides a dialog box containing a descriptive
 *  message, a note, and a progress bar. The monitor's task is measured in
 *  discrete steps. During the execution of a lengthy task, the monitor is updated
 *  in a series of calls to the <b>setProgress()</b> and <b>setNote()</b> methods,
 *  like this:
 *  <ul><li>
 *  An instance of ProgressMonitor is constructed.
 *  </li><li>
 *  Periodically, a new note is displayed by calling <b>setNote(note)</b>
 *  </li><li>
 *  Periodically, one or more steps are accomplished. For example, if two steps
 *  of the task are completed, and each step is worth one unit of work, <b>setProgress(2)</b> is called.
 *  </li><li>
 *  Just before the task is completed, <b>close()</b> is called.
 *  </li></ul>
 */
public class ProgressMonitor extends CommandDialog {

    private JProgressBar myBar;
    private JLabel noteLabel;
    private String note;
    private Object message;
    private int min, max;

    /**
     *  Construct a progress monitor.
     *  @param message the dialog's message
     *  @param note an initial note
     *  @param min the minimum task value
     *  @param max the maximum task value
     */
    public ProgressMonitor(Object message, String note, int min, int max) {
        // construct a frame's dialog
        super(CommonSupport.getMainFrame(), message.toString());

        // a pane to contain the content items
        Container pane = getContentPane();
        // lay the items out vertically with some spacing
        pane.setLayout(new GridLayout(0, 1, 10, 10));

        // create the bar used to show the progress
        myBar = new JProgressBar();
        // min and max fix the bar range that setProgress values are measured against. For example,
        // min 0, max 200 and setProgress(50) show a quarter.
        myBar.setMinimum(min);
        myBar.setMaximum(max);

        noteLabel = new JLabel(note);
        pane.add(new JLabel(message.toString()));
        pane.add(noteLabel);
        pane.add(myBar);

        // Size and position are computed before setVisible, so the first display is already
        // centred.
        this.centerDialog();
        setVisible(true);
        doNothingOnClose();
    }

    /**
     * Packs the dialog and centres it over the main frame, clamping each coordinate to at least 5
     * so the dialog does not start off the left or top edge. Example: frame at x 0 and width 200
     * with a dialog 300 wide gives x = -50, which becomes 5. With no main frame the position is
     * left unchanged.
     */
    public void centerDialog() {

        validate(); // pour prendre en compte les éventuels changements de
        // taille du dialog avant le pack()
        pack();
        Component parent = CommonSupport.getMainFrame();
        if (parent != null) {
            Point parentLocation = parent.getLocationOnScreen();
            Dimension parentSize = parent.getSize();
            int x = parentLocation.x + parentSize.width / 2 - getSize().width / 2;
            if (x < 5)
                x = 5;
            int y = parentLocation.y + parentSize.height / 2 - getSize().height / 2;
            if (y < 5)
                y = 5;
            setLocation(x, y);
        }
    }

    /**
     *  Update the progress.
     *  @param numerator the new numerator
     *  The denominator's value is set at construction and cannot be changed.
     *  The monitor's progress is <code>numerator/denominator</code>.
     */
    public void setProgress(int numerator) {
        // JProgressBar clamps values outside the min to max range set at construction, so
        // out-of-range numerators show as empty or full.
        myBar.setValue(numerator);
    }

    /**
     *  Close the progress monitor.
     */
    public void close() {
        setVisible(false);
        dispose();
    }

    /**
     *  Ask if the CANCEL button was pressed.
     *  @return always false here
     */
    public boolean isCanceled() {
        // always false
        return (false);
    }

    /**
     *  Set a new value for the note.
     *  If the note is null, no text is displayed.
     *  @param note the note to display
     */
    public void setNote(String note) {
        this.note = note;
        if (noteLabel != null)
            noteLabel.setText(note);
    }

}

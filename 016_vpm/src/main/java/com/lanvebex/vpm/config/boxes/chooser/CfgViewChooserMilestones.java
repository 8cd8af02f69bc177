/*
 * Specializes the chooser for milestones in mono-select mode, adding a search field and button.
 * The button queries CfgMngMilestones by UUID, text and type and loads the results into the
 * available tree. The last UUID and the last search are kept in static fields shared by every
 * instance. A new chooser whose UUID matches reruns the last search, while a differing UUID caches
 * an empty list. getSelectedMilestone returns the first selected milestone.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngMilestones;
import com.lanvebex.vpm.infra.CfgSOMilestone;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CfgViewChooserMilestones extends CfgViewChooser implements ActionListener {

    private static final String _no_milestones_for_criteria = CfgNLS.getNLS("no_milestones_for_criteria");
    private static final String _milestones = CfgNLS.getNLS("Milestones");

    /**
     * These static fields are shared by every instance: _uuid is the last UUID seen, and tmpuuid,
     * querytxt and tmptype record the last search run by the button.
     */
    private static byte[] _uuid = null;
    private static String querytxt = "";
    private static byte[] tmpuuid = null;
    private static byte tmptype;
    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooserMilestones");

    private CATJOvalButton _queryButton = null;
    private JLabel _queryText = null;
    private JTextField _queryField = null;

    /**
     * The default type 2 is also what the shorter constructors pass.
     */
    private byte _type = 2;

    // Constructor method
    public CfgViewChooserMilestones() {
        this(null);
    }

    // Constructor method with UUID Object
    public CfgViewChooserMilestones(byte[] uuid) {
        this(uuid, (byte) 2);
    }

    // Constructor method with UUID Object and type
    public CfgViewChooserMilestones(byte[] uuid, byte type) {
        _type = type;
        this.setMonoSelectMode(true);
        this.setObjectsName(_milestones);
        this.setAvailableTitle(CfgNLS.getNLS("AvailableMilestones"));
        this.setSelectedTitle(CfgNLS.getNLS("SelectedMilestones"));

        _queryButton = new CATJOvalButton(CfgNLS.getNLS("Search"));
        _queryButton.addActionListener(this);
        _queryText = new JLabel(CfgNLS.getNLS("Searchwith"));
        _queryField = new JTextField(20);
        JPanel p = new JPanel();
        p.add(_queryText, BorderLayout.EAST);
        p.add(_queryField, BorderLayout.CENTER);
        p.add(_queryButton, BorderLayout.WEST);
        // initView runs after the titles are set, so the labels show the milestone titles, and the
        // preLoad inside it shows any cached list.
        this.initView(p);

        // A differing UUID (or a missing one) clears the available list
        try {
            // Bytes are compared until either array runs out, which throws
            // ArrayIndexOutOfBoundsException and keeps the cache. A mismatch, or a null array
            // through NullPointerException, reaches the Exception catch and caches an empty list.
            // Example: {1,2} against {1,3} differs at index 1 and clears the list; {1,2} against
            // {1,2,5} stops at index 2 and keeps it.
            int i = 0;
            while (true)
                if (_uuid[i] != uuid[i]) throw new Exception();
                else i++;
        } catch (ArrayIndexOutOfBoundsException e) {}
          catch (Exception e) {
            setAvailable(new Vector());
        }
        _uuid = uuid;
        Vector myvector = getAvailableVector ();

        // A non-empty cache reruns the last recorded search; setAvailable may ask for confirmation
        // when the result is large.
        if (myvector.size() > 0)
        {
           setAvailable(CfgMngMilestones.retrieve(tmpuuid, querytxt, tmptype));
        }
    }

    /**
     * Prints the current call stack to standard output through a Throwable that is never thrown.
     */
    public void printStack(){
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      Throwable exc = new Throwable();
      exc.printStackTrace(pw);
      String stackStr = sw.toString();
      System.out.println (stackStr);
      System.out.flush ();
    }
 // Method to set UUID Object
    public void setUUID(byte[] uuid) {
        cfgTraces.trace_in("setUUID -- Welcome --");
        // Same comparison as in the constructor, but a matching UUID keeps the list without
        // rerunning the search.
        int i = 0;
        try {
            while (true)
                if (_uuid[i] != uuid[i]) throw new Exception();
                else i++;
        } catch (ArrayIndexOutOfBoundsException e) {}
          catch (Exception e) {
            setAvailable(new Vector());
        }
        _uuid = uuid;
        cfgTraces.trace_out();
    }

    // Method to set Selected Milestones
    public void setSelectedMilestones(Vector selected) {
        cfgTraces.trace_in("setSelectedMilestones -- Welcome --");
        // An empty vector still makes setSelected clear both trees and reload the available one.
        if (selected == null) {
            cfgTraces.trace("attempt to set a null vector -> construct an empty vector");
            selected = new Vector();
        }
        cfgTraces.trace(selected.toString());
        setSelected(selected);
        cfgTraces.trace_out();
    }

    // Method to get Selected Milestone
    public CfgSOMilestone getSelectedMilestone() {
        cfgTraces.trace_in("getSelectedMilestones -- Welcome --");

        CfgSOMilestone mstone = null;
        // The first selected element is returned, or null when nothing is selected.
        if (0 != getSelected().size()) {
            mstone = (CfgSOMilestone)getSelected().elementAt(0);
            cfgTraces.trace(mstone.toString());
        }
        else cfgTraces.trace("No MileStone selected.");
        cfgTraces.trace_out();
        return mstone;
    }

    public void setType(byte type) {
        this._type = type;
    }

    // Responds to pushbutton events on _queryButton
    public void actionPerformed(ActionEvent e) {
        // super handles the Add All and Remove All buttons, because this method replaces the
        // listener that initView registered on them.
        super.actionPerformed(e);
        if (e.getSource().equals(_queryButton)) {
          Vector  myvector = null;
          myvector = CfgMngMilestones.retrieve(this._uuid, this._queryField.getText(), this._type);
          // The search is recorded in the static fields so that a later chooser with a matching
          // UUID can repeat it.
          tmpuuid = this._uuid;
          tmptype = this._type;
          querytxt = this._queryField.getText();

          // An empty result only shows a message and leaves the current list and cache unchanged.
          if (myvector.size() == 0)
          {
             CATJOvalButtonPane.showMessageDialog(this, _no_milestones_for_criteria);
          }
          else
          {
            setAvailable(myvector);
          }
        }
    }
}

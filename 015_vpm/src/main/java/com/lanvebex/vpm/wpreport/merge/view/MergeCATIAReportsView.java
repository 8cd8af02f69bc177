/*
 * Runs a two-step modal dialog flow for merging reports: chooseTemplate lets the user pick a
 * template from a combo box, and askReportName asks for a report name, prefilled from the chosen
 * template and the current date. The OK and Cancel buttons of both dialogs and the template combo
 * all report their action events to this view, and actionPerformed forwards each one to the
 * listeners given to addActionListener, which decide what happens next. The template dialog
 * records the combo choice in m_template when it is hidden. In the name dialog, key releases
 * enable or disable OK depending on whether the text is blank, and showing the dialog focuses the
 * field.
 */
package com.lanvebex.vpm.wpreport.merge.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * View for merging CATIA reports: template selection and report name dialogs.
 */
public class MergeCATIAReportsView extends CATJPanel implements ActionListener, KeyListener,PropertyChangeListener, ViewInterface
{

    /**
     * Both dialogs are built again on every chooseTemplate or askReportName call, and this view
     * listens to their OK and Cancel buttons.
     */
    public OKCancelCommandDialog            m_nameDialog, m_templateDialog;
    /**
     * Report template selection
     */
    public CATJComboBox                     m_templateCombo;
    /**
     * report name input
     */
    public CATJTextField                    m_nameField;

    /**
     * Options shown in the template combo; set by chooseTemplate before the panel that uses them
     * is built.
     */
    private String[]                       m_templates;
    /**
     * m_template is set either by askReportName or by the template dialog when it hides, and it
     * feeds the default report name.
     */
    private String                          m_reportName, m_template;
    private EnvironmentModel                m_envModel;
    /**
     * Listeners that receive every button and combo event, in the order they were registered.
     */
    private Vector                          m_actionListeners;

    public MergeCATIAReportsView ()
    {
        super ();
        m_envModel = new EnvironmentModel ();
        m_actionListeners = new Vector ();
    }
     public void cleanup()
     {
     }

    /**
     * Register as action listener for this View
     */

    public void addActionListener (ActionListener a)
    {
        // A null listener is rejected at once rather than failing later during dispatch.
        if (a == null)
            throw new IllegalArgumentException
                (VpmLanguage.VPMProductEditorRB.getString ("wpreport.internal.error.null.args.method"));

        m_actionListeners.addElement (a);
    }
    /**
     * ViewInterface : Returns the GUI associated to this View
     */

    public Component getGUI ()
    {
        return this;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
    }

    /**
     * Returns the name of the report (as chosen by the end-user)
     */
    public String getReportName ()
    {
        // Reads the live field text, so after the name dialog closes it returns the last text
        // entered; before askReportName has built the field it returns null.
        return m_nameField != null ? m_nameField.getText () : null;
    }

    /**
     * Pops out the Template selection Dialog (modal)
     */
    public void chooseTemplate (String[] templates)
    {
        // Must be stored before getSelectTemplatePanel runs, because the combo is built from this
        // array.
        m_templates = templates;
        m_templateDialog = new OKCancelCommandDialog
            (
                CommonSupport.getMainFrame (),
                VpmLanguage.VPMProductEditorRB.getString ("wpreport.merge.step1.title")
                )
        {
            /**
             * Set the selected template when the dialog box is closed
             */
            public void setVisible (boolean b)
            {
                // Any call that hides the dialog copies the current combo selection into
                // m_template, whichever button led to the close.
                if (!b)
                    m_template = (String)m_templateCombo.getSelectedItem ();
				
                super.setVisible (b);
            };
        };

        // With modality set, show() blocks the caller until the dialog is closed.
        m_templateDialog.setModal (true);
        m_templateDialog.getContentPane ().add ("Center", getSelectTemplatePanel ());
        m_templateDialog.OKButton.addActionListener (this);
        m_templateDialog.OKButton.setText
            (VpmLanguage.VPMProductEditorRB.getString ("wpreport.merge.step1.button"));
        m_templateDialog.OKButton.setEnabled (true);
        m_templateDialog.cancelButton.addActionListener (this);
        m_templateDialog.setResizable (true);
        m_templateDialog.centerDialog ();
        m_templateDialog.show ();
    }

    /**
     * buils template selection panel
     */
    private CATJPanel getSelectTemplatePanel ()
    {
        CATJPanel jp = new CATJPanel ();
        m_templateCombo = new CATJComboBox (m_templates);
        // Combo selection changes also go through actionPerformed, so listeners must tell combo
        // events apart from button clicks by their source.
        m_templateCombo.addActionListener (this);
        CATJLabel label = new CATJLabel
            (VpmLanguage.VPMProductEditorRB.getString ("wpreport.merge.select.template"));
        CATJLabel qmLabel = new CATJLabel
            (new ImageIcon (ImageLoader.loadImagefromClassRoot
                            (VpmLanguage.VPMProductEditorRB.getString ("wpreport.question.icon"))));

        GridBagLayout gbLayout = new GridBagLayout ();
        GridBagConstraints gbConstr = new GridBagConstraints ();
        GridBagConstraints gbc = new GridBagConstraints ();
        // One constraints object is reused and mutated, so later cells inherit the earlier insets,
        // weighty and WEST anchor.
        gbc.insets = new Insets (4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;

        gbLayout.setConstraints(jp, gbc);

        jp.setLayout( gbLayout );

        // Layout: question icon at column 0 row 0, prompt label at column 1 row 0, combo below the
        // label at column 1 row 1.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 2.0;
        gbLayout.setConstraints( qmLabel, gbc );
        jp.add( qmLabel );

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbLayout.setConstraints( label, gbc );
        jp.add( label );

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbLayout.setConstraints( m_templateCombo, gbc );
        jp.add( m_templateCombo );

        return jp;
    }

    /**
     * Pops out the report name input dialog (modal)
     */
    public void askReportName (String template)
    {
        // Must be set before getReportNamePanel is called, because the default name is built from
        // m_template.
        m_template = template;

        m_nameDialog = new OKCancelCommandDialog
            (
                CommonSupport.getMainFrame (),
                VpmLanguage.VPMProductEditorRB.getString ("wpreport.merge.step2.title")
                )
        {
        };

        m_nameDialog.setModal (true);
        // Building the panel creates m_nameField, so this has to come before the key listener is
        // added below.
        m_nameDialog.getContentPane ().add ("Center", getReportNamePanel ());
        m_nameDialog.OKButton.addActionListener (this);
        m_nameDialog.OKButton.setText
            (VpmLanguage.VPMProductEditorRB.getString ("wpreport.merge.step2.button"));

        // OK starts enabled because the field is prefilled; it is only re-checked on key release.
        m_nameDialog.OKButton.setEnabled (true);

        m_nameDialog.cancelButton.addActionListener (this);
        m_nameDialog.setResizable (true);
        m_nameDialog.centerDialog ();
        m_nameField.addKeyListener (this);
        // When the dialog appears, the field gets focus with its text selected, so the first
        // keystroke replaces the default name.
        m_nameDialog.addComponentListener( new SetTextFieldFocus( this ) );
        m_nameDialog.show ();
    }

    /**
     * builds the panel for report name input
     */
    private CATJPanel getReportNamePanel ()
    {
        CATJPanel jp = new CATJPanel ();
        // Thirty columns only sets the preferred width; it does not limit the name length.
        m_nameField = new CATJTextField (30);
        m_nameField.setText( this.getDefaultReportName() );
        CATJLabel label = new CATJLabel (
            VpmLanguage.VPMProductEditorRB.getString ("wpreport.merge.enter.name"));

        CATJLabel qmLabel = new CATJLabel
            (new ImageIcon (ImageLoader.loadImagefromClassRoot
                            (VpmLanguage.VPMProductEditorRB.getString ("wpreport.question.icon"))));

        GridBagLayout gbLayout = new GridBagLayout ();
        GridBagConstraints gbConstr = new GridBagConstraints ();
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.insets = new Insets (4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;

        gbLayout.setConstraints(jp, gbc);

        jp.setLayout( gbLayout );

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 2.0;
        gbLayout.setConstraints( qmLabel, gbc );
        jp.add( qmLabel );

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbLayout.setConstraints( label, gbc );
        jp.add( label );

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbLayout.setConstraints( m_nameField, gbc );
        jp.add( m_nameField );

        return jp;
    }

    /**
     * Default report name
     */
    private String getDefaultReportName()
    {
    	// Fills {0} with the template and {1} with the current Date.toString(); for a pattern "{0}
    	// - {1}" and template "T1" the result is "T1 - " followed by the date text. A null
    	// template is formatted as "null".
    	return( MessageFormat.format( 
	    			VpmLanguage.VPMProductEditorRB.getString( "wpreport.merge.default.name"),
	    			new String[]{ m_template, (new Date ()).toString() } ));
    }

    /**
     * ViewInterface implementation : nothing to close
     */
    public void close ()
    {
    };

    /**
     * Event handling
     * Dispatchs action events to registered action listeneres
     */
    public void actionPerformed (ActionEvent e)
    {
        // Every event is forwarded unchanged to each registered listener in turn.
        for (Enumeration it = m_actionListeners.elements (); it.hasMoreElements (); )
            ((ActionListener)it.nextElement ()).actionPerformed (e);
    }

    //----------------------------------------------
    // KeyListener interface
    //----------------------------------------------
    public void keyPressed (KeyEvent e)
    {
    }

    public void keyReleased (KeyEvent e)
    {
        // Only key events from the name field are checked, since that is the only component this
        // listener is added to.
        if (e.getSource() == m_nameField)
        {
            String szReportName = m_nameField.getText ();
            // OK is enabled only when the trimmed text is non-empty: "abc" enables it, while "" or
            // "   " disables it.
            m_nameDialog.OKButton.setEnabled ( (szReportName != null) &&
                                               (szReportName.trim().length() > 0) );
        }
    }
    public void keyTyped (KeyEvent e)
    {
    }

   //---------------------------------------------------------------------------
    public static class SetTextFieldFocus extends ComponentAdapter
    {
      /**
       * The view whose name field gets focus; its field must exist before the dialog is shown.
       */
      private final MergeCATIAReportsView    view;

      public SetTextFieldFocus( MergeCATIAReportsView mergeView )
      {
        view = mergeView;
      }

      public void componentShown (ComponentEvent event) 
      {
        // Called when the name dialog is shown; selecting all lets typing replace the prefilled
        // default name.
        view.m_nameField.requestFocus();
        view.m_nameField.selectAll();
      }

    }


}

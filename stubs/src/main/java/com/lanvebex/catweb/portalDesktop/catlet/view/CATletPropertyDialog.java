/* Stand-in for the portal framework: the dialog showing a CATlet's customizer (its property sheet). */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer;
import com.lanvebex.catweb.base.catlet.JCATlet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.beans.Customizer;
import java.beans.Introspector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** Uses the customizer class of the CATlet's bean descriptor, else the plain property sheet. */
public class CATletPropertyDialog extends JDialog {

    public CATletPropertyDialog(Frame owner, JCATlet catlet) {
        super(owner, catlet.getCATletName(), true);
        Customizer cz = null;
        try {
            Class<?> c = Introspector.getBeanInfo(catlet.getClass()).getBeanDescriptor().getCustomizerClass();
            if (c != null) cz = (Customizer) c.getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            System.err.println("no customizer for " + catlet.getClass().getName() + ": " + e);
        }
        if (cz == null) cz = new CATletPropertyCustomizer();
        cz.setObject(catlet);
        getContentPane().add((Component) cz, BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel south = new JPanel();
        south.add(close);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
}

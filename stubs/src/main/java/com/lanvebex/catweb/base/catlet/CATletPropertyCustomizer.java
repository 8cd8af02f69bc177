/* Stand-in for the portal framework: the property sheet of a CATlet, built from its bean properties. */
package com.lanvebex.catweb.base.catlet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * One {@link PropertySheetPanel} per property having a property editor with a custom editor;
 * a change in the editor is written to the bean at once.
 */
public class CATletPropertyCustomizer extends JPanel implements Customizer {
    private final JPanel sheet = new JPanel();
    private PropertyEditor editor;

    public CATletPropertyCustomizer() {
        super(new BorderLayout());
        sheet.setLayout(new BoxLayout(sheet, BoxLayout.Y_AXIS));
        add(sheet, BorderLayout.CENTER);
    }

    /** Whether the sheet shows this bean. */
    protected boolean isPaintableObject(Object bean) { return true; }

    /** The editor being used (null when none). */
    public void setEditor(PropertyEditor e) { editor = e; }

    public PropertyEditor getEditor() { return editor; }

    public void setObject(Object bean) {
        sheet.removeAll();
        if (bean == null || !isPaintableObject(bean)) return;
        BeanInfo bi;
        try {
            bi = Introspector.getBeanInfo(bean.getClass());
        } catch (Exception e) {
            return;
        }
        PropertyDescriptor[] pds = bi.getPropertyDescriptors();
        if (pds == null) return;
        for (PropertyDescriptor pd : pds) {
            Class<?> ec = pd.getPropertyEditorClass();
            Method rd = pd.getReadMethod();
            Method wr = pd.getWriteMethod();
            if (ec == null || rd == null) continue;
            try {
                PropertyEditor pe = (PropertyEditor) ec.getDeclaredConstructor().newInstance();
                pe.setValue(rd.invoke(bean));
                if (!pe.supportsCustomEditor()) continue;
                Component c = pe.getCustomEditor();
                if (wr != null) {
                    pe.addPropertyChangeListener(ev -> {
                        setEditor(pe);
                        try {
                            wr.invoke(bean, pe.getValue());
                        } catch (ReflectiveOperationException ex) {
                            System.err.println("cannot set " + pd.getName() + ": " + ex);
                        }
                    });
                }
                sheet.add(new PropertySheetPanel(pd.getDisplayName(), c));
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.err.println("no editor for " + pd.getName() + ": " + e);
            }
        }
        revalidate();
    }
}

/*
 * Displays the model's normal values in a CfgViewNormalValues table inside a scroll pane. The
 * table is built from the model's CV bytes, and every value that carries an optional spec is
 * dropped first. Later reads come from the table, not the model, so getFilters and getNlsFilters
 * return what the table currently holds.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProductFiltersPanel extends JPanel {

    private ProductFiltersModel model;

    private CfgViewNormalValues nvPanel;
    private JScrollPane scrollPane;

    public ProductFiltersPanel(ProductFiltersModel model) {
        this.model = model;
        init();
    }

    private void init() {
        byte[] cv = model.getCV();
        nvPanel = new CfgViewNormalValues(cv, false, true);
        // Only values with an empty optionalSpec array reach the table.
        NormalValue [] values = removeSpecFilters(model.getFilters());
        nvPanel.fillTable(values);

        setLayout(new BorderLayout());
        scrollPane = new JScrollPane(nvPanel);
        add(scrollPane, BorderLayout.CENTER); 
    }

    /**
     * Keeps the input order. For example, inputs whose optionalSpec lengths are 0, 2 and 0 yield
     * an array of the first and third values.
     */
    private NormalValue [] removeSpecFilters(NormalValue[] input) {
        Vector v = new Vector(input.length);
        for (int i = 0; i < input.length; i++) {
            if (input[i].optionalSpec.length == 0)
                v.addElement(input[i]);
        }

        NormalValue [] filters = new NormalValue[v.size()];
        v.copyInto(filters);
        return filters;
    }
    
    public boolean checkValues(){
	    	return nvPanel.checkValues();
    }
    
    public NormalValue [] getFilters() {
        return nvPanel.getNormalValues();
    }

    /**
     * Returns the same values as getFilters, converted to their NLS form.
     */
    public NlsNormalValue [] getNlsFilters() {
        return CfgNLSConversionServices.convert(nvPanel.getNormalValues());
    }
}

/* Stand-in for the portal framework: text field showing an MKS value in a chosen unit. */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.unit.UnitConvertor;
import com.lanvebex.catweb.base.unit.UnitException;
import javax.swing.JTextField;

public class CATJUnitTextField extends JTextField {
    private final UnitConvertor convertor;
    private final String unit;
    private double value;

    /** value is in MKS; it is shown in unit. */
    public CATJUnitTextField(double value, String unit, UnitConvertor convertor) throws UnitException {
        super(10);
        this.convertor = convertor;
        this.unit = unit;
        setToolTipText(unit);
        setHorizontalAlignment(RIGHT);
        setValue(value);
    }

    public void setValue(double mksValue) throws UnitException {
        double shown = convertor.convertValueFromMKSToUnit(mksValue, unit);
        value = mksValue;
        setText(String.valueOf(new java.math.BigDecimal(shown).round(new java.math.MathContext(12)).doubleValue())); // no rounding noise (0.7 m is 700.0 mm)
    }

    public void setValue(Double mksValue) throws UnitException {
        setValue(mksValue.doubleValue());
    }

    /** The MKS value of the text shown (the last value set when the text is not a number). */
    public double getValue() {
        try {
            return convertor.convertValueFromUnitToMKS(Double.parseDouble(getText().trim()), unit);
        } catch (NumberFormatException | UnitException e) {
            return value;
        }
    }

    public boolean isDisplayedValueValid() {
        try {
            Double.parseDouble(getText().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

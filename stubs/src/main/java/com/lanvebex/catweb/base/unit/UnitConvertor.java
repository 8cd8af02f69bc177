/* Stand-in for the portal framework: converts values between named units and MKS. */
package com.lanvebex.catweb.base.unit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UnitConvertor {
    /** Factor to MKS of each known unit, by upper-case name or symbol. */
    protected final Map<String, Double> factors = new HashMap<>();

    public UnitConvertor() {
        DistanceUnitConvertor.addDistanceUnits(factors);
    }

    protected double factorOf(String unit) throws UnitException {
        Double f = unit == null ? null : factors.get(unit.trim().toUpperCase(Locale.ROOT));
        if (f == null) throw new UnitException("Unknown unit: " + unit);
        return f;
    }

    public boolean isUnitKnown(String unit) {
        return unit != null && factors.containsKey(unit.trim().toUpperCase(Locale.ROOT));
    }

    public double convertValueFromUnitToMKS(double value, String unit) throws UnitException {
        return value * factorOf(unit);
    }

    public double convertValueFromMKSToUnit(double value, String unit) throws UnitException {
        return value / factorOf(unit);
    }
}

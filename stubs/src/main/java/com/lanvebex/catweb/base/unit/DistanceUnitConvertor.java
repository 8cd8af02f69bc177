/* Stand-in for the portal framework: distance units (meter is the MKS unit). */
package com.lanvebex.catweb.base.unit;

import java.util.Map;

public class DistanceUnitConvertor extends UnitConvertor {
    public DistanceUnitConvertor() {
        factors.clear();
        addDistanceUnits(factors);
    }

    static void addDistanceUnits(Map<String, Double> f) {
        f.put("METER", 1.0);
        f.put("M", 1.0);
        f.put("MILLIMETER", 0.001);
        f.put("MM", 0.001);
        f.put("CENTIMETER", 0.01);
        f.put("CM", 0.01);
        f.put("DECIMETER", 0.1);
        f.put("DM", 0.1);
        f.put("KILOMETER", 1000.0);
        f.put("KM", 1000.0);
        f.put("MICROMETER", 1e-6);
        f.put("INCH", 0.0254);
        f.put("IN", 0.0254);
        f.put("FOOT", 0.3048);
        f.put("FT", 0.3048);
        f.put("YARD", 0.9144);
        f.put("MILE", 1609.344);
    }
}

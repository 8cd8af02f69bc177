/* Stand-in for the portal framework: default display unit of each entity, with listeners. */
package com.lanvebex.catweb.base.unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UnitConvertorFactory {
    private static UnitConvertorFactory instance;

    private final Map<String, String> defaultUnits = new HashMap<>();
    private final List<UnitListener> listeners = new ArrayList<>();

    protected UnitConvertorFactory() {
        defaultUnits.put("DISTANCE", "MILLIMETER");
    }

    public static synchronized UnitConvertorFactory getInstance() {
        if (instance == null) instance = new UnitConvertorFactory();
        return instance;
    }

    public UnitConvertor getUnitConvertor(String entity) {
        return "DISTANCE".equalsIgnoreCase(entity) ? new DistanceUnitConvertor() : new UnitConvertor();
    }

    public String getDefaultUnitForEntity(String entity) {
        return defaultUnits.get(entity.toUpperCase(Locale.ROOT));
    }

    public void setDefaultUnitForEntity(String entity, String unit) throws UnitException {
        String key = entity.toUpperCase(Locale.ROOT);
        if (!getUnitConvertor(key).isUnitKnown(unit)) throw new UnitException("Unknown unit " + unit + " for " + entity);
        String old = defaultUnits.put(key, unit);
        if (unit.equals(old)) return;
        UnitEvent evt = new UnitEvent(this, key, unit);
        for (UnitListener l : new ArrayList<>(listeners)) l.unitChanged(evt);
    }

    public synchronized void addUnitListener(UnitListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public synchronized void removeUnitListener(UnitListener l) {
        listeners.remove(l);
    }
}

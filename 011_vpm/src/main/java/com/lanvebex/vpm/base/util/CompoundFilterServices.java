package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * Storage of the compound filters in the user's settings. The repository COMPOUND_REPOSITORY
 * holds the list of their names under COMPOUND_NAMES and each definition (a GenericContainer)
 * under its name. The filters a compound combines are read from the repositories of the filter
 * sets: a set's repository holds each of its filters under the filter name.
 */
public class CompoundFilterServices {

    public static final String COMPOUND_REPOSITORY = "CompoundFilters";
    public static final String COMPOUND_NAMES = "NAME_COMPOUND";

    private Trace trace = Trace.getInstance("CompoundFilter");

    private SettingRepository repository() {
        return SettingRepository.getRepository(COMPOUND_REPOSITORY);
    }

    /**
     * The names of the compound filters, empty when there is none.
     */
    public Vector getCompoundFilterList() {
        try {
            Vector names = (Vector) repository().readSetting(COMPOUND_NAMES);
            return (names != null) ? names : new Vector();
        } catch (SettingException e) {
            return new Vector();
        }
    }

    /**
     * Stores the list of the compound filter names.
     */
    public void writeCompoundFilterNames(Vector names) {
        try {
            repository().writeSetting(COMPOUND_NAMES, names);
            repository().saveRepository();
        } catch (java.io.NotSerializableException e) {
            trace.println("CompoundFilterServices: names not stored: " + e);
        }
    }

    /**
     * The definition of a compound filter, or null when there is none of that name.
     */
    public GenericContainer getCompoundFilterInformations(String compoundName) {
        try {
            return (GenericContainer) repository().readSetting(compoundName);
        } catch (SettingException e) {
            trace.println("CompoundFilterServices: no compound filter " + compoundName);
            return null;
        }
    }

    public void writeCompoundInformations(String compoundName, GenericContainer definition) {
        try {
            repository().writeSetting(compoundName, definition);
            repository().saveRepository();
        } catch (java.io.NotSerializableException e) {
            trace.println("CompoundFilterServices: " + compoundName + " not stored: " + e);
        }
    }

    /**
     * Removes the definition of a compound filter; its name stays in the list.
     */
    public void deleteCompoundInformations(String compoundName) {
        try {
            repository().deleteSetting(compoundName);
            repository().saveRepository();
        } catch (SettingException e) {
            trace.println("CompoundFilterServices: no compound filter " + compoundName + " to delete");
        }
    }

    /**
     * A filter of a filter set, or null when there is none.
     */
    public GenericContainer getFilterGenericContainer(String setName, String filterName) {
        try {
            return (GenericContainer) SettingRepository.getRepository(setName).readSetting(filterName);
        } catch (SettingException e) {
            trace.println("CompoundFilterServices: no filter " + filterName + " in " + setName);
            return null;
        }
    }
}

package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.Date;

/**
 * Reads and writes date attributes of the application objects; a date is kept in the node as
 * its number of seconds since 1970.
 */
public class DateManager {

    /**
     * The date of the attribute, or null when the node has no such attribute or it is not a
     * number.
     */
    public static Date getDateAttribute(Node node, String name) {
        if (node == null) return null;
        Integer seconds = AppliUtilities.getValueAsInt(node, name);
        return (seconds == null) ? null : new Date(seconds.intValue() * 1000L);
    }

    /**
     * Sets the attribute to the date; a null date removes it.
     */
    public static void setAttribute(Node node, String name, Date date) {
        if (node == null) return;
        if (date == null)
            AppliUtilities.removeAttribute(node, name);
        else
            AppliUtilities.setIntValue(node, name, (int) (date.getTime() / 1000L));
    }
}

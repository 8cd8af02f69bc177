/* Stand-in for the portal framework: a user setting that cannot be read or written. */
package com.lanvebex.catweb.base.catlet.model;

import java.io.InvalidClassException;

/** Checked; a kind of InvalidClassException, as a setting may be unreadable because its class changed. */
public class SettingException extends InvalidClassException {
    public SettingException(String message) {
        super(message);
    }
}

/* Stand-in for the portal framework: a setting that cannot be read or written. */
package com.lanvebex.catweb.base.settings;

public class SettingException extends Exception {
    public SettingException(String message) {
        super(message);
    }
}

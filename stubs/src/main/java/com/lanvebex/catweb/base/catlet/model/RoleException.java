/* Stand-in for the portal framework: a role or project that cannot be applied. */
package com.lanvebex.catweb.base.catlet.model;

public class RoleException extends Exception {
    public RoleException(String message) {
        super(message);
    }
}

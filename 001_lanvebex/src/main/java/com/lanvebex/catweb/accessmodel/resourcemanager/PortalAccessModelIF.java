package com.lanvebex.catweb.accessmodel.resourcemanager;

/**
 * The access model of a portal driver: its connection to the server and the masks and commands
 * of the objects it serves.
 */
public interface PortalAccessModelIF {
}

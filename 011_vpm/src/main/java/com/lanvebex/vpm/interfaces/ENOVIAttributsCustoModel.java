package com.lanvebex.vpm.interfaces;

/**
 * Marks the model that gives attribute descriptions and runs attribute user exits.
 */
public interface ENOVIAttributsCustoModel {
}

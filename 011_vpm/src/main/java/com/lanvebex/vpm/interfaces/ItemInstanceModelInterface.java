package com.lanvebex.vpm.interfaces;

/**
 * Marks the models that hold the instances of a product editor (the item instance model and the
 * transfer model).
 */
public interface ItemInstanceModelInterface {
}

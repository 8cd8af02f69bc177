package com.lanvebex.vpm.product.catlet.model;

/**
 * Marks the models that transfer the ownership of product objects.
 */
public interface TransferInterface {
}

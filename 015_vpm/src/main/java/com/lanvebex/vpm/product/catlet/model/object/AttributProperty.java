package com.lanvebex.vpm.product.catlet.model.object;

/**
 * Properties of one attribute of an objectAttributs group, kept in the group's typeattributs
 * vector at the attribute's position.
 */
public class AttributProperty {
}

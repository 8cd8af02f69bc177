/*
 * Declares no methods, so implementing it adds no behaviour and serves only as a type tag.
 */
package com.lanvebex.vpm.product.catlet.model;

public interface vpmApplicationSubModel {


}

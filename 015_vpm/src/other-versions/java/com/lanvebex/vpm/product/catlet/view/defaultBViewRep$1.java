/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvebex.vpm.product.catlet.view;

class defaultBViewRep$1 {
}

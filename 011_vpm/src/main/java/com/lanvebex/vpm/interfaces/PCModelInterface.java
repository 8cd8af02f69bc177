package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * The product class model seen by the command headers: the current product class and the events
 * telling when it changes.
 */
public interface PCModelInterface {

  public void addProductClassEventListener(productClassEventListener l);

  public void removeProductClassEventListener(productClassEventListener l);

  public productClass getCurrentProductClass();
}

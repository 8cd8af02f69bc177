/*
 * Header for the installed-item-instance freeze test command; each new instance starts out
 * invalid.
 */
package com.lanvebex.vpm.product.command;

public class CreateProductFreezeTestIICommandHeader extends AbstractProductFreezeTestCommandHeader {
  /**
   * Default constructor
   */
  public CreateProductFreezeTestIICommandHeader() {
    super();
    setValid(false);
  }
}

/*
 * Header for the delivered-products freeze test command; each new instance starts out invalid.
 */
package com.lanvebex.vpm.product.command;

public class CreateProductFreezeTestPRCCommandHeader extends AbstractProductFreezeTestCommandHeader {
  /**
   * Default constructor
   */
  public CreateProductFreezeTestPRCCommandHeader() {
    super();
    setValid(false);
  }
}

package com.lanvebex.vpm.product.command;

/**
 * Header of the commands acting on all the product components selected in the structure tree:
 * valid while at least one is selected.
 */
public class PCoMultiSelectionHeader extends SelectionPCoHeader
{
  protected boolean isValidForNSelections(int nb) {
     return nb >= 1;
  }
}

/*
 * Header for the XML export command that starts out marked not valid.
 */
package com.lanvebex.vpm.product.command;

public class ProductFreezeXMLExportCommandHeader extends AbstractProductFreezeTestCommandHeader {
    public ProductFreezeXMLExportCommandHeader() {
	setValid(false);
    }
}

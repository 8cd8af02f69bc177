/*
 * Paste header visible from construction that reports type lock 2.
 */
package com.lanvebex.vpm.product.command;

public class PasteCfgCommandHeader extends PasteCommandHeader {

    public PasteCfgCommandHeader() {
        super();
        setVisible(true); 
    }

    public int getTypeLock(){
        return 2;
    }

}

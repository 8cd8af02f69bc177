package com.lanvebex.vpm.event;

/**
 * Implementers keep TransferObjectListener registrations and dispatch TransferObjectEvent objects.
 */
public interface TransferObjectSource {

        public void addTransferObjectListener (TransferObjectListener lis) ;

        public void removeTransferObjectListener (TransferObjectListener lis) ;

        public void fireTransferObjectEvent (TransferObjectEvent event) ;
}

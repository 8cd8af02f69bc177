package com.lanvebex.vpm.config.event;

import java.util.EventListener;

/**
 * Listens to the changes of effectivity of configured items.
 */
public interface CfgEffectivityListener extends EventListener
{
    public void CfgEffectivityPerformed(CfgEffectivityEvent event);
}

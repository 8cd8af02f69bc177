package com.lanvebex.vpm.config.command.model;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.config.event.GenericEvent;
import com.lanvebex.vpm.config.event.GenericEventListener;
import com.lanvebex.vpm.config.services.CfgCmd;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.config.services.CfgStreamer;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.infra.CfgSODate;

import java.util.Date;
import java.util.Vector;

/**
 * Model of the configuration: it passes generic events to the commands of the configuration
 * CATlets and effectivity events to the views showing configured items, and asks the server for
 * the effectivities of modifications and the states of actions.<br>
 * It is a publisher of the global hookup, so the subscribers to CfgEffectivityListener become its
 * listeners.
 */
public class CfgModel extends Model
{
    private Vector _genericListeners = new Vector();
    private Vector _effectivityListeners = new Vector();

    /**
     * A model of the current logon.
     */
    public CfgModel()
    {
        super();
        Hookup.getGlobalHookup().addPublisher(this);
    }

    public CfgModel(String clientID, String serverHost)
    {
        super(clientID, serverHost);
        Hookup.getGlobalHookup().addPublisher(this);
    }

    /**
     * A model of that logon; the marker of the caller's server application is not needed, the
     * configuration commands go through the logon's session.
     */
    public CfgModel(String clientID, String serverHost, String marker)
    {
        this(clientID, serverHost);
    }

    public synchronized void addGenericEventListener(GenericEventListener l)
    {
        _genericListeners.addElement(l);
    }

    public synchronized void removeGenericEventListener(GenericEventListener l)
    {
        _genericListeners.removeElement(l);
    }

    /**
     * Sends a GenericEvent of that type about the object to the generic listeners.
     */
    public void fireGenericEvent(int type, Object dataObject)
    {
        Vector l;
        synchronized (this)
        {
            l = (Vector) _genericListeners.clone();
        }
        GenericEvent e = new GenericEvent(this, type, dataObject);
        for (int i = 0; i < l.size(); i++)
        {
            ((GenericEventListener) l.elementAt(i)).genericDataChanged(e);
        }
    }

    public synchronized void addCfgEffectivityListener(CfgEffectivityListener l)
    {
        if (!_effectivityListeners.contains(l))
            _effectivityListeners.addElement(l);
    }

    public synchronized void removeCfgEffectivityListener(CfgEffectivityListener l)
    {
        _effectivityListeners.removeElement(l);
    }

    /**
     * @return true when a CfgEffectivityListener listens to this model
     */
    public synchronized boolean isCfgEffEvtListenerPresent()
    {
        return !_effectivityListeners.isEmpty();
    }

    /**
     * Sends the event to the effectivity listeners.
     */
    public void fireCfgEffectivityEvent(CfgEffectivityEvent evt)
    {
        Vector l;
        synchronized (this)
        {
            l = (Vector) _effectivityListeners.clone();
        }
        for (int i = 0; i < l.size(); i++)
        {
            ((CfgEffectivityListener) l.elementAt(i)).CfgEffectivityPerformed(evt);
        }
    }

    /**
     * Gives the server the date of the next version of the item (command CfgNewVersion), before
     * the version is made.
     */
    public void newVersion(Date date, byte[] itemUid)
    {
        CfgCmd.run("CfgNewVersion", new Object[] { "uid", itemUid, "date", CfgSODate.createSODate(date) });
    }

    /**
     * @return the effectivities of the modification (command CfgGetEffectivity), or null
     */
    public XEffectivityValues[] getEffectivity(BaseObject modification)
    {
        CATISpecObject io = CfgCmd.run("CfgGetEffectivity", new Object[] { "moduid", modification.uid });
        if (null == io)
        {
            return null;
        }
        return CfgNLSConversionServices.convert(CfgStreamer.XEffectivityValuesSeqFromSpecObjectList(CfgSOManager.getSOValue(io, "effs")));
    }

    /**
     * The group modification of the object in the configurable object.
     * @return Vector{String name of the group modification, BaseObject[] its modifications},
     *         empty on failure
     */
    public Vector getGroupMod(BaseObject object, BaseObject configurable)
    {
        Vector groupMod = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(object),
                                                       CfgNLSConversionServices.convert(configurable));
        if (null == groupMod)
        {
            return new Vector();
        }
        groupMod.setElementAt(CfgNLSConversionServices.convert((NlsBaseObject[]) groupMod.elementAt(1)), 1);
        return groupMod;
    }

    /**
     * @return true when the action of that name is complete (command CfgGetActionStatus)
     */
    public static boolean isActionStatComplete(String actionName)
    {
        CATISpecObject io = CfgCmd.run("CfgGetActionStatus", new Object[] { "action", actionName });
        return null != io && "Complete".equalsIgnoreCase(CfgSOManager.getStringValue(io, "status"));
    }
}

package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * An object created through the creation form: the XNode the server returned, the environment it
 * was created in, and whether it is committed. The actions the form offers on it (save, copy,
 * cut, change of status, new version or reference) are refused by default; each kind of object
 * enables those it supports.
 */
public class DefaultCreatedObject implements ClipboardOwner
{
    protected XNode  xObject;
    protected String environment;
    protected String clientID;
    protected String serverID;

    /**
     * A new object is not committed until it is saved.
     */
    private boolean committed = false;

    public DefaultCreatedObject(XNode obj, String env, String clientID, String serverID)
    {
        this.xObject = obj;
        this.environment = env;
        this.clientID = clientID;
        this.serverID = serverID;
    }

    public XNode getCreatedObject()
    {
        return xObject;
    }

    public String getEnvironment()
    {
        return environment;
    }

    public boolean isCommitted()
    {
        return committed;
    }

    public void setCommitFlag(boolean flag)
    {
        committed = flag;
    }

    /**
     * Saves the object; by default there is nothing to save and the result is whether it is
     * committed.
     */
    public boolean saveObject()
    {
        return isCommitted();
    }

    public boolean isCopyEnabled()
    {
        return false;
    }

    public boolean isCopy()
    {
        return false;
    }

    public boolean copyObject()
    {
        return false;
    }

    public boolean isDeletable()
    {
        return false;
    }

    public boolean cutObject(boolean ok)
    {
        return false;
    }

    public boolean isChangeStatusEnabled()
    {
        return false;
    }

    public void ChangeStatus()
    {
    }

    public void ChangeStatus(XNode statusObject)
    {
    }

    public boolean isNewVersionEnabled()
    {
        return false;
    }

    /**
     * The new version, or null when none was made.
     */
    public DefaultCreatedObject NewVersion()
    {
        return null;
    }

    public boolean isNewReferenceEnabled()
    {
        return false;
    }

    /**
     * The new reference made from the XNode given, or null when none was made.
     */
    public DefaultCreatedObject NewReference(XNode selected)
    {
        return null;
    }

    /**
     * An object put on the clipboard by copyObject owns it; losing it needs nothing.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    /**
     * "environment : name of the object", or "environment : NULL" without object.
     */
    public String toString()
    {
        String name = "NULL";
        if (xObject != null && xObject.Nodes != null && xObject.Nodes.length > 0)
            name = xObject.Nodes[xObject.Nodes.length - 1].Name;
        return environment + " : " + name;
    }
}

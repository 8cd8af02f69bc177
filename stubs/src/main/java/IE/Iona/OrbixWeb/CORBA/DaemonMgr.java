/* Stand-in for the ORB vendor API (OrbixWeb): a connection to a vendor daemon. */
package IE.Iona.OrbixWeb.CORBA;

public abstract class DaemonMgr extends BaseObject
{
}

/* Stand-in for the ORB vendor API (OrbixWeb): its static access to the program's ORB. */
package IE.Iona.OrbixWeb;

public class _CORBA
{
	public static final IE.Iona.OrbixWeb.CORBA.ORB Orbix = IE.Iona.OrbixWeb.CORBA.ORB.init();
}

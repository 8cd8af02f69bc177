/* Stand-in for the ORB vendor API (OrbixWeb): its Any class. Values here are JacORB Anys, which
   are not instances of this class. */
package IE.Iona.OrbixWeb.CORBA;

public abstract class Any extends org.omg.CORBA.Any
{
}

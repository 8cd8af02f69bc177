/* Stand-in for the ORB vendor API (OrbixWeb): its hash table, a plain java.util.Hashtable. */
package IE.Iona.OrbixWeb.Activator;

@SuppressWarnings( "rawtypes" )
public class HashTable extends java.util.Hashtable
{
}

/* Stand-in for the product-data server: the command handlers of configuration (jobs CF-*),
   computed from the request and the store. */
package standin.server;

final class ConfigHandlers
{
	static void register( Dispatcher d )
	{
	}
}

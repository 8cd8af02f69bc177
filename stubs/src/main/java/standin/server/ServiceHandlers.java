/* Stand-in for the product-data server: the command handlers of the user-exit servlets, URL protocol, resource manager and other services (jobs SV-*),
   computed from the request and the store. */
package standin.server;

final class ServiceHandlers
{
	static void register( Dispatcher d )
	{
	}
}

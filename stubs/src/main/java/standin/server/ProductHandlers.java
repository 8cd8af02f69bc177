/* Stand-in for the product-data server: the command handlers of the product editor (jobs PE-*),
   computed from the request and the store. */
package standin.server;

final class ProductHandlers
{
	static void register( Dispatcher d )
	{
	}
}

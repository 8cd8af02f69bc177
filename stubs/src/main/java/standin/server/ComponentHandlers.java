/* Stand-in for the product-data server: the command handlers of product components, alternate parts, substitutes, object manager and creation forms (jobs PCO-*),
   computed from the request and the store. */
package standin.server;

final class ComponentHandlers
{
	static void register( Dispatcher d )
	{
	}
}

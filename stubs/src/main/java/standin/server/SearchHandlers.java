/* Stand-in for the product-data server: the command handlers of search, navigator, filters and queries (jobs SE-*),
   computed from the request and the store. */
package standin.server;

final class SearchHandlers
{
	static void register( Dispatcher d )
	{
	}
}

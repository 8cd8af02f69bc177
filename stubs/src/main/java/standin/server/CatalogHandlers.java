/* Stand-in for the product-data server: the command handlers of the product class editor, sheet editor and part editor (jobs PC-*, SH-*, PT-*),
   computed from the request and the store. */
package standin.server;

final class CatalogHandlers
{
	static void register( Dispatcher d )
	{
	}
}

/* Stand-in for the product-data server: the command handlers of the product editor's edit, configuration and export
   commands (jobs PE-46..89), computed from the request and the store. */
package standin.server;

final class ProductEditHandlers
{
	private ProductEditHandlers()
	{
	}

	static void register( Dispatcher d )
	{
	}
}

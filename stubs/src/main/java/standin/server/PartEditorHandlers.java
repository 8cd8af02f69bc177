/* Stand-in for the product-data server: the command handlers of the part editor (jobs PT-*), computed from the request
   and the store. */
package standin.server;

final class PartEditorHandlers
{
	private PartEditorHandlers()
	{
	}

	static void register( Dispatcher d )
	{
	}
}

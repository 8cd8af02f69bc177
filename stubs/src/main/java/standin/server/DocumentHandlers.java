/* Stand-in for the product-data server: the command handlers of the document tree and CAD editor links (jobs DOC-*),
   computed from the request and the store. */
package standin.server;

final class DocumentHandlers
{
	static void register( Dispatcher d )
	{
	}
}

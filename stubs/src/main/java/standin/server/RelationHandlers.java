/* Stand-in for the product-data server: the command handlers of tech packs, relations, where-used, lifecycle, history and identity cards (jobs TP-*, REL-*),
   computed from the request and the store. */
package standin.server;

final class RelationHandlers
{
	static void register( Dispatcher d )
	{
	}
}

/* Stand-in for the product-data server: the command handlers of reports, zones, clash and penetrations (jobs REP-*, ZC-*),
   computed from the request and the store. */
package standin.server;

final class ReportHandlers
{
	static void register( Dispatcher d )
	{
	}
}

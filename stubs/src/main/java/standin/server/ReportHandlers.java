/* Stand-in for the product-data server: the command handlers of reports, zones, clash and penetrations (jobs REP-*, ZC-*),
   computed from the request and the store. */
package standin.server;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store.Obj;

/**
 * Penetration settings: the objects of type {@value #SETTING} (name: the setting, attribute
 * "value"). The penetration commands are spec requests (their inputs and outputs are attributes).
 */
final class ReportHandlers
{
	static final String SETTING = "ENOVIA_PenetrationSetting";

	static void register( Dispatcher d )
	{
		d.handle( "ENOVPntnCmd_ReadPenetrationSettings", c -> {
			List<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
			for( Obj o : c.store.objects( c.session, SETTING ) )
			{
				keys.add( o.name );
				values.add( o.attr( "value" ) );
			}
			c.result( "ListOfSettings", keys.toArray( new String[0] ) );
			c.result( "ListOfSettingValues", values.toArray( new String[0] ) );
		} );
	}
}

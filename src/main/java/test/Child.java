/*
 * A test driver whose main sets the ResourceOne global paths, opens a PCFProcessor connection to a
 * queue manager and prints the connect result and one queue inquiry. getRouteInfo builds a Router
 * from a destination string and returns its route infos.
 */
package test;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.sdk.datachannel.route.InvaildNodeName;
import com.bralalio.resourceone.sdk.datachannel.route.RouteInfo;
import com.bralalio.resourceone.sdk.datachannel.route.Router;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;

public class Child extends Parent
{
	public Child()
	{
		System.out.println("--------------------------------------------");
	}

	public static void main(String[] args) throws Exception
	{
		// The globals are assigned before PCFProcessor is constructed and used.
		Globals.resourceOneHome = "d:/ResourceOne/";
		Globals.resourceOneAppConfigPath = "config";
		Globals.resourceOneCoreConfigPath = "config";
		PCFProcessor p = new PCFProcessor();
		System.out.println(p.connMQ("203.0.113.102", "1415", "SYSTEM.DEF.SVRCONN", "QM_10330001"));
		System.out.println(p.inquireQueue("", 1));
	}

	/**
	 * Any InvaildNodeName raised while building the Router propagates to the caller.
	 */
	public static RouteInfo[] getRouteInfo(String destinations) throws InvaildNodeName
	{
		Router router = new Router(destinations);
		return router.getRouteInfos();
	}
}

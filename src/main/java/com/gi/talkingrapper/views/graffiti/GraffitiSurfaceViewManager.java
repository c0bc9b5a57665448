/*
 * Creates one shared instance on the first getInstance call and returns it on every later call.
 */
package com.gi.talkingrapper.views.graffiti;

public class GraffitiSurfaceViewManager 
{
	private static GraffitiSurfaceViewManager graffitiManager;
	
	public static GraffitiSurfaceViewManager getInstance()
	{
		if ( graffitiManager == null )
		{
			graffitiManager = new GraffitiSurfaceViewManager();
		}
			
	
		return graffitiManager;
	}
}

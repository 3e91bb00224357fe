/*
 * Keeps the running Application object in a private static field once the process starts.
 */
package com.elvevio.endlesstiles;

import android.app.Application;

public class TilesApplication extends Application {  
	private static TilesApplication instance = null ;  
	@Override  
	public void onCreate(){  
		super.onCreate() ;  
		instance = this ;  
	}
}

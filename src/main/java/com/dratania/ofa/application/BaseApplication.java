/*
 * Keeps a static reference to the running Application so other code can reach it, and registers a
 * shared PrintToFileLogger with Logger in onCreate, removing it again in onTerminate. Subclasses
 * can call initCrashHandler to make BocopCrashHandler the default uncaught-exception handler.
 */
package com.dratania.ofa.application;

import android.app.Application;
import android.content.Context;

import com.dratania.ofa.log.ILogger;
import com.dratania.ofa.log.Logger;
import com.dratania.ofa.log.PrintToFileLogger;
import com.dratania.ofa.utils.BocopCrashHandler;

public class BaseApplication extends Application {

	private static BaseApplication application;
	
	private static final ILogger fileLogger = new PrintToFileLogger();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// getApplication() returns null until this line has run.
		application = this;

		Logger.addLogger(fileLogger);
		
	}
	
	protected void initCrashHandler(Context context
			, BocopCrashHandler.OnCrashedListener listener){
			BocopCrashHandler crashHandler = BocopCrashHandler.getInstance();
			crashHandler.init(context);
			crashHandler.setOnCrashedListener(listener);
			// The handler is set up and given its listener before it is installed, so it is ready
			// for the first crash it catches.
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
	
	public static BaseApplication getApplication() {
		return application;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.removeLogger(fileLogger);
	}
}

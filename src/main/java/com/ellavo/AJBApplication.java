/*
 * Sets up the app at start-up: it picks the debug mode from a fixed build mode, installs a crash
 * handler that chains to the previous default handler, then sets the app name, custom attributes,
 * image cache, a version check and the speech utility. onCreate runs these steps in order inside
 * one try block, so an exception in any step skips every step after it. The version check only
 * sets the static versionOk flag, and only once a response arrives.
 */
package com.ellavo;

import android.os.Environment;

import com.ellavo.net.EllavoHtmlRequest;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;

import mapping.ConnectionMappings;
import net.NetResponse;

import obj.CApplication;
import obj.CustomAttrs;

import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtils;

import view.CImageView;

public class AJBApplication extends CApplication {
	
	public static enum BuildMode {
		internalTest, outerTest, outerRelease
	}

	/**
	 * Only outerRelease selects Release mode. With this value onCreate picks Debug, which also
	 * turns on crash logging to a file.
	 */
	private static BuildMode buildMode = BuildMode.outerTest;
	/**
	 * Starts false and is only set to true, by the version check's startWith callback.
	 */
	public static boolean versionOk = false;
	
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Appends a crash line only in Debug mode, and swallows its own failures so reporting a crash
	 * cannot throw again; then passes the crash on to the handler it replaced.
	 */
	private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			try {
				e.printStackTrace();
				if (CApplication.getDebugMode() == DebugMode.Debug) {
					File logFile = new File(Environment.getExternalStorageDirectory(), "umier/exciept.txt");
					// Only the thread name and message are written; the stack trace goes to
					// standard error through the printStackTrace above.
					String msg = t.getName() + "|" + e.getMessage();
					LogUtils.appendToFile(msg, logFile.getAbsolutePath());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// With no earlier default handler the crash stops here and is not forwarded.
			if (defaultHandler != null)
				defaultHandler.uncaughtException(t, e);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			if (buildMode == BuildMode.outerRelease)
				setDebugMode(DebugMode.Release);
			else
				setDebugMode(DebugMode.Debug);

			// Saved before replacing it so exceptionHandler can pass each crash on to the previous
			// handler.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

			setAppName("meiyu");
			initSdk();
			configureImageCache();
			checkVersion();
			initSpeech();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSpeech(){
		SpeechUtility.createUtility(getContext(), "appid=YOUR_APP_ID");
	}
	
	@Override
	protected void onInitialize() {
		
	}
	
	private void checkVersion(){
		// Only startWith acts on the reply; the other three callbacks are empty.
		new EllavoHtmlRequest(new ConnectionMappings.ConnectionHandler() {
			
			@Override
			public void stopWith(NetResponse response) {}
			
			@Override
			public void stop() {}
			
			@Override
			public void start() {}
			
			@Override
			public void startWith(NetResponse response) {
				try {
					JSONObject json = new JSONObject(response.detail);
					// optInt returns 0 when "v" is missing or not a number, so a reply without "v"
					// also sets versionOk; a detail that is not JSON throws and leaves the flag
					// unchanged.
					int ret = json.optInt("v");
					if(ret == 0)
						versionOk = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
		
	private void configureImageCache() {
		try {
			CImageView.setMaxCache(20000);
			CImageView.setClearRatio(0.3f);
			CImageView.setThreadCount(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSdk() {
		try {
			CustomAttrs.init(getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

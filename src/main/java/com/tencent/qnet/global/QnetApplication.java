/*
 * Keeps the application context in a static field and opens a private preferences file once the
 * app is created, for other code to reach. getContext and getmSetting return null until onCreate
 * has run.
 */
package com.tencent.qnet.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

public class QnetApplication extends Application {
	private static boolean bReleaseMode = true;

	 private SharedPreferences mSetting;
	 private static Context mContext;
	
	 private WindowManager.LayoutParams mWMParas;
    public SharedPreferences getmSetting() {
		return mSetting;
	}
	public static boolean ReleaseMode() {
    	// Returns true, because no code here changes the flag.
    	return bReleaseMode;
    }
	public static Context getContext(){
		return mContext;
	}

	@Override
    public void onCreate() {
        super.onCreate();

        if (mWMParas==null) {
        	mWMParas = new WindowManager.LayoutParams();
        }
        if (mContext==null) {
        	mContext=getApplicationContext();
        }
        
        if (mSetting==null) {
        	mSetting=getSharedPreferences("wetest_setting", Context.MODE_PRIVATE);
        }

    }
}

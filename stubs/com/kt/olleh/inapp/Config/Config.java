// Stand-in for the KT olleh in-app SDK (com.kt.olleh.inapp.Config): shared flags.
package com.kt.olleh.inapp.Config;

public class Config {
	public static boolean isTimerRunning = false;
}

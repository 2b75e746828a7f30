// Stand-in for the LG U+ in-app SDK (com.feelingk.lguiab.vo): library settings.
package com.feelingk.lguiab.vo;

import android.content.Context;

import com.feelingk.lguiab.LguIAPLib;

public class IAPLibSetting {
	private final LguIAPLib.OnClientListener listener;

	public IAPLibSetting(Context ctx, String appId, String bpIp, String bpPort, boolean commercial, LguIAPLib.OnClientListener listener) {
		this.listener = listener;
	}

	public LguIAPLib.OnClientListener getListener() {
		return listener;
	}
}

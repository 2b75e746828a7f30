// Stand-in for the KakaoTalk link SDK (com.kakao.talk): builds a kakaolink:// send intent.
package com.kakao.talk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KakaoLink {
	private final Context ctx;
	private final Intent intent;

	public KakaoLink(Context ctx, String url, String appId, String appVer, String msg, String appName, String encoding) throws UnsupportedEncodingException {
		this.ctx = ctx;
		String data = "kakaolink://sendurl?msg=" + enc(msg, encoding) + "&url=" + enc(url, encoding)
				+ "&appid=" + enc(appId, encoding) + "&appver=" + enc(appVer, encoding)
				+ "&appname=" + enc(appName, encoding);
		intent = new Intent(Intent.ACTION_SEND, Uri.parse(data));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	private static String enc(String s, String encoding) throws UnsupportedEncodingException {
		return s == null ? "" : URLEncoder.encode(s, encoding);
	}

	// True only when an installed app answers the intent.
	public boolean isAvailable() {
		return !ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public Intent getIntent() {
		return intent;
	}
}

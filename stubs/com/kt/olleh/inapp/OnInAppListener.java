// Stand-in for the KT olleh in-app SDK (com.kt.olleh.inapp): purchase callbacks.
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void OnError(String productId, String message);
	void OnResultAPI(String methodName, Response response);
	void OnResultFileURL(String url, String file);
	void OnResultOLDAPI(String methodName, String query);
	void OnResultPurchase(String productId);
}

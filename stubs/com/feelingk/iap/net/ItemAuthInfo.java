// Stand-in for the SK T store in-app SDK (com.feelingk.iap.net): empty ItemAuthInfo.
package com.feelingk.iap.net;

public class ItemAuthInfo {
}

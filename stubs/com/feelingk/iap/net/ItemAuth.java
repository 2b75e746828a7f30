// Stand-in for the SK T store in-app SDK (com.feelingk.iap.net): empty ItemAuth.
package com.feelingk.iap.net;

public class ItemAuth {
}

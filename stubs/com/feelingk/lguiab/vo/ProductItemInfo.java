// Stand-in for the LG U+ in-app SDK (com.feelingk.lguiab.vo): empty ProductItemInfo.
package com.feelingk.lguiab.vo;

public class ProductItemInfo {
}

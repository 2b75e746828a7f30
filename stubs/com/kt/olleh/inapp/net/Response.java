// Stand-in for the KT olleh in-app SDK (com.kt.olleh.inapp.net): empty API response.
package com.kt.olleh.inapp.net;

public class Response {
}

package callara.common.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import callara.common.StringPair;
import callara.common.ThreadEx;
import callara.common.action.ActionEx;

/**
 * HTTP通信のユーティリティ
 */
public class WebUtils {
	private WebUtils(){}

	/**
	 * k=v&k2=v2 の形式にする(URLエンコード)
	 */
	public static String buildQuery(Iterator<StringPair> pairs){
		StringBuilder buf = new StringBuilder();
		try{
			while(pairs.hasNext()){
				StringPair p = pairs.next();
				if (buf.length() > 0) buf.append('&');
				buf.append(URLEncoder.encode(p.item1,"UTF-8")).append('=');
				if (p.item2 != null) buf.append(URLEncoder.encode(p.item2,"UTF-8"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return buf.toString();
	}

	/**
	 * フォームをPOSTして応答を返す
	 * @return 応答の本文、失敗時はnull
	 */
	public static String post(String url,Iterator<StringPair> pairs){
		HttpURLConnection con = null;
		try{
			byte[] body = buildQuery(pairs).getBytes("UTF-8");
			con = (HttpURLConnection)new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();

			InputStream in = con.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while((n = in.read(buf)) != -1) res.write(buf,0,n);
			in.close();
			return res.toString("UTF-8");
		}catch(Exception ex){
			Log.d("diet","post failed: " + url + " " + ex);
			return null;
		}finally{
			if (con != null) con.disconnect();
		}
	}

	/**
	 * 別スレッドでPOSTし、応答をcbに渡す
	 */
	public static void postAsync(final String url,final Iterator<StringPair> pairs,final ActionEx cb){
		ThreadEx.invoke(null,new ActionEx(){
			@Override
			public void work(Object arg) {
				String res = post(url,pairs);
				if (cb != null) cb.work(res);
			}
		});
	}
}

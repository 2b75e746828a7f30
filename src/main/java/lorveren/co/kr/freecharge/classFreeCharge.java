/*
 * Shows a web offer page over the host activity and works out which listed apps are missing from
 * the device. init builds query values from the phone number and carrier code, chooses the host,
 * and adds a hidden progress bar and WebView on a full-screen layer. showFreeCharge forces
 * portrait, then on a background thread fetches a comma-separated package list, checks each
 * package with the PackageManager, and loads the main page on the UI thread with the results.
 * closeFreeCharge, or a page link whose URL contains close, restores the earlier orientation and
 * hides the page. m_onFreeCharge, the gift arrays and giftPackageCount are shared between that
 * thread, the UI thread and getGiftCount.
 */
package lorveren.co.kr.freecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class classFreeCharge {
	private Activity m_activity = null;
	private Context m_context = null;

	private FrameLayout m_layout = null;
	private ProgressBar m_progressBar = null;
	private WebView m_webView = null;
	
	private String m_telUrl = null;
	private String m_strUrl = null;
	
	private String secretphoneNumber = null;
	private String telco = null;
	private String gid = null;
	/**
	 * Set true by showFreeCharge and false on close; the UI-thread load checks it, so closing
	 * during the fetch prevents the page from appearing.
	 */
	public boolean m_onFreeCharge ;
	/**
	 * Filled index-aligned with gift_pakageList by installedPackageCheckList; both arrays are only
	 * ever replaced by longer ones, so entries at or past giftPackageCount can be left over from
	 * an earlier list.
	 */
	private String[] gift_appIDList = null;
	private String[] gift_pakageList = null;
	private int giftPackageCount;
	/**
	 * Orientation requested before the page was shown, captured in init and put back on close.
	 */
	private int m_preOrientation;
	
	public classFreeCharge(Activity activity, Context context){
		m_activity = activity;
		m_context = context;
	}
	
	/**
	 * Must run before the other calls and on the UI thread, since it creates views and adds them
	 * to the activity; tel_code 11 to 14 choose both the host and a one-letter telco value, and
	 * any other code leaves m_telUrl null and telco empty.
	 */
	public void init(String phoneNumber, int tel_code, int gamePackageID){
		m_preOrientation = m_activity.getRequestedOrientation();
		secretphoneNumber = encodePhoneNumber(phoneNumber);
		telco = getTelCo(tel_code);
		gid =""+gamePackageID;
		gift_appIDList = null;
		gift_pakageList = null;
		m_onFreeCharge = false;
		switch(tel_code) {
		case 11:
			m_telUrl = "sk.charge-host.example";
			break;
		case 12:
			m_telUrl = "kt.charge-host.example";
			break;
		case 13:
			m_telUrl = "lg.charge-host.example";
			break;
		case 14:
			m_telUrl = "gg.charge-host.example";
			break;
		default:
			break;	
		}
		
		m_progressBar = new ProgressBar(m_context);
		m_progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		m_progressBar.setBackgroundColor(Color.TRANSPARENT);
		m_progressBar.setVisibility(View.GONE);

		m_webView = new WebView(m_context);
		m_webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		m_webView.setBackgroundColor(Color.TRANSPARENT);
		m_webView.setWebViewClient(new FreeChargeWebClient());
		m_webView.getSettings().setDefaultTextEncodingName("EUC-KR");
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setSupportZoom(false);
		m_webView.setVerticalScrollbarOverlay(true);
		m_webView.setVisibility(View.GONE);

		m_layout = new FrameLayout(m_context);
		m_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		m_layout.addView(m_progressBar);
		m_layout.addView(m_webView);

		m_activity.addContentView(m_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	public void releaseFreeCharge(){
		gift_appIDList = null;
		gift_pakageList = null;
		m_progressBar = null;
		m_webView = null;
		m_layout = null;
	}
	
	public void showFreeCharge(){
		// A landscape host gets a black backdrop behind the portrait page; closing sets it back to
		// transparent.
		if(m_preOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			m_layout.setBackgroundColor(Color.BLACK);
		}
		m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_onFreeCharge = true;
		
		// the package list comes from the network: off the UI thread, then the page on it
		new Thread(new Runnable(){
			@Override
			public void run() {
				// installedPackageCheckList makes a blocking HTTP request, which is why the URL is
				// built on this thread; its per-package digits go into the package parameter.
				final String url = "http://"+m_telUrl+"/charge2/charge_main.asp"+"?pnum="+secretphoneNumber+"&telco="+telco+"&gid="+gid+"&package="+installedPackageCheckList();
				Log.d("FREECHARGE","Show URL : http://"+m_telUrl+"/charge2/charge_main.asp");
				Log.d("FREECHARGE","====================================================================");
				m_activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(m_webView == null || !m_onFreeCharge) return;	// released or closed meanwhile
						m_strUrl = url;
						m_webView.loadUrl(m_strUrl);
						m_webView.setVisibility(View.VISIBLE);
					}
				});
			}
		}).start();
	}
	
	public void closeFreeCharge(){
		if(m_preOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			m_layout.setBackgroundColor(Color.TRANSPARENT);
		}
		m_activity.setRequestedOrientation(m_preOrientation);
		m_onFreeCharge = false;
		m_progressBar.setVisibility(View.GONE);
		m_webView.setVisibility(View.GONE);
	}
	
	/**
	 * Takes the number's distance from ck_code, then writes each digit plus 65 minus r_code at
	 * even positions and plus 65 plus r_code at odd ones, with r_code (1 to 8, from a clock-seeded
	 * Random) in front. Example with r_code 3: the number 1234567880 gives p=10, digit 1 becomes
	 * 63, digit 0 becomes 68, and the result is 36368.
	 */
	public String encodePhoneNumber(String phnumb){
		Random rd = new Random();
		int ck_code = 1234567890;
		int r_code;
		int p;
		int leng;
		int r_plus ;
		String pp = "";
		
		rd.setSeed(System.currentTimeMillis());
		
		r_code = rd.nextInt(8)+1;
		// phnumb must parse as an int, so an 11-digit number or one with separators throws
		// NumberFormatException out of init.
		p = ck_code-Integer.parseInt(phnumb);
		p = Math.abs(p);
		
		leng = (""+p).length();
		
		for(int i=0; i<leng ; i++){
			if(i%2 == 1){
				r_plus = 65+r_code;
			}else{
				r_plus = 65-r_code;
			}
			pp = pp+ (Integer.parseInt((""+p).substring(i, i+1)) + r_plus);
		}
		return r_code+""+pp;
	}
	
	private String getTelCo(int tel_code){
		String strTelco="" ;
		if(tel_code == 11){strTelco +="s";}
		else if(tel_code == 12){strTelco +="k";}
		else if(tel_code == 13){strTelco +="l";}
		else if(tel_code == 14){strTelco +="g";}
		return strTelco;
	}
	
	public boolean getActiveState_show(){
		return m_onFreeCharge;
	}
	
	/**
	 * Repeats the whole network fetch and package check, so it blocks and belongs off the UI
	 * thread, as in showFreeCharge.
	 */
	public int getGiftCount(){
		installedPackageCheckList();
		return giftPackageCount;
	}
	
	/**
	 * Gives one digit per server entry, each followed by a comma: 0 if getPackageInfo fails, as
	 * for an app that is not installed; 1 if installed below the listed version; otherwise 2,
	 * which also covers a version that can't be read. Example: "a/5,b/3" with a at version 4 and b
	 * missing gives "1,0," and one gift.
	 */
	private String installedPackageCheckList(){
		String packageList = packageNameCheckingConnection();
		PackageManager pm = m_context.getPackageManager();
		String return_value = "";
		String[] token1;
		String[] token2;
		int i;
		int packageCount = 0;
		token1 = packageList.split(",");
		
		if(gift_pakageList == null || gift_pakageList.length < token1.length)	gift_pakageList = new String[token1.length];
		if(gift_appIDList == null || gift_appIDList.length < token1.length)	gift_appIDList = new String[token1.length];
		
		// "no" is packageNameCheckingConnection's failure marker and is reported as a single 0
		// with no gifts.
		if(packageList.compareTo("no") != 0){
			for(i=0; i<token1.length; i++) {
				token2 = token1[i].split("/");
				int version_check = 0;
				
				try{
					PackageInfo info = pm.getPackageInfo(token2[0],PackageManager.GET_META_DATA);
					version_check = 2;
					if(Integer.parseInt(token2[1]) > info.versionCode){
						version_check = 1;
					}
				}catch(Exception e){
				}
				
				return_value += version_check + ",";
				if(version_check == 0){
					gift_pakageList[packageCount] = token2[0];
					// The app id is an optional third field; when it is absent, the slot keeps
					// whatever an earlier list left there.
					if(token2.length > 2){
						gift_appIDList[packageCount] = token2[2];
					}
					packageCount++;
				}
			}
		}else{
			return_value = "0,";
		}
		giftPackageCount = packageCount;
		Log.d("FREECHARGE","===================FreeCharge Log====================================");
		for( i=0 ; i<giftPackageCount ; i++){
			Log.d("FREECHARGE","Package name & AppID "+(i+1)+" : "+gift_pakageList[i]+", "+gift_appIDList[i]);
		}
		Log.d("FREECHARGE","Gift package Count : "+giftPackageCount);
		
		return return_value;
	}
	
	/**
	 * POSTs a fixed body to the package_name page with the same query values as the main page, and
	 * returns the reply joined without line breaks, or "no" on any exception.
	 */
	private String packageNameCheckingConnection()
	{
		String sendData = "";
		String return_value = "";
		HttpURLConnection urlConnection = null;
		
		try{
			return_value = "";
			String connectUrl = "http://"+m_telUrl+"/charge2/package_name.asp"+"?pnum="+secretphoneNumber+"&telco="+telco+"&gid="+gid ;
			URL url = new URL(connectUrl);
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			// Chunk length 0 picks the default chunk size, so the body is sent without a
			// Content-Length.
			urlConnection.setChunkedStreamingMode(0);
			
			sendData = "lorveren=123";
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
			pw.write(sendData);
			pw.flush();
				
			BufferedReader bf = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuilder buff = new StringBuilder();
			String line = null;
			while((line = bf.readLine())!= null){
				buff.append(line);
			}
			return_value = buff.toString();
			
		}catch (Exception e){
			Log.d("FREECHARGE","package list failed : "+e);
			return_value = "no";	// none known, not a blank package
		}finally{
			urlConnection.disconnect();
		}
		return return_value;
	}
	
	/**
	 * shouldOverrideUrlLoading always returns true, so the WebView never follows a link by itself;
	 * the first case-insensitive match among store, close, charge and gift decides what happens,
	 * and a URL with none of these words is ignored.
	 */
	class FreeChargeWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("FREECHARGE","web view select URL : "+url);
			if (url.matches("(?i).*store.*")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				m_context.startActivity(intent);
			} else if (url.matches("(?i).*close.*")) {
				if(m_preOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					m_layout.setBackgroundColor(Color.TRANSPARENT);
				}
				m_activity.setRequestedOrientation(m_preOrientation);
				m_onFreeCharge = false;
				m_progressBar.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			} else if (url.matches("(?i).*charge.*")) {
				view.loadUrl(url);
			} else if (url.matches("(?i).*gift.*")) {
				showFreeCharge();	// the package list anew, off the UI thread
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			m_progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			m_progressBar.setVisibility(View.GONE);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			m_progressBar.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}
}

/*
 * Gathers device and app details, puts them in front of the message from the intent's "msg" extra,
 * and posts the result with the database type to a remote report page before ending through
 * DebugUtils.throwException. The header is built one line per detail, for example "Resolution: 480
 * x 800". Because Java string concatenation turns null into text, a missing msg is sent as the
 * word "null". The back handler resets the saved scene to Init, saves it, and closes the main
 * activity before this one.
 */
package callara.diet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import callara.common.StringPair;
import callara.common.utils.DebugUtils;
import callara.common.utils.DeviceUtils;
import callara.common.utils.WebUtils;
import callara.diet.App;
import callara.diet.GameConstants;
import callara.diet.GameSceneType;
import callara.diet15.R;

public class DebugActivity extends Activity{
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // Set to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        
        setContentView(R.layout.debug);
        
        TextView tv_debugmsg = ((TextView)findViewById(R.id.tv_debugmsg));
        // Scrolling movement lets a long report scroll inside the TextView.
        tv_debugmsg.setMovementMethod(new ScrollingMovementMethod());
        
        ArrayList<StringPair> args = new ArrayList<StringPair>();
        	
        // The header keeps a bare "Release:" line with nothing after it, and each later line ends
        // in a newline so msg starts on its own line.
        String header = "Release: \n";
    	
        header += "Model: " + DeviceUtils.getModel() + "\n";
        header += "Memory Capacity: " + DeviceUtils.getMemoryCapacity() + "\n";
        header += "Allocated Memory: " + DeviceUtils.getAllocatedMemory() + "\n";    	
        header += "Resolution: " + DeviceUtils.getDisplayWidth() + " x " + DeviceUtils.getDisplayHeight() + "\n";
        header += "OS Version: " + DeviceUtils.getVersion() + "\n";
        header += "App Version: " + App.getInstance().getAppVersion() + "\n";
    	
        // Two name-value pairs are posted, with content holding the header plus message and dbtype
        // the configured database type.
        args.add(new StringPair("content", header + msg));
        args.add(new StringPair("dbtype", GameConstants.DBType));
        
        WebUtils.post("http://report-server.example:8040/report.aspx", args.iterator());
        
        // exit
        DebugUtils.throwException();
	}
	
	@Override
    public void onBackPressed() {
		// The scene is set to Init and saved first, so the saved data points at the initial scene
		// when the main activity is finished.
		App.getInstance().data.scene = GameSceneType.Init;
		App.getInstance().data.save(false);
		App.getInstance().mainActivity.finish();
		super.onBackPressed();
	}
}

/*
 * Locks the screen to portrait and full screen, reads the device phone number and hands it to
 * classFreeCharge, together with the telecom code and the numeric game id, then shows that screen.
 * The handle made in onCreate is released in onDestroy.
 */
package callara.diet15;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import lorveren.co.kr.freecharge.classFreeCharge;

import callara.common.utils.DeviceUtils;
import callara.diet.GameConstants;

public class CloverActivity extends Activity {
 
    classFreeCharge handle;
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 상태바 삭제
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        String szPhoneNum = DeviceUtils.getPhoneNumber(); 

        // The check looks anywhere in the string, but substring(3) always drops the first three
        // characters; "+821012345678" becomes "1012345678".
        if (szPhoneNum.contains("+82"))        //getLine1Number() 값에 "+82"가 붙을 때가 있다. 
            szPhoneNum = szPhoneNum.substring(3);


        handle = new classFreeCharge(this, this);
        
        // 게임 맨처음 초기화 하는 부분
        handle.init(szPhoneNum, GameConstants.getTelCode(), Integer.parseInt(GameConstants.GID));
        handle.showFreeCharge();
    }

    @Override
    protected void onDestroy() 
    { 
        super.onDestroy(); 
        // Relies on handle having been set in onCreate.
        handle.releaseFreeCharge();
        
    } 
}

package com.kt.olleh.inapp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.kt.olleh.inapp.Config.Config;

public class TimerService extends Service {
    private Handler mHandler;
    private boolean mRunning;
    private int mStartId;
    // 15 minutes
    private static final int TIMER_PERIOD = 1000 * 60 * 15;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(">>>>>", "onCreateService");
        mHandler = new Handler();
        mRunning = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        mStartId = startId;

        Log.d(">>>>>", "onStartService");

        if (mRunning == false) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    Log.d(">>>>>", "timmer is running");
                    if (mRunning) {
                        Config.isTimerRunning = false;
                        mRunning = false;
                    }
                }
            }, TIMER_PERIOD);
            Config.isTimerRunning = true;
            mRunning = true;
        }
    }

    @Override
    public void onDestroy() {
        mRunning = false;
        super.onDestroy();
    }
}

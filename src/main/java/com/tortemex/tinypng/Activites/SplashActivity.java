/*
 * Launch screen with no layout. onCreate initialises ads once per process, starts MainActivity and
 * finishes itself, so Back from MainActivity does not return here. onResume sets the recents
 * label, icon and white color on API 21 and above, as MainActivity does.
 */
package com.tortemex.tinypng.Activites;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.R;

public class SplashActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.getInstance().initAds(this);
        startActivity(new Intent(this, MainActivity.class));
        SplashActivity.this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= 21) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.shrink);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, AppController.getColor(this, R.color.white));
            setTaskDescription(taskDesc);
        }
    }
}

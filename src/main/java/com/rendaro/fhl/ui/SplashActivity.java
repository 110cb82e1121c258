/*
 * Shows the splash layout for 1.5 seconds, then opens GuideActivity when SpHelper.isFirst returns
 * false and MainActivity when it returns true, and closes itself.
 */
package com.rendaro.fhl.ui;

import android.content.Intent;
import android.os.Handler;

import com.rendaro.fhl.R;
import com.rendaro.fhl.base.BaseActivity;
import com.rendaro.fhl.comm.SpHelper;

public class SplashActivity extends BaseActivity {
    private Handler handler = new Handler();
    private boolean isFirst = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initUIComponent() {
    }

    @Override
    protected void processLogic() {
        // Read once, before the delay starts; the choice below uses this stored value.
        isFirst = SpHelper.isFirst(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if(!isFirst) {
                    intent = new Intent(SplashActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }

                startActivity(intent);
                // Finishing right after startActivity takes the splash off the back stack, so Back
                // does not return to it.
                SplashActivity.this.finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Left before the delay ran out: open no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void getExtraParams() {
    }
}

/*
 * Base activity that registers with EventBus in onCreate and unregisters in onDestroy, and drives
 * subclass setup through fixed hooks. Extras are read first, then saved state is handled, the
 * layout is set, and finally views, logic and listeners are set up, so each hook can rely on the
 * earlier ones. It also keeps at most one loading dialog fragment in use, replacing any earlier
 * one before it shows a new one.
 */
package com.rendaro.fhl.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.rendaro.fhl.ui.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        //只有注册了，才能接收到eventbus的消息
        EventBus.getDefault().register(this);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {

        getExtraParams();

        handleSavedInstanceState(savedInstanceState);

        // A subclass that returns 0 gets no content view here, for example one that builds its
        // views in code.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }

        initUIComponent();
        processLogic();
        setListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //解除注册eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    protected abstract void getExtraParams();

    protected void handleSavedInstanceState(Bundle savedInstanceState) {

    }

    protected abstract void initUIComponent();

    protected abstract void processLogic();

    protected abstract void setListener();

    protected abstract int getLayoutResId();


    @Subscribe
    public void onBaseMain(BaseActivity baseActivity) {

    }

    /**
     * 正在加载对话框
     */
    protected LoadingDialog loadingDialog;

    protected void showLoading(String message, boolean cancelable) {

        showLoading(message, cancelable, false);
    }

    /**
     * Does nothing once the activity is finishing. Any fragment under the shared tag is removed in
     * the same transaction that shows the new dialog, and show commits that transaction. Failures
     * are only logged.
     */
    protected synchronized void showLoading(String message, boolean cancelable, boolean canceledOnTouchOutside) {

        if (isFinishing()) {
            return;
        }
        try {
            FragmentManager fg = getSupportFragmentManager();
            FragmentTransaction ft = fg.beginTransaction();
            Fragment fragment = fg.findFragmentByTag("通用加载");
            if (fragment != null)
                ft.remove(fragment);

            if (loadingDialog != null) {
                dismissLoading();
            }

            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            loadingDialog.setMessage(message);
            loadingDialog.show(ft, "通用加载");

        } catch (Exception ex) {
            Log.e(TAG, "显示加载对话框失败", ex);
        }
    }

    protected void dismissLoading() {
        try {
            // dismissAllowingStateLoss still works after onSaveInstanceState, where a plain
            // dismiss could throw.
            if (loadingDialog != null && loadingDialog.getShowsDialog())
                loadingDialog.dismissAllowingStateLoss();
        } catch (Throwable e) {
            Log.e(TAG, "关闭加载对话框失败", e);
        }
    }


}

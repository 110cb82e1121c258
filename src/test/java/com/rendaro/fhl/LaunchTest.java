/*
 * Drives the launch screens with Robolectric. The splash hands off after its delay, and the main
 * screen opens the guide for a result and loads the url it returns. The guide's wheel turns pages
 * by the angle of a drag. The last test checks that the preference helper refuses a double both
 * when saving and when reading.
 */
package com.rendaro.fhl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendaro.fhl.comm.SpHelper;
import com.rendaro.fhl.comm.util.SharedPreferenceUtil;
import com.rendaro.fhl.ui.GuideActivity;
import com.rendaro.fhl.ui.MainActivity;
import com.rendaro.fhl.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds SplashActivity from the package's launch intent and checks that nothing starts before
     * the delay. It then idles 1.5 s of looper time and returns the activity the finishing splash
     * started.
     */
    private static Intent splashAfterDelay() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rendaro.fhl");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainScreenThenGuideOnceFirstRunIsOver() {
        // In a fresh test app the first launch reaches MainActivity; clearing the first-run flag
        // changes the target to GuideActivity.
        assertEquals(MainActivity.class.getName(), splashAfterDelay().getComponent().getClassName());
        SpHelper.setFirst(RuntimeEnvironment.getApplication(), false);
        assertEquals(GuideActivity.class.getName(), splashAfterDelay().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsThePageThatTheGuideReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the guide from processLogic during setup, so the request is already
        // queued here.
        ShadowActivity.IntentForResult forGuide = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), forGuide.intent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, forGuide.intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // Clicks the page view tagged 2; the guide must then finish with RESULT_OK and a url
        // extra.
        pager.findViewWithTag(2).performClick();
        ShadowActivity shadowGuide = shadowOf(guide);
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowGuide.getResultCode());

        // Delivers the guide's result to MainActivity by hand; the WebView's last loaded url must
        // then be the one in the result.
        shadowOf(main).receiveResult(forGuide.intent, shadowGuide.getResultCode(), shadowGuide.getResultIntent());
        assertEquals(shadowGuide.getResultIntent().getStringExtra("url"),
                shadowOf(main.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(shadowGuide.getResultIntent().getStringExtra("url").contains("id=2017062415264115"));
    }

    @Test
    public void turningTheWheelRotatesItAndMovesThePager() {
        // visible() lays the views out with a real size, which the wheel test needs in order to
        // find the centre.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // Five pages and five indicator dots, starting on page 0.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) guide.findViewById(R.id.guide_indicator)).getChildCount());
        assertEquals(0, pager.getCurrentItem());

        ImageView wheel = guide.findViewById(R.id.im_v_fxp);
        // The wheel's bitmap is kept so the test can later show that turning set a new one.
        Object before = ((BitmapDrawable) wheel.getDrawable()).getBitmap();
        // Touches sit 40 px from the centre so their angles are simple: right is 0°, below is 90°
        // (screen y grows downward) and left is 180°.
        float cx = wheel.getWidth() / 2f, cy = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // from 0° (right of the centre) to 90° (below it): page (90 + 180) * 5 / 360 = 3
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + 40, cy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx, cy + 40, 0));
        // Runs what the touch posted to the main looper before the page is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertNotSame(before, ((BitmapDrawable) wheel.getDrawable()).getBitmap());

        // a small turn across the positive x axis (3° to 357°) is -6°, not +354°: page stays 3
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + 40, cy + 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx + 40, cy - 2, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        // on past 180° the wheel comes round to the first pages again: 84° + 93° + 90° = -93°, page 1
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx, cy + 40, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx - 40, cy, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void settingsRefuseTypesTheyCannotStore() {
        try {
            // A double can be neither saved nor read: both calls must throw
            // IllegalArgumentException, and fail() catches a call that returned.
            SharedPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "tm_config", "k", 1.5d);
            fail("saved a double");
        } catch (IllegalArgumentException expected) {
        }
        try {
            SharedPreferenceUtil.getPreference(RuntimeEnvironment.getApplication(), "tm_config", "k", 1.5d);
            fail("read a double");
        } catch (IllegalArgumentException expected) {
        }
    }
}

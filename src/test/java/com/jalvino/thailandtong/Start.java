/*
 * Opens one screen and reports what it shows, without asserting anything. The screen is built and
 * set up in one step. A fixed polling loop then lets network answers arrive and applies them to
 * the views. Last, the window's view tree is walked depth first, so texts print in layout order,
 * parents before children.
 */
package com.jalvino.thailandtong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvino.thailandtong.view.activity.MainActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not a test): starts the stub API server, opens MainActivity under
 * Robolectric, the app's Android host here, or with -Dscenic=ID ScenicDetailActivity as the host
 * would, and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubApi.server();
        // An empty value, which is also the default, selects the main screen; a value that is not
        // an integer makes parseInt throw before any activity is built.
        String scenic = System.getProperty("scenic", "");
        Activity activity;
        if (scenic.isEmpty()) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class)
                    .putExtra(ScenicDetailActivity.EXTRA_SCENIC_ID, Integer.parseInt(scenic));
            activity = Robolectric.buildActivity(ScenicDetailActivity.class, intent).setup().get();
        }
        // 30 rounds of 100 ms give background requests about three seconds. After each sleep, the
        // UI tasks they posted, delayed ones included, run on the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Subclasses of TextView such as buttons and edit fields print too; empty texts are
        // skipped so blank views add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

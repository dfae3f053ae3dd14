/*
 * Plays a full-screen frame-by-frame loading animation, then opens MainTabActivity and closes
 * itself. onCreate shows the first frame on a new ImageView and posts the first Task. Each Task
 * shows its frame and posts the next one 100 ms later, using the shared index into array as the
 * cursor. After the last frame, one more delayed Runnable starts the main screen.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {

    private RelativeLayout contentView;
    private ImageView ivLoading;
    /**
     * Holds the position of the next frame to schedule and is shared by onCreate and every Task.
     */
    private int index = 0;
    /**
     * Fifteen frames, and Task compares index against the literal 15, so the array and that number
     * must change together.
     */
    private int[] array = new int[]{
            R.drawable.loading_01,
            R.drawable.loading_03,
            R.drawable.loading_05,
            R.drawable.loading_07,
            R.drawable.loading_09,
            R.drawable.loading_11,
            R.drawable.loading_13,
            R.drawable.loading_15,
            R.drawable.loading_17,
            R.drawable.loading_19,
            R.drawable.loading_21,
            R.drawable.loading_23,
            R.drawable.loading_25,
            R.drawable.loading_27,
            R.drawable.loading_30
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        contentView = (RelativeLayout) findViewById(R.id.contentView);
        ivLoading = new ImageView(this);
        // Frame 0 appears at once and index becomes 1, so the post below takes frame 1 and leaves
        // index at 2.
        Drawable drawable = getResources().getDrawable(array[index++]);
        ivLoading.setBackgroundDrawable(drawable);
        ivLoading.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.addView(ivLoading, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //Init Animation
        new Handler().postDelayed(new Task(array[index++]), 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        Log.e("Splash", "Splash onDestroy");
        // Detaches the animation ImageView and any other children from the container before the
        // activity goes away.
        contentView.removeAllViews();
        super.onDestroy();
    }

    /**
     * One animation step: it shows the frame resource it was built with and schedules the next
     * step. Its Handlers are created on the main thread, so the chain stays there.
     */
    private class Task implements Runnable {
        int res;

        public Task(int res) {
            this.res = res;
        }

        @Override
        public void run() {
            // An exception while loading or setting a frame is caught below, and since no further
            // post is made, the chain stops at that frame.
            try {
                Drawable drawable = getResources().getDrawable(res);
                ivLoading.setBackgroundDrawable(drawable);

                // Trace: the Task for frame 14 finds index at 15 and posts the final Runnable
                // instead. Frames 1 to 14 therefore show at 100 ms steps up to about 1.4 s, and
                // the main screen opens about 100 ms later.
                if (index < 15)
                    new Handler().postDelayed(new Task(array[index++]), 100);
                else
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Left with back meanwhile: the main screen does not open.
                            if (isFinishing())
                                return;
                            Intent intent = new Intent(getBaseContext(), MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 100);
            } catch (Exception ex) {
            }
        }
    }
}

/*
 * Opens the full-screen image screen on a picture from the test server and waits for it to load.
 * It then checks that a synthetic two-finger pinch raises the zoom above 1.5 and that the close
 * button finishes the screen. The pinch is built from raw MotionEvents, which touch dispatches
 * straight to the view in time order.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;
import com.sytafen.hmplclub.utils.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void showsTheImageZoomsWithAPinchAndCloseGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("image", TestSupport.server().getBaseUrl() + "files/yellow.png");
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        TouchImageView image = activity.findViewById(R.id.image_full_screen);
        // The progress bar goes to GONE once loading ends, so that state is the signal that the
        // drawable can be checked.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertNotNull(image.getDrawable());
        assertEquals(1f, image.getCurrentZoom(), 0f);

        pinch(image);
        assertTrue(image.getCurrentZoom() > 1.5f);

        activity.findViewById(R.id.image_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Two fingers on a line, moving apart from 400 px to 800 px. */
    private static void pinch(View view) {
        // Shifting 1 by the pointer index shift tags the pointer down and up actions with index 1,
        // the second finger, rather than the first.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, 0, MotionEvent.ACTION_DOWN, 340);
        touch(view, 10, MotionEvent.ACTION_POINTER_DOWN | second, 340, 740);
        // There are ten moves, with d running from 20 to 200, and each pushes both fingers 20 px
        // further apart. The last move leaves them at 140 and 940, an 800 px span, twice the
        // starting 400.
        for (int d = 20; d <= 200; d += 20) {
            touch(view, 10 + d, MotionEvent.ACTION_MOVE, 340 - d, 740 + d);
        }
        touch(view, 220, MotionEvent.ACTION_POINTER_UP | second, 140, 940);
        touch(view, 230, MotionEvent.ACTION_UP, 140);
    }

    /**
     * Each x becomes one pointer whose id equals its index and whose y is fixed at 960, so every
     * finger lies on one horizontal line. Down time is 0 and event time is the given time, in
     * milliseconds.
     */
    private static void touch(View view, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 960;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}

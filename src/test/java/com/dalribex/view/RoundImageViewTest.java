/*
 * Draws a RoundImageView with a solid red drawable into a 100 by 100 bitmap under Robolectric's
 * native graphics mode, then samples pixels. The centre and a point 3 px below the top edge lie
 * inside the circle and must be red. Points 2 px in from the top-left and bottom-right corners lie
 * outside it and must be fully transparent.
 */
package com.dalribex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An avatar shows round: its picture is drawn inside the circle and nothing at the corners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundImageViewTest {

    @Test
    public void avatarIsDrawnInsideACircleOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundImageView avatar = new RoundImageView(activity);
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        // Exact measure and layout give the view its 100 px size before draw is called.
        avatar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        avatar.layout(0, 0, 100, 100);

        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(shot));

        assertEquals(Color.RED, shot.getPixel(50, 50));
        assertEquals(Color.RED, shot.getPixel(50, 3));
        assertEquals(0, Color.alpha(shot.getPixel(2, 2)));
        assertEquals(0, Color.alpha(shot.getPixel(97, 97)));
    }
}

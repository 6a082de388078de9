package com.dalribex.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A card flip about the vertical axis through (centerX, centerY): the view turns half a turn,
 * and from the halfway point on is drawn unmirrored, so the listener can swap its content when
 * interpolatedTime passes 0.5. The boolean picks the direction of the turn.
 */
public class RotateAnimation extends Animation {

    /** Told the animation's progress (0..1) on every frame. */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private static final long DURATION = 800L;
    private static final float DEPTH_Z = 310.0f;

    private final float centerX;
    private final float centerY;
    private final boolean turnLeft;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public RotateAnimation(float centerX, float centerY, boolean turnLeft) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.turnLeft = turnLeft;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Each run gets a fresh Camera. applyTransformation also makes one if it runs before
        // initialize.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // This runs 0..180 and, from 0.5 on, becomes -90..0. For example, 0.75 gives 135 and then
        // -45, so the far face is not drawn mirrored.
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // past the edge-on point: show the other face the right way round
            degrees -= 180f;
        }
        if (!turnLeft) {
            degrees = -degrees;
        }
        if (camera == null) {
            camera = new Camera();
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        // The view is pushed away by up to DEPTH_Z at the halfway point (sin(π·0.5) = 1) and comes
        // back to 0 at both ends.
        camera.translate(0.0f, 0.0f, DEPTH_Z * (float) Math.sin(Math.PI * interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The matrix is shifted both ways so the turn is about (centerX, centerY), not the view's
        // top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

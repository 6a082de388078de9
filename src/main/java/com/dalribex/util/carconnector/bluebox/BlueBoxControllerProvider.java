package com.dalribex.util.carconnector.bluebox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Bluetooth link to the box in the car. The box and its radio protocol are a
 * device outside this app, so this link never connects: the listener hears onConnectFailure, the
 * link stays unconnected, and the screens fall back to their network path (the electronic key
 * screens and the server's ControlCar requests).
 */
public class BlueBoxControllerProvider {

    private BlueBoxControllerProvider() {
    }

    /**
     * Each call returns a new link that never connects. The caller still calls onDestory to drop
     * its listener.
     */
    public static IBlueBoxContoller getInstance(String blueName, Context context,
            IBlueBoxContoller.BlueBoxStateListener<String> listener) {
        return new UnconnectedBox(listener);
    }

    private static class UnconnectedBox implements IBlueBoxContoller {
        private IBlueBoxContoller.BlueBoxStateListener<String> listener;

        UnconnectedBox(final IBlueBoxContoller.BlueBoxStateListener<String> listener) {
            this.listener = listener;
            // The failure is posted to the main looper rather than called here. It therefore
            // arrives on the main thread, after getInstance has returned and the caller holds the
            // link.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // If onDestory runs before the post does, the listener is cleared and no
                    // failure is reported.
                    if (UnconnectedBox.this.listener != null) {
                        UnconnectedBox.this.listener.onConnectFailure();
                    }
                }
            });
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void writeCmd(String cmd) {
            // not connected: nothing reaches a box
        }

        @Override
        public void onDestory() {
            listener = null;
        }
    }
}

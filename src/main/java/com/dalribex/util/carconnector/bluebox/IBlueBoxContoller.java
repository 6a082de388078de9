package com.dalribex.util.carconnector.bluebox;

/**
 * A Bluetooth link to the box in a car: connect state, a command written as the text the server
 * hands out for it (lock, unlock, find car, ...), and teardown.
 */
public interface IBlueBoxContoller {

    boolean isConnected();

    void writeCmd(String cmd);

    /**
     * Called when the screen is done with the link. UnconnectedBox drops its listener here.
     */
    void onDestory();

    /** What the link reports back to the screen that opened it. */
    interface BlueBoxStateListener<T> {
        void onConnectFailure();

        void onConnectSuccess();

        void onReadResult(T data);

        void onDisConnected();
    }
}

package com.dalribex.util.carconnector.bluebox;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether the phone has Bluetooth and whether it is switched on.
 */
public class BluetoothManager {

    private BluetoothManager() {
    }

    public static boolean isBluetoothSupported() {
        // A null default adapter means the device has no Bluetooth. Disabled also counts as false
        // in isBluetoothEnabled.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}

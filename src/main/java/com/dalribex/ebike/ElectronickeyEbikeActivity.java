package com.dalribex.ebike;

import com.dalribex.activity.common.car.ElectronicKeyHourRentedActivity;

/**
 * 电子钥匙 for an e-bike order: the same server key (open, lock, whistle) as an hourly car.
 */
public class ElectronickeyEbikeActivity extends ElectronicKeyHourRentedActivity {
}

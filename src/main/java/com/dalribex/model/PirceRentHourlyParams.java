package com.dalribex.model;

/**
 * Hourly-rent price parameters shared through BJApplication; nothing is set on it yet.
 */
public class PirceRentHourlyParams {

}

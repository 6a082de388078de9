/*
 * Holds only public mutable fields: two ints that read 0 when unset, and an info string.
 */
package com.dalribex.model;

/**
 * 取车返回数据
 */

public class TakeCarInfo {
    public int status;
    public int code;
    public String info;
}

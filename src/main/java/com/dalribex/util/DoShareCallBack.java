/*
 * Declares one callback method, doCallBack, which takes no arguments and returns nothing.
 */
package com.dalribex.util;

public interface DoShareCallBack {

  public  void  doCallBack();
}

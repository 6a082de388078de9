/*
 * Single-method callback contract; implementers display a popup when invoked.
 */
package com.dalribex.interf;

public interface MainPopInstener {
	 /**
	  * Takes no arguments and returns nothing, so any popup content comes from the implementer.
	  */
	 void showPop();//短租，分时，主页加载弹窗接口
}

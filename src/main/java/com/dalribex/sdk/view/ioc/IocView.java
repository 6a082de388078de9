package com.dalribex.sdk.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：BaseFragmentActivity 在 setContentView 后按 id 找到控件填入字段，
 * click 不为空时把点击绑定到 Activity 的 public void click(View) 方法。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IocView {
	/** 控件 id */
	int id();

	/** 点击方法名 */
	String click() default "";
}

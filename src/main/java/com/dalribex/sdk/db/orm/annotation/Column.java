/*
 * Marks an entity field with its column name, plus an optional type string and length, all
 * readable at runtime.
 */
package com.dalribex.sdk.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();	//字段名称

	String type() default "";	//字段数据类型

	int length() default 0;
}

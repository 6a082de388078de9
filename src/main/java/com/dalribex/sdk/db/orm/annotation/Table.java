/*
 * Names the database table for an entity class and is kept at runtime so reflection can read it.
 */
package com.dalribex.sdk.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//表注解，指定实体类对应的表
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	
	String name(); 	//表名称
	
}

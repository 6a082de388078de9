package com.dalribex.sdk.db.orm.annotation;

//表关系的定义，one2many,one2one,many2many
public class RelationsType {

	/**
	 * 一对多关联
	 */
	public static final String one2many="one2many";
	/**
	 * 一对一关联
	 */
	public static final String one2one="one2one";
	/**
	 * 多对多关联
	 */
	public static final String many2many="many2many";
}

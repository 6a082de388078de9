/*
 * Keeps values in static fields so any screen in the process can set and read them without an
 * instance. Each pair of accessors just reads or writes one field. The values live only in memory
 * and are lost when the process ends. Several fields are public and also have accessors, so writes
 * through either route land in the same field. The class also offers a null-or-blank string test
 * and a show method with an empty body.
 */
package com.dalribex.my;

public class HttpUntil {
	public static String car_item_id;
	private static String id;
	/**
	 * Starts at 1, as do count, statues and shrinkage; jump starts at 0 and the strings start as
	 * null.
	 */
	private static int page=1;
	private static int count=1;
	public static String key;
	public static String order;
	public static int jump=0;
	//店铺信息
	private static String aaccountname = null;
	private static String anickname = null;
	private static String aintroduction = null;
	private static String aaddress = null;
	private static String acompany = null;
	private static String aschool = null;
	/**
	 * Package-visible with no accessor, so only code in this package can reach it.
	 */
	static String a = null;
	private static int statues=1;
	/**
	 * Public with no accessor, so it is read and written directly.
	 */
	public static String position;
	public static int shrinkage=1;
	
	public static String getId() {
		return id;
	}
	public static void setId(String id) {
		HttpUntil.id = id;
	}
	public static int getPage() {
		return page;
	}
	public static void setPage(int page) {
		HttpUntil.page = page;
	}
	public static int getCount() {
		return count;
	}
	public static void setCount(int count) {
		HttpUntil.count = count;
	}
	public static String getCar_item_id() {
		return car_item_id;
	}
	public static void setCar_item_id(String car_item_id) {
		HttpUntil.car_item_id = car_item_id;
	}
	public static String getKey() {
		return key;
	}
	public static void setKey(String key) {
		HttpUntil.key = key;
	}
	public static String getOrder() {
		return order;
	}
	public static void setOrder(String order) {
		HttpUntil.order = order;
	}
	public static int getJump() {
		return jump;
	}
	public static void setJump(int jump) {
		HttpUntil.jump = jump;
	}
	public static String getAaccountname() {
		return aaccountname;
	}
	public static void setAaccountname(String aaccountname) {
		HttpUntil.aaccountname = aaccountname;
	}
	public static String getAnickname() {
		return anickname;
	}
	public static void setAnickname(String anickname) {
		HttpUntil.anickname = anickname;
	}
	public static String getAintroduction() {
		return aintroduction;
	}
	public static void setAintroduction(String aintroduction) {
		HttpUntil.aintroduction = aintroduction;
	}
	public static String getAaddress() {
		return aaddress;
	}
	public static void setAaddress(String aaddress) {
		HttpUntil.aaddress = aaddress;
	}
	public static String getAcompany() {
		return acompany;
	}
	public static void setAcompany(String acompany) {
		HttpUntil.acompany = acompany;
	}
	public static String getAschool() {
		return aschool;
	}
	public static void setAschool(String aschool) {
		HttpUntil.aschool = aschool;
	}
	
	public static int getStatues() {
		return statues;
	}
	public static void setStatues(int statues) {
		HttpUntil.statues = statues;
	}
	public static int getShrinkage() {
		return shrinkage;
	}
	public static void setShrinkage(int shrinkage) {
		HttpUntil.shrinkage = shrinkage;
	}
	public static boolean isEmpty(String str){
		// Treats null, the literal text "null" and whitespace-only text as empty, while " a " is
		// not empty. The null check comes first, so trim is never called on null.
		return null == str|| "null".equals(str) || 0 == str.trim().length();
	}
	/**
	 * Has no body, so calling it has no effect.
	 */
	public  static void show(String message){
	}
}

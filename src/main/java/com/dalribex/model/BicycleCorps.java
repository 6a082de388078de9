/*
 * Mutable bean for one company record: an int id plus nine String fields for names, address,
 * logos, page addresses and car type. Each field has a plain setter and getter that store and
 * return the value with no checks.
 */
package com.dalribex.model;

public class BicycleCorps {
	/**
	 * The id defaults to 0 until setId is called.
	 */
	private int id;
	private String name;//企业名称
	private String address;//企业地址
	private String aliasName;//企业简称
	private String corpLogo;//企业logo
	private String groupLogo;//集群logo
	private String carLogo;//持有车型logo
	private String costURL;//费用说明网址
	private String corpIntroduceURL;//集群介绍url
	private String corpCarType;//集群车型
	
	/**
	 * No validation: null or empty values are stored exactly as given. This class matches CarCorps
	 * field for field, but the two are not related by inheritance, so one cannot be passed where
	 * the other is expected.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setCorpLogo(String corpLogo) {
		this.corpLogo = corpLogo;
	}
	public String getCorpLogo() {
		return corpLogo;
	}
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	public String getAliasName() {
		return aliasName;
	}
	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}
	public String getGroupLogo() {
		return groupLogo;
	}
	public void setCarLogo(String carLogo) {
		this.carLogo = carLogo;
	}
	public String getCarLogo() {
		return carLogo;
	}
	public void setCostURL(String costURL) {
		this.costURL = costURL;
	}
	public String getCostURL() {
		return costURL;
	}
	public void setCorpIntroduceURL(String corpIntroduceURL) {
		this.corpIntroduceURL = corpIntroduceURL;
	}
	public String getCorpIntroduceURL() {
		return corpIntroduceURL;
	}
	public void setCorpCarType(String corpCarType) {
		this.corpCarType = corpCarType;
	}
	public String getCorpCarType() {
		return corpCarType;
	}
}

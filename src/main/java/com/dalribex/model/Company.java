/*
 * Stores a company's title, taxpayer id, registered address, phone, bank details, amount and
 * address ids as Strings behind getters and setters, with no checks on any value.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set alters the derived id
 * and breaks reading older serialized copies.
 */
public class Company implements Serializable {
	private String id;
	private String title;
	private String taxpayer_id;
	private String registered_address;
	private String company_phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTaxpayer_id() {
		return taxpayer_id;
	}

	public void setTaxpayer_id(String taxpayer_id) {
		this.taxpayer_id = taxpayer_id;
	}

	public String getRegistered_address() {
		return registered_address;
	}

	public void setRegistered_address(String registered_address) {
		this.registered_address = registered_address;
	}

	public String getCompany_phone() {
		return company_phone;
	}

	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBank_account_no() {
		return bank_account_no;
	}

	public void setBank_account_no(String bank_account_no) {
		this.bank_account_no = bank_account_no;
	}

	public String getAddressProviceId() {
		return addressProviceId;
	}

	public void setAddressProviceId(String addressProviceId) {
		this.addressProviceId = addressProviceId;
	}

	public String getAddressCityId() {
		return addressCityId;
	}

	public void setAddressCityId(String addressCityId) {
		this.addressCityId = addressCityId;
	}

	public String getAddressZoneId() {
		return addressZoneId;
	}

	public void setAddressZoneId(String addressZoneId) {
		this.addressZoneId = addressZoneId;
	}

	/**
	 * These fields sit after the accessors that use them; Java resolves field names across the
	 * whole class, so their position changes nothing.
	 */
	private String bank;
	private String bank_account_no;

	/**
	 * amount is a String, so arithmetic on it needs parsing by the caller.
	 */
	private String amount;
	/**
	 * The address ids are exposed as getAddressProviceId and the like with this same spelling,
	 * which any name-based mapping must match.
	 */
	private String addressProviceId;
	private String addressCityId;
	private String addressZoneId;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}

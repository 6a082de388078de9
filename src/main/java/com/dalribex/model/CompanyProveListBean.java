/*
 * Carries one company or work verification record as Strings: job details, contact data, and three
 * status codes, each paired with a description. Only getters and setters are defined; no method
 * links a status to its description or checks any value.
 */
package com.dalribex.model;

import java.io.Serializable;

public class CompanyProveListBean implements Serializable {
	/**
	 * The fixed id keeps serialized copies readable after compatible field changes; changing it
	 * makes earlier copies fail to deserialize.
	 */
	private static final long serialVersionUID = 9082044201685943650L;

	private String cert_id;

	private String company;

	private String job_position;

	/**
	 * Start and end times are raw Strings with no enforced format, so comparing or ordering them
	 * needs parsing by the caller.
	 */
	private String work_start_time;

	private String work_end_time;

	/**
	 * Description and code are set independently, so updating verify_status without
	 * verify_status_desc leaves them out of step.
	 */
	private String verify_status_desc;

	private String verify_status;

	private String work_type;

	/**
	 * reject_msg is a plain String set independently of the status fields.
	 */
	private String reject_msg;

	private String company_email;

	private String mobile;

	/**
	 * Second status pair, separate from verify_status; the two pairs can hold different values for
	 * the same record.
	 */
	private String work_verify_status;

	private String work_verify_status_desc;

	/**
	 * Third status pair, for the work card, following the same code-plus-description pattern.
	 */
	private String work_card_status;

	private String work_card_status_desc;

	/**
	 * Partner name and phone are stored separately, with no check that one is present when the
	 * other is.
	 */
	private String work_partner;

	private String work_partner_phone;

	public String getCert_id() {
		return cert_id;
	}

	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJob_position() {
		return job_position;
	}

	public void setJob_position(String job_position) {
		this.job_position = job_position;
	}

	public String getWork_start_time() {
		return work_start_time;
	}

	public void setWork_start_time(String work_start_time) {
		this.work_start_time = work_start_time;
	}

	public String getWork_end_time() {
		return work_end_time;
	}

	public void setWork_end_time(String work_end_time) {
		this.work_end_time = work_end_time;
	}

	public String getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}

	public String getVerify_status_desc() {
		return verify_status_desc;
	}

	public void setVerify_status_desc(String verify_status_desc) {
		this.verify_status_desc = verify_status_desc;
	}

	public String getWork_type() {
		return work_type;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}

	public String getReject_msg() {
		return reject_msg;
	}

	public void setReject_msg(String reject_msg) {
		this.reject_msg = reject_msg;
	}

	public String getCompany_email() {
		return company_email;
	}

	public void setCompany_email(String company_email) {
		this.company_email = company_email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWork_verify_status() {
		return work_verify_status;
	}

	public void setWork_verify_status(String work_verify_status) {
		this.work_verify_status = work_verify_status;
	}

	public String getWork_verify_status_desc() {
		return work_verify_status_desc;
	}

	public void setWork_verify_status_desc(String work_verify_status_desc) {
		this.work_verify_status_desc = work_verify_status_desc;
	}

	public String getWork_card_status() {
		return work_card_status;
	}

	public void setWork_card_status(String work_card_status) {
		this.work_card_status = work_card_status;
	}

	public String getWork_card_status_desc() {
		return work_card_status_desc;
	}

	public void setWork_card_status_desc(String work_card_status_desc) {
		this.work_card_status_desc = work_card_status_desc;
	}

	public String getWork_partner() {
		return work_partner;
	}

	public void setWork_partner(String work_partner) {
		this.work_partner = work_partner;
	}

	public String getWork_partner_phone() {
		return work_partner_phone;
	}

	public void setWork_partner_phone(String work_partner_phone) {
		this.work_partner_phone = work_partner_phone;
	}

}

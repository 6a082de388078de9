/*
 * Plain mutable record for one certification entry: title, certificate type, score, hint flag,
 * verification status and description, reached only through getters and setters.
 */
package com.dalribex.model;

public class AddAuthenticationChildM {

	private String title;
	private int certificate_type;
	/**
	 * The score is a String, so any arithmetic needs parsing by the caller.
	 */
	private String score;
	/**
	 * Held as a String even though it is named like a flag, so no boolean conversion happens here.
	 */
	private String is_multi_hint;
	/**
	 * 审核状态 -1:未认证,0:待审核,1:已通过,2:未通过
	 */
	private int verify_status;
	private String desc;



	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCertificate_type() {
		return certificate_type;
	}

	public void setCertificate_type(int certificate_type) {
		this.certificate_type = certificate_type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIs_multi_hint() {
		return is_multi_hint;
	}

	public void setIs_multi_hint(String is_multi_hint) {
		this.is_multi_hint = is_multi_hint;
	}

	public int getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(int verify_status) {
		this.verify_status = verify_status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}

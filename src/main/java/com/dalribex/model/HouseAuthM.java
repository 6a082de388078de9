/*
 * Stores a certification record with an int id and status, a file path, an image path, a reject
 * message and a status description.
 */
package com.dalribex.model;

public class HouseAuthM {

	private int certification_id;

	/**
	 * int status reads 0 when never set, indistinguishable from a received 0.
	 */
	private int verify_status;

	private String file_path;

	private String mImagePath;

	private String reject_msg;

	/**
	 * The description is set independently of verify_status and can disagree with it.
	 */
	private String verify_status_desc;


	public String getVerify_status_desc() {
		return verify_status_desc;
	}

	public void setVerify_status_desc(String verify_status_desc) {
		this.verify_status_desc = verify_status_desc;
	}

	public String getReject_msg() {
		return reject_msg;
	}

	public void setReject_msg(String reject_msg) {
		this.reject_msg = reject_msg;
	}

	public int getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(int verify_status) {
		this.verify_status = verify_status;
	}

	public int getCertification_id() {
		return certification_id;
	}

	public void setCertification_id(int certification_id) {
		this.certification_id = certification_id;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	/**
	 * Accessor names getmImagePath and setmImagePath give a bean property named mImagePath.
	 */
	public String getmImagePath() {
		return mImagePath;
	}

	public void setmImagePath(String mImagePath) {
		this.mImagePath = mImagePath;
	}

}

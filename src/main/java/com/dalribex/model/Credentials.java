/*
 * Describes one document to upload: its name, a code, two picture URLs and an int status code that
 * getStatus turns into display text.
 */
package com.dalribex.model;

import com.dalribex.sdk.util.StringUtil;

/**
 * 告知书
 */
public class Credentials {
	private String status;//提示文字图片下方
	/**
	 * Each instance owns its own copy of this array, so the constructor's change to index 0
	 * affects only that object.
	 */
	public String[] statusDesc = {"上传", "（已驳回）", "等待审核", "审核通过√"};//从控制获取的提示语,获取已驳回 或者审核通过
	private String name;
	private String nameCode;
	private String getPic;//获取相关状况  为空或者2，则上传图片
	private String postPic ;//上传该证件照片
	private int statusCode;
	
	public Credentials(String name, String nameCode) {
		this.name = name;
		this.nameCode = nameCode;
		statusDesc[0] = "上传"+name;
	}
	
	/**
	 * 获取证件提交状况 ：（上传，等待审核）提示文字图片下方
	 */
	public String getStatus() {
		// Shifts the code by one: -1 gives "上传" plus the name, 0 (the default) "（已驳回）", 1 "等待审核",
		// 2 "审核通过√"; any other code throws ArrayIndexOutOfBoundsException.
		return statusDesc[statusCode+1];
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getGetPic() {
		return getPic;
	}

	public void setGetPic(String getPic) {
		this.getPic = getPic;
	}

	public String getPostPic() {
		return postPic;
	}

	public void setPostPic(String postPic) {
		this.postPic = postPic;
	}
	
	/**
	 * 判空上传图像相关URL
	 */
	public boolean isEmpty() {
		// True only when both picture URLs are empty; one URL being set is enough to make it
		// false.
		return StringUtil.isEmpty(getPic) && StringUtil.isEmpty(postPic);
	}

	public String getNameCode() {
		return nameCode;
	}

	public void setNameCode(String nameCode) {
		this.nameCode = nameCode;
	}
	
	
}

/*
 * Carries review results as four status and message pairs, for info, card, car and content, plus a
 * name. Each value is a string held exactly as set; this class does no mapping from status to
 * message.
 */
package com.dalribex.model;

/**
 * 租车申请车型审核结果
 */
public class PublishDescribeEntity {
	private String name;			//相册名称
	private String info_status;	//相册审核状态
	private String info_status_msg; // 相册审核附言(空，返回 审核已通过)
	/**
	 * card_status and card_status_msg form a pair, read and written separately like the others,
	 * with nothing keeping the two in step.
	 */
	private String card_status;
	private String card_status_msg;
	private String car_status; // 资质审核状态
	private String car_status_msg; // 资质审核附言 (空，返回 资质已审核过)
	/**
	 * content_status and its message follow the same pattern, and each is null until set.
	 */
	private String content_status;
	private String content_status_msg;

	/**
	 * Every getter returns the stored string as is, including null when nothing was set.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo_status() {
		return info_status;
	}

	public void setInfo_status(String info_status) {
		this.info_status = info_status;
	}

	public String getInfo_status_msg() {
		return info_status_msg;
	}

	public void setInfo_status_msg(String info_status_msg) {
		this.info_status_msg = info_status_msg;
	}

	public String getCard_status() {
		return card_status;
	}

	public void setCard_status(String card_status) {
		this.card_status = card_status;
	}

	public String getCard_status_msg() {
		return card_status_msg;
	}

	public void setCard_status_msg(String card_status_msg) {
		this.card_status_msg = card_status_msg;
	}

	public String getCar_status() {
		return car_status;
	}

	public void setCar_status(String car_status) {
		this.car_status = car_status;
	}

	public String getCar_status_msg() {
		return car_status_msg;
	}

	public void setCar_status_msg(String car_status_msg) {
		this.car_status_msg = car_status_msg;
	}

	public String getContent_status() {
		return content_status;
	}

	public void setContent_status(String content_status) {
		this.content_status = content_status;
	}

	public String getContent_status_msg() {
		return content_status_msg;
	}

	public void setContent_status_msg(String content_status_msg) {
		this.content_status_msg = content_status_msg;
	}

}

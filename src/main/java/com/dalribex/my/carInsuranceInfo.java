package com.dalribex.my;

/**
 * An insurance item of a booking: its title, whether it is paid, its explanation (JSON text with
 * "title" and "desc"), and, when showtype is above 0, the page of its voucher.
 */
public class carInsuranceInfo {
	private String title;
	/**
	 * Paid flag held as an int, not a boolean.
	 */
	private int is_pay;
	/**
	 * JSON text with "title" and "desc"; parse it before showing.
	 */
	private String desc;
	/**
	 * The voucher page applies only when this is above 0.
	 */
	private int showtype;
	private String pay_voucher_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public String getPay_voucher_url() {
		return pay_voucher_url;
	}

	public void setPay_voucher_url(String pay_voucher_url) {
		this.pay_voucher_url = pay_voucher_url;
	}
}

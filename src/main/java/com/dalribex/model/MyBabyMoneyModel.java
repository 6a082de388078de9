/*
 * Carries a balance reply in public fields: status, info, a total, and a list of Logs entries.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.List;

public class MyBabyMoneyModel implements Serializable {
	
	public int status;
	public String info;
	public String total_amount;
	public String coin_explain_url;
	public List<Logs> logs;
	public class Logs{
		
		public String create_time;
		public int sellte_type;
		public String amount;
		public String title;
	}
}

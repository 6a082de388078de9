/*
 * Wraps one page of car search results: the SearchCarResult list, a count, a list of
 * CorporationResult entries, a nextPage number and a minimum-mileage string.
 */
package com.dalribex.model;

import java.util.List;

public class SearchCarListMapResult {
	private List<SearchCarResult> list;
	/**
	 * count and nextPage are boxed Integers that stay null until set, so unboxing them to int
	 * before a setter runs throws NullPointerException.
	 */
	private Integer count;
	private List<CorporationResult> corporations;
	private Integer nextPage;//下一页

	/**
	 * Held as a string, so the caller must parse it before comparing mileages.
	 */
	private String minMile;//最小里程

	public List<SearchCarResult> getList() {
		return list;
	}
	public void setList(List<SearchCarResult> list) {
		this.list = list;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public List<CorporationResult> getCorporations() {
		return corporations;
	}
	public void setCorporations(List<CorporationResult> corporations) {
		this.corporations = corporations;
	}
	public Integer getNextPage() {
		return nextPage;
	}
	public void setNextPage(Integer nextPage) {
		this.nextPage = nextPage;
	}

	public String getMinMile() {
		return minMile;
	}

	public void setMinMile(String minMile) {
		this.minMile = minMile;
	}


}

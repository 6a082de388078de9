/*
 * Groups one search response: two lists of SearchCarMapGroupResult, a list of SearchCorpResult,
 * two text values and a refresh distance, each with a plain accessor.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes every list element, so those element types must themselves be
 * Serializable.
 */
@SuppressWarnings("serial")
public class SearchCarListMapGroupResult implements Serializable{
	/**
	 * Setters store the caller's list reference and getters return that same list, so changes made
	 * through either side show in this object.
	 */
	private ArrayList<SearchCarMapGroupResult> list;
	private ArrayList<SearchCarMapGroupResult> carList;
	private ArrayList<SearchCorpResult> corpList;
	private String minMile;
	private String carTipText;
	/**
	 * Stays 0 when never set.
	 */
	private int refreshDistance;

	public int getRefreshDistance() {
		return refreshDistance;
	}

	public void setRefreshDistance(int refreshDistance) {
		this.refreshDistance = refreshDistance;
	}

	public ArrayList<SearchCorpResult> getCorpList() {
		return corpList;
	}

	public void setCorpList(ArrayList<SearchCorpResult> corpList) {
		this.corpList = corpList;
	}

	public void setList(ArrayList<SearchCarMapGroupResult> list) {
		this.list = list;
	}

    public ArrayList<SearchCarMapGroupResult> getList() {
        return list;
    }

    public String getMinMile() {
		return minMile;
	}

	public String getCarTipText() {
		return carTipText;
	}

	public void setCarTipText(String carTipText) {
		this.carTipText = carTipText;
	}

	public void setMinMile(String minMile) {
		this.minMile = minMile;
	}

	public ArrayList<SearchCarMapGroupResult> getCarList() {
		return carList;
	}

	public void setCarList(ArrayList<SearchCarMapGroupResult> carList) {
		this.carList = carList;
	}
}

/*
 * Wraps a record-count string and a list of RateInfo entries; rcdcnt and saplist are set
 * separately, so nothing here keeps the count equal to the list size.
 */
package com.torderio.gxwx.demo.bean;

import java.io.Serializable;
import java.util.List;

public class RateListInfo implements Serializable {

	private String rcdcnt;
	private List<RateInfo> saplist;

	public String getRcdcnt() {
		return rcdcnt;
	}

	public void setRcdcnt(String rcdcnt) {
		this.rcdcnt = rcdcnt;
	}

	public List<RateInfo> getSaplist() {
		return saplist;
	}

	public void setSaplist(List<RateInfo> saplist) {
		this.saplist = saplist;
	}

	@Override
	public String toString() {
		return "RateListInfo [rcdcnt=" + rcdcnt + ", saplist=" + saplist + "]";
	}

}

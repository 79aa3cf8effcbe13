/*
 * A plain data holder for six string values, with a getter and setter for each and a toString that
 * prints all of them by field name.
 */
package com.torderio.gxwx.demo.bean;

public class RateInfo {

	/**
	 * All six values stay strings, so nothing here parses or checks their format; an unset field
	 * is null and toString prints it as "null".
	 */
	private String crrncy;
	private String bbuyrt;
	private String bsalrt;
	private String mrate;
	private String hbuyrt;
	private String hsalrt;

	public String getCrrncy() {
		return crrncy;
	}

	public void setCrrncy(String crrncy) {
		this.crrncy = crrncy;
	}

	public String getBbuyrt() {
		return bbuyrt;
	}

	public void setBbuyrt(String bbuyrt) {
		this.bbuyrt = bbuyrt;
	}

	public String getBsalrt() {
		return bsalrt;
	}

	public void setBsalrt(String bsalrt) {
		this.bsalrt = bsalrt;
	}

	public String getMrate() {
		return mrate;
	}

	public void setMrate(String mrate) {
		this.mrate = mrate;
	}

	public String getHbuyrt() {
		return hbuyrt;
	}

	public void setHbuyrt(String hbuyrt) {
		this.hbuyrt = hbuyrt;
	}

	public String getHsalrt() {
		return hsalrt;
	}

	public void setHsalrt(String hsalrt) {
		this.hsalrt = hsalrt;
	}

	@Override
	public String toString() {
		return "RateInfo [crrncy=" + crrncy + ", bbuyrt=" + bbuyrt + ", bsalrt=" + bsalrt + ", mrate=" + mrate + ", hbuyrt="
				+ hbuyrt + ", hsalrt=" + hsalrt + "]";
	}

}

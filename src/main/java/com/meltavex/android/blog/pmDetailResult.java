/*
 * Holds eleven string fields for one pageresult entry, each filled from the JSON key of the same
 * name by GetpmDetailResponseBean.Resolve. The class has only plain getters and setters, with no
 * parsing or checks of its own.
 */
package com.meltavex.android.blog;

public class pmDetailResult {
	/**
	 * Every field stays null until its setter is called, so a freshly built instance has all
	 * fields null.
	 */
	private String sttime;
	private String edtime;
	private String pageprocess;
	private String czsj;
	private String state ;
	private String pagecode ;
	private String exedtime ;
	private String exsttime ;
	private String pagename ;
	private String pageinfo ;
	private String czyh ;
	
	/**
	 * Getters return the stored reference directly, including null when the field was never set.
	 */
	public String getsttime() {
		return sttime;
	}
	public void setsttime(String sttime) {
		this.sttime = sttime;
	}
	
	public String getedtime() {
		return edtime;
	}
	public void setedtime(String edtime) {
		this.edtime = edtime;
	}
	
	public String getpageprocess() {
		return pageprocess;
	}
	public void setpageprocess(String pageprocess) {
		this.pageprocess = pageprocess;
	}
	
	public String getczsj() {
		return czsj;
	}
	public void setczsj(String czsj) {
		this.czsj = czsj;
	}
	
	public String getstate() {
		return state;
	}
	public void setstate(String state) {
		this.state = state;
	}
	
	public String getpagecode() {
		return pagecode;
	}
	public void setpagecode(String pagecode) {
		this.pagecode = pagecode;
	}
	
	public String getexedtime() {
		return exedtime;
	}
	public void setexedtime(String exedtime) {
		this.exedtime = exedtime;
	}
	
	public String getexsttime() {
		return exsttime;
	}
	public void setexsttime(String exsttime) {
		this.exsttime = exsttime;
	}
	
	public String getpagename() {
		return pagename;
	}
	public void setpagename(String pagename) {
		this.pagename = pagename;
	}
	
	public String getpageinfo() {
		return pageinfo;
	}
	public void setpageinfo(String pageinfo) {
		this.pageinfo = pageinfo;
	}
	
	public String getczyh() {
		return czyh;
	}
	/**
	 * Setters store the given value as is without trimming or validation, so an empty or null
	 * string is kept unchanged.
	 */
	public void setczyh(String czyh) {
		this.czyh = czyh;
	}
}

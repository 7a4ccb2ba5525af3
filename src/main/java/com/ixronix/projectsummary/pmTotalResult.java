/*
 * Plain holder for one row parsed by pmResponseBean: fourteen string fields and an int timeout,
 * each with a setter and getter that store or return the value with no checks.
 */
package com.ixronix.projectsummary;

public class pmTotalResult {
	/**
	 * Fields stay null until a setter runs; pmResponseBean calls every setter for each row it
	 * keeps.
	 */
	private String aid;
	/**
	 * flowcode is the value the filtered parse matches against its comma-separated list.
	 */
	private String flowcode;
	private String flowname;
	private String flowinstid;
	/**
	 * flowinstname is the value pmResponseBean logs for each parsed row.
	 */
	private String flowinstname;
	private String instprocess;
	private String statetext;
	private String state;
	private String fullname;
	private String username;
	private String czsj;
	private String instadminusername;
	private String jjcd;
	private String jjcdtext;
	/**
	 * Read with getInt, so a parsed row holds a whole number here; an object no parser filled
	 * holds 0.
	 */
	private int timeout;
	
	public void setaid(String aid){
		this.aid=aid;
	}
	public String getaid(){
		return aid;
	}
	public void setflowcode(String flowcode){
		this.flowcode=flowcode;
	}
	public String getflowcode(){
		return flowcode;
	}
	public void setflowname(String flowname){
		this.flowname=flowname;
	}
	public String getflowname(){
		return flowname;
	}
	public void setflowinstid(String flowinstid){
		this.flowinstid=flowinstid;
	}
	public String getflowinstid(){
		return flowinstid;
	}
	public void setflowinstname(String flowinstname){
		this.flowinstname=flowinstname;
	}
	public String getflowinstname(){
		return flowinstname;
	}
	public void setinstprocess(String instprocess){
		this.instprocess=instprocess;
	}
	public String getinstprocess(){
		return instprocess;
	}
	public void setstate(String state){
		this.state=state;
	}
	public String getstate(){
		return state;
	}
	public void setstatetext(String statetext){
		this.statetext=statetext;
	}
	public String getstatetext(){
		return statetext;
	}
	public void setfullname(String fullname){
		this.fullname=fullname;
	}
	public String getfullname(){
		return fullname;
	}
	public void setusername(String username){
		this.username=username;
	}
	public String getusername(){
		return username;
	}
	public void setczsj(String czsj){
		this.czsj=czsj;
	}
	public String getczsj(){
		return czsj;
	}
	public void setinstadminusername(String instadminusername){
		this.instadminusername=instadminusername;
	}
	public String getinstadminusername(){
		return instadminusername;
	}
	public void setjjcd(String jjcd){
		this.jjcd=jjcd;
	}
	public String getjjcd(){
		return jjcd;
	}
	public void setjjcdtext(String jjcdtext){
		this.jjcdtext=jjcdtext;
	}
	public String getjjcdtext(){
		return jjcdtext;
	}
	public void settimeout(int timeout){
		this.timeout=timeout;
	}
	public int gettimeout(){
		return timeout;
	}
}

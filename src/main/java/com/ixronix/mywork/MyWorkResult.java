/*
 * Holds one to-do row as eleven string fields, filled by position by MyWorkResponseBean.Resolve.
 * Each field has a getter and setter pair with no validation, so setters accept null and any text
 * unchanged.
 */
package com.ixronix.mywork;

/**
 * （“flowcode”为工作流编号）
 * （“pageid”为任务ID）
 */
public class MyWorkResult {
	/**
	 * This is column 3 of a response row and the value the filtering Resolve compares against
	 * filter entries. It stays null when a row has fewer than four columns, and such a row never
	 * passes a filter.
	 */
	private String flowcode;
	private String flowname;
	/**
	 * This is column 5 of a response row. It is null when the row has six or fewer columns.
	 */
	private String pageid;
	/**
	 * Column 4 fills this field, and flowinstname (column 1) is kept separately.
	 */
	private String flowinstid;
	private String flowinstname;
	private String instprocess;//实例的办理过程
	private String pageurl;//url
	private String exsttime;//开始时间
	/**
	 * Column 8 fills this field, right after exsttime in column 7.
	 */
	private String exedtime;
	/**
	 * Column 9 fills this field.
	 */
	private String gzyq;
	/**
	 * Column 10 fills this field. It is the last column read, so extra columns never reach this
	 * object.
	 */
	private String jjcd;
    public void setpageid(String val){
        this.pageid= val;
    }
    public String getpageid(){
        return this.pageid;
    }
	public void setflowcode(String val){
		this.flowcode= val;
	}		
	public String getflowcode(){
		return this.flowcode;
	}
    public void setflowname(String val){
		this.flowname= val;
	}		
	public String getflowname(){
		return this.flowname;
	}
    public void setflowinstid(String val){
		this.flowinstid= val;
	}		
	public String getflowinstid(){
		return this.flowinstid;
	}
    public void setflowinstname(String val){
		this.flowinstname= val;
	}
	public String getflowinstname(){
		return this.flowinstname;
	}
	public void setinstprocess(String val){
		this.instprocess= val;
	}
	public String getinstprocess(){
		return this.instprocess;
	}
	public void setpageurl(String val){
		this.pageurl= val;
	}
	public String getpageurl(){
		return this.pageurl;
	}
	public void setexsttime(String val){
		this.exsttime= val;
	}
	public String getexsttime(){
		return this.exsttime;
	}
	public void setexedtime(String val){
		this.exedtime= val;
	}
	public String getexedtime(){
		return this.exedtime;
	}
	public void setgzyq(String val){
		this.gzyq= val;
	}
	public String getgzyq(){
		return this.gzyq;
	}
	public void setjjcd(String val){
		this.jjcd= val;
	}
	public String getjjcd(){
		return this.jjcd;
	}

}

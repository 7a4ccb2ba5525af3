/*
 * Holds fixed integer codes, 0 through 7, one for each screen or function named in the Chinese
 * comments; the class has only these constants and no behaviour.
 */
package com.ixronix.util;

public class View_Util {

	/**
	 * 项目汇总
	 */
	public static final int PROJECT_SUMMARY = 0;
	/**
	 * 新增项目
	 */
	public static final int NEW_PROJECT = 1;

	/**
	 * 我的工作
	 */
	public static final int MY_WORK = 2;
	/**
	 * 业务展示
	 */
	public static final int PROJECT_CHART = 3;
	/**
	 * 文件管理
	 */
	public static final int FILE_MANAGE = 4;
	/**
	 * 用户管理
	 */
	public static final int USER_MANAGE = 5;

	/**
	 * 角色管理
	 */
	public static final int ROLE_MANAGE = 6;
	
	/**
	 * 部门管理
	 */
	public static final int DEPARTMENT_MANAGE=7;

}

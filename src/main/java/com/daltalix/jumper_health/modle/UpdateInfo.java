package com.daltalix.jumper_health.modle;

public class UpdateInfo {


	/**
	 * androidName : 1.3
	 * androidNum : 10434
	 * androidRemarks : 1.此版本引用了新的分享平台,用户注册,登录体验更好；2.更新了界面,UI显示更好；3.优化主界面跳转,流程体验更流畅；4.修复BUG,提升APP健壮性
	 * appType : 1
	 * createDate : Sat Dec 10 18:25:19 CST 2016
	 * enAndroidRemarks : 1.This version of the new sharing platform,user registration,login experience is better;2.Updated the interface,UI displays better;3.Optimize the main interface to jump,smoother process experience;4.Fixed a bug,enhance the robustness of APP
	 * forcedUpdate : 1
	 * iosName : 1.8
	 * iosNum : 10896
	 * iosRemarks :
	 *
	 * updateTime : 1481365520000
	 */

	public String androidName;
	/**
	 * The sample gives updateTime as epoch milliseconds, while createDate stays as text.
	 */
	public long updateTime;
	public int androidNum;
	public String androidRemarks;
	public int appType;
	public String createDate;
	/**
	 * downUrl has no entry in the sample reply above.
	 */
	public String downUrl;
	public String enAndroidRemarks;
	public int forcedUpdate;
	public String iosName;
	public int iosNum;
	public String iosRemarks;

}

/*
 * Mutable user profile bean holding login state, identity strings and a birthday in epoch
 * milliseconds. Birthday conversions go both ways: getBirthStrs splits a millisecond time into
 * year, zero-based month and day through a shared yyyy-MM-dd formatter, and getTimeFromBirth
 * builds a millisecond time from those three parts. hasLogin treats the user as logged in when
 * userID parses to a number above zero.
 */
package com.milalix.tinyapp.models;

import android.util.Log;

import com.milalix.tinyapp.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 用户信息 */
public class UserInfo {
	/** 登陆成功的头像路径 */
	String headImgPath;
	/** 登陆成功的昵称 */
	String nickName;
	/** 电话号码 */
	String phoneNumber;
	/** 用户BBS号 */
	String bbsName;
	/** 用户名 */
	String userName;
	/** userid */
	String userID;
	/** 用户身份 */
	String roledID;
	/** 登录状态 */
	String loginStatus;

	String lastedLoginDeviceTokens;
	
	/** 密码登录的标记 ("*")，不存密码本身 */
	String loginPwd;
	
	/** 用户生日 */
	long birthday;

	public String getLastedLoginDeviceTokens() {
		return lastedLoginDeviceTokens;
	}

	public void setLastedLoginDeviceTokens(String lastedLoginDeviceTokens) {
		this.lastedLoginDeviceTokens = lastedLoginDeviceTokens;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getRoledID() {
		return roledID;
	}

	public void setRoledID(String roledID) {
		this.roledID = roledID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImgPath() {
		return headImgPath;
	}

	public void setHeadImgPath(String headImgPath) {
		this.headImgPath = headImgPath;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getBbsName() {
		return bbsName;
	}

	public void setBbsName(String bbsName) {
		this.bbsName = bbsName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	
	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int[] getBirthStrs(){
		return getBirthStrs(birthday);
	}

	/**
	 * One static formatter is shared by every caller, and SimpleDateFormat keeps internal state,
	 * so calls from several threads at once need outside synchronization.
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 将生日时间转换为年、月（从0开始）、日，转换失败时返回null
     */
	public static int[] getBirthStrs(long times) {
    	int dates[] = new int[3];
    	try{	
    		Calendar c = Calendar.getInstance();
    		c.setTimeInMillis(times);
    		Date d = c.getTime();
    		String[] dateStrs = simpleDateFormat.format(d).split("-");
    		dates[0] = Tools.parseInt(dateStrs[0]);
    		// The formatted month is 1-based, so subtracting one gives Calendar's 0-based month;
    		// for example 1990-03-15 becomes {1990, 2, 15}.
    		dates[1] = Tools.parseInt(dateStrs[1]) - 1;
    		dates[2] = Tools.parseInt(dateStrs[2]);
    	}catch(Exception e){
    		// Any failure, such as a split result shorter than three parts, yields null rather
    		// than a partly filled array.
    		dates = null;
    	}
	    return dates;
    }
    
    public long getTimeFromBirth(int y,int m,int d){
    	Log.e("@", "xxxxx changedInfo getTimeFromBirth=?"+y+"-"+m+"-"+d);
    	try{	
    		Calendar c = Calendar.getInstance();
    		// The month passed here is 0-based, matching the array produced by getBirthStrs.
    		c.set(y, m, d);
    	    Date d2 = new Date(c.getTimeInMillis());
    	    // Sets the hour to 23 in local time while keeping the current minutes, seconds and
    	    // milliseconds from Calendar.getInstance(), so the result falls late on the chosen
    	    // day.
    	    d2.setHours(23);
    	    return d2.getTime();
    	}catch(Exception e){
    		e.printStackTrace();
    		return 0;
    	}
    }

	public boolean hasLogin() {
		int id = Tools.parseInt(userID);
		return id > 0;
	}
	
}

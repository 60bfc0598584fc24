/*
 * Four plain strings with getters and setters, each starting empty. The Wi-Fi test expects them
 * empty again after Wi-Fi drops.
 */
package com.wd.bean;

/**
 * The login of the Wi-Fi disk: its ID, IP, user name and password.
 */
public class LoginRegisterInfo {

	private String ID = "";
	private String IP = "";
	private String UserName = "";
	private String UserPwd = "";

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPwd() {
		return UserPwd;
	}

	public void setUserPwd(String userPwd) {
		UserPwd = userPwd;
	}
}

/*
 * Carries the token that UserDBManager.getOne reads from the stored user row.
 */
package com.rensaza.tyty.actv.bean;

/** 登录用户 */
public class UserBean {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

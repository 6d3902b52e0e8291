/*
 * Plain mutable holder for one account's profile fields and its token, with a getter and a setter
 * for each field. Setters store values as given, without checks or copying of their own. Every
 * field stays null until it is set, so readers must allow for missing values.
 */
package com.galnovik.account.model;

public final class AccountInfo {
	private String userId;
	
	private String nickname;
	
	private String email;
	
	private String phone;
	
	private String avatarUrl;
	
	private String token;

	
	public final String getUserId() {
		return userId;
	}

	
	public final void setUserId(String userId) {
		this.userId = userId;
	}

	
	public final String getNickname() {
		return nickname;
	}

	
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
	public final String getEmail() {
		return email;
	}

	
	public final void setEmail(String email) {
		this.email = email;
	}

	
	public final String getPhone() {
		return phone;
	}

	
	public final void setPhone(String phone) {
		this.phone = phone;
	}

	
	public final String getAvatarUrl() {
		return avatarUrl;
	}

	
	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	
	public final String getToken() {
		return token;
	}

	
	public final void setToken(String token) {
		this.token = token;
	}
}

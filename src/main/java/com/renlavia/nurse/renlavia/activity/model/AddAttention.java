/*
 * Serializable record of one follow entry: the caller's OpenID and login name plus the followed
 * person's care ID, name, ID-card number and relation. It holds no logic, and each getter returns
 * whatever its setter last stored.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;

public class AddAttention implements Serializable{

	/**
	 * Starts as a fixed all-zero GUID-shaped string instead of null, so getID returns that text
	 * until setID is called; every other field starts null.
	 */
	private String ID="00000000-0000-0000-0000-000000000000";
	private String OpenID;
	//登录名（手机号）
	private String loginName;
	//关注保健的ID
	private String personConserveID;
	//关注人的名字
	private String personName;
	//关注人的身份证的号码
	private String personIDNumber;
	//关系：父亲、母亲等
	private String relations;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getOpenID() {
		return OpenID;
	}
	public void setOpenID(String openID) {
		OpenID = openID;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getPersonConserveID() {
		return personConserveID;
	}
	public void setPersonConserveID(String personConserveID) {
		this.personConserveID = personConserveID;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPersonIDNumber() {
		return personIDNumber;
	}
	public void setPersonIDNumber(String personIDNumber) {
		this.personIDNumber = personIDNumber;
	}
	public String getRelations() {
		return relations;
	}
	public void setRelations(String relations) {
		this.relations = relations;
	}
	
	
}

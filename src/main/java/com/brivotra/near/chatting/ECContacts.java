/*
 * Contact record that is only written through setters. ContactSqlManager reads its fields directly
 * when inserting into the contacts table. Unset fields stay null and are stored as NULL.
 */
package com.brivotra.near.chatting;

/**
 * 联系人，对应表 contacts 的一行
 **/
public class ECContacts {
	/**
	 * These fields have package access, not private, so ContactSqlManager in the same package can
	 * read them without getters.
	 */
	String contactid, remark, nickname, affectivestatus, sightml, age, regdate, gender, isfrend;

	public void setContactid(String contactid) { this.contactid = contactid; }
	public void setRemark(String remark) { this.remark = remark; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public void setAffectivestatus(String affectivestatus) { this.affectivestatus = affectivestatus; }
	public void setSightml(String sightml) { this.sightml = sightml; }
	public void setAge(String age) { this.age = age; }
	public void setRegdate(String regdate) { this.regdate = regdate; }
	public void setGender(String gender) { this.gender = gender; }
	public void setIsfrend(String isfrend) { this.isfrend = isfrend; }
}

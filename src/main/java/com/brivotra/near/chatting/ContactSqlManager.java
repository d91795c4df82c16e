/*
 * Writes each ECContacts in the list as a new row of the contacts table, copying its nine fields
 * into columns of the same names.
 */
package com.brivotra.near.chatting;

import java.util.ArrayList;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.iappa.app.AppApplication;

/**
 * 联系人表 contacts 的写入
 **/
public class ContactSqlManager {

	public static void insertContacts(ArrayList<ECContacts> contacts) {
		SQLiteDatabase db = AppApplication.getSQLHelper().getWritableDatabase();
		for (ECContacts c : contacts) {
			ContentValues values = new ContentValues();
			values.put("contactid", c.contactid);
			values.put("remark", c.remark);
			values.put("nickname", c.nickname);
			values.put("affectivestatus", c.affectivestatus);
			values.put("sightml", c.sightml);
			values.put("age", c.age);
			values.put("regdate", c.regdate);
			values.put("gender", c.gender);
			values.put("isfrend", c.isfrend);
			// insert returns -1 instead of throwing when a row fails, and the loop carries on. An
			// empty list writes nothing.
			db.insert("contacts", null, values);
		}
	}
}

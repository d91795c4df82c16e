/*
 * Creates the app's SQLite file with two tables the first time it is opened. Every column is TEXT,
 * so values such as uid and credits are stored and read back as strings.
 */
package com.iappa.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的数据库：账号表 account 和联系人表 contacts
 **/
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// The schema version is fixed at 1, and onCreate runs only when the file does not exist
		// yet. Changing the table definitions therefore has no effect on databases that were
		// already created.
		super(context, "akesu.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table account (uid TEXT, status TEXT, name TEXT, password TEXT, avatar TEXT, auth TEXT,"
				+ " ttauth TEXT, usergroup TEXT, phone TEXT, email TEXT, houseauth TEXT, sightml TEXT, gender TEXT,"
				+ " affectivestatus TEXT, birth TEXT, isperfect TEXT, credits TEXT, grouptitle TEXT, mobile TEXT)");
		db.execSQL("create table contacts (contactid TEXT, remark TEXT, nickname TEXT, affectivestatus TEXT,"
				+ " sightml TEXT, age TEXT, regdate TEXT, gender TEXT, isfrend TEXT)");
	}

	/**
	 * Runs only when the version passed to super is higher than the stored one, and it does
	 * nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

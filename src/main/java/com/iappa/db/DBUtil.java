/*
 * A lazily created singleton that runs SQL against the database owned by AppApplication. It keeps
 * no connection of its own and asks the helper on every call, so AppApplication.onCreate must have
 * run first. Writes go through exec, which logs SQL errors instead of throwing; inserts and
 * queries do not catch errors. selectAccountData maps each account row to a UserItem and turns
 * null columns into "".
 */
package com.iappa.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brivotra.utils.StringUtils;
import com.iappa.app.AppApplication;
import com.iapps.usecenter.item.UserItem;

/**
 * 执行账号表的 SQL；数据库来自 AppApplication.getSQLHelper()
 **/
public class DBUtil {
	private static DBUtil instance;

	/**
	 * The context argument is not used. synchronized stops two threads from creating two
	 * instances.
	 */
	public static synchronized DBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DBUtil();
		}
		return instance;
	}

	/**
	 * SQLiteOpenHelper caches the opened database, so calling this for each operation reuses one
	 * connection after the first open.
	 */
	private SQLiteDatabase db() {
		return AppApplication.getSQLHelper().getWritableDatabase();
	}

	public void updateData(String sql) {
		exec(sql);
	}

	public void deleteData(String sql) {
		exec(sql);
	}

	/** 执行失败（如没有登录用户时 uid 为空）只记日志 **/
	private void exec(String sql) {
		try {
			db().execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void insertDataToTable(String table, ContentValues values) {
		// insert returns -1 on failure instead of throwing, and that result is discarded here.
		db().insert(table, null, values);
	}

	/** 查询 account 表，每行转成一个 UserItem **/
	public List<UserItem> selectAccountData(String sql) {
		List<UserItem> list = new ArrayList<UserItem>();
		Cursor c = db().rawQuery(sql, null);
		while (c.moveToNext()) {
			UserItem u = new UserItem();
			u.setUid(col(c, "uid"));
			u.setUsername(col(c, "name"));
			u.setPassword(col(c, "password"));
			u.setAvatar(col(c, "avatar"));
			u.setAuth(col(c, "auth"));
			u.setTtauth(col(c, "ttauth"));
			u.setGrouptitle(col(c, "grouptitle"));
			// 改手机号只更新 phone 列
			u.setMobile(StringUtils.isEmpty(col(c, "phone")) ? col(c, "mobile") : col(c, "phone"));
			u.setHouseauth(col(c, "houseauth"));
			u.setSightml(col(c, "sightml"));
			u.setGender(col(c, "gender"));
			u.setAffectivestatus(col(c, "affectivestatus"));
			u.setBirth(col(c, "birth"));
			u.setIsperfect(col(c, "isperfect"));
			u.setCredits(col(c, "credits"));
			list.add(u);
		}
		c.close();
		return list;
	}

	private static String col(Cursor c, String name) {
		// getColumnIndex returns -1 for a column that is not in the result, so every query passed
		// in must select all the columns read above, for example with "select *".
		String value = c.getString(c.getColumnIndex(name));
		return value == null ? "" : value;
	}
}

/*
 * Keeps the logged-in user's token in one SQLite table and reads one row back as a UserBean.
 * getOne opens the database itself and closes it before returning, so callers keep no handle and
 * need no open or close calls of their own.
 */
package com.rensaza.tyty.actv.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensaza.tyty.actv.bean.UserBean;
import com.selnelia.cms.Constant;

/** 本地保存的登录用户 */
public class UserDBManager extends SQLiteOpenHelper {

	public UserDBManager(Context context) {
		super(context, Constant.DB_NAME, null, Constant.DB_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + Constant.TABLE_USER
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存的用户，没有则返回 null */
	public UserBean getOne() {
		// The limit "1" comes with no ordering, so when several rows are stored, whichever row
		// SQLite yields first is returned.
		Cursor c = getReadableDatabase().query(Constant.TABLE_USER,
				new String[] { "token" }, null, null, null, null, null, "1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			UserBean bean = new UserBean();
			bean.setToken(c.getString(0));
			return bean;
		} finally {
			c.close();
			// This closes the helper's shared database, which also closes any handle that another
			// caller got from this same helper.
			close();
		}
	}
}

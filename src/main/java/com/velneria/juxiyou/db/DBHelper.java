/*
 * Opens DBManager.DB_NAME at version 1. onCreate and onUpgrade are empty, so this helper creates
 * no tables and performs no migration itself.
 */
package com.velneria.juxiyou.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市数据库帮助类（城市数据由 DBManager 从 raw/city 复制）
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DBManager.DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

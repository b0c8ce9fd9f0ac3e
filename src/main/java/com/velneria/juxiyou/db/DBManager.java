/*
 * Gives access to a city table in an SQLite file: the constructor opens a database through
 * DBHelper, and openDatabase replaces it with city.db in the app's data directory, copying that
 * file from the raw city resource the first time. Each query runs raw SQL on whichever database is
 * current and returns the Cursor to the caller, so which file a query reads depends on whether
 * openDatabase has been called.
 */
package com.velneria.juxiyou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.velneria.juxiyou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBManager {
	public final static String DB_NAME = "city.db";
	private DBHelper helper;
	private SQLiteDatabase db;
	private Context mContext;
    /**
     * Chunk size in bytes for the resource copy; a short read still writes only the count
     * returned.
     */
    private final int BUFFER_SIZE = 400000;
	public DBManager(Context context) {
		this.mContext = context;
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}
	/** 获取SD卡根目录 */
	public String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist)
        {
        sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
        }
	public void openDatabase() {
		this.db = openCityDB(mContext.getFilesDir().getParent() + "/" + DB_NAME);
	}

	/**
	 * Returns null if the copy or the open throws, because the exception is only printed;
	 * openDatabase then leaves db null.
	 */
	private SQLiteDatabase openCityDB(String dbfile){
		SQLiteDatabase database = null;
		try {
			File file = new File(dbfile);
			// An existing city.db is reused as it is, so a changed raw resource does not reach a
			// device that already has the file.
			if(!file.exists()) {
				// 数据库文件不存在时从raw资源中复制
				InputStream is = mContext.getResources().openRawResource(R.raw.city);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while((count = is.read(buffer)) > 0){
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return database;
	}
	public Cursor queryAllCity(){
		// Only rows with tag=1 are returned, sorted by full pinyin.
		String sql = "select city,firstpy,allpy,province from city where tag=1 order by allpy asc";
		return db.rawQuery(sql, null);
	}
	public Cursor queryAllProvice(){
		String sql = "select distinct province from city ";
		return db.rawQuery(sql, null);
	}
	public Cursor queryCurrentCitys(String pro){
		String sql = "select city from city where tag=1 and province=?";
		return db.rawQuery(sql, new String[] { String.valueOf(pro) });
	}
	public Cursor queryByLike(String like){
		String sql = "select city,province,allpy from city where tag=1 and (allfirstpy like ?"
				+ " or allpy like ?"
				+ " or city like ?"
				+ ") order by allpy asc";
		// The input becomes a prefix pattern bound to all three placeholders, for example "ab"
		// becomes "ab%"; a % or _ typed by the user still acts as a wildcard.
		String pattern = like + "%";
		return db.rawQuery(sql, new String[] { pattern, pattern, pattern });
	}
}

/*
 * Stores yellow-page entries in a local SQLite table and mirrors them into a shared in-memory
 * list. setAppContext must run before getInstance, which opens the helper on the stored context;
 * the static read and write methods use the instance field directly, so getInstance must have been
 * called first. Lookups and inserts key on page_number, and search_key holds a Java-serialized
 * token list built from the entry's name and tag by PinyinMatcher.tokenize. loadAll refills
 * pageCache, which getPageCache hands out as the same list object.
 */
package com.galnovik.dialer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnovik.dialer.model.YellowPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class ContactCache extends SQLiteOpenHelper {
	private static Context appContext;
	private static ContactCache instance = null;
	/**
	 * Filled only by loadAll, which clears it first; callers of loadAll and getPageCache share
	 * this one list.
	 */
	public static final ArrayList pageCache;

	private ContactCache(Context context, String string) {
		super(context, string, null, 1);
	}

	public static synchronized ContactCache getInstance() {
		ContactCache cache;
		if (instance == null) {
			// Created on the first call with whatever context setAppContext stored, at database
			// version 1.
			instance = new ContactCache(appContext, "yellowpage.db");
		}
		cache = instance;
		return cache;
	}

	// The search_key column holds a serialized ArrayList.
	private static ArrayList deserialize(byte[] search_key) {
		ArrayList item = null;
		// A null blob yields null; any read or cast failure also yields null rather than throwing.
		if (search_key != null) {
			try {
				item = (ArrayList) new ObjectInputStream(
						new ByteArrayInputStream(search_key)).readObject();
			} catch (Exception e) {
				return item;
			}
		}
		return item;
	}

	/**
	 * Returns null for an empty number or no match; when several rows share the number, the loop
	 * keeps the last one.
	 */
	public static YellowPage findByNumber(String pageNumber) {
		SQLiteDatabase db;
		YellowPage item = null;
		if (!TextUtils.isEmpty(pageNumber)) {
			db = instance.getWritableDatabase();
			Cursor cursor = db.rawQuery(
					"select * from yellowpage where page_number=?",
					new String[] { pageNumber });

			if (cursor != null) {
				while (cursor.moveToNext()) {
					item = new YellowPage();
					item.setId(cursor.getInt(cursor
							.getColumnIndex("id")));
					item.setName(cursor.getString(cursor
							.getColumnIndex("page_name")));
					item.setNumber(cursor.getString(cursor
							.getColumnIndex("page_number")));
					item.setTag(cursor.getString(cursor
							.getColumnIndex("page_tag")));
					item.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					item.setPhotoThumb(cursor.getString(cursor
							.getColumnIndex("photo_thumb")));
					item.setNumber(cursor.getString(cursor
							.getColumnIndex("page_number")));
					item.setSearchKeys(deserialize(cursor.getBlob(cursor
							.getColumnIndex("search_key"))));
				}
				cursor.close();
			}
		}

		return item;
	}

	public static synchronized void setAppContext(Context app) {
		appContext = app;
	}

	/**
	 * Adds the entry only when no row has its page_number; an existing row is left untouched,
	 * unlike upsertPage.
	 */
	public static void insertIfAbsent(YellowPage item) {
		SQLiteDatabase ycPageInfoDb;
		Cursor targetPage;
		Object valuesTable;
		if (item != null) {
			ycPageInfoDb = instance.getWritableDatabase();
			targetPage = ycPageInfoDb.rawQuery(
					"select * from yellowpage where page_number=?",
					new String[] { item.getNumber() });
			if (targetPage != null && targetPage.getCount() > 0) {
				targetPage.close();

			} else {

				targetPage.close();

				valuesTable = new ContentValues();
				((ContentValues) valuesTable).put("page_number", item.getNumber());
				((ContentValues) valuesTable).put("page_name", item.getName());
				// Tag, thumbnail and pinyin are written only when non-empty, so their columns stay
				// null otherwise.
				if (!TextUtils.isEmpty(item.getTag())) {
					((ContentValues) valuesTable).put("page_tag", item.getTag());

				}
				if (!TextUtils.isEmpty(item.getPhotoThumb())) {

					((ContentValues) valuesTable).put("photo_thumb", item.getPhotoThumb());
				}
				if (!TextUtils.isEmpty(item.getPinyin())) {
					((ContentValues) valuesTable).put("pinyin", item.getPinyin());

				}
				((ContentValues) valuesTable).put("yid", Integer.valueOf(item
						.getYid()));
				((ContentValues) valuesTable).put("search_key",
						serialize(item.getName() + item.getTag()));

				ycPageInfoDb.insert("yellowpage", null,
						(ContentValues) valuesTable);

			}
		}
	}

	/**
	 * Sets the full photo name on every row whose photo_thumb matches, so a thumbnail shared by
	 * several entries updates them all.
	 */
	public static void updatePhoto(String photoThumbName, String photoName) {
		SQLiteDatabase db;
		db = instance.getWritableDatabase();
		ContentValues content = new ContentValues();
		content.put("photo", photoName);
		db.update("yellowpage", content, "photo_thumb=?",
				new String[] { photoThumbName });
	}

	/**
	 * Updates name, tag, thumbnail, pinyin and yid of rows with this number, or inserts a new row;
	 * search_key is not written here.
	 */
	public static void upsertPage(YellowPage item) {
		SQLiteDatabase ycPageInfoDb;
		ContentValues valuesTable;
		Cursor targetPage;
		if (item != null) {
			ycPageInfoDb = instance.getWritableDatabase();

			valuesTable = new ContentValues();

			valuesTable.put("page_name", item.getName());

			if (!TextUtils.isEmpty(item.getTag())) {
				valuesTable.put("page_tag", item.getTag());

			}
			if (!TextUtils.isEmpty(item.getPhotoThumb())) {
				valuesTable.put("photo_thumb", item.getPhotoThumb());

			}
			if (!TextUtils.isEmpty(item.getPinyin())) {
				valuesTable.put("pinyin", item.getPinyin());

			}
			valuesTable.put("yid", Integer.valueOf(item.getYid()));
			targetPage = ycPageInfoDb.rawQuery(
					"select * from yellowpage where page_number=?",
					new String[] { item.getNumber() });
			if (targetPage != null && targetPage.getCount() > 0) {
				ycPageInfoDb.update("yellowpage", valuesTable,
						"page_number=?", new String[] { item.getNumber() });
			} else {
				// page_number is added only on insert, since the update already matches rows by
				// it.
				valuesTable.put("page_number", item.getNumber());

				ycPageInfoDb.insert("yellowpage", null, valuesTable);
			}

			targetPage.close();
		}

	}

	/**
	 * True when the table holds at least one row; a null cursor counts as empty.
	 */
	public static boolean hasPages() {
		SQLiteDatabase ycPageInfoDb;
		Cursor targetPage;
		boolean exists = false;
		ycPageInfoDb = instance.getWritableDatabase();

		targetPage = ycPageInfoDb.rawQuery(
				"select id from yellowpage ", null);
		if (targetPage != null) {

			if (targetPage.getCount() > 0) {
				exists = true;

				targetPage.close();
			} else {

				targetPage.close();
			}
		}
		return exists;
	}

	/**
	 * Returns null if tokenizing or writing fails, since the exception is swallowed; deserialize
	 * reads this format back.
	 */
	private static byte[] serialize(String name) {
		byte[] item = null;
		try {
			ArrayList tokenizeName = PinyinMatcher.tokenize(name);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			new ObjectOutputStream(outStream).writeObject(tokenizeName);
			item = outStream.toByteArray();
		} catch (Exception e) {
		}
		return item;
	}

	/**
	 * Returns pageCache itself, rebuilt from every row, or null if the cursor is null, in which
	 * case pageCache is left cleared.
	 */
	public static ArrayList loadAll() {
		SQLiteDatabase adapter;
		Cursor targetPage;
		ArrayList item = null;
		// Clearing first keeps rows from piling up across repeated loads.
		pageCache.clear();
		adapter = instance.getWritableDatabase();
		targetPage = adapter.query("yellowpage", null, null, null, null,
				null, null);
		if (targetPage != null) {
			while (targetPage.moveToNext()) {
				YellowPage item2 = new YellowPage();
				item2.setId(targetPage.getInt(targetPage
						.getColumnIndex("id")));
				item2.setName(targetPage.getString(targetPage
						.getColumnIndex("page_name")));
				item2.setNumber(targetPage.getString(targetPage
						.getColumnIndex("page_number")));
				item2.setTag(targetPage.getString(targetPage
						.getColumnIndex("page_tag")));
				item2.setPhoto(targetPage.getString(targetPage
						.getColumnIndex("photo")));
				item2.setPhotoThumb(targetPage.getString(targetPage
						.getColumnIndex("photo_thumb")));
				item2.setNumber(targetPage.getString(targetPage
						.getColumnIndex("page_number")));

				item2.setSearchKeys(deserialize(targetPage.getBlob(targetPage
						.getColumnIndex("search_key"))));
				pageCache.add(item2);
			}
			targetPage.close();
			item = pageCache;
		}

		return item;
	}

	/**
	 * Removes every row with this entry's number; yc must be non-null.
	 */
	public static void deletePage(YellowPage yc) {
		SQLiteDatabase ycPageInfoDb;
		String[] whereArgs;
		ycPageInfoDb = instance.getWritableDatabase();

		whereArgs = new String[1];
		whereArgs[0] = yc.getNumber();
		ycPageInfoDb.delete("yellowpage", "page_number=?",
				(String[]) whereArgs);

	}

	public static ArrayList getPageCache() {
		return pageCache;
	}

	static {
		instance = null;
		pageCache = new ArrayList();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Schema for version 1; onUpgrade is empty, so raising the version passed to the
			// constructor would leave this table as it is.
			db.execSQL("create table if not exists yellowpage (id integer primary key autoincrement, page_number text, page_name text, page_tag text, photo text, photo_thumb text, photo_url text, pinyin text, search_key text, yid integer);");

		} catch (SQLException e) {
			// A failure is only logged, so the helper still opens with the table possibly absent.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {

	}
}

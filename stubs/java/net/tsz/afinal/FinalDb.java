/*
 * Maps each class to a SQLite table of its non-static String fields, created once per store on
 * first use; rows are read back by reflection through each class's no-argument constructor.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb (afinal is not served): a small object store over Android's
 * SQLite. Each class gets a table named after it, with a text column for each of its String
 * fields; the field marked @Id is the primary key. Where clauses are used as the caller gives them.
 */
public class FinalDb {
	private static final String DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> OPENED = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<String> created = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** One store for each database file, as afinal keeps it. */
	public static synchronized FinalDb create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		FinalDb finalDb = OPENED.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			OPENED.put(path, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				values.put(field.getName(), (String) field.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		db.insert(table(entity.getClass()), null, values);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		String key = null;
		for (Field field : columns(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				key = field.getName();
			}
		}
		List<T> found = query(clazz, "SELECT * FROM " + table(clazz) + " WHERE \"" + key + "\" = ?",
				new String[] { String.valueOf(id) });
		return found.isEmpty() ? null : found.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "SELECT * FROM " + table(clazz), null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + where, null);
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		db.execSQL("DELETE FROM " + table(clazz) + " WHERE " + where);
	}

	private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columns(clazz)) {
					field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The class's table, created on first use. */
	private String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		if (!created.add(name)) {
			return name;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
		List<Field> fields = columns(clazz);
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append('"').append(fields.get(i).getName()).append("\" TEXT")
					.append(fields.get(i).isAnnotationPresent(Id.class) ? " PRIMARY KEY" : "");
		}
		db.execSQL(sql.append(')').toString());
		return name;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			// Only String fields become columns in this stub, while afinal also maps numeric,
			// boolean and date fields.
			if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}

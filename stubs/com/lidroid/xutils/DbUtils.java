// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: entities stored in SQLite.
// An entity class has an int field "id" (the auto key); its other String and int fields are the columns of the
// table named after the class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase mDb;

	private DbUtils(SQLiteDatabase db) {
		mDb = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = table(selector.entityType);
			Constructor<?> constructor = selector.entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor cursor = mDb.query(selector.entityType.getSimpleName(), null, null, null, null, null, "id");
			try {
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field f : fields) {
						String s = cursor.getString(cursor.getColumnIndexOrThrow(f.getName()));
						if (s != null) {
							f.set(entity, f.getType() == int.class ? Integer.valueOf(s) : s);
						}
					}
					list.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	/** Inserts the entity (its id set from the new row) or, when its id is not 0, replaces that row. */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			for (Field f : table(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(f.getName());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			Field id = entity.getClass().getDeclaredField("id");
			id.setAccessible(true);
			if (id.getInt(entity) == 0) {
				values.remove("id");
			}
			long row = mDb.insertWithOnConflict(entity.getClass().getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
			if (row == -1) {
				throw new IllegalStateException("insert failed");
			}
			id.setInt(entity, (int) row);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			table(entity.getClass());
			Field id = entity.getClass().getDeclaredField("id");
			id.setAccessible(true);
			mDb.delete(entity.getClass().getSimpleName(), "id=?", new String[]{String.valueOf(id.getInt(entity))});
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Creates the class's table when missing and returns its column fields (id included). */
	private List<Field> table(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getType() != String.class && f.getType() != int.class) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
			if (!f.getName().equals("id")) {
				sql.append(", \"").append(f.getName()).append('"');
			}
		}
		mDb.execSQL(sql.append(')').toString());
		return fields;
	}
}

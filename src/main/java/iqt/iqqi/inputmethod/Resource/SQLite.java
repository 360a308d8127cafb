package iqt.iqqi.inputmethod.Resource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * One table of a database file: the row id column "<table>_id" plus the given text columns.
 * Values always go in as parameters; table and column names come from the caller's constants.
 */
public class SQLite {

	private static final String TAG = "===SQLite";

	private final String mTable;

	private final String[] mColumns;

	private SQLiteDatabase mDB;

	public SQLite(String table, String[] columns) {
		mTable = table;
		mColumns = columns;
	}

	/**
	 * Opens the database file, creating it if needed; false when it cannot be opened.
	 */
	public boolean openOrCreateDatabase(String path, SQLiteDatabase.CursorFactory factory) {
		try {
			mDB = SQLiteDatabase.openOrCreateDatabase(path, factory);
			return true;
		} catch (SQLiteException e) {
			iqlog.i(TAG, "openOrCreateDatabase() failed: " + e.getMessage());
			return false;
		}
	}

	public void openOrCreateTable() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(mTable).append(" (");
		sql.append(mTable).append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : mColumns) {
			sql.append(", ").append(column).append(" TEXT");
		}
		sql.append(")");
		mDB.execSQL(sql.toString());
	}

	/**
	 * All rows; null while the table does not exist yet.
	 */
	public Cursor queryData(String[] columns) {
		return queryData(columns, null, null);
	}

	/**
	 * The rows where each whereColumns[i] equals whereValues[i]; null while the table does not
	 * exist yet.
	 */
	public Cursor queryData(String[] columns, String[] whereColumns, String[] whereValues) {
		String selection = null;
		if (whereColumns != null) {
			StringBuilder where = new StringBuilder();
			for (int i = 0; i < whereColumns.length; i++) {
				if (i > 0) {
					where.append(" AND ");
				}
				where.append(whereColumns[i]).append(" = ?");
			}
			selection = where.toString();
		}
		try {
			return mDB.query(mTable, columns, selection, whereValues, null, null, null);
		} catch (SQLiteException e) {
			iqlog.i(TAG, "queryData() failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Sets column to value in the rows where whereColumn equals whereValue.
	 */
	public void updateDate(String column, String value, String whereColumn, String whereValue) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		mDB.update(mTable, values, whereColumn + " = ?", new String[] { whereValue });
	}

	public void insertData(String[] columns, String[] values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			row.put(columns[i], values[i]);
		}
		mDB.insert(mTable, null, row);
	}

	/**
	 * Closes the database if it was opened.
	 */
	public void closeDB() {
		if (mDB != null) {
			mDB.close();
			mDB = null;
		}
	}
}

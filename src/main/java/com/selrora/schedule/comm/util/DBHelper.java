/*
 * Ships a prebuilt SQLite file from assets: prepareDatabase copies it into the app's databases
 * folder when it cannot be opened there, and openDatabase then opens that copy into the field that
 * close releases. The name and folder path are static, so every instance uses the last constructed
 * helper's name. openDatabase needs prepareDatabase to have run first, because only
 * prepareDatabase sets the path. onCreate is empty since the schema comes from the asset, and
 * onUpgrade migrates from version 1.
 */
package com.selrora.schedule.comm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.webcash.sws.comm.debug.PrintLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;
	private static String DATABASE_NAME = "";

	private SQLiteDatabase database;
	private final Context context;

	@SuppressLint("SdCardPath")
	private static String databasePath;

	public DBHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
		this.context = context;
		DATABASE_NAME = databaseName;
	}

	public void prepareDatabase() {

		boolean dbMissing = false;
		SQLiteDatabase checkdb = null;

		try {

			// The path is derived from the files folder; for example, /data/data/pkg/files becomes
			// /data/data/pkg/databases/.
			databasePath = context.getFilesDir().getAbsolutePath().replace("files", "databases") + "/";
			checkdb = SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLException e) {
			// database does't exist yet.

		}
		// Opening read-write throws when the file is missing, which leaves checkdb null.
		if (checkdb == null) {
			dbMissing = true;
		}

		if (dbMissing == true) {
			// Creating and closing a readable database first makes the databases folder and an
			// empty file, which the asset copy then overwrites.
			this.getReadableDatabase().close();
			try {
				// Open your local db asset as input stream
				InputStream myInput = context.getAssets().open(DATABASE_NAME);

				// Path to the just created empty db
				String outFileName = databasePath + DATABASE_NAME;

				// Open the empty db as the output stream
				OutputStream myOutput = new FileOutputStream(outFileName);

				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// The copy runs in 1024-byte chunks until read returns -1 at end of stream.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				// Close the streams
				myOutput.flush();
				myOutput.close();
				myInput.close();

			} catch (IOException exception) {
				// Copy failures become an unchecked Error that reaches the caller.
				throw new Error("Error copying database");
			}
		} else {
			checkdb.close();
		}
	}

	/**
	 * 데이터 베이스 사용을 위한 오픈...(create를 사용하지 않았음으로 사용전 필요) <br>
	 */
	public void openDatabase() {

		database = SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * 과거 Database file 삭제<br>
	 */
	public void deleteLegacyDatabases() {

		// collabo.db
		String collaboDB = context.getFilesDir().getAbsolutePath().replace("files", "databases") + "/collabo.db";
		File fcollaboDB = new File(collaboDB);

		if (fcollaboDB.exists()) {

			fcollaboDB.delete();

		}

		// bp_schedule.db
		String scheduleDB = context.getFilesDir().getAbsolutePath().replace("files", "databases") + "/bp_schedule.db";
		File fscheduleDB = new File(scheduleDB);

		if (fscheduleDB.exists()) {

			fscheduleDB.delete();

		}

	}

	@Override
	public void close() {
		// database stays null until openDatabase has run.
		if (database != null) {
			database.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		PrintLog.printSingleLog("debug", "oldVersion:" + oldVersion + " / newVersion:" + newVersion);

		try {
			db.beginTransaction();

			// Only an upgrade from version 1 of the file named bp_schedule.db gets the new column;
			// other names just mark the transaction successful. An IllegalStateException is
			// printed, and endTransaction in finally then rolls back.
			if (oldVersion == 1) {
				if (DATABASE_NAME.equals("bp_schedule.db")) {
					db.execSQL("ALTER TABLE MY_SCHD ADD COLUMN EDTR_ATHR_YN VARCHAR(1) ");
				}

			}

			db.setTransactionSuccessful();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
}

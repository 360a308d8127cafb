/*
 * A Runnable built with a mode string and the two preferences. Its run() copies the Indonesia and
 * Malay user-dictionary folders, recursively, between the app's data paths and one fixed folder on
 * external storage, then posts a step to the main looper. Any mode other than "BACKUP" restores. A
 * backup also writes a time file, which getLastBackupTime() reads back as a single line. The
 * dialog is dismissed only if setProgressDialog() has set it by the time the posted step runs.
 */
package com.dalviria.iqqijni.indonesian.preference;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;

import com.dalviria.iqqijni.indonesian.R;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Malay.config.MalayConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies the user dictionary (the engine's learned-word folders of both IMEs) to a folder on
 * external storage ("BACKUP") or back from it ("RESTORE"), then, on the UI thread, updates the
 * two preferences and closes the progress dialog.
 */
public class LocalBackupRestoreDB implements Runnable {

	private static final String TAG = "LocalBackupRestoreDB";

	private static final String MODE_BACKUP = "BACKUP";

	private static final String BACKUP_FOLDER = "com.dalviria.iqqijni.indonesian/LocalBackup";
	/**
	 * Lives inside the backup folder and holds one line, the time of the last successful backup.
	 */
	private static final String BACKUP_TIME_FILE = "BackupTime";

	private Context mContext;
	private String mMode;
	private Preference mBackupPreference;
	private Preference mRestorePreference;
	private ProgressDialog mProgressDialog;

	public LocalBackupRestoreDB(Context context, String mode, Preference backup, Preference restore) {
		mContext = context;
		mMode = mode;
		mBackupPreference = backup;
		mRestorePreference = restore;
	}

	public void setProgressDialog(ProgressDialog dialog) {
		mProgressDialog = dialog;
	}

	/**
	 * The time of the last backup, or null when there has been none.
	 */
	public static String getLastBackupTime() {
		File file = new File(getBackupFolder(), BACKUP_TIME_FILE);
		if (!file.exists()) {
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				// readLine() gives null for an empty file, so an empty time file also reads as no
				// backup.
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static File getBackupFolder() {
		return new File(Environment.getExternalStorageDirectory(), BACKUP_FOLDER);
	}

	@Override
	public void run() {
		iqlog.i(TAG, "run() " + mMode);
		// Set only once a backup and its time are written.
		String backupTime = null;
		try {
			if (mMode.equals(MODE_BACKUP)) {
				copyAll(true);
				// No newline is written after the time, so readLine() in getLastBackupTime()
				// returns it whole.
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				// Reached only if copyAll() returned normally, so a failed copy leaves any earlier
				// time file untouched.
				FileWriter writer = new FileWriter(new File(getBackupFolder(), BACKUP_TIME_FILE));
				writer.write(now);
				writer.close();
				// If writing the time throws, this is skipped and backupTime stays null, so the
				// summary is not changed.
				backupTime = now;
			} else {
				copyAll(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		iqlog.i(TAG, "run() " + mMode + " backupTime= " + backupTime);

		final String time = backupTime;
		// Preferences and the dialog are updated on the main thread; the copying ran on whatever
		// thread called run().
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A restore, or a backup that threw, leaves the summary and the restore
				// preference's enabled state as they were.
				if (time != null) {
					mBackupPreference.setSummary(
							mContext.getString(R.string.com_dalviria_iqqijni_summary_db_backup_time_local) + " " + time);
					mRestorePreference.setEnabled(true);
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Each app folder has its copy at the same relative path in the backup folder.
	 */
	private void copyAll(boolean toBackup) throws IOException {
		File backup = getBackupFolder();
		String dataDir = mContext.getApplicationInfo().dataDir;
		// The IMEs set PackagePath when the service starts; before that it is the same data dir.
		String indonesiaRoot = IndonesiaConfig.PackagePath.length() > 0 ? IndonesiaConfig.PackagePath : dataDir;
		String malayRoot = MalayConfig.PackagePath.length() > 0 ? MalayConfig.PackagePath : dataDir;

		// Each row pairs an app folder [0] with its copy [1]; backup copies [0] to [1], restore
		// copies [1] to [0].
		File[][] folders = {
				{ new File(indonesiaRoot + IndonesiaConfig.UserDB_IndonesiaPath),
						new File(backup, IndonesiaConfig.UserDB_IndonesiaPath) },
				{ new File(malayRoot + MalayConfig.UserDB_MalayPath),
						new File(backup, MalayConfig.UserDB_MalayPath) } };

		// Created even on restore; copyFolder() creates each destination subfolder it needs.
		backup.mkdirs();
		for (File[] folder : folders) {
			if (toBackup) {
				copyFolder(folder[0], folder[1]);
			} else {
				copyFolder(folder[1], folder[0]);
			}
		}
	}

	private void copyFolder(File from, File to) throws IOException {
		// A missing source folder is skipped silently, so the other IME's folder is still copied.
		if (!from.isDirectory()) {
			return;
		}
		to.mkdirs();
		// Existing destination files are overwritten, and files that are not in the source are
		// kept, so a restore merges rather than replaces.
		for (File file : from.listFiles()) {
			File dest = new File(to, file.getName());
			if (file.isDirectory()) {
				copyFolder(file, dest);
			} else {
				copyFile(file, dest);
			}
		}
	}

	private void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int length;
				// Copies in 8 KB chunks until read() reports the end of the stream with -1.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} finally {
				// The output closes before the input, and the input is still closed when opening
				// the output throws.
				out.close();
			}
		} finally {
			in.close();
		}
	}
}

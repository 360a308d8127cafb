/*
 * Builds slash-separated file paths, searches a folder tree for files whose names contain given
 * text, and moves a file into a folder only when it is newer than the copy already there.
 * searchFile reads a string resource through mContext, so it needs an instance made with the
 * Context constructor; the no-argument one leaves mContext null.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class IQQIPathOperator {

	private Context mContext;

	public IQQIPathOperator() {

	}

	public IQQIPathOperator(Context context) {
		mContext = context;
	}

	/**
	 * Get file path
	 */
	public String getFilePath(String root, String Dir, String subDir, String... name) {

		StringBuffer imePath = new StringBuffer();
		imePath.append(root);
		imePath.append("/");

		// Empty Dir or subDir parts are skipped so no double slash appears: getFilePath("/data",
		// "", "Malay", "dict", "db") gives "/data/Malay/dict.db".
		if (Dir.length() > 0) {
			imePath.append(Dir);
			imePath.append("/");
		}

		if (subDir.length() > 0) {
			imePath.append(subDir);
			imePath.append("/");
		}

		// Name parts are joined with dots; with no parts the path ends in a slash.
		for (int i = 0 ; i < name.length ; i++) {
			imePath.append(name[i]);
			if (i + 1 < name.length) {
				imePath.append(".");
			}
		}

		return imePath.toString();
	}

	/**
	 * Search file
	 */
	public ArrayList<File> searchFile(String root, String Dir, String... Tip) {

		ArrayList<File> fileList = new ArrayList<File>();
		StringBuffer path = new StringBuffer();

		path.append(root);
		path.append("/");
		path.append(Dir);

		File file = new File(path.toString());
		// A missing folder, or a file in its place, lists as null: nothing is found.
		File[] files = file.listFiles();
		if (files == null) {
			return fileList;
		}

		for (File tmpFile : files) {

			if (tmpFile.isDirectory()) {

				// The folder named by the skin background resource is skipped together with
				// everything under it.
				if (tmpFile.getName().equals(mContext.getString(R.string.iqqi_preference_para_skin_backgroud))) {
					continue;
				}

				// Recurses with this folder's path as the new root, so matches are collected at
				// every depth.
				ArrayList<File> tmpfileList = searchFile(path.toString(), tmpFile.getName(), Tip);

				for( File tmp_file : tmpfileList ) {
					fileList.add(tmp_file);
				}

			} else {
				try {
					// A file whose name contains several of the tips is added once per matching
					// tip.
					for (String tip : Tip) {
						if (tmpFile.getName().contains(tip)) {
							fileList.add(tmpFile);
						}
					}
				} catch (Exception e) {
					continue;
				}
			}
		}

		path.delete(0, path.length());
		return fileList;
	}

	/**
	 * Move file
	 */
	public void moveFile(File file, String path) {

		File f = new File(path);

		// mkdir creates only the last folder level.
		if(!f.exists()) {            
			f.mkdir();
		}
		
		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(path);
		pathBuffer.append("/");
		pathBuffer.append(file.getName());

		File dest = new File(pathBuffer.toString());

		// File.lastModified returns 0 for a missing file, so a file is always moved when no copy
		// exists at the destination yet.
		if (file.lastModified() > dest.lastModified()) {
			// Removes the older copy first so the rename does not meet an existing file.
			dest.delete();
			file.renameTo(dest);
		}

		pathBuffer.delete(0, pathBuffer.length());
	}
}

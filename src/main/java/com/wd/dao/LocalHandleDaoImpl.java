/*
 * Deletes a file or a whole folder tree depth-first. Children go before their folder, because a
 * folder must be empty to be deleted.
 */
package com.wd.dao;

import android.content.Context;

import java.io.File;

/**
 * Works on the files of this device.
 */
public class LocalHandleDaoImpl {

	public LocalHandleDaoImpl(Context context) {
		super();
	}

	/**
	 * 删除文件，或文件夹及其所有内容
	 */
	public void deleteFile(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f.getPath());
			}
		}
		file.delete();
	}
}

/*
 * Walks a folder depth first and deletes children before their parent, so each directory is
 * already empty when its own delete runs.
 */
package com.renroto.yonhu.util;

import java.io.File;

/**
 * The app's cache cleaner used by "清除缓存" in the settings.
 */
public class OperationFileHelper {

	/**
	 * Deletes everything under the given folder. The folder given at depth 0 is kept, because
	 * later photos and records are written into it.
	 */
	public static void RecursionDeleteFile(File file, int depth) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					RecursionDeleteFile(child, depth + 1);
				}
			}
		}
		// A file that cannot be deleted stops the walk with an exception, and siblings not yet
		// visited are left in place.
		if (depth > 0 && file.exists() && !file.delete()) {
			throw new IllegalStateException("cannot delete " + file.getPath());
		}
	}
}

/*
 * Null-tolerant file checks: a null path counts as absent and as zero bytes long.
 */
package com.quararex.recommend.core.util;

import java.io.File;

public class FileUtil {
	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static long length(String path) {
		return path == null ? 0 : new File(path).length();
	}
}

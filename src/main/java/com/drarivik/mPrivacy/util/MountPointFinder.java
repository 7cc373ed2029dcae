/*
 * Runs an external command, reads its merged stdout and stderr line by line, and picks out a mount
 * path under /mnt. The last matching line wins, and an empty string comes back when nothing
 * matches or anything throws.
 */
package com.drarivik.mPrivacy.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MountPointFinder {

	public static String findSdcardPath(String[] cmds, String workdir) {
		String sdcardPath = "";
		ProcessBuilder processBuilder = null;
		InputStream inStream = null;
		try {
			processBuilder = new ProcessBuilder(cmds);
			// 设置工作目录
			if (workdir != null) {
				processBuilder.directory(new File(workdir));
			}
			// 合并错误流
			processBuilder.redirectErrorStream(true);

			// 启动进程
			inStream = processBuilder.start().getInputStream();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inStream));
			// 跳过输出的第一行
			reader.readLine();

			// The lazy \S*? stops at the first whitespace and the match keeps that whitespace, so
			// "/mnt/sdcard/ext vfat" yields "/mnt/sdcard/ext " and callers must trim it.
			Pattern sdcardPattern = Pattern.compile("/mnt/sdcard\\S*?\\s");
			Pattern externalSdPattern = Pattern.compile("/mnt/\\S*?_sd");
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher sdcardMatcher = sdcardPattern.matcher(line);
				Matcher externalSdMatcher = externalSdPattern.matcher(line);
				// The external pattern is tried only when this one finds nothing, so a line
				// skipped below for .android_secure is never rechecked against it.
				if (sdcardMatcher.find()) {
					String tmp = sdcardMatcher.group();
					if (tmp.equals("/mnt/sdcard/.android_secure ")
							|| tmp.equals("/mnt/sdcard ")
							|| tmp.contains(".android_secure"))
						continue;
					sdcardPath = tmp;

				} else if (externalSdMatcher.find()) {
					sdcardPath = externalSdMatcher.group();
				}

			}
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

		return sdcardPath;
	}

}

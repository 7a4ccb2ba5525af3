package com.ixronix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextFileIO {
	/**
	 * Writes text as UTF-8 to dirPath/fileName, creating the folder; a failure is only logged.
	 */
	public static void TextFileIn(String fileName, String dirPath, String text) {
		File dir = new File(dirPath);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

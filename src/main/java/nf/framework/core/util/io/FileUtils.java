/*
 * Offers file helpers through one shared instance: recursive size and deletion, human-readable
 * sizes, existence checks, and reading files, assets or streams as UTF-8 text. Size and deletion
 * walk directories depth first. Every text read goes through readText, which takes ownership of
 * the stream it is given and closes it.
 */
package nf.framework.core.util.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import nf.framework.core.exception.LogUtil;

public class FileUtils {

	private static final FileUtils INSTANCE = new FileUtils();

	public static FileUtils getInstance() {
		return INSTANCE;
	}

	/** Size in bytes; a directory counts everything below it. */
	public long getFileSize(File file) {
		// listFiles gives null for a directory it cannot read, and that directory then counts as 0
		// bytes.
		if (file.isDirectory()) {
			long size = 0;
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += getFileSize(child);
				}
			}
			return size;
		}
		return file.length();
	}

	/** Deletes the directory with everything in it. */
	public boolean deleteDirectory(String path) {
		return delete(new File(path));
	}

	/** Deletes a file, or a directory with its content. */
	public boolean deleteFile(String path) {
		return delete(new File(path));
	}

	private boolean delete(File file) {
		// Children go first because File.delete removes only an empty directory. If a child fails,
		// its parent stays, and only the result for the top-level file is returned.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** For example 512 gives "512B", 2048 gives "2.00K", 0 gives "0M". */
	public String FormetFileSize(long size) {
		if (size == 0) {
			return "0M";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Each unit is 1024 of the one below: 1536 bytes gives 1.50K, 5242880 gives 5.00M.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024d) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "M";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "G";
	}

	/** True when a file or directory exists at the absolute path. */
	public boolean isAbsolutePackageExist(String path) {
		return path != null && new File(path).exists();
	}

	/** The file's text, read as UTF-8. */
	public String read(File file) throws IOException {
		// readText closes the stream even when reading fails.
		return readText(new FileInputStream(file));
	}

	/** The text of an asset, read as UTF-8; null if it cannot be read. */
	public String getAssetFileContent(Context context, String path) {
		try {
			return readText(context.getAssets().open(path));
		} catch (IOException e) {
			LogUtil.e("FileUtils", "asset " + path + ": " + e);
			return null;
		}
	}

	/** Reads a stream to its end as UTF-8 text and closes it; null gives null. */
	public static String readText(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The whole stream is buffered before decoding, so a multi-byte character split across
			// two 4096-byte reads still decodes correctly.
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}

/*
 * Extracts a zip file entry by entry with plain streams, refusing any entry whose resolved path
 * leaves the target directory.
 */
package nf.framework.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

	/** COVER overwrites files that exist already; UPDATE writes only files that are missing. */
	public enum ZIPMODE {
		COVER, UPDATE
	}

	/** Unpacks every entry of zipPath under descDir, keeping the entries' folders. */
	public static void unZipFiles(String zipPath, String descDir, ZIPMODE mode) throws IOException {
		File root = new File(descDir);
		// The trailing separator makes a sibling such as /data/outX fail the prefix test against
		// /data/out.
		String rootPath = root.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(root, entry.getName());
				// An entry like ../x resolves above root and aborts the whole unpack; entries
				// written before it stay on disk.
				if (!out.getCanonicalPath().startsWith(rootPath)) {
					throw new IOException("entry outside target: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				if (mode == ZIPMODE.UPDATE && out.exists()) {
					continue;
				}
				// Entries may come without their directory entries, so each file's parent folders
				// are created here.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}

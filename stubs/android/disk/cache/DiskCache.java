package disk.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Replacement for the disk.cache library: a thin layer over com.jakewharton DiskLruCache 2.0.2.
 * DiskLruCache takes only keys of [a-z0-9_-]{1,64}, so every key is stored under its hashKey
 * (lowercase MD5 hex); an entry's value i is the file "hashKey(key).i" in getDirectory().
 */
public class DiskCache {

	private final DiskLruCache cache;

	private DiskCache(DiskLruCache cache) {
		this.cache = cache;
	}

	public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		return new DiskCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
	}

	public static String hashKey(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Returns null when the key has no entry. */
	public CacheSnapshot get(String key) throws IOException {
		DiskLruCache.Snapshot snapshot = cache.get(hashKey(key));
		return snapshot == null ? null : new CacheSnapshot(snapshot);
	}

	/** Returns null when the entry is already being edited. */
	public CacheEditor edit(String key) throws IOException {
		DiskLruCache.Editor editor = cache.edit(hashKey(key));
		return editor == null ? null : new CacheEditor(editor);
	}

	public boolean remove(String key) throws IOException {
		return cache.remove(hashKey(key));
	}

	public void flush() throws IOException {
		cache.flush();
	}

	public File getDirectory() {
		return cache.getDirectory();
	}
}

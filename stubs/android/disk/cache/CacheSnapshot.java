package disk.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;

/**
 * Replacement for the disk.cache library's snapshot: hands on to DiskLruCache.Snapshot, whose
 * streams are FileInputStreams.
 */
public class CacheSnapshot {

	private final DiskLruCache.Snapshot snapshot;

	CacheSnapshot(DiskLruCache.Snapshot snapshot) {
		this.snapshot = snapshot;
	}

	public InputStream getInputStream(int index) {
		return snapshot.getInputStream(index);
	}
}

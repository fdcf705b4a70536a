package disk.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Replacement for the disk.cache library's editor: hands on to DiskLruCache.Editor.
 */
public class CacheEditor {

	private final DiskLruCache.Editor editor;

	CacheEditor(DiskLruCache.Editor editor) {
		this.editor = editor;
	}

	public OutputStream newOutputStream(int index) throws IOException {
		return editor.newOutputStream(index);
	}

	public void commit() throws IOException {
		editor.commit();
	}

	public void abort() throws IOException {
		editor.abort();
	}
}

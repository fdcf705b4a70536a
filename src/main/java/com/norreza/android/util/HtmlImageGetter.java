/*
 * Supplies images for Html.fromHtml from a file cache in the app's image folder, keyed by the last
 * path segment of each URL. An http image that is already cached is loaded and sized at once.
 * Otherwise a placeholder is returned, and for an uncached http URL an ImageDownloadTask fetches
 * the file so the TextView can be rendered again.
 */
package com.norreza.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.constants.Constants;

import java.io.File;

public class HtmlImageGetter implements Html.ImageGetter {

    TextView textView;
    Context context;
    private File imageFile;
    String cacheDir;


    public HtmlImageGetter(Context context) {
        this(context, null);
    }

    public HtmlImageGetter(Context context, TextView container) {
        textView = container;
        this.context = context;

        cacheDir = FileUtils.getOrCreateDir(context, Constants.imageDir, true).getPath() + "/";
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        // Two URLs that end in the same segment share one cache file.
        String sourceName = source.substring(source.lastIndexOf("/") + 1, source.length());
        drawable = context.getResources().getDrawable(R.drawable.ic_normal_attached);
        // Without a mounted SD card, and for any source that does not start with "http", the
        // placeholder is returned.
        if (FileUtils.isSdcardMounted()) {
            imageFile = new File(cacheDir, sourceName);
            if (source.startsWith("http")) {
                if (imageFile.exists()) {
                    drawable = Drawable.createFromPath(imageFile.getAbsolutePath());
                    if (drawable == null) {
                        return context.getResources().getDrawable(R.drawable.ic_normal_attached);
                    }

                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();

                    // Only images under 15 in both dimensions are doubled: 10x12 becomes 20x24,
                    // while 10x20 stays as it is. The result is then treated as dip and converted
                    // to pixels.
                    if (width < 15 && height < 15) {
                        width *= 2;
                        height *= 2;
                    }

                    drawable.setBounds(0, 0, DensityUtil.dipToPx(context, width), DensityUtil.dipToPx(context, height));
                } else {
                    ImageDownloadTask task = new ImageDownloadTask(this);

                    // Each uncached call starts its own download, so a URL that appears twice
                    // before its file lands is fetched twice.
                    task.execute(source);
                }

            }
        }

        return drawable;
    }

}

/*
 * Starts gallery picks and camera captures with startActivityForResult and turns the returned
 * Intent into a Bitmap. The camera path shares the static photoPath with takePhoto, which points
 * it at takePhoto.jpg in the SD card directory before asking the camera to write there.
 * getBitmapFromCamera points it at the same file, reads it when the intent carries no inline
 * bitmap, rotates it by its EXIF angle and deletes it. Gallery results are turned into a file path
 * through the content resolver and then decoded by BitmapUtil, either whole or downsampled to a
 * requested size.
 */
package com.norreza.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.norreza.android.constants.Constants;

import java.io.File;

public class PhotoUtils {

    //拍照路径
    private static String photoPath = "/sdcard/takePhoto.jpg";

    /**
     * The camera's output file for ID-card photos, kept in the app's own image folder rather than
     * on the shared card.
     */
    public static File getIdPhotoFile(Context context) {
        return new File(FileUtils.getOrCreateDir(context, Constants.imageDir, true), "takePhoto.jpg");
    }

    /**
     * 从相册获取并设置图片
     *
     * @param context
     * @param data
     * @return bitmap
     */
    public static Bitmap getBitmapFromGallery(Context context, Intent data) {
        Bitmap bitmap = null;
        // A null intent gives a null bitmap.
        if (data != null) {

            Uri uri = data.getData();
            ContentResolver cr = context.getContentResolver();
            @SuppressWarnings("deprecation")
            Cursor cursor = cr.query(uri, null, null, null, null);  //根据URI使用query查询路径
            String src;
            try {
                cursor.moveToFirst();  //移动到首位置
                // The path comes from the row's _data column. If the provider lacks that column,
                // getColumnIndex returns -1 and getString fails.
                src = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));//获取路径格式为_data
            } finally {
                // The cursor is closed before decoding, even when reading the path throws.
                cursor.close();
            }
            bitmap = BitmapUtil.loadBitmapFromFile(src);
            if (bitmap != null && bitmap.hashCode() != bitmap.hashCode() && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * 先获取图片的路径，然后对图片大小进行压缩
     *
     * @param context
     * @param data
     * @param requestWidth
     * @param requestHeight
     * @return
     */
    public static Bitmap getScaledBitmapFromGallery(Context context, Intent data, int requestWidth, int requestHeight) {
        Bitmap bitmap = null;
        String imgPath;
        if (data != null) {

            Uri uri = data.getData();
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            try {
                cursor.moveToFirst();
                // Column 1 of the first row is taken as the file path, so the result depends on
                // the column order the provider returns for a null projection.
                imgPath = cursor.getString(1);
            } finally {
                cursor.close();
            }
            BitmapUtil.readExifRotation(imgPath);//读取图片的角度

            // BitmapUtil decodes with the requested width and height, and a null result is
            // returned unchanged.
            bitmap = BitmapUtil.loadSampledBitmap(imgPath, requestWidth, requestHeight);

            if (bitmap != null && bitmap.hashCode() != bitmap.hashCode() && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * 拍照
     *
     * @param data
     */
    @SuppressWarnings("deprecation")
    public static Bitmap getBitmapFromCamera(Intent data) {
        Bitmap bitmap = null;
        photoPath = FileUtils.getSdcardDir().getPath() + "/" + "takePhoto.jpg";

        // The camera returns an inline "data" bitmap when no output file was set, as happens when
        // takePhoto finds no mounted SD card, and that bitmap is used directly.
        if ((data != null) && (data.getExtras() != null) && (data.getExtras().get("data") != null)) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else {
            Bitmap readBitmap = BitmapUtil.loadBitmapFromFile(photoPath);//加载图片
            int degree = BitmapUtil.readExifRotation(photoPath);    //读取图片的角度

            bitmap = BitmapUtil.rotateBitmap(readBitmap, degree);    //将图片旋转之后输出

            // The unrotated bitmap is recycled only when rotation produced a different object, so
            // the bitmap being returned is not the one recycled here.
            if (readBitmap.hashCode() != bitmap.hashCode() && !readBitmap.isRecycled()) {
                readBitmap.recycle();
            }

            //删除照相图片的缓存
            File f = new File(photoPath);
            // Deleting the capture means each photo file can be read by one call only.
            f.delete();
        }

        return bitmap;
    }

    /**
     * 从相册选取图片
     *
     * @param activity
     * @param requestCode
     */
    public static void pickFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result reaches the Activity's onActivityResult under requestCode, and its Intent is
        // what the gallery methods here take.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     *
     * @param activity
     * @param requestCode
     */
    public static void takePhoto(Activity activity, int requestCode) {
        photoPath = FileUtils.getSdcardDir().getPath() + "/" + "takePhoto.jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a mounted SD card no output file is set, and getBitmapFromCamera then relies on
        // the inline bitmap.
        if (FileUtils.isSdcardMounted()) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        }
        activity.startActivityForResult(cameraIntent, requestCode);
    }

}

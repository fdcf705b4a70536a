/*
 * Path suffixes for recorded audio and cached images, plus the app name string.
 */
package com.norreza.android.constants;

public class Constants {

    public static String mediaRecorderDir = "/media_recorder"; //录音的音频文件存放的路径后缀
    public static String imageDir = "/image";	//图片缓存路径后缀
    public static String appName = "norreza"; //app名称
}

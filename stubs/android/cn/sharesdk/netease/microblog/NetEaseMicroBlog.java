package cn.sharesdk.netease.microblog;

/**
 * Stand-in for ShareSDK's NetEaseMicroBlog platform: its name only.
 */
public class NetEaseMicroBlog {

	public static final String NAME = "NetEaseMicroBlog";
}

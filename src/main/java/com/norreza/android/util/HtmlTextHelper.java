package com.norreza.android.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.android.handler.RequestManager;

import java.util.ArrayList;

public class HtmlTextHelper {
	/**
	 * Created on first use without synchronization; context and listener hold whatever the last
	 * setRichText or setCallback stored.
	 */
	private static HtmlTextHelper instance;

	public static HtmlTextHelper getInstance() {
		if (instance == null) {
			instance = new HtmlTextHelper();
		}
		return instance;
	}

	RequestManager richTextHandler;
	Context context;
	LoadCallback listener;

	private SpannableStringBuilder applyLinkSpans(TextView view,
			ArrayList links) {

		CharSequence spannableStr = view.getText();
		SpannableStringBuilder bu = new SpannableStringBuilder(spannableStr);

		// Spans are read from the view text but set on the copy bu;
		// offsets carry over because the copy keeps the same characters.
		if (spannableStr instanceof Spannable) {
			int end = spannableStr.length();

			Spannable sp = (Spannable) spannableStr;
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			for (URLSpan url : urls) {
				bu.removeSpan(url);
				if (url.getURL().startsWith("http://")) {
					TaskLinkSpan taskLinkSpan = new TaskLinkSpan(this,
							url.getURL());
					bu.setSpan(taskLinkSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
		}
		if(links!=null){
			for (int i = 0; i < links.size(); i++) {
				// TaskItem carries the span start in id, the end in count and the URL in title, as
				// extractLinks fills them.
				int start = ((TaskItem) links.get(i)).getId();
				int end = ((TaskItem) links.get(i)).getCount();
				String title = ((TaskItem) links.get(i)).getTitle();
				TaskLinkSpan taskLinkSpan2 = new TaskLinkSpan(this, title);
				bu.setSpan(taskLinkSpan2, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}

		return bu;
	}

	/**
	 * 换行转为&lt;br&gt;，并为www.开头的地址补全http://
	 */
	private String fixLinkMarkup(String text) {
		text = text.replaceAll("\n", "<br>");
		text = text.replaceAll("www.", "http://www.");
		text = text.replace("http://http://", "http://www.");
		text = text.replace("https://http://www.", "https://www.");
		text = text.replaceAll("http://www.www.", "http://www.");
		return text;
	}

	private ArrayList extractLinks(TextView view, String html) {
		view.setAutoLinkMask(Linkify.WEB_URLS);
		ArrayList itemBeans = new ArrayList();

		view.setText(Html.fromHtml(html));

		CharSequence test = view.getText();

		if (test instanceof Spannable) {
			int end = html.length();

			Spannable sp = (Spannable) test;
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			for (URLSpan url : urls) {
				String url2 = url.getURL();
				String string = url2.subSequence(0, 7).toString();
				if (string.toString().equals("http://")) {
					TaskItem taskItem = new TaskItem(this);
					taskItem.setId(sp.getSpanStart(url));
					taskItem.setCount(sp.getSpanEnd(url));
					taskItem.setTitle(url2);
					itemBeans.add(taskItem);
				}
			}
		}
		view.setAutoLinkMask(0);
		if (!(view instanceof EditText)) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return itemBeans;
	}

	final boolean containsTaskLink(String url) {
		return url.contains("index.php?do=task&task_id=");
	}

	/**
	 * Example: "h/index.php?do=task&task_id=42&x=1" becomes "h/#42&x=1" and yields "42"; with no
	 * later '&', the rest of the string is returned.
	 */
	final String extractTaskId(String url) {
		String text = url.replace("index.php?do=task&task_id=", "#");
		int start = text.lastIndexOf("#");
		int end = text.indexOf("&", start + 1);
		if (end == -1 || end <= start + 1) {
			end = text.length();
			return text.subSequence(start + 1, end).toString();
		}
		return text.subSequence(start + 1, end).toString();
	}

	public void setRichText(Context context, String text, TextView view) {
		this.context = context;
		// Clears autolinking left on the view by an earlier call.
		view.setAutoLinkMask(0);
		text = fixLinkMarkup(text);
		ArrayList links = extractLinks(view, text);

		try {
			// The tag stores the normalized markup, not the displayed text.
			view.setTag(text);
			view.setText(Html.fromHtml(text,
					new HtmlImageGetter(context, view), null));
		} catch (Exception e) {
			e.printStackTrace();
			view.setText(Html.fromHtml(text));
		}

		// Must follow the image render, because it copies whatever text the view holds now.
		view.setText(applyLinkSpans(view, links));
		return;
	}

	public void setCallback(LoadCallback callback) {
		this.listener = callback;
	}

}

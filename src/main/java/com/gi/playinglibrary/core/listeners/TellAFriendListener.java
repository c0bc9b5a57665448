/*
 * Builds a plain-text ACTION_SEND intent on each click and passes it through a chooser, so the
 * user picks the sharing app; all content is fixed at construction.
 */
package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens a share chooser with a text, optionally with a subject and followed by a link.
 */
public class TellAFriendListener implements View.OnClickListener {

	private final Activity activity;
	private final String chooserTitle;
	private final String subject;
	private final String text;
	private final boolean addUrl;
	private final boolean withSubject;
	private final String url;

	public TellAFriendListener(Activity activity, String chooserTitle, String subject, String text, boolean addUrl,
			boolean withSubject, String url) {
		this.activity = activity;
		this.chooserTitle = chooserTitle;
		this.subject = subject;
		this.text = text;
		this.addUrl = addUrl;
		this.withSubject = withSubject;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (withSubject) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		// With addUrl, the link follows the text after one space, so the text Hi and the url x
		// give Hi x.
		intent.putExtra(Intent.EXTRA_TEXT, addUrl ? text + " " + url : text);
		// createChooser shows the picker titled chooserTitle even when a default sharing app is
		// set.
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}

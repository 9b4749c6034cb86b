/*
 * Turns observer callbacks into activity launches: onMessage shares text, preferring an installed
 * app whose package starts with a given prefix and otherwise opening a web sharer page, onEvent
 * opens a tweet composer page, and onStart opens this app's store listing, falling back to the web
 * listing when no market handler exists. Each method starts an activity on the held Activity.
 */
package com.dorsavo.raven.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorsavo.raven.callbacks.Observer;

import java.util.List;
import java.util.Locale;

/** Opens share, tweet and store-rating screens. */
public final class ShareHelper implements Observer {

	private Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(String message) {

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, message);

		List<ResolveInfo> matches = 
				activity.getPackageManager().queryIntentActivities(intent, 0);

		boolean ok = false;
		// The package prefix is compared in lower case; the first match is used and the intent is
		// pinned to it.
		for (ResolveInfo info : matches) {
			if (info.activityInfo.packageName.toLowerCase(Locale.ENGLISH).startsWith("com.facebook.katana")) {
				intent.setPackage(info.activityInfo.packageName);
				ok=true;
				break;
			}
		}
		// With no match, the message is appended as given to the sharer URL and opened as a view
		// intent.
		if (!ok) {
			String url = "https://www.facebook.com/sharer/sharer.php?u=" + message;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}

		activity.startActivity(intent);
		
	}

	@Override
	public void onEvent(String hastag, String url) {
		
		// The first argument fills the url parameter and the second the text parameter.
		String tweetUrl = "http://www.twitter.com/intent/tweet?url=" + hastag + "&text=" + url;        
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(tweetUrl));
		activity.startActivity(intent);
		
	}

	@Override
	public void onStart() {
		Uri uri = Uri.parse("market://details?id=" + "com.dorsavo.raven.android");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
		// MULTIPLE_TASK opens it as a separate task.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
		    activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    activity.startActivity(new Intent(Intent.ACTION_VIEW,
		        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.dorsavo.raven.android")));
		}
	}

}

/*
 * Stand-in for PlusShare of play-services-plus, which no registry here serves: the Builder makes a
 * share intent for the Google+ app from the values it is given.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
	public static final String PLUS_PACKAGE = "com.google.android.apps.plus";

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PLUS_PACKAGE);

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnail) {
			intent.putExtra(PLUS_PACKAGE + ".DEEP_LINK_ID", deepLinkId).putExtra(Intent.EXTRA_TITLE, title)
					.putExtra(PLUS_PACKAGE + ".DESCRIPTION", description).putExtra(PLUS_PACKAGE + ".THUMBNAIL", thumbnail);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			intent.putExtra(PLUS_PACKAGE + ".CONTENT_URL", url);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}

/*
 * Opens the 组织建设 list, clicks a seeded article by its title and builds the detail from the intent
 * the list started. It then checks that the detail's WebView loaded that article's file URL on the
 * test server.
 */
package com.unicom.boss.zsjz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 组织建设: the article list and an article's page in the WebView. */
public class ZsjzListActivityTest extends AppTestBase {

	@Test
	public void listsArticlesAndOpensTheArticlePage() {
		final Activity list = Robolectric.buildActivity(ZsjzListActivity.class).setup().get();
		waitFor(() -> listWith(root(list), "幸福社区党支部开展主题党日活动") != null);

		// The article is found and clicked by its title text, not by position.
		click(listWith(root(list), "幸福社区党支部开展主题党日活动"), "幸福社区党支部开展主题党日活动");
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ZsjzDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(ZsjzDetailActivity.class, open).setup().get();
		WebView wv = (WebView) page.findViewById(R.id.zsjz_webview);
		// The expected URL is built from the running test server's port, so it matches whatever
		// port was assigned; zsjz003 is the file id expected for the clicked article.
		assertEquals("http://127.0.0.1:" + server.port() + "/igrid/unigo/mobile/file?id=zsjz003",
				shadowOf(wv).getLastLoadedUrl());
	}
}

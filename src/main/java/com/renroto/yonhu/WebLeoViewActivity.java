package com.renroto.yonhu;

import com.jq.bsclient.yonhu.WebViewActivity;

/**
 * Shows the hospital-card claim pages: the String extra "url", with the String extra
 * "advertiseName" as the title, as WebViewActivity shows any page.
 */
public class WebLeoViewActivity extends WebViewActivity {
}

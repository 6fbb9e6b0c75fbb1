/*
 * Empty subclass of the Umeng Weibo share callback activity, inheriting all behavior.
 */
package net.sourceforge.gallarel.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}

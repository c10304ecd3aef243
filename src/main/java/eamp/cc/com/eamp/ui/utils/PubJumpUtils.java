/*
 * Opens the screen for a tapped public account, choosing first by app type and then by exact URL
 * string. For "externalNative" accounts, known URLs open dedicated native activities (mail,
 * approval, sign-in, notice) or EampReactActivity. The React screen gets a fixed appId plus the
 * account's name and head image, and an unmatched URL opens nothing. Other types have a smaller
 * set of URLs routed to EampReactActivity. Any other URL loads in EampWebActivity with the account
 * name as title. Matching uses equals on literal strings, so any difference in case or trailing
 * characters falls through to the default for the type.
 */
package eamp.cc.com.eamp.ui.utils;

import android.content.Context;
import android.content.Intent;

import core.eamp.cc.base.engine.DE;

import creator.eamp.cc.contact.db.dbhelper.LoginUserHelper;
import creator.eamp.cc.contact.db.entity.LoginUser;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.creator_approval.ui.activity.ApprovalActivity;
import creator.eamp.cc.creator_extrawork.EampReactActivity;
import creator.eamp.cc.email.ui.SystemMailActivity;
import creator.eamp.cc.notice.ui.actvity.NoticeActivity;
import creator.eamp.cc.sign.ui.activity.SignInAddActivity;

import eamp.cc.com.eamp.ui.activity.webview.EampWebActivity;

import java.util.HashMap;
import java.util.Map;

public class PubJumpUtils {

    /**
     * 跳转到对应页面
     */
    public static void pubJumpTo(Context context, PublicAccount mPublicAccount) {
        // A null account opens nothing.
        if (mPublicAccount == null) {
            return;
        }

        // The literal is compared first, so a null app type does not throw; it takes the
        // non-native branch.
        if ("externalNative".equals(mPublicAccount.getAppType())) {
            // The URL is also the argument of equals, so a null URL simply matches no route here.
            if ("qijia://qijiaclient/open/email".equals(mPublicAccount.getUrl())) {
                LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());

                Intent intent = new Intent();
                // The mail screen gets an emailConfig extra only when a login user exists and its
                // emailConfig value is a Map. Otherwise it opens with no config.
                if (loginUser != null && loginUser.getValue("emailConfig") instanceof Map)
                    intent.putExtra("emailConfig", new HashMap((Map) loginUser.getValue("emailConfig")));
                intent.setClass(context, SystemMailActivity.class);
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/approval".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, ApprovalActivity.class);
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/signin".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, SignInAddActivity.class);
                context.startActivity(intent);

            } else if ("qijia://qijiaclient/open/meeting".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                // The appId selects what EampReactActivity shows; the account's own URL is not
                // passed on.
                intent.putExtra("appId", "PUB_MEETING_LIST");
                intent.putExtra("appName", mPublicAccount.getAppName());
                // The "url" extra carries the head image, not the account URL. The other React
                // routes below do the same.
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/leave".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appId", "PUB_LEAVE");
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/extrawork".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appId", "PUB_WORK");
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/schedule".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                // Same three extras as the meeting route; only the order of the putExtra calls
                // differs, which has no effect.
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_SCHEDULE_HOME");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            }else if("qijia://qijiaclient/open/shicheng".equals(mPublicAccount.getUrl())){
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_SHICHENG_HOME");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("http://news.app.hunnu.edu.cn".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_NEW_LIST");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/lecture".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_LECTURE_LIST");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/timetable".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_TIME_TABLE");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/notice".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                // Notice opens its own activity with no extras.
                intent.setClass(context, NoticeActivity.class);
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/tongshi".equals(mPublicAccount.getUrl())) {
                // This is the last route and there is no final else, so any other externalNative
                // URL starts no activity.
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_TONGSHI_LIST");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            }

        } else {
            // Only schedule, meeting, news, lecture and timetable get React screens here. Mail,
            // approval, sign-in, leave, extrawork, shicheng, notice and tongshi URLs on a
            // non-native account all reach the web view below.
            if ("qijia://qijiaclient/open/schedule".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_SCHEDULE_HOME");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/meeting".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_MEETING_LIST");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("http://news.app.hunnu.edu.cn".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_NEW_LIST");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/lecture".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_LECTURE_LIST");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else if ("qijia://qijiaclient/open/timetable".equals(mPublicAccount.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, EampReactActivity.class);
                intent.putExtra("appName", mPublicAccount.getAppName());
                intent.putExtra("appId", "PUB_TIME_TABLE");
                intent.putExtra("url", mPublicAccount.getHeadImg());
                context.startActivity(intent);
            } else {
                // The default for non-native accounts. For example, an account of another type
                // whose URL is the approval route opens EampWebActivity pointed at that string,
                // and a null URL is passed through as null.
                Intent intent = new Intent();
                intent.setClass(context, EampWebActivity.class);
                intent.putExtra("url", mPublicAccount.getUrl());
                intent.putExtra("title", mPublicAccount.getAppName());
                context.startActivity(intent);
            }
        }
    }
}

// Plain stand-in for Facebook's ShareDialog (a social-network service, not used on this host): it can always show,
// and showing logs what it would share.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void show(ShareContent content) {
        Log.d("ShareDialog", "would share: " + content);
    }
}

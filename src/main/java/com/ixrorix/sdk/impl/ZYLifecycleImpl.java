/*
 * Relays Activity lifecycle and result callbacks to the fusion channel's ZYLifecycle. Each method
 * looks the channel up again through getZyLifecycle and forwards its arguments unchanged. When
 * there is no helper, fusion or lifecycle, it does nothing. Because nothing is cached, a channel
 * that becomes available later receives the callbacks from then on.
 */
package com.ixrorix.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.core.FusionHelper;

public class ZYLifecycleImpl implements ZYLifecycle {

    /**
     * Returns null at the first missing link: no FusionHelper, no fusion, or a fusion whose
     * getLifecycle returns null.
     */
    private ZYLifecycle getZyLifecycle() {
        FusionHelper helper = FusionHelper.get();
        if (helper == null) {
            return null;
        }
        IFusion fusion = helper.getFusion();
        return fusion == null ? null : fusion.getLifecycle();
    }

    @Override
    public void onResume(Activity activity) {
        // Every callback below has this shape; a null lookup drops the event without any notice.
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onRestart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onDestroy(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle savedInstanceState) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onSaveInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        ZYLifecycle zyLifecycle = getZyLifecycle();
        if (zyLifecycle != null) {
            zyLifecycle.onNewIntent(activity, intent);
        }
    }
}

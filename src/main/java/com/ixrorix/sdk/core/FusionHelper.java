/*
 * Holds an optional fusion platform object that Reflect builds from a class name. When one is
 * found, init passes it the activity and a wrapped callback; otherwise the SDK runs without it and
 * isFusion returns false.
 */
package com.ixrorix.sdk.core;

import android.app.Activity;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.Reflect;

public class FusionHelper {
    private IFusion iFusion;
    private ZYCallback callback;

    private static final FusionHelper sHelper = new FusionHelper();

    private FusionHelper() {
        // The lookup runs once when the singleton is created, and init runs it again so each init
        // sees a fresh lookup.
        setUp();
    }

    public static FusionHelper get() {
        return sHelper;
    }

    public void setUp() {
        iFusion = (IFusion) Reflect.objectFromClassName("com.zenvono.sdk.PlatformSDK", "get");
    }

    public boolean init(Activity activity, ZYCallback callback) {
        setUp();
        boolean isFusion = false;
        if (iFusion != null) {
            isFusion = true;
            // The wrapped callback is stored only here, so getCallback returns null until an init
            // that finds a fusion object.
            iFusion.init(activity, this.callback = new ZYCallbackWrapper(callback));
        }
        return isFusion;
    }

    public boolean isFusion() {
        return iFusion != null;
    }

    public ZYCallback getCallback() {
        return callback;
    }

    public IFusion getFusion() {
        return iFusion;
    }
}

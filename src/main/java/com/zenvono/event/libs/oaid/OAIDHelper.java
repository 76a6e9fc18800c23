package com.zenvono.event.libs.oaid;

import android.content.Context;

/**
 * Asks for the device's OAID and calls back exactly once. This build packages no OAID provider,
 * so the id it hands on is empty.
 */
public class OAIDHelper {
    private final AppIdsUpdater updater;

    public OAIDHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getOaid(Context context) {
        // Answers at once on the calling thread, before getOaid returns.
        updater.onIdsAvalid("");
    }
}

package com.ixrorix.sdk.api;

/**
 * Receives every result of the SDK: an operate code, whether it succeeded, and its data.
 */
public interface ZYCallback {
    <T> void onResult(int operate, boolean success, T optional);
}

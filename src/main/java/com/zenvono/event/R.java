package com.zenvono.event;

public final class R {
    private R() {
    }
}

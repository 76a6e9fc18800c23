/*
 * Receives the OAID once a lookup has one; OAIDHelper.getOaid calls it.
 */
package com.zenvono.event.libs.oaid;

public interface AppIdsUpdater {
    void onIdsAvalid(String oaid);
}

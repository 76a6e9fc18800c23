/*
 * Lazily created holder for the game settings read from the zy_config.properties asset. Every
 * getter returns null until init has run.
 */
package com.ixrorix.sdk.core;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class SDKProperties {
    private static SDKProperties instance;

    private String gameId;
    private String gameKey;
    private String mainActivityClass;

    private String gameScreenOrientation;

    private SDKProperties() { }

    public static SDKProperties get() {
        if (instance == null) {
            instance = new SDKProperties();
        }
        return instance;
    }

    /**
     * Each of the four keys is required: a missing key makes getProperty return null and trim
     * throw NullPointerException, which leaves earlier fields set and later ones unchanged. A
     * missing asset throws IOException. Values are trimmed, so blank values become empty strings.
     */
    public void init(Context context) throws Exception {
        InputStream is = context.getAssets().open("zy_config.properties");
        Properties properties = new Properties();
        properties.load(is);
        is.close();
        gameId = properties.getProperty("gameId").trim();
        gameKey = properties.getProperty("gameKey").trim();
        mainActivityClass = properties.getProperty("mainActivityClass").trim();
        gameScreenOrientation = properties.getProperty("gameScreenOrientation").trim();
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getMainActivityClass() {
        return mainActivityClass;
    }

    public String getGameScreenOrientation() {
        return gameScreenOrientation;
    }
}

/*
 * Gathers request parameters in a map, converts them to a JSON object and encrypts it with XXTea
 * under the configured game key. The result is prefixed with a one-byte version and the numeric
 * game id. on starts a new map and add merges more entries; a later value replaces an earlier one
 * with the same key.
 */
package com.ixrorix.sdk.core;

import com.ixrorix.sdk.libx.ByteConvert;
import com.ixrorix.sdk.libx.encrypt.XXTea;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYAPIEncrypt {
    private final HashMap<String, Object> map;

    private ZYAPIEncrypt(HashMap<String, Object> map) {
        this.map = map;
    }

    public static ZYAPIEncrypt on(String key, Object value) {
        HashMap<String,Object> maps = new HashMap<>();
        maps.put(key, value);
        return new ZYAPIEncrypt(maps);
    }

    public ZYAPIEncrypt add(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public ZYAPIEncrypt add(HashMap<String, Object> map) {
        this.map.putAll(map);
        return this;
    }

    /**
     * Needs SDKProperties loaded with a numeric gameId, otherwise parseInt throws
     * NumberFormatException. JSONObject.put with a null value stores nothing, so that key is left
     * out of the payload.
     */
    public EncryptBean encrypt() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry: map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Packet layout: 1 byte version, 4 byte little-endian gameId, then XXTea-encrypted JSON
        byte[] data = XXTea.encrypt(jsonObject.toString().getBytes(),
                SDKProperties.get().getGameKey().getBytes());
        int version = 1;
        int gameId = Integer.parseInt(SDKProperties.get().getGameId());
        // Five extra bytes: one for the version and four for the int game id. Example: game id
        // 1001 with 32 encrypted bytes gives a 37-byte array of the version byte, E9 03 00 00,
        // then the data.
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 5);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(ByteConvert.Int2Bytes_LE(version)[0]);
        buffer.putInt(gameId);
        buffer.put(data);

        return new EncryptBean(version, gameId, jsonObject.toString(), buffer.array());
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public static class EncryptBean {
        public int version;
        public int gameId;
        public String data;
        public byte[] encryptData;

        public EncryptBean(int version, int gameId, String data, byte[] encryptData) {
            this.version = version;
            this.gameId = gameId;
            this.data = data;
            this.encryptData = encryptData;
        }

        /**
         * encryptData is left out, so a logged bean shows the plain JSON but not the bytes.
         */
        @Override
        public String toString() {
            return "{" +
                    "version=" + version +
                    ", gameId=" + gameId +
                    ", data='" + data + '\'' +
                    '}';
        }
    }
}

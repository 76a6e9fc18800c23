/*
 * Carries four values set once by the constructor, with no getters; Gson reads the fields directly
 * and writes projectId under the JSON key project_id.
 */
package com.zenvono.event.model;

import com.google.gson.annotations.SerializedName;

public class ApiQueryItem {
    @SerializedName("project_id")
    String projectId;
    String body;
    long time;
    String sign;

    public ApiQueryItem(String projectId, String body, long time, String sign) {
        this.projectId = projectId;
        this.body = body;
        this.time = time;
        this.sign = sign;
    }
}

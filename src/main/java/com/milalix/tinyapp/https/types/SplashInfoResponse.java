/*
 * Two-level holder for the splash reply: the outer data wraps a status string and the SplashInfo
 * itself.
 */
package com.milalix.tinyapp.https.types;

import com.milalix.tinyapp.models.SplashInfo;

/**
 * 获取开机图片接口的返回结果
 */

public class SplashInfoResponse {
    SplashInnerData data;

    public SplashInnerData getData() {
        return data;
    }

    public void setData(SplashInnerData data) {
        this.data = data;
    }

    /**
     * Callers reach the image info through getData().getData(); either level stays null until it
     * is set.
     */
    public static class SplashInnerData {
        String status;
        SplashInfo data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public SplashInfo getData() {
            return data;
        }

        public void setData(SplashInfo data) {
            this.data = data;
        }
    }
}

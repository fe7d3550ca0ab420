/*
 * Generic response whose item list is nested one level deeper; callers reach it through
 * getData().getData(), and either level may be null.
 */
package com.milalix.tinyapp.https.types;

import java.util.List;

/**
 * 列表接口的返回结果: {"data":{"data":[...]}}
 */
public class BaseWrapperResponse<T> {
    private DataWrapper<T> data;

    public DataWrapper<T> getData() {
        return data;
    }

    public static class DataWrapper<T> {
        private List<T> data;

        public List<T> getData() {
            return data;
        }
    }
}

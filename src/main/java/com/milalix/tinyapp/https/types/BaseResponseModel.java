/*
 * Generic response envelope holding an int status code and a list of items of type T; neither
 * field has a setter.
 */
package com.milalix.tinyapp.https.types;

import java.util.List;

/**
 * 带状态码的接口返回结果: {"status":0,"data":[...]}, status 0 表示成功
 */
public class BaseResponseModel<T> {
    private int status;
    private List<T> data;

    public int getStatus() {
        return status;
    }

    public List<T> getData() {
        return data;
    }
}

/*
 * Result that DataRequestCenter attaches to each data change event it posts.
 */
package com.milalix.tinyapp.https;

public enum DataReqResult {

    SUCCESS,
    SYS_ERROR,
    NET_ERROR;

}

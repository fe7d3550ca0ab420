/*
 * Carries one DataReqResult, set by the constructor and read back through getResult.
 */
package com.milalix.tinyapp.events;

import com.milalix.tinyapp.https.DataReqResult;

public class BannerActivitiesChanged {
    DataReqResult mResult;

    public BannerActivitiesChanged(DataReqResult result) {
        mResult = result;
    }

    public DataReqResult getResult() {
        return mResult;
    }
}

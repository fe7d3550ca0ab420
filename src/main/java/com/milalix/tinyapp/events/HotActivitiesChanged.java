/*
 * Carries one DataReqResult, set by the constructor and read back through getResult.
 */
package com.milalix.tinyapp.events;

import com.milalix.tinyapp.https.DataReqResult;

public class HotActivitiesChanged {
    DataReqResult mResult;

    public HotActivitiesChanged(DataReqResult result) {
        mResult = result;
    }

    public DataReqResult getResult() {
        return mResult;
    }
}

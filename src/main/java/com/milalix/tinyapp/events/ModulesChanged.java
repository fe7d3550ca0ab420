/*
 * Pairs a type string with a DataReqResult so that subscribers can tell results apart by type;
 * both values are set once in the constructor and read through getters.
 */
package com.milalix.tinyapp.events;

import com.milalix.tinyapp.https.DataReqResult;

public class ModulesChanged {
    String mType;
    DataReqResult mResult;

    public ModulesChanged(String type, DataReqResult result) {
        this.mType = type;
        this.mResult = result;
    }

    public DataReqResult getResult() {
        return mResult;
    }

    public String getType() {
        return mType;
    }
}

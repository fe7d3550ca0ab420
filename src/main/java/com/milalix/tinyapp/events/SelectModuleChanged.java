/*
 * Pairs a type string with an int module id, both set once in the constructor and exposed through
 * getters only.
 */
package com.milalix.tinyapp.events;

public class SelectModuleChanged {
    private String mType;
    private int moduleId;

    public SelectModuleChanged(String type, int moduleId) {
        mType = type;
        this.moduleId = moduleId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getType() {
        return mType;
    }
}

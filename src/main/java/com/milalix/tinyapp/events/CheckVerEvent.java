/*
 * Has no fields, so an instance signals nothing beyond its type.
 */
package com.milalix.tinyapp.events;

/**
 * Description : 检测更新的事件
 */
public class CheckVerEvent {
    public CheckVerEvent() {
    }
}

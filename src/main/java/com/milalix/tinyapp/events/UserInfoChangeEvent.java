/*
 * Field-less event type; subscribers can react only to its type.
 */
package com.milalix.tinyapp.events;

/**
 * Description : 用户信息发生改变
 */
public class UserInfoChangeEvent {
    public UserInfoChangeEvent() {
    }
}

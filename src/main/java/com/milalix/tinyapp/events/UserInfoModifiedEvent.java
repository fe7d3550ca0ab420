/*
 * Field-less event type; subscribers can react only to its type.
 */
package com.milalix.tinyapp.events;

/**
 * Description : 修改用户信息成功
 */
public class UserInfoModifiedEvent {

    public UserInfoModifiedEvent() {
    }
}

/*
 * Carries one of two LoginState values in a public, mutable field.
 */
package com.milalix.tinyapp.events;

public class LoginChangeEvent {

    public enum LoginState {
        LOGIN, LOGOUT;
    }

    public LoginState state;

    public LoginChangeEvent(LoginState state) {
        this.state = state;
    }
}

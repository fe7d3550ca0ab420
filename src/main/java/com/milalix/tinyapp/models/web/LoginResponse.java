/*
 * Holds a login reply: a string state, a message, and the data payload kept as a raw Gson
 * JsonObject for callers to read. The nested LoginResult enum turns the state string into one of
 * four outcomes through fromCode.
 */
package com.milalix.tinyapp.models.web;

import com.google.gson.JsonObject;
import com.milalix.tinyapp.utils.Tools;

/**
 * 登录接口的返回结果: {"state":"0","message":"...","data":{"userId":...,"nickName":...,"bbsName":...,"phoneNumber":...}}
 */
public class LoginResponse {
    private String state;
    private String message;
    private JsonObject data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }

    public static enum LoginResult {
        SUCCESS(0, ""),
        NOT_REGIST(1, "账号未注册"),
        PASSWORD_ERROR(2, "密码错误"),
        OTHER_ERROR(-1, "网络不给力");

        LoginResult(int result, String desc) {
            code = result;
            this.desc = desc;
        }

        /**
         * The value fromCode compares against the parsed state; SUCCESS carries code 0.
         */
        int code;
        String desc;

        /**
         * A missing or non-numeric state parses to -1, which is OTHER_ERROR, as is any code
         * without a constant.
         */
        public static LoginResult fromCode(String codeStr) {
            // For example, "2" parses to 2 and matches PASSWORD_ERROR, while "5" parses but
            // matches no constant, so the loop falls through to OTHER_ERROR.
            int code = Tools.parseInt(codeStr, -1);
            LoginResult[] rs = LoginResult.values();
            for (LoginResult r : rs) {
                if (code == r.getCode()) {
                    return r;
                }
            }
            return OTHER_ERROR;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}

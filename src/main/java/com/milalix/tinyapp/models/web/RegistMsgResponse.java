/*
 * Holds the raw status string from a registration SMS request and maps it on read to a MsgResult,
 * which carries a numeric code and a message to show.
 */
package com.milalix.tinyapp.models.web;

import com.milalix.tinyapp.utils.Tools;

public class RegistMsgResponse {
    private String validateStatus;

    public MsgResult getValidateStatus() {
        return MsgResult.fromCode(validateStatus);
    }



    public RegistMsgResponse() {
    }

    public static enum MsgResult {
        SUCCESS(0, ""),
        SEND_FAILED(1, "发送短信失败"),
        USERNAME_EXIST(2, "用户名已经注册"),
        OTHER_ERROR(-1, "网络不给力");


        MsgResult(int result, String desc) {
            code = result;
            this.desc = desc;
        }

        int code;
        String desc;

        public static MsgResult fromCode(String codeStr) {
            // Unparseable status parses to -1; that and any code other than 0, 1 or 2 give
            // OTHER_ERROR.
            int code = Tools.parseInt(codeStr, -1);
            MsgResult[] rs = MsgResult.values();
            for (MsgResult r : rs) {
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

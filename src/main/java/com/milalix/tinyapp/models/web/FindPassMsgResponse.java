/*
 * Wraps the status code string returned when a password-reset verification message is requested,
 * converting it on read into an enum that pairs each known code with a user-facing message.
 */
package com.milalix.tinyapp.models.web;

import com.milalix.tinyapp.utils.Tools;

public class FindPassMsgResponse {
	private String validateStatus;
	
	public FindPassMsgResult getValidateStatus() {
		return FindPassMsgResult.fromCode(validateStatus);
	}

	public FindPassMsgResponse(){}

	public static enum FindPassMsgResult{
		SUCCESS(0,"验证码发送成功，请注意查收..."),
		NOT_REGIST(1,"账号未注册..."),		
		OTHER_ERROR(-1,"网络不给力");
		
		

		FindPassMsgResult(int result,String desc){
			code = result;
			this.desc = desc;
		}
		
		int code;
		String desc;
		
		public static FindPassMsgResult fromCode(String codeStr){
			// Unparseable input defaults to -1, which maps to OTHER_ERROR; unknown numbers end
			// there as well.
			int code = Tools.parseInt(codeStr,-1);
			FindPassMsgResult[] rs = FindPassMsgResult.values();
			for(FindPassMsgResult r:rs){
				if(code == r.getCode()){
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

/*
 * Holds the raw registration status string and converts it on read into a RegistResult, giving a
 * code from 0 to 4 for known outcomes or -1 for anything else.
 */
package com.milalix.tinyapp.models.web;

import com.milalix.tinyapp.utils.Tools;

public class UserRegistResponse {
	private String registerStatus;
	
	public RegistResult getRegisterStatus() {
		return RegistResult.fromCode(registerStatus);
	}

	public UserRegistResponse(){}

	public static enum RegistResult{
		SUCCESS(0,""),
		INFO_INCOMPLETE(1,"注册信息不完整"),		
		USERNAME_EXIST(2,"用户名已经注册"),
		PASSWORD_NOTVALID(3,"登录密码不符合规则"),
		NICK_NOTVALID(4,"昵称不符合规则"),
		OTHER_ERROR(-1,"网络不给力");
		
		

		RegistResult(int result,String desc){
			code = result;
			this.desc = desc;
		}
		
		int code;
		String desc;
		
		/**
		 * Scans every constant for a matching code; a parse failure yields -1 and hence
		 * OTHER_ERROR.
		 */
		public static RegistResult fromCode(String codeStr){
			int code = Tools.parseInt(codeStr,-1);
			RegistResult[] rs = RegistResult.values();
			for(RegistResult r:rs){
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

/*
 * Holds the raw status string from a password update request and maps it on read to a
 * PassUpdateResult with a code and message.
 */
package com.milalix.tinyapp.models.web;

import com.milalix.tinyapp.utils.Tools;

public class UpdatePassResponse {
	private String status;
	
	public PassUpdateResult getStatus() {
		return PassUpdateResult.fromCode(status);
	}

	public UpdatePassResponse(){}

	public static enum PassUpdateResult{
		SUCCESS(0,"找回密码成功"),
		/**
		 * Codes 1 and -1 carry the same failure text, so callers that show only desc cannot tell
		 * them apart.
		 */
		NOT_REGIST(1,"找回密码失败"),		
		OTHER_ERROR(-1,"找回密码失败");
		
		

		PassUpdateResult(int result,String desc){
			code = result;
			this.desc = desc;
		}
		
		int code;
		String desc;
		
		public static PassUpdateResult fromCode(String codeStr){
			int code = Tools.parseInt(codeStr,-1);
			PassUpdateResult[] rs = PassUpdateResult.values();
			for(PassUpdateResult r:rs){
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

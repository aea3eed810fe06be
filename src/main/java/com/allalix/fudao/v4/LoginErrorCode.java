/*
 * Enumerates login failure reasons, each pairing a numeric code with a Chinese message. Codes
 * 10000 and 40000 also appear in ClassCallStartErrorCode with different meanings, so a bare code
 * does not identify its enum.
 */
package com.allalix.fudao.v4;

/**
 * 登录异常定义
 */
public enum LoginErrorCode
{
	/**
	 * 网络原因导致的问题
	 */
	NETWORK_ERROR(9999, "接口请求错误"),
	/**
	 * online 接口返回异常错误
	 */
	ONLINE_ERROR(10000,"实时服务 online 接口调用失败"),
	/**
	 * 获取 rtm token 接口调用失败
	 */
	RTM_TOKEN_ERROR(20000,"获取 rtm token 接口调用失败"),
	/**
	 * rtm 登录失败
	 */
	RTM_LOGIN_ERROR(30000,"rtm 登录失败"),
	/**
	 * 登录超时
	 */
	LOGIN_TIMEOUT(40000,"登录超时");
	
	private final int code;
	private final String msg;
	
	LoginErrorCode(int code, String msg)
	{
		
		this.code = code;
		this.msg = msg;
	}
	
	public final int getCode()
	{
		return code;
	}
	
	public final String getMsg()
	{
		return msg;
	}
}

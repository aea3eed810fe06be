/*
 * Maps RTM connection states to codes and messages; the codes are 0, 1, 2 and 4, so 3 matches no
 * constant.
 */
package com.allalix.fudao.v4;

public enum RTMConnectedState
{
	CONNECTED(0,"连接成功"),
	DISCONNECTED(1,"连接断开"),
	KICK_OUT(2,"被其他设备踢出"),
	SERVER_BANNED(4,"被服务端禁用");
	 
	private final int code;
	private final String msg;
	
	RTMConnectedState(int code, String msg)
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

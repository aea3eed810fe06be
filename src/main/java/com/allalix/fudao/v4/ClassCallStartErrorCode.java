/*
 * Lists failures met when starting, joining, calling or answering a class, each constant holding
 * an integer code and a Chinese message read through getCode and getMsg. Codes cluster by stage,
 * e.g. 150xx for room state, 600xx for an outgoing call and 800xx for answering.
 */
package com.allalix.fudao.v4;

public enum ClassCallStartErrorCode
{
	/**
	 * 网络原因导致的问题
	 */
	NETWORK_ERROR(9999, "接口请求错误"),
	/**
	 * join api 调用的时候过程的其他错误
	 */
	JOIN_ROOM_ERROR(10000, "join room api 调用其他失败"),
	NOT_AGORA_ERROR(12006, "旧版本课程无法使用声网版本上课"),
	
	ROOM_NOT_CREATE(12007, "学生和老师都未进入课堂, 房间不存在 (家长角色才会出现)"),


	/**
	 * 房间状态异常
	 */
	ROOM_NOT_EXIST(15001, "课堂不存在"),
	ROOM_CLOSED(15002, "课堂已关闭"),
	ROOM_TIME_ERROR(15003, "不在课堂允许时间段"),
	ROOM_STUDENT_BLOCK(15004, "学生被禁用"),
	ROOM_TEACHER_BLOCK(15005, "老师被禁用"),
	ROOM_NOT_BIND(15006, "老师学生没有绑定正式关系"),
	
	
	/**
	 * join cookie 无效
	 */
	JOIN_INVALID_COOKIE(11101, "cookie 无效"),
	/**
	 * 获取 rtm token 接口调用失败
	 */
	RTM_TOKEN_ERROR(20000, "获取 rtm token 接口调用失败"),
	/**
	 * rtm 登录失败
	 */
	RTM_LOGIN_ERROR(30000, "rtm 登录失败"),
	/**
	 * 发起上课超时
	 */
	START_TIMEOUT(40000, "发起上课超时"),
	
	/**
	 * 检测是否已答疑
	 */
	CHECK_CALL_ERROR(50000, "检测是否答疑api 调用失败"),
	
	QA_ALREADY_BOUND(53003, "已经和老师绑定"),
	
	/**
	 * 答疑豆不足
	 */
	QA_DOU_NOT_ENOUGH(53004, "答疑豆不足"),
	QA_SESSION_CONFLICT(53005, "课表冲突"),
	/**
	 * Declared after 53005 though numbered lower, so ordinal() and compareTo do not follow code
	 * order; compare getCode() values instead.
	 */
	QA_STUDENT_BLOCK(53001, "学生被禁用"),
	QA_TEACHER_BLOCK(53002, "老师被禁用"),
	QA_INVALID_COOKIE(51101, "cookie 无效"),
	CALLER_USER_NOT_RESPONDING(60001, "对方不在线"),
	CALLER_EXPIRE(60003, "对方无响应"),
	CALLER_USER_REFUSED(60020, "对方拒绝"),
	CALLER_JSON_ERROR(60030, "解析对方接收response 失败"),
	CALLER_OTHER_ERROR(60000, "呼叫失败，其他原因"),
	
	
	/**
	 * 发起上课, 创建课堂的时候, 出现的错误
	 */
	CREATE_CLASS_ERROR(70000, "创建课堂失败"),
	/**
	 * Three constants carry the message "cookie 无效" (11101, 51101, 71101), so only getCode tells
	 * them apart.
	 */
	CREATE_CLASS_INVALID_COOKIE(71101, "cookie 无效"),
	
	/**
	 * 接听
	 */
	CALLED_OTHER_ERROR(80000, "接听失败"),
	CALLED_USER_CANCELED(80020, "对方取消呼叫"),
	CALLED_EXPRIE(80003, "超时未接听，断开连接");
	
	private final int code;
	private final String msg;
	
	ClassCallStartErrorCode(int code, String msg)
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

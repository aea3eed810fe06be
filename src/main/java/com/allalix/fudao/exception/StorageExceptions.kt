package com.allalix.fudao.exception

/** External storage is not mounted. */
class ExternalStorageNotAbleException : BaseException("外部存储不可用")

/** A directory could not be created. */
class MakeDirException : BaseException("创建目录失败")

/** External storage has too little free space. */
class ExternalStorageToLowException : BaseException("存储空间不足")

/** The network is missing or not good enough for a class. */
class NotSatisfiedNetWorkException : BaseException("网络不可用")

package com.allalix.fudao.bussiness.message

class ChatHelper {

    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChatHelper()
        }
    }
}

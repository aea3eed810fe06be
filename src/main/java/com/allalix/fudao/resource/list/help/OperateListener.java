package com.allalix.fudao.resource.list.help;

/**
 * @description 资料库操作回调
 */
public interface OperateListener {
    /**
     * 资料库操作回调
     */
    void onOperate(int resourceId, int canExpand, String type);
}

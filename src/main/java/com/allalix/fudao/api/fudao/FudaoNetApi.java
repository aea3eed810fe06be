package com.allalix.fudao.api.fudao;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 辅导业务数据接口
 */
public interface FudaoNetApi extends IProvider {

}

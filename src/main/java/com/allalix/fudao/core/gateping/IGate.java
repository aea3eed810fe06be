package com.allalix.fudao.core.gateping;

import java.util.List;

/**
 * IGate:
 * 网关配置接口
 */
public interface IGate {
    /**
     * 获取网关配置信息
     */
    io.reactivex.Flowable<List<GateInfo>> fetchGateInfo();
}

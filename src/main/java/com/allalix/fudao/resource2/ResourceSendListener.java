/*
 * Callback that receives a BaseResource together with a boolean flag when onSend is invoked.
 */
package com.allalix.fudao.resource2;

import com.allalix.fudao.api.resource.base.BaseResource;

public interface ResourceSendListener {
    void onSend(BaseResource baseResource, boolean flag);
}

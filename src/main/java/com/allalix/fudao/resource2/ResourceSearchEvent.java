/*
 * Empty serializable event type with no data, so only its type carries meaning.
 */
package com.allalix.fudao.resource2;

import java.io.Serializable;

public final class ResourceSearchEvent implements Serializable {
    public ResourceSearchEvent() {
    }
}

/*
 * Service interface with no calls, annotated with the gateway root URL.
 */
package com.allalix.hfs.fudao.datasource.channel.toolapi;

import com.allalix.network.ApiEndpoint;

@ApiEndpoint(
        baseUrl = "https://api-gateway.example/"
)
public interface LessonService {
}

/*
 * Service interface with no calls, annotated with the config base URL.
 */
package com.allalix.hfs.fudao.datasource.channel.toolapi;

import com.allalix.network.ApiEndpoint;

@ApiEndpoint(
    baseUrl = "https://api-gateway.example/v3/basic/config/"
)
public interface ConfigService {
}

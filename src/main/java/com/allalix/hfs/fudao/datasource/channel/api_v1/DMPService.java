package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.network.ApiEndpoint;

/**
 * Declares no request methods; only the base URL is set.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/dmp/")
public interface DMPService {
}

package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.network.ApiEndpoint;

/**
 * Declares no calls; it only carries the base URL.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/student-study-plans/")
public interface StudyPlanService {
}

package com.allalix.hfs.fudao.datasource.event

/**
 * Posted when as many advert logs are kept as the upload limit allows, so they are sent.
 */
class AdLogLimitEvent

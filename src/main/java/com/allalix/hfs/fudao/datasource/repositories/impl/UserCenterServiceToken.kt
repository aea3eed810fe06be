/*
 * Subclassing Kodein's TypeReference records UserCenterService in the superclass signature, so it
 * can be read at runtime despite erasure.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import org.kodein.di.TypeReference
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService

class UserCenterServiceToken : TypeReference<UserCenterService>()

/*
 * Callback contract for picking a resource, a file path or a courseware item; implementers must
 * supply the positional, typed and file callbacks, while onResourceSelected and
 * onCoursewareSelected default to doing nothing.
 */
package com.allalix.fudao.api.resource

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassCoursewareInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean

interface OnResourceSelectListener {
    fun onResourceSelected(resourceBean: ResourceBean, index: Int){}
    fun onResourceSelectedAt(resourceBean: ResourceBean, index: Int, position:Int)
    fun onResourceSelectedWithType(resourceBean: ResourceBean, type: String, position:Int)
    fun onFileSelected(path: String)
    fun onCoursewareSelected(coursewareInfo: ClassCoursewareInfo){}
}

/*
 * Holds a resource's url, file name, extension and type, and compares by value: equals and
 * hashCode read the same four fields, so equal instances match in hash sets and maps.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

class ResourceInfo(var url: String,
                   val fileName: String,
                   val fileExt: String,
                   val type: ResourceType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceInfo) return false

        if (url != other.url) return false
        if (fileName != other.fileName) return false
        if (fileExt != other.fileExt) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Since url is a var, keep it unchanged while the object is a hash key, or its hash shifts.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + fileExt.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceInfo(url=$url, fileName=$fileName, fileExt=$fileExt, type=$type)"
    }


}

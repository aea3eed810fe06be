/*
 * Extension functions that map newer resource types onto older beans: ResourceItem to
 * ResourceBean, NewResourceItem to CoursewareItem, ResourceItem or MyResourceItem, plus a PDF item
 * builder.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.util.Date

/**
 * A null grade becomes "", createTime is read as milliseconds, and isFavorite true gives mark 1,
 * false gives 0.
 */
fun ResourceItem.toOldBean()= ResourceBean(
        subject = SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(subject)),
        grade = grade?.let { GradeDef.parseMsg(it) } ?:"",
        id = id,
        username = "",
        title = title,
        url = url,
        fileType = fileType,
        createTime = Date(createTime),
        mark = if (isFavorite) 1 else 0
)

fun NewResourceItem.toOldCoursewareBean()= CoursewareItem(id=id, name = title,subject = subject,time = createTime,studyPhase = fdGrade)

fun NewResourceItem.toOldResourceBean()= ResourceItem(id=id,fileType=fileType,type=type,url=url,title = title,subject = subject,grade = grade,isFavorite = isFavorite,createTime = createTime)

/**
 * Only the arguments are used: id is empty, type is 1, other fields keep defaults.
 */
fun ResourceItem.toPDFFormat(title:String,url:String)= ResourceItem(id="",fileType = "pdf",url=url,type = 1,title = title)

/**
 * With searchType 1, type is kept (null gives 1) along with url; any other searchType gives type 3
 * and an empty url.
 */
fun NewResourceItem.toResourceSearchItem() = MyResourceItem(id,
        if (searchType == 1) type ?: 1 else 3,
        title,
        createTime,
        kns,
        if (searchType == 1) url else "",
        false,
        isFavorite
)

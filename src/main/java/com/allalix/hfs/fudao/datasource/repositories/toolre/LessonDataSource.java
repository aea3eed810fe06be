package com.allalix.hfs.fudao.datasource.repositories.toolre;

/**
 * 课程相关接口
 */
public interface LessonDataSource {
}

/*
 * Implementers toggle a loading indicator and render the supplied Content for a question
 * explanation.
 */
package com.allalix.fudaoagora.corev3.fudao.courseware.qdview;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content;

/**
 * 显示试题讲解
 */
public interface QuestionDetailsView {
    void showLoading();

    void hideLoading();

    void showContent(Content content);
}

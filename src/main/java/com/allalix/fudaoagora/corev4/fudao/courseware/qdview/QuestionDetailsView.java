/*
 * A view that toggles a loading indicator and displays a Content object.
 */
package com.allalix.fudaoagora.corev4.fudao.courseware.qdview;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content;

public interface QuestionDetailsView {
    void showLoading();
    void hideLoading();
    void showContent(Content content);
}

/*
 * Declares a mixed store for a class screen. Flowables emit lists of rectangles paired with
 * Content or with Integer indexes, rate history and resource packages. Synchronous getters and
 * setters hold the current page, a page-state pair, selection keys and selection counts. The
 * adders and setters return nothing, so a caller checks a change by reading it back.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import android.graphics.Rect;

import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content;
import com.allalix.hfs.fudao.datasource.channel.db.entities.RateInfo;

import io.reactivex.Flowable;

import java.util.List;

import kotlin.Pair;
import kotlin.Triple;

public interface FudaoClassSource {

    Flowable<List<Pair<Rect, Content>>> loadContentRects();

    Flowable<List<RateInfo>> loadHistoryEntries();

    Flowable<List<Pair<Rect, Integer>>> loadRectIndexes();

    Flowable<List<ResourcePkg>> loadResourcePkgs();

    /**
     * Page state is a kotlin Pair of Integer and Boolean, read and replaced as a whole through
     * setPageState.
     */
    Pair<Integer, Boolean> getPageState();

    int getCurrentPage();

    /**
     * alpha is a plain int, and this signature enforces no range on it.
     */
    void updateHighlight(Rect rect, int alpha);

    void setCurrentPage(int currentPage);

    /**
     * Selection keys are three strings and selection counts are two strings and an Integer, each
     * read and written as a whole Triple.
     */
    Triple<String, String, String> getSelectionKeys();

    void addContentRect(Rect rect, Content content);

    void addHistoryEntry(RateInfo rateInfo);

    void deleteRecordById(long recordId);

    void selectResourcePkg(ResourcePkg resourcePkg);

    void setSelectionCounts(Triple<String, String, Integer> selectionCounts);

    void setSelectionKeys(Triple<String, String, String> selectionKeys);

    void setPageState(Pair<Integer, Boolean> pageState);

    Triple<String, String, Integer> getSelectionCounts();
}

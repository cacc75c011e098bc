package com.bralalio.j2ee.dao;

/**
 * The page a request asks for (parameter _page_num) and, after a paged find, the row count.
 * ServletBase keeps one per request under the thread attribute "_j2ee_pagescroll_paras".
 */
public class PageScrollParas {
    private Integer pageNum;
    private int pageSize = 20;
    private int rowCount;

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /** How many pages the last paged find has. */
    public int getPageCount() {
        return (rowCount + pageSize - 1) / pageSize;
    }
}

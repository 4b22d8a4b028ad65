/*
 * Paging block of a list answer; only total_pages has a getter, the other fields are parsed but
 * not read.
 */
package com.bratetra.fmmodule.model;

import java.io.Serializable;

public class FmPagination implements Serializable {

    private int page;
    private int page_size;
    private int total;
    private int total_pages;

    public int getTotal_pages() {
        return total_pages;
    }
}

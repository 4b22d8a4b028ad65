/*
 * Vote of an album or audio, read-only after parsing; readDownloaded copies the album's vote into
 * the answer.
 */
package com.bratetra.fmmodule.model;

import java.io.Serializable;

public class VoteInfoBean implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

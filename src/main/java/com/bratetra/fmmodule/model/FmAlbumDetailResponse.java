/*
 * Album detail answer, parsed from the network or from a downloaded albumDetail JSON file.
 */
package com.bratetra.fmmodule.model;

public class FmAlbumDetailResponse extends BaseResponse {

    private FmAlbumItemBean result;

    public FmAlbumItemBean getResult() {
        return result;
    }
}

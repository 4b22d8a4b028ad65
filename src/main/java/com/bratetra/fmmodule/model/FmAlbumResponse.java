/*
 * Response for one album list page, wrapping a result that holds pagination, a menu list and the
 * album items. result stays null until set, while the nested lists start empty.
 */
package com.bratetra.fmmodule.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FmAlbumResponse extends BaseResponse {


    public FmAlbumResponseResult getResult() {
        return result;
    }

    public void setResult(FmAlbumResponseResult result) {
        this.result = result;
    }

    private FmAlbumResponseResult result;

    /**
     * Static nested and Serializable, so it can be passed on without its enclosing response;
     * menu_list reuses FmMainResponse.Menuitem.
     */
    public static class FmAlbumResponseResult implements Serializable{

        public FmPagination getPagination() {
            return pagination;
        }

        public void setPagination(FmPagination pagination) {
            this.pagination = pagination;
        }

        public List<FmAlbumItemBean> getItems() {
            return items;
        }

        public void setItems(List<FmAlbumItemBean> items) {
            this.items = items;
        }

        private FmPagination pagination;

        private List<FmMainResponse.Menuitem> menu_list =new ArrayList<>();

        public List<FmMainResponse.Menuitem> getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(List<FmMainResponse.Menuitem> menu_list) {
            this.menu_list = menu_list;
        }

        private List<FmAlbumItemBean> items = new ArrayList<FmAlbumItemBean>();

    }
}

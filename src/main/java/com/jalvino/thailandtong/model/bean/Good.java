/*
 * Gson fills these two package lists from the "result" object in PayManager; either list is null
 * when its key is missing.
 */
package com.jalvino.thailandtong.model.bean;

import java.util.List;

public class Good {

    private List<SalesPackage> city_package;
    private List<SalesPackage> country_package;

    public List<SalesPackage> getCity_package() {
        return city_package;
    }

    public List<SalesPackage> getCountry_package() {
        return country_package;
    }
}

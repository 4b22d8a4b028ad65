/*
 * Read-only holder for one scenic package as the API describes it: scenic, city and country ids, a
 * version, the zip's host and path, and its size in bytes. It has no setters or constructor, so it
 * can only be filled by code that writes private fields directly, such as Gson.
 */
package com.bratetra.basecomponet.download.bean;

/**
 * A scenic package as the API's scenic/zip answer describes it.
 */
public class ScenicZip {

    private int scenicId;
    private int cityId;
    private int countryId;
    private String scenicName;
    private int versionId;
    /**
     * zpiHttpsHost and dataUrl are kept apart; nothing here joins them into one url.
     */
    private String zpiHttpsHost;
    private String dataUrl;
    private long zipSize;

    public int getScenicId() {
        return scenicId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getZpiHttpsHost() {
        return zpiHttpsHost;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public long getZipSize() {
        return zipSize;
    }
}

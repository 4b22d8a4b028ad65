/*
 * One process-wide flag held in a static field, false until something sets it.
 */
package com.jalvino.thailandtong.presenter.scenic;

public class AMapManager {

    // Whether the guide follows the user's position inside the scenic area.
    public static boolean isAutoGuide;
}

/*
 * Follows the main screen's search bar into the country search. It checks that an empty keyword is
 * refused with a toast before any list exists. A keyword search then lists the server catalogue's
 * albums that contain the keyword, from every country.
 */
package com.jalvino.thailandtong.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchCountryActivityTest {

    @Test
    public void searchBarOpensSearchThatListsKeywordMatchesOfAllCountries() {
        StubApi.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_search).performClick();
        // Runs anything the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCountryActivity.class.getName(), intent.getComponent().getClassName());

        SearchCountryActivity a = Robolectric.buildActivity(SearchCountryActivity.class, intent).setup().get();
        a.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // The result list is not in the layout until a search has run.
        assertNull(a.findViewById(R.id.xlistview));

        ((EditText) a.findViewById(R.id.et_keyword)).setText("宫");
        a.findViewById(R.id.tv_search).performClick();
        ShadowLooper.idleMainLooper();
        ListView lv = a.findViewById(R.id.xlistview);
        // The list has a header, so its adapter wraps the real one. Only the wrapped count
        // excludes the header; matched items therefore sit at positions 1 and 2 of the outer
        // adapter, as read below.
        StubApi.await("matches", () -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 2);
        // "宫" is in album 1 (Thailand, brief) and album 5 (Korea, title)
        assertEquals(1, ((FmAlbumItemBean) lv.getAdapter().getItem(1)).getCountry_id());
        assertEquals(3, ((FmAlbumItemBean) lv.getAdapter().getItem(2)).getCountry_id());
    }
}

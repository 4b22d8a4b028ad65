/*
 * Browses the FM screens from the main activity against the stub server: the country, album,
 * recent and promoted-audio lists on the main page, pull refresh, the country album list with
 * paging and country switching, and taps that open album detail, batch download and playback. Each
 * tap test reads the intent the activity would start and, where needed, builds the target activity
 * from it. The main looper is advanced in fixed steps so that posted layout work runs between
 * checks.
 */
package com.bratetra.fmmodule.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.widget.listView.XListView;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.view.activity.AlbumDetailActivity;
import com.bratetra.fmmodule.view.activity.AlbumListActivity;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;
import com.bratetra.fmmodule.view.activity.FmBatchDownloadActivity;
import com.bratetra.fmmodule.view.adapter.AlbumCountryNameAdapter;
import com.bratetra.fmmodule.view.item.FmMainItem;
import com.jalvino.thailandtong.StubApi;
import com.jalvino.thailandtong.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FmBrowseTest {

    /**
     * Set by openMain; each test calls it before reading the main page.
     */
    private MainActivity main;
    private FmMainItem page;

    @Before
    public void setUp() {
        StubApi.server();
    }

    /**
     * The FM page is the first item of the adapter wrapped behind XListView's header and footer.
     * Readiness is judged by the promoted-audio grid having an adapter.
     */
    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XListView lv = main.findViewById(R.id.xlistview);
        page = (FmMainItem) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(0);
        StubApi.await("main page", () -> list(R.id.gv_audio) != null);
        frame();
    }

    /**
     * Advances the main looper clock by 100 ms, so delayed posts such as layout or scrolling run.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private android.widget.ListAdapter list(int id) {
        return ((android.widget.AbsListView) page.findViewById(id)).getAdapter();
    }

    /**
     * Counts data rows only, leaving out the list's header and footer views.
     */
    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void mainPageShowsCatalogueAndRefreshes() {
        openMain();
        RecyclerView countries = page.findViewById(R.id.rv_country);
        assertEquals(4, countries.getAdapter().getItemCount());
        // The child count equals the item count, so all four countries are laid out at once.
        assertEquals("all countries side by side", 4, countries.getChildCount());
        assertFalse(((AlbumCountryNameAdapter) countries.getAdapter()).isSelectedColor());
        assertEquals(3, list(R.id.lv_album).getCount());
        assertEquals(4, list(R.id.lv_recent).getCount());
        GridView grid = page.findViewById(R.id.gv_audio);
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Only the first three grid items show their mark view; the fourth has it gone.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.iv_mark).getVisibility());
        }
        XListView lv = main.findViewById(R.id.xlistview);
        lv.autoRefresh();
        // autoRefresh sets the refreshing flag at once; it clears when the refresh request has
        // answered.
        assertTrue(lv.ismPullRefreshing());
        StubApi.await("refresh", () -> !lv.ismPullRefreshing());
    }

    @Test
    public void countryTapOpensAlbumListThatPagesToTheEndAndSwitchesCountry() {
        openMain();
        ((RecyclerView) page.findViewById(R.id.rv_country)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), intent.getComponent().getClassName());
        // The first country chip opens the album list for country_id 1.
        assertEquals(1, intent.getIntExtra("country_id", 0));

        ActivityController<AlbumListActivity> c = Robolectric.buildActivity(AlbumListActivity.class, intent).setup();
        XListView lv = c.get().findViewById(R.id.xlistview);
        // Page 1 gives at least two rows, and load more appends a third. The first country in the
        // top menu is then highlighted with the primary color.
        StubApi.await("first page of country 1", () -> rows(lv) >= 2);
        c.get().onLoadMore();
        StubApi.await("second page appended", () -> rows(lv) == 3);
        frame();
        TextView first = ((RecyclerView) c.get().findViewById(R.id.rv_album_country)).getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(c.get().getResources().getColor(R.color.colorPrimary), first.getCurrentTextColor());
        // the last page sets the end mark, which stops further loads
        c.get().onLoadMore();
        frame();
        assertEquals(3, rows(lv));

        // A new intent on the running activity switches it to country 2 and reloads the list with
        // that country's albums.
        c.newIntent(new Intent().putExtra("country_id", 2));
        StubApi.await("albums of country 2", () -> rows(lv) == 2
                && "京都寺院巡礼".equals(((com.bratetra.fmmodule.model.FmAlbumItemBean) lv.getAdapter().getItem(1)).getTitle()));
        // the last country is on screen and highlighted
        c.newIntent(new Intent().putExtra("country_id", 4));
        RecyclerView menu = c.get().findViewById(R.id.rv_album_country);
        // frame runs inside the poll, so scrolling of the menu keeps advancing between checks. The
        // last chip must be country 4's, fully inside the menu width, and highlighted.
        StubApi.await("last country shown", () -> {
            frame();
            TextView last = (TextView) menu.getChildAt(menu.getChildCount() - 1);
            return "新加坡".equals(last.getText().toString()) && last.getRight() <= menu.getWidth()
                    && last.getCurrentTextColor() == c.get().getResources().getColor(R.color.colorPrimary);
        });
    }

    @Test
    public void albumTapOpensAlbumDetailWithAudiosAndBatchDownload() {
        openMain();
        ((ListView) page.findViewById(R.id.lv_album)).getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", 0));

        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.album_title);
        StubApi.await("album", () -> "曼谷大皇宫的故事".equals(title.getText().toString()));
        assertEquals("走进暹罗王朝的宫殿与寺庙", ((TextView) a.findViewById(R.id.album_brief)).getText().toString());
        assertEquals(3, ((ListView) a.findViewById(R.id.nl_fmalbumlist)).getAdapter().getCount());
        // Batch download opens with the same album id as the detail screen.
        a.findViewById(R.id.tv_batch_download).performClick();
        Intent batch = shadowOf(a).getNextStartedActivity();
        assertEquals(FmBatchDownloadActivity.class.getName(), batch.getComponent().getClassName());
        assertEquals(1, batch.getIntExtra("id", 0));
    }

    @Test
    public void promotedAudioTapPlaysItOnline() {
        openMain();
        ((GridView) page.findViewById(R.id.gv_audio)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("id", 0));
        assertEquals(1, intent.getIntExtra("album_id", 0));
        assertEquals("play", intent.getStringExtra("action"));
        assertEquals(AudioDetailActivity.PLAY_LIST_ONLINE, intent.getStringExtra("playListType"));
    }
}

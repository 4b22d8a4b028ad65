/*
 * Drives the payment branch that follows the download item of the voice manager dialog, against
 * the local API server. download logs in, opens a scenic, waits for it to load, taps download and
 * returns whichever dialog follows. Tests then check the texts, lists and price tips that the pay
 * dialog fills in from server answers. They also check where each control leads: toasts, started
 * activities, and form posts recorded by the server.
 */
package com.jalvino.thailandtong.presenter.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.basecomponet.user.presenter.SmuserManager;
import com.google.gson.Gson;
import com.jalvino.stubserver.StubServer;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.StubApi;
import com.jalvino.thailandtong.model.bean.response.PurseBeanResponse;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.activity.user.MineShareActivity;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;
import com.jalvino.thailandtong.view.widget.customdialog.DialogInputActivecode;
import com.jalvino.thailandtong.view.widget.customdialog.DownloadDialog;
import com.jalvino.thailandtong.view.widget.customdialog.WeixinPayDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so this initialiser resets the server
     * before every test and clears marks such as markPaid.
     */
    private StubServer server = StubApi.server();
    private ScenicDetailActivity activity;

    /**
     * Login is set first, because a logged-out user is sent to LoginActivity instead of a dialog.
     */
    private Dialog download(int scenicId) {
        SmuserManager.setLogin(true);
        Intent intent = new Intent(app, ScenicDetailActivity.class).putExtra(ScenicDetailActivity.EXTRA_SCENIC_ID, scenicId);
        activity = Robolectric.buildActivity(ScenicDetailActivity.class, intent).setup().get();
        // iNavigatePicture is set only after the scenic answer arrives; clicking the voice manager
        // earlier would act on a screen that has not loaded yet.
        StubApi.await("scenic", () -> activity.iNavigatePicture != null);
        activity.findViewById(R.id.tv_voice_manager).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        voice.findViewById(R.id.ll_download).performClick();
        // The next dialog appears only after a server answer, so this waits until the latest
        // dialog is no longer the voice dialog itself.
        StubApi.await("next dialog", () -> ShadowDialog.getLatestDialog() != voice);
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void freePaidAndUnpaidBranches() {
        // Scenic 2 is free and goes straight to the download dialog.
        assertTrue(download(2) instanceof DownloadDialog);
        // The mark lasts until the next server() reset, which is why scenic 1 shows the pay dialog
        // in the other tests.
        server.markPaid(1);
        assertTrue(download(1) instanceof DownloadDialog);
        Dialog pay = download(3);
        assertTrue(pay instanceof WeixinPayDialog);
        StubApi.await("tips", () -> text(pay, R.id.tv_content).length() > 0);
    }

    @Test
    public void payDialogShowsPriceGoodsAndTips() {
        Dialog pay = download(1);
        assertEquals("痛快支付30元解锁", text(pay, R.id.tv_pay));
        StubApi.await("tips", () -> text(pay, R.id.tv_content).length() > 0);
        // No recharge: the largest offer, 200 + 30, so 30 yuan costs 30 * 200 / 230.
        assertEquals("邀请您参加充200.00得230.00活动，\n相当于26.09元购买该景区", text(pay, R.id.tv_content));
        ListView goods = (ListView) pay.findViewById(R.id.flv_sale_pkg);
        // Two sale packages come from the server catalogue; each row shows its own price.
        assertEquals(2, goods.getCount());
        assertEquals("支付￥68购买曼谷全城通", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_pay_price_name)).getText());
        assertEquals("支付￥168购买泰国全国通", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_pay_price_name)).getText());

        Dialog kyoto = download(3);
        // On scenic 3's pay dialog, the first package row hides its tv_pay_dis view.
        assertEquals(View.GONE, ((ListView) kyoto.findViewById(R.id.flv_sale_pkg)).getChildAt(0).findViewById(R.id.tv_pay_dis).getVisibility());
        // the wallet answers within this test, not in the next one
        StubApi.await("tips", () -> text(kyoto, R.id.tv_content).length() > 0);
    }

    @Test
    public void payButtonAndPackageRowGetTheUnpaidAnswer() {
        Dialog pay = download(1);
        pay.findViewById(R.id.tv_pay).performClick();
        // Payment cannot go through here, so each click only toasts the amount: the pay button
        // uses the scenic price of 30, and a package row uses that package's price of 168.
        assertEquals("未支付30元：微信支付不可用", ShadowToast.getTextOfLatestToast());
        ((ListView) pay.findViewById(R.id.flv_sale_pkg)).getChildAt(1).findViewById(R.id.tv_pay_price_name).performClick();
        assertEquals("未支付168元：微信支付不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationCodeIsRefused() {
        Dialog pay = download(1);
        pay.findViewById(R.id.tv_activate).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        // The code dialog replaces the pay dialog rather than stacking on it.
        assertTrue(code instanceof DialogInputActivecode && code.isShowing() && !pay.isShowing());
        code.findViewById(R.id.tv_confirm).performClick();
        // An empty code is refused on the device, before anything is posted.
        assertEquals(app.getString(R.string.activecode_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.et_code)).setText("ABC123");
        code.findViewById(R.id.tv_confirm).performClick();
        StubApi.await("refusal", () -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> post = server.posts("pay/activate").get(0);
        // posts returns the form fields of each post to that path since the last reset; get(0) is
        // the first one.
        assertEquals("1 ABC123", post.get("scenic_id") + " " + post.get("code"));
        // A refused code keeps the dialog open for another try.
        assertTrue(code.isShowing());
    }

    @Test
    public void whyPaySharesTipsOpenWalletAndCloseDismisses() {
        Dialog pay = download(1);
        pay.findViewById(R.id.why_pay).performClick();
        MineShareActivity share = Robolectric.buildActivity(MineShareActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.tv_share).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        StubApi.await("tips", () -> text(pay, R.id.tv_content).length() > 0);
        pay.findViewById(R.id.tv_content).performClick();
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView purse = (TextView) wallet.findViewById(R.id.tv_purse);
        // The wallet lists the same 200 + 30 offer that the tips were computed from.
        StubApi.await("purse", () -> purse.getText().toString().contains("充 200.00 元送 30.00 元"));

        pay.findViewById(R.id.iv_close).performClick();
        assertFalse(pay.isShowing());
    }

    @Test
    public void tipsUseTheUsersRecharge() throws Exception {
        // Tips are computed without the server: the dialog gets a plain activity, and the private
        // getTips is reached by reflection.
        WeixinPayDialog dialog = new WeixinPayDialog(Robolectric.buildActivity(Activity.class).get());
        dialog.setPrice("30");
        Method getTips = WeixinPayDialog.class.getDeclaredMethod("getTips", PurseBeanResponse.class);
        getTips.setAccessible(true);
        // Gson's fromJson reads this lenient form, with unquoted names and single quotes.
        String recharged = "{result:{has_rechare:'1',recharge_money:100,give_money:20,max_purse_recharge:{excharge:200,give:30}}}";
        String tips = (String) getTips.invoke(dialog, new Gson().fromJson(recharged, PurseBeanResponse.class));
        // With a recharge made, the user's own offer is used: 100 + 20 = 120, so 30 * 100 / 120 =
        // 25.00. Each number sits between > and <.
        assertTrue(tips, tips.matches("您参与了充.*>100.00<.*>120.00<.*>25.00<.*"));
        dialog.setPrice(null);
        // Without a price, getTips gives an empty string even when purse data is present.
        assertEquals("", getTips.invoke(dialog, new Gson().fromJson(recharged, PurseBeanResponse.class)));
    }
}

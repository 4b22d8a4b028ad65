/*
 * Unlock prompt for a scenic spot. It offers a single-price pay button, a list of sales packages
 * taken from the goods (city packages first, then country packages), an activation-code option and
 * a wallet recharge tip. setPrice and setGoods need to be called before the first show, because
 * onCreate reads both to build the button label and the list. onCreate also asks WalletManager for
 * the purse; the response fills the tip and is stored for the tip's click handler. Pay taps go to
 * OnEnterPayListener with null for the single price or the chosen SalesPackage.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.Good;
import com.jalvino.thailandtong.model.bean.SalesPackage;
import com.jalvino.thailandtong.model.bean.WeixinPayDataManager;
import com.jalvino.thailandtong.model.bean.response.PurseBeanResponse;
import com.jalvino.thailandtong.presenter.user.WalletManager;
import com.jalvino.thailandtong.view.activity.user.MineShareActivity;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;
import com.jalvino.thailandtong.view.widget.FixListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WeixinPayDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ImageView iv_pay_wechat;
    private ImageView iv_close;
    private WeixinPayDataManager WPDataManager;
    private TextView tv_pay;
    private TextView tv_content;
    private TextView tv_activate;
    /**
     * A null or empty price hides the pay button and the tip, and makes getTips return an empty
     * string.
     */
    private String price;
    private OnEnterPayListener listener;
    private FixListView fixListView;
    private Good goods;
    private WalletManager walletManager;
    /**
     * Stays null until the purse response arrives, so tapping the tip before then does nothing.
     */
    private PurseBeanResponse purseBeanResponse;
    /**
     * Forwarded to the activation-code dialog.
     */
    private int scenicId;
    private LinearLayout why_pay;

    public WeixinPayDialog(Activity activity) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
    }

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public OnEnterPayListener getListener() {
        return listener;
    }

    public void setListener(OnEnterPayListener listener) {
        this.listener = listener;
    }

    public void setGoods(Good goods) {
        this.goods = goods;
    }

    /**
     * Builds the HTML tip shown through Html.fromHtml. If has_rechare is "1", the user's own
     * recharge and bonus amounts are used; otherwise the values come from max_purse_recharge. The
     * effective price is price * recharge / (recharge + bonus). E.g. price "30", recharge 100,
     * bonus 50: total 150 and 30 * 100 / 150 = 20.00.
     */
    private String getTips(PurseBeanResponse bean) {
        String text = "";
        if (bean != null && !TextUtils.isEmpty(price)) {
            // Two fixed decimals, so 20 is shown as "20.00" and 150 as "150.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            if (bean.getResult().getHas_rechare().equals("1")) {
                float rechargeMoney = bean.getResult().getRecharge_money();
                float giveMoney = bean.getResult().getGive_money();
                float total = rechargeMoney + giveMoney;
                float thisPrice = (Float.parseFloat(price) * rechargeMoney) / total;
                String giveText = "您参与了充<font color=\"#34CE7B\">" + decimalFormat.format(rechargeMoney) + "</font>得<font color=\"#34CE7B\">" + decimalFormat.format(total) + "</font>活动，" + "<br />相当于<font color=\"#f94a48\">" + decimalFormat.format(thisPrice) + "</font>元购买该景区";
                text = giveText;
            } else {
                float rechargeMoney = bean.getResult().getMax_purse_recharge().getExcharge();
                float giveMoney = bean.getResult().getMax_purse_recharge().getGive();
                float total = rechargeMoney + giveMoney;
                float thisPrice = (Float.parseFloat(price) * rechargeMoney) / total;
                String giveText = "邀请您参加充<font color=\"#34CE7B\">" + decimalFormat.format(rechargeMoney) + "</font>得<font color=\"#34CE7B\">" + decimalFormat.format(total) + "</font>活动，" + "<br />相当于<font color=\"#f94a48\">" + decimalFormat.format(thisPrice) + "</font>元购买该景区";
                text = giveText;
            }
        }
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat_pay);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        why_pay = (LinearLayout) findViewById(R.id.why_pay);
        why_pay.setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        // The label is set once in onCreate, so a setPrice call after the first show does not
        // change it.
        String payText = "痛快支付" + price + "元解锁";
        tv_pay.setText(payText);
        tv_pay.setOnClickListener(this);
        tv_activate = (TextView) findViewById(R.id.tv_activate);
        tv_activate.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);
        if (TextUtils.isEmpty(price)) {
            tv_content.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
        }

        fixListView = (FixListView) findViewById(R.id.flv_sale_pkg);
        // City packages come first, then country packages, and list positions follow that order.
        final ArrayList<SalesPackage> salesPackages = new ArrayList<SalesPackage>();
        salesPackages.addAll(goods.getCity_package());
        salesPackages.addAll(goods.getCountry_package());
        fixListView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return salesPackages.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position rather than the package; the row views read salesPackages
                // directly.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final SalesPackage sp = salesPackages.get(position);
                // A new row is inflated for each position, so every row gets its own click
                // listener bound to its package.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.sale_pkg_layout, null);
                TextView priceTv = (TextView) v.findViewById(R.id.tv_pay_price_name);
                TextView disTv = (TextView) v.findViewById(R.id.tv_pay_dis);
                priceTv.setText("支付￥" + sp.getPrice() + "购买" + sp.getProduct_name());
                // Rows without a description hide the second line.
                if(TextUtils.isEmpty(sp.getDescription())){
                    disTv.setVisibility(View.GONE);
                }else{
                    disTv.setVisibility(View.VISIBLE);
                }
                disTv.setText(sp.getDescription());
                // Only the price line is clickable, and it passes this row's package to the
                // listener.
                priceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEnterPay(sp);
                        }
                    }
                });
                return v;
            }
        });

        // The request goes out in onCreate, so the tip stays empty until onSuccess sets its text.
        walletManager = new WalletManager(activity);
        walletManager.setPurseListener(new WalletManager.PurseListener() {
            @Override
            public void onSuccess(PurseBeanResponse bean) {
                tv_content.setText(Html.fromHtml(getTips(bean)));
                purseBeanResponse = bean;
            }
        });
        walletManager.getPurse();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.why_pay:
                intent = new Intent(activity, MineShareActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_pay:
                if (listener != null) {
                    // null tells the listener the single-price button was tapped rather than a
                    // package row.
                    listener.onEnterPay(null);
                }
                break;
            case R.id.tv_activate:
                // The activation dialog gets the scenic id, and this dialog closes so the two do
                // not stack.
                DialogInputActivecode dialogInputActivecode = new DialogInputActivecode(activity);
                dialogInputActivecode.setScenicId(scenicId);
                dialogInputActivecode.show();
                dismiss();
                break;
            case R.id.tv_content:
                // Only the invitation form of the tip, shown when has_rechare is not "1", leads to
                // the wallet screen.
                if (purseBeanResponse != null && !purseBeanResponse.getResult().getHas_rechare().equals("1")) {
                    intent = new Intent(activity, MineWalletActivity.class);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    public interface OnEnterPayListener {
        void onEnterPay(SalesPackage salesPackage);
    }
}

/*
 * Product option popup for adding to the cart. The constructor fills an inner full-screen
 * PopupWindow with the product's picture, title, price and stock, and lists its specs as tags;
 * picking a tag that has stock switches the price, the stock and the selected spec id. The
 * quantity counter runs from 1 up to the current stock. The add-to-cart button sends the type
 * given to show(), the quantity and the spec id to OnSelectedGoods, then resets the count to 1 and
 * closes the popup. The stock, spec id and type fields hold the state that these listeners and
 * show() share.
 */
package com.android.sfere.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sfere.R;
import com.android.sfere.adapter.GoodTagAdapter;
import com.android.sfere.bean.GoodDetailBean;
import com.android.sfere.widget.FlowLayoutManager;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 描述              ：添加购物车  去结算弹窗
 */
public class PopSelectGoods extends PopupWindow implements PopupWindow.OnDismissListener {

    private GoodTagAdapter adapter;
    /**
     * Must be set before the add-to-cart button is tapped, because it is called without a null
     * check.
     */
    public OnSelectedGoods onSelectedGoods;
    public void setOnSelectedGoods(OnSelectedGoods onSelectedGoods) {
        this.onSelectedGoods = onSelectedGoods;
    }
    /**
     * Id of the checked spec, null until one is checked. A spec is preselected only when there are
     * several specs and the first one has stock.
     */
    private String goodsSkuSingleId;
    /** The stock the + button stops at: the good's, or the chosen spec's once one is chosen. */
    private String stock;
    /**
     * Set by each show() call and passed unchanged to the callback.
     */
    private int type;

    private final View view, viewRoot;
    private final PopupWindow mPopup;
    ImageView ivGoods;
    TextView tvName;
    TextView tvMuch;
    TextView tvStock;
    TextView tvGuige;
    TextView tvGoodsSubtract;
    TextView tvGoodsNum;
    TextView tvGoodsAdd;
    RecyclerView recycler;
    LinearLayout ll, llAddAndNow, llDoShopping;
    Button btnAddCart;
    Button btnNowBuy;
    FrameLayout frame;
    private ImageView ivDelete;

    /**
     * The + button reads the stock taken from bean, so it needs a non-null bean. With a null bean
     * no product details or spec tags are filled in.
     */
    public PopSelectGoods(final Context context, final GoodDetailBean bean) {
        super(context);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popu_select_goods, null);

        // All showing and closing goes through this inner popup, not through the PopSelectGoods
        // instance itself.
        mPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setFocusable(true);
        mPopup.setAnimationStyle(R.style.popupwindow_anim_style);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOnDismissListener(this);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvMuch = (TextView) view.findViewById(R.id.tv_much);
        tvStock = (TextView) view.findViewById(R.id.tv_stock);
        tvGuige = (TextView) view.findViewById(R.id.tv_guige);
        tvGoodsSubtract = (TextView) view.findViewById(R.id.tv_goods_subtract);
        tvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
        tvGoodsAdd = (TextView) view.findViewById(R.id.tv_goods_add);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        btnAddCart = (Button) view.findViewById(R.id.btn_add_cart);
        btnNowBuy = (Button) view.findViewById(R.id.btn_now_buy);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        viewRoot = view.findViewById(R.id.viewRoot);
        if (bean != null) {
            //商品图片
            GlideUtil.displaySquareImage(context, bean.getThumb(), ivGoods);
            tvName.setText(bean.getTitle());
            tvMuch.setText("¥ " + bean.getPrice());
            tvStock.setText("库存" + bean.getStock() + "件");
            stock = bean.getStock();
            // The spec group must be present: its title fills the spec label and its list becomes
            // the tags.
            tvGuige.setText(bean.getChooseGoodsSku().getTitle());

            final List<GoodDetailBean.ChooseGoodsSkuBean.ListBean> list = bean.getChooseGoodsSku().getList();
            // With one spec nothing is preselected, and the product's own stock stays the limit.
            // Stocks are strings, so a non-numeric one makes parseInt throw.
            if (list.size() > 1) {
                //第一个规格库存如果大于0 则选中
                if (Integer.parseInt(list.get(0).getStock()) > 0) {
                    list.get(0).setCheck(true);
                    goodsSkuSingleId = list.get(0).getId();
                    stock = list.get(0).getStock();
                    tvMuch.setText("¥ " + list.get(0).getPrice());
                    tvStock.setText("库存" + list.get(0).getStock() + "件");
                }
            }
            recycler.setLayoutManager(new FlowLayoutManager(context, true));
            recycler.setAdapter(adapter = new GoodTagAdapter(R.layout.item_good_tag, list));
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tag that is already checked, or that has stock 0, ignores taps. Otherwise
                    // only the tapped tag ends up checked: tapping position 2 of three, with stock
                    // "4", unchecks 0 and 1, shows that spec's price and stock, and lets + go up
                    // to 4.
                    if (!list.get(position).isCheck()) {
                        if (Integer.parseInt(list.get(position).getStock()) > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i == position) {
                                    list.get(i).setCheck(true);
                                } else {
                                    list.get(i).setCheck(false);
                                }
                            }
                            // The adapter shows the same list whose flags were just changed, so a
                            // full refresh redraws every tag.
                            adapter.notifyDataSetChanged();
                            tvMuch.setText("¥ " + list.get(position).getPrice());
                            tvStock.setText("库存" + list.get(position).getStock() + "件");
                            goodsSkuSingleId = (list.get(position).getId());
                            stock = list.get(position).getStock();
                        }
                    }
                }
            });
        }


        tvGoodsSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1, and at 1 a tap does nothing. Going from 2 to 1
                // switches the minus button to ic_cart_reduce, and any count above 1 uses
                // ic_cart_reduce2.
                int num = Integer.parseInt(tvGoodsNum.getText().toString());
                if (num > 1) {
                    --num;
                    tvGoodsNum.setText("" + num);
                    if (num <= 1) {
                        tvGoodsSubtract.setBackgroundResource(R.mipmap.ic_cart_reduce);
                    } else {
                        tvGoodsSubtract.setBackgroundResource(R.mipmap.ic_cart_reduce2);
                    }
                }
            }
        });
        tvGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to a spec with less stock does not lower a count that is already above
                // it; the + button then only shows the toast.
                int num = Integer.parseInt(tvGoodsNum.getText().toString());
                // The upper limit is the chosen spec's stock, or the product's before a spec is
                // chosen. With stock "5" and quantity 5, a toast is shown and the quantity stays
                // 5.
                if (num >= Integer.parseInt(stock)) {
                    Toast.makeText(context, "目前剩余库存：" + stock, Toast.LENGTH_SHORT).show();
                } else {
                    ++num;
                    tvGoodsNum.setText("" + num);
                    if (num <= 1) {
                        tvGoodsSubtract.setBackgroundResource(R.mipmap.ic_cart_reduce);
                    } else {
                        tvGoodsSubtract.setBackgroundResource(R.mipmap.ic_cart_reduce2);
                    }
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon and a tap on the root view both only dismiss the popup, so the
                // chosen count and spec are kept for the next show.
                mPopup.dismiss();
            }
        });
        viewRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });


        btnAddCart.setOnClickListener(new View.OnClickListener() {//添加到购物车
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(tvGoodsNum.getText().toString());
                // goodsSkuSingleId may still be null here if no spec was checked. The count is
                // reset to 1 only after the callback, so the callback receives the chosen count.
                onSelectedGoods.onClick(type, num, goodsSkuSingleId);
                tvGoodsNum.setText("1");
                mPopup.dismiss();
            }

        });
    }

    @Override
    public void onDismiss() {

    }

    /**
     * type is stored even when the call closes an open popup instead of showing it.
     */
    public void show(int type) {
        this.type = type;
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else {
            matchData();
            mPopup.showAtLocation(this.view, Gravity.CENTER,
                    0, 0);

        }
    }

    private void matchData() {

    }

    //选择框的商品添加购物车/结算的回调
    public interface OnSelectedGoods {
        void onClick(int type, int num, String goodsSkuId);
    }


}

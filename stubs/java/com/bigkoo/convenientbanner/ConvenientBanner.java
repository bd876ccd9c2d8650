// Stand-in for ConvenientBanner (library not served here): a ViewPager of pages made by a holder
// creator, with indicator dots, looping, timed turning and page taps.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a ViewPager from the holder creator, with a looping adapter that repeats the data
 * LOOP_ROUNDS times and starts in the middle round (3 pages give 900 positions, starting at 450,
 * which is data 0), and picks each page's data and the lit dot by position modulo the page count.
 * setPageIndicatorAlign ignores its argument and always centres the dots, unlike the library,
 * which can also align them to the left or right.
 */
public class ConvenientBanner extends RelativeLayout {

    /** A looping banner has this many rounds of pages, starting in the middle one. */
    private static final int LOOP_ROUNDS = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private CBViewHolderCreator creator;
    private List<?> datas = new ArrayList<>();
    private int[] indicatorIds;
    private boolean canLoop;
    private boolean turning;
    private long turningTime;
    private OnItemClickListener onItemClickListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < pageAdapter.getCount()) {
                    viewPager.setCurrentItem(next);
                }
                postDelayed(turnTask, turningTime);
            }
        }
    };

    private final PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return canLoop ? datas.size() * LOOP_ROUNDS : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int dataPosition = position % datas.size();
            View page = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), container, false);
            Holder holder = creator.createHolder(page);
            holder.updateUI(datas.get(dataPosition));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(dataPosition);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicators, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<?> datas) {
        this.creator = creator;
        this.datas = datas;
        viewPager.setAdapter(pageAdapter);
        setPageIndicator(indicatorIds);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** One dot a page: ids[0] for the others, ids[1] for the page shown. */
    public void setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicators.removeAllViews();
        if (ids == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            indicators.addView(dot);
        }
        showIndicator();
    }

    /** CENTER_HORIZONTAL is the one alignment the app asks for. */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicators.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL);
        indicators.setLayoutParams(params);
        return this;
    }

    /** A looping banner turns from its last page to its first, either way. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(canLoop ? datas.size() * LOOP_ROUNDS / 2 : 0, false);
    }

    public void startTurning(long autoTurningTime) {
        stopTurning();
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private void showIndicator() {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            boolean selected = i == viewPager.getCurrentItem() % indicators.getChildCount();
            ((ImageView) indicators.getChildAt(i)).setImageResource(indicatorIds[selected ? 1 : 0]);
        }
    }

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }
}

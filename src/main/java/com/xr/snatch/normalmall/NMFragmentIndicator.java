/*
 * Builds a horizontal bottom tab bar with four equal slots. Each tab is inflated from one layout,
 * and its icon, title, badge and background views get per-index string tags so later calls can
 * find them with findViewWithTag. A tap on a tab other than the current one reports the index to
 * the registered listener first and then swaps icon and text color through setIndicator.
 * setBadgeCount shows or hides the badge text of one tab. The tab views and current index are
 * static, so every instance shares them and the latest constructed bar overwrites them.
 */
package com.xr.snatch.normalmall;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xr.snatch.R;

/**
 * Bottom tab bar of the mall with four tabs and a badge on each.
 */
public class NMFragmentIndicator extends LinearLayout implements android.view.View.OnClickListener {

    private OnIndicateListener listener;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Static, so each new bar replaces the array; entry i is the tab whose own tag is the Integer
     * i.
     */
    private static View[] tabViews;

    /**
     * Index of the highlighted tab; reset to initialIndex in the constructor and changed
     * afterwards only by setIndicator.
     */
    private static int currentIndex;
    private int initialIndex = 0;

    private static final int RED_COLOR = 0xffff0000;

    /**
     * The icon, title and tag arrays are parallel: position i of each describes tab i, and
     * initTabs sizes the bar from this array's length.
     */
    private static int[] iconNormalRes = {R.drawable.nmhome3x,
            R.drawable.nmlist3x,
            R.drawable.nmshoppingcar3x,
            R.drawable.nmuser3x};

    private static int[] iconSelectedRes = {R.drawable.nmhome_pre3x,
            R.drawable.nmlist_pre3x,
            R.drawable.nmshoppingcar_pre3x,
            R.drawable.nmuser_pre3x};

    private static int[] titleRes = {R.string.tab_nm01, R.string.tab_nm02, R.string.tab_nm03, R.string.tab_nm04};

    /**
     * These tag strings let setIndicator and setBadgeCount locate a given tab's children with
     * findViewWithTag.
     */
    private static String[] iconTags = {"icon_tag_0", "icon_tag_1", "icon_tag_2", "icon_tag_3"};
    private static String[] textTags = {"text_tag_0", "text_tag_1", "text_tag_2", "text_tag_3"};
    private static String[] numTags = {"num_tag_0", "num_tag_1", "num_tag_2", "num_tag_3"};
    private static String[] backTags = {"back_tag_0", "back_tag_1", "back_tag_2", "back_tag_3"};
    private static final int normalTextColor = Color.argb(255, 152, 152, 152);

    private NMFragmentIndicator(Context context) {
        super(context);
    }

    public NMFragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        currentIndex = initialIndex;
        setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 4 with each tab's weight 1 gives every tab a quarter of the width.
        setWeightSum(4);
        setBackgroundColor(Color.WHITE);
        initTabs();
    }

    /**
     * Inflates the tab with no parent, so its layout params are set here: wrap_content width with
     * weight 1 and full height. The tab starts with the normal icon and grey text, and its badge
     * stays GONE until setBadgeCount shows it.
     */
    private View createTab(int index, int iconRes, int titleRes, int defaultTxtColor, String iconTag, String textTag, String numTag, String backTag) {
        View tab = inflater.inflate(R.layout.tab_bottom_nav, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        tab.setLayoutParams(lp);

        ImageView iconIv = (ImageView) tab.findViewById(R.id.iv_icon);
        iconIv.setTag(iconTag);
        iconIv.setImageResource(iconRes);
        TextView textTv = (TextView) tab.findViewById(R.id.tv_icon);
        textTv.setTextSize(10);
        textTv.setText(titleRes);
        textTv.setTextColor(defaultTxtColor);
        textTv.setTag(textTag);
        TextView numTv = (TextView) tab.findViewById(R.id.hint_tv);
        numTv.setTag(numTag);
        numTv.setVisibility(View.GONE);
        View back = (View) tab.findViewById(R.id.background_view);
        back.setTag(backTag);
        return tab;
    }

    private void initTabs() {
        tabViews = new View[iconNormalRes.length];
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = createTab(i, iconNormalRes[i], titleRes[i], normalTextColor, iconTags[i], textTags[i], numTags[i], backTags[i]);
            // Color.alpha(0) evaluates to 0, a fully transparent color.
            tabViews[i].setBackgroundColor(Color.alpha(0));
            // onClick unboxes this Integer tag to learn which tab was tapped.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            addView(tabViews[i]);
        }
    }

    /**
     * Resets the previous tab to a transparent background, normal icon and grey text, then gives
     * which the selected icon and red text. which must be 0 to 3; passing the current index leaves
     * that tab selected.
     */
    public void setIndicator(int which) {
        tabViews[currentIndex].setBackgroundColor(Color.alpha(0));
        ((ImageView) tabViews[currentIndex].findViewWithTag(iconTags[currentIndex])).setImageResource(iconNormalRes[currentIndex]);
        ((TextView) tabViews[currentIndex].findViewWithTag(textTags[currentIndex])).setTextColor(normalTextColor);

        ((ImageView) tabViews[which].findViewWithTag(iconTags[which])).setImageResource(iconSelectedRes[which]);
        ((TextView) tabViews[which].findViewWithTag(textTags[which])).setTextColor(RED_COLOR);
        // Stored last so the next call knows which tab to reset.
        currentIndex = which;
    }

    public void setOnIndicateListener(OnIndicateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored and the highlight never moves.
        if (listener != null) {
            // Unboxes the Integer tag set in initTabs.
            int index = (int) v.getTag();
            switch (index) {
                // For each index, a tap on the already selected tab does nothing; otherwise the
                // listener runs before the highlight changes.
                case 0:
                    if (currentIndex != 0) {
                        listener.onIndicate(v, 0);
                        setIndicator(0);
                    }
                    break;
                case 1:
                    if (currentIndex != 1) {
                        listener.onIndicate(v, 1);
                        setIndicator(1);
                    }
                    break;
                case 2:
                    if (currentIndex != 2) {
                        listener.onIndicate(v, 2);
                        setIndicator(2);
                    }
                    break;
                case 3:
                    if (currentIndex != 3) {
                        listener.onIndicate(v, 3);
                        setIndicator(3);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows count for 1 to 99 and "99+" above that, e.g. 5 shows "5" and 150 shows "99+"; zero or
     * a negative count hides the badge. index must be 0 to 3.
     */
    public void setBadgeCount(int index, int count) {
        TextView numTv = (TextView) tabViews[index].findViewWithTag(numTags[index]);
        if (count > 0) {
            if (count <= 99) {
                numTv.setText(count + "");
            } else {
                numTv.setText("99+");
            }
            numTv.setVisibility(View.VISIBLE);
        } else {
            numTv.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the tapped tab view and its index, 0 to 3.
     */
    public interface OnIndicateListener {
        public void onIndicate(View v, int which);
    }

}

/*
 * Shows the mall's goods categories as a column of radio-button tabs beside a container of
 * per-category ClassifyFragment pages, and sends keyword searches. onCreateView injects the views
 * and starts the MALL-CLASSIFY request, with NMClassifyHandler given to its listener. buildTabs
 * expects categoryNames and classIds to be filled first, in matching order. Pages live in a cache
 * of at most four child fragments. Checking a tab reuses the cached page for that index, or evicts
 * the oldest page to make room for a new one.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.normalmall.goodsclassify.ClassifyFragment;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * （多购）商品分类,搜索商品
 */
public class NMClassifyFragment extends Fragment {

    @ViewInject(R.id.radiogroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.goods_detail)
    private FrameLayout detailContainer;
    private LayoutInflater inflater;
    private ClassifyFragment current;//当前fragment
    List categoryNames;//商品分类的名字
    List classIds;//商品分类对应的ID
    private ClassifyFragment[] fragments;//商品分类列表存储的fragment
    private FragmentManager fragmentManager;
    /**
     * Every request listener in this class reports to this one handler: the category request uses
     * the code pair 17/18 and the search uses 19/18.
     */
    private XRHandler handler = new NMClassifyHandler(this, getActivity());
    @ViewInject(R.id.search_eidt)
    private EditText searchEdit;
    Context context;
    //网络请求层
    private NMServerDao serverDao;
    String keyword;
    List tabList;

    @OnClick(R.id.icon_search)
    void onSearchClick(View v) {//点击搜索时
        keyword = searchEdit.getText().toString();
        // An empty keyword only shows a toast, and nothing is sent.
        if (keyword == null || keyword.isEmpty()) {
            AppUtils.showToast(context, "请输入搜索内容~");

        } else {
            // A search always asks for page 1 with m_classid left empty. Its listener gets the
            // pair 19/18, not the 17/18 of the category request.
            Map params = new HashMap();
            params.put("JUDGEMETHOD", "SHOP-SEARCHLIST");
            params.put("m_content", keyword);
            params.put("m_sign", "2");
            params.put("m_classid", "");
            params.put("m_page", "1");
            params.put("m_newsign", "1");

            serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(handler, 19, 18));

        }
    }


    /**
     * 分类的多少决定了tab的多少，每个栏目创建一个fragment用来显示
     */
    final void buildTabs() {

        // Clearing first means a repeated call rebuilds the tabs instead of appending duplicate
        // buttons.
        radioGroup.removeAllViews();
        for (int i = 0; i < categoryNames.size(); i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_classify_radiobutton, null);
            float ds = getActivity().getResources().getDisplayMetrics().density;
            // Converts 60dp to pixels by the screen density, e.g. a density of 3.0 gives 180 px.
            // The int cast drops any fraction.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, (int) (60 * ds));//高{60dp}
            // The button id equals its list index, so the checkedId that CheckedChangeListener
            // receives is also the index into categoryNames and classIds.
            rb.setId(i);
            rb.setText(
                    (CharSequence) categoryNames.get(i));
            radioGroup.addView(rb, params);
        }
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // The listener is attached only after the first tab is checked, so that initial check
        // never reaches onTabChecked; initFragments shows page 0 itself.
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        initFragments();

    }

    /**
     * 初始化fragment，最多4个
     */
    private void initFragments() {
        // Caps the cache at four. With 6 categories, pages are built for indices 0 to 3 and tagged
        // "0" to "3". With 2 categories, only two pages are built.
        int size = classIds.size();
        size = size > 4 ? 4 : size;
        fragments = new ClassifyFragment[size];
        for (int i = 0; i < fragments.length; i++) {
            ClassifyFragment fragment = createFragment((String) classIds.get(i), i);
            fragments[i] = fragment;
            fragmentManager.beginTransaction().add(R.id.goods_detail, fragments[i], String.valueOf(i)).commit();

        }
        showFragment(0);

    }

    /**
     * @param position 要显示的fragment在数组中的位置，其余的隐藏
     */
    private void showFragment(int position) {
        // Hides every cached page, then shows the chosen one, each in its own transaction, so one
        // page is visible. position is an array slot, not a tab index.
        for (int i = 0; i < fragments.length; i++) {
            fragmentManager.beginTransaction().hide(fragments[i]).commit();
        }
        fragmentManager.beginTransaction().show(fragments[position]).commit();
    }

    private ClassifyFragment createFragment(String id, int who) {
        ClassifyFragment fragment = new ClassifyFragment(id,who);
        return fragment;

    }

    /**
     * Looks for a cached page whose who value equals the tab index; select records that page's
     * slot.
     */
    private void onTabChecked(int index) {
        int select = 0;
        int mismatches = 0;
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i].who != index) {
                mismatches++;
            } else {
                select = i;
            }
        }
        // Example: the cache holds pages for tabs 0, 1, 2 and 3, and tab 5 is checked. Page 0 is
        // removed, the array shifts to 1, 2, 3, the new page for 5 takes the last slot, and select
        // becomes 3.
        if (mismatches == fragments.length) {
            // 没有对应的fragment时，移除最早的一个，新建的放在最后
            current = createFragment((String) classIds.get(index), index);
            fragmentManager.beginTransaction().remove(fragments[0]).commit();
            System.arraycopy(fragments, 1, fragments, 0, fragments.length - 1);
            fragments[fragments.length - 1] = current;
            fragmentManager.beginTransaction().add(R.id.goods_detail, fragments[fragments.length - 1],
                    String.valueOf(index)).commit();
            select = fragments.length - 1;
        } else {
            current = fragments[select];
        }
        showFragment(select);

    }

    class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onTabChecked(checkedId);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_normalmall_classify,null);
        // Injection must come before initData, because buildTabs later reads the injected
        // radioGroup.
        ViewUtils.inject(this,view);
        this.inflater = inflater;
        context = getActivity();
        initData();
        return view;

    }

    private void initData() {
        serverDao = new NMServerDao(context);
        // Child fragment manager, so the category pages are held inside this fragment.
        fragmentManager = getChildFragmentManager();
        // Both lists start empty. buildTabs and initFragments read them by the same index, so they
        // must be filled in matching order before those run.
        categoryNames = new ArrayList();
        classIds = new ArrayList();
        requestCategories();


    }

    private void requestCategories() {
        Map params = new HashMap();
        params.put("JUDGEMETHOD","MALL-CLASSIFY");
        serverDao.ServerRequestCallback(params,
                new ServerDaoRequestListener(handler, 17, 18));

    }
}

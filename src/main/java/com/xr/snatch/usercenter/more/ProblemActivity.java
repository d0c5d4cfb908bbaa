/*
 * Lists common questions in an expandable list. The xUtils annotations set the layout, inject
 * expandableList and bind the back button. initAdapter then attaches a ProblemListAdapter built
 * from this activity's layout inflater. It must run after ViewUtils.inject, because the list field
 * is null until then.
 */
package com.xr.snatch.usercenter.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.adapter.ProblemListAdapter;

@ContentView(R.layout.activity_problem)
public class ProblemActivity extends Activity {

    @ViewInject(R.id.pr_exList)
    private ExpandableListView expandableList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initAdapter();
    }

    private void initAdapter() {
        ProblemListAdapter adapter = new ProblemListAdapter(getLayoutInflater());
        expandableList.setAdapter(adapter);
    }

    @OnClick(R.id.btn_pr_back)
    private void back(View v) {
        finish();
    }
}

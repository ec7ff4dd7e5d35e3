package com.example.hisenses;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.google.gson.Gson;
import com.hisense.wfbus.R;

/**
 * One saved plan: extra "plan" is the JSON of its TransitRouteLine (as S01_SlidingActivity saves
 * it), shown through one S01_RoutePlanFragment from its start to its end.
 */
public class B040_RoutePlanDetailActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_detail);
		TransitRouteLine line = new Gson().fromJson(getIntent().getStringExtra("plan"), TransitRouteLine.class);
		S01_RoutePlanFragment page = new S01_RoutePlanFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		bundle.putString("tv_loc1", line.getStarting().getTitle());
		bundle.putString("tv_loc2", line.getTerminal().getTitle());
		bundle.putParcelable("transitRouteLine", line);
		page.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.plan_content, page).commit();
	}
}

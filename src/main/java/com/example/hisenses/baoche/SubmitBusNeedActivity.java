/*
 * Field values are read in the order of ids and stored under the key at the same index.
 * showBusType keeps the chosen id and, once BusTypeList is loaded, shows its volume type, and
 * chooseBusType offers that list in a dialog. submit checks every field and the type, posts on a
 * worker thread and handles the reply on the main thread through handler.
 */
package com.example.hisenses.baoche;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hisenses.baoche.adapter.PopListAdapter;
import com.example.info.BusServicePic;
import com.example.tools.BusTypeList;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.hisense.wfbus.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The charter request form: eight fields and the bus type (chosen in a popup, preselected by
 * extra "bustypeid"). An empty field is refused; the request is posted to the charter server and,
 * once taken, shown by BusSubmitBackActivity.
 */
public class SubmitBusNeedActivity extends Activity {
	/**
	 * ids[i] pairs with keys[i] (eight each), so a new field needs its key at the same index in
	 * keys.
	 */
	private static final int[] ids = { R.id.useBuscompany, R.id.startSite, R.id.endSite, R.id.personCount, R.id.contact,
			R.id.contactMethod, R.id.useBusTime, R.id.busNeed };
	private static final String[] keys = { "useBuscompany", "startSite", "endSite", "personCount", "contact",
			"contactMethod", "useBusTime", "busNeed" };
	private TextView busTypeView;
	private String bustypeid;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_bus_need);
		busTypeView = (TextView) findViewById(R.id.need_bustype);
		showBusType(getIntent().getStringExtra("bustypeid"));
		busTypeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseBusType();
			}
		});
		findViewById(R.id.need_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		findViewById(R.id.need_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The id is kept even when the list is not loaded or no type matches, and submit still sends
	 * it; the label then stays as the layout set it. A null extra leaves bustypeid null, so submit
	 * refuses until a type is chosen.
	 */
	private void showBusType(String id) {
		bustypeid = id;
		if (id != null && BusTypeList.getInstance() != null) {
			// There is no break, so if several types share the id, the last match sets the label.
			for (BusServicePic type : BusTypeList.getInstance().getBusTypeList()) {
				if (id.equals(type.getBustypeid())) {
					busTypeView.setText("车辆类型：" + type.getBusvoltype());
				}
			}
		}
	}

	private void chooseBusType() {
		// A null instance means the type list has not loaded yet; the user gets a toast and no
		// dialog.
		if (BusTypeList.getInstance() == null) {
			Toast.makeText(this, "数据加载中", Toast.LENGTH_SHORT).show();
			return;
		}
		final List<BusServicePic> types = BusTypeList.getInstance().getBusTypeList();
		new AlertDialog.Builder(this).setTitle("选择车辆类型")
				.setAdapter(new PopListAdapter(this, types), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the adapter position of the clicked row, used here as an index
						// into types.
						showBusType(types.get(which).getBustypeid());
					}
				}).show();
	}

	private void submit() {
		final Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < ids.length; i++) {
			EditText field = (EditText) findViewById(ids[i]);
			// Text of only whitespace counts as empty, but the value stored below is the untrimmed
			// text. The check stops at the first empty field in ids order and names it by its
			// hint.
			if ("".equals(field.getText().toString().trim())) {
				Toast.makeText(this, "请填写" + field.getHint(), Toast.LENGTH_SHORT).show();
				return;
			}
			map.put(keys[i], field.getText().toString());
		}
		// The type is checked after the fields, so an empty field is reported before a missing
		// type.
		if (bustypeid == null) {
			Toast.makeText(this, "请选择车辆类型", Toast.LENGTH_SHORT).show();
			return;
		}
		map.put("bustypeid", bustypeid);
		new Thread(new Runnable() {
			public void run() {
				// The post runs off the main thread. Only a reply of exactly "1" counts as
				// success, and any other reply, null included, shows the failure toast.
				final String result = new HttpHelper().getServerPostResult(LocalUrl.getSubmitBusNeedUrl(), map);
				handler.post(new Runnable() {
					public void run() {
						if ("1".equals(result)) {
							Intent intent = new Intent(SubmitBusNeedActivity.this, BusSubmitBackActivity.class);
							// The eight form values are forwarded under their keys; bustypeid is
							// not among them.
							for (String key : keys) {
								intent.putExtra(key, map.get(key));
							}
							startActivity(intent);
							// Finishing removes the form from the back stack, so Back from the
							// confirmation does not return to it.
							finish();
						} else {
							Toast.makeText(SubmitBusNeedActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}

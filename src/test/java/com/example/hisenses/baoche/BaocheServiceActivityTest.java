/*
 * Covers the charter-bus pages. The tests check BaocheServiceActivity's picture indicator and the
 * pages it opens, a SubmitBusNeedActivity form posted to the stub server and shown back, and the
 * form refusing an empty field. The Host does the taps and typing. server.getReceived shows the
 * parameters that were posted.
 */
package com.example.hisenses.baoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.example.hisenses.AppTest;
import com.example.tools.BusTypeList;
import com.hisense.wfbus.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaocheServiceActivityTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void charterPageLoadsAndOpensItsPages() {
		// Left at once, before its pictures have loaded (no other test loads them), the page
		// builds nothing when they come.
		BaocheServiceActivity left = Robolectric.buildActivity(BaocheServiceActivity.class).create().start().stop().destroy().get();
		// The abandoned activity lives outside the Host's stack. Time still passes for the picture
		// replies to arrive after it is destroyed.
		host.pass(2);
		assertEquals(0, ((LinearLayout) left.findViewById(R.id.point_layout)).getChildCount());
		host.start(new Intent(app, BaocheServiceActivity.class));
		host.pass(2);
		// point_layout holds one indicator per picture, and the open page gets three.
		assertEquals(3, ((LinearLayout) host.current().findViewById(R.id.point_layout)).getChildCount());
		host.tap("业务简介");
		// Host.texts reports a WebView as its URL, which points at the stub server's own port.
		assertTrue(host.texts().contains("web: http://127.0.0.1:" + server.getPort() + "/BusContract/documents/profile.html"));
		host.tap("返回");
		host.tap("车辆类型");
		assertTrue(host.texts().contains("设施配备：空调、电视、行李舱"));
		host.tap("车辆类型：中型客车");
		assertEquals(SubmitBusNeedActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("车辆类型：中型客车"));
	}

	@Test
	public void requestIsPostedAndShownBack() {
		// The BusTypeList singleton is created, and a second passes before the form opens. The
		// type chooser tapped below then offers 小型客车.
		BusTypeList.getInstance();
		host.pass(1);
		host.start(new Intent(app, SubmitBusNeedActivity.class));
		String[][] fields = { { "用车单位", "潍坊一中" }, { "出发地", "奎文门" }, { "目的地", "风筝广场" }, { "人数", "30" },
				{ "联系人", "王老师" }, { "联系电话", "13800000000" }, { "用车时间", "12月20日8点" }, { "用车需求", "往返" } };
		// Each field is found by its hint or id name and gets its text typed in.
		for (String[] field : fields) {
			host.type(field[0], field[1]);
		}
		host.tap("选择车辆类型");
		host.tap("小型客车");
		host.tap("提交");
		host.pass(2);
		assertEquals(BusSubmitBackActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("王老师"));
		List<Map<String, String>> sent = server.getReceived("SubmitBusNeed");
		// Choosing 小型客车 posts bustypeid 3.
		assertEquals("3", sent.get(sent.size() - 1).get("bustypeid"));
	}

	@Test
	public void anEmptyFieldIsRefused() {
		// bustypeid comes in the intent, so only text fields can be missing. With 用车单位 filled, the
		// first empty field is 出发地, and that is the one named in the refusal.
		host.start(new Intent(app, SubmitBusNeedActivity.class).putExtra("bustypeid", "1"));
		host.type("用车单位", "潍坊一中");
		host.tap("提交");
		host.pass(1);
		assertEquals("请填写出发地", ShadowToast.getTextOfLatestToast());
		assertEquals(SubmitBusNeedActivity.class, host.current().getClass());
	}
}

package com.example.hisenses.baoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.hisenses.AppTest;
import com.example.tools.BusTypeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitBusNeedActivityTest extends AppTest {

	@Test
	public void requestIsPostedAndShownBack() {
		BusTypeList.getInstance();
		host.pass(1);
		host.start(new Intent(RuntimeEnvironment.getApplication(), SubmitBusNeedActivity.class).putExtra("bustypeid", "2"));
		String[][] fields = { { "用车单位", "潍坊一中" }, { "出发地", "奎文门" }, { "目的地", "风筝广场" }, { "人数", "30" },
				{ "联系人", "王老师" }, { "联系电话", "13800000000" }, { "用车时间", "12月20日8点" }, { "用车需求", "往返" } };
		for (String[] field : fields) {
			host.type(field[0], field[1]);
		}
		assertTrue(host.texts().contains("车辆类型：中型客车"));
		host.tap("提交");
		host.pass(2);
		assertEquals(BusSubmitBackActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("王老师"));
		assertEquals("2", server.getReceived("SubmitBusNeed").get(0).get("bustypeid"));
	}
}

/*
 * Calls Api against the local HTTP server that StandIn starts and checks each answer against
 * StandIn's fixed data.
 */
package com.selnelia.cms;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

	@Before
	public void startStandIn() throws Exception {
		StandIn.start();
	}

	@Test
	public void loadsChannelInfo() {
		// The channel info must come back exactly as the server sent it.
		assertEquals(StandIn.CHANNEL_INFO, Api.load_channel_info());
	}

	@Test
	public void savedFavoriteIsReportedAsSaved() {
		Map<String, String> favor = new HashMap<>();
		favor.put("uid", "1");
		favor.put("content_id", "7");
		// StandIn stores the sorted form body of add_favorite and answers is_favor with "1" only
		// for the same sorted set. The same map therefore reports "1", and changing content_id to
		// 8 reports "0".
		Api.save_favor(favor);
		assertEquals("1", Api.is_favor(favor));
		favor.put("content_id", "8");
		assertEquals("0", Api.is_favor(favor));
	}
}

/*
 * Fills every field of an OrderDataBean, writes it to a Parcel, reads it back through CREATOR and
 * checks that each value survives. This includes a SpannableString whose colour span must keep its
 * position.
 */
package com.teldaza.hellohsk.pojo;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDataBeanTest {

	@Test
	public void survivesAParcelRoundTrip() {
		OrderDataBean order = new OrderDataBean();
		order.setOrderID("o1");
		order.setProductName("VIP");
		order.setStatusCode(2);
		order.setCardID("card");
		order.setCurrency("USD");
		order.setPayCurrency("CNY");
		order.setAmount(9.5);
		order.setPayAmount(60.1);
		order.setDeductAmount(1.5);
		order.setHSC(300);
		order.setCreateTime(1700000000L);
		order.setStatusName("paid");
		order.setTypeOrderID("t1");
		order.setTime("2026-12-12");
		SpannableString hold = new SpannableString("held 3 days");
		// The colour span covers character 5 only, so its start offset can be checked after
		// reading.
		hold.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		order.setHoldStr(hold);
		order.setOrderType("vip");
		order.setProduct("p1");

		Parcel parcel = Parcel.obtain();
		order.writeToParcel(parcel, 0);
		// The Parcel has to be rewound to position 0, or createFromParcel would read from the end
		// of the written data.
		parcel.setDataPosition(0);
		OrderDataBean read = OrderDataBean.CREATOR.createFromParcel(parcel);

		assertEquals("o1", read.getOrderID());
		assertEquals("VIP", read.getProductName());
		assertEquals(2, read.getStatusCode());
		assertEquals("card", read.getCardID());
		assertEquals("USD", read.getCurrency());
		assertEquals("CNY", read.getPayCurrency());
		assertEquals(9.5, read.getAmount(), 0);
		assertEquals(60.1, read.getPayAmount(), 0);
		assertEquals(1.5, read.getDeductAmount(), 0);
		assertEquals(300, read.getHSC());
		assertEquals(1700000000L, read.getCreateTime());
		assertEquals("paid", read.getStatusName());
		assertEquals("t1", read.getTypeOrderID());
		assertEquals("2026-12-12", read.getTime());
		assertEquals("held 3 days", read.getHoldStr().toString());
		// The read string keeps its ForegroundColorSpan, still starting at offset 5.
		assertEquals(5, read.getHoldStr().getSpanStart(read.getHoldStr().getSpans(0, 11, ForegroundColorSpan.class)[0]));
		assertEquals("vip", read.getOrderType());
		assertEquals("p1", read.getProduct());
		// CREATOR.newArray must return an array of the requested length.
		assertEquals(2, OrderDataBean.CREATOR.newArray(2).length);
	}
}

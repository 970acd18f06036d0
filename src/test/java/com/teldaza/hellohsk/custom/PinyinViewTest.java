/*
 * Checks how PinyinView lays out text. Each view is measured at a fixed width, then its private
 * items list is read by reflection. Assertions compare the x and y of labels: pinyin, hanzi, role
 * prefixes and translations. One row is the view's line height plus 6 dp, and vertical gaps are
 * written as multiples of that row.
 */
package com.teldaza.hellohsk.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.teldaza.hellohsk.TestSupport;
import com.teldaza.hellohsk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PinyinViewTest {

	private static PinyinView measured(String text, int width) {
		PinyinView view = new PinyinView(TestSupport.context());
		view.setText(text);
		// the first pass computes the layout, the next one takes its height
		for (int pass = 0; pass < 2; pass++) {
			// Width is fixed with EXACTLY and height is UNSPECIFIED, so the view picks its own
			// height from the lines it lays out.
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		return view;
	}

	/** The laid-out items by label: x, y and type. */
	private static Map<String, float[]> items(PinyinView view) throws Exception {
		// The field and its element class are not public API. The names items, mLabel, pointX,
		// pointY and type are read reflectively, so a rename in PinyinView makes this helper
		// throw.
		Field field = PinyinView.class.getDeclaredField("items");
		field.setAccessible(true);
		Map<String, float[]> byLabel = new HashMap<String, float[]>();
		for (Object item : (List<?>) field.get(view)) {
			Class<?> c = item.getClass();
			// Labels are map keys, so a repeated label keeps only its last item. In the wrap test,
			// wǒ and rén both refer to their second occurrence, the one nearer the end of the
			// wrapped text.
			byLabel.put((String) c.getField("mLabel").get(item), new float[] { c.getField("pointX").getFloat(item),
					c.getField("pointY").getFloat(item), c.getField("type").getInt(item) });
		}
		return byLabel;
	}

	@Test
	public void laysOutTwoLinesWithARoleAndATranslation() throws Exception {
		PinyinView view = measured("A:你 好^nǐ hǎo^Hello\n我^wǒ", 480);
		Map<String, float[]> items = items(view);
		int row = view.getLineHeight() + Utils.dp2px(6);
		// pinyin above its hanzi, the role before the hanzi, the translation on a row of its own
		assertEquals(items.get("nǐ")[1] + row, items.get("你")[1], 0.01);
		assertTrue(items.get("你")[0] > items.get("A:")[0] + view.getPaint().measureText("A:"));
		assertEquals(items.get("你")[1] + row, items.get("Hello")[1], 0.01);
		assertEquals(items.get("Hello")[1] + row, items.get("wǒ")[1], 0.01);
		assertEquals(2, (int) items.get("wǒ")[2]);
		// The expected height is the last hanzi's y, truncated to an int, plus 10 sp.
		assertEquals((int) items.get("我")[1] + Utils.sp2px(TestSupport.context(), 10), view.getMeasuredHeight());
	}

	@Test
	public void anEmptyLineBetweenEntriesKeepsItsRows() throws Exception {
		PinyinView view = measured("你^nǐ\n\n好^hǎo", 480);
		Map<String, float[]> items = items(view);
		int row = view.getLineHeight() + Utils.dp2px(6);
		// 你 to 好 is four rows: the empty line takes a pinyin row and a hanzi row like an entry,
		// then 好 has its own pinyin row above its hanzi.
		assertEquals(items.get("你")[1] + 4 * row, items.get("好")[1], 0.01);
	}

	@Test
	public void wrapsALineThatIsTooWide() throws Exception {
		String text = "我 是 中 国 人 我 是 中 国 人^wǒ shì zhōng guó rén wǒ shì zhōng guó rén";
		// The same sentence is measured very wide and very narrow; only the narrow view has to
		// wrap, so it must come out taller.
		PinyinView wide = measured(text, 2000);
		PinyinView narrow = measured(text, 60);
		assertTrue(narrow.getMeasuredHeight() > wide.getMeasuredHeight());
		Map<String, float[]> items = items(narrow);
		assertTrue(items.get("rén")[1] > items.get("wǒ")[1]);
	}

	@Test
	public void textWithNoPinyinKeepsItsTextViewHeight() {
		TextView plain = new TextView(TestSupport.context());
		plain.setText("请听录音，然后回答问题。");
		plain.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Text with no caret has no pinyin part, and the view must then measure exactly as tall as
		// a plain TextView at the same width.
		assertEquals(plain.getMeasuredHeight(), measured("请听录音，然后回答问题。", 480).getMeasuredHeight());
	}
}

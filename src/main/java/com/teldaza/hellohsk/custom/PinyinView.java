/*
 * Lays out and draws text whose lines pair Chinese character tokens with pinyin tokens separated
 * by "^", centring each pinyin token above its character, with an optional speaker prefix and
 * translation row. The first onMeasure after setText calls init once, which fills items with
 * positioned labels and computes realH; onMeasure then forces that height. onDraw only paints the
 * stored items, so init must have run first. Text without "^" is drawn by TextView itself.
 */
package com.teldaza.hellohsk.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teldaza.hellohsk.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinView extends TextView {

    final String TAG = "Pinyin----------";

    public PinyinView(Context context) {
        super(context);
    }

    public PinyinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinyinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Positioned labels built by init and read by onDraw; stays null until init has run on text
     * containing "^".
     */
    private List<Item> items = null;
    /**
     * True when the text has no pinyin markup, so onMeasure and onDraw fall back to plain TextView
     * behaviour.
     */
    private boolean drawDirectly = false;

    @Override
    protected void onDraw(final Canvas canvas) {
        if (drawDirectly) {
            super.onDraw(canvas);
        } else {
            // Pinyin items (type 2) containing full-width parentheses or starting with digits keep
            // their slot but are not drawn.
            Pattern pattern = Pattern.compile(".*（.*）|[0-9]+.*");
            Paint mPaint = getPaint();
            mPaint.setColor(getCurrentTextColor());
            for (Item item : items) {
                Matcher m = pattern.matcher(item.mLabel);
                if (2 == item.type && m.matches()) {
                    continue;
                }
                canvas.drawText(item.mLabel, item.pointX, item.pointY, mPaint);
            }
            // If the layout gave less height than init computed, request realH so lower rows are
            // not clipped.
            if (getMeasuredHeight() < realH) {
                setHeight(realH);
            }
        }
    }

    /**
     * Content height from init: the last row's baseline plus 10sp; 0 means the current text has
     * not been laid out yet.
     */
    private int realH = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // init reads getMeasuredWidth, so it must run after super.onMeasure; realH being nonzero
        // skips it until setText resets realH.
        if (realH == 0) {
            init();
        }
        if (!drawDirectly) {
            setHeight(realH);
        }
    }

    @SuppressLint("UseValueOf")
    private void init() {
        // 文本为空或不含拼音分隔符"^"时直接按普通文本绘制
        if (TextUtils.isEmpty(getText())
                || getText().toString().indexOf("^") == -1) {
            drawDirectly = true;
            return;
        }

        items = new ArrayList<Item>();
        drawDirectly = false;

        // 得到所有的文本内容
        String textAndpinyin = getText().toString();
        Paint mPaint = getPaint();

        int originalX = getPaddingLeft();
        int originalY = Utils.sp2px(getContext(), 16);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();// 标准高度
        // 从可用宽度中扣除的空白
        final int fontHeight = Utils.dp2px(16);
        int lineHeight = getLineHeight();

        // Usable width is the measured width less a 16dp margin, and less the left offset when
        // positive; e.g. 1080 measured with 16dp at 48px and left 0 gives 1032.
        if (getLeft() > 0) {
            width = width - fontHeight - getLeft();
        } else {
            width -= fontHeight;
        }
        int charPadding = Utils.dp2px(8);// 每个文字的间距
        int rowPadding = Utils.dp2px(6);// 每行的间距
        // One step separates a pinyin row from its hanzi row, so each text row of pinyin over
        // hanzi spans two steps.
        int lineVertiacalPadding = lineHeight + rowPadding;// 标准的每行之间的间距

        float pyX = originalX;
        float pinyinY = originalY;
        float hzX = originalX;
        float hzY = originalY + lineVertiacalPadding;

        // Running widths of both rows from originalX; after each pair both take the larger value
        // so the next pair starts at the same x in both rows.
        float totalWidthPy = 0;// 必须要定义，用于记录分行
        float totalWidthHz = 0;// 为了按照max来分行
        float totalWidth = 0;

        // Width of the speaker prefix; token positions are shifted right by it plus charPadding to
        // clear the label drawn at originalX.
        float roleWidth = 0;

        boolean isNewlineFlag = false;

        String[] s = textAndpinyin.split("\n");

        String roleName = null;

        String regex = ".*[男|女|问|A-Z|1-9]+[:|：|.]+.*";
        Pattern pattern = Pattern.compile(regex);

        int k = 0;
        for (String textAndpy : s) {

            if (k > 0) {
                pinyinY = hzY + lineVertiacalPadding;
                hzY = pinyinY + lineVertiacalPadding;
            }
            roleName = null;
            Matcher matcher = pattern.matcher(textAndpy);

            if (matcher.matches() || textAndpy.indexOf("★") != -1) { // 角色前缀
                int end = textAndpy.indexOf("★");
                if (end == -1) {
                    if (textAndpy.indexOf(":") >= 0) {
                        end = textAndpy.indexOf(":");
                    } else {
                        end = textAndpy.indexOf("：");
                    }
                }
                if (end == -1) {
                    end = textAndpy.indexOf(".");
                }

                // Only a separator at index 0 or 1 ends a prefix: in "A:你好" end is 1 and roleName
                // is "A:", while a separator at index 5 leaves the line unsplit.
                if (end > 1) {
                    end = -1;
                }
                if (end != -1) {
                    roleName = textAndpy.substring(0, end + 1);
                    roleWidth = mPaint.measureText(roleName);
                    textAndpy = textAndpy.substring(end + 1);
                }
            }
            // A line with no "^", such as an empty line between entries, has no pinyin. An optional
            // third part is the translation.
            String[] contentWithPinyin = textAndpy.split("\\^");
            List<String> hanziArray = stringList(contentWithPinyin[0]);
            // An empty pinyin part still splits into one empty token, so count is at most 1 and
            // only the first hanzi token is placed.
            List<String> pinyinArray = stringList(contentWithPinyin.length > 1 ? contentWithPinyin[1] : "");
            // begin to calculate the point(x,y) of pinyin and hanzi
            int count = Math.min(pinyinArray.size(), hanziArray.size());
            // 新行
            isNewlineFlag = true;
            for (int i = 0; i < count; i++) {
                String pinyin = pinyinArray.get(i);
                String hanzi = hanziArray.get(i);
                float subPyWidth = mPaint.measureText(pinyin);
                float subHzWidth = mPaint.measureText(hanzi);
                // begin to calculate the width,from originalX
                float pyWidth = charPadding + subPyWidth;
                float hzWidth = charPadding + subHzWidth;

                float more = 0;
                if (roleWidth > 0) {
                    more += charPadding + roleWidth;
                }
                // With originalX 0, row widths 900 and 950, pair widths 60 and 40 and no prefix,
                // max(960, 990) = 990 reaches a width of 980, so both rows move down two steps.
                if (!isNewlineFlag) {
                    totalWidth = Math.max(originalX + totalWidthPy + pyWidth + more,
                            originalX + totalWidthHz + hzWidth + more);
                    if (totalWidth >= width) {
                        isNewlineFlag = true;
                        pinyinY = hzY + lineVertiacalPadding;
                        hzY = pinyinY + lineVertiacalPadding;
                    }
                }
                // A row start resets both running widths to this pair; otherwise the pair starts
                // one charPadding after the previous end, and since pyWidth already includes
                // charPadding, tokens end up two paddings apart.
                if (i == 0 || isNewlineFlag) {
                    totalWidthPy = pyWidth;
                    pyX = originalX;
                    totalWidthHz = hzWidth;
                    hzX = originalX;
                    isNewlineFlag = false;
                } else {
                    totalWidthPy += charPadding;
                    pyX = originalX + totalWidthPy;
                    totalWidthPy += pyWidth;
                    totalWidthHz += charPadding;
                    hzX = originalX + totalWidthHz;
                    totalWidthHz += hzWidth;
                }
                // Both tokens share the column's left x, and the narrower is indented by half the
                // width difference; e.g. pinyin 40px over hanzi 20px puts the hanzi 10px right.
                float hzx = Math.max(pyX, hzX);

                if (roleWidth != 0) {
                    hzx = hzx + charPadding + roleWidth;
                }

                boolean pyIsMore = subPyWidth >= subHzWidth;
                float pycharPadding = pyIsMore ? 0 : (Math.max(subPyWidth,
                        subHzWidth) - Math.min(subPyWidth, subHzWidth)) / 2;
                float hzcharPadding = pyIsMore ? (Math.max(subPyWidth,
                        subHzWidth) - Math.min(subPyWidth, subHzWidth)) / 2
                        : 0;

                pyX = hzx + pycharPadding;
                hzX = hzx + hzcharPadding;

                Item item = new Item(pinyin, pyX, pinyinY, 2);

                items.add(item);

                // The role label is added once per source line, beside the first hanzi token, at
                // originalX on the hanzi row.
                if (!TextUtils.isEmpty(roleName)) {
                    // 添加角色条目
                    item = new Item(roleName, originalX, hzY, 1);
                    items.add(item);
                    roleName = null;
                }
                item = new Item(hanzi, hzX, hzY, 1);
                items.add(item);

                totalWidthPy = totalWidthHz = Math.max(totalWidthPy,
                        totalWidthHz);
            }

            // A third "^" part is a translation on its own row one step below the hanzi, which
            // also pushes the next line and realH down.
            if (contentWithPinyin.length == 3) {
                hzY = hzY + lineVertiacalPadding;
                // 添加翻译条目
                Item item = new Item(contentWithPinyin[contentWithPinyin.length - 1],
                        originalX, hzY, 1);
                items.add(item);
            }
            k++;
        }
        realH = new Float(hzY).intValue() + Utils.sp2px(getContext(), 10);
    }

    /**
     * One positioned label; type 2 marks pinyin, which onDraw may skip, and 1 marks hanzi, role
     * and translation text.
     */
    private class Item {
        public String mLabel;
        public float pointX, pointY;
        // 1 是普通汉字 2是拼音
        public int type;

        public Item(String label, float x, float y, int type) {
            mLabel = label;
            pointX = x;
            pointY = y;
            this.type = type;
        }
    }

    /**
     * Splits on each single whitespace character, so a double space yields an empty token that
     * takes a slot and shifts the pairing; trailing empty tokens are dropped by String.split.
     */
    private List<String> stringList(String content) {
        String[] array = content.split("\\s");
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (String subStr : array) {
                list.add(subStr);
            }
        }
        return list;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        realH = 0;
    }

}

/*
 * Turns strings that mark segments with curly braces into styled text for a TextView. Each brace
 * method gets brace positions from getPosArray2 and pairs the i-th '{' with the i-th '}'. It
 * overwrites both braces in place with single characters, so the recorded indices stay valid, and
 * attaches one span per pair. The span covers the enclosed text, or in colorAdaptableStr the text
 * plus the new parentheses. colorAdaptableStr(int, int, String, int) instead colours an explicit
 * index range with no brace handling.
 */
package com.dalribex.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStr {

    /**
     * 动态TextView字体，特定字符的大小
     */
    public static SpannableStringBuilder fromStr2(String Str) throws Exception {
        // The positions come from the original string but still fit the builder, because each
        // replace swaps one character for one. Example "a{bc}d": '{' ends at 2 and '}' starts at
        // 4, so indices 1 and 4 become spaces, giving "a bc d", and the size span covers [2,4),
        // the text "bc". Braces must be balanced and in order; an extra '{' makes Array2.get(i)
        // throw IndexOutOfBoundsException.
        SpannableStringBuilder spHtmlStr = new SpannableStringBuilder(Str);
        ArrayList<Integer> Array1 = getPosArray2(Str, "\\{");
        ArrayList<Integer> Array2 = getPosArray2(Str, "\\}");
        for (int i = 0; i < Array1.size(); i++) {
            spHtmlStr.replace(Array1.get(i) - 1, Array1.get(i), " ");
            spHtmlStr.replace(Array2.get(i), Array2.get(i) + 1, " ");
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(55);
            spHtmlStr.setSpan(span, Array1.get(i), Array2.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spHtmlStr;
    }

    /**
     * 动态TextView字体，特定字符的颜色
     */
    public static SpannableStringBuilder colorStr2(String Str) throws Exception {
        SpannableStringBuilder spHtmlStr = new SpannableStringBuilder(Str);
        ArrayList<Integer> Array1 = getPosArray2(Str, "\\{");
        ArrayList<Integer> Array2 = getPosArray2(Str, "\\}");
        for (int i = 0; i < Array1.size(); i++) {
            spHtmlStr.replace(Array1.get(i) - 1, Array1.get(i), " ");
            spHtmlStr.replace(Array2.get(i), Array2.get(i) + 1, " ");
            // Same brace handling as fromStr2, but each enclosed segment gets a fixed foreground
            // colour parsed from the hex string.
            ForegroundColorSpan fount = new ForegroundColorSpan(Color.parseColor("#33B5E5"));
            spHtmlStr.setSpan(fount, Array1.get(i), Array2.get(i) , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spHtmlStr;
    }

    /**
     * 动态TextView字体，特定字符的颜色
     */
    public static SpannableStringBuilder colorStr1(String Str) throws Exception {
        SpannableStringBuilder spHtmlStr = new SpannableStringBuilder(Str);
        ArrayList<Integer> Array1 = getPosArray2(Str, "\\{");
        ArrayList<Integer> Array2 = getPosArray2(Str, "\\}");
        for (int i = 0; i < Array1.size(); i++) {
            spHtmlStr.replace(Array1.get(i) - 1, Array1.get(i), " ");
            spHtmlStr.replace(Array2.get(i), Array2.get(i) + 1, " ");
            // Differs from colorStr2 only in the fixed colour.
            ForegroundColorSpan fount = new ForegroundColorSpan(Color.parseColor("#F08519"));
            spHtmlStr.setSpan(fount, Array1.get(i), Array2.get(i) , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spHtmlStr;
    }

    /**
     * 动态TextView字体，特定字符的颜色
     */
    public static SpannableStringBuilder colorStr(String Str, int color) throws Exception {
        SpannableStringBuilder spHtmlStr = new SpannableStringBuilder(Str);
        ArrayList<Integer> Array1 = getPosArray2(Str, "\\{");
        ArrayList<Integer> Array2 = getPosArray2(Str, "\\}");
        for (int i = 0; i < Array1.size(); i++) {
            spHtmlStr.replace(Array1.get(i) - 1, Array1.get(i), " ");
            spHtmlStr.replace(Array2.get(i), Array2.get(i) + 1, " ");
            // The caller's colour int is used unchanged for every pair.
            ForegroundColorSpan fount = new ForegroundColorSpan(color);
            spHtmlStr.setSpan(fount, Array1.get(i), Array2.get(i) , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spHtmlStr;
    }

    /**
     * 动态TextView字体，特定字符的颜色
     */
    public static SpannableStringBuilder colorStr1(String Str, int color) throws Exception {
        SpannableStringBuilder spHtmlStr = new SpannableStringBuilder(Str);
        ArrayList<Integer> Array1 = getPosArray2(Str, "\\{");
        ArrayList<Integer> Array2 = getPosArray2(Str, "\\}");
        for (int i = 0; i < Array1.size(); i++) {
            spHtmlStr.replace(Array1.get(i) - 1, Array1.get(i), " ");
            spHtmlStr.replace(Array2.get(i), Array2.get(i) + 1, " ");
            ForegroundColorSpan fount = new ForegroundColorSpan(color);
            spHtmlStr.setSpan(fount, Array1.get(i), Array2.get(i) , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spHtmlStr;
    }

    /**
     * Unlike the other brace methods, the braces become '(' and ')' and stay inside the coloured
     * span: "a{bc}d" becomes "a(bc)d" with the span over [1,5).
     */
    public static SpannableStringBuilder colorAdaptableStr(String Str, int color) throws Exception {
        SpannableStringBuilder spHtmlStr = new SpannableStringBuilder(Str);
        ArrayList<Integer> Array1 = getPosArray2(Str, "\\{");
        ArrayList<Integer> Array2 = getPosArray2(Str, "\\}");

        for (int i = 0; i < Array1.size(); i++) {
            spHtmlStr.replace(Array1.get(i) - 1, Array1.get(i), "(");
            spHtmlStr.replace(Array2.get(i), Array2.get(i) + 1, ")");

            ForegroundColorSpan fount = new ForegroundColorSpan(color);
            spHtmlStr.setSpan(fount, Array1.get(i) - 1, Array2.get(i) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spHtmlStr;
    }


    /**
     * Colours [start, end) of Str directly; with SPAN_INCLUSIVE_INCLUSIVE, text later inserted at
     * either edge of the range also takes the colour. Indices outside the string make setSpan
     * throw.
     */
    public static SpannableStringBuilder colorAdaptableStr(int start, int end, String Str, int color) throws Exception {
        SpannableStringBuilder spHtmlStr = new SpannableStringBuilder(Str);
        ForegroundColorSpan fount = new ForegroundColorSpan(color);
        spHtmlStr.setSpan(fount, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spHtmlStr;
    }


    /**
     * str is compiled as a regular expression, so braces must be escaped. For "\\{" each entry is
     * the index just after the brace, where enclosed text starts. For "\\}" it is the index of the
     * brace itself, where that text ends. Any other pattern records nothing and returns an empty
     * list.
     */
    public static ArrayList<Integer> getPosArray2(String Str, String str) {
        Pattern startPattern = Pattern.compile(str);
        Matcher startMatcher = startPattern.matcher(Str);
        ArrayList<Integer> array = new ArrayList<Integer>();
        while (startMatcher.find()) {
            if (str.equals("\\{")) {
                array.add(startMatcher.end());
            } else if (str.equals("\\}")) {
                array.add(startMatcher.start());
            }
        }
        return array;
    }
}

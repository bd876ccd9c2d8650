/*
 * Loads a bundled font into a static name-to-Typeface map and applies it to TextViews by name.
 * initDataTextFont must run first with a Context; until then both setters find nothing and leave
 * the view's typeface unchanged.
 */
package com.android.sfere.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static FontUtils fontUtils;

    /**
     * Created lazily on first call, with no locking.
     */
    public static FontUtils getInstance() {
        if (fontUtils == null) {
            fontUtils = new FontUtils();
        }
        return fontUtils;
    }

    public static final String FONT_HIRAGINOL = "Dji-Demi";

    /**
     * Static, so fonts loaded through any instance are also visible to the static setter.
     */
    static Map<String, Typeface> typefaceMap = new HashMap();

    /**
     * 初始化自定义字体
     *
     * @param context
     */
    public void initDataTextFont(Context context) {
        AssetManager assetManager = context.getAssets();
        Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/Djidemi.ttf"); //根据路径得到Typeface
        typefaceMap.put(FONT_HIRAGINOL, typeface);
    }

    public void setTextFontType(String fontType, TextView textView) {
        Typeface typeFace = typefaceMap.get(fontType);
        if (typeFace != null) {
            textView.setTypeface(typeFace);
        }
    }

    /**
     * 应用
     *
     * @param tv
     */
    public static void setTextFontDongqing(TextView tv) {
        Typeface typeFace = typefaceMap.get(FontUtils.FONT_HIRAGINOL);
        if (typeFace != null) {
            tv.setTypeface(typeFace);
        }
    }
}

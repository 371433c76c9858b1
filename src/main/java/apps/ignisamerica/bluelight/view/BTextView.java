/*
 * A TextView that sets its typeface from a font file in the app's assets, picked by either a
 * typeface_name or a typeface_index attribute from the library's GTextView styleable. Loaded
 * Typeface objects are kept in a static map keyed by asset path, so each font file is read from
 * assets once per process and shared by every instance. A name takes precedence over an index, and
 * an index of 0 or no attribute leaves the default typeface. The setHtmlText helpers parse markup
 * with Html.fromHtml before setting it as text.
 */
package apps.ignisamerica.bluelight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.pridatra.ilibrary.R;

public class BTextView extends TextView {

    private enum Font {
        FONT1(""),
        FONT2("");

        private String mstrFontName = "";

        Font(String strFontName) {
            mstrFontName = strFontName;
        }

        public String getFontName() {
            return mstrFontName;
        }
    }

    /**
     * Created lazily by the first attribute-based constructor and never cleared, so cached
     * typefaces live as long as the class.
     */
    static Map<String, Typeface> stMap = null;

    public BTextView(Context context) {
        super(context);
    }

    public BTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font loading is skipped in the layout editor's preview, where the view only gets the
        // plain TextView setup.
        if (this.isInEditMode() == false) {
            TypedArray  tarray        = context.obtainStyledAttributes(attrs, R.styleable.GTextView);
            int         typeface_index = tarray.getInt(R.styleable.GTextView_typeface_index, 0);
            String      typeface_name  = tarray.getString(R.styleable.GTextView_typeface_name);

            // Typeface cache shared by all instances
            if (stMap == null) {
                stMap = new HashMap<String, Typeface>();
            }
            // Font file given by name
            if (typeface_name != null) {
                // The key is the full asset path, so a name of "a.ttf" is stored and looked up as
                // "fonts/a.ttf".
                if (!stMap.containsKey("fonts/" + typeface_name)) {
                    stMap.put("fonts/" + typeface_name, Typeface.createFromAsset(context.getAssets(), "fonts/" + typeface_name));
                }
                this.setTypeface(stMap.get("fonts/" + typeface_name));

                // Built-in font given by index
            } else if (typeface_index > 0) {
                String strTypefaceKey = getTypefaceKey(context, typeface_index);
                if (!stMap.containsKey(strTypefaceKey)) {
                    stMap.put(strTypefaceKey, Typeface.createFromAsset(context.getAssets(), strTypefaceKey));
                }
                this.setTypeface(stMap.get(strTypefaceKey));
            }
            // Recycling the TypedArray returns it for reuse; it is not read after this point.
            tarray.recycle();
        }
    }

    /***************************************************************************
     * フォントのマップキー取得
     */
    public String getTypefaceKey(Context context, int font_index) {
        // Only indexes 1 and 2 produce a path; 0 and every other value give null.
        String file_name = "fonts/";
        switch (font_index) {
            case 1:
            file_name += Font.FONT1.getFontName();
            break;
            case 2:
            file_name += Font.FONT2.getFontName();
            break;
            case 0:
            default:
            file_name = null;
            break;
        }
        return file_name;
    }


    public void setHtmlText(String html) {
        setText(Html.fromHtml(html));
    }
    public void setHtmlText(Context context, int stringId) {
        setText(Html.fromHtml(context.getString(stringId)));
    }

}

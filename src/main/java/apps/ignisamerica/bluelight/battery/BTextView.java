/*
 * TextView that picks its typeface from GTextView XML attributes and keeps every loaded font in a
 * static map keyed by asset path, so instances share one Typeface per file. A typeface_name
 * attribute loads fonts/<name>; without one, a typeface_index above 0 is mapped through
 * getTypefaceKey. setHtmlText shows HTML-formatted text, either from a string or from a string
 * resource.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.pridatra.ilibrary.R;

/**
 * テキスト
 */
public class BTextView extends TextView
{
	/**
	 * Shared by all instances, created lazily in the attribute constructor, and keyed by
	 * "fonts/..." asset paths.
	 */
	static Map<String,Typeface> stMap = null;
	
	private enum Font {
		FONT1(""),
		FONT2("");

		/**
		 * コンストラクタ
		 * @param strName
		 */
		Font( String strName ){
			mstrFontName = strName;
		}
		//フォント名称
		private String mstrFontName = "";

		/**
		 * フォント名称
		 * @return
		 */
		public String getFontName(){
			return mstrFontName;
		}
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public BTextView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
		//エディットモード
		if(!isInEditMode())
		{
			// Attributes are read only outside the layout editor.
			TypedArray tarray = context.obtainStyledAttributes(attrs, R.styleable.GTextView );
			// When both the font number and the file name are set, the file name wins.
			int typeface_index = tarray.getInt( R.styleable.GTextView_typeface_index, 0 );
			String typeface_name = tarray.getString(R.styleable.GTextView_typeface_name);
			if( stMap == null ){
				stMap = new HashMap<String,Typeface>();
			}

			if (typeface_name != null) {
				//存在しないかの調整
				if (stMap.containsKey("fonts/" + typeface_name)) {

				} else {
					// createFromAsset runs once per path; later views get the cached Typeface.
					stMap.put("fonts/" + typeface_name,
							Typeface.createFromAsset(context.getAssets(), "fonts/" + typeface_name));
				}

				setTypeface(stMap.get("fonts/" + typeface_name));

			} else if (typeface_index > 0) {
				// Index 1 or 2 maps to the path for a Font constant; any other index gives null.
				String strTypefaceKey = getTypefaceKey(context, typeface_index);

				if (stMap.containsKey(strTypefaceKey)) {

				} else {
					stMap.put(strTypefaceKey, Typeface.createFromAsset(context.getAssets(), strTypefaceKey));
				}

				setTypeface(stMap.get(strTypefaceKey));
			}
			// The TypedArray is recycled once both attributes have been read and must not be used
			// after this.
			tarray.recycle();
		}
	}

	/**
	 * コンストラクタ
	 * @param context
	 */
	public BTextView(Context context) {
		// Created from code without attributes, so no custom typeface is applied.
		super(context);
	}

	/**
	 * フォント番号からアセット内のフォントパスを取得する（該当なしはnull）
	 * @param context
	 * @param font_index
	 * @return
	 */
	public String getTypefaceKey( Context context, int font_index){
	    
	    String file_name = "fonts/";
	    // Index 1 gives "fonts/" plus FONT1's name and 2 gives FONT2's; any other index returns
	    // null.
	    switch( font_index )
	    {
	    case 1:
	        file_name += Font.FONT1.getFontName();
	        break;
	    case 2:
	        file_name += Font.FONT2.getFontName();
	        break;
	    default:
	        file_name = null;
	        break;
	    }
	    
	    return file_name;
	}
	
	/**
	 * HTML Textを設定する
	 * @param text
	 */
	public void setHtmlText( String text ){
		// Html.fromHtml turns the markup into styled text before it is set.
		this.setText(Html.fromHtml(text));
	}
	
	
	/**
	 * HTML Textを設定する
	 * @param context
	 * @param id
	 */
	public void setHtmlText( Context context,int id ){
		this.setText(Html.fromHtml(context.getString(id)));
	}
}

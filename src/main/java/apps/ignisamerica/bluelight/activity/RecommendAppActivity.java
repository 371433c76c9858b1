/*
 * Shows a screen whose entire content view is built by IgnisAppStore.create, under an action bar
 * with an up arrow and a drawable background. Tapping that arrow closes the screen, and all other
 * menu items go to the default handling.
 */
package apps.ignisamerica.bluelight.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import apps.ignisamerica.bluelight.R;

import ignis.appstore.IgnisAppStore;

/**
 * アプリの推薦アクティビティ
 */
public class RecommendAppActivity extends AppCompatActivity{

    /**
     * 生成
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Viewの生成
        View view = IgnisAppStore.create(this);
        setContentView(view);

        //ActionBarの設定
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so in that case the
        // up arrow and background are skipped.
        if(actionBar != null){
            //HOMEボタンの使用を可能にする
            actionBar.setDisplayHomeAsUpEnabled(true);

            //背景カラー
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        }
    }

    /**
     * 選択時のEvent
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()){
            // The up arrow enabled in onCreate reports android.R.id.home, and finish closes this
            // screen.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}

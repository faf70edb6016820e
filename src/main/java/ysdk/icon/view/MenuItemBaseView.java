/*
 * Builds one menu row by inflating the landscape or portrait layout into itself and keeping its
 * tab layout, icon and label; MenuItem.applyToView styles those three views.
 */
package ysdk.icon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.resource.ResourceUtil;

public class MenuItemBaseView extends RelativeLayout {
    private RelativeLayout tabLayout;
    protected ImageView iconView;
    protected TextView wordView;

    public MenuItemBaseView(Context context, boolean isLand) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        if(isLand){
        	inflater.inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_item_view_landscape"), this);
        } else {
        	inflater.inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_item_view_portrait"), this);
        }
        // Must run after inflation, because findViewById only finds the inflated children; both
        // layouts need all three ids or the fields stay null.
        initViews();
    }

    private void initViews() {
        tabLayout = (RelativeLayout) findViewById(ResourceUtil.getId("com_tencent_ysdk_float_window_tab_layout"));
        iconView = (ImageView) findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_item_icon"));
        wordView = (TextView) findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_item_word"));
    }

    public RelativeLayout getTabLayout() {
        return this.tabLayout;
    }
}

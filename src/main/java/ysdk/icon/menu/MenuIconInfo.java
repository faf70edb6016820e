/*
 * Holds one menu response and turns its JSON into display settings and a filtered item list. b()
 * gives the raw response to the base class first and parses only when the inherited field a is 0
 * afterwards. parseResponse then descends into data.static, and parseStaticInfo fills the fields
 * only when the icon may be shown and a menu_list exists. Unparsed fields keep their defaults
 * (empty strings, zero, dark mode 1), which MenuConfig.updateFrom copies through the getters.
 */
package ysdk.icon.menu;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.request.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.storage.util.SafeJsonObject;
import app.storage.file.Logger;
import ysdk.icon.view.MenuItem;

public class MenuIconInfo extends g {

    public String menuTag = "";
    public String menuMsgUrl = "";
    public String yybPicUrl = "";
    public List menuItems = new ArrayList();
    
    private int preloadFlag = 0;
    private String buffLevelPicUrl = "";
    private String backgroundColor = "";
    private String backgroundPicUrl = "";
    private int iconHeight = 0;
    private int iconWidth = 0;
    private int picSource = 0;
    /**
     * Defaults to 1, which MenuConfig.updateFrom reads as dark, and it is also the fallback when
     * menu_is_dark_mode is missing.
     */
    private int darkMode = 1;
    public int menuState = 0;
    public boolean menuShown = false;
    public boolean iconCanBeShowed = false;
    

    private void parseResponse(SafeJsonObject data) {
        try {
            // A response without a data key is logged as a warning and leaves every field at its
            // default.
            if (data.has("data")) {
                //获取data中的资源
                JSONObject dataObject = new SafeJsonObject(data.getJSONObject("data"));
                if (dataObject.has("static")) {
                    JSONObject staticJsonObject = dataObject.optJSONObject("static");
                    // Without a static block nothing else is read, so iconCanBeShowed stays false.
                    parseStaticInfo(staticJsonObject);
                }
            } else {
                //返回出错时的错误信息
                Logger.w("YSDK ICON", data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseStaticInfo(JSONObject staticJsonObject) {
        try {
            //初始化数据
            SafeJsonObject jsonObject = new SafeJsonObject(staticJsonObject);
            // 标识角标是否显示
            if (jsonObject.has("icon_can_be_showed")) {
                // Any positive value counts as shown; 0, a negative value or a missing key leaves
                // it false.
                this.iconCanBeShowed = jsonObject.getInt("icon_can_be_showed") > 0;
            }
            if (this.iconCanBeShowed) {
                // menu_tag, the URLs and the style values are read only together with a menu_list;
                // without one they keep their defaults even when the icon may be shown.
                if (jsonObject.has("menu_list")) {
                    if (jsonObject.has("menu_tag")) {
                        this.menuTag = jsonObject.getString("menu_tag");
                    }
                    if (jsonObject.has("menu_msg_url")) {
                        this.menuMsgUrl = jsonObject.getString("menu_msg_url");
                    }

                    if (jsonObject.has("yyb_pic_url")) {
                        this.yybPicUrl = jsonObject.getString("yyb_pic_url");
                    }
                    this.preloadFlag = jsonObject.optInt("menu_is_preload");
                    this.buffLevelPicUrl = jsonObject.optString("menu_buff_level_pic_url");
                    this.backgroundColor = jsonObject.optString("menu_background_color");
                    this.backgroundPicUrl = jsonObject.optString("menu_background_pic_url");
                    this.iconHeight = jsonObject.optInt("icon_size_height");
                    this.iconWidth = jsonObject.optInt("icon_size_width");
                    this.picSource = jsonObject.optInt("icon_pic_source");
                    // optInt gives 0 for a missing key, so every style value falls back to 0 or
                    // empty except dark mode, which falls back to 1.
                    this.darkMode = jsonObject.optInt("menu_is_dark_mode", 1);

                    JSONArray menuList = jsonObject.optJSONArray("menu_list");
                    for (int i = 0; i < menuList.length(); i++) {
                        JSONObject item = menuList.getJSONObject(i);
                        if (item != null) {
                            MenuItem menuItem = new MenuItem(item);
                            // An item is kept only if uniq_id, title, jmp_url and pic_url are all
                            // non-empty and red_point.show_me is positive; an item with no
                            // red_point object has showMe false and is dropped.
                            if (TextUtils.isEmpty(menuItem.getUniqId()) || TextUtils.isEmpty(menuItem.getTitle()) || TextUtils.isEmpty(menuItem.getJumpUrl()) || TextUtils.isEmpty(menuItem.getPicUrl()) || !menuItem.isShowMe()) {
                                Logger.d("item info is null or not set to not show:" + menuItem.toString());
                            } else {
                                this.menuItems.add(menuItem);
                            }
                        }
                    }
                }
            } else {
                Logger.d("iconCanBeShowed is false");
            }
        } catch (Exception e) {
            // An exception stops parsing where it occurred; fields already set and items already
            // added keep their values.
            Logger.e("parseResponseStaticInfo exception");
            e.printStackTrace();
        }
    }

    @Override
    public void b(SafeJsonObject data) {
        // The check below reads the inherited field a after this call has processed the response.
        super.a(data);
        //获取到基本资源后再对资源进行赋值运算
        if (this.a == 0) {
            parseResponse(data);
        } else {
            Logger.w("YSDK ICON", data.toString());
        }
    }
    
    public int getPicSource() {
        return this.picSource;
    }

    public int getIconWidth() {
        return this.iconWidth;
    }

    public String getBackgroundPicUrl() {
        return this.backgroundPicUrl;
    }

    public int getDarkMode() {
        return this.darkMode;
    }

    public int getPreloadFlag() {
        return this.preloadFlag;
    }

    public String getBuffLevelPicUrl() {
        return this.buffLevelPicUrl;
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }
}

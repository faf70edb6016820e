/*
 * Represents one menu entry parsed from JSON, with picture URLs for normal and pressed states in
 * light and dark variants, plus red-dot data. applyToView styles a MenuItemBaseView for a given
 * pressed and theme state. Images missing from the two cached bitmaps are downloaded on
 * BackgroundExecutor, stored, and posted back to the view. SimpleMenuItem reduces a list of items
 * to a small JSON summary of title and picture source.
 */
package ysdk.icon.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.storage.file.Logger;
import app.thread.BackgroundExecutor;
import app.image2.resource.ResourceUtil;

public class MenuItem {
    private String jumpUrl = "";
    private String picUrl = "";
    private String title = "";
    private String uniqId = "";
    private String clickPicUrl = "";
    private String lightPicUrl = "";
    private String lightClickPicUrl = "";
    private String darkPicUrl = "";
    private String darkClickPicUrl = "";
    private boolean hasRedPoint = false;
    private boolean showMe = false;
    /**
     * Caches for the unpressed and pressed pictures, filled by loadImage on a background thread;
     * there is one slot for each state, whatever the theme.
     */
    private Bitmap picBitmap = null;
    private Bitmap clickBitmap = null;
    private int picSource = 0;
    private String lastTs;
    private String redPointId;

    public MenuItem(JSONObject obj) {
        // Without uniq_id every field keeps its default, so uniqId stays empty and MenuIconInfo
        // discards the item.
        if (!obj.has("uniq_id")) {
            Logger.d("mUniqId is not exist");
            return;
        }

        try {
            // If parsing throws, the exception is logged and the fields read before it keep their
            // values.
            parseFields(obj);
        } catch (Exception e) {
            Logger.printException("MenuItem", e);
        }
    }

    private void parseFields(JSONObject obj) {
        this.jumpUrl = obj.optString("jmp_url");
        this.picUrl = obj.optString("pic_url");
        this.title = obj.optString("title");
        this.uniqId = obj.optString("uniq_id");
        this.darkPicUrl = obj.optString("dark_pic_url");
        this.darkClickPicUrl = obj.optString("dark_click_pic_url");
        this.lightPicUrl = obj.optString("light_pic_url");
        this.lightClickPicUrl = obj.optString("light_click_pic_url");
        this.picSource = obj.optInt("pic_url_source");
        
        if (obj.has("click_pic_url")) {
            this.clickPicUrl = obj.optString("click_pic_url");
        }
        // With no red_point object, showMe and hasRedPoint stay false.
        if (!obj.has("red_point")) {
            return;
        }
        JSONObject redPointObject = obj.optJSONObject("red_point");
        if (redPointObject == null) {
            return;
        }
        this.parseRedPoint(redPointObject);
    }

    private void parseRedPoint(JSONObject obj) {
        if (obj.has("show_me")) {
            // show_me and has_red count as true for any positive value.
            this.showMe = obj.optInt("show_me") > 0;
        }
        if (obj.has("has_red")) {
            this.hasRedPoint = obj.optInt("has_red") > 0;
        }
        // The id and last_ts are read only for items with a red dot; otherwise both stay null, and
        // empty values also leave them null.
        if (!this.hasRedPoint) {
            return;
        }
        if (obj.has("id")) {
            String s = obj.optString("id");
            if (!TextUtils.isEmpty(s)) {
                this.redPointId = obj.optString("id");
            }
        }
        if (obj.has("last_ts")) {
            String s = obj.optString("last_ts");
            if (!TextUtils.isEmpty(s)) {
                this.lastTs = obj.optString("last_ts");
            }
        }
    }

    @Override
    public String toString() {
        // Used by MenuIconInfo when it logs a dropped item; isNew shows hasRedPoint and isShow
        // shows showMe.
        return "MenuItem{mJumpUrl='" + this.jumpUrl + '\'' + ", mPicUrl='" + this.picUrl + '\'' + ", mTitle='" + this.title + '\'' + ", mUniqId='" + this.uniqId + '\'' + ", isNew=" + this.hasRedPoint + ", isShow=" + this.showMe + '}';
    }

    public String getTitle() {
        return this.title;
    }

    public String getUniqId() {
        return this.uniqId;
    }

    /**
     * darkModel chooses the theme for the icon URL and the label color, while the tab background
     * depends only on press.
     */
    public void applyToView(MenuItemBaseView view, boolean press, boolean darkModel) {
        applyIcon(view.iconView, press, darkModel);
        setLayoutBackground(view.getTabLayout(), press);
        applyTextColor(view.wordView, press, darkModel);
    }

    private void setLayoutBackground(RelativeLayout layout, boolean press) {
        if (press) {
            layout.setBackgroundResource(ResourceUtil.getDrawableId("com_tencent_ysdk_float_window_shape_corner"));

        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void applyTextColor(TextView wordView, boolean press, boolean darkModel) {
        // Pressed labels are opaque white; normal labels use alpha A6 (166 of 255, about 65%),
        // white in dark mode and black in light mode.
        wordView.setTextColor(Color.parseColor(press ? "#FFFFFF" : (darkModel ? "#A6FFFFFF" : "#A6000000")));
    }

    private void applyIcon(ImageView iconView, boolean press, boolean darkModel) {

        // A cached bitmap wins over any URL, so switching darkModel after a picture has loaded
        // keeps showing the cached one.
        Bitmap bitmap = press ? this.clickBitmap : this.picBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            iconView.setImageBitmap(bitmap);
        } else {
            String url = darkModel ? this.darkPicUrl : this.lightPicUrl;
            String clickUrl = darkModel ? this.darkClickPicUrl : this.lightClickPicUrl;
            // The themed URL comes first: with press true and darkModel true it is
            // darkClickPicUrl, and if that is empty the plain clickPicUrl is used (picUrl when not
            // pressed).
            url = press ? clickUrl : url;
            if (!TextUtils.isEmpty(url)) {
                this.loadImageAsync(iconView, press, url);
            } else {
                this.loadImageAsync(iconView, press, press ? this.clickPicUrl : this.picUrl);
            }
        }

    }

    private void loadImageAsync(ImageView iv, boolean press, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The download runs off the calling thread because Android does not allow network access
        // on the main thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MenuItem.this.loadImage(iv, press, url);
            }
        });
    }

    private void loadImage(final ImageView iv, final boolean press, String url) {
        try {
            URL picUrl = new URL(url);
            final Bitmap bitmap;
            try (InputStream in = picUrl.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // A stream that does not decode to a bitmap leaves both the cache and the view
            // unchanged.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            if (press) {
                this.clickBitmap = bitmap;
            } else {
                this.picBitmap = bitmap;
            }
            // The view is updated through post, so the change happens on the view's UI thread and
            // not on the background thread.
            iv.post(new Runnable() {
                @Override
                public void run() {
                    iv.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            // Network and decode errors are only printed, and the view keeps its previous image.
            e.printStackTrace();
        }
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public boolean isShowMe() {
        return this.showMe;
    }

    public int getPicSource() {
        return this.picSource;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setHasRedPoint(boolean bol) {
        this.hasRedPoint = bol;
    }

    public String getLastTs() {
        return this.lastTs;
    }

    public String getRedPointId() {
        return this.redPointId;
    }

    public static class SimpleMenuItem {
        private int tabSource;
        private String iconName = "";

        SimpleMenuItem(MenuItem item) {
            // A null item gives tabSource 0 and an empty iconName.
            if (item == null) {
                return;
            }
            this.tabSource = item.picSource;
            this.iconName = item.title;
        }

        public static String toJson(List items) {
            // Null or empty input gives an empty string, not an empty JSON object.
            if (items == null || items.isEmpty()) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();

            for (MenuItem item : (List<MenuItem>) items) {
                SimpleMenuItem simple = new SimpleMenuItem(item);
                try {
                    // An item titled "Gift" with picSource 2 becomes
                    // {"tabSource":2,"iconName":"Gift"} inside the menuItem array; an entry whose
                    // put throws is skipped.
                    jsonArray.put(new JSONObject().put("tabSource", simple.tabSource).put("iconName", simple.iconName));
                } catch (Exception ignored) {

                }
            }

            JSONObject object = new JSONObject();

            try {
                object.put("menuItem", jsonArray);
            } catch (Exception ignored) {

            }

            return object.toString();
        }

        @Override
        public String toString() {
            return "SimpleMenuItem{tabSource=" + this.tabSource + ", iconName=\'" + this.iconName + '\'' + '}';
        }
    }
}

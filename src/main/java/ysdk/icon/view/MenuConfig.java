/*
 * Keeps the current menu state in one lazily created instance shared by all callers. updateFrom
 * copies display settings from a parsed MenuIconInfo, while the item list and menu tag are set
 * through separate setters, so a refresh needs both. hasMatchingItem checks the stored items
 * against RedPointManager.
 */
package ysdk.icon.view;

import java.util.List;

import ysdk.plugin.internal.core.module.icon.menu.RedPointManager;
import ysdk.icon.menu.MenuIconInfo;

public class MenuConfig {
    private static MenuConfig instance = null;


    private boolean menuEnabled = false;
    private boolean iconEnabled = true;
    private String menuTag;
    private int iconVersion;
    private boolean showRedDot;
    /**
     * Dark mode is on and preload is off until updateFrom runs.
     */
    private boolean darkMode = true;
    private boolean preload = false;
    private List items;
    private String buffLevelPicUrl = "";
    private String backgroundColor = "";
    private String backgroundPicUrl = "";
    private int iconHeight = 0;
    private int iconWidth = 0;
    private int picSource = 0;

    private MenuConfig() {

    }

    public static MenuConfig getInstance() {
        if (instance == null) {
            instance = new MenuConfig();
        }
        return instance;
    }

    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    public String getBuffLevelPicUrl() {
        return this.buffLevelPicUrl;
    }

    public int getPicSource() {
        return this.picSource;
    }

    public boolean isIconEnabled() {
        return this.iconEnabled;
    }

    public String getMenuTag() {
        return this.menuTag;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    public int getIconWidth() {
        return this.iconWidth;
    }
    
    public String getBackgroundPicUrl() {
        return this.backgroundPicUrl;
    }    

    public void setIconVersion(int iconVersion) {
        this.iconVersion = iconVersion;
    }

    public boolean isMenuEnabled() {
        return this.menuEnabled;
    }

    public boolean isDarkMode() {
        return this.darkMode;
    }

    public boolean isPreload() {
        return this.preload;
    }

    public void setMenuTag(String menuTag) {
        this.menuTag = menuTag;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return this.items;
    }

    public void updateFrom(MenuIconInfo menuIconInfo) {
        // Only an exact 1 turns on dark mode or preload, so a 0 or a 2 from the server turns them
        // off. Strings and sizes are copied as given, including empty values, and items and
        // menuTag are left untouched.
        this.darkMode = menuIconInfo.getDarkMode() == 1;
        this.preload = menuIconInfo.getPreloadFlag() == 1;
        this.buffLevelPicUrl = menuIconInfo.getBuffLevelPicUrl();
        this.backgroundColor = menuIconInfo.getBackgroundColor();
        this.backgroundPicUrl = menuIconInfo.getBackgroundPicUrl();
        this.iconHeight = menuIconInfo.getIconHeight();
        this.iconWidth = menuIconInfo.getIconWidth();
        this.picSource = menuIconInfo.getPicSource();
    }

    /**
     * Returns true at the first item whose red point RedPointManager reports as new, and false for
     * a null or empty list. Items parsed without has_red pass a null id and a null timestamp to
     * that check.
     */
    public boolean hasMatchingItem() {
        if (getItems() != null) {
            for (MenuItem item : (List<MenuItem>) this.items) {
                if (RedPointManager.isNewRedPoint(item.getRedPointId(), item.getLastTs())) {
                    return true;
                }
            }
        }

        return false;
    }
}

package com.valdanor.amiibo;

/**
 * An ad request of the in-house SDK: the position id, the wanted size and how many ads.
 */
public class AdSlot {
    private final String id;
    private final int width;
    private final int height;
    private final int count;

    public AdSlot(String id, int width, int height, int count) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.count = count;
    }

    public String getId() { return id; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getCount() { return count; }
    /** key of the position in the bid answer */
    public String getSlotId() { return id; }
    /** position id of configs, reports and the reward activity */
    public String getPosId() { return id; }
}

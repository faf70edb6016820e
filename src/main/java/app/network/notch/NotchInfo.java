/*
 * Holds whether a notch exists and its bounding rectangle. A non-null Rect sets the flag and
 * copies its edges, while a null Rect or the no-argument constructor leaves an empty rectangle and
 * no notch.
 */
package app.network.notch;

import android.graphics.Rect;

/**
 * 表示一个矩形的缺口的跨度、高度和大小
 */
public class NotchInfo {
    public boolean hasNotch(){
        return mHasNotch;
    }
    public void setHasNotch(boolean hasNotch){
        mHasNotch = hasNotch;
    }
    private boolean mHasNotch;
    private Rect mRect = new Rect();
    public NotchInfo(){

    }

    public NotchInfo(Rect rect){
        if(rect == null){
            return;
        }
        mHasNotch = true;
        // Edges are copied field by field, so later changes to the caller's Rect do not reach this
        // object.
        mRect.left = rect.left;
        mRect.top = rect.top;
        mRect.right = rect.right;
        mRect.bottom = rect.bottom;
    }

    @Override
    public String toString() {
        return "NotchInfo{" +
                "mHasNotch=" + mHasNotch +
                ", mRect=" + mRect +
                '}';
    }

    public Rect getRect(){

        // Returns the internal Rect itself, so a caller that changes it alters this NotchInfo.
        return mRect;
    }
}

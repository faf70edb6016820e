/*
 * Assembles a touch controller: an IconTouchStrategy built from activity.e() and the listener,
 * with a DragAnimationTask then a BubbleShowTask registered through addNotchChecker, returned as a
 * BubbleTouchController.
 */
package app.bubble.touch;

import com.tencent.ysdk.shell.framework.d;

import app.icon.interceptor.BubbleShowTask;
import app.icon.interceptor.DragAnimationTask;

public class BubbleFactory {

    public static BubbleTouchController createBubble(d activity, BubbleTouchController.BubbleListener listener) {
        IconTouchStrategy controller = new IconTouchStrategy(activity.e(), listener);
        DragAnimationTask dragAnimationTask = new DragAnimationTask(activity);
        BubbleShowTask bubbleTask = new BubbleShowTask(activity);
        controller.addNotchChecker(dragAnimationTask);
        controller.addNotchChecker(bubbleTask);
        return controller;
    }
}

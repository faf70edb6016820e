package app.bubble.touch;

import com.tencent.ysdk.shell.framework.d;

import app.sdk.core.module.ui.floating.icon.bubble.task.BubbleShowTask;
import app.sdk.core.module.ui.floating.icon.bubble.task.DragAnimationTask;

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

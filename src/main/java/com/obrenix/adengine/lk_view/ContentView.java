package com.obrenix.adengine.lk_view;

import android.view.View;

import com.obrenix.adengine.lk_expression.Expression;
import com.obrenix.adengine.lk_sdk.AdContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The playing content of an ad creative: its source, size and duration (from the creative's attributes), scale,
 * events and play state. It is shown once it plays; each change asks the listener to redraw.
 */
public class ContentView extends View {

    public interface ContentListener {
        void onRedraw();
    }

    public boolean contentShown;
    private final AdContext adContext;
    private final ContentListener listener;
    private final List<String[]> events = new ArrayList<>();
    private String url;
    private String source;
    private float scale = 1f;
    private float duration;
    private float widthValue;
    private float heightValue;
    private boolean running;
    private boolean video;
    private boolean muted;

    public ContentView(AdContext adContext, ContentListener listener) {
        super(adContext.context);
        this.adContext = adContext;
        this.listener = listener;
    }

    public void loadUrl(String url) {
        this.url = url;
        listener.onRedraw();
    }

    public String getUrl() {
        return url;
    }

    public void addEvent(String id, int type, String name, String cursor, String value) {
        events.add(new String[]{id, String.valueOf(type), name, cursor, value});
    }

    public void setSource(String data) {
        source = data;
        listener.onRedraw();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float s) {
        scale = s;
        requestLayout();
    }

    public void setFlags(boolean run, boolean video) {
        this.running = run;
        this.video = video;
    }

    public float getDuration() {
        return duration;
    }

    public float getWidthValue() {
        return widthValue;
    }

    public float getHeightValue() {
        return heightValue;
    }

    public boolean parseAttributes(XmlPullParser parser) {
        widthValue = new Expression(adContext, this, parser.getAttributeValue(null, "width"), 0, null, false).evaluate();
        heightValue = new Expression(adContext, this, parser.getAttributeValue(null, "height"), 0, null, false).evaluate();
        duration = new Expression(adContext, this, parser.getAttributeValue(null, "duration"), 0, null, false).evaluate();
        return widthValue > 0 && heightValue > 0;
    }

    public void play() {
        running = true;
        contentShown = source != null || url != null;
        listener.onRedraw();
    }

    public void pause() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void release() {
        running = false;
        contentShown = false;
        events.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (widthValue * scale), widthMeasureSpec),
                resolveSize((int) (heightValue * scale), heightMeasureSpec));
    }
}

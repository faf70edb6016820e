/*
 * Hosts one ContentView child that fills the container, and passes most calls straight to it.
 * Measuring and layout give the child the incoming size specs, and the container takes on whatever
 * size the child chooses. While the child reports its content as not shown and an image path has
 * been set, dispatchDraw decodes that file once and stretches it over the whole view, on top of
 * the child. When the child signals a redraw, the cached image is dropped and an invalidate is
 * posted, so the next draw decodes the file again.
 */
package com.obrenix.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ViewGroup;

import com.obrenix.adengine.lk_sdk.AdContext;
import com.obrenix.adengine.lk_sdk.interfaces.AdView;

import org.xmlpull.v1.XmlPullParser;

public class AdContainerView extends ViewGroup implements AdView {

	private ContentView content;
	private String imagePath;
	/**
	 * Decoded lazily in dispatchDraw and recycled on every redraw signal.
	 */
	private Bitmap cachedBitmap;
	private AdContext adContext;

	public AdContainerView(AdContext adContext) {
		super(adContext.context);
		this.adContext = adContext;
		content = new ContentView(adContext, new RedrawCallback());
		addView(content);
	}

	class RedrawCallback implements ContentView.ContentListener {

		@Override
		public void onRedraw() {
			// Recycling frees the pixel memory at once, and the isRecycled check stops a second
			// recycle.
			if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
				cachedBitmap.recycle();
				cachedBitmap = null;
			}
			// getHandler is null while the view is detached, so no redraw is queued then; when
			// attached, posting runs invalidate on the view's own thread.
			Handler h = getHandler();
			if (h != null) h.postDelayed(new Runnable() {
				public void run() {
					invalidate();
				}
			}, 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the image covers the content while it is hidden; the
		// destination rect spans the full measured size, so aspect ratio is not kept.
		if (!content.contentShown && imagePath != null) {
			// decodeFile gives null for an unreadable file, in which case nothing is drawn and
			// decoding is tried again on the next draw.
			if (cachedBitmap == null) cachedBitmap = BitmapFactory.decodeFile(imagePath);
			if (cachedBitmap != null) canvas.drawBitmap(cachedBitmap, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);
		}
	}

	@Override
	public void loadUrl(String url) {
		content.loadUrl(url);
	}

	@Override
	public String getContent() {
		return content.getUrl();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		content.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
	
	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		content.measure(wSpec, hSpec);
		setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
	}
	
	public void addEvent(String id, int type, String name, String cursor, String value) {
		content.addEvent(id, type, name, cursor, value);
	}

	public void setSource(String data) {
		content.setSource(data);
	}
	
	public float getScale() {
		return content.getScale();
	}

	public void setScale(float s) {
		content.setScale(s);
	}
	
	public void setFlags(boolean run, boolean video) {
		content.setFlags(run, video);
	}
	
	public float getDuration() {
		return content.getDuration();
	}
	
	public float getWidthValue() {
		return content.getWidthValue();
	}
	
	public float getHeightValue() {
		return content.getHeightValue();
	}
	
	public void play() {
		content.play();
	}

	public void pause() {
		content.pause();
	}

	/**
	 * The tag name is ignored; only the parser goes to the child.
	 */
	public boolean parseAttributes(XmlPullParser parser, String name) {
		return content.parseAttributes(parser);
	}
	
	@Override
	public void onAdStart(String id) {
	}

	@Override
	public void onAdEnd(String id) {
	}
	
	public void release() {
		// The null guard makes a second release do nothing.
		if (content != null) {
			content.release();
			content = null;
		}
	}
	
	public void setMuted(boolean muted) {
		content.setMuted(muted);
	}
	
	public void setRelativePath(String path) {
		// Plain concatenation, so basePath "ads/" and path "a.png" give "ads/a.png"; any separator
		// must already be in one part.
		imagePath = adContext.basePath + path;
	}
}

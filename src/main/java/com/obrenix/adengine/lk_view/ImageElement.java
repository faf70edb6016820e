/*
 * An element that paints a source image into its own bitmap buffer, sized like its host.
 * parseAttributes reads the base attributes plus src, xfermode and align, then loads the image. If
 * that succeeds, it also builds the blend paint and the buffer, so it has to succeed before
 * drawImage is called. drawImage clears the buffer and lays down the host background. It then
 * draws the source image into the element's bounds, after translation and rotation.
 */
package com.obrenix.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obrenix.adengine.lk_interfaces.BitmapSource;
import com.obrenix.adengine.lk_sdk.AdContext;
import com.obrenix.adengine.lk_util.XferModeUtil;

import org.xmlpull.v1.XmlPullParser;

public class ImageElement extends ElementBase {

	private Bitmap bitmap;
	private BitmapSource sourceImage;
	private BitmapSource buffer;
	private String src;
	private Paint paint;
	private Canvas canvas;
	private ParentView host;
	/**
	 * 1 when align is exactly "absolute", otherwise 0.
	 */
	private int align;

	public ImageElement(AdContext adContext, ParentView host) {
		super(adContext);
		this.host = host;
	}

	private boolean loadImage() {
		boolean result = false;
		// Any exception gives false, and parseAttributes then leaves paint and buffer unset.
		try {
			sourceImage = BitmapHelper.load(src, host, 3);
			// If either side is zero both are replaced: width 200 and height 0 with a 64x48 source
			// become 64x48.
			if (width.getValue() == 0 || height.getValue() == 0) setSize(sourceImage.getWidth(), sourceImage.getHeight());
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public void onAttributeFloat(String name, float value) {
		super.onAttributeFloat(name, value);
		// Absolute elements invalidate the host on every float attribute, others only on width or
		// height.
		if (align == 1 || name.equals("width") || name.equals("height")) host.invalidate();
	}

	public boolean parseAttributes(XmlPullParser parser, String tag) {
		readBaseAttributes(parser);
		src = parser.getAttributeValue(null, "src");
		String xfermodeName = parser.getAttributeValue(null, "xfermode");
		String alignStr = parser.getAttributeValue(null, "align");
		align = 0;
		if (alignStr != null && alignStr.equals("absolute")) align = 1;
		if (loadImage()) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setXfermode(XferModeUtil.getMode(xfermodeName));
			// Host size is truncated to int, so 320.7 gives a 320-pixel-wide buffer.
			buffer = BitmapHelper.factory.create((int) host.width.getValue(), (int) host.height.getValue(), Bitmap.Config.ARGB_8888);
			return true;
		} else {
			return false;
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void drawImage() {
		Bitmap origin = buffer.getBitmap();
		
		// With no buffer bitmap nothing is drawn and the previous bitmap is kept.
		if (origin != null) {
			Bitmap oldBitmap = bitmap;
			bitmap = origin;
			// A new Canvas is made only when the buffer returns a different bitmap object.
			if (origin != oldBitmap) canvas = new Canvas(bitmap);
			// Clearing to transparent stops the previous frame from showing through.
			bitmap.eraseColor(0);
			Bitmap bkg = host.getBackgroundBitmap();
			// The host background goes underneath, so the paint's transfer mode blends the image
			// against it.
			if (bkg != null) canvas.drawBitmap(bkg, null, host.bounds, null);

			// save and restore stop translate and rotate from building up on the reused canvas;
			// with align 1, x 50 and host translation 20 give a 30-pixel shift.
			canvas.save();
			// absolute alignment compensates for the host's own translation
			if (align == 1)
				canvas.translate(x.getValue() - host.getTranslationX(), y.getValue() - host.getTranslationY());
			else
				canvas.translate(x.getValue(), y.getValue());
			canvas.rotate(rotation.getValue(), pivotX.getValue(), pivotY.getValue());
			
			Bitmap bgrdSource = sourceImage.getBitmap();
			if (bgrdSource != null) canvas.drawBitmap(bgrdSource, null, bounds, paint);
			canvas.restore();
		}
	}

	public int getAlign() {
		return align;
	}

}

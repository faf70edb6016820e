package com.obrenix.adengine.lk_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Xml;
import android.view.View;

import com.obrenix.adengine.lk_sdk.AdContext;
import com.obrenix.adengine.lk_unlock.KeyframePath;
import com.obrenix.adengine.lk_variable.VariableArrayParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {
    private final AdContext context = new AdContext(RuntimeEnvironment.getApplication(),
            RuntimeEnvironment.getApplication().getCacheDir() + "/");

    private static XmlPullParser at(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.next();
        return parser;
    }

    @Test
    public void keyframePathFollowsItsPositions() throws Exception {
        context.variableStore.setValue("dx", "5");
        KeyframePath path = new KeyframePath(context);
        assertTrue(path.parsePositions(at("<Path x='#dx*2' y='0'><Position x='0' y='0'/><Position x='100' y='50'/></Path>"), "Path"));
        path.update(40, 0, false);
        assertEquals(50, path.getResultX(), 0.01);
        assertEquals(20, path.getResultY(), 0.01);
    }

    @Test
    public void variablesTellTheirListenersAndArraysNameTheirItems() throws Exception {
        List<String> changes = new ArrayList<>();
        context.variableStore.addListener("score", (name, value) -> changes.add(name + "=" + value));
        context.variableStore.setValue("score", "7");
        assertEquals(List.of("score=7"), changes);
        assertTrue(new VariableArrayParser(context).parseVariables(
                at("<Array type='num'><Variable index='1' name='score'/></Array>"), "Array"));
        assertEquals("score", context.variableStore.getValue("num_1"));
        assertEquals(String.valueOf(context.getScreenWidth()), context.variableStore.getValue("screen_width"));
    }

    @Test
    public void containerPlaysItsContentAndImageElementsDrawTheirFile() throws Exception {
        AdContainerView view = new AdContainerView(context);
        assertTrue(view.parseAttributes(at("<Ad width='320' height='#screen_width/10' duration='15'/>"), "Ad"));
        view.setScale(2);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(640, view.getMeasuredWidth());
        assertEquals(15, view.getDuration(), 0);
        view.loadUrl("file:///ad/index.xml");
        assertEquals("file:///ad/index.xml", view.getContent());

        try (FileOutputStream out = new FileOutputStream(new File(context.basePath, "logo.png"))) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ParentView host = new ParentView(context, () -> { });
        host.setSize(8, 8);
        ImageElement image = new ImageElement(context, host);
        assertTrue(image.parseAttributes(at("<Image src='logo.png' x='1' xfermode='src_over'/>"), "Image"));
        assertEquals(4, image.width.getValue(), 0);
        image.drawImage();
        assertNotNull(image.getBitmap());
    }
}

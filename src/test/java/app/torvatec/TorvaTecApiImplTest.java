package app.torvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cocos.game.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorvaTecApiImplTest {

    @Test
    public void facadeReachesTheRegisteredModule() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TorvaTecApiImpl api = TorvaTecApiImpl.getInstance();
        api.delegate = null;

        // the helper is used before any facade method
        List<String> results = new ArrayList<>();
        TorvaTecHelper.setGiftListener((ret, msg) -> results.add(ret + " " + msg));
        assertFalse(api.checkTorvaTec());
        api.regOnTorvaTecListener(null);
        api.showTorvaTecView();
        assertEquals("[-1 no launch gift]", results.toString());
    }
}

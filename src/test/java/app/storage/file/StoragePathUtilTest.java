package app.storage.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoragePathUtilTest {

    @Test
    public void sdkDirIsAppExternalDirAndFirstLineIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = StoragePathUtil.getStoragePath(app);
        assertTrue(path, path.endsWith("/tencent/YSDK"));
        assertTrue(new File(path).isDirectory());
        assertEquals("", StoragePathUtil.getStoragePath(null));

        File file = new File(path, "channel.ini");
        Files.write(file.toPath(), "line1\nline2".getBytes());
        assertEquals("line1", StoragePathUtil.readFirstLine(file.getPath()));
        assertEquals("", StoragePathUtil.readFirstLine(path + "/missing"));
    }
}

package app.deviceid;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the cpuN entries of /sys/devices/system/cpu/.
 */
class CpuFileFilter implements FileFilter {
    CpuFileFilter(DeviceInfo deviceInfo) {
    }

    @Override
    public boolean accept(File file) {
        return Pattern.matches("cpu[0-9]+", file.getName());
    }
}

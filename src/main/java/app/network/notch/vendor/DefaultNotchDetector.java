package app.network.notch.vendor;

/**
 * 默认检测器：与通用检测器相同，只读 DisplayCutout。
 */
public class DefaultNotchDetector extends GenericNotchDetector {
}

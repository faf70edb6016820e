package base.sdk.shared.core.service.util;

/**
 * The lock the shell's settings singletons are created under.
 */
public class SingletonLock {
}

package app.sdk.framework.core.module;

/**
 * Base of the shell's modules; a module is found in ModuleRegistry by its name.
 */
public class GameModule {
    protected String name;

    public void init() {
    }
}

package app.sdk.framework.core.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shell's modules by name.
 */
public class ModuleRegistry {
    private static final ModuleRegistry instance = new ModuleRegistry();
    private final Map<String, GameModule> modules = new ConcurrentHashMap<>();

    public static ModuleRegistry getInstance() {
        return instance;
    }

    public void register(GameModule module) {
        modules.put(module.name, module);
    }

    public GameModule getModule(String name) {
        return modules.get(name);
    }
}

/* Stand-in for the host: Fabric Loader's class loader. Defines the game's and the mod's classes
 * itself, after passing their bytes through the Mixin transformer. */
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    static volatile TransformingClassLoader instance;
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.apache.",
        "org.junit.", "net.fabricmc.loader.impl.launch."};
    private IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    /** Bytes of a class file on the parent's class path, or null. */
    static byte[] readClass(ClassLoader from, String name) throws IOException {
        try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private synchronized IMixinTransformer transformer() {
        if (transformer == null) transformer = LaunchMixinService.transformerFactory.createTransformer();
        return transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = readClass(getParent(), name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) return super.loadClass(name, resolve);
                bytes = transformer().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}

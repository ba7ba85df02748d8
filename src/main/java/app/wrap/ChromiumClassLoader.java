/*
 * Class loader that routes lookups by package name: org.chromium. classes go to one loader, other
 * names to a host loader, and the host's parent becomes this loader's parent.
 */
package app.wrap;

public final class ChromiumClassLoader extends ClassLoader {
    public final ClassLoader hostLoader;
    public final ClassLoader chromiumLoader;

    public ChromiumClassLoader(ClassLoader hostLoader, ClassLoader chromiumLoader) {
        // A null host loader makes the bootstrap loader the parent.
        super(hostLoader != null ? hostLoader.getParent() : null);
        this.hostLoader = hostLoader;
        this.chromiumLoader = chromiumLoader;
    }

    // Classes under org.chromium. come from the chromium loader, everything else from the host loader.
    @Override
    public final Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class c;
        // Locking on this keeps the cache check, delegation and optional resolution together for
        // concurrent requests.
        synchronized (this) {
            c = findLoadedClass(name);
            if (c == null) {
                if (name != null) {
                    // Example: org.chromium.base.Foo goes to chromiumLoader, while
                    // android.os.Bundle goes to hostLoader.
                    ClassLoader target = name.startsWith("org.chromium.") ? chromiumLoader : hostLoader;
                    c = target.loadClass(name);
                } else {
                    // A null name is handed to the host loader, whose own handling decides the
                    // outcome.
                    c = hostLoader.loadClass(name);
                }
            }
            if (resolve) {
                resolveClass(c);
            }
        }
        return c;
    }
}

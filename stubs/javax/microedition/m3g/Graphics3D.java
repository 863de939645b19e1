/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

public class Graphics3D {
    private static Graphics3D instance = new Graphics3D();

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        return instance;
    }

    public void bindTarget(Object target) {
    }

    /**
     * In this stub nothing is drawn, unlike M3G.
     */
    public void render(World world) {
    }

    public void releaseTarget() {
    }
}

/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

public class Camera extends Node {
    public static final int GENERIC = 1;

    /**
     * In this stub the result is always GENERIC and params is left untouched, unlike M3G, which
     * reports the projection that was set.
     */
    public int getProjection(float[] params) {
        return GENERIC;
    }
}

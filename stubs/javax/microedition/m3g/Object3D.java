/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

public class Object3D implements Cloneable {
    int userID;

    public Object3D duplicate() {
        try {
            return (Object3D) clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public Object3D find(int userID) {
        return this.userID == userID ? this : null;
    }

    /**
     * In this stub nothing is animated, unlike M3G.
     */
    public int animate(int time) {
        return 0;
    }
}

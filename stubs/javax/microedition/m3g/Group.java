/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    private Vector children = new Vector();

    public void addChild(Node child) {
        children.addElement(child);
    }

    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = ((Object3D) children.elementAt(i)).find(userID);
        }
        return found;
    }

    public Object3D duplicate() {
        Group copy = (Group) super.duplicate();
        copy.children = new Vector();
        for (int i = 0; i < children.size(); i++) {
            copy.addChild((Node) ((Node) children.elementAt(i)).duplicate());
        }
        return copy;
    }

    // with no geometry, the group stands for a unit cube, scaled and centred on its translation,
    // and is hit when the camera stands inside it
    public boolean pick(int scope, float x, float y, Camera camera, RayIntersection ri) {
        float[] eye = new float[3];
        float[] centre = new float[3];
        float[] size = new float[3];
        camera.getTranslation(eye);
        getTranslation(centre);
        getScale(size);
        for (int i = 0; i < 3; i++) {
            if (Math.abs(eye[i] - centre[i]) > Math.abs(size[i]) / 2) {
                return false;
            }
        }
        return true;
    }
}

/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

public class World extends Group {
    Camera activeCamera;
    private Background background;

    public Camera getActiveCamera() {
        return activeCamera;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    // the artist's scene is not shipped: a node asked for the first time is added as an empty Group
    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        if (found == null) {
            Group group = new Group();
            group.userID = userID;
            addChild(group);
            found = group;
        }
        return found;
    }
}

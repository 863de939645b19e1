/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

public class Background extends Object3D {
    private Image2D image;

    public void setImage(Image2D image) {
        this.image = image;
    }
}

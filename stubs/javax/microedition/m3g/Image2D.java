/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {
    private Image image;

    Image2D(Image image) {
        this.image = image;
    }
}

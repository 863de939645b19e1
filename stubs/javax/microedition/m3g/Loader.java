/* Stand-in for the Mobile 3D Graphics API (JSR-184), a renderer that no registry serves: it keeps the scene graph and draws nothing. */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class Loader {
    // a .png gives an Image2D; a .m3g gives a World that holds only its active Camera
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Resource not found: " + name);
        }
        Object3D loaded;
        if (name.endsWith(".png")) {
            loaded = new Image2D(Image.createImage(in));
        } else {
            World world = new World();
            world.activeCamera = new Camera();
            world.addChild(world.activeCamera);
            loaded = world;
        }
        in.close();
        return new Object3D[]{loaded};
    }
}

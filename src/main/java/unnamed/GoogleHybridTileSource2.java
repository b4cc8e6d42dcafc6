/*
 * Serves zoom levels 0 to 19 in 256-pixel tiles, building each URL from the base URL, layer y, the
 * default locale and the tile's coordinates.
 */
package unnamed;

import java.util.Locale;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

public final class GoogleHybridTileSource2 extends XYTileSource {
    public GoogleHybridTileSource2(String name, String ext, String[] base) {
        super(name, 0, 19, 256, ext, base);
    }

    @Override
    public final String getTileURLString(MapTile tile) {
       // For example, base B, tile (3, 5), zoom 4 and locale en_US give
       // B/vt/lyrs=y@176000000&hl=en_US&x=3&y=5&z=4.
       return this.getBaseUrl() + "/vt/lyrs=y@176000000&hl=" + Locale.getDefault() + "&x=" + tile.getX() + "&y=" + tile.getY() + "&z=" + tile.getZoomLevel();
    }
}

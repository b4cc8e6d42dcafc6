/*
 * Serves zoom levels 0 to 19 in 256-pixel tiles, adding fixed map, version and ru-RU parameters
 * plus the tile's x, y and zoom to the base URL.
 */
package unnamed;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

public final class YandexMapTileSource2 extends XYTileSource {
    public YandexMapTileSource2(String name, String ext, String[] base) {
        super(name, 0, 19, 256, ext, base);
    }

    @Override
    public final String getTileURLString(MapTile tile) {
       // No separator is added after the base URL, so it must already end with one, e.g. "?".
       return this.getBaseUrl() + "l=map&v=2.28.0&x=" + tile.getX() + "&y=" + tile.getY() + "&z=" + tile.getZoomLevel()+"&lang=ru-RU";
    }
}

/*
 * Map tile source that builds tile URLs by appending fixed map parameters, the tile's x, y and
 * zoom, and a Russian language tag to the base URL.
 */
package unnamed;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

public final class YandexMapTileSource extends XYTileSource {

	public YandexMapTileSource(final String name, final String extension, final String[] baseUrls) {
		// Zoom levels 0 to 19, with 256-pixel square tiles.
		super(name, 0, 19, 256, extension, baseUrls);
	}

	@Override
	public final String getTileURLString(final MapTile tile) {
		// No separator is added, so the base URL must already end where the query parameters
		// begin.
		return getBaseUrl() + "l=map&v=2.28.0&x=" + tile.getX() + "&y=" + tile.getY() + "&z=" + tile.getZoomLevel() + "&lang=ru-RU";
	}

}

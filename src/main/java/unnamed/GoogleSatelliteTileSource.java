/*
 * Map tile source that builds satellite-layer tile URLs from the base URL, the device locale and
 * the tile's x, y and zoom.
 */
package unnamed;

import java.util.Locale;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

public final class GoogleSatelliteTileSource extends XYTileSource {

	public GoogleSatelliteTileSource(final String name, final String extension, final String[] baseUrls) {
		// Zoom levels 0 to 19, with 256-pixel square tiles.
		super(name, 0, 19, 256, extension, baseUrls);
	}

	@Override
	public final String getTileURLString(final MapTile tile) {
		return getBaseUrl() + "/vt/lyrs=s@176000000&hl=" + Locale.getDefault() + "&x=" + tile.getX() + "&y=" + tile.getY() + "&z=" + tile.getZoomLevel();
	}

}

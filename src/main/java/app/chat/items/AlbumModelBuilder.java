package app.chat.items;

/**
 * Marker of the AlbumModel_ builder; it declares no methods.
 */
public interface AlbumModelBuilder {

}

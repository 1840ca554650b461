/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package app.chat.items;

public interface AlbumSingleModelBuilder {
    
}

package app.chat.items;

/**
 * Marker of the ChatUserTextModel builder; it declares no methods.
 */
public interface ChatUserTextModelBuilder {

}

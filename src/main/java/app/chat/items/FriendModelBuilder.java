/*
 * Declares a member-less interface that FriendModel implements; it adds no methods.
 */
package app.chat.items;

public interface FriendModelBuilder {
    
}

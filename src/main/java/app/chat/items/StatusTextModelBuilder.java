/*
 * Declares an empty interface: implementers gain no methods or behavior.
 */
package app.chat.items;

public interface StatusTextModelBuilder {
    
}

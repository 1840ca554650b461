/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package app.chat.items;

public interface IapBenefitModelBuilder {
    
}

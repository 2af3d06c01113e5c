/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package net.sytavex.mine.interfaces;

public interface IStuMechanism {

    void ItemMechanismClick();
}
